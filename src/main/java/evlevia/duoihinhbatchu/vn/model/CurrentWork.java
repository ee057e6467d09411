/*
 * Plain mutable holder of three public fields, with no defaults.
 */
package evlevia.duoihinhbatchu.vn.model;

public class CurrentWork {
	public String CharSuggest;
	public int CurrentAnswer;
	public int Ruby;
}
