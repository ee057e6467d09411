/*
 * Answer Button with its slot; isChoose starts false, savePosition -1.
 */
package evlevia.duoihinhbatchu.vn.model;

import android.widget.Button;

public class ButtonAnswer {
	public Button btnAnswer;
	public int Position;
	public boolean isChoose=false;
	public int savePosition=-1;
}
