package velvazo.helloworld;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.text.ClipboardManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;
import com.qq.e.o.ads.v2.ads.interstitial.InterstitialADListener;
import java.net.URLEncoder;
import java.util.Date;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class HelloWorldActivity extends AppCompatActivity 
		implements InterstitialADListener {
	int codeCount = 0;
	
	// Whether the extra toolbar buttons are currently hidden
    boolean isIconsCollapsed = true;

	public void about() {
	    LayoutInflater inflater = (LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE);
        View dialogView = inflater.inflate(R.layout.about, null);
        WebView wv = (WebView)dialogView.findViewById(R.id.aboutwebview);
        // Only the exact tag "zh-CN" selects the Chinese page; every other locale gets the English
        // one.
        if ("zh-CN".equals(getLocaleLanguage())) {
        	wv.loadUrl("file:///android_asset/html/about-zh-rCN.html");
        } else {        
        	wv.loadUrl("file:///android_asset/html/about.html");
        }
        WebSettings webSettings = wv.getSettings();
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);

        AlertDialog.Builder builder = new AlertDialog.Builder(HelloWorldActivity.this);
        builder.setView(dialogView);
        builder.setNegativeButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialogInterface, int which) {
			}

        });
        
        AlertDialog dialog = builder.create();
        dialog.setInverseBackgroundForced(true);
        dialog.show();

	}

	/**
	 * Saves the text and font size before anything else, so the values are stored even if a later
	 * step fails.
	 */
	public void exitApp() {
        helloWorldActivityPreferences.getBoolean("auto_save_text_check_box", true);
	    // The stored value is the editor text followed by the literal suffix "***!!!".
	    helloWorldActivityPreferencesEditor.putString("savedText",
				text.getText().toString() + "***!!!");
		helloWorldActivityPreferencesEditor.putFloat("savedTextFontSize",
				text.getTextSize());
		// commit() writes synchronously; System.exit below ends the process right away, so a
		// deferred write could be lost.
		helloWorldActivityPreferencesEditor.commit();

        boolean isDefaultTheme = defaultSharedPreferences.getBoolean("isDefaultTheme", false);		
		if (isDefaultTheme) {
			Common.exportTextToSdCard();
		}

		Common.processCrack(this, defaultSharedPreferences);

		finish();
		// Ends the whole process instead of only closing this activity.
		System.exit(0);
	}
	
	public void suggestion()
	{
		Resources res = getResources();
		LayoutInflater inflater = (LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE);
        View dialogView = inflater.inflate(R.layout.suggestion, null);
        // Widens the dialog to 90% of the display width, e.g. 1080 px gives a minimum of 972 px,
        // so the two text fields are not squeezed.
        dialogView.setMinimumWidth((int) (getDeviceDisplayWidth() * 0.9));
        final EditText es = (EditText)dialogView.findViewById(R.id.suggestion_edittext1);
        final EditText esName = (EditText)dialogView.findViewById(R.id.suggestion_edittext2);
        Button bSubmit = (Button)dialogView.findViewById(R.id.suggestion_submit);
        Button bCancel = (Button)dialogView.findViewById(R.id.suggestion_cancel);

        AlertDialog.Builder builder = new AlertDialog.Builder(HelloWorldActivity.this);
        builder.setView(dialogView);
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialogInterface) {
			}
		});
        final AlertDialog ad = builder.create();
        bSubmit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// A suggestion is sent only when the network check passes and the text is not
				// blank. Otherwise the dialog stays open, either with a hint or with a toast.
				if (isGoodNet()) {
					String name = esName.getText().toString();
					String deviceModel = Build.MODEL;
					String version = Build.VERSION.RELEASE;
					// Stays empty if the package lookup fails, so the request is still sent with
					// an empty software_version.
					String softwareVersion = "";
					try {
						softwareVersion = String.valueOf(getVersionCode());
					} catch (PackageManager.NameNotFoundException e) {
					}
					String suggestion = es.getText().toString();
					// A text of only whitespace counts as blank and replaces the hint instead of
					// being submitted.
					if (suggestion != null && !suggestion.trim().equals("")) {
						new SubmitSuggestionThread(name, deviceModel, version, softwareVersion, suggestion).start();
						// The dialog closes as soon as the thread starts; the upload runs
						// independently of it.
						ad.dismiss();
					} else {
						es.setHint(res.getString(R.string.suggestion_is_blank));
					}
				} else {
					Toast.makeText(HelloWorldActivity.this, getResources().getString(R.string.submit_after_connect), Toast.LENGTH_SHORT).show();
				}
			}
		});        
        
        bCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				ad.dismiss();
			}
		});
        // A long press on "cancel" shows the app's signature once it has been pressed long often enough
        bCancel.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View view) {
				// The counter is checked before it is incremented, so the signature appears only
				// on the fourth long press. Later presses do nothing because the count keeps
				// rising and is never reset, even when the dialog is reopened.
				if (codeCount == 3) {
					es.setText(printSignCode());
				}
				codeCount += 1;
				return true;
			}
		});
        
        ad.setInverseBackgroundForced(true);
        ad.show();
	}

    /**
     * Returns the first signature of this package as a character string, or an empty string if
     * there is none or the lookup throws.
     */
    String printSignCode() {
    	try {
    		PackageInfo packageInfo = getPackageManager()
    				.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
			for (Signature signature : packageInfo.signatures) {
			    String s = signature.toCharsString();
    		    System.out.println(s);
    		    return s;
			}
    	} catch (Exception e) {
    	}
    	return "";
    }
	
	public void shareToFriends(final String title, final String body) {
		new AlertDialog.Builder(HelloWorldActivity.this)
		.setTitle(getResources().getString(R.string.assist_to_spread))
		.setMessage(getResources().getString(R.string.assist_to_spread_words))
		.setPositiveButton(R.string.piece_of_cake, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				share(title, body);
			}
		})
		.setNegativeButton(R.string.Oh_no, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialogInterface, int which) {
			}
		}).create().show();
    }

	public void share(String title, String body) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, title);
		intent.putExtra(Intent.EXTRA_TEXT, body);				
		startActivity(Intent.createChooser(intent, this.getTitle()));	//share to friends
    }
	
	public void qrCodeDownload() {
	    LayoutInflater inflater = (LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE);
        View dialogView = inflater.inflate(R.layout.about, null);
        WebView wv = (WebView)dialogView.findViewById(R.id.aboutwebview);
        if ("zh-CN".equals(getLocaleLanguage())) {
        	wv.loadUrl("file:///android_asset/html/qr_code_download-zh-rCN.html");
        } else {        
        	wv.loadUrl("file:///android_asset/html/qr_code_download.html");
        }
        WebSettings webSettings = wv.getSettings();
        webSettings.setSupportZoom(true);

        AlertDialog.Builder builder = new AlertDialog.Builder(HelloWorldActivity.this);
        builder.setView(dialogView);
        builder.setNegativeButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialogInterface, int which) {
			}
        });
        
        AlertDialog dialog = builder.create();
        dialog.setInverseBackgroundForced(true);
        dialog.show();
	}
	
	public void privacyPolicy() {
	    LayoutInflater inflater = (LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE);
        View dialogView = inflater.inflate(R.layout.about, null);
        WebView wv = (WebView)dialogView.findViewById(R.id.aboutwebview);
        if ("zh-CN".equals(getLocaleLanguage())) {
        	wv.loadUrl("file:///android_asset/html/privacy_policy_cn.html");
        } else {        
        	wv.loadUrl("file:///android_asset/html/privacy_policy_en.html");
        }
        WebSettings webSettings = wv.getSettings();
        webSettings.setSupportZoom(true);

        AlertDialog.Builder builder = new AlertDialog.Builder(HelloWorldActivity.this);
        builder.setView(dialogView);
        builder.setNegativeButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialogInterface, int which) {
			}
        });
        
        AlertDialog dialog = builder.create();
        dialog.setInverseBackgroundForced(true);
        dialog.show();
	}
	
    public class SubmitSuggestionThread extends Thread {
    	
    	String name;
    	String deviceModel;
    	String androidVersion;
    	String softwareVersion;
    	String suggestion;

    	public SubmitSuggestionThread(String name, String deviceModel, String androidVersion, String softwareVersion, String suggestion) {
    		this.name = name;
    		this.deviceModel = deviceModel;
    		this.androidVersion = androidVersion;
    		this.softwareVersion = softwareVersion;
    		this.suggestion = suggestion;
    	}

    	@Override
		public void run() {
    		// Every field is UTF-8 URL-encoded so spaces, '&' and non-ASCII text in the name or
    		// suggestion cannot break the query string.
    		try {
				DefaultHttpClient httpClient = new DefaultHttpClient();
				String url = "http://feedback.example/submit_suggestion_by_device.php?name=" + URLEncoder.encode(name, "UTF-8") + "&device_model=" + URLEncoder.encode(deviceModel, "UTF-8") + "&platform=" + URLEncoder.encode("Android",  "UTF-8") + "&version=" + URLEncoder.encode(androidVersion, "UTF-8") + "&software_version=" + URLEncoder.encode(softwareVersion, "UTF-8") + "&suggestion=" + URLEncoder.encode(suggestion, "UTF-8");
	       		HttpGet httpGet = new HttpGet(url);
				HttpResponse httpResponse = httpClient.execute(httpGet);
				httpResponse.getEntity();
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Sent after the attempt whether the request succeeded or threw, so the handler always
			// receives 111113 once per submission.
			handler.sendEmptyMessage(111113);
    	}
    }
	
    class ButtonShareTextListener implements View.OnClickListener {
    	
		public void onClick(View v) {
    		try {
                final String fontSize = defaultSharedPreferences.getString("font_size", "28");
                final String screenMode = defaultSharedPreferences.getString("screen_mode", "normal");
                final boolean isDefaultTheme = defaultSharedPreferences.getBoolean("isDefaultTheme", false);
				LayoutInflater inflater = (LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE);
    	        View dialogView = inflater.inflate(R.layout.share_dialog, null);
    	        dialogView.setMinimumWidth((int) (getDeviceDisplayWidth() * 0.9));
    	        final EditText shareEdittext = (EditText)dialogView.findViewById(R.id.share_dialog_edittext);
    	        final Button shareButton = (Button)dialogView.findViewById(R.id.share_dialog_button_share);
   				shareEdittext.setText(text.getText());
   				shareButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						final String sText = shareEdittext.getText().toString();
        				// An empty share text only shows a toast; no share chooser is opened.
        				if (sText == null || "".equals(sText)) {
		        			Toast.makeText(HelloWorldActivity.this, getResources().getString(R.string.text_empty), Toast.LENGTH_SHORT).show();
        				} else {
        					// The extra line from the from_ideacalc string is left off only when
        					// landscape mode, font size "24" and the default theme all hold at
        					// once; any other combination appends it.
        					if ((screenMode.equals("landscape") && fontSize.equals("24") && isDefaultTheme)) {
        	 					share(getResources().getString(R.string.share), sText);
	        				} else {
        	 					share(getResources().getString(R.string.share), sText + "\n" + getResources().getString(R.string.from_ideacalc));
        					}
        				}
					}
				});
    	        AlertDialog.Builder builder = new AlertDialog.Builder(HelloWorldActivity.this);
    	        builder.setView(dialogView);
    	        AlertDialog dialog = builder.create();
    	        dialog.setInverseBackgroundForced(true);
    	        dialog.show();
    		} catch (Exception e) {
    			e.printStackTrace();
    		}
    	}
    } 
    
    class ButtonDecFracConvListener implements View.OnClickListener {
    	
		public void onClick(View v) {
    		try {
    			Intent intent = new Intent();
    			intent.setClass(HelloWorldActivity.this, DecFracConvActivity.class);
    			startActivity(intent);
    		} catch (Exception e) {
    			e.printStackTrace();
    		}
    	}
    } 
    
    class ButtonStatisticsListener implements View.OnClickListener {
    	
		public void onClick(View v) {
    		try {
    			final String sText = text.getText().toString();
                Intent intent = new Intent();
        		intent.putExtra("text", sText);
                intent.setClass(HelloWorldActivity.this, StatisticsActivity.class);
                startActivity(intent);
    		} catch (Exception e) {
    			e.printStackTrace();
    		}
    	}
    } 
    
    class ButtonCapitalistener implements View.OnClickListener {
    	public void onClick(View v) {
    		final String fontSize;
            final String screenMode;
            final boolean isDefaultTheme;
            // Preferences are read before any view is built, so a failure here returns without
            // showing a dialog.
            try {
            	fontSize = defaultSharedPreferences.getString("font_size", "28");
            	screenMode = defaultSharedPreferences.getString("screen_mode", "normal");
            	isDefaultTheme = defaultSharedPreferences.getBoolean("isDefaultTheme", false);
            } catch (Exception e) {
            	e.printStackTrace();
            	return;
            }
			try {
				String sNumber = getCurrentNumericalString();
				LayoutInflater inflater = (LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE);
    	        View dialogView = inflater.inflate(R.layout.capital_dialog, null);
    	        dialogView.setMinimumWidth((int) (getDeviceDisplayWidth() * 0.9));
    	        final EditText numberEdittext = (EditText)dialogView.findViewById(R.id.capital_dialog_edittext_number);
    	        final EditText capitalEdittext = (EditText)dialogView.findViewById(R.id.capital_dialog_edittext_capital);
    	        final Button copyButton = (Button)dialogView.findViewById(R.id.capital_dialog_button_copy);
        		numberEdittext.setText(sNumber);
        		// Puts the cursor after the last character so typing continues the number.
        		numberEdittext.setSelection(sNumber.length());
    			// Spaces are removed before translation, so "1 000" is translated as "1000".
    			capitalEdittext.setText(tanslateToCapital(sNumber.replaceAll(" ", "")));
    			// The copy button appears only under the same landscape, font size "24" and
    			// default-theme combination used for sharing.
    			if ((screenMode.equals("landscape") && fontSize.equals("24") && isDefaultTheme)) {
    				copyButton.setVisibility(View.VISIBLE);
    			} else {
    				copyButton.setVisibility(View.GONE);
    			}
    			copyButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						final String sText = capitalEdittext.getText().toString();
        				if (sText == null || "".equals(sText)) {
		        			Toast.makeText(HelloWorldActivity.this, getResources().getString(R.string.string_not_copied_yet), Toast.LENGTH_SHORT).show();
        				} else {
       		                // The copied text is also kept in the static myClipBoard, outside the
       		                // system clipboard.
       		                myClipBoard = sText;
        					ClipboardManager clipboard = (ClipboardManager)getSystemService(CLIPBOARD_SERVICE); 
        					clipboard.setText(sText); 
        					Toast.makeText(HelloWorldActivity.this, sText + " " + getResources().getString(R.string.string_copied), Toast.LENGTH_SHORT).show();
        				}
					}
				});
	   			numberEdittext.addTextChangedListener(new TextWatcher() {
	   				 public void onTextChanged(CharSequence s, int start, int before, int count) {
	   				 }
	   				 public void beforeTextChanged(CharSequence s, int start, int count, 
	   				   int after) {
	   				 }
	   				 // Retranslates on every edit. Input that makes translation throw clears the
	   				 // capital field instead of leaving a stale result.
	   				 public void afterTextChanged(Editable s) {
	   					try {
		   					String sNumber = numberEdittext.getText().toString();
		   					sNumber = sNumber.replaceAll(" ", "");
		   					String capitalString = tanslateToCapital(sNumber);
		   		   			capitalEdittext.setText(capitalString);
	   					} catch (Exception e) {
		   					capitalEdittext.setText("");
	   					}
	   				 }
	   			});
    	        AlertDialog.Builder builder = new AlertDialog.Builder(HelloWorldActivity.this);
    	        builder.setView(dialogView);
    	        AlertDialog dialog = builder.create();
    	        dialog.setInverseBackgroundForced(true);
    	        dialog.show();
			} catch (Exception e) {
			}
    	}
    } 
    
    class ButtonLookupHistoryListener implements View.OnClickListener {
    	
		public void onClick(View v) {
    		try {
    			 Intent intent = new Intent();
                 intent.setClass(HelloWorldActivity.this, LookupTextHistoryActivity.class);
                 // Request code 6 identifies this activity's result when it comes back through
                 // onActivityResult.
                 startActivityForResult(intent, 6);
    		} catch (Exception e) {
    			e.printStackTrace();
    		}
    	}
    } 
    
    class ButtonCollapseListener implements View.OnClickListener {
    	
		public void onClick(View v) {
    		try {
    			// Toggles the flag together with the visibility of the six buttons; the flag must
    			// always match what is on screen. Any button added here must also be added in the
    			// other branch.
    			if (isIconsCollapsed) {
    				isIconsCollapsed = false;
        	        buttonSaveText.setVisibility(View.VISIBLE);
        	        buttonLookupHistory.setVisibility(View.VISIBLE);
        	        buttonCapital.setVisibility(View.VISIBLE);
        	        buttonStatistics.setVisibility(View.VISIBLE);
        	        buttonDecFracConv.setVisibility(View.VISIBLE);
        	        buttonShareText.setVisibility(View.VISIBLE);
        			// The right-pointing icon is shown while expanded and the left-pointing one
        			// while collapsed.
        			Drawable d = getResources().getDrawable(R.drawable.icon_right_128);
        			buttonCollapse.setImageDrawable(d);
    			} else {
    				isIconsCollapsed = true;
        	        buttonSaveText.setVisibility(View.GONE);
        	        buttonLookupHistory.setVisibility(View.GONE);
					buttonCapital.setVisibility(View.GONE);
        	        buttonStatistics.setVisibility(View.GONE);
        	        buttonDecFracConv.setVisibility(View.GONE);
        	        buttonShareText.setVisibility(View.GONE);
        			Drawable d = getResources().getDrawable(R.drawable.icon_left_128);
        			buttonCollapse.setImageDrawable(d);
    			}
    		} catch (Exception e) {
    			e.printStackTrace();
    		}
    	}
    } 
    
	SharedPreferences helloWorldActivityPreferences;
	SharedPreferences.Editor helloWorldActivityPreferencesEditor;
    SharedPreferences defaultSharedPreferences;
    public static String myClipBoard;
	public MyEditText text;
    public MyImageButton buttonSaveText;
    public MyImageButton buttonCapital;
    public MyImageButton buttonLookupHistory;
    public MyImageButton buttonStatistics;
    public MyImageButton buttonDecFracConv;
    public MyImageButton buttonShareText;
    public MyImageButton buttonCollapse;
    
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
            return true;
     }
        
    @Override
    public void onOptionsMenuClosed(Menu menu) {
    }
    
	Handler checkUpdateHandler;

	class CheckUpdateHandler extends Handler {
		public CheckUpdateHandler() {
		}

		@Override
		public void handleMessage(Message msg) {
			Resources res = getResources();
			try {
				// A null msg.obj means the update info could not be fetched.
				if (!Thread.currentThread().isInterrupted()) {
					UpdateInfomation info = (UpdateInfomation)msg.obj;
					if(info != null){
						// Versions are compared as integers, so the server's version must be a
						// numeric version code. A non-numeric value throws, is caught below, and
						// leaves the last check time unchanged.
						int newVerCode = Integer.valueOf(info.getVersion());
						int currentVersionCode =  getVersionCode();
						if (currentVersionCode >= newVerCode) {
							// what == 1 marks a check the user asked for. Only then is "already
							// latest" or "connect failed" shown; a newer version is offered in
							// either case.
							if (msg.what == 1) {
								Toast.makeText(HelloWorldActivity.this, res.getString(R.string.latest_version), Toast.LENGTH_SHORT).show();
							}
				         } else {
				        	 showUpdateDialog(info);
				         }
						// The check time is stored whenever info was received, whether or not an
						// update was found.
						Date date = new Date();
						long time = date.getTime();
						helloWorldActivityPreferencesEditor.putLong("lastUpdateCheckTime", time);
						helloWorldActivityPreferencesEditor.commit();
				     } else {
							if (msg.what == 1) {
		        	 			Toast.makeText(HelloWorldActivity.this, res.getString(R.string.connect_failed), Toast.LENGTH_SHORT).show();
							}
				     }
				}
				super.handleMessage(msg);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	class CheckUpdateTask extends AsyncTask<Object, Integer, Object> {
		int what;// 1: result is always reported to the user, otherwise only a newer version is shown
		
		public CheckUpdateTask(int what) {
			this.what = what;
		}

		/**
		 * The result goes to the UI through checkUpdateHandler rather than onPostExecute, which is
		 * why this always returns null.
		 */
		@Override
		protected Object doInBackground(Object... params) {
			Message msg = new Message();
			msg.obj = null;
			try {
				UpdateInfomation info = new UpdateInfomation();
				info = XmlOperate.getUpdataInfo();
				msg.obj = info;
				msg.what =what;
				checkUpdateHandler.sendMessage(msg);
			} catch (Exception e) {
				// On failure the message is still sent with a null obj, so the handler runs on
				// every check.
				checkUpdateHandler.sendMessage(msg);
				e.printStackTrace();
			}
			return null;
		}
	}
	
}
