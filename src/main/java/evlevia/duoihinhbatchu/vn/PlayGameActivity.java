/*
 * Runs one round of a picture-guessing word game: it shows a question image, fourteen shuffled
 * letter buttons and a row of answer slots, then checks the letters the player moves into the
 * slots against the stored answer. onCreate sizes every view from the screen dimensions in Config
 * and wires the click handlers. getData then builds the letters, restores any hints saved in
 * CurrentWork and loads the image from local storage or the server. Button and slot handlers move
 * letters back and forth while numberChartUser counts filled slots, and getAnswerUser judges the
 * answer once that count reaches the answer length. Hints cost 20 ruby, are appended to the
 * suggest string and saved through CurrentWorkTable, while a background task downloads the current
 * image and prefetches the next ones into the app's image folder.
 */
package evlevia.duoihinhbatchu.vn;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import alsanix.duoihinhbatchu.vn.common.Config;
import alsanix.duoihinhbatchu.vn.common.ISConnectInternet;
import alsanix.duoihinhbatchu.vn.database.CurrentWorkTable;

import evlevia.duoihinhbatchu.vn.model.ButtonAnswer;
import evlevia.duoihinhbatchu.vn.model.CurrentWork;
import evlevia.duoihinhbatchu.vn.model.TextViewAnswer;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.startapp.android.publish.StartAppAd;
import com.startapp.android.publish.StartAppSDK;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Listens to its own clicks for the top-bar controls and to the answer-slot animation, so it can
 * lock the back button while the slots animate.
 */
