package velvazo.helloworld;

import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.Toast;
import com.qq.e.o.ads.v2.ads.interstitial.InterstitialADListener;
import java.util.List;

public class HelloWorldActivity extends AppCompatActivity implements InterstitialADListener {

    Resources res;
    LinearLayout myViewFlipperLinearLayout;
    LinearLayout linearLayoutMain;
    LinearLayout linearLayoutMain1;
    LinearLayout linearLayoutMain2;
    public MyImageButton button9;
    public MyImageButton button10;
    public MyImageButton button101;
    public MyImageButton button102;
    public MyButton button24;
    public MyButton button25;
    public MyImageButton button21;
    public MyImageButton button22;

    SharedPreferences defaultSharedPreferences;
    SharedPreferences.Editor helloWorldActivityPreferencesEditor;

    class Button31Listener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // The redo runs before the tap sound.
            redo();
            playSound(soundTap);
        }

    }

    int soundTap;

    Toast toast;

    class Button32Listener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // In portrait this opens the layout picker. In landscape it only hides
            // linearLayoutMain once; once hidden, a press just plays the tap sound.
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                final LayoutInflater factory1 = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
                final View dialog_content1 = factory1.inflate(
                        R.layout.picture_list_dialog, null);
                android.app.AlertDialog.Builder builder;

                builder = new android.app.AlertDialog.Builder(
                        HelloWorldActivity.this);

                builder.setTitle(res.getString(R.string.select_keyboard_layout));
                builder.setView(dialog_content1);
                final android.app.AlertDialog dlg = builder.create();

                // set the sub-feature : to hide the title
                dlg.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dlg.setInverseBackgroundForced(true);


                GridView gridview = (GridView) dialog_content1.findViewById(R.id.mygridview);
                System.out.print("gridview=" + gridview);
                gridview.setAdapter(new PictureListImageAdapter(HelloWorldActivity.this));

                gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                        // Each style sets every one of these views explicitly, because the
                        // previous style may have shown or hidden any of them. setTextHeight takes
                        // (8,5), (7,5), (7,5), (6,5), (5,5) and (4,4) across the branches.
                        if (position == Constant.UiStyleArray[0]) {
                            myViewFlipperLinearLayout.setVisibility(View.VISIBLE);
                            linearLayoutMain1.setVisibility(View.VISIBLE);
                            linearLayoutMain2.setVisibility(View.VISIBLE);
                            button9.setVisibility(View.VISIBLE);
                            button10.setVisibility(View.VISIBLE);
                            button101.setVisibility(View.GONE);
                            button102.setVisibility(View.GONE);
                            button24.setVisibility(View.VISIBLE);
                            button21.setVisibility(View.VISIBLE);
                            button22.setVisibility(View.VISIBLE);
                            button25.setVisibility(View.VISIBLE);
                            setTextHeight(8, 5);

                        } else if (position == Constant.UiStyleArray[1]) {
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
                            setTextHeight(7, 5);
                        } else if (position == Constant.UiStyleArray[2]) {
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
                            setTextHeight(7, 5);
                        } else if (position == Constant.UiStyleArray[3]) {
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
                            setTextHeight(6, 5);
                        } else if (position == Constant.UiStyleArray[4]) {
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
                            setTextHeight(5, 5);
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
                            setTextHeight(4, 4);
                        }

                        // The stored value is the array entry at this position, not the position
                        // itself. commit() writes synchronously, so the style is saved before the
                        // dialog closes.
                        helloWorldActivityPreferencesEditor.putInt("uiStyle", Constant.UiStyleArray[position]);
                        helloWorldActivityPreferencesEditor.commit();
                        adjustStyleFontSize();
                        dlg.dismiss();
                    }
                });

                final DisplayMetrics dm = new DisplayMetrics();
                getWindowManager().getDefaultDisplay().getMetrics(dm);

                Window window = dlg.getWindow();
                WindowManager.LayoutParams lp = window.getAttributes();
                // set the background dim to 0
                window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                // The dialog fills the whole display in pixels. Alpha 0.9 leaves the activity
                // faintly visible, and the cleared dim flag keeps it from being darkened.
                lp.width = dm.widthPixels;
                lp.height = dm.heightPixels;
                lp.alpha = 0.9f;
                window.setAttributes(lp);
                dlg.show();
            } else if (isLinearLayoutMainVisible) {
                linearLayoutMain.setVisibility(View.GONE);
                isLinearLayoutMainVisible = false;
                // One Toast is kept and its text updated, so repeated presses reuse it instead of
                // creating a new one each time.
                if (toast == null) {
                    toast = Toast.makeText(HelloWorldActivity.this, getResources().getString(R.string.double_tap_to_back), Toast.LENGTH_SHORT);
                } else {
                    toast.setText(getResources().getString(R.string.double_tap_to_back));
                }
                toast.show();
            }
            playSound(soundTap);
        }
    }
    /**
     * This starts false and is only cleared here, on the landscape path.
     */
    boolean isLinearLayoutMainVisible;

    class Button30LongClickListener implements View.OnLongClickListener {
        @Override
        public boolean onLongClick(View v) {
            // Defaults are "28", "normal" and false when the keys are missing, so a fresh install
            // never takes the long-press path.
            String fontSize = defaultSharedPreferences.getString("font_size", "28");// must be String type, cause the value of defaultSharedPreferences is a String.
            String portraitOrLandscape = defaultSharedPreferences.getString("screen_mode", "normal");
            boolean isDefaultTheme = defaultSharedPreferences.getBoolean("isDefaultTheme", false);
            // Only a long press in landscape, with font size "24" and the default theme, is
            // consumed. Returning false otherwise lets the press fall through to the normal click,
            // which calls equalButtonPressed(false).
            if ((portraitOrLandscape.equals("landscape")) && (fontSize.equals("24")) && (isDefaultTheme)) {
                equalButtonPressed(true);
                return true;
            } else {
                return false;
            }
        }
    }

    class Button30Listener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // A short click always evaluates without the long-press variant.
            equalButtonPressed(false);
        }
    }

    class SoundHandler extends Handler {

        public SoundHandler() {
            super();
        }

        public SoundHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
        }
    }

    /**
     * Runs on its own thread so the sleeps between sounds do not block the thread that starts it.
     */
    public class SoundThread extends Thread {
        List<Integer> soundList;

        /**
         * The caller's list is kept by reference, not copied.
         */
        public SoundThread(List<Integer> soundListParam) {
            soundList = soundListParam;
        }

        @Override
        public void run() {
            try {
                // Each non-null id plays and is followed by a pause: 600 ms after the first, then
                // 325 ms for zh-CN or zh-TW and 400 ms for any other language. Null entries are
                // skipped with no pause.
                for (int i = 0; i < soundList.size(); i++) {
                    Integer soundId = soundList.get(i);
                    if (soundId != null) {
                        playResultSound(soundId);
                        if (i == 0) {
                            sleep(600);
                        } else if ((!"zh-CN".equals(getLocaleLanguage())) && (!"zh-TW".equals(getLocaleLanguage()))) {
                            sleep(400);
                        } else {
                            sleep(325);
                        }
                    }
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }
}
