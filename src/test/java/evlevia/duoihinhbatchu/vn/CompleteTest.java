/*
 * Drives CompleteActivity, the screen opened once a question is solved. solved() loads the
 * questions, sets the current question and ruby count, stores a pending suggestion and then opens
 * the screen. The tests check the praise and answer shown, the move of stored progress to the next
 * question with a ruby reward capped at 1000, and the advert alert after every third question.
 * They also cover image prefetching and where Play leads when the next picture is present, missing
 * or unobtainable, or when there is no next question.
 */
package evlevia.duoihinhbatchu.vn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.TextView;

import alsanix.duoihinhbatchu.vn.common.Config;
import alsanix.duoihinhbatchu.vn.database.CurrentWorkTable;

import evlevia.duoihinhbatchu.vn.model.CurrentWork;

import java.io.File;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import standin.ImageHost;

public class CompleteTest extends GameTest {

	CompleteActivity solved(int question, int ruby) throws Exception {
		questions(question, ruby);
		// A non-empty suggestion is stored so the tests can see it reset to "" once the screen
		// opens.
		new CurrentWorkTable(app).updateSuggest("D_O");
		return open(CompleteActivity.class);
	}

	static String text(CompleteActivity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void solvedQuestionPraisesAdvancesRewardsAndOpensTheNext() throws Exception {
		CompleteActivity done = solved(3, 100);
		assertTrue(Arrays.asList(done.khen).contains(text(done, R.id.tvChucMung)));
		assertEquals("Đồng hồ", text(done, R.id.tvDapAn));
		CurrentWork work = new CurrentWorkTable(app).getCurrentWork();
		assertEquals(4, work.CurrentAnswer);
		// 100 rubies plus a reward of 5 gives 105.
		assertEquals(105, work.Ruby);
		assertEquals("", work.CharSuggest);

		// The advert alert is posted to the main looper and appears only after the queue is idled.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Quảng cáo", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

		// Prefetching runs on worker threads, so the test polls until h006 exists and then checks
		// h004, the next question's picture.
		waitFor(() -> new File(IMAGES, "h006.jpg").exists());
		assertTrue(new File(IMAGES, "h004.jpg").exists());
		done.findViewById(R.id.btnPlay).performClick();
		assertEquals(PlayGameActivity.class.getName(), next(done).getComponent().getClassName());
		// Play loads question 4 into Config.question before the game screen starts.
		assertEquals("Mặt trời", Config.question.Answer);
	}

	@Test
	public void interstitialOnlyAfterEveryThirdQuestion() throws Exception {
		// Solving question 2 shows no advert, while questions 3 and 6 do: the advert follows
		// question numbers that are multiples of three.
		solved(2, 100);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());
		solved(6, 100);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Quảng cáo", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}

	@Test
	public void rubyRewardStopsAtAThousand() throws Exception {
		// 997 plus 5 would be 1002, but the stored value is held at 1000.
		solved(1, 997);
		assertEquals(1000, new CurrentWorkTable(app).getCurrentWork().Ruby);
	}

	@Test
	public void playDownloadsTheNextImageWhenMissing() throws Exception {
		CompleteActivity done = solved(1, 100);
		waitFor(() -> new File(IMAGES, "h006.jpg").exists());
		// h002 is removed after prefetching ends, so Play has to download it behind a progress
		// dialog.
		new File(IMAGES, "h002.jpg").delete();
		done.findViewById(R.id.btnPlay).performClick();
		Dialog progress = ShadowDialog.getLatestDialog();
		assertEquals(PlayGameActivity.class.getName(), next(done).getComponent().getClassName());
		// By the time the game screen's start is seen, the progress dialog has been closed.
		assertFalse(progress.isShowing());
		assertTrue(new File(IMAGES, "h002.jpg").exists());
	}

	@Test
	public void failedDownloadReportsAndReturnsToTheMenu() throws Exception {
		File empty = new File("target/empty-host");
		empty.mkdirs();
		// An image host serving an empty folder has no picture to return, so the download fails.
		Config.HOST_SERVER = ImageHost.start(empty);
		CompleteActivity done = solved(1, 100);
		done.findViewById(R.id.btnPlay).performClick();
		Dialog progress = ShadowDialog.getLatestDialog();
		waitFor(() -> !progress.isShowing());
		AlertDialog failed = ShadowAlertDialog.getLatestAlertDialog();
		// The failure is reported in a new alert, not in the progress dialog.
		assertNotEquals(progress, failed);
		assertTrue(shadowOf(failed).getMessage().toString().startsWith("Quá trình tải dữ liệu gặp sự cố"));
		failed.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(MainActivity.class.getName(), next(done).getComponent().getClassName());

		// brokenHost sends 512 bytes and then drops the connection; downFile must leave no partial
		// h007.jpg behind.
		Config.HOST_SERVER = brokenHost();
		done.downFile(7, "h007.jpg");
		assertFalse(new File(IMAGES, "h007.jpg").exists());
	}

	@Test
	public void afterTheLastQuestionPlayGoesToTheMenu() throws Exception {
		// Question 6 is the last of the six, so Play returns to MainActivity instead of opening a
		// game.
		CompleteActivity done = solved(6, 100);
		done.findViewById(R.id.btnPlay).performClick();
		assertEquals(MainActivity.class.getName(), next(done).getComponent().getClassName());
	}
}
