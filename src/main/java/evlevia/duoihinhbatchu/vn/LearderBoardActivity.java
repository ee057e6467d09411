/*
 * Shows an online leaderboard and uses Facebook login to identify the player. onCreate either
 * reads a saved name, id and score from the "USER" preferences or waits for the LoginButton user
 * callback to save them; in both cases it hands a User to UserAdapter.getUser. That starts
 * LoadUserAsyncTask, which posts id, name and score to Config.API_GET_USER off the UI thread.
 * onPostExecute then refills arrayList, the same list ListUserAdapter was built on, and setInfo
 * redraws the player line and the list, while Facebook session and dialog results reach the
 * activity through UiLifecycleHelper, to which the lifecycle methods forward.
 */
package evlevia.duoihinhbatchu.vn;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import alsanix.duoihinhbatchu.vn.adapter.ListUserAdapter;
import alsanix.duoihinhbatchu.vn.common.Config;
import alsanix.duoihinhbatchu.vn.common.JSONParser;
import alsanix.duoihinhbatchu.vn.database.CurrentWorkTable;

import evlevia.duoihinhbatchu.vn.model.User;

import com.facebook.AppEventsLogger;
import com.facebook.FacebookAuthorizationException;
import com.facebook.FacebookOperationCanceledException;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.UiLifecycleHelper;
import com.facebook.model.GraphPlace;
import com.facebook.model.GraphUser;
import com.facebook.widget.FacebookDialog;
import com.facebook.widget.LoginButton;
import com.facebook.widget.ProfilePictureView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LearderBoardActivity extends FragmentActivity{
	TextView tvUserInfo;
	Session session;
	private LoginButton loginButton;
	ProgressDialog progressDialog;
	ListView lvUser;
	/**
	 * Name of the preferences file that onCreate and the login callback both open in private mode;
	 * it holds the keys Name, ID and Score, all as strings.
	 */
	private static String USER = "USER";
	SharedPreferences preferences;
	private boolean canPresentShareDialog;
    private boolean canPresentShareDialogWithPhotos;
    private static final String PERMISSION = "publish_actions";
    /**
     * Bundle key under which onSaveInstanceState stores the enum name of pendingAction, so
     * onCreate can restore it when the activity is recreated.
     */
    private final String PENDING_ACTION_BUNDLE_KEY = "evlevia.duoihinhbatchu.vn:PendingAction";    
    private GraphUser user;
    private UiLifecycleHelper uiHelper;
    EditText edtMessage;
    private GraphPlace place;
    private List<GraphUser> tags;
    private Bitmap mBitmap;
    private enum PendingAction {
        NONE,
        POST_PHOTO,
        POST_STATUS_UPDATE
    }
    private Context mContext;
    /**
     * Stays NONE unless it is restored from a saved state; onSessionStateChange sets it back to
     * NONE after reporting a cancelled or refused permission.
     */
    private PendingAction pendingAction = PendingAction.NONE;
    /**
     * Shared with listadapter: loadListUser clears and refills this same list, and setInfo then
     * calls notifyDataSetChanged so the ListView redraws it.
     */
    public ArrayList<User> arrayList = new ArrayList<User>();
	ListUserAdapter listadapter;
    /**
     * True once a player is known, either from saved preferences or from a completed login; the
     * login callback only acts while it is false.
     */
    boolean isLogin=false;
    UserAdapter adapter;
	@Override
	@SuppressLint("ResourceAsColor")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Pauses the shared Config.player while the leaderboard is open.
		Config.player.pause();
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		// The helper is built with callback, so session state changes reach onSessionStateChange,
		// and it receives savedInstanceState so it can restore the session.
		uiHelper = new UiLifecycleHelper(this, callback);
        uiHelper.onCreate(savedInstanceState);

        if (savedInstanceState != null) {
            String name = savedInstanceState.getString(PENDING_ACTION_BUNDLE_KEY);
            // onSaveInstanceState always writes the constant's name, so valueOf maps it back to
            // the same constant.
            pendingAction = PendingAction.valueOf(name);
        }
        
		setContentView(R.layout.activity_learder_board);
		int heightLayout=(int)Math.round(Config.screenHeight*0.3125);
		int heightRow=(int) Math.round(Config.screenHeight * 0.166666666666666666666);
		int heightEdittext=(int)Math.round(Config.screenHeight*0.0208333333333333333);
		int widthAvatar=(int) Math.round(Config.screenWidth*0.625);
		int widthColumSo=(int) Math.round(Config.screenWidth*0.171875);
		int widthColumHang=(int) Math.round(Config.screenWidth*0.125);
		int widthAvatarInfo=(int) Math.round(Config.screenWidth*0.15625);
		int widthLogo=(int) Math.round(Config.screenWidth*0.04375);
		tvUserInfo=(TextView)findViewById(R.id.tvUserInfor);
		TextView tvHang=(TextView)findViewById(R.id.tvHang);
		TextView tvNguoiChoi=(TextView)findViewById(R.id.tvNguoiChoi);
		TextView tvCapdo=(TextView)findViewById(R.id.tvCapdo);
		TextView tvDanhSach=(TextView)findViewById(R.id.tvDanhSach);
		lvUser=(ListView)findViewById(R.id.lvUser);
		// Sizes are fractions of the screen in pixels. On a 640-pixel-wide screen the text is
		// round(640 × 0.04375) = 28 px, the tvHang column is round(640 × 0.125) = 80 px and the
		// tvCapdo column is round(640 × 0.171875) = 110 px.
		tvUserInfo.setTextSize(TypedValue.COMPLEX_UNIT_PX, widthLogo);
		tvDanhSach.setTextSize(TypedValue.COMPLEX_UNIT_PX, widthLogo);
		tvHang.setTextSize(TypedValue.COMPLEX_UNIT_PX, widthLogo);
		tvNguoiChoi.setTextSize(TypedValue.COMPLEX_UNIT_PX, widthLogo);
		tvCapdo.setTextSize(TypedValue.COMPLEX_UNIT_PX, widthLogo);
		tvHang.getLayoutParams().width = widthColumHang;
		tvCapdo.getLayoutParams().width = widthColumSo;

		final ProfilePictureView profilePictureView = (ProfilePictureView) findViewById(R.id.profilePicture);
		// The profile picture is square, round(640 × 0.15625) = 100 px on the same screen.
		profilePictureView.getLayoutParams().width = widthAvatarInfo;
		profilePictureView.getLayoutParams().height= widthAvatarInfo;
		loginButton=(LoginButton)findViewById(R.id.login_button);
		isLogin=false;
		adapter=new UserAdapter(this);
		preferences = getSharedPreferences(USER, Context.MODE_PRIVATE);
		String strName=preferences.getString("Name", "");
		// An empty Name means no player is known; that is the default, and it is also what a null
		// login callback writes. In that case the login button is shown and no request is made
		// yet.
		if(strName.equals("")){
			showAlertDialog("Thông Báo", "Xin Đăng nhập để xem bảng xếp hạng online và có cơ hội nhận giả thưởng hàng tháng");
			isLogin=false;
			loginButton.setVisibility(View.VISIBLE);
			
		}
		else{
			tvUserInfo.setText("Tên: "+preferences.getString("Name", "")+"\n"+"Điểm:"+preferences.getString("Score", ""));
			loginButton.setVisibility(View.GONE);
			isLogin=true;
			// For a saved player, the score sent is CurrentAnswer from CurrentWorkTable minus one,
			// recomputed here rather than taken from preferences; a CurrentAnswer of 12 sends
			// "11".
			int currentAnswer = new CurrentWorkTable(this).getCurrentWork().CurrentAnswer;
			User user=new User();
			user.Id=preferences.getString("ID", "");
			user.Name=preferences.getString("Name", "");
			user.Score=(currentAnswer-1)+"";
			profilePictureView.setProfileId(user.Id);
			// Starts the background load; once onPostExecute runs setInfo, its result replaces the
			// cached text set above.
			adapter.getUser(user);
		}
		// onPostExecute can only run on the UI thread after onCreate returns, so listadapter is
		// already set when setInfo uses it.
		listadapter=new ListUserAdapter(LearderBoardActivity.this,arrayList);
		lvUser.setAdapter(listadapter);
		loginButton.setReadPermissions(Arrays.asList("user_friends"));
        loginButton.setUserInfoChangedCallback(new LoginButton.UserInfoChangedCallback() {
            @Override
            public void onUserInfoFetched(GraphUser user) {
            	// The table is read again on each callback, so the score reflects CurrentAnswer at
            	// the moment of login.
            	CurrentWorkTable table=new CurrentWorkTable(LearderBoardActivity.this);
        		int currentAnswer=table.getCurrentWork().CurrentAnswer;
            	
                LearderBoardActivity.this.user = user;
                 preferences = getSharedPreferences(USER, Context.MODE_PRIVATE);
         		SharedPreferences.Editor editor = preferences.edit();
         		// Acts only before a player is known. After a successful save isLogin becomes
         		// true, and later callbacks, including one with a null user, change nothing here.
         		if(isLogin==false){
         			loginButton.setVisibility(View.VISIBLE);
                 if (user != null) {
                	 User me=new User();
                	 me.Id=user.getId();
                	 me.Name=user.getName();
                	 me.Score=(currentAnswer-1)+"";
                	 editor.putString("Name", me.Name);
                     editor.putString("ID", me.Id);
                     editor.putString("Score", me.Score);
             		 // commit writes synchronously, so the next onCreate finds these values even
             		 // if the activity closes right away.
             		 editor.commit();
                	 profilePictureView.setProfileId(me.Id);                	
                	 adapter.getUser(me);
                	 isLogin=true;
                 }
                 else{
                	 // A null user clears the picture and writes empty strings, which onCreate
                	 // later reads as logged out.
                	 profilePictureView.setProfileId(null);
                	 tvUserInfo.setText("");

                     editor.putString("Name","");
                     editor.putString("ID", "");
            		 editor.putString("Score", "");
            		 editor.commit();
                 }
            }
                
            }
        });
		
		// These flags record whether the Facebook share dialog, and its photo variant, can be
		// shown on this device.
		canPresentShareDialog = FacebookDialog.canPresentShareDialog(this,
                FacebookDialog.ShareDialogFeature.SHARE_DIALOG);
        canPresentShareDialogWithPhotos = FacebookDialog.canPresentShareDialog(this,
                FacebookDialog.ShareDialogFeature.PHOTOS);
     }
	/**
	 * Builds a dialog with one button, and that button only dismisses it.
	 */
	void showAlertDialog(String tilte,String message){
    	final AlertDialog alertDialog=new AlertDialog.Builder(this).create();
    	alertDialog.setTitle(tilte);
    	alertDialog.setMessage(message);
    	alertDialog.setButton("Đồng ý", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				alertDialog.dismiss();
			}
		});
    	alertDialog.show();
    }
   
	void setMarginLinear(View view,int left,int top,int right,int bottom){
		// The cast requires the view to sit in a LinearLayout; under any other parent it throws
		// ClassCastException.
		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)view.getLayoutParams();
		layoutParams.setMargins(left, top, right, bottom);
	}
	
	private void onSessionStateChange(Session session, SessionState state, Exception exception) {
        // The dialog appears only for a cancel or authorization failure while an action is
        // pending; every other case only updates the stored session.
        if (pendingAction != PendingAction.NONE &&
                (exception instanceof FacebookOperationCanceledException ||
                exception instanceof FacebookAuthorizationException)) {
            new AlertDialog.Builder(LearderBoardActivity.this)
                .setTitle(R.string.cancelled)
                .setMessage(R.string.permission_not_granted)
                .setPositiveButton(R.string.ok, null)
                .show();
            pendingAction = PendingAction.NONE;
        } else if (state == SessionState.OPENED_TOKEN_UPDATED) {
        }
       
        // Runs on every state change, so session always holds the latest one passed in.
        this.session = session;
    }
	private Session.StatusCallback callback = new Session.StatusCallback() {
        @Override
        public void call(Session session, SessionState state, Exception exception) {
            onSessionStateChange(session, state, exception);
        }
    };
	@Override
    protected void onResume() {
        super.onResume();
        uiHelper.onResume();
        // Paired with deactivateApp in onPause for Facebook app event logging.
        AppEventsLogger.activateApp(this);
    }
	 @Override
	    protected void onSaveInstanceState(Bundle outState) {
	        super.onSaveInstanceState(outState);
	        uiHelper.onSaveInstanceState(outState);
	        outState.putString(PENDING_ACTION_BUNDLE_KEY, pendingAction.name());	       
	    }
	 @Override
	    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	        super.onActivityResult(requestCode, resultCode, data);
	        // Passing dialogCallback lets the helper report share dialog results to onError or
	        // onComplete, and both of those only log.
	        uiHelper.onActivityResult(requestCode, resultCode, data, dialogCallback);
	    }
	 @Override
	    public void onPause() {
	        super.onPause();
	        uiHelper.onPause();
	        AppEventsLogger.deactivateApp(this);
	    }
	 @Override
	    public void onDestroy() {
	        super.onDestroy();
	        uiHelper.onDestroy();
	        // A load still running would leave its progress dialog on the closed window.
	        if (adapter.progressDialog != null && adapter.progressDialog.isShowing())
	            adapter.progressDialog.dismiss();
	    }
	 private FacebookDialog.Callback dialogCallback = new FacebookDialog.Callback() {
	        @Override
	        public void onError(FacebookDialog.PendingCall pendingCall, Exception error, Bundle data) {
	            Log.d("HelloFacebook", String.format("Error: %s", error.toString()));
	        }

	        @Override
	        public void onComplete(FacebookDialog.PendingCall pendingCall, Bundle data) {
	            Log.d("HelloFacebook", "Success!");
	        }
	    };
	/**
	 * Holds the player row returned by the server and the progress dialog of the most recently
	 * started load.
	 */
	public class UserAdapter {
		public User user;
		Context mContext;
		ProgressDialog progressDialog;

		public UserAdapter(Context context) {
			mContext = context;
		}

		public void getUser(User user) {
			// A new task is made for each call because an AsyncTask can only be executed once; the
			// arguments follow the order doInBackground reads them: id, name, score.
			LoadUserAsyncTask asyncTask = new LoadUserAsyncTask(mContext);
			asyncTask.execute(user.Id, user.Name, user.Score);
		}

		class LoadUserAsyncTask extends AsyncTask<String, Void, Void> {
			JSONArray jsonResult;

			public LoadUserAsyncTask(Context context) {
				// Each task replaces the shared progressDialog field, so onPostExecute and
				// onDestroy both act on the newest dialog.
				progressDialog = new ProgressDialog(context);
				progressDialog.setMessage("Đang Tải Dữ Liệu...");
			}

			@Override
			protected void onPostExecute(Void result) {

				if (progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
				// onPostExecute runs on the UI thread, so the list and the views are updated here,
				// not in doInBackground. It runs even when parsing failed.
				if (jsonResult != null)
					loadListUser(jsonResult);
				setInfo();
				super.onPostExecute(result);
			}

			@Override
			protected void onPreExecute() {
				// Runs on the UI thread before doInBackground, so the dialog stays visible for the
				// whole request.
				progressDialog.show();
				super.onPreExecute();
			}

			@Override
			protected Void doInBackground(String... params) {
				JSONParser parser = new JSONParser();
				List<NameValuePair> valuePairs = new ArrayList<NameValuePair>();
				valuePairs.add(new BasicNameValuePair("id", params[0]));
				valuePairs.add(new BasicNameValuePair("name", params[1]));
				valuePairs.add(new BasicNameValuePair("score", params[2]));

				// makeHttpRequest blocks until the server replies, which is why it runs in
				// doInBackground.
				JSONObject object = parser.makeHttpRequest(Config.API_GET_USER,
						"POST", valuePairs);
				try {
					// If the "result" key is missing, jsonResult stays null and onPostExecute
					// skips loadListUser.
					jsonResult = object.getJSONArray("result");
				} catch (JSONException e) {
					e.printStackTrace();
				} catch (NullPointerException e) {
					// no response from the server: keep the current data
				}

				return null;
			}

		}

		// result[0] is the current player with rank, result[1] is the leaderboard list
		public void loadListUser(JSONArray jsonList) {
			try {
				// user is replaced and arrayList is cleared before parsing, so a JSONException
				// partway through leaves only what was read before it. Because user is then
				// non-null, setInfo still shows it.
				user = new User();
				arrayList.clear();
				JSONObject userObject = jsonList.getJSONObject(0);
				// get(...).toString() also turns numbers into strings, so a numeric score of 11
				// becomes "11".
				user.Id = userObject.get("id").toString();
				user.Name = userObject.get("name").toString();
				user.Score = userObject.get("score").toString();
				user.Top = userObject.get("top").toString();

				JSONArray listuserArray = jsonList.getJSONArray(1);
				// List rows need only id, name and score; top is read for the player alone.
				for (int i = 0; i < listuserArray.length(); i++) {
					JSONObject jsonObject = listuserArray.getJSONObject(i);
					User item = new User();
					item.Id = jsonObject.get("id").toString();
					item.Name = jsonObject.get("name").toString();
					item.Score = jsonObject.get("score").toString();
					arrayList.add(item);
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
	}
	/**
	 * Called on the UI thread from onPostExecute. When no player was parsed it leaves the text,
	 * the login button and the list unchanged.
	 */
	public void setInfo(){
		if(adapter.user!=null){
			tvUserInfo.setText("Tên: "+adapter.user.Name+"\n"+"Điểm: "+adapter.user.Score +",  Xếp Hạng: "+adapter.user.Top);
			loginButton.setVisibility(View.GONE);
		listadapter.notifyDataSetChanged();
		}
	}
}
