/*
 * Reaches RubyActivity the way a player does, from the ruby counter on the game screen. It checks
 * the once-a-day share reward, its cap, the no-network alert, and the rate and back buttons. The
 * share helper clicks share and reports whether the stored ruby changed, which is how the tests
 * tell a granted share from a refused one. The lastShare helper writes DAY, MONTH and YEAR into
 * the package-named preferences to set the day of the previous share.
 */
package evlevia.duoihinhbatchu.vn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.widget.TextView;

import alsanix.duoihinhbatchu.vn.database.CurrentWorkTable;

import java.util.Calendar;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class RubyTest extends GameTest {

	/** Opens the ruby screen from the game, as the player does. */
	RubyActivity ruby(int ruby) throws Exception {
		questions(1, ruby);
		PlayGameActivity game = open(PlayGameActivity.class);
		game.findViewById(R.id.relaRuby).performClick();
		// Opens the intent the game started for its ruby counter.
		return open(next(game));
	}

	static String shown(RubyActivity screen) {
		return ((TextView) screen.findViewById(R.id.tvRuby)).getText().toString();
	}

	boolean share(RubyActivity screen) {
		// Reads ruby from the table, not the screen, so a true result means the reward was saved.
		int before = new CurrentWorkTable(app).getCurrentWork().Ruby;
		screen.findViewById(R.id.btnShareApp).performClick();
		return new CurrentWorkTable(app).getCurrentWork().Ruby != before;
	}

	void lastShare(Calendar day) {
		// commit writes at once, before the next share reads the date.
		SharedPreferences.Editor editor = app.getSharedPreferences(PACKAGE, 0).edit();
		editor.putInt("DAY", day.get(Calendar.DAY_OF_MONTH));
		editor.putInt("MONTH", day.get(Calendar.MONTH));
		editor.putInt("YEAR", day.get(Calendar.YEAR)).commit();
	}

	@Test
	public void dailyShareAddsRubyOnceAndOffersTheShare() throws Exception {
		// Registers an app for a plain-text ACTION_SEND so the share can aim at that app's
		// package, as asserted below.
		ResolveInfo facebook = new ResolveInfo();
		facebook.activityInfo = new ActivityInfo();
		facebook.activityInfo.packageName = "com.facebook.katana";
		facebook.activityInfo.name = "com.facebook.katana.Share";
		shadowOf(app.getPackageManager()).addResolveInfoForIntent(
				new Intent(Intent.ACTION_SEND).setType("text/plain"), facebook);

		RubyActivity screen = ruby(100);
		assertEquals("100", shown(screen));
		// The reward is 50, so 100 becomes 150 on the screen, in the table and on the game
		// screen's static counter.
		assertTrue(share(screen));
		assertEquals(150, new CurrentWorkTable(app).getCurrentWork().Ruby);
		assertEquals("150", shown(screen));
		assertEquals("150", PlayGameActivity.tvRuby.getText().toString());
		Intent chooser = shadowOf(screen).getNextStartedActivityForResult().intent;
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("com.facebook.katana", send.getPackage());
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("id=evlevia.duoihinhbatchu.vn"));

		// A second share on the same day adds nothing and shows the once-a-day message.
		assertTrue(!share(screen));
		AlertDialog refused = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Chỉ cho phép một lần trong ngày", shadowOf(refused).getMessage().toString());
	}

	@Test
	public void shareIsAllowedAgainOnALaterDayMonthOrYear() throws Exception {
		RubyActivity screen = ruby(100);
		// Each round moves the last share back by one day, month or year before sharing, and every
		// case is granted.
		for (int field : new int[] { Calendar.DAY_OF_MONTH, Calendar.MONTH, Calendar.YEAR }) {
			Calendar before = Calendar.getInstance();
			before.add(field, -1);
			lastShare(before);
			assertTrue(share(screen));
		}
		// A last share dated today is refused.
		lastShare(Calendar.getInstance());
		assertTrue(!share(screen));
	}

	@Test
	public void shareRewardStopsAtAThousand() throws Exception {
		// 980 + 50 would be 1030, but the stored ruby is capped at 1000.
		RubyActivity screen = ruby(980);
		share(screen);
		assertEquals(1000, new CurrentWorkTable(app).getCurrentWork().Ruby);
	}

	@Test
	public void shareWithoutNetworkShowsTheInternetAlert() throws Exception {
		RubyActivity screen = ruby(100);
		offline();
		assertTrue(!share(screen));
		// Searches every shown dialog for the internet message, not only the latest.
		assertTrue(ShadowAlertDialog.getShownDialogs().stream().anyMatch(
				d -> shadowOf((AlertDialog) d).getMessage().toString().contains("internet")));
		// Offline, rating starts nothing either.
		screen.findViewById(R.id.btnRate).performClick();
		assertEquals(null, shadowOf(screen).getNextStartedActivity());
	}

	@Test
	public void rateOpensTheStoreAndBackCloses() throws Exception {
		RubyActivity screen = ruby(100);
		screen.findViewById(R.id.btnRate).performClick();
		Intent store = shadowOf(screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals("https://play.google.com/store/apps/details?id=evlevia.duoihinhbatchu.vn",
				store.getDataString());
		screen.findViewById(R.id.imgBack).performClick();
		assertTrue(screen.isFinishing());
	}
}
