/*
 * Drives PlayGameActivity under Robolectric the way a player taps it, then checks the answer
 * slots, the letter buttons, the hint dialog, the ruby count and the next screen started. The play
 * helper writes the current work and opens the screen. The static helpers find views by the names
 * btnAnswerN and tvAnswerN, for N from 1 to 14. The slots helper renders the visible slots as one
 * string, and most assertions compare against it. The stored answer is BANHDA, so six slots show.
 */
package evlevia.duoihinhbatchu.vn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import alsanix.duoihinhbatchu.vn.common.Config;
import alsanix.duoihinhbatchu.vn.database.CurrentWorkTable;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class PlayGameTest extends GameTest {
	static final String ANSWER = "BANHDA";

	/**
	 * Seeds one question with the given ruby and stores the hint string. It reloads
	 * Config.currentWork from the table, because the screen reads the hint from there. Then it
	 * stores the question image and opens the screen.
	 */
	PlayGameActivity play(int ruby, String suggest) throws Exception {
		questions(1, ruby);
		new CurrentWorkTable(app).updateSuggest(suggest);
		Config.currentWork = new CurrentWorkTable(app).getCurrentWork();
		storeImage("h001.jpg");
		return open(PlayGameActivity.class);
	}

	static Button button(PlayGameActivity game, int i) {
		return (Button) game.findViewById(game.getResources().getIdentifier("btnAnswer" + i, "id", PACKAGE));
	}

	static TextView slot(PlayGameActivity game, int i) {
		return (TextView) game.findViewById(game.getResources().getIdentifier("tvAnswer" + i, "id", PACKAGE));
	}

	/** Taps a visible letter button that holds the letter. */
	static Button tap(PlayGameActivity game, char letter) {
		// Clicks the first visible button, from 1 to 14, that holds the letter. A tapped button
		// turns invisible, so a second tap on A in BANHDA uses the other A.
		for (int i = 1; i <= 14; i++) {
			Button b = button(game, i);
			if (b.getVisibility() == View.VISIBLE && b.getText().toString().equals("" + letter)) {
				b.performClick();
				return b;
			}
		}
		// Reached when every button holding the letter is already used or hidden.
		throw new AssertionError("no button " + letter);
	}

	/**
	 * Hidden slots are skipped and each empty slot shows as ".", so the length always equals the
	 * answer length. With B and A filled, BANHDA gives "BA....".
	 */
	static String slots(PlayGameActivity game) {
		StringBuilder s = new StringBuilder();
		for (int i = 1; i <= 14; i++)
			if (slot(game, i).getVisibility() == View.VISIBLE)
				s.append(slot(game, i).getText().length() == 0 ? "." : slot(game, i).getText());
		return s.toString();
	}

	@Test
	public void solvingAQuestion() throws Exception {
		PlayGameActivity game = play(100, "");
		// The image loads asynchronously, so the test waits for the spinner to go before it checks
		// the drawable.
		waitFor(() -> game.findViewById(R.id.proLoading).getVisibility() == View.GONE);
		assertNotNull(((ImageView) game.findViewById(R.id.imgAnswer)).getDrawable());

		List<String> letters = new ArrayList<String>();
		for (int i = 1; i <= 14; i++)
			letters.add(button(game, i).getText().toString());
		// Removing each answer letter once proves that every letter is offered, counting the
		// repeat. BANHDA has two A's, so two A buttons must exist.
		for (char c : ANSWER.toCharArray())
			assertTrue(letters.remove("" + c));
		// The 14 - 6 = 8 leftover buttons are filler letters, each a single capital letter.
		for (String rest : letters)
			assertTrue(rest.matches("[A-Z]"));
		assertEquals("......", slots(game));

		// The same six letters in the wrong order fill every slot, which triggers the wrong-answer
		// toast and red text.
		for (char c : "ADHNAB".toCharArray())
			tap(game, c);
		assertEquals("Bạn trả lời sai rồi", ShadowToast.getTextOfLatestToast());
		assertEquals(Color.RED, slot(game, 1).getCurrentTextColor());

		// Clicking each slot gives its letter back, which empties the answer before the right
		// order is tapped.
		for (int i = 1; i <= 6; i++)
			slot(game, i).performClick();
		assertEquals("......", slots(game));
		for (char c : ANSWER.toCharArray())
			tap(game, c);
		Intent complete = next(game);
		assertEquals(CompleteActivity.class.getName(), complete.getComponent().getClassName());
		// The stored image of a solved question is removed.
		assertFalse(new File(IMAGES, "h001.jpg").exists());
	}

	@Test
	public void backOpensTheMainMenu() throws Exception {
		PlayGameActivity game = play(100, "");
		game.findViewById(R.id.imgBack).performClick();
		assertEquals(MainActivity.class.getName(), next(game).getComponent().getClassName());
		assertTrue(game.isFinishing());
	}

	@Test
	public void answerSlotsFillInOrderGiveLettersBackAndBlockWhenFull() throws Exception {
		PlayGameActivity game = play(100, "");
		Button b = tap(game, 'B');
		tap(game, 'A');
		assertEquals("BA....", slots(game));
		assertEquals(View.INVISIBLE, b.getVisibility());

		// Emptying slot 1 leaves A where it is instead of shifting it left. The freed B button
		// shows again.
		slot(game, 1).performClick();
		assertEquals(".A....", slots(game));
		assertEquals(View.VISIBLE, b.getVisibility());
		// A new letter goes into the first empty slot, not after the last filled one.
		tap(game, 'N');
		assertEquals("NA....", slots(game));

		// NA followed by BHDA fills the slots as NABHDA, which is full but wrong, so the screen
		// stays open. Clicking every button then changes nothing.
		for (char c : "BHDA".toCharArray())
			tap(game, c);
		String full = slots(game);
		for (int i = 1; i <= 14; i++)
			button(game, i).performClick();
		assertEquals(full, slots(game));
	}

	@Test
	public void wrongAnswerPaintsOnlyTheLettersAfterTheRevealedOnes() throws Exception {
		// The hint B_A reveals B and A in slots 1 and 2, shown in cyan.
		PlayGameActivity game = play(100, "B_A");
		assertEquals("BA....", slots(game));
		assertEquals(Color.CYAN, slot(game, 1).getCurrentTextColor());
		// DHNA completes the wrong answer BADHNA. Only slots 3 to 6 turn red, and the revealed
		// slots keep cyan.
		for (char c : "DHNA".toCharArray())
			tap(game, c);
		assertEquals(Color.CYAN, slot(game, 2).getCurrentTextColor());
		assertEquals(Color.RED, slot(game, 3).getCurrentTextColor());
	}

	@Test
	public void hintTakesTwentyRubyRevealsTheNextLetterAndIsRestored() throws Exception {
		// 40 ruby pays for two hints at 20 each, and 40 - 20 leaves 20 after the first.
		PlayGameActivity game = play(40, "");
		game.findViewById(R.id.imgSuggest).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// In this dialog the negative button confirms the hint.
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		// Runs the work the click posted to the main looper before the test asserts.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(20, new CurrentWorkTable(app).getCurrentWork().Ruby);
		assertEquals("20", ((TextView) game.findViewById(R.id.tvRuby)).getText().toString());
		assertEquals("B.....", slots(game));
		assertEquals(Color.CYAN, slot(game, 1).getCurrentTextColor());
		// A revealed slot is disabled, so a click cannot give its letter back.
		assertFalse(slot(game, 1).isEnabled());

		game.findViewById(R.id.imgSuggest).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Revealed letters are stored joined by "_", so two hints give B_A.
		assertEquals("B_A", new CurrentWorkTable(app).getCurrentWork().CharSuggest);

		// Reopening with the reloaded work shows both revealed letters again.
		Config.currentWork = new CurrentWorkTable(app).getCurrentWork();
		assertEquals("BA....", slots(open(PlayGameActivity.class)));
	}

	@Test
	public void noStoredHintMeansNoRevealedLetter() throws Exception {
		// An empty string, the text "null" and null all count as no hint.
		for (String none : new String[] { "", "null", null }) {
			PlayGameActivity game = play(100, "");
			// Only the in-memory work is changed, after play has stored "", and the screen is
			// reopened so it reads that value.
			Config.currentWork.CharSuggest = none;
			game = open(PlayGameActivity.class);
			assertEquals("......", slots(game));
		}
	}

	@Test
	public void hintUnderTwentyRubyOffersTheRubyScreen() throws Exception {
		// 19 is one short of the 20 a hint costs. The dialog's negative button then reads Chia sẻ
		// and opens RubyActivity without spending ruby.
		PlayGameActivity game = play(19, "");
		game.findViewById(R.id.imgSuggest).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Chia sẻ", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(19, new CurrentWorkTable(app).getCurrentWork().Ruby);
		assertEquals(RubyActivity.class.getName(), next(game).getComponent().getClassName());
	}

	@Test
	public void revealingTheLastLetterSolvesTheQuestion() throws Exception {
		// Five letters are already revealed, so one hint adds the last A and solves the question
		// with no tap.
		PlayGameActivity game = play(100, "B_A_N_H_D");
		game.findViewById(R.id.imgSuggest).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("BANHDA", slots(game));
		assertEquals(CompleteActivity.class.getName(), next(game).getComponent().getClassName());
	}

	@Test
	public void askFriendsSharesAScreenshot() throws Exception {
		PlayGameActivity game = play(100, "");
		File screen = new File("/sdcard/" + PACKAGE + "/screen.png");
		// Deleting the file first means a non-zero length proves that this click wrote the
		// screenshot.
		screen.delete();
		game.findViewById(R.id.imgeShareFaceBook).performClick();
		assertTrue(screen.length() > 0);
		Intent chooser = next(game);
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The chooser wraps an ACTION_SEND whose stream is the screenshot file.
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals(Uri.fromFile(screen), send.getParcelableExtra(Intent.EXTRA_STREAM));
	}

	@Test
	public void askFriendsWithoutNetworkShowsTheInternetAlert() throws Exception {
		PlayGameActivity game = play(100, "");
		offline();
		game.findViewById(R.id.imgeShareFaceBook).performClick();
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		// Offline, the alert shows and no activity is started.
		assertEquals(null, shadowOf(game).getNextStartedActivity());
	}
}
