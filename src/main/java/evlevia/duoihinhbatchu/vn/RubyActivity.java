/*
 * Shows the player's ruby count and lets them share the game or open its store page. onCreate
 * sizes views from Config.screenWidth and Config.screenHeight, which the splash screen fills in,
 * and reads the ruby total from CurrentWorkTable. A share tap checks a date saved in shared
 * preferences so the reward is granted once per calendar day. When the share is allowed it
 * launches the share screen, adds 50 rubies capped at 1000, and writes the total to the database
 * and to the labels of this screen and PlayGameActivity. onActivityResult then reports the outcome
 * with a toast.
 */
package evlevia.duoihinhbatchu.vn;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import alsanix.duoihinhbatchu.vn.common.Config;
import alsanix.duoihinhbatchu.vn.common.ISConnectInternet;
import alsanix.duoihinhbatchu.vn.database.CurrentWorkTable;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * activity click nut ruby o man hinh chinh
 */
public class RubyActivity extends Activity implements View.OnClickListener {
	/**
	 * Kept as a field so the share branch of onClick can refresh the count after the reward.
	 */
	TextView tvRuby;
	/**
	 * Request code passed to both startActivityForResult calls in ChiaSe; onActivityResult does
	 * not check it.
	 */
	int requestCode = 0;
	SharedPreferences preferences;
	/**
	 * True only between a passing once-per-day date check and the reward step of the same click;
	 * cleared in onCreate and after the reward is given.
	 */
	boolean isShare;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,  WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_ruby);
		// When music is enabled, the shared player is prepared and set to loop. A failed prepare
		// is only logged, and start is still called.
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
		// Each size is a fraction of the screen: the suffix over 480 for heights and over 320 for
		// widths. On a 720x1280 screen, height_60 = 1280*0.125 = 160 and width_120 = 720*0.375 =
		// 270.
		int height_60 = (int) Math.round(Config.screenHeight * 0.125);
		int height_20 = (int) Math.round(Config.screenHeight * 0.04166666666666666666666666666667);
		int height_35 = (int) Math.round(Config.screenHeight * 0.07291666666666666666666666666667);
		int width_120 = (int) Math.round(Config.screenWidth * 0.375);
		int width_45 = (int) Math.round(Config.screenWidth * 0.140625);
		int width_25 = (int) Math.round(Config.screenWidth * 0.078125);
		int width_30 = (int) Math.round(Config.screenWidth * 0.09375);
		int width_20 = (int) Math.round(Config.screenWidth * 0.0625);
		RelativeLayout relaLevel = (RelativeLayout)findViewById(R.id.relaRuby);
		tvRuby = (TextView)findViewById(R.id.tvRuby);
		TextView tvDerition = (TextView)findViewById(R.id.tvDerition);
		relaLevel.getLayoutParams().height = height_60;
		relaLevel.getLayoutParams().width = width_120;
		ImageButton imgeBack = (ImageButton)findViewById(R.id.imgBack);
		imgeBack.getLayoutParams().height = height_35;
		imgeBack.getLayoutParams().width = width_45;
		
		ImageButton imgeRuby = (ImageButton)findViewById(R.id.imgRuby);
		imgeRuby.getLayoutParams().height = height_20;
		imgeRuby.getLayoutParams().width = width_25;
		// Text sizes are set in raw pixels so they follow the same screen-relative scale as the
		// views.
		tvRuby.setTextSize(TypedValue.COMPLEX_UNIT_PX, width_30);
		tvDerition.setTextSize(TypedValue.COMPLEX_UNIT_PX, width_20);
		Button btnShare = (Button)findViewById(R.id.btnShareApp);
		Button btnRate = (Button)findViewById(R.id.btnRate);
		btnShare.setTextSize(TypedValue.COMPLEX_UNIT_PX, width_25);
		btnRate.setTextSize(TypedValue.COMPLEX_UNIT_PX, width_25);
		btnShare.setOnClickListener(this);
		btnRate.setOnClickListener(this);
		imgeBack.setOnClickListener(this);
		isShare=false;
		CurrentWorkTable currentWorkTable=new CurrentWorkTable(this);
		// The label starts from the ruby total stored in the current-work record.
		final int ruby=currentWorkTable.getCurrentWork().Ruby;
		tvRuby.setText(String.valueOf(ruby));
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imgBack:
			finish();
			break;

		case R.id.btnShareApp:
			if(ISConnectInternet.isConnectedInternet(this)==true){
				// The stored DAY, MONTH and YEAR hold the last day a share was rewarded; DAY 0
				// means no share has been rewarded yet.
				preferences = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE);
				int day = preferences.getInt("DAY", 0);
				int month = preferences.getInt("MONTH", 0);
				int year = preferences.getInt("YEAR", 0);
				Calendar calendar = Calendar.getInstance();
				Log.v("calendar",String.valueOf(calendar.get(Calendar.DAY_OF_MONTH)) + " "
								+ String.valueOf(calendar.get(Calendar.MONTH)));
				SharedPreferences.Editor editor = preferences.edit();
				// A share is allowed when nothing is stored, when today is a later day of the
				// stored month, when the month is later in the same year, or when the year is
				// later. Each allowed case stores today's date before setting isShare. MONTH is
				// zero-based as Calendar returns it. With a stored day of 5, a tap on day 6 of the
				// same month passes, while a second tap on day 6 matches no case and leaves
				// isShare false.
				if (day == 0) {
					editor.putInt("DAY",calendar.get(Calendar.DAY_OF_MONTH));
					editor.putInt("MONTH", calendar.get(Calendar.MONTH));
					editor.putInt("YEAR", calendar.get(Calendar.YEAR));
					editor.commit();
					isShare=true;
				} else if (month == calendar.get(Calendar.MONTH) && day < calendar.get(Calendar.DAY_OF_MONTH)) {
					editor.putInt("DAY",calendar.get(Calendar.DAY_OF_MONTH));
					editor.putInt("MONTH", calendar.get(Calendar.MONTH));
					editor.putInt("YEAR", calendar.get(Calendar.YEAR));
					editor.commit();
					isShare=true;
				}else if(month<calendar.get(Calendar.MONTH) && year == calendar.get(Calendar.YEAR)){
					editor.putInt("DAY", calendar.get(Calendar.DAY_OF_MONTH));
					editor.putInt("MONTH", calendar.get(Calendar.MONTH));
					editor.putInt("YEAR", calendar.get(Calendar.YEAR));
					editor.commit();
					isShare=true;
				}else if (year < calendar.get(Calendar.YEAR)) {
						editor.putInt("DAY",calendar.get(Calendar.DAY_OF_MONTH));
						editor.putInt("MONTH", calendar.get(Calendar.MONTH));
						editor.putInt("YEAR", calendar.get(Calendar.YEAR));
						editor.commit();
						isShare=true;
				}
			}else ISConnectInternet.showAlertInternet(this);
			// Offline taps leave isShare false. The connectivity recheck on the else branch stops
			// the once-a-day message from following the internet alert.
			if(isShare==true){
				Toast.makeText(this, "Xin chờ trong dây lát...", Toast.LENGTH_LONG).show();
				// The reward is applied right after the share screen is launched, not when it
				// returns. For example, 980 rubies become 1030, which is capped to 1000.
				ChiaSe();		
				CurrentWorkTable currentWorkTable=new CurrentWorkTable(this);
				int ruby=currentWorkTable.getCurrentWork().Ruby;
				ruby=ruby+50;
				if(ruby>=1000) ruby=1000;
				currentWorkTable.updateRuby(ruby);
				isShare=false;
				tvRuby.setText(String.valueOf(ruby));
				// PlayGameActivity's label is updated through its static field, so the game screen
				// shows the new total.
				PlayGameActivity.tvRuby.setText(String.valueOf(ruby));
			}else if(ISConnectInternet.isConnectedInternet(this)) showAlertDialog("Thông Báo!", "Chỉ cho phép một lần trong ngày");
			break;
		case R.id.btnRate:
			if(ISConnectInternet.isConnectedInternet(this)==true){
			// Opens the game's store page in whatever app handles the link.
			String urlToShare2 = "https://play.google.com/store/apps/details?id=evlevia.duoihinhbatchu.vn";
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setData(Uri.parse(urlToShare2));
            startActivity(i);
			}else ISConnectInternet.showAlertInternet(this);
			break;
		default:
			break;
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode,Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		CurrentWorkTable currentWorkTable=new CurrentWorkTable(this);
		// Runs when the share screen returns, whatever its result code. The reward is already
		// saved by then, so a total of exactly 1000 means the cap was reached.
		if(currentWorkTable.getCurrentWork().Ruby==1000) Toast.makeText(this, "Bạn đã có số ruby tối đa", Toast.LENGTH_LONG).show();
		else Toast.makeText(this, "Bạn đã được cộng 50 ruby", Toast.LENGTH_LONG).show();
	}
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}
	
	/**
	 * Finds every activity that accepts plain-text sends and keeps only those whose package name
	 * contains the Facebook app id. Each kept activity becomes an explicit intent carrying the
	 * store link.
	 */
	public void ChiaSe() {
		String urlToShare2 = "https://play.google.com/store/apps/details?id=evlevia.duoihinhbatchu.vn";
		List<Intent> targetShareIntents = new ArrayList<Intent>();
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        List<ResolveInfo> resInfos = getPackageManager().queryIntentActivities(shareIntent, 0);
        if (!resInfos.isEmpty()) {
    
            for (ResolveInfo resInfo : resInfos) {
                String packageName = resInfo.activityInfo.packageName;
                Log.i("Package Name", packageName);
                if (packageName.contains("com.facebook.katana")) {
                    Intent intent2 = new Intent();
                    intent2.setType("text/plain");
                    intent2.setComponent(new ComponentName(packageName, resInfo.activityInfo.name));
                    intent2.setAction(Intent.ACTION_SEND);
                    intent2.putExtra(Intent.EXTRA_TEXT,urlToShare2);
                    intent2.setPackage(packageName);
                    targetShareIntents.add(intent2);
                }
            }
            // The first matching intent becomes the chooser's main target and the rest are added
            // as extra choices. With no match, the web sharer page is opened instead. When no app
            // accepts plain-text sends at all, nothing is started.
            if (!targetShareIntents.isEmpty()) {
                System.out.println("Have Intent");
                Intent chooserIntent = Intent.createChooser(targetShareIntents.remove(0), "Chia Sẻ Game");
                chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, targetShareIntents.toArray(new Parcelable[] {}));
                startActivityForResult(chooserIntent, requestCode);
            } else {
                String sharerUrl = "https://www.facebook.com/sharer/sharer.php?u="+urlToShare2;
                
                Intent intent2 = new Intent(Intent.ACTION_VIEW, Uri.parse(sharerUrl));
                startActivityForResult(intent2, requestCode);
            }
        }
	}
	
	/**
	 * Shows a simple alert whose single button closes it.
	 */
	void showAlertDialog(String tilte, String message) {
		final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
		alertDialog.setTitle(tilte);
		alertDialog.setMessage(message);
		alertDialog.setButton("Đồng ý",new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						alertDialog.dismiss();
					}
				});
		alertDialog.show();
	}

}
