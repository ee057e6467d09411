/*
 * Plain holder for one listed app; Existed starts false.
 */
package evlevia.duoihinhbatchu.vn.model;

public class Application {
	public String Name;
	public int Icon;
	public String LinkApp;
	public String Description;
	public String Package;
	public boolean Existed=false;
}
