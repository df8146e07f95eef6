package velvazo.helloworld;

import android.app.PendingIntent;
import android.content.Intent;
import android.media.AudioManager;
import android.media.SoundPool;
import android.support.v7.app.AppCompatActivity;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;
import com.qq.e.o.ads.v2.ads.interstitial.InterstitialADListener;
import java.util.Date;

/**
 * Main calculator screen: wires the keypad buttons, toggles the keypad layout on a double tap on
 * the text field, loads spoken key sounds and receives interstitial ad callbacks.
 */
public class HelloWorldActivity extends AppCompatActivity implements InterstitialADListener{

    public MyEditText text;

    public MyButton button1,button2,button3,button6,button7,
            button8,button11,button12,button13,button14,button15,
            button16,button17,button19,button20,button23,
            button24,button25,button29,button30,
            button33,button34,button36,button37,button38,button39,
            button40,button41,button42,button43,button44,button45,button46,button47,
            button48,button49,button50,button51,button52,button53,button54,button55;

    public MyImageButton button4,button5,button9,button10,button18,button21,button22,
            button26,button27,button28,button31,button32,button35;

    public MyImageButton button101,button102,buttonInsertWords,buttonSaveText,buttonCollapse,
            buttonLookupHistory,buttonCapital,buttonStatistics,buttonDecFracConv,buttonShareText;

    boolean isLinearLayoutMainVisible;
    LinearLayout linearLayoutMain;

    public boolean isSoundsLoaded;
    int sound1,sound0;

    int sound10,sound100,sound1000;

    Toast toast;

