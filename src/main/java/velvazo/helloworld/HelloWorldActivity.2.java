package velvazo.helloworld;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Vibrator;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import com.qq.e.o.ads.v2.ads.interstitial.InterstitialADListener;
import java.util.Date;

public class HelloWorldActivity extends AppCompatActivity implements InterstitialADListener {

    /**
     * This is static so another screen can set it before this activity initialises. initOther()
     * reads it and then resets it.
     */
    public static boolean isPayActivityNeedStarted;
    String AdShowFrequency;

    SharedPreferences helloWorldActivityPreferences;
    SharedPreferences defaultSharedPreferences;
    boolean isCommonFunctionListViewshow;
    boolean isFunctionListViewshow;
    boolean isConstantListViewshow;
    boolean isXyzDialogshow;
    public String[] hintsArray;
    public int hintsLength;
    Resources res;
    public MyEditText text;
    public MyButton button1;
    public MyButton button2;
    public MyButton button3;
    public MyButton button6;
    public MyButton button7;
    public MyButton button8;
    public MyButton button11;
    public MyButton button12;
    public MyButton button13;
    public MyButton button14;
    public MyButton button15;
    public MyButton button16;
    public MyButton button17;
    public MyButton button19;
    public MyButton button20;
    public MyButton button23;
    public MyButton button24;
    public MyButton button25;
    public MyButton button29;
    public MyButton button30;
    public MyButton button33;
    public MyButton button34;
    public MyImageButton button35;
    public MyButton button36;
    public MyButton button37;
    public MyButton button38;
    public MyButton button39;
    public MyButton button40;
    public MyButton button41;
    public MyButton button42;
    public MyButton button43;
    public MyButton button44;
    public MyButton button45;
    public MyButton button46;
    public MyButton button47;
    public MyButton button48;
    public MyButton button49;
    public MyButton button50;
    public MyButton button51;
    public MyButton button52;
    public MyButton button53;
    public MyButton button54;
    public MyButton button55;
    public MyImageButton button101;

    // 记录屏幕由横屏切换到竖屏后需要还原成横屏时各个Button字体的大小
    float textFontSize;
    /**
     * Each slot is the button number minus one, so button55 uses index 54. Slots for button
     * numbers with no MyButton field here (4, 5, 9, 10, 18, 21, 22, 26–28, 31, 32, 35) are never
     * written and stay 0.
     */
    float[] landButtonFontSizeArray = new float[60];
    float[] portButtonFontSizeArray = new float[60];

    /**
     * 记录最后得到了‘=’这个结果。
     */
    private String answer;

    /**
     * 记录保存的文本信息。
     */
    private String savedText;

    /**
     * The vibrator is static, so all instances of this activity share the one set most recently in
     * initOther().
     */
    static Vibrator vibrator;

    /**
     * This task loads the sounds off the main thread. Any exception is caught and printed, so the
     * task always finishes and returns null.
     */
    class initSoundTask extends AsyncTask {
        public initSoundTask() {
        }

        @Override
        protected Object doInBackground(Object... params) {
            try {
                initSound();
            } catch (Exception e) {
                System.out.println("initSoundTask error!");
            }
            return null;
        }
    }

