// Stand-in for the StartApp SDK: nothing is initialised and no ads are shown.
package com.startapp.android.publish;

import android.content.Context;

public class StartAppSDK {

	public static void init(Context context, String devId, String appId, boolean returnAds) {
	}
}
