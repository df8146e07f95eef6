package velvazo.helloworld;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.Toast;
import com.qq.e.o.ads.v2.ads.interstitial.InterstitialADListener;
import java.io.IOException;
import java.util.Locale;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class HelloWorldActivity extends AppCompatActivity  implements InterstitialADListener {

	public MyButton button1,button2,button3;
	public MyButton button6,button7,button8;
	public MyButton button11,button12,button13;
	public MyButton button14,button15;
	public MyButton button19,button20;
	public MyImageButton button32;
	public MyEditText text;

    int switchOrientationCount;

    SharedPreferences defaultSharedPreferences;
    Boolean isKeepScreenOn;
    Boolean isOneToNineInReverse;
    Boolean isPlusMinusMultiplyDivideInReverse;
    Boolean isMulDivReplace;
    boolean isLinearLayoutMainVisible;
    LinearLayout linearLayoutMain;
    private long mExitTime;
    Toast toast;
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
        Resources resource = (Resources) getResources();
		// Item ids 1 to 11 must match the cases in onOptionsItemSelected; the order of adds is the
		// menu order.
		menu.add(Menu.NONE, 1, Menu.NONE, resource.getString(R.string.settings)).setIcon(android.R.drawable.ic_menu_preferences);
		menu.add(Menu.NONE, 2, Menu.NONE, resource.getString(R.string.help)).setIcon(android.R.drawable.ic_menu_help);
		menu.add(Menu.NONE, 3, Menu.NONE, resource.getString(R.string.video_introduction)).setIcon(android.R.drawable.ic_media_play);
		menu.add(Menu.NONE, 4, Menu.NONE, resource.getString(R.string.new_features)).setIcon(android.R.drawable.ic_menu_edit);
		menu.add(Menu.NONE, 5, Menu.NONE, Common.newDecode2(resource.getString(R.string.v_486cf5fa34d85cd976e77d6f3325e805486ac538f08c2a72))).setIcon(android.R.drawable.ic_menu_myplaces);
		menu.add(Menu.NONE, 6, Menu.NONE, resource.getString(R.string.update)).setIcon(android.R.drawable.ic_popup_sync);
		menu.add(Menu.NONE, 7, Menu.NONE, resource.getString(R.string.about)).setIcon(android.R.drawable.ic_menu_info_details);
		menu.add(Menu.NONE, 8, Menu.NONE, resource.getString(R.string.suggestion)).setIcon(android.R.drawable.ic_menu_edit);
		menu.add(Menu.NONE, 9, Menu.NONE, resource.getString(R.string.assist_to_spread)).setIcon(android.R.drawable.ic_menu_share);
		menu.add(Menu.NONE, 10, Menu.NONE, resource.getString(R.string.qr_code_download)).setIcon(android.R.drawable.ic_menu_preferences);
		menu.add(Menu.NONE, 11, Menu.NONE, resource.getString(R.string.exit)).setIcon(android.R.drawable.ic_menu_revert);

		return super.onCreateOptionsMenu(menu);
	}
	
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	    Resources resource = (Resources)getResources();
		switch (item.getItemId()) {
		case 1:{
			Intent intent = new Intent();
			intent.setClass(this, SettingActivity.class);
			// Request code 3 identifies the result coming back from the settings screen.
			startActivityForResult(intent, 3);
			break;
		}
		case 2:{
			Intent intent = new Intent();
			intent.setClass(this, HelpActivity.class);
			startActivity(intent);
			break;
		}
		case 3: {
			
			ConnectivityManager connectivityManager = (ConnectivityManager)getSystemService(CONNECTIVITY_SERVICE);
			// Wi-Fi is checked separately from isGoodNet. Any other connected network leads to the
			// confirmation dialog before the video opens.
			NetworkInfo networkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI); 
			NetworkInfo.State state = networkInfo.getState();
			if (isGoodNet()) {
				try {
					Intent intent = new Intent();
					String videoUrlCn = "http://v.youku.com/v_show/id_XMTI4ODcwOTA3Mg.html";
					String videoUrlEn = "http://www.youtube.com/watch?v=mxvdLZxK_fI&feature=youtu.be";
					VideoUrlInformation videoInfo = XmlOperate.getVideoUrlInfo();
					// Without downloaded info, the built-in URLs above are used.
					if(videoInfo != null){
						videoUrlCn = videoInfo.getVideoUrlCn();
						videoUrlEn = videoInfo.getVideoUrlEn();
					}
					if(state == NetworkInfo.State.CONNECTED){
						intent.setAction(Intent.ACTION_VIEW);
						intent.setData("zh-CN".equals(getLocaleLanguage()) ? Uri.parse(videoUrlCn) : Uri.parse(videoUrlEn));
						startActivity(intent);
					}
					else{
						// videoUrlCn and videoUrlEn are reassigned above, so they are not
						// effectively final. The anonymous listener can only capture these final
						// copies.
						final String finalVideoUrlCn = videoUrlCn;
						final String finalVideoUrlEn = videoUrlEn;
						AlertDialog dialog = new AlertDialog.Builder(this)
						.setTitle(resource.getString(R.string.hint))
						.setMessage(resource.getString(R.string.not_in_wifi_mode))
						.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
					            Intent intent = new Intent();
					            intent.setAction(Intent.ACTION_VIEW);
					            intent.setData("zh-CN".equals(getLocaleLanguage()) ? Uri.parse(finalVideoUrlCn) : Uri.parse(finalVideoUrlEn));
								startActivity(intent);
							}
						})
						.setNegativeButton(R.string.cancel,new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
							}
						}).create();
						dialog.show();
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			else{
				AlertDialog dialog = new AlertDialog.Builder(this)
				.setTitle(resource.getString(R.string.hint))
				.setMessage(resource.getString(R.string.suggest_to_open_wifi))
				.setPositiveButton(R.string.yes_i_know, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				})
				.create();
				dialog.show();
			}
			
			
			break;
		}
		case 4: {		
			newFeature();	
			break;
		}
		case 5: {
	        try {
    			Intent intent = new Intent();
    			intent.setClass(this, az.class);
    			startActivity(intent);
	        } catch (Exception e) {
	            e.printStackTrace();
	        }
			break;
		}
		case 6:{
			baiduUpdateCheck(false);	
			break;
		}
		case 7: {
	        about();
			break;
		}
		case 8:{
			suggestion();
			break;
		}	
		case 9:{
			shareToFriends(resource.getString(R.string.share_app), resource.getString(R.string.share_ideacalc));
			break;
		}	
		case 10:{
			qrCodeDownload();
			break;
		}
		case 11: {
			exitApp();
			break;
		}		
		}
		return super.onOptionsItemSelected(item);
	}

	
	
    public void newFeature() {

	
		LayoutInflater factory = LayoutInflater.from(HelloWorldActivity.this);
		// There is no parent, because the view goes into a dialog rather than into this activity's
		// layout.
		final View textEntryView = factory.inflate(R.layout.about, null);
		WebView wv=(WebView) textEntryView.findViewById(R.id.aboutwebview);

		// Only zh-CN gets the Chinese page; every other locale loads the English one.
		if("zh-CN".equals(getLocaleLanguage())){		
			wv.loadUrl("file:///android_asset/html/new_feature-zh-rCN.html");
		}
		else{
			wv.loadUrl("file:///android_asset/html/new_feature.html");
		}	
		

		WebSettings settings = wv.getSettings();
		settings.setSupportZoom(true);
		settings.setBuiltInZoomControls(true);;
		
		AlertDialog.Builder builder = new AlertDialog.Builder(HelloWorldActivity.this);
		builder.setView(textEntryView);
		builder.setPositiveButton(R.string.yes_i_know, null);
				
	    //对话框创建
	    AlertDialog dialog = builder.create();
	    //设置对话框的背景透明时宽带提示变成黑色字
	    dialog.setInverseBackgroundForced(true);
	    
	    dialog.show();
	}


	
	/**
	 * Any active network counts, not only Wi-Fi. With no active network this returns false.
	 */
	public boolean isGoodNet() {
        ConnectivityManager conn=(ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo network = conn.getActiveNetworkInfo();
        if(network!=null){
        	return network.isAvailable();
        }
		return false;
	}
	
	/**
	 * Looks up this app's own package, so the declared NameNotFoundException is not expected here.
	 */
	public String getVersionName() throws PackageManager.NameNotFoundException {
		// 获取packagemanager的实例
		PackageManager packageManager = getPackageManager();
		// getPackageName()是你当前类的包名
		PackageInfo packInfo = packageManager.getPackageInfo(getPackageName(),
				0);
		String version = packInfo.versionName;
		return version;
	}
	
	public int getVersionCode() throws PackageManager.NameNotFoundException {
		PackageManager packageManager = getPackageManager();
		PackageInfo packInfo = packageManager.getPackageInfo(getPackageName(),
				0);
		int version = packInfo.versionCode;
		return version;
	}
	
	private void showUpdateDialog(final UpdateInfomation updateInfo){
		final Resources r = getResources();
		// The description language follows getLocaleLanguage, as the download choices do.
		String description = "zh-CN".equals(getLocaleLanguage()) ? updateInfo.getDescriptionCn() : updateInfo.getDescriptionEn();
		AlertDialog dialog = new AlertDialog.Builder(HelloWorldActivity.this) 
		.setTitle(r.getString(R.string.new_version_detected)) 
		.setMessage(description) 
		.setPositiveButton(r.getString(R.string.download), 
		    new DialogInterface.OnClickListener() { 
		  public void onClick(DialogInterface dialog, int whichButton) {
		      if ("zh-CN".equals(getLocaleLanguage())) {
		    	// setAppMarketNamesAndUrls
		    	  final String[] names = new String[] {
			    	      "百度应用下载",   
			    	      "豌豆夹下载",
			    	      "360应用中心下载",
			    	      "腾讯应用宝下载",
			    	      "91应用中心下载",
			    	      "安卓市场下载",
			    	      "APPCHINA应用汇下载",
			    	      "安智市场下载",
			    	      "机锋市场下载"
			    	    };
		    	  final String[] urls = new String[] {
	                  "http://m.baidu.com/s?st=10a001&tn=app&f=app%40search%40input&word=%E4%BA%BA%E5%B7%A5%E6%99%BA%E8%83%BD%E8%AE%A1%E7%AE%97%E5%99%A8",
	                  "http://m.wandoujia.com/search?key=%E4%BA%BA%E5%B7%A5%E6%99%BA%E8%83%BD%E8%AE%A1%E7%AE%97%E5%99%A8",
	                  "http://m.app.so.com/search/index?q=%E4%BA%BA%E5%B7%A5%E6%99%BA%E8%83%BD%E8%AE%A1%E7%AE%97%E5%99%A8",
	                  "http://a.myapp.com/h/?id=search&inputkeywd=%E4%BA%BA%E5%B7%A5%E6%99%BA%E8%83%BD%E8%AE%A1%E7%AE%97%E5%99%A8",
	                  "http://d.91.com/android/Search/%E4%BA%BA%E5%B7%A5%E6%99%BA%E8%83%BD%E8%AE%A1%E7%AE%97%E5%99%A8",
	                  "http://m.apk.hiapk.com/#search:%E4%BA%BA%E5%B7%A5%E6%99%BA%E8%83%BD%E8%AE%A1%E7%AE%97%E5%99%A8",  
	                  "http://m.appchina.com/market-web/cherry/soft_detail.action?pname=velvazo.helloworld",
	                  "http://m.anzhi.com/search.php?keyword=%E4%BA%BA%E5%B7%A5%E6%99%BA%E8%83%BD%E8%AE%A1%E7%AE%97%E5%99%A8",
	                  "http://apk.gfan.com/Aspx/UserApp/%E4%BA%BA%E5%B7%A5%E6%99%BA%E8%83%BD%E8%AE%A1%E7%AE%97%E5%99%A8-1-1.shtml"
			    	    };
		    	  
	    		  // Common.getSequence is relied on to return indexes 0..length-1, used to shuffle
	    		  // the store entries. The official site is always appended last. Example: 9
	    		  // stores give 10 entries, and index 9 is the official one.
	    		  int length = names.length;
	    		  int[] sequence = Common.getSequence(length);
	    		  String[] names2 = new String[length + 1];
	    		  String[] urls2 = new String[length + 1];
	    		  for(int i = 0; i < length; i++){
	    			  names2[i] = names[sequence[i]];
	    			  urls2[i] = urls[sequence[i]];
	    		  }
	    		  names2[length] = "官方网站下载";
	    		  urls2[length] = updateInfo.getDownloadUrl();
	    		  
		    		AlertDialog.Builder builder = new AlertDialog.Builder(HelloWorldActivity.this);		    		
		    		builder.setItems(names2, new DialogInterface.OnClickListener() { 
		    			   @Override 
		    			   public void onClick(DialogInterface dialog, int which) {
		    				   Intent intent = new Intent();
		    				   intent.setData(Uri.parse(urls2[which]));
		    				   intent.setAction(Intent.ACTION_VIEW);
		    				   startActivity(intent);
		    				   // Only the last entry, the official site, also sends a GET to the
		    				   // link URL. The response is ignored and failures are only logged.
		    				   if(which == names2.length - 1){  //官方下载 
		    					   try {
   									HttpClient client = new DefaultHttpClient();

   									HttpGet get = new HttpGet(updateInfo.getPhpLinkUrl());
   									System.out.println("phplink = " + updateInfo.getPhpLinkUrl());

   									client.execute(get);

   								} catch (ClientProtocolException e1) {
   									e1.printStackTrace();
   								} catch (IOException e1) {
   									e1.printStackTrace();
   								}
		    				   }
		    			} 

		    			   }); 
		    		builder.show();
		      } 
		      else {
		    		 final String[] names = new String[] {
			    	      "From APP store",   
			    	      "From official website"
			    	    };
		    		 
		    		  // The same rule applies here: the official site must stay the last entry,
		    		  // because the click handler checks names.length - 1.
		    		  final String[] urls = new String[] {
			                  "https://play.google.com/store/apps/details?id=velvazo.helloworld",
			                  updateInfo.getDownloadUrl()
					    	    };
			    		AlertDialog.Builder builder = new AlertDialog.Builder(HelloWorldActivity.this);	
			    		builder.setItems(names, new DialogInterface.OnClickListener() { 
			    			   @Override 
			    			   public void onClick(DialogInterface dialog, int which) {
			    				   Intent intent = new Intent();
			    				   intent.setData(Uri.parse(urls[which]));
			    				   intent.setAction(Intent.ACTION_VIEW);
			    				   startActivity(intent);
			    				   if(which == names.length - 1){  //官方下载 
			    					   try {
		   									HttpClient client = new DefaultHttpClient();

		   									HttpGet get = new HttpGet(updateInfo.getPhpLinkUrl());
		   									System.out.println("phplink = " + updateInfo.getPhpLinkUrl());

		   									client.execute(get);

		   								} catch (ClientProtocolException e1) {
		   									e1.printStackTrace();
		   								} catch (IOException e1) {
		   									e1.printStackTrace();
		   								}
					    				   
			    				   }
			    			}

			    			   }); 
			    		builder.show();
		      }
		    	  

		  } 
	}) 
	.setNegativeButton(r.getString(R.string.cancel), 
			new DialogInterface.OnClickListener() { 
        public void onClick(DialogInterface dialog, int whichButton) { 
            dialog.cancel(); 
        } 
    })
	.create();// 创建 
 // 显示对话框 
	dialog.show(); 
	}
	
	@Override
	public void setRequestedOrientation(int requestedOrientation) {
        super.setRequestedOrientation(requestedOrientation);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {		
		// Counts every call of this method, and nothing here ever decrements it. From the tenth
		// call on, each change locks the screen to the orientation it just reached.
		switchOrientationCount++;
		
        // Snapshot the text, selection and text size before the layout is replaced below. After
        // findViews, text refers to a new view, so these values are the only way to restore what
        // the user had typed.
        String textStr = text.getText().toString();
        Editable editable = (Editable) text.getText();
        int start = text.getSelectionStart();
        int end = text.getSelectionEnd();
        float textSize =text.getTextSize();
        
		// Re-read on every change, so a keep-screen-on setting changed meanwhile takes effect
		// without restarting.
		isKeepScreenOn = defaultSharedPreferences.getBoolean("keep_screen_on_check_box", false);
	    if(isKeepScreenOn){
	    	getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);  
	    }
	    else{
	    	getWindow().clearFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);  //取消常亮
	    }
	    
		super.onConfigurationChanged(newConfig);
		 
         SharedPreferences sharedPreferences = getSharedPreferences("mySharedPreferences", 0);
			// The theme is stored as a string, so a non-numeric value makes parseInt throw. If the
			// value matches no THEME_ARRAY entry, no layout is set and findViews rebinds to the
			// layout already showing.
			int themeInt = Integer.parseInt(sharedPreferences.getString("theme_selected_value", "0"));
			if(themeInt == Constant.THEME_ARRAY[0]){
				setContentView(R.layout.main);
			}
			else if (themeInt == Constant.THEME_ARRAY[1]) {
				setContentView(R.layout.main_style2);
			}
			else if (themeInt == Constant.THEME_ARRAY[2]) {
				setContentView(R.layout.main_style3);
			}
			else if (themeInt == Constant.THEME_ARRAY[3]) {
				setContentView(R.layout.main_style4);
			}
			else if (themeInt == Constant.THEME_ARRAY[4]) {
				setContentView(R.layout.main_style5);
			}
			else if (themeInt == Constant.THEME_ARRAY[5]) {
				setContentView(R.layout.main_style6);
			}
			else if (themeInt == Constant.THEME_ARRAY[6]) {
				setContentView(R.layout.main_style7);
			}
			else if (themeInt == Constant.THEME_ARRAY[7]) {
				setContentView(R.layout.main_style8);
			}
			else if (themeInt == Constant.THEME_ARRAY[8]) {
				setContentView(R.layout.main_style9);
			}
			// Must run after setContentView. The new layout creates fresh view instances, and the
			// button and text fields would otherwise still point at views of the discarded layout.
			findViews();
			setListeners();
			// 2 is Configuration.ORIENTATION_LANDSCAPE and 1 is ORIENTATION_PORTRAIT. Any other
			// value skips both branches, so the button labels keep whatever the layout file
			// defines.
			int orientation = (int)getResources().getConfiguration().orientation;
			
		    if(orientation == 2){
		    	System.out.println("横屏");
		    	// Defaults: reversed digits on, reversed operators on, ASCII substitution off.
		    	// Reversed puts 7 8 9 on button1-3 and 1 2 3 on button11-13. Otherwise the order
		    	// is 1 2 3 first, and 4 5 6 on button6-8 never moves.
		    	isOneToNineInReverse = defaultSharedPreferences.getBoolean("one_to_nine_in_reverse_check_box", true);
		    	isPlusMinusMultiplyDivideInReverse = defaultSharedPreferences.getBoolean("plus_minus_multiply_divide_in_reverse_check_box", true);
		        isMulDivReplace = defaultSharedPreferences.getBoolean("multiply_divide_substitution_check_box", false);
		        
			    if(isOneToNineInReverse){
				    button1.setText("7"); 
					button2.setText("8"); 
					button3.setText("9");  
					
					button6.setText("4");  
				    button7.setText("5");  
				    button8.setText("6"); 
				    
					button11.setText("1");
					button12.setText("2");
					button13.setText("3");;
			    }
			    else{
				    button1.setText("1"); 
					button2.setText("2"); 
					button3.setText("3");  
					
					button6.setText("4");  
					button7.setText("5");  
					button8.setText("6"); 
					
					button11.setText("7"); 
					button12.setText("8"); 
				    button13.setText("9");;
			    }
			    // Reversed puts division and multiplication on button14/15 and minus and plus on
			    // button19/20. Otherwise plus and minus come first. isMulDivReplace only swaps × ÷
			    // for * /.
			    if(isPlusMinusMultiplyDivideInReverse){
			    	 if(isMulDivReplace){
			    		 button14.setText("/");  
						 button15.setText("*"); 			    		  
			    	 }
			    	 else{
					     button14.setText("÷");
					     button15.setText("×");					    	 
			    	 }
				     button19.setText("-");  
				     button20.setText("+");
			    }
			    else{
			    	button14.setText("+");  
					button15.setText("-"); 
					if(isMulDivReplace){
						button19.setText("*");  
						button20.setText("/"); 				    		  
					}
					else{
						button19.setText("×"); 
						button20.setText("÷");
					}
			    }		     
			    Resources resource = (Resources)getResources();			    
			    // Only the landscape branch sets this icon. In portrait, button32 keeps the image
			    // from the layout.
			    button32.setImageResource(R.drawable.fullscreen_white_128);
		    }
		    
		    else if(orientation == 1){   
		    	System.out.println("竖屏");
		    	isOneToNineInReverse = defaultSharedPreferences.getBoolean("one_to_nine_in_reverse_check_box", true);
		    	isPlusMinusMultiplyDivideInReverse = defaultSharedPreferences.getBoolean("plus_minus_multiply_divide_in_reverse_check_box", true);
		        isMulDivReplace = defaultSharedPreferences.getBoolean("multiply_divide_substitution_check_box", false);
			    

			    
			    if(isOneToNineInReverse){
				    button1.setText("7"); 
					button2.setText("8"); 
					button3.setText("9");  
					
					button6.setText("4");  
				    button7.setText("5");  
				    button8.setText("6"); 
				    
					button11.setText("1");
					button12.setText("2");
					button13.setText("3");;
			    }
			    else{
				    button1.setText("1"); 
					button2.setText("2"); 
					button3.setText("3");  
					
					button6.setText("4");  
					button7.setText("5");  
					button8.setText("6"); 
					
					button11.setText("7"); 
					button12.setText("8"); 
				    button13.setText("9");;
			    }
			    if(isPlusMinusMultiplyDivideInReverse){
			    	 if(isMulDivReplace){
			    		 button14.setText("/");  
						 button15.setText("*"); 			    		  
			    	 }
			    	 else{
					     button14.setText("÷");
					     button15.setText("×");					    	 
			    	 }
				     button19.setText("-");  
				     button20.setText("+");
			    }
			    else{
			    	button14.setText("+");  
					button15.setText("-"); 
					if(isMulDivReplace){
						button19.setText("*");  
						button20.setText("/"); 				    		  
					}
					else{
						button19.setText("×"); 
						button20.setText("÷");
					}
			    }
		    }
		    
		    text.setText(editable);
		    // This must come after setText, because the offsets index into the restored content.
		    // They stay in range because the content is the same text they were read from.
		    text.setSelection(start, end);
			text.requestFocus();	
		    // Unit 0 is TypedValue.COMPLEX_UNIT_PX. getTextSize returns pixels, so passing them
		    // back in pixels keeps the size exact. With the default sp unit it would be scaled a
		    // second time.
		    text.setTextSize(0, textSize);

            // after frequent rotations, lock the screen to the current orientation
            if(switchOrientationCount >= 10){
		        if(orientation == 2){
		        	setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		        }
		        else{
		        	setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		        }
            }
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Hardware * and / insert × and ÷, the same symbols the default button labels use. Cases
        // in this switch do not return, so handled keys still reach super.onKeyDown.
        switch (keyCode) {
            case KeyEvent.KEYCODE_0:
            	addStrToText("0");    //do NOT use text.setText 
                break;
            case KeyEvent.KEYCODE_1:
            	addStrToText("1");
                break;
            case KeyEvent.KEYCODE_2:
            	addStrToText("2");
                break;
            case KeyEvent.KEYCODE_3:
            	addStrToText("3");
                break;
            case KeyEvent.KEYCODE_4:
            	addStrToText("4");
                break;
            case KeyEvent.KEYCODE_5:  
            	addStrToText("5");
                break;
            case KeyEvent.KEYCODE_6:  
            	addStrToText("6");
                break;
            case KeyEvent.KEYCODE_7:  
            	addStrToText("7");
                break;
            case KeyEvent.KEYCODE_8:  
            	addStrToText("8");
                break;
            case KeyEvent.KEYCODE_9:  
            	addStrToText("9");
                break;
            case KeyEvent.KEYCODE_DEL:  
        		backspaceButtonPressed();
                break;
            case KeyEvent.KEYCODE_PERIOD:
            	addStrToText(".");;
                break;
            case KeyEvent.KEYCODE_PLUS:
            	addStrToText("+");
                break;
            case KeyEvent.KEYCODE_MINUS:
            	addStrToText("-");
                break;
            case KeyEvent.KEYCODE_STAR:
            	addStrToText("×");
                break;
            case KeyEvent.KEYCODE_SLASH:  
            	addStrToText("÷");
                break;
            case KeyEvent.KEYCODE_EQUALS:
              	equalButtonPressed(false);
                break;
            case KeyEvent.KEYCODE_ENTER:
            	addStrToText("\n");
                break;
            case KeyEvent.KEYCODE_CLEAR:
            	clearButtonPressed();
                break;
            case KeyEvent.KEYCODE_LEFT_BRACKET:
            	addStrToText("(");
                break;
            case KeyEvent.KEYCODE_RIGHT_BRACKET:
            	addStrToText(")");
                break;
        }
       
        System.out.println("keycode=" + event.getKeyCode());
        Resources resource = (Resources)getResources();        
        if (keyCode == KeyEvent.KEYCODE_BACK) {
        	// With the main panel hidden, Back only shows it again. The app exits only when the
        	// panel is already visible.
        	if (!isLinearLayoutMainVisible){
        		if(isLinearLayoutMainVisible){
        			linearLayoutMain.setVisibility(View.GONE);
        			isLinearLayoutMainVisible = false;
        			
            		if(toast == null){
            			toast = Toast.makeText(this, getResources().getString(R.string.double_tap_to_back), Toast.LENGTH_SHORT);
            		}
            		else{
            			toast.setText(getResources().getString(R.string.double_tap_to_back));
            		}
            		toast.show();
        		}
        		else{
        			linearLayoutMain.setVisibility(View.VISIBLE);
        			isLinearLayoutMainVisible = true;
        		}
        	}
        	else{
	    		// mExitTime starts at 0, so the first press always shows the hint. A second press
	    		// within 2000 ms exits. Example: presses at t and t+1500 exit; at t+2500 the hint
	    		// shows again and the timer restarts.
	    		if ((System.currentTimeMillis() - mExitTime) > 2000) {
	    	          Toast.makeText(this, resource.getString(R.string.press_again_to_exit), Toast.LENGTH_SHORT).show();
	    	          mExitTime = System.currentTimeMillis();
	    	    	}
	    	    	else{
	    	    		exitApp();
	    	    	}
        	}
    	        
    	    // Consuming Back here keeps the default handler from finishing the activity.
    	    return true;
        }
        return super.onKeyDown(keyCode, event);
	}
	
	
	/**
	 * Yields e.g. "zh-CN". A locale without a country gives "zh-", and "zh-TW" does not match, so
	 * every locale except zh-CN takes the English paths.
	 */
	public  static String getLocaleLanguage() {
	    Locale locale = Locale.getDefault();
	    return String.format("%s-%s", locale.getLanguage(), locale.getCountry());
	}	

}
