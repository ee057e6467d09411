/*
 * Tests MainActivity's menu: the level label, looping background music and its toggle, prefetching
 * of upcoming pictures, and Back, which must not finish the menu. Play opens PlayGameActivity for
 * the stored question, first downloading a missing picture behind a progress dialog. A failed
 * download, no network and a question past the last each end in an alert with no screen started.
 * Other tests cover the app-list dialog built on ListAppAdapter, the about alert, how DialogShare
 * sets the sizes in Config, and how setNameImage and downFile name pictures and switch to the
 * second host.
 */
package evlevia.duoihinhbatchu.vn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import alsanix.duoihinhbatchu.vn.common.Config;

import evlevia.duoihinhbatchu.vn.dialog.DialogListApp;

import java.io.File;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import standin.ImageHost;

public class MainMenuTest extends GameTest {

	static String text(android.app.Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static String message(AlertDialog dialog) {
		return shadowOf(dialog).getMessage().toString();
	}

	@Test
	public void mainMenuShowsLevelPlaysMusicPrefetchesAndGoesToBackground() throws Exception {
		questions(3, 100);
		MainActivity main = open(MainActivity.class);
		// The level label shows the current question number.
		assertEquals("3", text(main, R.id.tvLevel));
		assertTrue(Config.player.isPlaying());
		assertTrue(Config.player.isLooping());

		Button music = (Button) main.findViewById(R.id.btnPlayMusic);
		// getCreatedFromResId tells which drawable the background came from, so each click is seen
		// swapping the on and off images.
		assertEquals(R.drawable.button_play_music_on, shadowOf(music.getBackground()).getCreatedFromResId());
		music.performClick();
		assertFalse(Config.player.isPlaying());
		assertEquals(R.drawable.button_play_music_off, shadowOf(music.getBackground()).getCreatedFromResId());
		music.performClick();
		assertTrue(Config.player.isPlaying());
		assertEquals(R.drawable.button_play_music_on, shadowOf(music.getBackground()).getCreatedFromResId());

		// Prefetching starts at the current question: h003 and h006 appear, but the earlier h002
		// does not.
		waitFor(() -> new File(IMAGES, "h006.jpg").exists());
		assertTrue(new File(IMAGES, "h003.jpg").exists());
		assertFalse(new File(IMAGES, "h002.jpg").exists());

		// Back must leave the menu unfinished.
		main.onBackPressed();
		assertFalse(main.isFinishing());
	}

	@Test
	public void playOpensTheStoredQuestion() throws Exception {
		questions(2, 100);
		// With h002 already stored, Play starts the game at once and finishes the menu.
		storeImage("h002.jpg");
		MainActivity main = open(MainActivity.class);
		main.findViewById(R.id.btnPlay).performClick();
		assertEquals(PlayGameActivity.class.getName(), next(main).getComponent().getClassName());
		assertEquals("Cá sấu", Config.question.Answer);
		assertTrue(main.isFinishing());
	}

	@Test
	public void playDownloadsAMissingImageFirst() throws Exception {
		questions(2, 100);
		MainActivity main = open(MainActivity.class);
		// The picture is removed after the menu opens, so Play has to fetch it itself.
		new File(IMAGES, "h002.jpg").delete();
		main.findViewById(R.id.btnPlay).performClick();
		Dialog progress = ShadowDialog.getLatestDialog();
		assertTrue(progress.isShowing());
		assertEquals(PlayGameActivity.class.getName(), next(main).getComponent().getClassName());
		assertFalse(progress.isShowing());
		assertTrue(new File(IMAGES, "h002.jpg").length() > 0);
	}

	@Test
	public void playWhenTheImageHostLacksTheImageReportsTheFailure() throws Exception {
		questions(2, 100);
		File empty = new File("target/empty-host");
		empty.mkdirs();
		// An image host serving an empty folder has no h002, so the download fails; the failure
		// alert stays up and no screen starts.
		Config.HOST_SERVER = ImageHost.start(empty);
		MainActivity main = open(MainActivity.class);
		main.findViewById(R.id.btnPlay).performClick();
		Dialog progress = ShadowDialog.getLatestDialog();
		waitFor(() -> !progress.isShowing());
		AlertDialog failed = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(failed.isShowing());
		assertTrue(message(failed).startsWith("Quá trình tải dữ liệu gặp sự cố"));
		assertNull(shadowOf(main).getNextStartedActivity());
	}

	@Test
	public void playWithoutNetworkShowsTheInternetAlert() throws Exception {
		questions(2, 100);
		MainActivity main = open(MainActivity.class);
		// The network goes off only after the menu opens, so just the two clicks see it and both
		// show the internet alert.
		offline();
		main.findViewById(R.id.btnPlay).performClick();
		assertTrue(message(ShadowAlertDialog.getLatestAlertDialog()).contains("internet"));
		main.findViewById(R.id.btnXepHang).performClick();
		assertTrue(message(ShadowAlertDialog.getLatestAlertDialog()).contains("internet"));
		assertNull(shadowOf(main).getNextStartedActivity());
	}

	@Test
	public void playPastTheLastQuestionCongratulates() throws Exception {
		questions(7, 100);
		// Question 7 is past the six loaded, so Config.question is null and Play shows
		// congratulations instead of a game.
		assertNull(Config.question);
		MainActivity main = open(MainActivity.class);
		main.findViewById(R.id.btnPlay).performClick();
		assertTrue(message(ShadowAlertDialog.getLatestAlertDialog()).startsWith("Xin chúng mừng"));
		assertNull(shadowOf(main).getNextStartedActivity());
	}

	@Test
	public void otherAppsOpenWhenInstalledElseTheirStoreLink() throws Exception {
		String installed = "alsanix.dovui.vn";
		// Both packages are installed in the shadow package manager, but only the first gets a
		// launcher activity.
		for (String name : new String[] { installed, "done.mortgagecalulator.vn" }) {
			PackageInfo info = new PackageInfo();
			info.packageName = name;
			shadowOf(app.getPackageManager()).installPackage(info);
		}
		ResolveInfo launcher = new ResolveInfo();
		launcher.activityInfo = new ActivityInfo();
		launcher.activityInfo.packageName = installed;
		launcher.activityInfo.name = installed + ".Main";
		// This ResolveInfo is what lets getLaunchIntentForPackage return an intent for the
		// installed package.
		shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_MAIN)
				.addCategory(Intent.CATEGORY_LAUNCHER).setPackage(installed), launcher);

