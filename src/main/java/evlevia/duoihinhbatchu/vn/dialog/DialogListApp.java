/*
 * Builds a title-less dialog whose window size, text sizes and list padding are scaled from
 * Config.screenWidth and Config.screenHeight, then fills its list with four hard-coded Application
 * entries shown through ListAppAdapter. onCreate sizes the window and looks up the views before it
 * calls init, which needs lvListApp to be set. If those screen sizes are still zero, every derived
 * size is zero too.
 */
package evlevia.duoihinhbatchu.vn.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;

import alsanix.duoihinhbatchu.vn.adapter.ListAppAdapter;
import alsanix.duoihinhbatchu.vn.common.Config;

import evlevia.duoihinhbatchu.vn.R;
import evlevia.duoihinhbatchu.vn.model.Application;

import java.util.ArrayList;

public class DialogListApp extends Dialog 
{
	private static final String TAG = "ttttttttttttt";
	/**
	 * Kept so init can hand it to the adapter.
	 */
	Activity context;
	ListView lvListApp;
	public DialogListApp(Activity context) 
	{
        super(context, R.style.DialogChooseMethod);
        this.context=context;
    }
	
	@Override
    protected void onCreate(Bundle savedInstanceState) 
	{
        // Android requires this before setContentView, or it throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        
        // sizes scaled relative to the screen
        int height_350=(int) Math.round(0.7291666666666666 * Config.screenHeight);
        int height_10=(int) Math.round(0.020833333333333332 * Config.screenHeight);
        
        // For a 720-pixel-wide screen: 0.9375*720 gives a 675 px window, 0.05*720 gives 36 px
        // title text, and 0.04375*720 = 31.5 rounds to 32 px info text.
        int width_300= (int) Math.round(0.9375 * Config.screenWidth);
        int width_16= (int) Math.round(0.05 * Config.screenWidth);
        int width_14= (int) Math.round(0.04375 * Config.screenWidth);
        setContentView(R.layout.dialog_list_app);
        setCanceledOnTouchOutside(true);
        // Runs after setContentView so these pixel sizes replace the layout's own window size.
        getWindow().setLayout(width_300, height_350);
        
        
        TextView tvTilte=(TextView) findViewById(R.id.tvTilteDialog);
        TextView tvInfo=(TextView) findViewById(R.id.tvInfo);
        
        lvListApp=(ListView) findViewById(R.id.lvAllApp);
        
        
        // Pixel units keep the text tied to screen width instead of the user's font scale.
        tvTilte.setTextSize(TypedValue.COMPLEX_UNIT_PX, width_16);
        tvInfo.setTextSize(TypedValue.COMPLEX_UNIT_PX, width_14);
        // The same height-based value pads all four sides.
        lvListApp.setPadding(height_10, height_10, height_10, height_10);
        
        
        
        init();
    }
	
	/**
	 * Must run after lvListApp is found in onCreate, or setAdapter fails on null.
	 */
	void init()
	{
		String linkStore="https://play.google.com/store/apps/details?id=";
		Integer[] imgs={
				R.drawable.icon_bat_chu,
				R.drawable.icon_duoi_nhac,
				R.drawable.icon_do_vui,
				R.drawable.icon_bat_chu,
		};
		ArrayList<Application> listApps=new ArrayList<Application>();
		// Reassigned to a fresh object before each add, so each list entry is a separate instance.
		Application app;
		
		app=new Application();
		app.Name="Bắt Chữ new 2015";
		app.Icon=imgs[0];
		// The store link is the shared prefix plus the same id stored in Package.
		app.LinkApp= linkStore + "evlevia.duoihinhbatchu.vn";
		app.Package="evlevia.duoihinhbatchu.vn";
		listApps.add(app);
		
		app=new Application();
		app.Name="Đuổi Nhạc Bắt Chữ";
		app.Icon=imgs[1];
		app.LinkApp=linkStore  + "evlevia.duoinhacbatchu.vn";
		app.Package="evlevia.duoinhacbatchu.vn";
		listApps.add(app);
		
		app=new Application();
		app.Name="Đố Vui Dân Gian";
		app.Icon=imgs[2];
		app.LinkApp=linkStore  + "alsanix.dovui.vn";
		app.Package="alsanix.dovui.vn";
		listApps.add(app);
		
		app=new Application();
		app.Name="Mortgage Calculator";
		app.Icon=R.drawable.icon_mortgage_calculator;
		app.LinkApp=linkStore  + "done.mortgagecalulator.vn";
		app.Package="done.mortgagecalulator.vn";
		listApps.add(app);
		
		ListAppAdapter adapter=new ListAppAdapter(context, listApps);
		lvListApp.setAdapter(adapter);
		
	}
	
	
}