    /**
     * Every button field must already be assigned before this runs, or the first unassigned one
     * throws a NullPointerException. Buttons 4, 5, 30 and 102 also get a long-press handler on top
     * of their click handler.
     */
    public void setListeners() {
        button1.setOnClickListener(new Button1Listener());
        button2.setOnClickListener(new Button2Listener());
        button3.setOnClickListener(new Button3Listener());
        button4.setOnClickListener(new Button4Listener());
        button5.setOnClickListener(new Button5Listener());
        button6.setOnClickListener(new Button6Listener());
        button7.setOnClickListener(new Button7Listener());
        button8.setOnClickListener(new Button8Listener());
        button9.setOnClickListener(new Button9Listener());
        button10.setOnClickListener(new Button10Listener());
        button11.setOnClickListener(new Button11Listener());
        button12.setOnClickListener(new Button12Listener());
        button13.setOnClickListener(new Button13Listener());
        button14.setOnClickListener(new Button14Listener());
        button15.setOnClickListener(new Button15Listener());
        button16.setOnClickListener(new Button16Listener());
        button17.setOnClickListener(new Button17Listener());
        button18.setOnClickListener(new Button18Listener());
        button19.setOnClickListener(new Button19Listener());
        button20.setOnClickListener(new Button20Listener());
        button21.setOnClickListener(new Button21Listener());
        button22.setOnClickListener(new Button22Listener());
        button23.setOnClickListener(new Button23Listener());
        button24.setOnClickListener(new Button24Listener());
        button25.setOnClickListener(new Button25Listener());
        button26.setOnClickListener(new Button26Listener());
        button27.setOnClickListener(new Button27Listener());
        button28.setOnClickListener(new Button28Listener());
        button29.setOnClickListener(new Button29Listener());
        button30.setOnClickListener(new Button30Listener());
        button31.setOnClickListener(new Button31Listener());
        button32.setOnClickListener(new Button32Listener());
        button33.setOnClickListener(new Button33Listener());
        button34.setOnClickListener(new Button34Listener());
        button35.setOnClickListener(new Button35Listener());
        button36.setOnClickListener(new Button36Listener());
        button37.setOnClickListener(new Button37Listener());
        button38.setOnClickListener(new Button38Listener());
        button39.setOnClickListener(new Button39Listener());
        button40.setOnClickListener(new Button40Listener());
        button41.setOnClickListener(new Button41Listener());
        button42.setOnClickListener(new Button42Listener());
        button43.setOnClickListener(new Button43Listener());
        button44.setOnClickListener(new Button44Listener());
        button45.setOnClickListener(new Button45Listener());
        button46.setOnClickListener(new Button46Listener());
        button47.setOnClickListener(new Button47Listener());
        button48.setOnClickListener(new Button48Listener());
        button49.setOnClickListener(new Button49Listener());
        button50.setOnClickListener(new Button50Listener());
        button51.setOnClickListener(new Button51Listener());
        button52.setOnClickListener(new Button52Listener());
        button53.setOnClickListener(new Button53Listener());
        button54.setOnClickListener(new Button54Listener());
        button55.setOnClickListener(new Button55Listener());
        button101.setOnClickListener(new Button101Listener());
        button102.setOnClickListener(new Button102Listener());
        buttonInsertWords.setOnClickListener(new ButtonInsertWordsListener());
        buttonSaveText.setOnClickListener(new ButtonSaveTextListener());
        buttonLookupHistory.setOnClickListener(new ButtonLookupHistoryListener());
        buttonCapital.setOnClickListener(new ButtonCapitalistener());
        buttonStatistics.setOnClickListener(new ButtonStatisticsListener());
        buttonDecFracConv.setOnClickListener(new ButtonDecFracConvListener());
        buttonShareText.setOnClickListener(new ButtonShareTextListener());
        buttonCollapse.setOnClickListener(new ButtonCollapseListener());

        button4.setOnLongClickListener(new Button4LongClickListener());
        button5.setOnLongClickListener(new Button5LongClickListener());
        button102.setOnLongClickListener(new Button102LongClickListener());
        button30.setOnLongClickListener(new Button30LongClickListener());

        // A double tap on the text field hides or shows the main keypad layout.
        final GestureDetector gestureDetector = new GestureDetector(new GestureDetector.SimpleOnGestureListener(){
            @Override
            public boolean onDoubleTap(MotionEvent e){
                // Returning false leaves the tap unconsumed, so the text field still handles it
                // normally (cursor placement, selection).
                super.onDoubleTap(e);

                if(isLinearLayoutMainVisible){
                    linearLayoutMain.setVisibility(View.GONE);
                    isLinearLayoutMainVisible = false;

                    // One Toast is reused, so repeated double taps update the same message instead
                    // of queuing several toasts.
                    if(toast == null){
                        toast = Toast.makeText(HelloWorldActivity.this, getResources().getString(R.string.double_tap_to_back),Toast.LENGTH_SHORT);
                    }else{
                        toast.setText(getResources().getString(R.string.double_tap_to_back));
                    }
                    toast.show();
                }else{
                    linearLayoutMain.setVisibility(View.VISIBLE);
                    isLinearLayoutMainVisible = true;

                }
                return false;
            }
        });
        // The touch result is passed straight back: touches the detector does not consume still
        // reach the text field's own handling.
        text.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return gestureDetector.onTouchEvent(event);
            }
        });
    }

    /**
     * Applies the stored flag to the view so the layout and isLinearLayoutMainVisible stay
     * consistent, for example after the flag is set without touching the view.
     */
    public void setLinearLayoutMain(){
        if(isLinearLayoutMainVisible){
            linearLayoutMain.setVisibility(View.VISIBLE);
        }else{
            linearLayoutMain.setVisibility(View.GONE);
        }
    }

    public void initSound(){
        // Cleared first so that nothing reads the flag as true while the sound IDs below are still
        // being assigned.
        isSoundsLoaded = false;

        setVolumeControlStream(AudioManager.STREAM_MUSIC);

        Runnable r = new Runnable(){
            public void run(){
                Date dd = new Date();
                System.out.println("声音加载线程开始： " + dd);
                // With one stream at most, only one clip can play at a time, so a new key sound
                // takes over from the previous one.
                soundPool = new SoundPool(1,AudioManager.STREAM_MUSIC,5);

                // load() returns a sound ID at once while decoding continues in the background.
                // The fields hold IDs, which does not mean every clip is ready to play.
                soundTap = soundPool.load(HelloWorldActivity.this,R.raw.tap,1);
                soundClear = soundPool.load(HelloWorldActivity.this,R.raw.clear,1);
                sound0 = soundPool.load(HelloWorldActivity.this,R.raw.zero,1);
                sound1 = soundPool.load(HelloWorldActivity.this,R.raw.one,1);
                sound2 = soundPool.load(HelloWorldActivity.this,R.raw.two,1);
                sound3 = soundPool.load(HelloWorldActivity.this,R.raw.three,1);
                sound4 = soundPool.load(HelloWorldActivity.this,R.raw.four,1);
                sound5 = soundPool.load(HelloWorldActivity.this,R.raw.five,1);
                sound6 = soundPool.load(HelloWorldActivity.this,R.raw.six,1);
                sound7 = soundPool.load(HelloWorldActivity.this,R.raw.seven,1);
                sound8 = soundPool.load(HelloWorldActivity.this,R.raw.eight,1);
                sound9 = soundPool.load(HelloWorldActivity.this,R.raw.nine,1);
                soundPoint = soundPool.load(HelloWorldActivity.this,R.raw.point,1);
                soundE = soundPool.load(HelloWorldActivity.this,R.raw.e,1);
                soundPlus = soundPool.load(HelloWorldActivity.this,R.raw.plus,1);
                soundMinus = soundPool.load(HelloWorldActivity.this,R.raw.minus,1);
                soundMultiply = soundPool.load(HelloWorldActivity.this,R.raw.multiply,1);
                soundDivide = soundPool.load(HelloWorldActivity.this,R.raw.divide,1);
                soundPower = soundPool.load(HelloWorldActivity.this,R.raw.power,1);
                soundRadical = soundPool.load(HelloWorldActivity.this,R.raw.radical,1);
                soundBracket = soundPool.load(HelloWorldActivity.this,R.raw.bracket,1);
                soundPercent = soundPool.load(HelloWorldActivity.this,R.raw.percent,1);
                soundFactorial = soundPool.load(HelloWorldActivity.this,R.raw.factorial,1);
                soundEqual = soundPool.load(HelloWorldActivity.this,R.raw.equal,1);

                // Only one set of number sounds is loaded. In zh-CN and zh-TW the Chinese unit
                // sounds are set, and the English number words keep their previous values (0 if
                // never loaded). In every other locale the reverse holds.
                if(!"zh-CN".equals(HelloWorldActivity.getLocaleLanguage())
                        && !"zh-TW".equals(HelloWorldActivity.getLocaleLanguage())){
                    sound10  = soundPool.load(HelloWorldActivity.this,R.raw.ten,1);
                    sound11  = soundPool.load(HelloWorldActivity.this,R.raw.eleven,1);
                    sound12  = soundPool.load(HelloWorldActivity.this,R.raw.twelve,1);
                    sound13  = soundPool.load(HelloWorldActivity.this,R.raw.thirteen,1);
                    sound14  = soundPool.load(HelloWorldActivity.this,R.raw.fourteen,1);
                    sound15  = soundPool.load(HelloWorldActivity.this,R.raw.fifteen,1);
                    sound16  = soundPool.load(HelloWorldActivity.this,R.raw.sixteen,1);
                    sound17  = soundPool.load(HelloWorldActivity.this,R.raw.seventeen,1);
                    sound18  = soundPool.load(HelloWorldActivity.this,R.raw.eighteen,1);
                    sound19  = soundPool.load(HelloWorldActivity.this,R.raw.nineteen,1);
                    sound20  = soundPool.load(HelloWorldActivity.this,R.raw.twenty,1);
                    sound30  = soundPool.load(HelloWorldActivity.this,R.raw.thirty,1);
                    sound40  = soundPool.load(HelloWorldActivity.this,R.raw.forty,1);
                    sound50  = soundPool.load(HelloWorldActivity.this,R.raw.fifty,1);
                    sound60  = soundPool.load(HelloWorldActivity.this,R.raw.sixty,1);
                    sound70  = soundPool.load(HelloWorldActivity.this,R.raw.seventy,1);
                    sound80  = soundPool.load(HelloWorldActivity.this,R.raw.eighty,1);
                    sound90  = soundPool.load(HelloWorldActivity.this,R.raw.ninety,1);
                    sound100 = soundPool.load(HelloWorldActivity.this,R.raw.hundred,1);
                    sound1000 = soundPool.load(HelloWorldActivity.this,R.raw.thousand,1);
                    sound1000000 = soundPool.load(HelloWorldActivity.this,R.raw.million,1);
                    sound1000000000 = soundPool.load(HelloWorldActivity.this,R.raw.billion,1);
                    soundAnd  = soundPool.load(HelloWorldActivity.this,R.raw.and,1);
                }else{
                    soundFuhao = soundPool.load(HelloWorldActivity.this,R.raw.fuhao,1);
                    // Reuses the same raw clips as the English branch (ten, hundred, thousand)
                    // under the Chinese unit field names.
                    soundShi = soundPool.load(HelloWorldActivity.this,R.raw.ten,1);
                    soundBai = soundPool.load(HelloWorldActivity.this,R.raw.hundred,1);
                    soundQian = soundPool.load(HelloWorldActivity.this,R.raw.thousand,1);
                    soundWan = soundPool.load(HelloWorldActivity.this,R.raw.tenthousand,1);
                    soundYi = soundPool.load(HelloWorldActivity.this,R.raw.hundredmillion,1);
                }
                Date loadFinished = new Date();
                System.out.println("声音加载线程结束" + loadFinished);
                // Set after every load() call has been issued, not after SoundPool reports the
                // clips as decoded.
                isSoundsLoaded = true;
            }
        };
        // Sounds are loaded synchronously on the calling thread.
        r.run();
        // The runnable never runs on soundThread here, so the field is reset to null.
        soundThread = null;
    }
    /**
     * Request code 1 with an empty Intent. Callers choose the flags, which decide whether an
     * existing matching PendingIntent is reused or updated.
     */
    public PendingIntent getDefalutIntent(int flags){
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 1, new Intent(), flags);
        return pendingIntent;
    }

    @Override
    public void onDestroy(){
        System.out.println("activity destroy...");
        super.onDestroy();
        // The interstitial ad may never have been created, so it is released only when present.
        if(iad != null){
            iad.destroy();
        }
    }

    @Override
    public void onRestart(){
        System.out.println("activity onRestart...");
        super.onRestart();
    }


    /**
     * Returning true consumes the long press, so the backspace click handler does not also fire
     * when the finger lifts.
     */
    class Button102LongClickListener implements View.OnLongClickListener {
        @Override
        public boolean onLongClick(View v) {
            backspaceButtonLongPressed();
            playSound(soundTap);
            return true;
        }
    }
    class Button102Listener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            backspaceButtonPressed();
            playSound(soundTap);
        }
    }
    class Button101Listener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            soundButtonPressed();
        }
    }

    class Button55Listener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Inserts whatever answer currently holds into the text.
            addStrToText(answer);
            playSound(soundTap);
        }
    }

    class ButtonDecFracConvListener implements  View.OnClickListener{
        @Override
        public void onClick(View v){
            // A failure to start the activity is only printed, so the tap then does nothing
            // visible.
            try{
                Intent intent = new Intent();
                intent.setClass(HelloWorldActivity.this, DecFracConvActivity.class);
                HelloWorldActivity.this.startActivity(intent);
            }catch(Exception e){
                e.printStackTrace();
            }
        }
    }

    class ButtonStatisticsListener implements  View.OnClickListener{
        @Override
        public void onClick(View v){
            try{
                String s = text.getText().toString();
                Intent intent = new Intent();
                // The current expression goes under the "text" extra, and StatisticsActivity has
                // to read that same key.
                intent.putExtra("text",s);
                intent.setClass(HelloWorldActivity.this, StatisticsActivity.class);
                HelloWorldActivity.this.startActivity(intent);
            }catch(Exception e){
                e.printStackTrace();
            }
        }
    }

    class ButtonLookupHistoryListener implements  View.OnClickListener{
        @Override
        public void onClick(View v){
            try{
                Intent intent= new Intent();
                intent.setClass(HelloWorldActivity.this, LookupTextHistoryActivity.class);
                // Request code 6 identifies this activity's result when it comes back to
                // onActivityResult.
                startActivityForResult(intent,6);
            }catch(Exception e){
                e.printStackTrace();
            }
        }
    }
    class Button53Listener implements View.OnClickListener{
        public void onClick(View v){
            addStrToText("Z");
            playSound(soundTap);
        }
    }
    class Button52Listener implements View.OnClickListener{
        public void onClick(View v){
            addStrToText("Y");
            playSound(soundTap);
        }
    }

}
