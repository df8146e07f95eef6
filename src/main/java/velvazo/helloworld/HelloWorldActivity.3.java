package velvazo.helloworld;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.LinearLayout;

import com.baidu.autoupdatesdk.BDAutoUpdateSDK;
import com.qq.e.o.ads.v2.ads.interstitial.InterstitialADListener;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

public class HelloWorldActivity extends AppCompatActivity implements InterstitialADListener {

    LinearLayout linearLayoutMain, linearLayoutMain1, linearLayoutMain2, linearLayoutMain3, myViewFlipperLinearLayout;
    public MyButton button25,button24;
    public MyImageButton button21,button22,button9,button10,button101,button102;
    public MyEditText text;
    SharedPreferences defaultSharedPreferences,helloWorldActivityPreferences;
    SharedPreferences.Editor defaultSharedPreferencesEditor,helloWorldActivityPreferencesEditor;
    Handler checkUpdateHandler;
    
    static String innerStoragePrivateFilesPath;
    
    private void checkFirstShow() {

        try {
            int newVersionCode = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
            int lastVersionCode = defaultSharedPreferences.getInt("savedVersionCode", 0);

            if (newVersionCode > lastVersionCode) {

                if(lastVersionCode!=0){
                    
                    defaultSharedPreferencesEditor.putString("font_size", "26");
                    defaultSharedPreferencesEditor.putString("screen_mode", "normal");
                    defaultSharedPreferencesEditor.putBoolean("isDefaultTheme", false);
                    defaultSharedPreferencesEditor.commit();

                }
                else {
                    
                 long currentTime=new Date().getTime();
             helloWorldActivityPreferencesEditor.putLong("lastPayCheckTime", currentTime);
             helloWorldActivityPreferencesEditor.commit();
             
                    if (!"zh-CN".equals(getLocaleLanguage())&&!"zh-TW".equals(getLocaleLanguage()))
                    {
                        defaultSharedPreferencesEditor.putString("display_result_separator_list_preference", "2");
                        defaultSharedPreferencesEditor.commit();

                            }else
                    {
                        defaultSharedPreferencesEditor.putString("display_result_separator_list_preference", "3");
                        defaultSharedPreferencesEditor.commit();
                        
                            }
                }    
                
                showIntroduce();
                defaultSharedPreferencesEditor.putInt("savedVersionCode", newVersionCode);
                defaultSharedPreferencesEditor.commit();
                text.setHint(R.string.firstHint);

                getPackageName();
                DbOperate.deleteConstant("ρ");
                DbOperate.deleteConstant("pi");

                if (!"zh-CN".equals(getLocaleLanguage())&&!"zh-TW".equals(getLocaleLanguage())) {
                    DbOperate.addConstant("pi", "3.14", getResources().getString(R.string.constant1_remark));
                } else {
                    DbOperate.addConstant("圆周率", "3.14", getResources().getString(R.string.constant1_remark));

                }

                DbOperate.deleteFunction("");
                DbOperate.deleteFunction("");

                DbOperate.deleteFunction("avg(x,y,z)");
                DbOperate.deleteFunction("cot(x)");
                DbOperate.deleteFunction("sec(x)");
                DbOperate.deleteFunction("csc(x)");

                DbOperate.addFunction("平均(x1,y2,参数3)", "(x1+y2+参数3)/3", getResources().getString(R.string.function4_remark));
                DbOperate.addFunction("avg(x,y,z)", "", getResources().getString(R.string.function4_remark));


                loadFromXml();

            }
        }
        catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

    }

