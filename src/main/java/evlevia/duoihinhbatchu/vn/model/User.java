/*
 * Every field is a String, so Score and Top hold text.
 */
package evlevia.duoihinhbatchu.vn.model;

public class User {
	public String Id;
	public String Name;
	public String Score;
	public String Top;
	public String Email;
}
