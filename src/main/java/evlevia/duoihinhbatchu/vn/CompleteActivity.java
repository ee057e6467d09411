/*
 * Shows the screen after a question is answered correctly: a random praise title, the answer,
 * saved progress moved on by one question, and 5 ruby added with a cap of 1000. Progress is
 * written through CurrentWorkTable and then copied into the shared Config.currentWork, which both
 * the image numbering and the play button read. Background tasks fetch the question images ahead
 * of time into the app's image folder. Pressing play loads the next question and, if its image is
 * missing, downloads it behind a blocking progress dialog before opening PlayGameActivity. A
 * failed download leads back to MainActivity.
 */
package evlevia.duoihinhbatchu.vn;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import alsanix.duoihinhbatchu.vn.common.Config;
import alsanix.duoihinhbatchu.vn.common.ISConnectInternet;
import alsanix.duoihinhbatchu.vn.database.CurrentWorkTable;
import alsanix.duoihinhbatchu.vn.database.QuestionTable;

import evlevia.duoihinhbatchu.vn.model.CurrentWork;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.Random;

public class CompleteActivity extends Activity {
	/**
	 * Starts loading in onCreate and is shown from displayInterstitial once loaded.
	 */
	private InterstitialAd interstitial;
	TextView tvRuby;
	/**
	 * One entry is picked at random as the headline on each visit.
	 */
	String[] khen = { "Chúc Mừng", "Tuyệt Vời", "Thông Minh", "Quá Đỉnh" };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_complete);
		// Pauses the shared background player while this screen is up.
		Config.player.pause();
		// scale sizes relative to a 320x480 screen
		final int height_25 = (int) Math.round(Config.screenHeight * 25 / 480d);
		final int height_20 = (int) Math.round(Config.screenHeight * 20 / 480d);
		final int height_15 = (int) Math.round(Config.screenHeight * 15 / 480d);
		final int height_5 = (int) Math.round(Config.screenHeight * 5 / 480d);
		final int width_40 = (int) Math.round(Config.screenWidth * 40d / 320);
		final int width_38 = (int) Math.round(Config.screenWidth * 38d / 320);
		final int width_30 = (int) Math.round(Config.screenWidth * 30d / 320);
		final int width_25 = (int) Math.round(Config.screenWidth * 25d / 320);
		final int width_20 = (int) Math.round(Config.screenWidth * 20d / 320);
		// init View
		LinearLayout linearMain = (LinearLayout) findViewById(R.id.linearMain);
		LinearLayout linearRuby = (LinearLayout) findViewById(R.id.linearRuby);
		TextView tvChucMung = (TextView) findViewById(R.id.tvChucMung);
		TextView tvTimRaDapAn = (TextView) findViewById(R.id.tvTimRaDapAn);
		final TextView tvDapAn = (TextView) findViewById(R.id.tvDapAn);
		TextView tvRubyTilte = (TextView) findViewById(R.id.tvTilteRuby);
		tvRuby = (TextView) findViewById(R.id.tvRuby);
		TextView tvLastRuby = (TextView) findViewById(R.id.tvLastRuby);
		Button btnPlay = (Button) findViewById(R.id.btnPlay);
		if (Config.isPlay) {
			MediaPlayer player = MediaPlayer.create(CompleteActivity.this,
					R.raw.right_4);
			player.start();
		}
		// set font size
		tvChucMung.setTextSize(TypedValue.COMPLEX_UNIT_PX, width_40);
		tvTimRaDapAn.setTextSize(TypedValue.COMPLEX_UNIT_PX, width_20);
		tvDapAn.setTextSize(TypedValue.COMPLEX_UNIT_PX, width_38);
		tvRubyTilte.setTextSize(TypedValue.COMPLEX_UNIT_PX, width_20);
		tvRuby.setTextSize(TypedValue.COMPLEX_UNIT_PX, width_25);
		tvLastRuby.setTextSize(TypedValue.COMPLEX_UNIT_PX, width_20);
		btnPlay.setTextSize(TypedValue.COMPLEX_UNIT_PX, width_25);
		// set margin
		setMarginRelative(linearMain, 0, height_20, 0, 0);
		setMarginLinear(tvTimRaDapAn, 0, height_15, 0, 0);
		setMarginLinear(tvDapAn, 0, height_15, 0, 0);
		setMarginLinear(linearRuby, 0, height_25, 0, 0);
		setMarginLinear(tvRuby, height_5, 0, height_5, 0);
		setMarginLinear(btnPlay, 0, height_20, 0, 0);
		// set text for view
		Random random = new Random();
		// nextInt(4) yields 0 to 3, so every index into khen is valid.
		int randomIndex = random.nextInt(khen.length);
		tvChucMung.setText(khen[randomIndex]);
		tvDapAn.setText(Config.question.Answer);
		// update current question
		CurrentWorkTable workTable = new CurrentWorkTable(this);
		// The record is read before it is advanced, so numberQuestion keeps the index of the
		// question just solved.
		CurrentWork currentWork = workTable.getCurrentWork();
		workTable.updateCurrentQuestion(currentWork.CurrentAnswer + 1);
		final int numberQuestion = currentWork.CurrentAnswer;
		// For example, Ruby 997 plus 5 gives 1002, which is held at 1000.
		int ruby = currentWork.Ruby + 5;
		if (ruby >= 1000)
			ruby = 1000;
		workTable.updateRuby(ruby);
		// update suggest
		workTable.updateSuggest("");
		// Re-read only after all three updates, so Config.currentWork holds the advanced index and
		// the new ruby total.
		Config.currentWork = workTable.getCurrentWork();
		// update current
		int n = Config.currentWork.CurrentAnswer + 4;
		String tenhinh = setNameImage(n);
		DownLoadAsyncTask task = new DownLoadAsyncTask(
				Config.currentWork.CurrentAnswer);
		task.execute(tenhinh + ".jpg");

		// set listener
		btnPlay.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (ISConnectInternet.isConnectedInternet(CompleteActivity.this)) {
					// lay cau hoi tu database
					QuestionTable questionTable = new QuestionTable(
							CompleteActivity.this);
					Config.question = questionTable.getQuestion();
					// With no question left, MainActivity opens and this activity is not finished.
					if (Config.question == null) {
						Intent i = new Intent(CompleteActivity.this,
								MainActivity.class);
						startActivity(i);
					} else {
						// This index was already advanced in onCreate, so it names the image of
						// the question about to be played.
						int num = Config.currentWork.CurrentAnswer;
						String nameFile = setNameImage(num) + ".jpg";
						String pathFile = "data/data/"
								+ getPackageName() + "/image/" + nameFile;
						File file = new File(pathFile);
						// A missing image is fetched by DownLoadFileAgain, which then opens the
						// game itself.
						if (file.exists() == false) {
							DownLoadFileAgain loadFileAgain = new DownLoadFileAgain(
									num);
							loadFileAgain.execute(nameFile);
						} else {
							Intent i = new Intent(CompleteActivity.this,
									PlayGameActivity.class);
							startActivity(i);
							finish();
						}
					}

				} else {
					ISConnectInternet
							.showAlertInternet(CompleteActivity.this);
				}

			}

		});
		// Create the interstitial.
		interstitial = new InterstitialAd(this);
		interstitial.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
		// Create ad request.
		AdRequest adRequest = new AdRequest.Builder().build();
		// Begin loading your interstitial.
		interstitial.loadAd(adRequest);

		// Set the AdListener.
		interstitial.setAdListener(new AdListener() {
			public void onAdLoaded() {
				// numberQuestion is the solved question's index, so the ad shows only for 3, 6, 9
				// and so on.
				if (numberQuestion % 3 == 0) {
					displayInterstitial();
				}
			}
		});

	}

	// Invoke displayInterstitial() when you are ready to display an
	// interstitial.
	public void displayInterstitial() {
		// If the ad has not loaded, nothing is shown and nothing is retried.
		if (interstitial.isLoaded()) {
			interstitial.show();
		}
	}

	/**
	 * Builds the image base name by zero-padding to three digits after "h": 5 gives h005, 42 gives
	 * h042, and 1231 gives h1231 with no padding.
	 */
	String setNameImage(int name) {
		String tenhinh;
		if (name < 10) {
			tenhinh = "h00" + name;
		} else if (name >= 10 && name < 100) {
			tenhinh = "h0" + name;
		}

		else {
			tenhinh = "h" + name;

		}
		return tenhinh;
	}

	/**
	 * Does blocking network and file I/O, so it must run off the main thread, as both callers do.
	 * number only picks the host, and nameFile sets both the remote name and the local file name.
	 */
	void downFile(int number, String nameFile) {
		String pathFile = "data/data/" + getPackageName() + "/image/"
				+ nameFile;
		// Failures are only printed, so the caller gets no signal that the file is missing.
		OutputStream output = null;
		try {
			URL url;
			// Questions numbered 1231 and above come from HOST_SERVER_1, all others from HOST_SERVER.
			if (number >= 1231) {
				url = new URL(Config.HOST_SERVER_1 + nameFile);
			} else {
				url = new URL(Config.HOST_SERVER + nameFile);
			}
			Log.v("ddddddd", url.getPath() + "   " + Config.HOST_SERVER
					+ nameFile);
			URLConnection ucn = url.openConnection();
			ucn.connect();
			// The bytes come from url.openStream(), which opens its own connection apart from ucn.
			InputStream input = new BufferedInputStream(url.openStream());
			byte[] data = new byte[1024];
			int lenghtCurrent = 0;
			output = new FileOutputStream(pathFile);
			// Copies in 1024-byte chunks until read returns -1 at end of stream.
			while ((lenghtCurrent = input.read(data)) > 0) {
				output.write(data, 0, lenghtCurrent);
			}
			output.flush();
			output.close();
			input.close();

		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			// A download cut off midway leaves a partial file, which later checks would take as complete.
			if (output != null)
				new File(pathFile).delete();
			e.printStackTrace();
		}
	}

	/**
	 * The new margins are set on the existing params in place with no layout request. They take
	 * effect because onCreate calls this before the first layout pass.
	 */
	void setMarginRelative(View view, int left, int top, int right, int bottom) {
		RelativeLayout.LayoutParams layoutParams = (LayoutParams) view
				.getLayoutParams();
		layoutParams.setMargins(left, top, right, bottom);
	}

	void setMarginLinear(View view, int left, int top, int right, int bottom) {
		LinearLayout.LayoutParams layoutParams = (android.widget.LinearLayout.LayoutParams) view
				.getLayoutParams();
		layoutParams.setMargins(left, top, right, bottom);
	}

	@Override
	public void onBackPressed() {
		// Hides the whole task and keeps this activity alive instead of finishing it, so Back
		// never returns to the solved question.
		moveTaskToBack(true);
	}

	/**
	 * Fetches the image of question numQuestionFuture + 4, then checks and fetches any missing
	 * images for numQuestionFuture through numQuestionFuture + 4.
	 */
	class DownLoadAsyncTask extends AsyncTask<String, Void, Void> {
		int numQuestionFuture;

		public DownLoadAsyncTask(int num) {
			numQuestionFuture = num;
		}

		@Override
		protected Void doInBackground(String... params) {
			downFile(numQuestionFuture + 4, params[0]);
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			// download the next five images that are not cached yet
			Thread thread = new Thread(new Runnable() {
				// onPostExecute runs on the main thread, so these downloads go to a plain
				// background thread.
				@Override
				public void run() {
					String path = "data/data/" + getPackageName() + "/image";
					File dir = new File(path);
					if (dir.exists() == false) {
						dir.mkdirs();
					}
					// The listing is taken once before the loop. That is enough because all five
					// names differ.
					File[] files = dir.listFiles();
					int j, i;
					String[] arrNameFile = new String[5];
					// With numQuestionFuture 7 the names are h007.jpg to h011.jpg. h011.jpg was
					// usually just downloaded, so it is found and skipped.
					for (int k = 0; k < 5; k++) {
						arrNameFile[k] = setNameImage(numQuestionFuture + k)
								+ ".jpg";
					}
					for (i = 0; i < arrNameFile.length; i++) {
						for (j = 0; j < files.length; j++) {
							if (files[j].getName().equalsIgnoreCase(
									arrNameFile[i])) {
								break;
							}
						}
						// j reaches files.length only when no file matched, ignoring case.
						if (j == files.length) {

							downFile(numQuestionFuture + i, arrNameFile[i]);

						}
					}
				}
			});
			thread.start();

			if (isCancelled()) {
				AlertDialog dialog = new AlertDialog.Builder(
						getApplicationContext()).create();
				dialog.setMessage("Quá trình tải câu hỏi bị lỗi. Xin kiểm tra lại kết nối mạng internet để tiếp tục chơi");
				dialog.setTitle("Thông báo!");
				dialog.setButton("Đồng ý",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						});

			}
			super.onPostExecute(result);
		}

	}

	void chekFileCurrent(int numbCurrent, String nameFile) {

	}

	/**
	 * Downloads the image for the current question in the foreground, behind a progress dialog the
	 * player cannot dismiss. On failure the task cancels itself, and onPostExecute then shows the
	 * failure dialog instead of starting the game.
	 */
	class DownLoadFileAgain extends AsyncTask<String, Void, Void> {
		ProgressDialog dialog;
		int numCurrent;

		public DownLoadFileAgain(int num) {
			numCurrent = num;
		}

		@Override
		protected Void doInBackground(String... params) {

			String pathFile = "data/data/" + getPackageName() + "/image/"
					+ params[0];
			OutputStream output = null;
			try {
				URL url;
				if (numCurrent >= 1231) {
					url = new URL(Config.HOST_SERVER_1 + params[0]);
				} else {
					url = new URL(Config.HOST_SERVER + params[0]);
				}
				URLConnection ucn = url.openConnection();
				ucn.connect();
				InputStream input = new BufferedInputStream(url.openStream());
				byte[] data = new byte[1024];
				int lenghtCurrent = 0;
				output = new FileOutputStream(pathFile);
				while ((lenghtCurrent = input.read(data)) > 0) {
					output.write(data, 0, lenghtCurrent);
				}
				output.flush();
				output.close();
				input.close();

			} catch (MalformedURLException e) {
				// cancel(true) only marks the task. doInBackground still returns normally, and
				// Android then runs onCancelled instead of onPostExecute.
				cancel(true);
				e.printStackTrace();
			} catch (IOException e) {
				// A download cut off midway leaves a partial file, which later checks would take as complete.
				if (output != null)
					new File(pathFile).delete();
				cancel(true);
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			dialog = new ProgressDialog(CompleteActivity.this);
			dialog.setMessage("Đang tải dữ liêu...");
			dialog.setCancelable(false);
			dialog.show();
		}

		@Override
		protected void onCancelled(Void result) {
			// A failed download cancels the task, and Android then runs this instead of onPostExecute.
			onPostExecute(result);
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// The progress dialog is dismissed before either branch, so it never stays on top of
			// the failure dialog or the next screen.
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
			if (this.isCancelled()) {
				showDialogConnectFail();
			} else {
				// down load file cau hoi tuong lai
				int n = Config.currentWork.CurrentAnswer + 4;
				String tenhinh = setNameImage(n);
				DownLoadAsyncTask task = new DownLoadAsyncTask(
						Config.currentWork.CurrentAnswer);
				task.execute(tenhinh + ".jpg");
				// play game
				Intent i = new Intent(CompleteActivity.this,
						PlayGameActivity.class);
				startActivity(i);
				finish();
			}

		}

	}

	/**
	 * Shows a connection-failure alert. Its only button returns to MainActivity and finishes this
	 * activity.
	 */
	void showDialogConnectFail() {
		final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
		alertDialog.setTitle("Thông Báo!!");
		alertDialog
				.setMessage("Quá trình tải dữ liệu gặp sự cố\nXin vui lòng kiểm tra kết nối mạng internet");
		alertDialog.setButton("Đồng ý",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						alertDialog.dismiss();
						Intent i = new Intent(CompleteActivity.this,
								MainActivity.class);
						startActivity(i);
						finish();
					}
				});
		alertDialog.show();
	}

}
