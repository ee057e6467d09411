/*
 * Opens LearderBoardActivity the way MainActivity does and runs it against a score server that
 * starts empty for each test. board() swaps in a list that counts additions made off the main
 * thread, so the tests can require that loaded players reach the list only on the UI thread. The
 * tests cover signing in through the login button, a player already saved in the "USER"
 * preferences, leaving while loading, and a server that does not answer.
 */
package evlevia.duoihinhbatchu.vn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import alsanix.duoihinhbatchu.vn.common.Config;
import alsanix.duoihinhbatchu.vn.common.JSONParser;

import evlevia.duoihinhbatchu.vn.model.User;

import com.facebook.model.GraphUser;
import com.facebook.widget.LoginButton;

import java.util.ArrayList;
import java.util.Arrays;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import standin.ScoreServer;

public class LeaderboardTest extends GameTest {

	@Before
	public void emptyScoreServer() throws Exception {
		// This replaces GameTest's shared server with a fresh one, so each test sees only the
		// players it posts.
		Config.API_GET_USER = ScoreServer.start();
	}

	/**
	 * Incremented by board()'s list whenever add runs on a thread other than the main looper's.
	 */
	int listChangesOffTheMainThread;

	/** The screen as MainActivity opens it, counting changes to its list made off the main thread. */
	LearderBoardActivity board() throws Exception {
		MainActivity main = open(MainActivity.class);
		main.findViewById(R.id.btnXepHang).performClick();
		// The activity is built but not yet created, so its arrayList can be replaced before setup
		// runs onCreate and starts loading.
		ActivityController<LearderBoardActivity> board = Robolectric.buildActivity(
				LearderBoardActivity.class, next(main));
		// Only add is overridden, so other list changes are not counted.
		board.get().arrayList = new ArrayList<User>() {
			@Override
			public boolean add(User user) {
				if (!Looper.getMainLooper().isCurrentThread())
					listChangesOffTheMainThread++;
				return super.add(user);
			}
		};
		// setup takes the activity through create, start and resume, which starts the load into
		// the replaced list.
		return appClassLoader(board.setup().get());
	}

	static String info(LearderBoardActivity board) {
		return ((TextView) board.findViewById(R.id.tvUserInfor)).getText().toString();
	}

	void storedPlayer(String id, String name) {
		SharedPreferences.Editor editor = app.getSharedPreferences("USER", 0).edit();
		// These are the keys the screen reads as a signed-in player; a Score of "2" is what
		// remains shown if the server gives nothing back.
		editor.putString("ID", id).putString("Name", name).putString("Score", "2").commit();
	}

	static void post(String id, String name, String score) {
		// Sends a player straight to the score server as id, name and score form fields, ignoring
		// the reply.
		new JSONParser().makeHttpRequest(Config.API_GET_USER, "POST", Arrays.<NameValuePair>asList(
				new BasicNameValuePair("id", id), new BasicNameValuePair("name", name),
				new BasicNameValuePair("score", score)));
	}

	@Test
	public void signingInStoresThePlayerAndShowsTheRanking() throws Exception {
		questions(5, 100);
		LearderBoardActivity board = board();
		// With no saved player the screen asks the user to log in and shows the login button.
		assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()
				.startsWith("Xin Đăng nhập"));
		View login = board.findViewById(R.id.login_button);
		assertEquals(View.VISIBLE, login.getVisibility());

		// setAccount picks the user that the next login click signs in as.
		LoginButton.setAccount(new GraphUser() {
			public String getId() {
				return "1001";
			}

			public String getName() {
				return "Lan";
			}
		});
		login.performClick();
		SharedPreferences user = app.getSharedPreferences("USER", 0);
		assertEquals("Lan", user.getString("Name", ""));
		assertEquals("1001", user.getString("ID", ""));
		// With current question 5 the saved score becomes "4".
		assertEquals("4", user.getString("Score", ""));
		waitFor(() -> info(board).contains("Xếp Hạng"));
		// Lan is the only player on the empty server, so she ranks 1.
		assertEquals("Tên: Lan\nĐiểm: 4,  Xếp Hạng: 1", info(board));
		assertEquals(View.GONE, login.getVisibility());
		assertEquals(1, ((ListView) board.findViewById(R.id.lvUser)).getAdapter().getCount());
	}

	@Test
	public void storedPlayerIsSentAtOnceAndRankedByScore() throws Exception {
		post("7", "Minh", "9");
		post("8", "Hoa", "1");
		questions(5, 100);
		storedPlayer("1001", "Lan");
		LearderBoardActivity board = board();
		waitFor(() -> info(board).contains("Xếp Hạng"));
		// Scores 9 (Minh), 4 (Lan) and 1 (Hoa) put Lan second.
		assertEquals("Tên: Lan\nĐiểm: 4,  Xếp Hạng: 2", info(board));

		ListView list = (ListView) board.findViewById(R.id.lvUser);
		assertEquals(3, list.getAdapter().getCount());
		View first = list.getAdapter().getView(0, null, list);
		assertEquals("1", ((TextView) first.findViewById(R.id.tvHang)).getText().toString());
		assertEquals("Minh", ((TextView) first.findViewById(R.id.tvNguoiChoi)).getText().toString());
		assertEquals("9", ((TextView) first.findViewById(R.id.tvCapdo)).getText().toString());
		View second = list.getAdapter().getView(1, null, list);
		assertEquals("Lan", ((TextView) second.findViewById(R.id.tvNguoiChoi)).getText().toString());
		// Every player was added to the list on the main thread.
		assertEquals(0, listChangesOffTheMainThread);
	}

	@Test
	public void leavingWhileLoadingClosesTheProgressDialog() throws Exception {
		// An executor that drops every task keeps the load from finishing, so the progress dialog
		// is still up when the activity goes away.
		ShadowPausedAsyncTask.overrideExecutor(task -> {
		});
		storedPlayer("1001", "Lan");
		ActivityController<LearderBoardActivity> board = Robolectric.buildActivity(
				LearderBoardActivity.class).setup();
		Dialog progress = ShadowDialog.getLatestDialog();
		assertTrue(progress.isShowing());
		// Destroying the activity must dismiss the dialog it left showing.
		board.pause().stop().destroy();
		assertFalse(progress.isShowing());
	}

	@Test
	public void noAnswerFromTheServerKeepsTheScreensText() throws Exception {
		// Port 1 on loopback refuses the connection, so makeHttpRequest returns null.
		Config.API_GET_USER = "http://127.0.0.1:1/game/Index.php";
		storedPlayer("1001", "Lan");
		LearderBoardActivity board = board();
		Dialog progress = ShadowDialog.getLatestDialog();
		waitFor(() -> !progress.isShowing());
		// The text built from the saved preferences, with score "2", stays unchanged and the list
		// stays empty.
		assertEquals("Tên: Lan\nĐiểm:2", info(board));
		assertEquals(0, ((ListView) board.findViewById(R.id.lvUser)).getAdapter().getCount());
	}
}
