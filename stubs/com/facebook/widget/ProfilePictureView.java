// Stand-in for the Facebook SDK's ProfilePictureView: a plain square that keeps the profile id;
// no picture is fetched.
package com.facebook.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class ProfilePictureView extends View {
	private String profileId;

	public ProfilePictureView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setBackgroundColor(0xFF3B5998);
	}

	public void setProfileId(String profileId) {
		this.profileId = profileId;
	}
}
