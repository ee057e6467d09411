/*
 * Reports whether the device has an active network that is connected, and separately shows a
 * one-button alert asking the user to connect. Callers run the check first and show the alert when
 * it returns false; the two methods share no state.
 */
package alsanix.duoihinhbatchu.vn.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Network check used before every screen that needs the internet, and the alert shown without it.
 */
public class ISConnectInternet {

	public static boolean isConnectedInternet(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		// No active network gives a null NetworkInfo, which counts as offline, as does a network
		// that exists but is not connected.
		return info != null && info.isConnected();
	}

	@SuppressWarnings("deprecation")
	public static void showAlertInternet(Activity activity) {
		final AlertDialog alertDialog = new AlertDialog.Builder(activity).create();
		alertDialog.setTitle("Thông Báo!");
		alertDialog.setMessage("Không có kết nối mạng\nXin vui lòng kết nối internet để tiếp tục");
		// setButton is the deprecated single-button form, hence the suppression; the handler
		// dismisses the captured final alertDialog.
		alertDialog.setButton("Đồng ý", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				alertDialog.dismiss();
			}
		});
		alertDialog.show();
	}
}
