package velvazo.helloworld;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.SoundPool;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.util.TypedValue;
import android.view.WindowManager;
import com.qq.e.o.ads.v2.ads.interstitial.InterstitialADListener;
import com.qq.e.o.ads.v2.error.AdError;
import java.util.ArrayList;
import java.util.List;

public class HelloWorldActivity extends AppCompatActivity implements InterstitialADListener {
    /**
     * These Boolean fields are null until onResume or onActivityResult assigns them, and unboxing
     * a null throws.
     */
    Boolean isMulDivReplace;
    Boolean isOneToNineInReverse;
    Boolean isPlusMinusMultiplyDivideInReverse;
    SharedPreferences defaultSharedPreferences;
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
    public MyButton button19;
    public MyButton button20;
    public MyImageButton button32;
    public MyImageButton button35;
    public MyImageButton button101;
    Boolean isFullScreen;
    Boolean isPortaitMode;
    Boolean isKeepScreenOn;
    // 音效池 SoundPool对象
    SoundPool soundPool;
    // 音效ID
    int soundTap;
    int sound0;
    int sound1;
    int sound2;
    int sound3;
    int sound4;
    int sound5;
    int sound6;
    int sound7;
    int sound8;
    int sound9;
    public boolean isSoundsLoaded;
    SoundThread soundThread;
    /**
     * sequenceNo is the newest recorded edit and currentSequenceNo is the position after undo and
     * redo. They differ only after an undo.
     */
    int sequenceNo;
    int currentSequenceNo;
    List<EditHistory> editHistoryList = new ArrayList<>();

    public class SoundThread extends Thread{
        List<Integer> soundList;
        public SoundThread(List<Integer> soundList) {
            this.soundList = soundList;
        }

        @Override
        public void run() {
            try{
                for(int i=0; i<soundList.size(); i++){
                    Integer soundId = soundList.get(i);
                    if(soundId != null){
                        playResultSound(soundId);
                        //第一个声音播放停顿，其他则间隔频率
                        if(i==0){
                            sleep(600);
                        } else {
                            //这些语言需要频率更快
                            if("zh-CN".equals(HelloWorldActivity.getLocaleLanguage()) || "zh-TW".equals(HelloWorldActivity.getLocaleLanguage())){
                                sleep(325);
                            } else {
                                sleep(400);
                            }
                        }
                    }
                }
            }catch (InterruptedException e){
                e.printStackTrace();
            }
        }
    }
    @Override  public   void  onResume() {
        try{
            System.out.println("开始    onResume...");

            int mConfiguration = this.getResources().getConfiguration().orientation; //获取屏幕方向
            // The two orientation branches set the same labels, and only landscape sets button32's
            // image. Any other orientation skips both, so the buttons keep their earlier labels.
            if(mConfiguration == Configuration.ORIENTATION_LANDSCAPE){
                System.out.println("横屏");

                isOneToNineInReverse = defaultSharedPreferences.getBoolean("one_to_nine_in_reverse_check_box", true);
                isPlusMinusMultiplyDivideInReverse = defaultSharedPreferences.getBoolean("plus_minus_multiply_divide_in_reverse_check_box", true);
                isMulDivReplace = defaultSharedPreferences.getBoolean("multiply_divide_substitution_check_box", false);
                // With the reverse option, the top row reads 7 8 9 and the bottom row 1 2 3. Both
                // this option and the operator order default to true.
                if(isOneToNineInReverse){
                    button1.setText("7");
                    button2.setText("8");
                    button3.setText("9");
                    button6.setText("4");
                    button7.setText("5");
                    button8.setText("6");
                    button11.setText("1");
                    button12.setText("2");
                    button13.setText("3");
                } else {
                    button1.setText("1");
                    button2.setText("2");
                    button3.setText("3");
                    button6.setText("4");
                    button7.setText("5");
                    button8.setText("6");
                    button11.setText("7");
                    button12.setText("8");
                    button13.setText("9");
                }
                if(isPlusMinusMultiplyDivideInReverse){
                    // The substitution option shows ASCII '*' and '/' in place of '×' and '÷'.
                    if(isMulDivReplace){
                        button14.setText("/");
                        button15.setText("*");
                    } else {
                        button14.setText("÷");
                        button15.setText("×");
                    }
                    button19.setText("-");
                    button20.setText("+");
                } else {
                    button14.setText("+");
                    button15.setText("-");
                    if(isMulDivReplace){
                        button19.setText("*");
                        button20.setText("/");
                    } else {
                        button19.setText("×");
                        button20.setText("÷");
                    }
                }
                button32.setImageResource(R.drawable.decimal_precision_128);
            } else if(mConfiguration == Configuration.ORIENTATION_PORTRAIT){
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
                    button13.setText("3");
                } else {
                    button1.setText("1");
                    button2.setText("2");
                    button3.setText("3");
                    button6.setText("4");
                    button7.setText("5");
                    button8.setText("6");
                    button11.setText("7");
                    button12.setText("8");
                    button13.setText("9");
                }
                if(isPlusMinusMultiplyDivideInReverse){
                    if(isMulDivReplace){
                        button14.setText("/");
                        button15.setText("*");
                    } else {
                        button14.setText("÷");
                        button15.setText("×");
                    }
                    button19.setText("-");
                    button20.setText("+");
                } else {
                    button14.setText("+");
                    button15.setText("-");
                    if(isMulDivReplace){
                        button19.setText("*");
                        button20.setText("/");
                    } else {
                        button19.setText("×");
                        button20.setText("÷");
                    }
                }
            }
        }catch (Resources.NotFoundException e){
            e.printStackTrace();
        }