    private void loadFromXml() {

    getPackageName();
    String innerStoragePrivateFilesPath=HelloWorldActivity.innerStoragePrivateFilesPath;

        XmlOperate xmlOperate = new XmlOperate(innerStoragePrivateFilesPath, "texts.xml");
        new XmlOperate(innerStoragePrivateFilesPath, "constants.xml");
        new XmlOperate(innerStoragePrivateFilesPath, "functions.xml");

        try
        {
            List<XmlText>tmpTexts= xmlOperate.getTexts();

            if (tmpTexts!=null&&tmpTexts.size()>0) {
                System.out.println("文本xml记录不为空：" + tmpTexts.size());
                for (XmlText tmp:tmpTexts) {

                    System.out.println("text=" + tmp.getCreateTime());

                    boolean isExist=false;

                    List<XmlText> existTmpTexts=DbOperate.getTexts();

                    for (XmlText existTmpText:existTmpTexts) {
                        if (tmp.getCreateTime().equals(existTmpText.getCreateTime())) {
                            isExist=true;

                        }
                    }

                    if (!isExist) {

                        DbOperate.addText(tmp.getCreateTime(), tmp.getModifiedTime(), tmp.getName(), tmp.getSavedText(), tmp.getRemark());

                    }
                }
            } else {

                System.out.println("xml记录为空");
            }
        }

        catch (Exception e) {
            e.printStackTrace();
        }
        try
        {
            List<XmlConstant>tmpTexts= xmlOperate.getXmlConstants();

            if (tmpTexts!=null&&tmpTexts.size()>0) {
                System.out.println("常量xml记录不为空：" + tmpTexts.size());
                for (XmlConstant tmp:tmpTexts) {

                    System.out.println("常量=" + tmp.getCode());

                    boolean isExist=false;

                    List<XmlConstant> existTmpTexts=DbOperate.getXmlConstants();

                    for (XmlConstant existTmpText:existTmpTexts) {
                        if (tmp.getCode().equals(existTmpText.getCode())) {
                            isExist=true;

                        }
                    }

                    if (!isExist) {

                        DbOperate.addConstant(tmp.getCode(), tmp.getValue(), tmp.getRemark());

                    }
                }
            } else {

                System.out.println("常量xml记录为空");
            }
        }

        catch (Exception e) {
            e.printStackTrace();
        }


        try
        {
            List<DefinedFunction>tmpTexts= xmlOperate.getFunctions();

            if (tmpTexts!=null&&tmpTexts.size()>0) {
                System.out.println("函数xml记录不为空：" + tmpTexts.size());
                for (DefinedFunction tmp:tmpTexts) {

                    System.out.println("函数=" + tmp.getFunctionName());

                    boolean isExist=false;

                    List<DefinedFunction> existTmpTexts=DbOperate.getFunctions();

                    for (DefinedFunction existTmpText:existTmpTexts) {
                        if (tmp.getFunctionName().equals(existTmpText.getFunctionName())) {
                            isExist=true;

                        }
                    }

                    if (!isExist) {

                        DbOperate.addFunction(tmp.getFunctionName(), tmp.getExpression(), tmp.getRemark());

                    }
                }
            } else {

                System.out.println("函数xml记录为空");
            }
        }

        catch (Exception e) {
            e.printStackTrace();
        }



    }

    private void checkUpdate(long currentTime) {

        checkUpdateHandler = new CheckUpdateHandler();

        if (isGoodNet()) {

            long lastUpdateCheckTime=  helloWorldActivityPreferences.getLong("lastUpdateCheckTime",currentTime);

            if (currentTime-lastUpdateCheckTime >2*24*60*60*1000||lastUpdateCheckTime==currentTime) {

                long newTime = new Date().getTime();

                helloWorldActivityPreferencesEditor.putLong("lastUpdateCheckTime", newTime);
                helloWorldActivityPreferencesEditor.commit();
                baiduUpdateCheck(true);

            }

        }

    }

