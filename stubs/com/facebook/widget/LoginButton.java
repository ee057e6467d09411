// Stand-in for the Facebook SDK's LoginButton. A click signs in the account this stand-in holds
// and hands it to the callback, or null when it holds none. It holds none unless a test or the
// start sets one with setAccount.
package com.facebook.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import com.facebook.model.GraphUser;

import java.util.List;

public class LoginButton extends Button {
	private static GraphUser account;
	private UserInfoChangedCallback callback;

	public interface UserInfoChangedCallback {
		void onUserInfoFetched(GraphUser user);
	}

	public LoginButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (callback != null)
					callback.onUserInfoFetched(account);
			}
		});
	}

	public static void setAccount(GraphUser user) {
		account = user;
	}

	public void setReadPermissions(List<String> permissions) {
	}

	public void setUserInfoChangedCallback(UserInfoChangedCallback callback) {
		this.callback = callback;
	}
}
