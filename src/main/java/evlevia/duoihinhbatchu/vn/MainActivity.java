/*
 * Serves as the game's start screen: it scales the header, logo and buttons to the screen size
 * held in Config, shows the player's current answer number, and plays looping intro music through
 * the MediaPlayer shared in Config. On creation it starts a background task that downloads the
 * image for the current answer and the next four into the app's image folder. Pressing play loads
 * the question and progress into Config and opens PlayGameActivity at once when the current image
 * is on disk, or first fetches it behind a progress dialog. Config.isPlay carries the music on/off
 * choice across onCreate, onResume and the music button.
 */
package evlevia.duoihinhbatchu.vn;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.text.Html;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import alsanix.duoihinhbatchu.vn.common.Config;
import alsanix.duoihinhbatchu.vn.common.ISConnectInternet;
import alsanix.duoihinhbatchu.vn.database.CurrentWorkTable;
import alsanix.duoihinhbatchu.vn.database.QuestionTable;

import evlevia.duoihinhbatchu.vn.dialog.DialogListApp;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

public class MainActivity extends ActionBarActivity implements View.OnClickListener {
	Button btnPlayMusic;
	MediaPlayer player;
	@SuppressLint("NewApi")
	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_main);

		//// set kich thuoc
		int height_80 = (int) Math.round(Config.screenHeight * 0.16666666666666666);
		// Each factor in this block is the number in the variable's name over 480 for heights or
		// over 320 for widths, so on a 720 by 1280 screen height_80 is round(1280 / 6) = 213 and
		// width_280 is round(720 * 0.875) = 630; height_40 comes from the width so the three icon
		// buttons stay square.
		int height_60 = (int) Math.round(Config.screenHeight * 0.125);
		int height_40 = (int) Math.round(Config.screenWidth * 0.125);
		int height_20 = (int) Math.round(Config.screenHeight * 0.041666666666666664);

		int width_280 = (int) Math.round(Config.screenWidth * 0.875);
		int width_120 = (int) Math.round(Config.screenWidth * 0.375);
		int width_30 = (int) Math.round(Config.screenWidth * 0.09375);
		int width_25 = (int) Math.round(Config.screenWidth * 0.078125);
		int width_5 = (int) Math.round(Config.screenWidth * 0.015625);

		RelativeLayout relaLevel = (RelativeLayout) findViewById(R.id.relaLevel);
		TextView tvLevel = (TextView) findViewById(R.id.tvLevel);
		ImageView imgHello = (ImageView) findViewById(R.id.imageHello);

		Button btnPlay = (Button) findViewById(R.id.btnPlay);
		Button btnXepHang = (Button) findViewById(R.id.btnXepHang);
		Button btnStore = (Button) findViewById(R.id.btnStore);
		Button btnInfor = (Button) findViewById(R.id.btnInfo);
		btnPlayMusic = (Button) findViewById(R.id.btnPlayMusic);

		// Sizes are written into the existing layout params before the first layout pass, so no
		// extra requestLayout call is needed.
		relaLevel.getLayoutParams().height = height_60;
		relaLevel.getLayoutParams().width = width_120;
		tvLevel.setTextSize(TypedValue.COMPLEX_UNIT_PX, width_30);

		imgHello.getLayoutParams().height = height_80;
		imgHello.getLayoutParams().width = width_280;
		btnStore.getLayoutParams().height = height_40;
		btnStore.getLayoutParams().width = height_40;

		btnInfor.getLayoutParams().height = height_40;
		btnInfor.getLayoutParams().width = height_40;
		btnPlayMusic.getLayoutParams().height = height_40;
		btnPlayMusic.getLayoutParams().width = height_40;

		btnXepHang.setTextSize(TypedValue.COMPLEX_UNIT_PX,width_25);
		btnPlay.setTextSize(TypedValue.COMPLEX_UNIT_PX,width_25);

		// The casts in these helpers need imgHello to sit in a RelativeLayout and btnInfor in a
		// LinearLayout, or a ClassCastException is thrown here.
		setMarginRelative(imgHello, 0, height_20, 0, 0);
		setMarginLinearLayout(btnInfor, width_5, 0, width_5, 0);
		
		////// set OnClick
		
		btnStore.setOnClickListener(this);
		btnPlay.setOnClickListener(this);
		btnXepHang.setOnClickListener(this);
		btnInfor.setOnClickListener(this);
		btnPlayMusic.setOnClickListener(this);
		
		CurrentWorkTable currentWorkTable = new CurrentWorkTable(this);
		tvLevel.setText(String.valueOf(currentWorkTable.getCurrentWork().CurrentAnswer));
		
		// Reset clears whatever source the shared player held from another screen so setDataSource
		// is accepted; the track loops but starts only when Config.isPlay is set, and the button
		// background mirrors that flag. An IOException is only logged, leaving the player
		// unprepared and the button background unchanged.
		try {
			// doc nhac
			Config.player.reset();
			AssetFileDescriptor afd = getAssets().openFd("intro.mp3");
			Config.player.setDataSource(afd.getFileDescriptor(),
					afd.getStartOffset(), afd.getLength());
			afd.close();
			Config.player.prepare();
			Config.player.setLooping(true);
			
			if (Config.isPlay)
			{
				Config.player.start();
				btnPlayMusic.setBackgroundResource(R.drawable.button_play_music_on);
			}
			else
				btnPlayMusic.setBackgroundResource(R.drawable.button_play_music_off);
		} catch (IOException e) {
			e.printStackTrace();
		}
		int num = new CurrentWorkTable(this).getCurrentWork().CurrentAnswer;
		// Prefetches the current answer's image and the four after it in the background, so most
		// play presses find the file already on disk.
		new DownLoadAsyncTask(num).execute();
	}

	@SuppressWarnings("static-access")
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnPlay:
			// The question and progress are stored in Config before PlayGameActivity is started.
			QuestionTable questionTable = new QuestionTable(this);
			Config.question = questionTable.getQuestion();
			CurrentWorkTable currentWorkTable = new CurrentWorkTable(this);
			Config.currentWork = currentWorkTable.getCurrentWork();
			// A null question means none is left, so the player gets a completion message instead
			// of a new game.
			if (Config.question == null) {
				final AlertDialog alertDialog = new AlertDialog.Builder(
						MainActivity.this).create();
				alertDialog
						.setMessage("Xin chúng mừng bạn đã hoàn thành game\nChúng tôi sẽ sơm cập nhật thêm câu hỏi mới");
				alertDialog.setButton("Ok", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						alertDialog.dismiss();
					}
				});
				alertDialog.show();
			}
			else {
				// The connection check comes before the file check, so without internet the game
				// cannot start even when the image is already cached.
				if (ISConnectInternet.isConnectedInternet(this)) {
					int num = Config.currentWork.CurrentAnswer;
					// For answer 42 this gives "h042.jpg".
					String nameFile = setNameImage(num) + ".jpg";
					String pathFile = "data/data/" + getPackageName()
							+ "/image/" + nameFile;
					File file = new File(pathFile);
					// kiem tra file cau hoi co xuat hien chua
					if (file.exists()) {

						Intent intent = new Intent(MainActivity.this,
								PlayGameActivity.class);
						startActivity(intent);
						// Finishing removes the start screen, so it is not left under the game in
						// the back stack.
						finish();
					} else {
						// The missing image is fetched first; that task opens the game itself when
						// the download succeeds.
						new DownLoadFileAgain(num).execute(nameFile);
					}
				} else {
					ISConnectInternet.showAlertInternet(MainActivity.this);
				}
			}
			break;
		case R.id.btnXepHang:
			if (ISConnectInternet.isConnectedInternet(this)== true)
			{
				Intent intent = new Intent(MainActivity.this, LearderBoardActivity.class);
				startActivity(intent);
			}
			else ISConnectInternet.showAlertInternet(MainActivity.this);
			break;
		case R.id.btnStore:
			DialogListApp id = new DialogListApp(MainActivity.this);
			id.show();
			break;
		case R.id.btnInfo:
			showInforDialog();
			break;
		case R.id.btnPlayMusic:
			// Toggles the shared player and saves the new state in Config.isPlay so later screens
			// and onResume know whether to play.
			if (Config.isPlay == false) {
				Config.player.start();
				Config.isPlay = true;
				btnPlayMusic.setBackgroundResource(R.drawable.button_play_music_on);
			}
			else {
				Config.player.pause();
				Config.isPlay = false;
				btnPlayMusic.setBackgroundResource(R.drawable.button_play_music_off);
			}
		default:
			break;
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returns true without inflating a menu, so no menu items are shown.
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		if (id == R.id.action_settings) {
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	void setMarginRelative(View view, int marLeft, int marTop, int marRight,
			int marButton) {
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view
				.getLayoutParams();
		params.setMargins(marLeft, marTop, marRight, marButton);
	}

	void setMarginLinearLayout(View view, int marLeft, int marTop,
			int marRight, int marButton) {
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view
				.getLayoutParams();
		params.setMargins(marLeft, marTop, marRight, marButton);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Music restarts only if the player left it on; an IllegalStateException from prepare on
		// an already prepared player is caught, and start still runs.
		if (Config.isPlay) {
			try {
				Config.player.prepare();
				Config.player.setLooping(true);
			} catch (IllegalStateException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			Config.player.start();
		}
	}

	@SuppressWarnings("deprecation")
	@SuppressLint("NewApi")
	void showInforDialog() {
		final AlertDialog alertDialog = new AlertDialog.Builder(MainActivity.this).create();
		alertDialog.setMessage(Html.fromHtml(getResources().getString(R.string.about_game)));
		alertDialog.setTitle("Giới Thiệu!");
		alertDialog.setButton("Đóng", new DialogInterface.OnClickListener() {
				
			@Override
			public void onClick(DialogInterface dialog, int which) {
				alertDialog.dismiss();
			}
		});
		alertDialog.show();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Pauses the shared player whenever this screen leaves the foreground, whatever
		// Config.isPlay says.
		Config.player.pause();
	}
	
	@Override
	public void onBackPressed() {
		// Sends the whole task to the background instead of finishing this activity, so Back does
		// not close the start screen.
		moveTaskToBack(true);
	}
	
	//// update hinh anh
	
	String setNameImage(int name) {

		// Pads to three digits: 7 gives "h007", 42 gives "h042", and 1231 stays "h1231" with no
		// padding.
		String tenhinh = "";
		if (name < 10)
			tenhinh = "h00" + name;
		else if (name >= 10 && name < 100)
			tenhinh = "h0" + name;
		else
			tenhinh = "h" + name;
		return tenhinh;
	}

	/**
	 * Blocks the calling thread on network and file I/O, so it is only called from the background
	 * tasks; failures are only logged, so callers cannot tell a failed download from a good one.
	 */
	void downFile(int number, String nameFile) {
		String pathFile = "data/data/" + getPackageName() + "/image/"
				+ nameFile;
		OutputStream output = null;
		try {
			URL url = null;
			// Numbers from 1231 up come from HOST_SERVER_1 and the rest from HOST_SERVER.
			// DownLoadFileAgain uses the same threshold, so change both together.
			if (number >= 1231)
				url = new URL(Config.HOST_SERVER_1 + nameFile);
			else
				url = new URL(Config.HOST_SERVER + nameFile);

			URLConnection connection = url.openConnection();
			connection.connect();
			InputStream input = new BufferedInputStream(url.openStream());
			byte data[] = new byte[1024];
			int count;
			output = new FileOutputStream(pathFile);
			while ((count = input.read(data)) > 0) {
				output.write(data, 0, count);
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
	 * Holds the first answer number to prefetch; the range covered runs from it through the four
	 * answers after it.
	 */
	class DownLoadAsyncTask extends AsyncTask<Void, Void, Void> {
		int numberFuture = 0;

		public DownLoadAsyncTask(int number) {
			numberFuture = number;
		}

		@Override
		protected Void doInBackground(Void... params) {
			String path = "data/data/" + getPackageName() + "/image";
			File dir = new File(path);
			if (!dir.exists())
				dir.mkdirs();
			// The folder is listed once, before any download, and that listing decides which of
			// the five files still need fetching.
			File[] files = dir.listFiles();
			File f = new File(dir.getPath() + "/"
					+ setNameImage(numberFuture) + ".jpg");
			if (!f.exists()) {
				downFile(numberFuture, setNameImage(numberFuture) + ".jpg");
			}

			String arrNameFile[] = new String[5];

			// For numberFuture 42 the names are h042.jpg through h046.jpg.
			for (int i = 0; i < 5; i++) {
				arrNameFile[i] = setNameImage(numberFuture + i) + ".jpg";
			}
			
			for (int i = 0; i < arrNameFile.length; i++) {
				int j = 0;
				for (j = 0; j < files.length; j++) {
					if (files[j].getName().equalsIgnoreCase(arrNameFile[i]))
						break;
				}
				// j only reaches files.length when no listed file matched the name, ignoring case.
				if (j == files.length)
					downFile(numberFuture + i,arrNameFile[i]);
			}
			return null;
		}
		
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			if (isCancelled())
			{
				AlertDialog dialog = new AlertDialog.Builder(MainActivity.this.getApplicationContext()).create();
				dialog.setMessage("Quá trình tải câu hỏi bị lỗi. Xin kiểm tra lại kết nối mạng internet để tiếp tục chơi");
				dialog.setTitle("Thông báo!");
				dialog.setButton("Đồng ý", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
			}
		}
	}

	/**
	 * Shown by DownLoadFileAgain when its download fails, asking the player to check the
	 * connection.
	 */
	void showDialogConnectFail() {
		final AlertDialog alertDialog = new AlertDialog.Builder(MainActivity.this).create();
		alertDialog.setTitle("Thông Báo!!");
		alertDialog.setMessage("Quá trình tải dữ liệu gặp sự cố\nXin vui lòng kiểm tra kết nối mạng internet");
		alertDialog.setButton("Đồng ý", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				alertDialog.dismiss();
			}
		});
		alertDialog.show();
	}
	
	/**
	 * Fetches one image, named in params[0], in the foreground of the user's attention: a
	 * non-cancelable progress dialog blocks the screen until it ends, then the game opens or an
	 * error shows.
	 */
	class DownLoadFileAgain extends AsyncTask<String, Void, Void> {
		int numCurrent = 0;
		ProgressDialog dialog;
		public DownLoadFileAgain(int num) {
			numCurrent = num;
		}

		@Override
		protected Void doInBackground(String... params) {
			String pathFile = "data/data/" + getPackageName() + "/image/"
					+ params[0];
			OutputStream output = null;
			try {
				URL url = null;
				// Uses the same 1231 threshold as downFile to choose the server.
				if (numCurrent >= 1231)
					url = new URL(Config.HOST_SERVER_1 + params[0]);
				else
					url = new URL(Config.HOST_SERVER + params[0]);
	
				URLConnection connection = url.openConnection();
				connection.connect();
				InputStream input = new BufferedInputStream(url.openStream());
				byte data[] = new byte[1024];
				int count;
				output = new FileOutputStream(pathFile);
				while ((count = input.read(data)) > 0) {
					output.write(data, 0, count);
				}
				output.flush();
				output.close();
				input.close();
			} catch (MalformedURLException e) {
				// Cancelling marks the task as failed, which onPostExecute later reads through
				// isCancelled.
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
			// Runs on the UI thread before doInBackground, so the dialog is up before the download
			// begins.
			dialog = new ProgressDialog(MainActivity.this);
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
			// Dismisses the progress dialog on both outcomes, since onCancelled also forwards
			// here.
			if (dialog.isShowing())
				dialog.dismiss();
			if (isCancelled())
				showDialogConnectFail();
			else 
			{
				// After a good download the answer number is read again from the table, the next
				// images are prefetched, and the game opens with this screen finished.
				CurrentWorkTable currentWork = new CurrentWorkTable(MainActivity.this);
				int num = currentWork.getCurrentWork().CurrentAnswer;
				new DownLoadAsyncTask(num).execute();
				Intent i= new Intent (MainActivity.this, PlayGameActivity.class);
				startActivity(i);
				finish();
			}
		}
	}
}