    /**
     * 显示主界面的程序说明
     */
    public void showIntroduce() {
        LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View layout = inflater.inflate(R.layout.start_show_introduce, null);
        // The introduction layout is at least 90% of the display width. For example, a 1080 px
        // display gives a minimum of 972 px.
        layout.setMinimumWidth((int) (getDeviceDisplayWidth() * 0.90));
        final Button learnButton = layout.findViewById(R.id.learn_how_to_use_button);
        final Button watchVideoButton = layout.findViewById(R.id.watch_video_button);

        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(layout);
        // Cancelling the introduction dialog does nothing beyond closing it.
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
            }

        });
        final AlertDialog alertDialog = builder.create();

        learnButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View layout = inflater.inflate(R.layout.about, null);
                WebView aboutwebview = layout.findViewById(R.id.aboutwebview);
                WebSettings webSettings = aboutwebview.getSettings();
                webSettings.setSupportZoom(true);
                webSettings.setBuiltInZoomControls(true);
                // Only the exact tag "zh-CN" gets the Chinese help page. Every other locale falls
                // back to help.html.
                if ("zh-CN".equals(HelloWorldActivity.getLocaleLanguage())) {
                    aboutwebview.loadUrl("file:///android_asset/html/help-zh-rCN.html");
                } else {
                    aboutwebview.loadUrl("file:///android_asset/html/help.html");
                }
                AlertDialog.Builder builder = new AlertDialog.Builder(HelloWorldActivity.this);
                builder.setView(layout);
                builder.setNegativeButton(getResources().getString(R.string.yes_i_know), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
                AlertDialog alertDialog = builder.create();
                // The title feature is requested before show(), because a window feature cannot be
                // requested once the dialog's content is installed.
                alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                alertDialog.setInverseBackgroundForced(true);
                DisplayMetrics dm = new DisplayMetrics();
                HelloWorldActivity.this.getWindowManager().getDefaultDisplay().getMetrics(dm);
                Window window = alertDialog.getWindow();
                WindowManager.LayoutParams lp = window.getAttributes(); // 获取对话框当前的参数值
                // The help dialog fills the whole display at 95% opacity, with no dimming behind
                // it.
                window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                lp.width = dm.widthPixels;
                lp.height = dm.heightPixels;
                lp.alpha = 0.95f;
                window.setAttributes(lp);
                alertDialog.show();
            }
        });

        watchVideoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                watchVideo();
            }
        });
        alertDialog.setInverseBackgroundForced(true);
        alertDialog.show();
    }

    /**
     * 按屏幕宽度与密度的比例调整文本和按钮的字体大小：横屏时系数为0.3，竖屏时为0.5。
     */
    public void adjustFontSize() {
        DisplayMetrics dm = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(dm);

        // textFontSize is captured only on the very first call, while both capture flags are still
        // true. Later calls reuse it, so the text size is always scaled from its original value
        // and never from an already scaled one.
        if (isLandInit && isPortInit) {
            textFontSize = text.getTextSize();
        }

        // 记录屏幕由横屏切换到竖屏后需要还原成横屏时各个Button字体的大小
        if (isLandInit) {
            landButtonFontSizeArray[0] = button1.getTextSize();
            landButtonFontSizeArray[1] = button2.getTextSize();
            landButtonFontSizeArray[2] = button3.getTextSize();
            landButtonFontSizeArray[5] = button6.getTextSize();
            landButtonFontSizeArray[6] = button7.getTextSize();
            landButtonFontSizeArray[7] = button8.getTextSize();
            landButtonFontSizeArray[10] = button11.getTextSize();
            landButtonFontSizeArray[11] = button12.getTextSize();
            landButtonFontSizeArray[12] = button13.getTextSize();
            landButtonFontSizeArray[13] = button14.getTextSize();
            landButtonFontSizeArray[14] = button15.getTextSize();
            landButtonFontSizeArray[15] = button16.getTextSize();
            landButtonFontSizeArray[16] = button17.getTextSize();
            landButtonFontSizeArray[18] = button19.getTextSize();
            landButtonFontSizeArray[19] = button20.getTextSize();
            landButtonFontSizeArray[22] = button23.getTextSize();
            landButtonFontSizeArray[23] = button24.getTextSize();
            landButtonFontSizeArray[24] = button25.getTextSize();
            landButtonFontSizeArray[28] = button29.getTextSize();
            landButtonFontSizeArray[29] = button30.getTextSize();
            landButtonFontSizeArray[32] = button33.getTextSize();
            landButtonFontSizeArray[33] = button34.getTextSize();
            landButtonFontSizeArray[35] = button36.getTextSize();
            landButtonFontSizeArray[36] = button37.getTextSize();
            landButtonFontSizeArray[37] = button38.getTextSize();
            landButtonFontSizeArray[38] = button39.getTextSize();
            landButtonFontSizeArray[39] = button40.getTextSize();
            landButtonFontSizeArray[40] = button41.getTextSize();
            landButtonFontSizeArray[41] = button42.getTextSize();
            landButtonFontSizeArray[42] = button43.getTextSize();
            landButtonFontSizeArray[43] = button44.getTextSize();
            landButtonFontSizeArray[44] = button45.getTextSize();
            landButtonFontSizeArray[45] = button46.getTextSize();
            landButtonFontSizeArray[46] = button47.getTextSize();
            landButtonFontSizeArray[47] = button48.getTextSize();
            landButtonFontSizeArray[48] = button49.getTextSize();
            landButtonFontSizeArray[49] = button50.getTextSize();
            landButtonFontSizeArray[50] = button51.getTextSize();
            landButtonFontSizeArray[51] = button52.getTextSize();
            landButtonFontSizeArray[52] = button53.getTextSize();
            landButtonFontSizeArray[53] = button54.getTextSize();
            landButtonFontSizeArray[54] = button55.getTextSize();
            isLandInit = false;
        }

        if (isPortInit) {
            portButtonFontSizeArray[0] = button1.getTextSize();
            portButtonFontSizeArray[1] = button2.getTextSize();
            portButtonFontSizeArray[2] = button3.getTextSize();
            portButtonFontSizeArray[5] = button6.getTextSize();
            portButtonFontSizeArray[6] = button7.getTextSize();
            portButtonFontSizeArray[7] = button8.getTextSize();
            portButtonFontSizeArray[10] = button11.getTextSize();
            portButtonFontSizeArray[11] = button12.getTextSize();
            portButtonFontSizeArray[12] = button13.getTextSize();
            portButtonFontSizeArray[13] = button14.getTextSize();
            portButtonFontSizeArray[14] = button15.getTextSize();
            portButtonFontSizeArray[15] = button16.getTextSize();
            portButtonFontSizeArray[16] = button17.getTextSize();
            portButtonFontSizeArray[18] = button19.getTextSize();
            portButtonFontSizeArray[19] = button20.getTextSize();
            portButtonFontSizeArray[22] = button23.getTextSize();
            portButtonFontSizeArray[23] = button24.getTextSize();
            portButtonFontSizeArray[24] = button25.getTextSize();
            portButtonFontSizeArray[28] = button29.getTextSize();
            portButtonFontSizeArray[29] = button30.getTextSize();
            portButtonFontSizeArray[32] = button33.getTextSize();
            portButtonFontSizeArray[33] = button34.getTextSize();
            portButtonFontSizeArray[35] = button36.getTextSize();
            portButtonFontSizeArray[36] = button37.getTextSize();
            portButtonFontSizeArray[37] = button38.getTextSize();
            portButtonFontSizeArray[38] = button39.getTextSize();
            portButtonFontSizeArray[39] = button40.getTextSize();
            portButtonFontSizeArray[40] = button41.getTextSize();
            portButtonFontSizeArray[41] = button42.getTextSize();
            portButtonFontSizeArray[42] = button43.getTextSize();
            portButtonFontSizeArray[43] = button44.getTextSize();
            portButtonFontSizeArray[44] = button45.getTextSize();
            portButtonFontSizeArray[45] = button46.getTextSize();
            portButtonFontSizeArray[46] = button47.getTextSize();
            portButtonFontSizeArray[47] = button48.getTextSize();
            portButtonFontSizeArray[48] = button49.getTextSize();
            portButtonFontSizeArray[49] = button50.getTextSize();
            portButtonFontSizeArray[50] = button51.getTextSize();
            portButtonFontSizeArray[51] = button52.getTextSize();
            portButtonFontSizeArray[52] = button53.getTextSize();
            portButtonFontSizeArray[53] = button54.getTextSize();
            portButtonFontSizeArray[54] = button55.getTextSize();
            isPortInit = false;
        }

        float fontZoomFactor;
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // The factor grows with the width measured in inches. For example, 1920 px wide at 480
            // dpi gives 0.3 × 1920 / 480 = 1.2.
            fontZoomFactor = (float) (0.3 * dm.widthPixels / dm.densityDpi);
            // Unit 0 is TypedValue.COMPLEX_UNIT_PX. This matches getTextSize(), which returns
            // pixels, so a factor of 1 leaves the size unchanged.
            button1.setTextSize(0, landButtonFontSizeArray[0] * fontZoomFactor);
            System.out.println("button1.setTextSize() = " + portButtonFontSizeArray[0] * fontZoomFactor);
            button2.setTextSize(0, landButtonFontSizeArray[1] * fontZoomFactor);
            button3.setTextSize(0, landButtonFontSizeArray[2] * fontZoomFactor);
            button6.setTextSize(0, landButtonFontSizeArray[5] * fontZoomFactor);
            button7.setTextSize(0, landButtonFontSizeArray[6] * fontZoomFactor);
            button8.setTextSize(0, landButtonFontSizeArray[7] * fontZoomFactor);
            button11.setTextSize(0, landButtonFontSizeArray[10] * fontZoomFactor);
            button12.setTextSize(0, landButtonFontSizeArray[11] * fontZoomFactor);
            button13.setTextSize(0, landButtonFontSizeArray[12] * fontZoomFactor);
            button14.setTextSize(0, landButtonFontSizeArray[13] * fontZoomFactor);
            button15.setTextSize(0, landButtonFontSizeArray[14] * fontZoomFactor);
            button16.setTextSize(0, landButtonFontSizeArray[15] * fontZoomFactor);
            button17.setTextSize(0, landButtonFontSizeArray[16] * fontZoomFactor);
            button19.setTextSize(0, landButtonFontSizeArray[18] * fontZoomFactor);
            button20.setTextSize(0, landButtonFontSizeArray[19] * fontZoomFactor);
            button23.setTextSize(0, landButtonFontSizeArray[22] * fontZoomFactor);
            button24.setTextSize(0, landButtonFontSizeArray[23] * fontZoomFactor);
            button25.setTextSize(0, landButtonFontSizeArray[24] * fontZoomFactor);
            button29.setTextSize(0, landButtonFontSizeArray[28] * fontZoomFactor);
            button30.setTextSize(0, landButtonFontSizeArray[29] * fontZoomFactor);
            button33.setTextSize(0, landButtonFontSizeArray[32] * fontZoomFactor);
            button34.setTextSize(0, landButtonFontSizeArray[33] * fontZoomFactor);
            button36.setTextSize(0, landButtonFontSizeArray[35] * fontZoomFactor);
            button37.setTextSize(0, landButtonFontSizeArray[36] * fontZoomFactor);
            button38.setTextSize(0, landButtonFontSizeArray[37] * fontZoomFactor);
            button39.setTextSize(0, landButtonFontSizeArray[38] * fontZoomFactor);
            button40.setTextSize(0, landButtonFontSizeArray[39] * fontZoomFactor);
            button41.setTextSize(0, landButtonFontSizeArray[40] * fontZoomFactor);
            button42.setTextSize(0, landButtonFontSizeArray[41] * fontZoomFactor);
            button43.setTextSize(0, landButtonFontSizeArray[42] * fontZoomFactor);
            button44.setTextSize(0, landButtonFontSizeArray[43] * fontZoomFactor);
            button45.setTextSize(0, landButtonFontSizeArray[44] * fontZoomFactor);
            button46.setTextSize(0, landButtonFontSizeArray[45] * fontZoomFactor);
            button47.setTextSize(0, landButtonFontSizeArray[46] * fontZoomFactor);
            button48.setTextSize(0, landButtonFontSizeArray[47] * fontZoomFactor);
            button49.setTextSize(0, landButtonFontSizeArray[48] * fontZoomFactor);
            button50.setTextSize(0, landButtonFontSizeArray[49] * fontZoomFactor);
            button51.setTextSize(0, landButtonFontSizeArray[50] * fontZoomFactor);
            button52.setTextSize(0, landButtonFontSizeArray[51] * fontZoomFactor);
            button53.setTextSize(0, landButtonFontSizeArray[52] * fontZoomFactor);
            button54.setTextSize(0, landButtonFontSizeArray[53] * fontZoomFactor);
            button55.setTextSize(0, landButtonFontSizeArray[54] * fontZoomFactor);
            System.out.println("button20.getTextSize() = " + button20.getTextSize());
            System.out.println("button25.getTextSize() = " + button25.getTextSize());
        } else { // 竖屏
            // In portrait the coefficient is 0.5. For example, 1080 px wide at 480 dpi gives 0.5 ×
            // 1080 / 480 = 1.125.
            fontZoomFactor = (float) (0.5 * dm.widthPixels / dm.densityDpi);
            System.out.println("button1.getTextSize() = " + button1.getTextSize() + "     textZoomFactor = " + fontZoomFactor + "     密度为：" + dm.density);
            System.out.println("textZoomFactor = " + fontZoomFactor);
            System.out.println("屏幕宽/高 = " + dm.widthPixels + "/" + dm.heightPixels);
            // uiStyle为0到4以外的样式时，部分按钮的字体再加大些
            int uiStyle = helloWorldActivityPreferences.getInt("uiStyle", 0);
            // Styles 0 to 4 get an extra 1.1×, any other style gets 1.4×. The extra factor goes
            // only to the buttons written with zoomTimes below. Buttons 23, 29 and 33 onward use
            // fontZoomFactor alone.
            float zoomTimes = (uiStyle == 0 || uiStyle == 1 || uiStyle == 2 || uiStyle == 3 || uiStyle == 4) ?
                    1.1f : 1.4f;
            button1.setTextSize(0, portButtonFontSizeArray[0] * fontZoomFactor * zoomTimes);
            System.out.println("button1.setTextSize() = " + portButtonFontSizeArray[0] * fontZoomFactor * zoomTimes);
            button2.setTextSize(0, portButtonFontSizeArray[1] * fontZoomFactor * zoomTimes);
            button3.setTextSize(0, portButtonFontSizeArray[2] * fontZoomFactor * zoomTimes);
            button6.setTextSize(0, portButtonFontSizeArray[5] * fontZoomFactor * zoomTimes);
            button7.setTextSize(0, portButtonFontSizeArray[6] * fontZoomFactor * zoomTimes);
            button8.setTextSize(0, portButtonFontSizeArray[7] * fontZoomFactor * zoomTimes);
            button11.setTextSize(0, portButtonFontSizeArray[10] * fontZoomFactor * zoomTimes);
            button12.setTextSize(0, portButtonFontSizeArray[11] * fontZoomFactor * zoomTimes);
            button13.setTextSize(0, portButtonFontSizeArray[12] * fontZoomFactor * zoomTimes);
            button14.setTextSize(0, portButtonFontSizeArray[13] * fontZoomFactor * zoomTimes);
            button15.setTextSize(0, portButtonFontSizeArray[14] * fontZoomFactor * zoomTimes);
            button16.setTextSize(0, portButtonFontSizeArray[15] * fontZoomFactor * zoomTimes);
            button17.setTextSize(0, portButtonFontSizeArray[16] * fontZoomFactor * zoomTimes);
            button19.setTextSize(0, portButtonFontSizeArray[18] * fontZoomFactor * zoomTimes);
            button20.setTextSize(0, portButtonFontSizeArray[19] * fontZoomFactor * zoomTimes);
            button23.setTextSize(0, portButtonFontSizeArray[22] * fontZoomFactor);
            button24.setTextSize(0, portButtonFontSizeArray[23] * fontZoomFactor * zoomTimes);
            button25.setTextSize(0, portButtonFontSizeArray[24] * fontZoomFactor * zoomTimes);
            button29.setTextSize(0, portButtonFontSizeArray[28] * fontZoomFactor);
            button30.setTextSize(0, portButtonFontSizeArray[29] * fontZoomFactor * zoomTimes);
            button33.setTextSize(0, portButtonFontSizeArray[32] * fontZoomFactor);
            button34.setTextSize(0, portButtonFontSizeArray[33] * fontZoomFactor);
            button36.setTextSize(0, portButtonFontSizeArray[35] * fontZoomFactor);
            button37.setTextSize(0, portButtonFontSizeArray[36] * fontZoomFactor);
            button38.setTextSize(0, portButtonFontSizeArray[37] * fontZoomFactor);
            button39.setTextSize(0, portButtonFontSizeArray[38] * fontZoomFactor);
            button40.setTextSize(0, portButtonFontSizeArray[39] * fontZoomFactor);
            button41.setTextSize(0, portButtonFontSizeArray[40] * fontZoomFactor);
            button42.setTextSize(0, portButtonFontSizeArray[41] * fontZoomFactor);
            button43.setTextSize(0, portButtonFontSizeArray[42] * fontZoomFactor);
            button44.setTextSize(0, portButtonFontSizeArray[43] * fontZoomFactor);
            button45.setTextSize(0, portButtonFontSizeArray[44] * fontZoomFactor);
            button46.setTextSize(0, portButtonFontSizeArray[45] * fontZoomFactor);
            button47.setTextSize(0, portButtonFontSizeArray[46] * fontZoomFactor);
            button48.setTextSize(0, portButtonFontSizeArray[47] * fontZoomFactor);
            button49.setTextSize(0, portButtonFontSizeArray[48] * fontZoomFactor);
            button50.setTextSize(0, portButtonFontSizeArray[49] * fontZoomFactor);
            button51.setTextSize(0, portButtonFontSizeArray[50] * fontZoomFactor);
            button52.setTextSize(0, portButtonFontSizeArray[51] * fontZoomFactor);
            button53.setTextSize(0, portButtonFontSizeArray[52] * fontZoomFactor);
            button54.setTextSize(0, portButtonFontSizeArray[53] * fontZoomFactor);
            button55.setTextSize(0, portButtonFontSizeArray[54] * fontZoomFactor);
            System.out.println("button20.getTextSize() = " + button20.getTextSize());
            System.out.println("button25.getTextSize() = " + button25.getTextSize());
        }
        // The preference is read as a primitive and boxed, so b is never null here. The check box
        // counts as on when it has never been set.
        Boolean b = defaultSharedPreferences.getBoolean("auto_save_text_font_size_check_box", true);
        if (b != null && b) {
            // If no size has been saved yet, the default is the freshly scaled size, so the first
            // run matches the unsaved branch.
            Float savedTextFontSize = helloWorldActivityPreferences.getFloat("savedTextFontSize", textFontSize * fontZoomFactor);
            text.setTextSize(0, savedTextFontSize);
        } else {
            text.setTextSize(0, textFontSize * fontZoomFactor);
        }
        // "1" shows the speak icon, "2" shows sound on, and any other value shows sound off. The
        // default "1" applies when the preference has never been stored. Both sound buttons are
        // always kept showing the same icon.
        String str = defaultSharedPreferences.getString("sound_setup_list_preference", "1");
        Drawable d_on = getResources().getDrawable(R.drawable.sound_on_128);
        Drawable d_off = getResources().getDrawable(R.drawable.sound_off_128);
        Drawable d_speak = getResources().getDrawable(R.drawable.speak_128);
        if ("1".equals(str)) {
            button35.setImageDrawable(d_speak);
            button101.setImageDrawable(d_speak);
        } else if ("2".equals(str)) {
            button35.setImageDrawable(d_on);
            button101.setImageDrawable(d_on);
        } else {
            button35.setImageDrawable(d_off);
            button101.setImageDrawable(d_off);
        }
    }

    /**
     * 做初始化工作。
     */
    public void initOther() {
        // initOther() sets the fields that the hint and list features read. It must run before any
        // code uses res, hintsArray or answer.
        vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        // answer starts empty so code reading the last result never sees null.
        answer = "";
        res = this.getResources();
        isConstantListViewshow = false;
        isFunctionListViewshow = false;
        isCommonFunctionListViewshow = false;
        isXyzDialogshow = false;
        hintsArray = res.getStringArray(R.array.hints);
        hintsLength = hintsArray.length;

        // The ad setup runs only after isGuided() returns true.
        if (isGuided()) {
            initAD();
        }
        // databaseCheck() turns any failure into an Error, which stops the rest of initialisation.
        // The checks after it run only when the database exists.
        databaseCheck();
        checkExpire2();
        checkFirstShow();

        // 在后台加载声音
        new initSoundTask().execute();

        // One timestamp is shared by the update check and the pay reminder so both compare against
        // the same moment.
        long now = (new Date()).getTime();
        checkUpdate(now);
        // This static flag is consumed once. It is cleared right after PayActivity is started, so
        // the reminder in the else branch runs only when the activity was not launched this time.
        if (isPayActivityNeedStarted) {
            Intent intent = new Intent();
            intent.setClass(this, PayActivity.class);
            // The "from" extra tells PayActivity which screen started it.
            intent.putExtra("from", 20);
            startActivity(intent);
            isPayActivityNeedStarted = false;
        } else {
            remindPay(now);
        }
    }

    /**
     * 网络异步获取广告显示频率
     */
    private void getAdShowFrequencyInfo() {
        // Nothing is fetched unless isGoodNet() is true. The worker thread writes AdShowFrequency
        // and then posts a message, so the handler should read the field only after that message
        // arrives.
        if (isGoodNet()) {
            try {
                getResources();
                Thread thread = new Thread() {
                    public void run() {
                        AdShowFrequency = XmlOperate.getAdShowFrequencyInfo();
                        handler.sendEmptyMessage(111119);
                    }
                };
                thread.start();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 检查数据库，没有则创建.
     */
    private void databaseCheck() {
        DataBaseHelper myDbHelper = new DataBaseHelper(this, "ideacalc.db");
        try {
            myDbHelper.createDataBase();
        } catch (Exception ioe) {
            // Any exception from createDataBase(), not only I/O, is turned into an unchecked
            // Error.
            throw new Error("Unable to create database");
        }
    }

    /**
     * 恢复上次text中的内容。
     */
    private void initText() {
        Boolean b = defaultSharedPreferences.getBoolean("auto_save_text_check_box", true);
        if (b != null && b) {
            savedText = helloWorldActivityPreferences.getString("savedText", "");
            // The marker is removed before the text is restored, so it never shows in the edit
            // field. The cursor is then put at the end of the restored text.
            if (savedText.contains("***!!!")) {
                savedText = savedText.replace("***!!!", "");
            }
            addSpanToText(0, savedText);
            text.setSelection(savedText.length());
        } else {
            text.setText("");
        }

        // The watcher is attached only after the saved text has been restored, so restoring the
        // text does not fire it.
        text.addTextChangedListener(new MyTextWatcher());
        Boolean b2 = defaultSharedPreferences.getBoolean("display_text_hint_check_box", true);
        // The hint setting is cached in a field so other code can read it without going back to
        // the preferences.
        isDisplayTextHint = b2;
        if (b2) {
            text.setHint(R.string.firstHint);
        }
    }

    Boolean isDisplayTextHint;
    /**
     * Both flags start true, so the first adjustFontSize() call fills both size arrays and
     * textFontSize from the sizes the layout was inflated with.
     */
    boolean isLandInit = true;
    boolean isPortInit = true;

}
