/*
 * Shows the share layout as a dialog sized to the whole screen. On creation it reads the display
 * metrics, records the shorter side in Config.screenWidth and the longer side in
 * Config.screenHeight, then sets the window to that width and height.
 */
package evlevia.duoihinhbatchu.vn;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;

import alsanix.duoihinhbatchu.vn.common.Config;

public class DialogShare extends Dialog {

	public DialogShare(Context context) {
		super(context);
		
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_share);
		DisplayMetrics displayMetrics = new DisplayMetrics();
		getWindow().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		// GET SIZE SCREEN
		if (displayMetrics.widthPixels > displayMetrics.heightPixels) {
			// Landscape metrics are swapped, so a 1280x720 reading gives width 720 and height
			// 1280.
			Config.screenHeight = displayMetrics.widthPixels;
			Config.screenWidth = displayMetrics.heightPixels;
		} else {
			Config.screenWidth = displayMetrics.widthPixels;
			Config.screenHeight = displayMetrics.heightPixels;
		}
		getWindow().setLayout(Config.screenWidth,Config.screenHeight);
	}
}