public class PlayGameActivity extends Activity implements OnClickListener,
        AnimationListener {
    /**
     * Letter buttons in layout order: index i holds the button whose Position is i + 1, filled by
     * initButtonAnswer.
     */
    private ArrayList<ButtonAnswer> arButtonAnswers = new ArrayList<ButtonAnswer>();
    /**
     * Answer slots, also indexed from 0 with Position i + 1; only the first slots, up to the
     * answer length, are made visible.
     */
    private ArrayList<TextViewAnswer> arTextViewAnswers = new ArrayList<TextViewAnswer>();
    ImageButton imgeBack;
    private ImageView imgeAnswer;
    private TextView tvLevel;
    /**
     * Static, so the ruby count label can be reached without a reference to this activity; each
     * onCreate assigns it again.
     */
    public static TextView tvRuby = null;
    private ProgressBar progressBar;

    /**
     * Answer split on underscores, one entry per slot; suggestAnswer reads the next hinted letter
     * from here by index.
     */
    private String[] arrAnswerSystem;
    /**
     * Letters in the visible slots, joined with underscores so they can be compared directly with
     * answer.
     */
    private String answerUser;

    /**
     * Number of filled slots, hinted ones included; button clicks raise it, slot clicks lower it
     * and loadSuggest sets it to the hint count.
     */
    private int numberChartUser;
    /**
     * Count of letters in the answer: for single-letter parts such as "C_A_T", length 5 minus 5 /
     * 2 gives 3.
     */
    private int lengthAnswer;

    /**
     * Underscore-separated answer letters; it stays empty when Config.question is missing, which
     * skips the whole round setup in getData.
     */
    private String answer = "";
    /**
     * Letters already revealed by hints, in the same underscore format as answer and built in
     * answer order.
     */
    private String suggest = "";

    /**
     * Holds one letter per answer button after shuffling. Its length of 14 must equal the button
     * count.
     */
    private String[] arrAnswerRandom = new String[14];

    /**
     * True once every slot is filled; while it is set, letter buttons ignore clicks, and clearing
     * a slot sets it back to false.
     */
    private boolean isComplete = false;

    AdView ad;
    private StartAppAd startAppAd;  //Quang cao

    @SuppressWarnings("deprecation")
    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_playgame);

        // Each size is a fixed fraction of the screen height, so the layout scales with the
        // device; for example, a 960-pixel height gives hight_45 = round(960 * 0.09375) = 90
        // pixels.
        int hight_45 = (int) Math.round(Config.screenHeight * 0.09375);
        int hight_180 = (int) Math.round(Config.screenHeight * 0.375);
        int hight_10 = (int) Math.round(Config.screenHeight * 0.016666666666666666);

        // Widths scale the same way from the screen width; a 640-pixel width gives width_80 =
        // round(640 * 0.25) = 160.
        int width_80 = (int) Math.round(Config.screenWidth * 0.25);
        int width_25 = (int) Math.round(Config.screenWidth * 0.078125);

        int hight_35 = (int) Math.round(Config.screenHeight * 0.07291666666666667);
        int width_45 = (int) Math.round(Config.screenWidth * 0.140625);
        int hight_5 = (int) Math.round(Config.screenHeight * 0.010416666666666666);

        int hight_20 = (int) Math.round(Config.screenHeight * 0.041666666666666664);
        int width_18 = (int) Math.round(Config.screenWidth * 0.05625);

        // ID CUA CAC RelativeLayout
        RelativeLayout relaTop = (RelativeLayout) findViewById(R.id.relativeTop);
        RelativeLayout relaCenter = (RelativeLayout) findViewById(R.id.relaCenter);
        RelativeLayout relaLevel = (RelativeLayout) findViewById(R.id.relaLevel);
        RelativeLayout relaRuby = (RelativeLayout) findViewById(R.id.relaRuby);

        // ID CUA CAC LinearLayout
        LinearLayout layout = (LinearLayout) findViewById(R.id.linearMain);

        RelativeLayout relatiImageAnswer = (RelativeLayout) findViewById(R.id.relaImageAnswer);
        LinearLayout linear_Textview_Answer1 = (LinearLayout) findViewById(R.id.linear_Textview_Answer1);
        LinearLayout linear_Textview_Answer2 = (LinearLayout) findViewById(R.id.linear_Textview_Answer2);
        LinearLayout linear_Button_Answer1 = (LinearLayout) findViewById(R.id.linear_Button_Answer1);
        LinearLayout linear_Button_Answer2 = (LinearLayout) findViewById(R.id.linear_Button_Answer2);

        LinearLayout layout1 = (LinearLayout) findViewById(R.id.linearBottom);

        ImageButton imgeShareFace = (ImageButton) findViewById(R.id.imgeShareFaceBook);
        ImageButton imgeSuggest = (ImageButton) findViewById(R.id.imgSuggest);
        ImageButton imgeRuby = (ImageButton) findViewById(R.id.imgRuby);

        imgeBack = (ImageButton) findViewById(R.id.imgBack);
        imgeAnswer = (ImageView) findViewById(R.id.imgAnswer);
        tvLevel = (TextView) findViewById(R.id.tvLevel);
        tvRuby = (TextView) findViewById(R.id.tvRuby);
        progressBar = (ProgressBar) findViewById(R.id.proLoading);

        // Both lists must be filled before sizing, since setSizeTextViewButtonAnswer walks them by
        // the same index. They must also be filled before the click wiring below, which attaches
        // one listener per list entry.
        initButtonAnswer();
        initTextviewAnswer();
        setSizeTextViewButtonAnswer();

        relaLevel.getLayoutParams().height = hight_45;
        relaLevel.getLayoutParams().width = width_80;

        relaRuby.getLayoutParams().height = hight_35;
        relaRuby.getLayoutParams().width = width_80;

        imgeBack.getLayoutParams().height = hight_35;
        imgeBack.getLayoutParams().width = width_45;

        imgeShareFace.getLayoutParams().height = hight_35;
        imgeShareFace.getLayoutParams().width = hight_35;

        imgeSuggest.getLayoutParams().height = hight_35;
        imgeSuggest.getLayoutParams().width = hight_35;

        imgeRuby.getLayoutParams().height = hight_20;
        imgeRuby.getLayoutParams().width = width_25;

        imgeAnswer.getLayoutParams().height = hight_180;

        // Text sizes are given in raw pixels taken from the scaled widths, so the labels grow with
        // the screen rather than with the font setting.
        tvLevel.setTextSize(TypedValue.COMPLEX_UNIT_PX, width_25);
        tvRuby.setTextSize(TypedValue.COMPLEX_UNIT_PX, width_18);

        relaTop.setPadding(hight_5, hight_5, hight_5, hight_5);
        relaRuby.setPadding(hight_5, hight_5, hight_5, hight_5);

        // setMarginRelative casts to RelativeLayout.LayoutParams, so relaCenter must sit inside a
        // RelativeLayout. The calls to setMarginLinear likewise need a LinearLayout parent, or the
        // cast throws ClassCastException.
        setMarginRelative(relaCenter, hight_5, 0, hight_5, 0);

        setMarginLinear(relatiImageAnswer, hight_10, 0, hight_10, 0);
        setMarginLinear(linear_Textview_Answer1, 0, hight_10, 0, 0);
        setMarginLinear(linear_Textview_Answer2, 0, hight_10, 0, 0);
        setMarginLinear(linear_Button_Answer1, 0, hight_10, 0, 0);
        setMarginLinear(linear_Button_Answer2, 0, hight_10, 0, hight_10);

        imgeBack.setOnClickListener(this);
        imgeShareFace.setOnClickListener(this);
        imgeSuggest.setOnClickListener(this);
        imgeRuby.setOnClickListener(this);
        relaRuby.setOnClickListener(this);
        buttonOnClickEvent();
        textViewOnClickEvent();
        
        ad = (AdView) findViewById(R.id.adView);
        // The emulator is registered as a test device, so ad requests made from it are served as
        // test ads.
        AdRequest adRequest = new AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR).build();
        ad.loadAd(adRequest);
        
        // Reset before getData, which may raise the count to the number of restored hints through
        // loadSuggest.
        numberChartUser = 0;
        isComplete = false;
		getData();
		
		//Quang cao
		StartAppSDK.init(this, "YOUR_DEV_ID", "YOUR_APP_ID", false);
		startAppAd = new StartAppAd(this);    
					

		// The theme is loaded from the bundled asset each time the screen opens. reset returns the
		// shared player to its idle state so a new data source can be set, and the descriptor's
		// offset and length select just that file inside the package.
		if(Config.isPlay){
			try {
			 	Config.player.reset();
				AssetFileDescriptor afd = getAssets().openFd("theme_song.mp3");
				Config.player.setDataSource(afd.getFileDescriptor(),
				                             afd.getStartOffset(), afd.getLength());
				afd.close();
				Config.player.prepare();
				Config.player.setLooping(true);
				Config.player.start();

			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		
		// The question number stored in the database, not Config.question, decides which images
		// the background task fetches.
		int current;
		CurrentWorkTable currentWorkTable = new CurrentWorkTable(this);
		current = currentWorkTable.getCurrentWork().CurrentAnswer;
		new DownLoadAsyncTask(current).execute();
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgBack:
                // Going back starts MainActivity and finishes this screen, so it is not left on
                // the back stack.
                Intent intent = new Intent(PlayGameActivity.this, MainActivity.class);
                startActivity(intent);
                finish();
                break;
            case R.id.relaRuby:
            	Intent in = new Intent(PlayGameActivity.this, RubyActivity.class);
    			startActivity(in);
            	break;
            case R.id.imgeShareFaceBook:
                // Sharing needs a connection. The screenshot is written to a fixed file on
                // external storage, and that same path is passed as the stream to the share
                // chooser.
                boolean iscon = ISConnectInternet.isConnectedInternet(this);
    		    if (iscon) {
    		    	Bitmap bitmap = takeScreenshot();
    	        	saveBitmap(bitmap);
    	        	Intent shareIntent = new Intent();  
    	        	shareIntent.setAction(Intent.ACTION_SEND);  
    	        	shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File("/sdcard/" + getPackageName() + "/screen.png")));
    	        	shareIntent.setType("image/*");  
    	        	startActivity(Intent.createChooser(shareIntent, "Hỏi bạn bè.."));  
    	        	
    			} else {
    				ISConnectInternet.showAlertInternet(PlayGameActivity.this);
    			}
                
                break;
            case R.id.imgSuggest:
            	// The ruby balance is read from the database each time the hint button is pressed.
            	final AlertDialog al = new AlertDialog.Builder(this).create();
    			CurrentWorkTable currentWorkTable = new CurrentWorkTable(PlayGameActivity.this);
    			int rubyy = currentWorkTable.getCurrentWork().Ruby;
    			al.setTitle("Thông báo");
    			// A hint costs 20 ruby; with exactly 20 the player can still buy one, leaving 0.
    			if(rubyy >= 20){
                	al.setMessage("Mở ô chữ bạn sẽ bị trừ đi 20 ruby");
        			al.setButton("Hủy",new  DialogInterface.OnClickListener() {
        				@Override
        				public void onClick(DialogInterface dialog, int which) {
        					al.dismiss();
        				}
        			});
        			al.setButton2("Đồng ý", new DialogInterface.OnClickListener() {
        				@Override
        				public void onClick(DialogInterface dialog, int which) {
        					CurrentWorkTable currentWorkTable = new CurrentWorkTable(PlayGameActivity.this);
    						// The balance is read again at confirm time, and the reduced value is
    						// written back before the hint is shown; the label is then refreshed
    						// from the database so it shows the stored amount.
    						int ruby = currentWorkTable.getCurrentWork().Ruby - 20;
    						currentWorkTable.updateRuby(ruby);
        					suggestAnswer();

        					al.dismiss();
        					
        					tvRuby.setText(String.valueOf(currentWorkTable.getCurrentWork().Ruby));
        				}
        			});
            	}else{
            		// With fewer than 20 ruby no hint is given; the dialog only offers to open
            		// RubyActivity.
            		al.setMessage("Số ruby của không đủ để mở ô chữ\nChia sẻ ứng dụng để nhận 50 ruby mỗi ngày ");

					al.setButton("Hủy",new  DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            al.dismiss();
                        }
                    });

					al.setButton2("Chia sẻ", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = new Intent(PlayGameActivity.this, RubyActivity.class);
                            startActivity(intent);
                        }
                    });
            	}
                al.show();
                break;
            case R.id.imgRuby:
            	Intent intent1 = new Intent(PlayGameActivity.this, RubyActivity.class);
    			startActivity(intent1);
            	
            	break;
        }
    }
    
    void getData(){
    	// Without a question the answer stays empty, and only the level and ruby labels below are
    	// filled.
    	if(Config.question != null){
    		answer = Config.question.AnswerSystem;
        	if(answer != null && !answer.equals(""))
        		createAnswerRandom();
    	}
    	
    	
    	// Config.currentWork must already be set, since its fields are read here without a null
    	// check.
    	tvLevel.setText(String.valueOf(Config.currentWork.CurrentAnswer));
    	tvRuby.setText(String.valueOf(Config.currentWork.Ruby));

    	if (!answer.equals("")) {
			lengthAnswer = answer.length() - answer.length() / 2;

			CurrentWork c = Config.currentWork;
			if (c != null) {
				// A saved hint string is restored only if it is non-empty and is not the literal
				// text "null".
				if (c.CharSuggest != null && !c.CharSuggest.equalsIgnoreCase("null")
						&& !c.CharSuggest.equals("")) {
					Log.v("11111111", c.CharSuggest);
					suggest = c.CharSuggest;
					// The buttons must already carry their shuffled letters from
					// createAnswerRandom, because loadSuggest places revealed letters by matching
					// button text.
					setDefaultValues();
					loadSuggest();
				}
			}
			
			// Question numbers are zero-padded to three digits for file names: 7 gives h007, 42
			// gives h042, 123 gives h123 and 1231 stays h1231.
			int nm = Config.question.NumberQuestion;
			String name = null;
			if (nm < 10) {
	            name = "h00" + nm;
	        } else if (nm >= 10 && nm < 100) {
	            name = "h0" + nm;
	        } else
	            name = "h" + nm;

			// Images are cached as hNNN.jpg in the app's image folder, the same path
			// DownLoadAsyncTask writes to. If the file is missing, onError falls back to the
			// server.
			String path = "data/data/" + getPackageName() + "/image/" + name + ".jpg";
			Picasso.with(PlayGameActivity.this)
				   .load(new File(path))
				   .into(imgeAnswer,new Callback() {

					@Override
					public void onSuccess() {
						progressBar.setVisibility(View.GONE);
					}

					@Override
					public void onError() {
						// The local file failed to load, so the same name is requested from the
						// server instead.
						int num = Config.question.NumberQuestion;
						String nm;
						if (num < 10) {
							nm = "h00" + num;
						} else if (num >= 10 && num < 100) {
							nm = "h0" + num;
						} else
							nm = "h" + num;
						
						Log.v("sssssssssssss", nm + " ");
						String hostServer = null;
						// Questions numbered 1231 and up are fetched from HOST_SERVER_1, the rest
						// from HOST_SERVER. downFile uses the same split, and the two must agree.
						if(num >=1231){
							hostServer = Config.HOST_SERVER_1;
						}else{
							hostServer = Config.HOST_SERVER;
						}
						Log.v("sssssssssssss", hostServer + nm + ".jpg");
						Picasso.with(PlayGameActivity.this.getApplicationContext())
			  		     		.load(hostServer + nm + ".jpg")
			  		     		.into(imgeAnswer,new Callback() {

									@Override
									public void onSuccess() {
										progressBar.setVisibility(View.GONE);
									}

									@Override
									public void onError() {
										// The progress bar is hidden whether or not the fallback
										// succeeds; the connection alert appears only when the
										// device is offline.
										progressBar.setVisibility(View.GONE);
										boolean iscon = ISConnectInternet.isConnectedInternet(PlayGameActivity.this);
										if (!iscon) {
											ISConnectInternet.showAlertInternet(PlayGameActivity.this);
											
										}
									}
						});
					}
		   });
		}
    }

    /*
     * Tao ket qua ngau nhien
     */
    @SuppressLint("NewApi")
    void createAnswerRandom() {
        // Each underscore-separated part becomes one letter button, and the rest of the 14 buttons
        // are padded with random letters.
        arrAnswerSystem = answer.split("_");
        int lenghth = arrAnswerSystem.length;
        // The answer must have at most 14 parts, since arrTemp is sized to the button count and
        // the copy loop writes one part per entry.
        String[] arrTemp = new String[arrAnswerRandom.length];

        int i, ascii;
        for (i = 0; i < arrAnswerSystem.length; i++) {
            arrTemp[i] = arrAnswerSystem[i];
        }

        Random random = new Random();
        for (i = lenghth; i < arrTemp.length; i++) {
            // nextInt(26) + 65 spans codes 65 to 90, the uppercase letters A to Z; for example,
            // nextInt returning 2 gives 67, which is 'C'.
            ascii = random.nextInt(26) + 65;
            Log.v("ascii", ascii + "");
            arrTemp[i] = String.valueOf((char) ascii);
        }

        // Sap xep
        int value;
        ArrayList<Integer> numbers = new ArrayList<Integer>();

        int count = 0;
        Random rd = new Random();

        // Each source letter, taken in order, goes to a random target index not yet used, so every
        // letter lands exactly once. Picks that hit a used index are retried, so the loop runs
        // until all 14 indexes are taken.
        while (count != arrAnswerRandom.length) {
            value = rd.nextInt(arrTemp.length);

            if (!(numbers.contains(value))) {
                numbers.add(value);
                arrAnswerRandom[value] = arrTemp[count];
                count++;
            }
            Log.v("dđ", "dddddddđ");
        }

        // Buttons get their letters first, and then as many slots are shown as the answer has
        // parts.
        setTextButton();
        setVisibleTextView(lenghth);

    }

    /*
     * hien thi textview
     */
    void setVisibleTextView(int length) {
        // Shows the first length slots; the rest stay GONE as set in initTextviewAnswer.
        for (int i = 0; i < length; i++) {
            arTextViewAnswers.get(i).tvAnswer.setVisibility(View.VISIBLE);
        }
    }

    /*
     * Hien thi cac chu len cac button
     */
    void setTextButton() {
        // Button i shows arrAnswerRandom[i], so the random placement decides which button carries
        // each answer letter.
        for (int i = 0; i < arButtonAnswers.size(); i++) {
            arButtonAnswers.get(i).btnAnswer.setText(arrAnswerRandom[i]);
        }
    }

    /*
     * Lay gia tri tra loi cua ng dung
     */
    void getAnswerUser() {
        // Called after every letter placed by a button. The count includes hinted slots, because
        // loadSuggest set it to their number.
        numberChartUser++;

        if (numberChartUser == lengthAnswer) {
            // Reads the first lengthAnswer slots in order, so slots C, A and T give "C_A_T", which
            // is then matched against answer ignoring case.
            answerUser = arTextViewAnswers.get(0).tvAnswer.getText().toString();

            for (int i = 1; i < lengthAnswer; i++) {
                answerUser += "_" + arTextViewAnswers.get(i).tvAnswer.getText().toString();
            }

            // Set for both right and wrong answers, so the buttons stay locked until a slot is
            // cleared.
            isComplete = true;
            if (answer.equalsIgnoreCase(answerUser)) {
            	if(Config.isPlay){
            		MediaPlayer mpmp = MediaPlayer.create(PlayGameActivity.this, R.raw.win);
                    mpmp.start();
            	}
                animTextView();
                // The 800 ms delay lets the win animation play before CompleteActivity opens. The
                // task cancels its timer after its single run and then deletes the cached image of
                // the solved question.
                final Timer timer = new Timer();
                TimerTask timerTask = new TimerTask() {
                    @Override
                    public void run() {
                        Intent intent = new Intent(PlayGameActivity.this, CompleteActivity.class);
                        startActivity(intent);
                        finish();
                        timer.cancel();
                        deleteFile();
                    }
                };
                timer.schedule(timerTask, 800);
              
            } else {
                Toast.makeText(this, "Bạn trả lời sai rồi", Toast.LENGTH_LONG).show();
                if (Config.isPlay) {
                	MediaPlayer mpmp = MediaPlayer.create(PlayGameActivity.this, R.raw.over);
                    mpmp.start();
				}
                // Only slots after the hinted ones turn red: with two hints, index 2 onward is
                // marked, and onAnimationEnd later sets the same range back to white.
                String[] data = new String[0];
                int i = 0;
                if (!suggest.equals("")) {
					data = suggest.split("_");
				}
                
                for (i = data.length; i < arTextViewAnswers.size(); i++) {
                	arTextViewAnswers.get(i).tvAnswer.setTextColor(Color.RED);
				}
                
                animTextView();

            }
        } else {
            isComplete = false;
        }

    }

    void deleteFile() {
    	// Removes the solved question's cached image using the same hNNN.jpg naming as getData and
    	// setNameImage; a missing file is ignored.
    	int num = Config.question.NumberQuestion;
		String nm;
		if (num < 10) {
			nm = "h00" + num;
		} else if (num >= 10 && num < 100) {
			nm = "h0" + num;
		} else
			nm = "h" + num;
		
		String path = "data/data/" + getPackageName() + "/image/" + nm + ".jpg";
        File f = new File(path);
        if (f.exists()) {
        	f.delete();
		}
    }

    void animTextView() {
        // One shared animation runs on all 14 slots, hidden ones included, and this activity
        // receives its start and end callbacks.
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.anim);
        animation.setAnimationListener(this);

        for (int i = 0; i < arTextViewAnswers.size(); i++) {
            arTextViewAnswers.get(i).tvAnswer.startAnimation(animation);
        }

    }

    /*
     * Tra ve gia tri mac dinh
     */
    void setDefaultValues() {
        int i;
        // Clears every slot and shows every button. Text colours are not touched here, and
        // numberChartUser is left for loadSuggest to set.
        for (i = 0; i < arTextViewAnswers.size(); i++) {
            arTextViewAnswers.get(i).tvAnswer.setText("");
            arTextViewAnswers.get(i).tvAnswer.setEnabled(true);
            // Chi so luu ben Button
            arTextViewAnswers.get(i).savePosition = -1;
            arTextViewAnswers.get(i).isChoose = false;
        }

        for (i = 0; i < arButtonAnswers.size(); i++) {
            arButtonAnswers.get(i).isChoose = false;
            arButtonAnswers.get(i).savePosition = -1;
            arButtonAnswers.get(i).btnAnswer.setVisibility(View.VISIBLE);
            arButtonAnswers.get(i).btnAnswer.setEnabled(true);
        }
    }

    /*
     * Hien thi goi y
     */
    int loadSuggest() {
        // An empty suggest still splits into one empty part, so the emptiness check below is what
        // makes the result 0 rather than 1.
        String[] data = suggest.split("_");
        Log.v("data222233", suggest + " " + data.length);
        if (!suggest.equals("")) {
            Log.v("data222233", suggest + " " + data.length);

            int i, j;
            // Hint i goes into slot i, taken from the first unused button showing that letter;
            // with duplicate letters each hint claims a different button, because used buttons are
            // skipped.
            for (i = 0; i < data.length; i++) {
                for (j = 0; j < arButtonAnswers.size(); j++) {
                    ButtonAnswer buttonAnswer = arButtonAnswers.get(j);

                    // Tim button co chu trung va chua chon
                    if (data[i].equalsIgnoreCase(buttonAnswer.btnAnswer.getText().toString())
                            && !buttonAnswer.isChoose) {
                        TextViewAnswer textViewAnswer = arTextViewAnswers.get(i);
                        if (!textViewAnswer.isChoose) {
                            textViewAnswer.isChoose = true;
                            textViewAnswer.savePosition = buttonAnswer.Position;
                            textViewAnswer.tvAnswer.setText(buttonAnswer.btnAnswer.getText()
                                    .toString());
                            // Hinted slots are cyan and disabled, so slot clicks cannot remove
                            // them.
                            textViewAnswer.tvAnswer.setTextColor(Color.CYAN);
                            textViewAnswer.tvAnswer.setEnabled(false);

                            buttonAnswer.btnAnswer.setVisibility(View.INVISIBLE);
                            buttonAnswer.isChoose = true;
                            buttonAnswer.savePosition = buttonAnswer.Position;
                            break;
                        }

                    }
                }
            }

            // After the hints are restored, the filled count equals the hint count, because
            // setDefaultValues cleared every other slot first.
            numberChartUser = data.length;
            return data.length;
        } else {
            return 0;
        }

    }

    @SuppressLint("ResourceAsColor")
    void suggestAnswer() {
        // Letters the player placed are discarded: the board is reset, only the hints are
        // reloaded, and then one more letter is revealed.
        isComplete = false;
        // Tra ve gia tri cho cac Button && Text View
        setDefaultValues();
        int star = loadSuggest();
        // A new letter is added only while there are fewer hints than answer letters. With answer
        // "C_A_T" and suggest "C", star is 1, so arrAnswerSystem[1] = "A" extends suggest to
        // "C_A".
        if (star < answer.length() - (answer.length() / 2)) {

            String str = arrAnswerSystem[star];
            if (star == 0) {
                suggest = str;
            } else {
                suggest += "_" + str;
            }
            // Reloaded from scratch so the new last hint claims its button; the full hint string
            // is then saved through CurrentWorkTable.
            loadSuggest();
            CurrentWorkTable currentWorkTable = new CurrentWorkTable(PlayGameActivity.this);
			currentWorkTable.updateSuggest(suggest);
        }
        // When the hints cover the whole answer, the round is won directly without going through
        // getAnswerUser, and on this path the activity is not finished.
        if (answer.equalsIgnoreCase(suggest)) {
        	if(Config.isPlay){
        		MediaPlayer mpmp = MediaPlayer.create(PlayGameActivity.this, R.raw.win);
                mpmp.start();
        	}
            animTextView();
            Intent i = new Intent(PlayGameActivity.this, CompleteActivity.class);
            startActivity(i);
            deleteFile();
        }

    }

    public Bitmap takeScreenshot() {    
        // Turning the drawing cache off and then on discards any earlier cache, so the returned
        // bitmap is a fresh capture of the current screen.
        View rootView = findViewById(R.id.relativeMainScreen).getRootView();  
        rootView.setDrawingCacheEnabled(false);
        rootView.setDrawingCacheEnabled(true);   
        return rootView.getDrawingCache();  
    } 

    public void saveBitmap(Bitmap bitmap) {
    	// Writes to a fixed file, so each share overwrites the previous screenshot; the share
    	// branch of onClick reads from this same path.
    	File dir = new File("/sdcard/" + getPackageName());
    	if(!dir.exists())
    		dir.mkdirs();
    	
    	File imagePath = new File(dir.getPath() + "/screen.png");
    	
		try {
			FileOutputStream fos = new FileOutputStream(imagePath);
	    	bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);  
	    	fos.flush();  
	    	fos.close();  
		} catch (FileNotFoundException e) {
			Log.e("GREC", e.getMessage(), e);
		}catch (IOException e) {
			Log.e("GREC", e.getMessage(), e);
		}
        
        
    }

    void buttonOnClickEvent() {
        for (int i = 0; i < arButtonAnswers.size(); i++) {
            final ButtonAnswer buttonAnswer = arButtonAnswers.get(i);
            arButtonAnswers.get(i).btnAnswer.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // A button click fills the first empty slot from the left; hinted slots are
                    // already marked chosen, so they are skipped.
                    if (!isComplete) {
                        for (int j = 0; j < arTextViewAnswers.size(); j++) {
                            TextViewAnswer tAnswer = arTextViewAnswers.get(j);
                            // Neu textview ko chon
                            if (!tAnswer.isChoose) {
                                tAnswer.isChoose = true;
                                tAnswer.tvAnswer.setText(buttonAnswer.btnAnswer.getText());

                                buttonAnswer.isChoose = true;
                                buttonAnswer.btnAnswer.setVisibility(View.INVISIBLE);

                                // Both sides record the button's Position, which is how a slot
                                // click later finds the button to restore.
                                buttonAnswer.savePosition = buttonAnswer.Position;
                                tAnswer.savePosition = buttonAnswer.Position;
                                getAnswerUser();
                                break;
                            }

                        }
                    }
                }
            });
        }
    }

    /*
     * Xu ly su kien textview
     */
    void textViewOnClickEvent() {
        for (int i = 0; i < arTextViewAnswers.size(); i++) {
            final TextViewAnswer textViewAnswer = arTextViewAnswers.get(i);
            textViewAnswer.tvAnswer.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Matches the slot to its button by the shared Position. An empty slot has
                    // isChoose false and matches nothing, so clicking it does nothing.
                    ButtonAnswer answer;
                    TextViewAnswer tvAnswer = textViewAnswer;
                    for (int j = 0; j < arButtonAnswers.size(); j++) {
                        answer = arButtonAnswers.get(j);
                        if (tvAnswer.isChoose && answer.isChoose
                                && answer.savePosition != -1
                                && tvAnswer.savePosition == answer.savePosition) {
                            // Hien thi Button
                            answer.btnAnswer.setVisibility(View.VISIBLE);
                            answer.isChoose = false;
                            // Xoa chi so
                            answer.savePosition = -1;

                            tvAnswer.isChoose = false;
                            tvAnswer.savePosition = -1;
                            tvAnswer.tvAnswer.setText("");
                            // One fewer filled slot, and the board is unlocked for new letters.
                            numberChartUser--;
                            isComplete = false;
                            break;
                        }
                    }
                }
            });
        }
    }

    /*
     * Set size cho TextView Button va Khaong cach
     */
    void setSizeTextViewButtonAnswer() {
        int width_30 = (int) Math.round(Config.screenWidth * 0.09375);  // 30
        int width_25 = (int) Math.round(Config.screenWidth * 0.078125); // 25
        // Buttons are sized from the screen width; for example, a 640-pixel width gives width_30 =
        // round(640 * 0.09375) = 60 for each square button.
        int width_20 = (int) Math.round(Config.screenWidth * 0.0625);
        int width_15 = (int) Math.round(Config.screenWidth * 0.046875);
        int width_10 = (int) Math.round(Config.screenWidth * 0.03125);

        for (int i = 0; i < arButtonAnswers.size(); i++) {
            ButtonAnswer buttonAnswer = arButtonAnswers.get(i);
            // Both lists are walked by the same index, so they must have equal sizes.
            TextViewAnswer textViewAnswer = arTextViewAnswers.get(i);

            buttonAnswer.btnAnswer.getLayoutParams().height = width_30;
            buttonAnswer.btnAnswer.getLayoutParams().width = width_30;
            buttonAnswer.btnAnswer.setTextSize(TypedValue.COMPLEX_UNIT_PX, width_20);

            textViewAnswer.tvAnswer.getLayoutParams().height = width_25;
            textViewAnswer.tvAnswer.getLayoutParams().width = width_25;
            textViewAnswer.tvAnswer.setTextSize(TypedValue.COMPLEX_UNIT_PX, width_15);

            // Indexes 0 and 7 get no left margin, since they start the two groups of seven.
            if (i > 0 && i != 7) {
                setMarginLinear(buttonAnswer.btnAnswer, width_10, 0, 0, 0);
                setMarginLinear(textViewAnswer.tvAnswer, width_10, 0, 0, 0);
            }

        }

    }

    /*
     * Thiet lap Margin cho RelativeLayout
     */
    void setMarginRelative(View view, int left, int top, int right, int bottom) {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view.getLayoutParams();
        // Margins are changed on the view's existing params object; this takes effect here because
        // it runs in onCreate, before the first layout pass.
        params.setMargins(left, top, right, bottom);
    }

    /*
     * Thiet lap Margin cho LinearLayout
     */
    void setMarginLinear(View view, int left, int top, int right, int bottom) {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view.getLayoutParams();
        params.setMargins(left, top, right, bottom);
    }

    /*
     * Khoi Tao ButtonAnswer
     */
    void initButtonAnswer() {
        // Doc tat ca cac button
        Button btnAnswer1 = (Button) findViewById(R.id.btnAnswer1);
        Button btnAnswer2 = (Button) findViewById(R.id.btnAnswer2);
        Button btnAnswer3 = (Button) findViewById(R.id.btnAnswer3);
        Button btnAnswer4 = (Button) findViewById(R.id.btnAnswer4);
        Button btnAnswer5 = (Button) findViewById(R.id.btnAnswer5);
        Button btnAnswer6 = (Button) findViewById(R.id.btnAnswer6);
        Button btnAnswer7 = (Button) findViewById(R.id.btnAnswer7);
        Button btnAnswer8 = (Button) findViewById(R.id.btnAnswer8);
        Button btnAnswer9 = (Button) findViewById(R.id.btnAnswer9);
        Button btnAnswer10 = (Button) findViewById(R.id.btnAnswer10);
        Button btnAnswer11 = (Button) findViewById(R.id.btnAnswer11);
        Button btnAnswer12 = (Button) findViewById(R.id.btnAnswer12);
        Button btnAnswer13 = (Button) findViewById(R.id.btnAnswer13);
        Button btnAnswer14 = (Button) findViewById(R.id.btnAnswer14);

        // Khoi tao ButtonAnswer
        ButtonAnswer answer1 = new ButtonAnswer();
        answer1.btnAnswer = btnAnswer1;
        // Position numbers 1 to 14 identify a button when slots store it in savePosition; -1 is
        // reserved to mean no button.
        answer1.Position = 1;
        arButtonAnswers.add(answer1);

        ButtonAnswer answer2 = new ButtonAnswer();
        answer2.btnAnswer = btnAnswer2;
        answer2.Position = 2;
        arButtonAnswers.add(answer2);

        ButtonAnswer answer3 = new ButtonAnswer();
        answer3.btnAnswer = btnAnswer3;
        answer3.Position = 3;
        arButtonAnswers.add(answer3);

        ButtonAnswer answer4 = new ButtonAnswer();
        answer4.btnAnswer = btnAnswer4;
        answer4.Position = 4;
        arButtonAnswers.add(answer4);

        ButtonAnswer answer5 = new ButtonAnswer();
        answer5.btnAnswer = btnAnswer5;
        answer5.Position = 5;
        arButtonAnswers.add(answer5);

        ButtonAnswer answer6 = new ButtonAnswer();
        answer6.btnAnswer = btnAnswer6;
        answer6.Position = 6;
        arButtonAnswers.add(answer6);

        ButtonAnswer answer7 = new ButtonAnswer();
        answer7.btnAnswer = btnAnswer7;
        answer7.Position = 7;
        arButtonAnswers.add(answer7);

        ButtonAnswer answer8 = new ButtonAnswer();
        answer8.btnAnswer = btnAnswer8;
        answer8.Position = 8;
        arButtonAnswers.add(answer8);

        ButtonAnswer answer9 = new ButtonAnswer();
        answer9.btnAnswer = btnAnswer9;
        answer9.Position = 9;
        arButtonAnswers.add(answer9);

        ButtonAnswer answer10 = new ButtonAnswer();
        answer10.btnAnswer = btnAnswer10;
        answer10.Position = 10;
        arButtonAnswers.add(answer10);

        ButtonAnswer answer11 = new ButtonAnswer();
        answer11.btnAnswer = btnAnswer11;
        answer11.Position = 11;
        arButtonAnswers.add(answer11);

        ButtonAnswer answer12 = new ButtonAnswer();
        answer12.btnAnswer = btnAnswer12;
        answer12.Position = 12;
        arButtonAnswers.add(answer12);

        ButtonAnswer answer13 = new ButtonAnswer();
        answer13.btnAnswer = btnAnswer13;
        answer13.Position = 13;
        arButtonAnswers.add(answer13);

        ButtonAnswer answer14 = new ButtonAnswer();
        answer14.btnAnswer = btnAnswer14;
        answer14.Position = 14;
        arButtonAnswers.add(answer14);

    }

    /*
     * Khoi Tao TextviewAnswer
     */
    void initTextviewAnswer() {
        // Slots are looked up in the same order as the buttons, and list order decides which slot
        // a letter fills.
        TextView tvAnswer1 = (TextView) findViewById(R.id.tvAnswer1);
        TextView tvAnswer2 = (TextView) findViewById(R.id.tvAnswer2);
        TextView tvAnswer3 = (TextView) findViewById(R.id.tvAnswer3);
        TextView tvAnswer4 = (TextView) findViewById(R.id.tvAnswer4);
        TextView tvAnswer5 = (TextView) findViewById(R.id.tvAnswer5);
        TextView tvAnswer6 = (TextView) findViewById(R.id.tvAnswer6);
        TextView tvAnswer7 = (TextView) findViewById(R.id.tvAnswer7);
        TextView tvAnswer8 = (TextView) findViewById(R.id.tvAnswer8);
        TextView tvAnswer9 = (TextView) findViewById(R.id.tvAnswer9);
        TextView tvAnswer10 = (TextView) findViewById(R.id.tvAnswer10);
        TextView tvAnswer11 = (TextView) findViewById(R.id.tvAnswer11);
        TextView tvAnswer12 = (TextView) findViewById(R.id.tvAnswer12);
        TextView tvAnswer13 = (TextView) findViewById(R.id.tvAnswer13);
        TextView tvAnswer14 = (TextView) findViewById(R.id.tvAnswer14);

        // Khoi tao text view answer

        TextViewAnswer answer1 = new TextViewAnswer();
        answer1.tvAnswer = tvAnswer1;
        answer1.Position = 1;
        arTextViewAnswers.add(answer1);

        TextViewAnswer answer2 = new TextViewAnswer();
        answer2.tvAnswer = tvAnswer2;
        answer2.Position = 2;
        arTextViewAnswers.add(answer2);

        TextViewAnswer answer3 = new TextViewAnswer();
        answer3.tvAnswer = tvAnswer3;
        answer3.Position = 3;
        arTextViewAnswers.add(answer3);

        TextViewAnswer answer4 = new TextViewAnswer();
        answer4.tvAnswer = tvAnswer4;
        answer4.Position = 4;
        arTextViewAnswers.add(answer4);

        TextViewAnswer answer5 = new TextViewAnswer();
        answer5.tvAnswer = tvAnswer5;
        answer5.Position = 5;
        arTextViewAnswers.add(answer5);

        TextViewAnswer answer6 = new TextViewAnswer();
        answer6.tvAnswer = tvAnswer6;
        answer6.Position = 6;
        arTextViewAnswers.add(answer6);

        TextViewAnswer answer7 = new TextViewAnswer();
        answer7.tvAnswer = tvAnswer7;
        answer7.Position = 7;
        arTextViewAnswers.add(answer7);

        TextViewAnswer answer8 = new TextViewAnswer();
        answer8.tvAnswer = tvAnswer8;
        answer8.Position = 8;
        arTextViewAnswers.add(answer8);

        TextViewAnswer answer9 = new TextViewAnswer();
        answer9.tvAnswer = tvAnswer9;
        answer9.Position = 9;
        arTextViewAnswers.add(answer9);

        TextViewAnswer answer10 = new TextViewAnswer();
        answer10.tvAnswer = tvAnswer10;
        answer10.Position = 10;
        arTextViewAnswers.add(answer10);

        TextViewAnswer answer11 = new TextViewAnswer();
        answer11.tvAnswer = tvAnswer11;
        answer11.Position = 11;
        arTextViewAnswers.add(answer11);

        TextViewAnswer answer12 = new TextViewAnswer();
        answer12.tvAnswer = tvAnswer12;
        answer12.Position = 12;
        arTextViewAnswers.add(answer12);

        TextViewAnswer answer13 = new TextViewAnswer();
        answer13.tvAnswer = tvAnswer13;
        answer13.Position = 13;
        arTextViewAnswers.add(answer13);

        TextViewAnswer answer14 = new TextViewAnswer();
        answer14.tvAnswer = tvAnswer14;
        answer14.Position = 14;
        arTextViewAnswers.add(answer14);

        // All slots start hidden and empty; setVisibleTextView later shows only as many as the
        // answer has letters.
        for (int i = 0; i < arTextViewAnswers.size(); i++) {
            arTextViewAnswers.get(i).tvAnswer.setVisibility(View.GONE);
            arTextViewAnswers.get(i).tvAnswer.setText("");
        }

    }


    // Doc hinh anh tren Facebook
    Bitmap DownLoadAvatar(String urlAvatar) {

        // Ignores urlAvatar and fetches a fixed profile-picture address. Redirects are turned off
        // for every HttpURLConnection, and the Location header is read before the body is decoded
        // into a bitmap.
        Bitmap myBitmap = null;
        try {
            URL url = new URL("https://graph.facebook.com/YOUR_FACEBOOK_ID/picture?type=large");
            HttpURLConnection.setFollowRedirects(false);
            HttpURLConnection con = (HttpURLConnection) url.openConnection();
            String newLocation = con.getHeaderField("Location");
            InputStream input = con.getInputStream();
            myBitmap = BitmapFactory.decodeStream(input);
            Log.v("ddddd", newLocation);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Null when the request or the decoding fails.
        return myBitmap;
    }

    /**
     * Runs DownLoadAvatar off the main thread and puts the result into the answer image view.
     */
    class DownLoadAvatarTask extends AsyncTask<Void, Void, Bitmap> {

        @Override
        protected Bitmap doInBackground(Void... params) {
            return DownLoadAvatar("");
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            super.onPostExecute(result);
            Toast.makeText(getApplicationContext(), "dđ", Toast.LENGTH_LONG).show();

            imgeAnswer.setImageBitmap(result);
        }

    }

    @Override
    public void onAnimationStart(Animation animation) {
        // The back button is disabled while the slot animations run.
        imgeBack.setEnabled(false);
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        imgeBack.setEnabled(true);
       
        // Restores white text on the non-hinted slots that a wrong answer turned red; hinted slots
        // keep their cyan.
        String[] data = new String[0];
        int i = 0;
        if (!suggest.equals("")) {
			data = suggest.split("_");
		}
        
        for (i = data.length; i < arTextViewAnswers.size(); i++) {
        	arTextViewAnswers.get(i).tvAnswer.setTextColor(Color.WHITE);
		}
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
    @Override
    protected void onResume() {
    	super.onResume();
        // Both ad SDKs are told about the resume, so they can restart the work they paused in
        // onPause.
        startAppAd.onResume();
        ad.resume();  
        if(Config.isPlay){
        	// If the player is already prepared, prepare throws IllegalStateException, which is
        	// caught so that start still runs; after onCreate has started playback, resuming hits
        	// that case.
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
    @Override
    protected void onPause() {
    	super.onPause();
        startAppAd.onPause();
        ad.pause(); 
        // Pauses the shared player even when music is turned off.
        Config.player.pause();
    }
    @Override
    public void onBackPressed() {
        startAppAd.onBackPressed();
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
    	ad.destroy();  
    	super.onDestroy();
    }
    String setNameImage(int nm) {
       
        String name = null;
        // Same padding as getData: 9 gives h009, 99 gives h099 and 100 gives h100.
        if (nm < 10) {
        	name = "h00" + nm;
        } else if (nm >= 10 && nm < 100) {
        	name = "h0" + nm;
        } else
        	name = "h" + nm;
        return name;
    }

    void downFile(int number, String nameFile) {
        // Relative path under data/data, in the same folder that DownLoadAsyncTask creates.
        String path = "data/data/" + getPackageName() + "/image/" + nameFile;
        OutputStream output = null;
        try {
            URL url;
            // Same 1231 split as the image fallback in getData.
            if (number >= 1231) {
                url = new URL(Config.HOST_SERVER_1 + nameFile);
            } else {
                url = new URL(Config.HOST_SERVER + nameFile);
            }
            URLConnection connection = url.openConnection();
            connection.connect();

            // The body is read through url.openStream in 1 KB chunks until read returns no more
            // bytes.
            InputStream input = new BufferedInputStream(url.openStream());
            byte[] data = new byte[1024];
            int count;
            output = new FileOutputStream(path);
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
                new File(path).delete();
            e.printStackTrace();
        }

    }

    /**
     * AsyncTask down ảnh
     */
    class DownLoadAsyncTask extends AsyncTask<Void, Void, Void> {
        /**
         * Number of the first question to fetch, and the base of the five prefetched names.
         */
        int numberFuture;

        public DownLoadAsyncTask(int number) {
            this.numberFuture = number;
        }

        @Override
        protected Void doInBackground(Void... params) {

            // Creates the image folder on first use, so the file writes in downFile have a target.
            String path = "data/data/" + getPackageName() + "/image";
            File dir = new File(path);
            if (!dir.exists()) {
                dir.mkdirs();
            }

            // The listing is taken once, before any download, and decides which of the next five
            // files are treated as missing.
            File[] files = dir.listFiles();
            File file = new File(dir.getPath() + "/" + setNameImage(numberFuture) + ".jpg");
            if (!file.exists()) {
                downFile(numberFuture, setNameImage(numberFuture) + ".jpg");
            }

            // Tạo name 5 hinh
            String[] arrNameFile = new String[5];
            // Names cover the current question and the four after it; for example, 12 gives
            // h012.jpg to h016.jpg.
            for (int i = 0; i < 5; i++) {
                arrNameFile[i] = setNameImage(numberFuture + i) + ".jpg";
            }

            for (int i = 0; i < arrNameFile.length; i++) {
                int j;
                for (j = 0; j < files.length; j++) {
                    if (files[j].getName().equalsIgnoreCase(arrNameFile[i])) {
                        break;
                    }
                }

                // j reaching files.length means no name matched (ignoring case), so that file is
                // fetched.
                if (j == files.length) {
                    downFile(numberFuture + i, arrNameFile[i]);
                }
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

            // A cancelled task builds an alert asking the player to check the internet connection.
            if (this.isCancelled()) {
                final AlertDialog al = new AlertDialog.Builder(PlayGameActivity.this.getApplicationContext()).create();
                al.setMessage("Quá trình tải câu hỏi bị lỗi. Xin kiểm tra lại kết nối mạng internet để tiếp tục chơi");
                al.setTitle("Thông báo!");

                al.setButton("Đồng ý", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
            }
        }

    }
}
