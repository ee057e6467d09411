/*
 * Splash screen that measures the display, prepares the question database and image files, then
 * opens MainActivity. onCreate stores the screen size in Config and scales its views. When the
 * saved update version is below VERSION_UPDATE, it also starts a thread that loads questions.
 * DownLoadAsyncTask fetches up to five images, starting at the player's current answer number,
 * into the app's image folder. It then waits for the question thread, and only after that starts
 * the main screen and closes this one.
 */
package evlevia.duoihinhbatchu.vn;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;

import alsanix.duoihinhbatchu.vn.common.Config;
import alsanix.duoihinhbatchu.vn.database.CurrentWorkTable;
import alsanix.duoihinhbatchu.vn.database.QuestionTable;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

public class SplashAcivity extends Activity {
	/**
	 * Preferences file and key holding the last applied question-data version, which is compared
	 * with VERSION_UPDATE.
	 */
	private static final String SAVE_IS_UPDATE = "SAVE_IS_UPDATE";
	private static final int VERSION_UPDATE = 12;
	private static final String UPDATE = "update";
	SharedPreferences preferences;
	/**
	 * Stays null unless a question reload was started; the download task joins it only when it is
	 * non-null.
	 */
	Thread readQuestions;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The title feature must be requested before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);
		DisplayMetrics displayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		// GET SIZE SCREEN
		if (displayMetrics.widthPixels > displayMetrics.heightPixels) {
			Config.screenHeight = displayMetrics.widthPixels;
			Config.screenWidth = displayMetrics.heightPixels;
		} else {
			Config.screenWidth = displayMetrics.widthPixels;
			Config.screenHeight = displayMetrics.heightPixels;
		}
		// Each size is its suffix over 320 of the screen width. On a 720-pixel-wide screen,
		// width_45 = 720*0.140625, which rounds to 101. The progress bar uses width_45 on both
		// sides, so it is square.
		int width_35 = (int) Math.round(Config.screenWidth * 0.109375);
		int width_45 = (int) Math.round(Config.screenWidth * 0.140625);
		int width_12 = (int) Math.round(Config.screenWidth * 0.0375);
		TextView tvHello = (TextView) findViewById(R.id.tvHello);
		tvHello.setTextSize(TypedValue.COMPLEX_UNIT_PX, width_35);
		ProgressBar bar = (ProgressBar) findViewById(R.id.progressBar1);
		bar.getLayoutParams().width = width_45;
		bar.getLayoutParams().height = width_45;
		TextView tvLoading = (TextView) findViewById(R.id.tvloading);
		tvLoading.setTextSize(TypedValue.COMPLEX_UNIT_PX, width_12);

		// GET FILE OF DATABASE AND DOWN LOAN IMAGE
		CurrentWorkTable currentWorkTable = new CurrentWorkTable(this);
		// The current answer number decides which images the download task fetches.
		final int nu = currentWorkTable.getCurrentWork().CurrentAnswer;
		String path = "data/data/" + getPackageName() + "/image";
		File dir = new File(path);
		if (!dir.exists())
			dir.mkdirs();
		preferences = getSharedPreferences(SAVE_IS_UPDATE, Context.MODE_PRIVATE);
		// The version is written before reading, so readFile runs once per raise of VERSION_UPDATE
		// even if reading fails. It runs on its own thread while the image download below
		// proceeds, and the main screen opens only once both are done.
		if (preferences.getInt(UPDATE, 0) < VERSION_UPDATE) {
			SharedPreferences.Editor editor = preferences.edit();
			editor.putInt(UPDATE, VERSION_UPDATE);
			editor.commit();
			readQuestions = new Thread(new Runnable() {
				@Override
				public void run() {
					QuestionTable questionTable = new QuestionTable(SplashAcivity.this);
					questionTable.readFile();
				}
			});
			readQuestions.start();
		}
		new DownLoadAsyncTask(nu).execute();
	}

	/**
	 * Builds the image base name by zero-padding the number to three digits after h. For example,
	 * 7 gives h007, 42 gives h042 and 1231 gives h1231.
	 */
	String setNameImage(int name) {
		String tenhinh;
		if (name < 10)
			tenhinh = "h00" + name;
		else if (name >= 10 && name < 100)
			tenhinh = "h0" + name;
		else
			tenhinh = "h" + name;
		return tenhinh;
	}

	/**
	 * Copies one image from the server into the image folder in 1024-byte chunks until the stream
	 * ends. Errors are logged and swallowed, so the caller carries on.
	 */
	void downFile(int number, String nameFile) {
		URL url;
		String pathFile = "data/data/" + getPackageName() + "/image/"
				+ nameFile;
		OutputStream output = null;
		try {
			// Images numbered 1231 and above come from HOST_SERVER_1, the rest from HOST_SERVER.
			if (number >= 1231)
				url = new URL(Config.HOST_SERVER_1 + nameFile);
			else
				url = new URL(Config.HOST_SERVER + nameFile);

			URLConnection conn = url.openConnection();
			conn.connect();
			InputStream is = new BufferedInputStream(url.openStream());
			byte[] data = new byte[1024];
			output = new FileOutputStream(pathFile);
			while (true) {
				int count = is.read(data);
				if (count > 0) {
					output.write(data, 0, count);
				} else {
					break;
				}
			}
			output.flush();
			output.close();
			is.close();
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			// A download cut off midway leaves a partial file, which later checks would take as complete.
			if (output != null)
				new File(pathFile).delete();
			e.printStackTrace();
		}

	}

	void bodau(String param) {
		String[] VietnameseSigns = new String[] { "aAeEoOuUiIdDyY",
				"\u00e1\u00e0\u1ea1\u1ea3\u00e3\u00e2\u1ea5\u1ea7\u1ead\u1ea9\u1eab\u0103\u1eaf\u1eb1\u1eb7\u1eb3\u1eb5",
				"\u00c1\u00c0\u1ea0\u1ea2\u00c3\u00c2\u1ea4\u1ea6\u1eac\u1ea8\u1eaa\u0102\u1eae\u1eb0\u1eb6\u1eb2\u1eb4",
				"\u00e9\u00e8\u1eb9\u1ebb\u1ebd\u00ea\u1ebf\u1ec1\u1ec7\u1ec3\u1ec5",
				"\u00c9\u00c8\u1eb8\u1eba\u1ebc\u00ca\u1ebe\u1ec0\u1ec6\u1ec2\u1ec4",

				"\u00f3\u00f2\u1ecd\u1ecf\u00f5\u00f4\u1ed1\u1ed3\u1ed9\u1ed5\u1ed7\u01a1\u1edb\u1edd\u1ee3\u1edf\u1ee1",
				"\u00d3\u00d2\u1ecc\u1ece\u00d5\u00d4\u1ed0\u1ed2\u1ed8\u1ed4\u1ed6\u01a0\u1eda\u1edc\u1ee2\u1ede\u1ee0",
				"\u00fa\u00f9\u1ee5\u1ee7\u0169\u01b0\u1ee9\u1eeb\u1ef1\u1eed\u1eef",
				"\u00da\u00d9\u1ee4\u1ee6\u0168\u01af\u1ee8\u1eea\u1ef0\u1eec\u1eee",

				"\u00ed\u00ec\u1ecb\u1ec9\u0129", "\u00cd\u00cc\u1eca\u1ec8\u0128", "\u0111", "\u0110",
				"\u00fd\u1ef3\u1ef5\u1ef7\u1ef9", "\u00dd\u1ef2\u1ef4\u1ef6\u1ef8" };
		char[] dataOld = VietnameseSigns[0].toCharArray();
		char[] dataNew;
		String str = "B\u00c1O C\u00c1O";
		// Row i of the table lists accented forms whose plain letter is character i-1 of row 0, so
		// each of those forms is replaced by that letter.
		for (int i = 1; i < VietnameseSigns.length; i++) {
			dataNew = VietnameseSigns[i].toCharArray();
			for (int j = 0; j < dataNew.length; j++) {
				str = str.replace(dataNew[j], dataOld[i - 1]);
			}
		}
		char arr[] = str.toCharArray();
		// Joins the first character and every later non-space character with hyphens, so AB C
		// gives A-B-C.
		String ar = String.valueOf(arr[0]);
		for (int i = 1; i < str.toCharArray().length; i++) {
			if (!String.valueOf(arr[i]).equals(" "))
				ar = ar + "-" + arr[i];
		}
	}

	/**
	 * Runs the image download off the main thread; numberFuture is the answer number to start
	 * from.
	 */
	class DownLoadAsyncTask extends AsyncTask<Void, Void, Void> {
		int numberFuture;

		public DownLoadAsyncTask(int number) {
			this.numberFuture = number;
		}

		@Override
		protected Void doInBackground(Void... arg0) {
			String path = "data/data/" + getPackageName() + "/image";
			File dir = new File(path);
			if (!dir.exists())
				dir.mkdirs();
			File files[] = dir.listFiles();
			boolean isdown = false;
			// A player at answer 1 always gets images 1 to 5, overwriting any existing files.
			if (numberFuture == 1) {
				for (int i = 1; i <= 5; i++) {
					String nameFile = setNameImage(i) + ".jpg";
					downFile(numberFuture, nameFile);
				}
			} else {
				// Otherwise the download runs only when the folder holds fewer than five files.
				// Each of the next five names is flagged 1 when missing and 0 when found, and
				// names are matched without regard to case.
				if (files.length < 5) {
					String[][] arrNameFile = new String[5][2];
					for (int i = 0; i < 5; i++) {
						arrNameFile[i][0] = setNameImage(numberFuture + i)
								+ ".jpg";
					}
					for (int i = 0; i < arrNameFile.length; i++) {
						arrNameFile[i][1] = "1";
						for (int k = 0; k < files.length; k++) {
							if (files[k].getName().equalsIgnoreCase(
									arrNameFile[i][0])) {
								arrNameFile[i][1] = "0";
								break;
							} else
								arrNameFile[i][1] = "1";
						}
					}
					// Each image number is passed on so downFile can pick the server. Starting
					// from 1229, the files h1231 to h1233 come from HOST_SERVER_1.
					for (int i = 0; i < arrNameFile.length; i++) {
						if (arrNameFile[i][1].equals("1")) {
							downFile(numberFuture + i, arrNameFile[i][0]);
							isdown = true;
						}
					}
					// When nothing was missing, the splash still stays on screen for a second.
					if (isdown == false) {
						try {
							Thread.sleep(1000);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}

					}
				}
			}
			// Waiting for the question thread keeps the main screen from opening before the
			// database is loaded.
			if (readQuestions != null) {
				try {
					readQuestions.join();
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// Finishing the splash removes it from the back stack, so Back does not return to it.
			Intent i = new Intent(SplashAcivity.this, MainActivity.class);
			startActivity(i);
			finish();
		}
	}
}
