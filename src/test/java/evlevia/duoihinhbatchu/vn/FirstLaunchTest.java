/*
 * Replays the first start of a fresh install through the launcher intent. The splash screen must
 * copy and fill the question database, download the first pictures, finish itself and open the
 * main menu. A download cut off midway must leave the image folder empty.
 */
package evlevia.duoihinhbatchu.vn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import alsanix.duoihinhbatchu.vn.common.Config;

import java.io.File;

import org.junit.Test;

public class FirstLaunchTest extends GameTest {

	@Test
	public void launcherCopiesDatabaseLoadsQuestionsFetchesImagesAndOpensMenu() throws Exception {
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(PACKAGE);
		Activity splash = open(launch);
		assertTrue(splash instanceof SplashAcivity);

		Intent main = next(splash);
		assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
		assertTrue(splash.isFinishing());
		// Pictures for questions 1 to 5 must be non-empty files; "h00" + i forms a valid name only
		// for single-digit i.
		for (int i = 1; i <= 5; i++)
			assertTrue(new File(IMAGES, "h00" + i + ".jpg").length() > 0);

		SQLiteDatabase db = SQLiteDatabase.openDatabase(new File(DATABASES,
				"databasedapanimages.sqlite").getPath(), null, SQLiteDatabase.OPEN_READONLY);
		assertEquals(6, count(db));
		// Question 3's answer must be stored beside its accent-free, underscore-joined form.
		Cursor cursor = db.rawQuery("select answer, answer_sytem from question where number_question=3", null);
		cursor.moveToFirst();
		assertEquals("Đồng hồ", cursor.getString(0));
		assertEquals("D_O_N_G_H_O", cursor.getString(1));
		cursor.close();
		db.close();
	}

	@Test
	public void aDownloadCutOffLeavesNoPartialImage() throws Exception {
		Config.HOST_SERVER = brokenHost();
		next(open(app.getPackageManager().getLaunchIntentForPackage(PACKAGE)));
		// Every transfer from brokenHost breaks after 512 bytes, so not even a partial file may
		// remain.
		assertEquals(0, IMAGES.list().length);
	}

	static long count(SQLiteDatabase db) {
		return android.database.DatabaseUtils.queryNumEntries(db, "question");
	}
}