    private void baiduUpdateCheck(boolean showMessage) {
        try {
            BDAutoUpdateSDK.cpUpdateCheck(this, new BaiduUpdateHelper(this, showMessage).myCPCheckUpdateCallback);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    
    }

    private void checkExpire2() {
        if (isGoodNet()) {

            String lastExpireTimeStr = DbOperate.getKey("");
            SimpleDateFormat df=new SimpleDateFormat(  "yyyy-MM-dd HH:mm:ss");

            long lastExpireTime=0;
            try
            {
                lastExpireTime = df.parse(lastExpireTimeStr).getTime() ;

            }
            catch (ParseException e) {}

            long newTime=new Date().getTime();

            if (TextUtils.isEmpty(lastExpireTimeStr)) {
                Common.checkAuthExpireByDB2(HelloWorldActivity.this);
                DbOperate.addOrUpdateKey("",df.format(newTime));
            } else if (newTime-lastExpireTime>30L*24*60*60*1000) {
                Common.checkAuthExpireByDB2(HelloWorldActivity.this);
                DbOperate.addOrUpdateKey("",df.format(newTime));

            }

        }

    }

    private void updateExpiredTime() {

        try {

            String out_trade_no=defaultSharedPreferences.getString("out_trade_no", "");

            if (!TextUtils.isEmpty(out_trade_no)) {


                OkHttpClient client = new OkHttpClient();

                RequestBody requestBody = new FormBody.Builder().add("out_trade_no", out_trade_no).build();  

                Request request = new Request.Builder().url(MyBase.decode2(""))
                    .post(requestBody)
                    .build();

                client.newCall(request).enqueue(new okhttp3.Callback(){
                        @Override
                        public void onResponse(okhttp3.Call call, okhttp3.Response response) throws IOException  {

                            String responseContent=response.body().string();

                            String outTradeNoMd5=Common.md(out_trade_no+"");

                            String [] responseContents= responseContent.split("\\.");

                            if (outTradeNoMd5.equals(responseContents[0])) {

                                try {

                                    String expiredTimeLog=responseContents[1];

                                    String expiredTime=responseContents[2];

                                    String expiredTime2=responseContents[3];

                                    if (!TextUtils.isEmpty(expiredTime2)||!TextUtils.isEmpty(expiredTime)) {

                                        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(HelloWorldActivity.this).edit();
                                        editor.putString(MyBase.decode3(""), MyBase.decode3(""));
                                        editor.putBoolean(MyBase.decode3(""), true);
                                        editor.putString(MyBase.decode3(""), MyBase.decode3(""));
                                        editor.putString("", expiredTimeLog);
                                        editor.putString("", expiredTime);
                                        editor.putString("", expiredTime2);
                                        editor.putString(out_trade_no, "");
                                        editor.commit();
                                        DbOperate.addOrUpdateKey("", expiredTimeLog);
                                        DbOperate.addOrUpdateKey("", expiredTime);
                                        DbOperate.addOrUpdateKey("", expiredTime2);

                                    }
                                }
                                catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                        }

                        @Override
                        public void onFailure(okhttp3.Call call, IOException e) {

                        }

                    });

            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void remindPay(long currentTime) {

        long payCheckPeriod=30L*24*60*60*1000;//超过n天提醒一次

        long lastPayCheckTime= helloWorldActivityPreferences.getLong("lastPayCheckTime",currentTime);

        if (currentTime-lastPayCheckTime >payCheckPeriod) {

            String font_size=defaultSharedPreferences.getString("font_size","28");

            String screen_mode=defaultSharedPreferences.getString("screen_mode","high_density");

            boolean isDefaultTheme=defaultSharedPreferences.getBoolean("isDefaultTheme",false);

            if (!(screen_mode.equals("landscape")&&font_size.equals("24")&&isDefaultTheme)) {

                try {
                    Intent intent=new Intent();
                    intent.setClass(HelloWorldActivity.this, WelcomeDialogActivity.class);
                    startActivity(intent);
                }
                catch (Exception e) {
                    e.printStackTrace();
                }

                helloWorldActivityPreferencesEditor.putLong("lastPayCheckTime", currentTime);
                helloWorldActivityPreferencesEditor.commit();

            }

        }
    }

    public void setUiStyle() {

        if (getResources().getConfiguration().orientation == 1) {

            int uiStyle= helloWorldActivityPreferences.getInt("uiStyle",0);

            if (uiStyle==0) {

                linearLayoutMain2.setVisibility(View.VISIBLE);
                myViewFlipperLinearLayout.setVisibility(View.VISIBLE);
                linearLayoutMain1.setVisibility(View.VISIBLE);
                button9.setVisibility(View.VISIBLE);
                button10.setVisibility(View.VISIBLE);
                button101.setVisibility(View.GONE);
                button102.setVisibility(View.GONE);

                button24.setVisibility(View.VISIBLE);
                button21.setVisibility(View.VISIBLE);
                button22.setVisibility(View.VISIBLE);
                button25.setVisibility(View.VISIBLE);

                helloWorldActivityPreferencesEditor.putInt("uiStyle", 0);

                setTextHeight(8,5);

            } else if (uiStyle==1) {

                linearLayoutMain2.setVisibility(View.VISIBLE);
                myViewFlipperLinearLayout.setVisibility(View.VISIBLE);
                linearLayoutMain1.setVisibility(View.GONE);
                button9.setVisibility(View.VISIBLE);
                button10.setVisibility(View.VISIBLE);
                button101.setVisibility(View.GONE);
                button102.setVisibility(View.GONE);

                button24.setVisibility(View.VISIBLE);
                button21.setVisibility(View.VISIBLE);
                button22.setVisibility(View.VISIBLE);
                button25.setVisibility(View.VISIBLE);

                helloWorldActivityPreferencesEditor.putInt("uiStyle", 1);

                setTextHeight(7,5);

            } else if (uiStyle==2) {

                linearLayoutMain2.setVisibility(View.VISIBLE);
                myViewFlipperLinearLayout.setVisibility(View.GONE);
                linearLayoutMain1.setVisibility(View.VISIBLE);
                button9.setVisibility(View.VISIBLE);
                button10.setVisibility(View.VISIBLE);
                button101.setVisibility(View.GONE);
                button102.setVisibility(View.GONE);

                button24.setVisibility(View.VISIBLE);
                button21.setVisibility(View.VISIBLE);
                button22.setVisibility(View.VISIBLE);
                button25.setVisibility(View.VISIBLE);


                helloWorldActivityPreferencesEditor.putInt("uiStyle", 2);

                setTextHeight(7,5);

            } else if (uiStyle==3) {

                linearLayoutMain2.setVisibility(View.VISIBLE);
                myViewFlipperLinearLayout.setVisibility(View.GONE);
                linearLayoutMain1.setVisibility(View.GONE);
                button9.setVisibility(View.VISIBLE);
                button10.setVisibility(View.VISIBLE);
                button101.setVisibility(View.GONE);
                button102.setVisibility(View.GONE);

                button24.setVisibility(View.VISIBLE);
                button21.setVisibility(View.VISIBLE);
                button22.setVisibility(View.VISIBLE);
                button25.setVisibility(View.VISIBLE);


                helloWorldActivityPreferencesEditor.putInt("uiStyle", 3);

                setTextHeight(5,5);

            } else if (uiStyle==4) {

                linearLayoutMain2.setVisibility(View.GONE);
                myViewFlipperLinearLayout.setVisibility(View.GONE);
                linearLayoutMain1.setVisibility(View.GONE);
                button9.setVisibility(View.GONE);
                button10.setVisibility(View.GONE);
                button101.setVisibility(View.VISIBLE);
                button102.setVisibility(View.VISIBLE);

                button24.setVisibility(View.VISIBLE);
                button21.setVisibility(View.VISIBLE);
                button22.setVisibility(View.VISIBLE);
                button25.setVisibility(View.VISIBLE);


                helloWorldActivityPreferencesEditor.putInt("uiStyle", 4);

                setTextHeight(5,5);

            } else {

                linearLayoutMain2.setVisibility(View.GONE);
                myViewFlipperLinearLayout.setVisibility(View.GONE);
                linearLayoutMain1.setVisibility(View.GONE);
                button9.setVisibility(View.GONE);
                button10.setVisibility(View.GONE);
                button101.setVisibility(View.GONE);
                button102.setVisibility(View.VISIBLE);

                button24.setVisibility(View.GONE);
                button21.setVisibility(View.GONE);
                button22.setVisibility(View.GONE);
                button25.setVisibility(View.GONE);


                helloWorldActivityPreferencesEditor.putInt("uiStyle", 5);

                setTextHeight(4,4);

            }

            helloWorldActivityPreferencesEditor.commit();

        }
    
    }

    public void setTextHeight(int weight,int mainWeight) {

        float leftRatio=defaultSharedPreferences.getFloat("keyboard_height",0.75f);

        DisplayMetrics screenDisplayMetrics=new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(screenDisplayMetrics);	

        int maxHeightPixels=Math.max(screenDisplayMetrics.heightPixels,screenDisplayMetrics.widthPixels);
        int min=Math.min(screenDisplayMetrics.heightPixels,screenDisplayMetrics.widthPixels);

        int newPixel =(int) (leftRatio * (min / mainWeight))*(weight);

        LinearLayout.LayoutParams layoutParams=(LinearLayout.LayoutParams) linearLayoutMain.getLayoutParams();
        LinearLayout.LayoutParams layoutParams3=(LinearLayout.LayoutParams) linearLayoutMain3.getLayoutParams();

        layoutParams3.weight=newPixel;
        layoutParams.weight=maxHeightPixels -newPixel;

        linearLayoutMain3.setLayoutParams(layoutParams3);
        linearLayoutMain.setLayoutParams(layoutParams);

    }


    }
