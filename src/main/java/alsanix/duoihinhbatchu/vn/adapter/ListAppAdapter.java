/*
 * Builds each row of a list of promoted apps: getView inflates a fresh row, sizes it from the
 * screen size held in Config, fills in the name and icon, and wires the row's button. checkInstall
 * scans the installed packages for the row's package. On a match it marks the Application as
 * existing and relabels the button. The click handler reads that flag to choose between launching
 * the app and opening its LinkApp address. The button field is shared state: getView assigns it
 * just before calling checkInstall, so checkInstall acts on the row being built.
 */
package alsanix.duoihinhbatchu.vn.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import alsanix.duoihinhbatchu.vn.common.Config;

import evlevia.duoihinhbatchu.vn.R;
import evlevia.duoihinhbatchu.vn.model.Application;

import java.util.ArrayList;
import java.util.List;

public class ListAppAdapter extends ArrayAdapter<Application> {
	/**
	 * Same list handed to the superclass; getView reads rows from it by position.
	 */
	ArrayList<Application> arrApp;
	Activity activity;
	/**
	 * Button of the row most recently built in getView; checkInstall writes its label.
	 */
	Button btnInstall;
	Integer[] arrIcon={R.drawable.icon_bat_chu,R.drawable.icon_duoi_nhac,R.drawable.icon_do_vui,R.drawable.icon_bat_chu};
	public ListAppAdapter(Activity context, ArrayList<Application> objects) {
		super(context, R.layout.item_list_app, objects);
		activity = context;
		this.arrApp = objects;
		
	}

	@SuppressLint({ "ViewHolder", "InflateParams" })
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// convertView is never reused, so every call inflates a new row and re-runs the
		// installed-package scan.
		View view = activity.getLayoutInflater().inflate(
				R.layout.item_list_app, null, false);
		//set height and width
		int height_75 = (int) Math.round(Config.screenHeight * 0.15625);
		int height_50 = (int) Math.round(Config.screenHeight * 0.10416666666666666666666666666667);
		int height_25 = (int) Math.round(Config.screenHeight * 0.052083333333333333333333333333333);
		
		int width_50 = (int) Math.round(Config.screenWidth * 0.15625);
		
		
		//set text size
		
		int width_14=(int) Math.round(Config.screenWidth * 0.04375);
		// Text sizes are in pixels: on a 320-wide screen, 320 * 0.04375 = 14 for the title and 320
		// * 0.0375 = 12 for the button.
		int width_12=(int) Math.round(Config.screenWidth * 0.0375);
		
		//set margin and padding
		int width_10=(int) Math.round(Config.screenWidth * 0.03125);
		// Margins and padding on a 320-wide screen: 320 * 0.03125 = 10, 320 * 0.015625 = 5 and 320
		// * 0.009375 = 3 pixels.
		int width_5=(int) Math.round(Config.screenWidth * 0.015625);
		int width_3=(int) Math.round(Config.screenWidth * 0.009375);
		
		RelativeLayout relItemDialog=(RelativeLayout)view.findViewById(R.id.relItemDialog);
		ImageView imgeIcon=(ImageView)view.findViewById(R.id.imgIconApp);
		TextView tvTilte=(TextView)view.findViewById(R.id.tvTilte);
		
		btnInstall=(Button)view.findViewById(R.id.btnInstall);
		
		//set layoutParam
		relItemDialog.getLayoutParams().height=height_75;
		imgeIcon.getLayoutParams().height=height_50;imgeIcon.getLayoutParams().width=height_50;
		btnInstall.getLayoutParams().height=height_25;
		btnInstall.getLayoutParams().width=width_50;
		
		tvTilte.setTextSize(TypedValue.COMPLEX_UNIT_PX, width_14);
		btnInstall.setTextSize(TypedValue.COMPLEX_UNIT_PX, width_12);
		setMarginRelative(imgeIcon, width_10, 0, width_5, 0);
		setMarginRelative(btnInstall, width_5, 0, width_10, 0);
		btnInstall.setPadding(width_3, width_3, width_3, width_3);
		
		final Application application=arrApp.get(position);
		tvTilte.setText(application.Name);
		imgeIcon.setBackgroundResource(application.Icon);
		// Must run after btnInstall is assigned above. It only ever sets Existed to true, so a
		// package that is not found leaves the flag and the layout's button text as they were.
		checkInstall(application);
		btnInstall.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Existed was set by checkInstall when this row was built, so an app installed or
				// removed afterwards is seen only once the row is rebuilt.
				if(application.Existed)
				{
					// An app with no launch intent (removed since, or no launcher) or no
					// activity for it: the click does nothing.
					try
					{
						PackageManager pm = activity.getPackageManager();
						Intent intent = pm.getLaunchIntentForPackage(application.Package);
						if (intent != null)
							activity.startActivity(intent);
					}
					catch (ActivityNotFoundException ex) 
					{
			            //do nothing
					} 
				}
				else
				{
					// The app is not installed, so LinkApp is handed to any activity that can view
					// that URI.
					Intent marketIntent = new Intent(Intent.ACTION_VIEW);
					marketIntent.setData(Uri.parse(application.LinkApp));
					activity.startActivity(marketIntent);
				}
				
			}
		});
		return view;
	}
	
	/**
	 * Assumes the view's layout parameters are RelativeLayout.LayoutParams; any other type throws
	 * ClassCastException.
	 */
	void setMarginRelative(View view, int left,int top,int right,int bottom){
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)view.getLayoutParams();
		layoutParams.setMargins(left, top, right, bottom);
	}
	void setMarginLinearLayout(View view, int left,int top,int right,int bottom){
		android.widget.LinearLayout.LayoutParams layoutParams = (android.widget.LinearLayout.LayoutParams)view.getLayoutParams();
		layoutParams.setMargins(left, top, right, bottom);
	}
	
	/**
	 * Linear scan over every installed package, comparing names exactly; it keeps scanning after a
	 * match.
	 */
	public void checkInstall(Application app) 
	{
		List<ApplicationInfo> packages;
	    PackageManager pm;
	    pm = activity.getPackageManager();
	    packages = pm.getInstalledApplications(PackageManager.GET_META_DATA);
	    for (ApplicationInfo packageInfo : packages) 
	    {
	       if(packageInfo.packageName.equals(app.Package))
	       {
	    	   btnInstall.setText("Mở");
	    	   app.Existed=true;
	       }
	    }
	}
}