		MainActivity main = open(MainActivity.class);
		main.findViewById(R.id.btnStore).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog instanceof DialogListApp);
		ListView list = (ListView) dialog.findViewById(R.id.lvAllApp);
		ListAdapter adapter = list.getAdapter();
		assertEquals(4, adapter.getCount());

		// Row 2's package is installed and has a launcher, so checkInstall sets "Mở" and the click
		// starts that package.
		Button open = (Button) adapter.getView(2, null, list).findViewById(R.id.btnInstall);
		assertEquals("Mở", open.getText().toString());
		open.performClick();
		assertEquals(installed, shadowOf(main).getNextStartedActivity().getPackage());

		// Row 1's package is not installed, so the button keeps its layout text and the click
		// opens its LinkApp with ACTION_VIEW.
		Button store = (Button) adapter.getView(1, null, list).findViewById(R.id.btnInstall);
		assertEquals("Cài đặt", store.getText().toString());
		store.performClick();
		Intent link = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, link.getAction());
		assertEquals("https://play.google.com/store/apps/details?id=evlevia.duoinhacbatchu.vn",
				link.getDataString());

		// Row 3's package is installed but has no launcher: the button still reads "Mở", but
		// getLaunchIntentForPackage returns null and nothing starts.
		Button noLauncher = (Button) adapter.getView(3, null, list).findViewById(R.id.btnInstall);
		assertEquals("Mở", noLauncher.getText().toString());
		noLauncher.performClick();
		assertNull(shadowOf(main).getNextStartedActivity());
	}

	@Test
	public void infoShowsTheAboutText() throws Exception {
		MainActivity main = open(MainActivity.class);
		main.findViewById(R.id.btnInfo).performClick();
		AlertDialog about = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Giới Thiệu!", shadowOf(about).getTitle().toString());
		assertTrue(message(about).startsWith("Đuổi Hình Bắt Chữ"));
	}

	@Test
	public void shareDialogFillsTheScreenAndSetsItsSizes() throws Exception {
		MainActivity main = open(MainActivity.class);
		// Zeroing the sizes shows that the dialog's onCreate sets them again.
		Config.screenWidth = 0;
		Config.screenHeight = 0;
		DialogShare dialog = new DialogShare(main);
		dialog.show();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(dialog.isShowing());
		int width = main.getResources().getDisplayMetrics().widthPixels;
		int height = main.getResources().getDisplayMetrics().heightPixels;
		// The shorter display side becomes screenWidth and the longer one screenHeight, and the
		// window is sized to exactly those values.
		assertEquals(Math.min(width, height), Config.screenWidth);
		assertEquals(Math.max(width, height), Config.screenHeight);
		assertEquals(Config.screenWidth, dialog.getWindow().getAttributes().width);
		assertEquals(Config.screenHeight, dialog.getWindow().getAttributes().height);
	}

	@Test
	public void pictureNamesAndTheSecondHostFrom1231On() throws Exception {
		MainActivity main = open(MainActivity.class);
		// Numbers are padded to three digits after "h": 7 gives "h007" and 42 gives "h042", while
		// 1231 is left as it is.
		assertEquals("h007", main.setNameImage(7));
		assertEquals("h042", main.setNameImage(42));
		assertEquals("h123", main.setNameImage(123));
		assertEquals("h1231", main.setNameImage(1231));

		File empty = new File("target/empty-host");
		empty.mkdirs();
		// The main host is emptied, so number 1230 cannot be downloaded while 1231 can: from 1231
		// on, downFile uses Config.HOST_SERVER_1, which GameTest points at the full image host.
		Config.HOST_SERVER = ImageHost.start(empty);
		IMAGES.mkdirs();
		main.downFile(1230, "h006.jpg");
		assertFalse(new File(IMAGES, "h006.jpg").exists());
		main.downFile(1231, "h006.jpg");
		assertTrue(new File(IMAGES, "h006.jpg").exists());

		// brokenHost breaks every transfer after 512 bytes, and downFile must leave no partial
		// h007.jpg.
		Config.HOST_SERVER = brokenHost();
		main.downFile(7, "h007.jpg");
		assertFalse(new File(IMAGES, "h007.jpg").exists());
	}
}