        super.onResume();

        System.out.println("开始    结束onResume...");
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            // A null data throws here. The catch below swallows it, so super.onActivityResult
            // still runs for every request code.
            String strToAdd = data.getStringExtra("strToText");
            System.out.println("onActivityResult执行了1");

            if (requestCode == 1 && resultCode == 11 && strToAdd != null ||
                requestCode == 2 && resultCode == 20 && strToAdd != null
            ){
                //光标所在位置
                int selectionStart = text.getSelectionStart();
                // Line offsets are rebuilt here because the field only reports a flat cursor
                // index. Each later line starts at the previous start plus its length plus one for
                // the "\n". For "12\n34" with the cursor at 1 the starts are 0 and 3, so line "12"
                // is taken as the cursor's line.
                String[] lines = text.getText().toString().split("\n");
                int[] lineStart;
                lineStart = new int[lines.length];
                int thisLineStart = 0;
                String lastLine = "";
                boolean isFind = false;
                for(int i=0;i<lines.length;i++){
                    if(i==0){
                        thisLineStart = 0;
                    } else {
                        thisLineStart += lines[i - 1].length() + 1;
                    }
                    // The cursor's line is the one before the first line that starts past the
                    // cursor. If no line does, the last line is used. split drops trailing empty
                    // strings, so "12\n" with the cursor at the end still resolves to "12".
                    if(thisLineStart>selectionStart && !isFind){
                        lastLine = lines[i - 1];
                        isFind = true;
                    }
                    lineStart[i] = thisLineStart;
                }
                if(!isFind){
                    lastLine = lines[lines.length - 1];
                }
                // An empty current line, as in empty text where split gives [""], takes the string
                // as is. Otherwise it is put on a new line, and the cursor offset grows by one for
                // the added "\n".
                if("".equals(lastLine)){
                    addStrToText(strToAdd, strToAdd.length());
                } else {
                    addStrToText("\n" + strToAdd, strToAdd.length() + 1);
                }
            } else if (requestCode == 3 && resultCode == 36){
                //屏幕方向
                isPortaitMode = defaultSharedPreferences.getBoolean("portrait_mode_check_box", false);
                if(isPortaitMode){
                    // Portrait is locked when chosen. Otherwise the sensor decides.
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                } else {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                }
                // onConfigurationChanged is called directly with null here, so whatever handles it
                // must not rely on its argument.
                this.onConfigurationChanged(null);
            } else if (requestCode == 3 && resultCode == 30 || requestCode == 3 && resultCode == 31){
                //无需处理
            } else if (requestCode == 3 && resultCode == 32){
                //全面屏
                isFullScreen = defaultSharedPreferences.getBoolean("full_screen_check_box", false);
                if(isFullScreen){
                    WindowManager.LayoutParams attrs =  getWindow().getAttributes();
                    // Full screen takes two flags, set through the window attributes and through
                    // addFlags. Turning it off clears both.
                    attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
                    getWindow().setAttributes(attrs);
                    getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
                } else {
                    WindowManager.LayoutParams attrs =  getWindow().getAttributes();
                    attrs.flags &=(~WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    getWindow().setAttributes(attrs);
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
                }
            } else if (requestCode == 3 && resultCode == 33){
                //屏幕常亮
                isKeepScreenOn = defaultSharedPreferences.getBoolean("keep_screen_on_check_box", false);
                if(isKeepScreenOn){
                    getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                } else {
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                }
            } else if (requestCode == 3 && resultCode == 34){
                this.onConfigurationChanged(null);
            } else if (requestCode == 3 && resultCode == 37){
                this.onConfigurationChanged(null);
            } else if (requestCode == 3 && resultCode == 35){
                //声音提示
                System.out.println("helloworldacitivity执行了");
                String soundSet1 = defaultSharedPreferences.getString("sound_setup_list_preference", "1");
                Drawable sound_on = this.getResources().getDrawable(R.drawable.sound_on_128);
                Drawable sound_off = this.getResources().getDrawable(R.drawable.sound_off_128);
                Drawable voice = this.getResources().getDrawable(R.drawable.speak_128);
                // The sound icons follow the same "1", "2" and other values that playSound uses.
                if("1".equals(soundSet1)){
                    button35.setImageDrawable(voice);
                    button101.setImageDrawable(voice);
                } else if("2".equals(soundSet1)){
                    button35.setImageDrawable(sound_on);
                    button101.setImageDrawable(sound_on);
                } else {
                    button35.setImageDrawable(sound_off);
                    button101.setImageDrawable(sound_off);
                }
            } else if (requestCode == 5 && resultCode == 10){
                //文本编辑模式返回
                System.out.println("文本编辑模式返回");
                int selectionStart = data.getIntExtra("selection_start2", 0);
                float textSize = data.getFloatExtra("text_size2", 12f);
                System.out.println("字体大小：" + textSize);
                ArrayList<CharSequence> charSequenceArrayList = data.getCharSequenceArrayListExtra("char_sequence_list2");
                // Only the first item of the returned list is used, and an empty or missing list
                // throws into the catch.
                CharSequence charSequence = charSequenceArrayList.get(0);
                // The returned size is applied as raw pixels, so the sender must put it in pixels.
                text.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                System.out.println("返回文本：" + charSequence.toString());
                clearButtonPressed();
                addStrToText(charSequence.toString(), selectionStart);
                text.setSelection(selectionStart);
            } else if(requestCode == 6 && resultCode == 60){
                //选取历史记录
                String history_text = data.getStringExtra("history_text");
                addStrToText(history_text);
            }
        } catch (Exception e){
            e.printStackTrace();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onADReceive() {
        Log.i("InterstitialADAct", "onADReceive");
    }

    @Override
    public void onADExposure() {
        Log.i("InterstitialADAct", "onADExposure");
    }

    @Override
    public void onADPresentLP(int eCode, String message) {
        Log.i("InterstitialADAct", "onADPresentLP");
    }

    @Override
    public void onADClicked() {
        Log.i("InterstitialADAct", "onADClicked");
    }

    @Override
    public void onADClosed() {
        Log.i("InterstitialADAct", "onADClose");
    }

    @Override
    public void onSuccess(int placementId) {
        Log.i("InterstitialADAct", "onSuccess");
    }

    @Override
    public void onFailed(int eCode, AdError error) {
        // This dereferences error for its code and message.
        Log.i("InterstitialADAct", "LoadInterstitialADFail, eCode=" + error.getErrorCode() + " msg:" + error.getErrorMsg());
    }

    public void highlight(int start, int end){
        // The builder is made from plain text, so earlier operator colours are dropped and only
        // this red range remains. start and end must lie within the text with start <= end, or
        // setSpan throws.
        SpannableStringBuilder highlightedString = new SpannableStringBuilder(text.getText().toString());
        ForegroundColorSpan RedSpan = new ForegroundColorSpan(Color.RED);
        highlightedString.setSpan(RedSpan, start, end,  Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        text.setText(highlightedString);
    }

    public void addSpanToText(int selectionStart, String strToAdd){
        int pos = selectionStart;
        String str1 = "";
        char[] chars = strToAdd.toCharArray();
        for(int i=0;i<strToAdd.length();i++){
            char ch = chars[i];
            // Operators are coloured #0066CC, '=' #CE0000 and brackets #00BB00. Each gets its own
            // span so later edits next to it stay uncoloured.
            if(ch == '+' || ch == '-' || ch == '×' || ch == '*' || ch == '÷' || ch == '/' || ch == '√' || ch == '^' || ch == '!' || ch == '%' || ch == '‰'){
                SpannableStringBuilder strBuilder = new SpannableStringBuilder(String.valueOf(ch));
                ForegroundColorSpan RedSpan = new ForegroundColorSpan(Color.parseColor("#0066CC"));
                strBuilder.setSpan(RedSpan, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                Editable editable = text.getText();
                // selectionStart + i equals pos, because every earlier character has already been
                // inserted contiguously. For "12+3" at 5, "12" goes in at 5 and '+' at 7, so pos
                // becomes 8 and "3" goes in at 8.
                int insertPos = selectionStart + i;
                editable.insert(insertPos, strBuilder);
                pos = insertPos + 1;
            } else if(ch == '=') {
                SpannableStringBuilder strBuilder = new SpannableStringBuilder(String.valueOf(ch));
                ForegroundColorSpan RedSpan = new ForegroundColorSpan(Color.parseColor("#CE0000"));
                strBuilder.setSpan(RedSpan, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                Editable editable = text.getText();
                int insertPos = selectionStart + i;
                editable.insert(insertPos, strBuilder);
                pos = insertPos + 1;
            } else if(ch == '(' || ch == ')') {
                SpannableStringBuilder strBuilder = new SpannableStringBuilder(String.valueOf(ch));
                ForegroundColorSpan RedSpan = new ForegroundColorSpan(Color.parseColor("#00BB00"));
                strBuilder.setSpan(RedSpan, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                Editable editable = text.getText();
                int insertPos = selectionStart + i;
                editable.insert(insertPos, strBuilder);
                pos = insertPos + 1;
            } else {
                // Plain characters are buffered and inserted as one uncoloured run. The run is
                // flushed when the next character is an operator, bracket or '=', or when the
                // string ends. '_' is only a sentinel for "no next character".
                str1 += ch;
                char nextCH;
                if (i < strToAdd.length() - 1) {
                    nextCH = chars[i + 1];
                } else {
                    nextCH = '_';
                }
                //下一个字符是特殊字符，或者已经是最后一个字符了，则保存为一个字符串，插入到文本框
                if (nextCH == '+' || nextCH == '-' || nextCH == '×' || nextCH == '*' || nextCH == '÷' || nextCH == '/' || nextCH == '√' || nextCH == '^' || nextCH == '!' || nextCH == '%' || nextCH == '‰' ||
                    nextCH == '(' || nextCH == ')'|| nextCH == '=' || i == strToAdd.length() - 1) {
                    text.getText().insert(pos, str1);
                    str1 = "";
                }
            }
        }
    }

    public void addStrToText(String strToAdd){
        System.out.println("addStrToText start!");
        //光标
        int selectionStart = text.getSelectionStart();
        // The selection end is stored only so undo can restore the selection. The insert goes in
        // at the start and does not replace the selected text.
        int selectionEnd = text.getSelectionEnd();

        //输入范围操作记录保存
        EditHistory eh;
        eh = new EditHistory();
        // Action 1 means an insert and 2 means a delete. undo and redo branch only on these two
        // values.
        eh.setAction(1);
        eh.setSelectionStart(selectionStart);
        eh.setSelectionEnd(selectionEnd);
        eh.setStr(strToAdd);
        int newSequenceNo = ++currentSequenceNo;
        // This only runs after an undo has left currentSequenceNo below sequenceNo. Entries are
        // removed from the highest index down so the lower indices stay valid while the list
        // shrinks.
        if(sequenceNo >= newSequenceNo && sequenceNo != 0){
            //删除撤销后该位置至最后位置将之前的历史操作删除
            for(int i=sequenceNo;i>currentSequenceNo-1;i--){
                editHistoryList.remove(i);
            }
        }
        sequenceNo = newSequenceNo;
        currentSequenceNo = newSequenceNo;
        eh.setSequenceNo(sequenceNo);
        editHistoryList.add(eh);

        System.out.println("selectionStart=" + selectionStart);
        System.out.println("selectionEnd=" + selectionEnd);
        System.out.println("sequenceNo=" + sequenceNo);
        System.out.println("currentSequenceNo=" + currentSequenceNo);

        addSpanToText(selectionStart, strToAdd);
        System.out.println("addStrToText end!");
    }

    public void addStrToText(String strToAdd, int indexOfCursor){
        //光标
        int selectionStart = text.getSelectionStart();
        int selectionEnd = text.getSelectionEnd();

        //输入范围操作记录保存
        EditHistory eh;
        eh = new EditHistory();
        eh.setAction(1);
        eh.setSelectionStart(selectionStart);
        eh.setSelectionEnd(selectionEnd);
        eh.setStr(strToAdd);
        int newSequenceNo = ++currentSequenceNo;
        if(sequenceNo >= newSequenceNo && sequenceNo != 0){
            //删除撤销后该位置至最后位置将之前的历史操作删除
            for(int i=sequenceNo;i>currentSequenceNo-1;i--){
                editHistoryList.remove(i);
            }
        }
        sequenceNo = newSequenceNo;
        currentSequenceNo = newSequenceNo;
        eh.setSequenceNo(sequenceNo);
        editHistoryList.add(eh);

        addSpanToText(selectionStart, strToAdd);
        // The cursor ends indexOfCursor characters past where the insert began. The one-argument
        // overload leaves it wherever the inserts put it.
        text.setSelection(selectionStart + indexOfCursor);
    }

    public void delStrFromText(int startIndex, int endIndex){
        //光标
        int selectionStart = text.getSelectionStart();
        int selectionEnd = text.getSelectionEnd();

        EditHistory eh;
        eh = new EditHistory();
        eh.setAction(2);
        eh.setSelectionStart(selectionStart);
        eh.setSelectionEnd(selectionEnd);
        // The deleted text and its start are captured before the delete below. Undo needs them to
        // reinsert it, and they are gone once the delete runs.
        eh.setStr(text.getText().toString().substring(startIndex, endIndex));
        eh.setDelStartPos(startIndex);
        int newSequenceNo = ++currentSequenceNo;
        if(sequenceNo >= newSequenceNo && sequenceNo != 0){
            //删除撤销后该位置至最后位置将之前的历史操作删除
            for(int i=sequenceNo;i>currentSequenceNo-1;i--){
                editHistoryList.remove(i);
            }
        }
        sequenceNo = newSequenceNo;
        currentSequenceNo = newSequenceNo;
        eh.setSequenceNo(sequenceNo);
        editHistoryList.add(eh);

        text.getText().delete(startIndex,endIndex);
    }

    public void undo(){
        try{
            System.out.println(" ");
            System.out.println("undo");
            System.out.println("sequenceNo=" + sequenceNo + " currentSequenceNo=" + currentSequenceNo);
            if(currentSequenceNo >= 0){
                EditHistory eh = editHistoryList.get(currentSequenceNo);
                System.out.println("eh.getAction()" + eh.getAction());
                if(eh.getAction() == 1){
                    System.out.println("add->del");
                    System.out.println("text.getSelectionStart()=" + text.getSelectionStart() + " eh.getSelectionStart()=" + eh.getSelectionStart() + " eh.getStr()=" + eh.getStr()
                            + " eh.getSequenceNo()=" + eh.getSequenceNo() + " eh.getSelectionStart()=" + eh.getSelectionStart() + " eh.getStr()=" + eh.getStr());
                    // Undoing an insert removes exactly the recorded string's length from where it
                    // was inserted. The selection is then restored to what it was before the edit.
                    text.getText().delete(eh.getSelectionStart(), eh.getSelectionStart() + eh.getStr().length());
                    text.setSelection(eh.getSelectionStart(), eh.getSelectionEnd());
                    currentSequenceNo--;
                } else if(eh.getAction() == 2){
                    System.out.println("del->add");
                    System.out.println("text.getSelectionStart()=" + text.getSelectionStart() + " eh.getSelectionStart()=" + eh.getSelectionStart() + " eh.getStr()=" + eh.getStr()
                            + " eh.getSequenceNo()=" + eh.getSequenceNo() + " eh.getSelectionStart()=" + eh.getSelectionStart() + " eh.getStr()=" + eh.getStr());
                    System.out.println("eh.getDelStartPos()=" + eh.getDelStartPos());
                    System.out.println("eh.getStr()=" + eh.getStr());
                    // Undoing a delete reinserts the text at its original position through
                    // addSpanToText, so operator colours come back.
                    addSpanToText(eh.getDelStartPos(), eh.getStr());
                    text.setSelection(eh.getSelectionStart(), eh.getSelectionEnd());
                    currentSequenceNo--;
                }
            }
        } catch (Exception e){
            e.printStackTrace();
        }
        System.out.println(" ");
    }

    public void redo(){
        System.out.println(" ");
        System.out.println("redo");
        // Redo only moves forward while an entry exists past the current position. It replays the
        // stored action without restoring the selection.
        if(currentSequenceNo + 1 < editHistoryList.size()){
            EditHistory eh = editHistoryList.get(++currentSequenceNo);
            if(eh.getAction()==1){
                System.out.println("add->add");
                System.out.println("text.getSelectionStart()=" + text.getSelectionStart() + " eh.getSelectionStart()=" + eh.getSelectionStart() + " eh.getStr()=" + eh.getStr()
                        + " eh.getSequenceNo()=" + eh.getSequenceNo() + " eh.getSelectionStart()=" + eh.getSelectionStart() + " eh.getStr()=" + eh.getStr());
                addSpanToText(eh.getSelectionStart(), eh.getStr());
            }
            if(eh.getAction()==2){
                System.out.println("text.getSelectionStart()=" + text.getSelectionStart() + " eh.getSelectionStart()=" + eh.getSelectionStart() + " eh.getStr()=" + eh.getStr()
                        + " eh.getSequenceNo()=" + eh.getSequenceNo() + " eh.getSelectionStart()=" + eh.getSelectionStart() + " eh.getStr()=" + eh.getStr());
                text.getText().delete(eh.getDelStartPos(), eh.getDelStartPos() + eh.getStr().length());
            }
        }
        System.out.println(" ");
    }

    public void playSound(int sound){
        // Until the sounds are loaded, every call returns silently.
        if(isSoundsLoaded){
            System.out.println("sounds loaded!");
            // 播放音效
            if(soundThread != null){
                soundThread.interrupt();
            }
            String soundSet1 = defaultSharedPreferences.getString("sound_setup_list_preference", "1");
            System.out.println("soundSet1=" + soundSet1);
            // "1" plays the sound passed in, "2" plays the tap sound for every key, and any other
            // value stays silent. A missing preference counts as "1".
            if("1".equals(soundSet1)){
                System.out.println("play voice!");
                int playid = soundPool.play(
                        sound,// 播放的音乐id
                        1,// 左声道音量
                        1,// 右声道音量
                        1,// 优先级，0为最低
                        0,// 循环次数，0无不循环，-1无永远循环
                        1// 回放速度 ，该值在0.5-2.0之间，1为正常速度
                );

                // SoundPool.play returns 0 when it could not start the sound.
                if (playid == 0) {
                    System.out.println("播放失败");
                } else {
                    System.out.println("播放成功，id=" + playid);
                }
            } else if("2".equals(soundSet1)){
                System.out.println("play voice!");
                // 播放音效
                soundPool.play(
                        soundTap,// 播放的音乐id
                        1,// 左声道音量
                        1,// 右声道音量
                        1,// 优先级，0为最低
                        0,// 循环次数，0无不循环，-1无永远循环
                        1// 回放速度 ，该值在0.5-2.0之间，1为正常速度
                );
            } else {
                System.out.println("not play!");
            }
        }
    }

    public void playResultSound(int sound){
        // This does not interrupt soundThread, because SoundThread itself calls it.
        if(isSoundsLoaded){
            String soundSet1 = defaultSharedPreferences.getString("sound_setup_list_preference", "1");
            System.out.println("soundSet2=" + soundSet1);
            if("1".equals(soundSet1)){
                int playid = soundPool.play(
                        sound,// 播放的音乐id
                        1,// 左声道音量
                        1,// 右声道音量
                        1,// 优先级，0为最低
                        0,// 循环次数，0无不循环，-1无永远循环
                        1// 回放速度 ，该值在0.5-2.0之间，1为正常速度
                );

                if (playid == 0) {
                    System.out.println("播放失败");
                } else {
                    System.out.println("播放成功，id=" + playid);
                }
            } else if("2".equals(soundSet1)){
                // 播放音效
                soundPool.play(
                        soundTap,// 播放的音乐id
                        1,// 左声道音量
                        1,// 右声道音量
                        1,// 优先级，0为最低
                        0,// 循环次数，0无不循环，-1无永远循环
                        1// 回放速度 ，该值在0.5-2.0之间，1为正常速度
                );
            }
        }
    }

    public void playSoundDigtal(String digtal){
        System.out.println("playSoundDigtal start!");
        try{
            // The preference is read only for logging. playSound reads it again itself.
            String soundSet1 = defaultSharedPreferences.getString("sound_setup_list_preference", "1");
            System.out.println("soundSet3=" + soundSet1);
            // A non-numeric string throws and is caught below. A number outside 0 to 9, such as
            // "12", falls to default and plays nothing.
            switch(Integer.valueOf(digtal)){
                case 0:
                    playSound(sound0);
                    break;
                case 1:
                    playSound(sound1);
                    break;
                case 2:
                    playSound(sound2);
                    break;
                case 3:
                    playSound(sound3);
                    break;
                case 4:
                    playSound(sound4);
                    break;
                case 5:
                    playSound(sound5);
                    break;
                case 6:
                    playSound(sound6);
                    break;
                case 7:
                    playSound(sound7);
                    break;
                case 8:
                    playSound(sound8);
                    break;
                case 9:
                    playSound(sound9);
                    break;
                default: break;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        System.out.println("playSoundDigtal end!");
    }
}
