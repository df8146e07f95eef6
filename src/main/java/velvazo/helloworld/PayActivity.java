/*
 * Runs a two-tab purchase screen that sells time-limited access through Alipay or WeChat Pay, and
 * restores earlier purchases through an account authorization check. Button taps start background
 * threads or OkHttp calls, and their results come back as Messages to one handler, which drives
 * the shared progress dialog and writes purchase records to both default SharedPreferences and
 * DbOperate. The pay path runs getPriceInfo; message 111112 then opens pay(), where the spinner
 * sets choosedPosition before a payment button reads priceInfoList at that index. The restore path
 * runs authV2, then checkAuthorizationByAccount, then message 1003 and possibly 1004. Steps share
 * state through static fields such as priceInfoList, choosedPosition, uuid and the trade numbers.
 */
package velvazo.helloworld;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.app.TabActivity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.AuthTask;
import com.alipay.sdk.app.PayTask;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

import velvazo.helloworld.aliapi.AuthResult;
import velvazo.helloworld.aliapi.OrderInfoUtil2_0;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;

/**
 * 支付界面
 *
 */
public class PayActivity extends TabActivity {

	/**
	 * The handler is built in a field initializer while the activity is constructed on the main
	 * thread, so handleMessage runs on the main looper. Worker threads and OkHttp callbacks post
	 * here instead of touching views themselves.
	 */
	Handler handler = new Handler(){
        public void handleMessage(Message msg) {
        	// Codes 111117 and 111118 bracket the work of the WeChat and Alipay threads, showing
        	// and hiding the shared spinner from the main thread.
        	if(msg.what == 111117){
        		pricePrgDialog.show();
        	}else if(msg.what == 111118){
        		pricePrgDialog.dismiss();
        	}else if (msg.what == ALIPAY_SDK_PAY) {
        		pricePrgDialog.dismiss();
        		
        		// msg.obj is the raw string that PayTask.pay returned on the Alipay thread;
        		// isSignOk is read only after parseResult has run on it.
        		Result resultObj = new Result((String) msg.obj);
        		resultObj.parseResult();

                // 签名校验通过则记录购买时间和到期时间
                if (resultObj.isSignOk) {
                	try {
						int period = 0;
						// This index must still point at the entry the order was built from,
						// because the period comes from priceInfoList at choosedPosition.
						// Non-numeric text makes Integer.valueOf throw, which is caught below, so
						// nothing is stored. Example: periodNo 8 gives period 2, so the end time
						// is two years after the start; any value from 1 to 3 gives 0, and the end
						// time equals the start.
						int periodNo = Integer.valueOf(priceInfoList.get(PayActivity.choosedPosition).getPeriodNo());
						if(periodNo != 0)
							period = periodNo/4;
						SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
						Date curDate = new Date(System.currentTimeMillis());
						String btime = formatter.format(curDate);
						// getYear and setYear both count years from 1900, so adding period to that
						// offset moves only the calendar year. Month, day and time stay the same.
						curDate.setYear(curDate.getYear() + period);
						String etime = formatter.format(curDate);
						
						// Start time, end time, trade number and fee pass through
						// AESUtils.encryptData before storage. The restore branches for 1003 and
						// 1004 store the server's values as received.
						btime = AESUtils.encryptData(btime);
						etime = AESUtils.encryptData(etime);
						
						// alipayOutTradeNo and alipayTotalFee are static values that
						// getNewOrderInfo sets when the Alipay button builds an order, so this
						// branch depends on that call having run earlier in this process.
						String outTradeNo = AESUtils.encryptData(alipayOutTradeNo);
						String totalFee = AESUtils.encryptData(alipayTotalFee);
						
						// Preferences are written and committed synchronously before the database
						// writes. The database also receives totalFee, which the preferences do
						// not.
						SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(PayActivity.this);
						SharedPreferences.Editor editor = sharedPreferences.edit();  
						
						//修改缓存
						editor.putString(MyBase.decode3(""), MyBase.decode3(""));
						editor.putBoolean(MyBase.decode3(""), true);
						editor.putString(MyBase.decode3(""), MyBase.decode3(""));
						editor.putString("", btime);
						editor.putString("", etime);
						editor.putString("", outTradeNo);
						editor.commit();
						
						//修改数据库
						DbOperate.addOrUpdateKey("", btime);
						DbOperate.addOrUpdateKey("", etime);
						DbOperate.addOrUpdateKey("", outTradeNo);
						DbOperate.addOrUpdateKey("", totalFee);
					} catch (Exception e) {
						e.printStackTrace();
					}
                }
            }else if(msg.what == 111112){
            	// getPriceInfo's thread sends 111112 after it refreshes priceInfoList, so pay(),
            	// which reads that list, is opened only from here.
            	pricePrgDialog.dismiss();
            	pay();
			} else if (msg.what == ALIPAY_SDK_AUTH) {
				// 1002 carries the Map that AuthTask.authV2 returned in authV2(). The spinner
				// shown here is dismissed at the end of the 1003 branch.
				pricePrgDialog.show();
				AuthResult authResult = new AuthResult((Map<String, String>) msg.obj, true);
                String resultStatus = authResult.getResultStatus();
                authResult.getResultCode();
                authResult.getAlipayOpenId();
                authResult.getMemo();
                String userId = authResult.getUserId();
                authResult.getSuccess();
                authResult.getResult();
                // 授权成功后按支付宝账户查询授权信息
                if (TextUtils.equals(resultStatus, MyBase.decode3(""))
                		&& TextUtils.equals(authResult.getResultCode(),
                				MyBase.decode3(""))) {
                	checkAuthorizationByAccount(userId);
                }
			}else if(msg.what == ALIPAY_AUTHORIZE_BY_ACCOUNT){
				// The Bundle was filled by checkAuthorizationByAccount's OkHttp callback with the
				// trimmed server reply and the account it was asked about.
				String buyer_account = msg.getData().getString(MyBase.decode3(""));
				String strResult = msg.getData().getString(MyBase.decode3(""));
				String myMd5 = Common.md(buyer_account + "");
				// split takes a regular expression, so the dot is escaped. The reply is
				// dot-separated: field 0 must equal Common.md of the account, and fields 1 to 4
				// hold buy time, end time, trade number and a further value for the database. For
				// example, "a.b.c.d.e" splits into five parts.
				String[] resultList = strResult.split("\\.");
				if(myMd5.equals(resultList[0])){
					
					try {
						String buyTime = resultList[1];
						String endTime = resultList[2];
						String aliPayOutTradeNo = resultList[3];
						String isQq = resultList[4];
						
						// Storing happens when at least one of trade number and end time is
						// non-empty. With both empty, nothing is written and no dialog appears.
						if(!TextUtils.isEmpty(aliPayOutTradeNo) || !TextUtils.isEmpty(endTime)){
							SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(PayActivity.this);
							SharedPreferences.Editor editor = sharedPreferences.edit(); 
			
							//修改缓存
							editor.putString(MyBase.decode3(""), MyBase.decode3(""));
							editor.putBoolean(MyBase.decode3(""), true);
							editor.putString(MyBase.decode3(""), MyBase.decode3(""));
							editor.putString("", buyTime);
							editor.putString("", endTime);
							editor.putString("", aliPayOutTradeNo);
							editor.commit();
							
							//修改数据库
							DbOperate.addOrUpdateKey("", buyTime);
							DbOperate.addOrUpdateKey("", endTime);
							DbOperate.addOrUpdateKey("", aliPayOutTradeNo);
							DbOperate.addOrUpdateKey("", isQq);
							
                			// On success, a dialog with a WebView loads a page whose address ends
                			// with the buyer account. getLocaleLanguage picks between two base
                			// addresses.
                			LayoutInflater li = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
                			View purchaseWebView = li.inflate(R.layout.about, null);
                			WebView webView = (WebView)purchaseWebView.findViewById(R.id.aboutwebview);
                			if("".equals(getLocaleLanguage())){
                				webView.loadUrl(MyBase.decode2("")+buyer_account);
                			}else{
                				webView.loadUrl(MyBase.decode2("")+buyer_account);
                			}
                			
                			AlertDialog.Builder ad = new AlertDialog.Builder(PayActivity.this);
                			ad.setView(purchaseWebView);
                			ad.setPositiveButton(R.string.yes_i_know, null);
                			ad.setInverseBackgroundForced(true);
                			ad.create().show();
                		}
					} catch (Exception e) {
						e.printStackTrace();
					}
					
				}else{
					TextUtils.isEmpty(uuid);
					
					// When field 0 does not match, the user is asked for an extra code in the
					// sq_hint dialog. Its OK button posts the account and the entered text, and
					// the reply is handled as message 1004.
					LayoutInflater mInflater = getLayoutInflater();
					View sqlistView = mInflater.inflate(R.layout.sq_hint, null);
					
					// show() returns the dialog, which is kept in a local so that the cancel
					// button below can dismiss it.
					AlertDialog sqAlertDialog = new AlertDialog.Builder(PayActivity.this)
					.setView(sqlistView)
					.setOnCancelListener(new DialogInterface.OnCancelListener() {  
						  
				        @Override  
				        public void onCancel(DialogInterface dialogInterface) {  
				            try {  
				                // The lookup starts from the superclass of the dialog's runtime
				                // class. If that class does not declare mShowing, the exception is
				                // caught and printed, and cancellation goes on without the change.
				                Field field = dialogInterface.getClass().getSuperclass()  
				                        .getDeclaredField("mShowing");  
				                field.setAccessible(true);  
				                // 将mShowing变量设为true
				                field.set(dialogInterface, true);  
				            } catch (Exception e) {  
				                e.printStackTrace();  
				            }  
				        }  
				    })
					.setInverseBackgroundForced(true)
					.show();
					
					TextView sqTextView = (TextView)sqlistView.findViewById(R.id.sq_textview);
					final EditText sqEditText = (EditText)sqlistView.findViewById(R.id.sq_edittext);
					Button sqOkButton = (Button)sqlistView.findViewById(R.id.sq_ok_button);
					Button sqCancelButton = (Button)sqlistView.findViewById(R.id.sq_cancel_button);
					
					
					sqTextView.setText(MyBase.decode3(""));
					sqEditText.setHint(MyBase.decode3(""));
					sqOkButton.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							
							// Empty input sends no request and only shows a toast, with the text
							// picked by locale.
							if(!TextUtils.isEmpty(sqEditText.getText())){
								try {
									String strSq = sqEditText.getText().toString();
									
									OkHttpClient client = new OkHttpClient();
									FormBody.Builder formBodyBuilder = new FormBody.Builder();
									formBodyBuilder.add(MyBase.decode3(""), buyer_account);
									formBodyBuilder.add(MyBase.decode3(""), strSq);
									RequestBody requestBody = formBodyBuilder.build();
									Request request = new Request.Builder()
								        .url(MyBase.decode2(""))
								        .post(requestBody)
								        .build();
									// enqueue runs the call on an OkHttp thread. onResponse hands
									// the result to the handler, and onFailure is empty, so a
									// network error posts no message at all.
									client.newCall(request).enqueue(new okhttp3.Callback() {
										
										@Override
										public void onResponse(Call call, Response response) throws IOException {
											// The body is read in full and trimmed, so whitespace
											// around the reply does not reach the first or last
											// dot-separated field.
											String res = response.body().string().trim();
											Bundle bundle = new Bundle();
											bundle.putString(MyBase.decode3(""), res);
											bundle.putString(MyBase.decode3(""), buyer_account);
											Message myMassage = new Message();
									    	myMassage.setData(bundle);
									    	myMassage.what = ALIPAY_AUTHORIZE_BY_PARA;
									    	handler.sendMessage(myMassage);
											progressDialog.show();
										}
										
										@Override
										public void onFailure(Call call, IOException e) {
											
										}
									});
								}catch(Exception e){
									e.printStackTrace();
								}
							}else{
								if("".equals(getLocaleLanguage()))
									Toast.makeText(PayActivity.this, MyBase.decode3(""), Toast.LENGTH_SHORT).show();
								else
									Toast.makeText(PayActivity.this, MyBase.decode3(""), Toast.LENGTH_SHORT).show();
							}
							
						}
					});
					
					sqCancelButton.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							sqAlertDialog.dismiss();
						}
					});
				}
				
				// The spinner is dismissed after both outcomes of the comparison, including the
				// branch that opens the extra-code dialog.
				pricePrgDialog.dismiss();
            }else if(msg.what == ALIPAY_AUTHORIZE_BY_PARA){
				// This mirrors 1003 but uses the reply to the extra-code request. On a mismatch it
				// only shows a toast instead of asking again, and the fifth field is stored in the
				// database as strEndTime.
				String buyer_account = msg.getData().getString(MyBase.decode3(""));
				String result = msg.getData().getString(MyBase.decode3(""));
				String myMd5 = Common.md(buyer_account + "");
				String[] resultList = result.split("\\.");
				if(myMd5.equals(resultList[0])){
					
					try {
						String buyTime = resultList[1];
						String endTime = resultList[2];
						String aliPayOutTradeNo = resultList[3];
						String strEndTime = resultList[4];
						
						if(!TextUtils.isEmpty(aliPayOutTradeNo) || !TextUtils.isEmpty(endTime)){
							SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(PayActivity.this);
							SharedPreferences.Editor editor = sharedPreferences.edit(); 
			
							//修改缓存
							editor.putString(MyBase.decode3(""), MyBase.decode3(""));
							editor.putBoolean(MyBase.decode3(""), true);
							editor.putString(MyBase.decode3(""), MyBase.decode3(""));
							editor.putString("", buyTime);
							editor.putString("", endTime);
							editor.putString("", aliPayOutTradeNo);
							editor.commit();
							
							//修改数据库
							DbOperate.addOrUpdateKey("", buyTime);
							DbOperate.addOrUpdateKey("", endTime);
							DbOperate.addOrUpdateKey("", aliPayOutTradeNo);
							DbOperate.addOrUpdateKey("", strEndTime);
							
                			LayoutInflater li = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
                			View purchaseWebView = li.inflate(R.layout.about, null);
                			WebView webView = (WebView)purchaseWebView.findViewById(R.id.aboutwebview);
                			if("".equals(getLocaleLanguage())){
                				webView.loadUrl(MyBase.decode3("")+buyer_account);
                			}else{
                				webView.loadUrl(MyBase.decode3("")+buyer_account);
                			}
                			
                			AlertDialog.Builder ad = new AlertDialog.Builder(PayActivity.this);
                			ad.setView(purchaseWebView);
                			ad.setPositiveButton(R.string.yes_i_know, null);
                			ad.setInverseBackgroundForced(true);
                			ad.create().show();
                		}
					} catch (Exception e) {
						e.printStackTrace();
					}
					
				}else{
					if("".equals(getLocaleLanguage()))
						Toast.makeText(PayActivity.this, MyBase.decode3(""), Toast.LENGTH_SHORT).show();
					else
						Toast.makeText(PayActivity.this, MyBase.decode3(""), Toast.LENGTH_SHORT).show();
				}
				
			}
        };
    };
    
    /**
     * Formats the default locale's language and country with a fixed pattern. Callers compare the
     * result with one fixed string to choose between two variants of text or address.
     */
    public String getLocaleLanguage() {
		Locale locale = Locale.getDefault();
		return String.format("", locale.getLanguage(), locale.getCountry());
	}
    
    boolean isDeviceIdValid;
    ProgressDialog progressDialog;//注册信息提交进度
    
    //支付类型
    public static ArrayList<PriceInformation> priceInfoList;
    /**
     * Index into priceInfoList. pay() resets it to 0, and the spinner updates it. It is read by
     * the WeChat thread, by getNewOrderInfo and by handler code 1001.
     */
    public static int choosedPosition;
    /**
     * Filled by Common.getUuid in onCreate and again on each authorize tap. It is embedded in
     * order payloads and in the expiry query address.
     */
    public static String uuid = "";
    /**
     * Cleared in onCreate, then set from the first line of a server reply on the Alipay thread.
     */
    public static String expired_time;
	public static String alipayOutTradeNo;//支付宝订单号
	/**
	 * Price string of the last Alipay order, set by getNewOrderInfo. The handler encrypts it and
	 * stores it after a successful payment.
	 */
	public static String alipayTotalFee;
	public static String weixinOutTradeNo;//微信支付的订单号
	/**
	 * Total fee in the smallest currency unit, set just before the WeChat unified-order request is
	 * sent.
	 */
	public static String wxTotalFee;
	public static String weixin_nonce_str = "";//微信交易的随机数字符串
    
    /**
     * What-codes for handler messages. Each one names the step whose result the message carries:
     * 1001 from PayTask, 1002 from AuthTask, 1003 from the account check, and 1004 from the
     * extra-code check.
     */
    private static final int ALIPAY_SDK_PAY = 1001;
    private static final int ALIPAY_SDK_AUTH = 1002;
    private static final int ALIPAY_AUTHORIZE_BY_ACCOUNT = 1003;
    private static final int ALIPAY_AUTHORIZE_BY_PARA = 1004;
    public static boolean wxpaySuccess;
    
	public Button button_pay;//购买界面中的激活按钮
	public Button button_authorize;//注册按钮
	boolean authorized;
	/**
	 * The single spinner shared by all flows. It is created in onCreate, so handler messages that
	 * use it must arrive after onCreate has run.
	 */
	ProgressDialog pricePrgDialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		// Three display preferences are read and applied to the window before any content is
		// inflated into the TabHost.
		SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
		
		/**
		 * 设置屏幕朝向
		 */
		boolean isPortraitModeChecked = sharedPreferences.getBoolean("portrait_mode_check_box", false);
		if(isPortraitModeChecked)
			setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		
		/**
		 * 设置是否强制全屏
		 */
		boolean isForceFullScreenChecked = sharedPreferences.getBoolean("full_screen_check_box", false);
		if(isForceFullScreenChecked)
			getWindow().setFlags
		(WindowManager.LayoutParams.FLAG_FULLSCREEN,   
		WindowManager.LayoutParams.FLAG_FULLSCREEN);
		else{
			// When fullscreen is off, FLAG_FULLSCREEN is cleared in the attributes and
			// FLAG_LAYOUT_NO_LIMITS is cleared as well, so the non-fullscreen state does not
			// depend on flags set elsewhere.
			WindowManager.LayoutParams attrs = getWindow().getAttributes(); 
			attrs.flags &=(~WindowManager.LayoutParams.FLAG_FULLSCREEN); 
			getWindow().setAttributes(attrs); 
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
		}
		
		/**
		 * 设置是否屏幕常亮
		 */
		boolean isKeepScreenOnChecked = sharedPreferences.getBoolean("keep_screen_on_check_box", false);
		if(isKeepScreenOnChecked)
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		
		TabHost tabHost = getTabHost();

		// The pay layout is inflated straight into the TabHost's content container, which supplies
		// the my_tab1 and my_tab2 views that the two tabs reference.
		LayoutInflater.from(this).inflate(R.layout.pay, tabHost.getTabContentView(), true);
		Resources res = getResources();
		tabHost.addTab(tabHost.newTabSpec("tab1")
				.setIndicator(Common.newDecode2(res.getString(R.string.v_72fb567efaa1eeb12144a17804238712)))
				.setContent(R.id.my_tab1));
		tabHost.addTab(tabHost.newTabSpec("tab2")
				.setIndicator(Common.newDecode2(res.getString(R.string.v_9d21caa9be4995bd6cf7ce2b51582c4e)))
				.setContent(R.id.my_tab2));
		TabWidget tabWidget = tabHost.getTabWidget();
		
		for (int i = 0; i < tabWidget.getChildCount(); i++) {
			// Each tab is 14% of the shorter screen side in pixels. Example: a 1080x1920 screen
			// gives 1080 * 0.14 = 151.2, which the cast truncates to 151.
			tabWidget.getChildAt(i).getLayoutParams().height = (int)(getZoomFactor() * 0.14);//每个元素高度计算
			final TextView tv = (TextView) getTabWidget().getChildAt(i).findViewById(android.R.id.title);//取出来tab标签
			tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);//设置tab标签字体大小	
			//选中状态
			if (tabHost.getCurrentTab() == i) {//选中
				tabWidget.getChildAt(i).setBackgroundColor(res.getColor(R.color.blue));
				tv.setTextColor(res.getColor(R.color.white));
			} else {//不选中
				tabWidget.getChildAt(i).setBackgroundColor(res.getColor(R.color.white));
				tv.setTextColor(res.getColor(R.color.black));
			}
		}
		
		/**
		 * 标签切换事件处理，设置背景颜色
		 */
		tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
			@Override
			public void onTabChanged(String tabId) {
				for (int i = 0; i < getTabWidget().getChildCount(); i++) {
					View view = getTabWidget().getChildAt(i);
					final TextView tv = (TextView) getTabWidget().getChildAt(i).findViewById(android.R.id.title);
					if (tabHost.getCurrentTab() == i) {//选中
						view.setBackgroundColor(res.getColor(R.color.blue));
						tv.setTextColor(res.getColor(R.color.white));
					} else {//不选中
						view.setBackgroundColor(res.getColor(R.color.white));
						tv.setTextColor(res.getColor(R.color.black));
					}
				}
			}
		});
		

        // Both WebViews get JavaScript and zoom enabled, and their addresses are chosen by locale.
        // An exception here is printed so that setup still reaches the buttons below.
        try {
        	WebView payWeb1 = (WebView)findViewById(R.id.pay_webview1);
			WebView payWeb2 = (WebView)findViewById(R.id.pay_webview2);
			
			WebSettings webSettings = payWeb1.getSettings();
			webSettings.setJavaScriptEnabled(true);
			webSettings.setSupportZoom(true);
			webSettings.setBuiltInZoomControls(true);
			WebSettings webSettings2 = payWeb2.getSettings();
			webSettings2.setJavaScriptEnabled(true);
			webSettings2.setSupportZoom(true);
			webSettings2.setBuiltInZoomControls(true);
			
			if("".equals(getLocaleLanguage())){
				payWeb1.loadUrl(MyBase.decode2(""));
				payWeb2.loadUrl(MyBase.decode2(""));
			}
			else{
				payWeb1.loadUrl(MyBase.decode2(""));
				payWeb2.loadUrl(MyBase.decode2(""));
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
        
        button_pay = null;
        button_authorize = null;
        // The buttons are looked up after the pay layout has been inflated into the TabHost;
        // looking them up earlier would return null.
        button_pay = (Button) findViewById(R.id.pay_button_pay);
        button_authorize = (Button) findViewById(R.id.pay_button_authorize);
        button_pay.setText(Common.newDecode2(res.getString(R.string.v_cd5f926e9a8b030d)));
        button_authorize.setText(Common.newDecode2(res.getString(R.string.v_d5ec1e70464b65c8371cc29f7e0b0f76)));
        button_pay.setOnClickListener(new ButtonPayListener());
        button_authorize.setOnClickListener(new ButtonAuthorizeListener());
        authorized = false;
        expired_time = null;
        
        pricePrgDialog = new ProgressDialog(this){
        	@Override
			public void cancel() {
				super.cancel();
			}
		};
		// The spinner can be cancelled, so the back key can close it even when a worker never
		// sends 111118.
		pricePrgDialog.setCancelable(true);
		pricePrgDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		pricePrgDialog.setMessage(Common.newDecode2(getResources().getString(R.string.v_2d99ff38c9176e8b3c7e90ee23a92656)));
		
		uuid = Common.getUuid(this);//获取本机唯一标识
		
		// When Common.isGoodNet reports a network, a background thread sends a POST to the payment
		// endpoint. Its response is discarded, and exceptions are printed.
		if(Common.isGoodNet(this)){
			new Thread(){
	    		public void run(){
	    			try {
	    				Common.sendHttpPost("https://api.mch.weixin.qq.com/pay/unifiedorder", "");
					} catch (Exception e) {
						e.printStackTrace();
					}
	    		}
	    	}.start();
		}
		
	}//end of oncreate
	
	/**
	 * 判断网络是否可用
	 * 
	 */
	public boolean isGoodNet(){
		// Returns true only when an active network exists and reports itself available. A null
		// active network yields false.
		boolean isGoodNet = false;
		ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);    
		NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();    
		isGoodNet = (activeNetworkInfo != null) && activeNetworkInfo.isAvailable();
		return isGoodNet;
	}
	
	/**
	 * Posts the account and this device's uuid to the server. An empty or null uuid is replaced
	 * before it is added to the form. The reply is trimmed and delivered to the handler as 1003.
	 */
	public void checkAuthorizationByAccount(final String buyer_account) {
		try {
	    	String myuuid = Common.getUuid(PayActivity.this);
			if(TextUtils.isEmpty(myuuid)){
				myuuid = "";
			}
			
			OkHttpClient client = new OkHttpClient();
			FormBody.Builder formBodyBuilder = new FormBody.Builder();
			formBodyBuilder.add(MyBase.decode3(""), buyer_account);
			formBodyBuilder.add(MyBase.decode3(""), myuuid);//uuid
			RequestBody requestBody = formBodyBuilder.build();
			Request request = new Request.Builder()
		        .url(MyBase.decode2(""))
		        .post(requestBody)
		        .build();
			client.newCall(request).enqueue(new okhttp3.Callback() {
				
				@Override
				public void onResponse(Call call, Response response) throws IOException {
					String res = response.body().string().trim();
					Bundle bundle = new Bundle();
					bundle.putString(MyBase.decode3(""), res);
					bundle.putString(MyBase.decode3(""), buyer_account);
					Message myMassage = new Message();
			    	myMassage.setData(bundle);
			    	myMassage.what = ALIPAY_AUTHORIZE_BY_ACCOUNT;
			    	handler.sendMessage(myMassage);
				}
				
				@Override
				public void onFailure(Call call, IOException e) {
					
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	/**
	 * 获取支付类型信息
	 * 
	 */
	private void getPriceInfo(){
		// The spinner is shown on the main thread before the worker starts. The worker stores
		// XmlOperate.getPriceInfo into the static list, then sends 111112, which dismisses the
		// spinner and opens pay().
		boolean isGoodNet = isGoodNet();
		if(isGoodNet == true){
			try {
				pricePrgDialog.show();
				
				//获取价格信息
				new Thread(){
					public void run() {
						priceInfoList = XmlOperate.getPriceInfo();
						handler.sendEmptyMessage(111112);
		    		}
		    	}.start();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}else{
			// With no network, a dialog offers to open the wireless settings screen; nothing is
			// fetched.
			new AlertDialog.Builder(this)  
			.setMessage(R.string.no_available_network)
			.setPositiveButton(R.string.network_setting, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {  
					//打开网络设置界面
					Intent intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);  
					startActivityForResult(intent, 0);  
				}}).setNegativeButton(R.string.cancel, null)  
				.show(); 
		}
	}
	
	private void pay(){
		Resources res = getResources();
		LayoutInflater mInflater = getLayoutInflater();
		// The web_note layout holds the spinner, the fee label and both payment buttons. All of
		// them are wired before the dialog at the end of this method shows the view.
		View webListView = mInflater.inflate(R.layout.web_note, (ViewGroup)findViewById(R.id.pay_note_linearLayout));
		final Spinner spinner = (Spinner)webListView.findViewById(R.id.pay_note_spinner);
		final TextView totalFeeTextView = (TextView)webListView.findViewById(R.id.pay_note_total_fee_textview);
		Button payWx = (Button)webListView.findViewById(R.id.pay_by_wechat);
		Button payAli = (Button)webListView.findViewById(R.id.pay_by_alipay);
		
		TextView payNoteTextView1 = (TextView)webListView.findViewById(R.id.pay_note_textview1);
		TextView tvPrice = (TextView)webListView.findViewById(R.id.pay_note_fee_label);
		TextView tvPeriod = (TextView)webListView.findViewById(R.id.pay_note_period_label);
		
		// The label texts in the layout are passed through Common.newDecode2 before they are
		// displayed.
		payNoteTextView1.setText(Common.newDecode2(payNoteTextView1.getText().toString()));
		tvPrice.setText(Common.newDecode2(tvPrice.getText().toString()));
		tvPeriod.setText(Common.newDecode2(tvPeriod.getText().toString()));
		payWx.setText(Common.newDecode2(payWx.getText().toString()));
		payAli.setText(Common.newDecode2(payAli.getText().toString()));
		
		try {
			// There is one spinner item per price entry, in Chinese or English text by locale. If
			// priceInfoList is null, the exception is caught and printed, and the buttons below
			// are still wired.
			final String[] spinnerItems = new String[priceInfoList.size()];
			for(int i = 0; i < priceInfoList.size(); i++){
				if("".equals(getLocaleLanguage())){
					spinnerItems[i] = priceInfoList.get(i).getYearCnText();
				}else{
					spinnerItems[i] = priceInfoList.get(i).getYearEnText();
				}
			}
			
		    ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<String>(this,
	                android.R.layout.simple_spinner_item, spinnerItems);
		    spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item); 
		    spinner.setAdapter(spinnerAdapter);
		    // Reset to 0 to match the spinner's default selection. When the spinner first selects
		    // an item, onItemSelected fills the fee label and sets the position again.
		    choosedPosition = 0;//初始化
		    spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
	            @Override
	            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
	            	if("".equals(getLocaleLanguage())){
	            		totalFeeTextView.setText(priceInfoList.get(position).getPriceCnText());
	            	}else{
	            		totalFeeTextView.setText(priceInfoList.get(position).getPriceEnText());
	            	}
	                
	                choosedPosition = position;
	            }

	            @Override
	            public void onNothingSelected(AdapterView<?> adapterView) {

	            }
	        });
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		payWx.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				try {
					// The thread sends 111117 before the request and 111118 after the try block,
					// so the spinner closes whether the order succeeds or fails.
					Thread weixinPayThread = new Thread(){ 
			    		public void run() { 
			    			Message msg = new Message();
			    			msg.what = 111117;
			    			handler.sendMessage(msg);
			    			
			    			try {
			    				IWXAPI api = WXAPIFactory.createWXAPI(PayActivity.this,null);
			    				api.registerApp(Common.newDecode2(""));
			    			    String body = Common.newDecode2(""); 
			    			    String device_info = Common.newDecode2(""); 
			    			    //随机字符串,32位
			    			    weixin_nonce_str = Common.getRandomString(32);
			    				String nonce_str = weixin_nonce_str;
			    				String goods_tag = Common.newDecode2("");
			    				String price_text = priceInfoList.get(choosedPosition).getPriceCnText();
			    				// 商户系统产生的订单号
			    				weixinOutTradeNo = "" + getOutTradeNo();
			    				// attach joins key=value pairs with "^": uuid, period number,
			    				// version code and trade number, in that order.
			    				String attach = MyBase.decode3("") + "=" + uuid;
			    				attach += "^" + MyBase.decode3("") + "=" 
			    						+ priceInfoList.get(choosedPosition).getPeriodNo();
			    				attach += "^" + MyBase.decode3("") + "=" + getVersionCode();
				    			attach += "^" + MyBase.decode3("") + "=" + weixinOutTradeNo;
			    			    String fee_type = Common.newDecode2(""); 
			    			    // 订单总金额，单位为分
			    			    String total_fee = String.valueOf(Common.doubleToInt(
			    			    		Double.valueOf(priceInfoList.get(choosedPosition).getPriceCn()).doubleValue() * 100.0));
			    			    String out_trade_no = weixinOutTradeNo;
			    			    // 付费方终端IP
			    			    String spbill_create_ip = Common.getUserIp(PayActivity.this); 
			    			    String url = MyBase.decode2("");
			    			    String key = Common.newDecode2("");
			    				// The fields are joined as key=value with "&" in a fixed order,
			    				// with the key last. Common.md of this exact string, upper-cased,
			    				// becomes the sign, so changing field order or values here changes
			    				// the sign.
			    				String xml = MyBase.decode3("") + "=" + body + "&"
			    				+ MyBase.decode3("") + "=" + attach + "&"
			    				+ MyBase.decode3("") + "=" + goods_tag + "&"
			    				+ MyBase.decode3("") + "=" + price_text + "&"
			    				+ MyBase.decode3("") + "=WEB&"
			    				+ MyBase.decode3("") + "=" + fee_type + "&"
			    				+ MyBase.decode3("") + "=" + device_info + "&"
			    				+ MyBase.decode3("") + "=" + nonce_str + "&"
			    				+ MyBase.decode3("") + "=" + url + "&"
			    				+ MyBase.decode3("") + "=" + out_trade_no + "&"
			    				+ MyBase.decode3("") + "=" + spbill_create_ip + "&"
			    				+ MyBase.decode3("") + "=" + total_fee + "&"
			    				+ MyBase.decode3("") + "=APP&"
			    				+ MyBase.decode3("") + "=" + key;
			    				String sign = Common.md(xml).toUpperCase();
			    				
			    				// The same values are then wrapped as XML elements, with the sign
			    				// added as a final element, and that XML replaces the string that
			    				// was signed.
			    				xml = "<xml><" + MyBase.decode3("") +">" + body + "</" + MyBase.decode3("") + ">";
			    				xml = xml + "<" + MyBase.decode3("") + ">" + attach + "</" + MyBase.decode3("") + ">";
			    				xml = xml + "<" + MyBase.decode3("") + ">" + goods_tag + "</" + MyBase.decode3("") + ">";
			    				xml = xml + "<" + MyBase.decode3("") + ">" + price_text + "</" + MyBase.decode3("") + ">";
			    				xml = xml + "<" + MyBase.decode3("") + ">WEB</" + MyBase.decode3("") +">";
			    				xml = xml + "<" + MyBase.decode3("") + ">" + fee_type + "</" + MyBase.decode3("") +">";
			    				xml = xml + "<" + MyBase.decode3("") + ">" + device_info + "</" + MyBase.decode3("") +">";
			    				xml = xml + "<" + MyBase.decode3("") + ">" + nonce_str + "</" + MyBase.decode3("") +">";
			    				xml = xml + "<" + MyBase.decode3("") + ">" + url + "</" + MyBase.decode3("") +">";
			    				xml = xml + "<" + MyBase.decode3("") + ">" + out_trade_no + "</" + MyBase.decode3("") +">";
			    				xml = xml + "<" + MyBase.decode3("") + ">" + spbill_create_ip + "</" + MyBase.decode3("") +">";
			    				xml = xml + "<" + MyBase.decode3("") + ">" + total_fee + "</" + MyBase.decode3("") +">";
			    				xml = xml + "<" + MyBase.decode3("") + ">APP</" + MyBase.decode3("") +">";
			    				xml = xml + "<" + MyBase.decode3("") + ">" + sign + "</" + MyBase.decode3("") +">";
			    				xml += "</xml>";

			    				wxTotalFee = total_fee;
			    				String resultXml = Common.sendHttpPost(MyBase.decode2(""), xml);
			    				// The reply is parsed with dom4j. Only the prepay id is kept for
			    				// the request; the other elementText calls return values that go
			    				// unused.
			    				Document document = DocumentHelper.parseText(resultXml); 
			    		        document.setXMLEncoding("utf-8");
			    		        Element root = document.getRootElement();
			    		        root.elementText(MyBase.decode3(""));
			    		        String prepayId = root.elementText(MyBase.decode3(""));
			    		        root.elementText(MyBase.decode3(""));
			    		        root.elementText(MyBase.decode3(""));
			    		        // Seconds since the epoch: milliseconds from Date.getTime divided
			    		        // by 1000.
			    		        Long timeStamp = new Date().getTime()/1000;
			    		        
			    				// 开始微信支付请求
			    				PayReq req = new PayReq();
			    				req.appId = Common.newDecode2("");
			    				req.nonceStr = nonce_str;
			    				req.packageValue = MyBase.decode3("");
			    				req.partnerId = Common.newDecode2("");
			    				req.prepayId = prepayId;
			    				req.timeStamp = timeStamp.toString();
			    				
			    				// A second key=value string is built over the PayReq fields, with
			    				// the key appended last. Its Common.md output, upper-cased,
			    				// becomes req.sign.
			    				String text = MyBase.decode3("") + "=" + req.appId + "&"
		    					+ MyBase.decode3("") + "=" + req.nonceStr + "&"
		    					+ MyBase.decode3("") + "=" + req.packageValue + "&"
		    					+ MyBase.decode3("") + "=" + req.partnerId + "&"
		    					+ MyBase.decode3("") + "=" + req.prepayId + "&"
		    					+ MyBase.decode3("") + "=" + req.timeStamp + "&"
		    					+ MyBase.decode3("") + "=" + key;

			    				req.sign = Common.md(text).toUpperCase();
			    				
			    				// sendReq hands the signed request to the WeChat app through the
			    				// SDK. Exceptions up to this point are printed and skip the
			    				// request.
			    				api.sendReq(req);
			    				
							} catch (Exception e) {
								e.printStackTrace();
							}
			    			
			    			Message msg2 = new Message();
			    			msg2.what = 111118;
			    			handler.sendMessage(msg2);
			    		}
			    	}; 
					
			    	weixinPayThread.start();
	        			
				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(PayActivity.this, Common.newDecode2(res.getString(R.string.v_86279eb2cd573602164b22e8aa8b4da55e4ed1d34ba55e8e6e683eecd8f576a0)), Toast.LENGTH_SHORT).show();
				}
			}
		});
		
		payAli.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				try {
					// 订单
					String orderParam = getNewOrderInfo();
					
					// 对订单做RSA 签名
					String sign = Rsa.sign(orderParam, MyBase.decode2(""));
					// The signature is URL-encoded and wrapped in quotes like the other fields,
					// and getSignType's pair is appended last.
					String orderInfo = orderParam + "&" + MyBase.decode3("") + "=\"" + URLEncoder.encode(sign) 
							+ "\"&" + getSignType();	
					
					Thread alipayThread = new Thread() {
						public void run() {
							Message msg = new Message();
			    			msg.what = 111117;
			    			handler.sendMessage(msg);
			    			
			    			// 从服务器读取到期时间
							try {
								// Before paying, the thread reads an expiry value from the server
								// for this uuid. A failure is printed, and payment goes ahead
								// anyway.
								DefaultHttpClient client = new DefaultHttpClient(); 
								HttpGet get = new HttpGet(MyBase.decode2("")+ uuid);
								HttpResponse response = client.execute(get); 
								HttpEntity entity = response.getEntity();
								InputStream is = entity.getContent();
								@SuppressWarnings("resource")
								BufferedReader br = new BufferedReader(
										new InputStreamReader(is,"iso-8859-1"),8);
								expired_time = br.readLine();
								is.close(); 
							} catch (Exception e) {
								e.printStackTrace();
							}
							
							// 构造PayTask 对象
							PayTask alipay = new PayTask(PayActivity.this);
							// 调用支付接口，获取支付结果
							String result = alipay.pay(orderInfo, true);
							Message msg2 = new Message();
			    			msg2.what = ALIPAY_SDK_PAY;
			    			msg2.obj = result;
			    			handler.sendMessage(msg2);
						}
					};
					alipayThread.start();
				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(PayActivity.this, Common.newDecode2(res.getString(R.string.v_86279eb2cd573602164b22e8aa8b4da55e4ed1d34ba55e8e6e683eecd8f576a0)), Toast.LENGTH_SHORT).show();
				}
			}
		});
		
		// The view is shown in a dialog only after both buttons and the spinner listener are
		// attached.
		new AlertDialog.Builder(PayActivity.this)
		.setView(webListView)
		.setOnCancelListener(new DialogInterface.OnCancelListener() {  
			  
	        @Override  
	        public void onCancel(DialogInterface dialogInterface) {  
	            try {  
	                Field field = dialogInterface.getClass().getSuperclass()  
	                        .getDeclaredField("mShowing");  
	                field.setAccessible(true);  
	                // 将mShowing变量设为true
	                field.set(dialogInterface, true);  
	            } catch (Exception e) {  
	                e.printStackTrace();  
	            }  
	        }  
	    })
		.setInverseBackgroundForced(true)
		.show();
	}
	
	/**
	 * Builds Alipay order parameters as key="value" pairs joined by "&", with each value wrapped
	 * in double quotes. A fresh trade number is taken on each call.
	 */
	private String getNewOrderInfo() {
	    StringBuilder sb = new StringBuilder();
	    sb.append(MyBase.decode3("") + "=\"");
	    sb.append("");
	    sb.append("\"&" + MyBase.decode3("") + "=\"");
	    sb.append(alipayOutTradeNo = getOutTradeNo());//,唯一的
	    sb.append("\"&" + MyBase.decode3("") + "=\"");
	    sb.append(MyBase.decode2(""));
	    sb.append("\"&" + MyBase.decode3("") + "=\"");
	    // The body value uses the same "^"-joined form as WeChat's attach, without the trade
	    // number: uuid, period number and version code.
	    sb.append(MyBase.decode3("") + "=" + uuid + "^"
			+ MyBase.decode3("") + "=" 
			+ priceInfoList.get(choosedPosition).getPeriodNo() + "^"
			+ MyBase.decode3("") + "=" + getVersionCode());
	    sb.append("\"&" + MyBase.decode3("") + "=\"");
	    sb.append(priceInfoList.get(choosedPosition).getPriceCn());
	    alipayTotalFee = priceInfoList.get(choosedPosition).getPriceCn();
	    sb.append("\"&" + MyBase.decode3("") + "=\"");
	    sb.append(URLEncoder.encode(MyBase.decode2("")));
	    sb.append("\"&" + MyBase.decode3("") + "=\""
	    		+ MyBase.decode3("") );
	    sb.append("\"&_input_charset=\"UTF-8");
	    sb.append("\"&" + MyBase.decode3("") + "=\"1");
	    sb.append("\"&" + MyBase.decode3("") + "=\"");
	    sb.append("");
	    sb.append("\"&" + MyBase.decode3("") + "");
	    sb.append("\"");

	    return new String(sb);
	}
	
	/**
     * 获取软件版本号version code
     * @return
     */
    public int getVersionCode() {
        try {
            PackageManager packageManager = this.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(this.getPackageName(), 0);
            return packageInfo.versionCode;
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }
	
	/**
	 * Appends a random int, which may be negative and so add a "-", to the formatted date, then
	 * keeps the first 15 characters.
	 */
	private String getOutTradeNo() {
		SimpleDateFormat format = new SimpleDateFormat("");
		Date date = new Date();
		String key = format.format(date);

		Random r = new Random();
		key = key + r.nextInt();
		key = key.substring(0, 15);
		return key;
	}

	private String getSignType() {
		return MyBase.decode3("") + "=\"" + MyBase.decode3("") + "\"";
	}
	
	/**
	 * Builds the auth parameter map with a new target id, signs it through
	 * OrderInfoUtil2_0.getSign, and appends the signature to the encoded parameters.
	 * AuthTask.authV2 blocks, so it runs on a new thread, and its result Map is posted as 1002.
	 */
	public void authV2() {
		Map<String, String> authInfoMap = OrderInfoUtil2_0.buildAuthInfoMap("", MyBase.decode3(""), getTargetId(), true);
		String info = OrderInfoUtil2_0.buildOrderParam(authInfoMap);

		
		String privateKey = "";
		String sign = OrderInfoUtil2_0.getSign(authInfoMap, privateKey, true);
		final String authInfo = info + "&" + sign;
		Runnable authRunnable = new Runnable() {
			@Override
			public void run() {
				// 构造AuthTask 对象
				AuthTask authTask = new AuthTask(PayActivity.this);
				// 调用授权接口，获取授权结果
				Map<String, String> result = authTask.authV2(authInfo, true);
				Message msg = new Message();
    			msg.what = ALIPAY_SDK_AUTH;
    			msg.obj = result;
    			handler.sendMessage(msg);
			}
		};
		// 在子线程中调用
		Thread authThread = new Thread(authRunnable);
		authThread.start();
	}

	
	/**
	 * Same construction as getOutTradeNo, but the cut is clamped. For example, an 11-character key
	 * is kept whole, and a 30-character key is cut to 15.
	 */
	private String getTargetId() {
		SimpleDateFormat format = new SimpleDateFormat("");
		Date date = new Date();
		String key = format.format(date);

		Random r = new Random();
		key = key + r.nextInt();
		// 日期格式是隐藏的（为空），串可能不足15位
		key = key.substring(0, Math.min(15, key.length()));
		return key;
	}
	
	/**
	 * The pay button only starts getPriceInfo; the purchase dialog opens later, from message
	 * 111112.
	 */
	class ButtonPayListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			getPriceInfo();
			
		}//end of onClick function
		
	}//buttonpay
	
	@Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes getIntent return this new intent. The "from" extra defaults to 0 when it
        // is missing, so any value other than 20, including a missing extra, shows the result
        // page.
        setIntent(intent);
        int result_code = intent.getIntExtra("from", 0);
    		if(result_code != 20){
				String strResult = intent.getStringExtra(MyBase.decode3(""));
				
				LayoutInflater li = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
				View purchaseWebView = li.inflate(R.layout.about, null);
				WebView webView = (WebView)purchaseWebView.findViewById(R.id.aboutwebview);
				if("".equals(getLocaleLanguage())){
					// The result string from the intent is appended to a locale-chosen base
					// address, and the page is shown in a dialog with zoom enabled.
					webView.loadUrl(MyBase.decode2("")+strResult);
				}else{
					webView.loadUrl(MyBase.decode2("")+strResult);
				}
				WebSettings webSettings = webView.getSettings();
				webSettings.setSupportZoom(true);
				webSettings.setBuiltInZoomControls(true);
    			
    			AlertDialog.Builder ad = new AlertDialog.Builder(PayActivity.this);
    			ad.setView(purchaseWebView);
    			ad.setPositiveButton(R.string.yes_i_know, null);
    			ad.setInverseBackgroundForced(true);
    			ad.create().show();
				
				// This also dismisses the spinner that the WeChat authorize button left showing.
				pricePrgDialog.dismiss();
    		}
    }
	
	class ButtonAuthorizeListener implements View.OnClickListener {
		
		@Override
		public void onClick(View v) {
    		if(isGoodNet() == true){
    			// The uuid is refreshed before the dialog opens, so the account check that follows
    			// posts the current value.
    			uuid = Common.getUuid(PayActivity.this);
    			
    			LayoutInflater mInflater = getLayoutInflater();
    			View authorizeListView = mInflater.inflate(R.layout.authorize,
    					(ViewGroup) findViewById(R.id.authorize_linearLayout));
    			Button authWx = (Button)authorizeListView.findViewById(R.id.auth_by_wechat);
    			Button authAli = (Button)authorizeListView.findViewById(R.id.auth_by_alipay);
    			TextView authTextView = (TextView)authorizeListView.findViewById(R.id.auth_textview);
    			
    			authTextView.setText(MyBase.decode3(""));
    			
    			authWx.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// Sends a SendAuth request to the WeChat app and shows the spinner. No
						// handler code in this class receives that reply.
						IWXAPI api = WXAPIFactory.createWXAPI(PayActivity.this, null);
			    		api.registerApp(Common.newDecode2(""));
			    		final SendAuth.Req req = new SendAuth.Req();
			    		req.scope = MyBase.decode3("");
			    		req.state = MyBase.decode3("");
			    		api.sendReq(req);
			    		pricePrgDialog.show();
					}
				});
    			
    			authAli.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// authV2 runs the Alipay authorization, whose result enters the handler as
						// 1002 and leads to checkAuthorizationByAccount.
						authV2();
					}
				});
    			
    			new AlertDialog.Builder(PayActivity.this)
    				.setView(authorizeListView)
    				.setOnCancelListener(new DialogInterface.OnCancelListener() {  
	    					  
	    				        @Override  
	    				        public void onCancel(DialogInterface dialogInterface) {  
	    				            try {  
	    				                Field field = dialogInterface.getClass().getSuperclass()  
	    				                        .getDeclaredField("mShowing");  
	    				                field.setAccessible(true);  
	    				                // 将mShowing变量设为true
	    				                field.set(dialogInterface, true);  
	    				            } catch (Exception e) {  
	    				                e.printStackTrace();  
	    				            }  
	    				        }  
	    				    })
    				.setInverseBackgroundForced(true)
    				.show();
    			
    		}else{
    			new AlertDialog.Builder(PayActivity.this)  
    			.setMessage(R.string.no_available_network)
    			.setPositiveButton(R.string.network_setting, new DialogInterface.OnClickListener() {
    				public void onClick(DialogInterface dialog, int which) {  
    					//打开网络设置界面
    					Intent intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
    					startActivityForResult(intent, 0);  
    				}}).setNegativeButton(R.string.cancel, null)
    				.show(); 
    		}
		}
		
	}//ButtonAuthorizeListener
	
	/**
	 * Returns the shorter side of the default display in pixels. It is used as the base for the
	 * tab heights in onCreate.
	 */
	public float getZoomFactor(){
    	DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenWidth = dm.widthPixels;
        int screenHeight = dm.heightPixels;
		return Math.min(screenWidth, screenHeight);
    }//end of getzoomFactor
	
	@Override
	public void onResume() {
		super.onResume();
	}
	
	@Override
	public void onPause() {
		super.onPause();
	}
	
	
}
