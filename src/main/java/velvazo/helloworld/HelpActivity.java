/*
 * Shows two help tabs, an introduction and a guide, each a zoomable WebView loading a bundled HTML
 * page chosen by locale. onCreate first applies the orientation, full-screen and keep-screen-on
 * preferences. It then inflates the help layout into the tab host and registers the two tabs. It
 * sizes and colours the tab headers and keeps the colours in step with the selected tab through a
 * change listener.
 */
package velvazo.helloworld;

import android.app.TabActivity;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TabHost;
import android.widget.TabHost.OnTabChangeListener;
import android.widget.TabWidget;
import android.widget.TextView;

import java.util.Locale;

public class HelpActivity extends TabActivity {
	/**
	 * Builds "language-country", for example "zh-CN"; only that exact value selects the Chinese
	 * pages below, so zh-TW gets English here.
	 */
	public String getLocaleLanguage(){
	    Locale defaultLocale = Locale.getDefault();
	    String localeLanguage = String.format("%s-%s", 
	    		defaultLocale.getLanguage(), defaultLocale.getCountry());
	    return localeLanguage;
	}
	@Override
	public void onCreate(Bundle savedInstanceState){
	    super.onCreate(savedInstanceState);   
	    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
	    boolean isFullScreen = prefs.getBoolean("full_screen_check_box", false);
	    boolean isPortraitMode = prefs.getBoolean("portrait_mode_check_box", false);
	    if(isPortraitMode) {
	    	this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT); 
	    }
	    // Full screen is set with setFlags. The else branch clears both FLAG_FULLSCREEN and
	    // FLAG_LAYOUT_NO_LIMITS so no full-screen state is kept.
	    if(isFullScreen){
	    	Window window = getWindow();
            window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
            		WindowManager.LayoutParams.FLAG_FULLSCREEN);
	    }
	    else{
	    	LayoutParams lp = getWindow().getAttributes();
			lp.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
			getWindow().setAttributes(lp);
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
	    }
	    
	    boolean isKeepScreenOn = prefs.getBoolean("keep_screen_on_check_box", false);
	    if(isKeepScreenOn){
	    	getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	    }
	    
		TabHost tabHost = getTabHost();
		// The layout is attached into the tab content view first, so the help_tab1 and help_tab2
		// ids exist when setContent looks them up.
		LayoutInflater.from(this).inflate(R.layout.help, 
				tabHost.getTabContentView(), true);
		
		final Resources res = getResources();
		tabHost.addTab(tabHost.newTabSpec("helpTab1")
			.setIndicator(res.getString(R.string.introduction))
			.setContent(R.id.help_tab1));
		tabHost.addTab(tabHost.newTabSpec("helpTab2")
			.setIndicator(res.getString(R.string.guide))
			.setContent(R.id.help_tab2));
		
		TabWidget tabWidget = tabHost.getTabWidget();
	    
	    for (int i = 0; i < tabWidget.getChildCount(); i++){
	    	// The header height is 14% of the shorter screen side. For example, a 1080x1920
	    	// display gives 1080 * 0.14 = 151.2, truncated to 151 px.
	    	tabWidget.getChildAt(i).getLayoutParams().height = (int)(getZoomFactor() * 0.14);
	    	TextView tv = (TextView)getTabWidget().getChildAt(i).findViewById(android.R.id.title);
	    	tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 22);
	    	
	        // The selected tab gets a blue background with white text, and the others get white
	        // with black text. This loop runs once, so the listener below repeats the same
	        // colouring on every change.
	        if (tabHost.getCurrentTab() == i) {//选中
	        	tabWidget.getChildAt(i).setBackgroundColor(res.getColor(R.color.blue));
	        	tv.setTextColor(this.getResources().getColor(R.color.white));
	        }
	        else {//不选中
	        	tabWidget.getChildAt(i).setBackgroundColor(res.getColor(R.color.white));
	        	tv.setTextColor(this.getResources().getColor(R.color.black));
	        }
	    }

	    tabHost.setOnTabChangedListener(new OnTabChangeListener() {
			@Override
			public void onTabChanged(String tabId) {
				for (int i = 0; i < getTabWidget().getChildCount(); i++){
					View view = getTabWidget().getChildAt(i);
					TextView tv = (TextView)getTabWidget().getChildAt(i).findViewById(android.R.id.title);
					if(tabHost.getCurrentTab() == i) {
						view.setBackgroundColor(res.getColor(R.color.blue));
						tv.setTextColor(res.getColor(R.color.white));
					}
					else {
						view.setBackgroundColor(res.getColor(R.color.white));
						tv.setTextColor(res.getColor(R.color.black));
					}
				}
			}
		});
	    
	    WebView webView1 = (WebView)findViewById(R.id.helpwebview1);
	    WebView webView2 = (WebView)findViewById(R.id.helpwebview2);
	    // Both pages allow pinch zoom and show the built-in zoom controls.
	    WebSettings settings1 = webView1.getSettings();
	    settings1.setSupportZoom(true);
	    settings1.setBuiltInZoomControls(true);
	    WebSettings settings2 = webView2.getSettings();
	    settings2.setSupportZoom(true);
	    settings2.setBuiltInZoomControls(true);
	    
	    String url;
	    
	    if("zh-CN".equals(this.getLocaleLanguage())) {
	    	url = "file:///android_asset/html/help-zh-rCN.html";
	    	webView1.loadUrl(url);
	    	url = "file:///android_asset/html/guide-zh-rCN.html";
	    	webView2.loadUrl(url);
	    } else {
	    	url = "file:///android_asset/html/help.html";
	    	webView1.loadUrl(url);
	    	url = "file:///android_asset/html/guide.html";
	    	webView2.loadUrl(url);
	    }
	    
	} 
	
	/**
	 * Returns the shorter display side in pixels, not a ratio; onCreate scales it by 0.14 for the
	 * tab height.
	 */
	public float getZoomFactor() {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		return Math.min(dm.widthPixels, dm.heightPixels);
	}
	
	@Override
	public void onResume(){
	  	super.onResume();
	}
	
	@Override
	public void onPause() {
	   	super.onPause();
	}
}
