// Stand-in for the Facebook SDK's Session: only the callback type the game uses.
package com.facebook;

public class Session {

	public interface StatusCallback {
		void call(Session session, SessionState state, Exception exception);
	}
}
