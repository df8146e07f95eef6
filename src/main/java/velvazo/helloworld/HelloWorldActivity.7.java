package velvazo.helloworld;
import android.content.SharedPreferences;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.widget.Toast;
import com.qq.e.o.ads.v2.ads.interstitial.InterstitialADListener;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

public class HelloWorldActivity extends AppCompatActivity implements InterstitialADListener
{
    private String answer;
    int soundMinus;
    int soundPoint;
    int sound0;
    int sound1000;
    int sound1000000;
    int sound1000000000;
    int sound100;
    int sound10;
    int sound11;
    int sound12;
    int sound13;
    int sound14;
    int sound15;
    int sound16;
    int sound17;
    int sound18;
    int sound19;
    int sound20;
    int sound30;
    int sound40;
    int sound50;
    int sound60;
    int sound70;
    int sound80;
    int sound90;
    int soundAnd;
    int soundBai;
    int soundEqual;
    int soundFuhao;
    int soundQian;
    int soundWan;
    int soundShi;
    int soundYi;
    int soundTap;
    public MyEditText text;
    Toast toast;


    SharedPreferences defaultSharedPreferences;
    SharedPreferences.Editor helloWorldActivityPreferencesEditor;

    SoundThread soundThread;

    /**
     * Plays the sounds in list order on its own thread. Null entries are skipped with no pause,
     * and an interrupt ends playback at the next sleep.
     */
    public class SoundThread extends Thread {
        List<Integer> soundList;
        public SoundThread(List<Integer> soundList) {
            this.soundList = soundList;
        }
        @Override
        public void run() {
            try {
                for(int i =0;i<soundList.size();i++){
                    Integer soundRes = soundList.get(i);
                    if(soundRes != null){
                        playResultSound(soundRes);
                        if (i==0){
                            sleep(600);
                        } else {
                        // Chinese readouts use shorter gaps (325 ms) than other languages (400
                        // ms).
                        if (!"zh-CN".equals(getLocaleLanguage()) && ! "zh-TW".equals(getLocaleLanguage())){
                            sleep(400);
                        } else {
                            sleep(325);
                        }
                        }
                    }
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Calculates the line under the caret and writes "=result" after it. An empty line may instead
     * repeat the previous line's last operation.
     */
    public void equalButtonPressed(boolean isCheckProgress){
        int startPosition = 0;
        String cursorLine = "";
        int cursorLineIndex = 0;
        boolean isFound = false;

        int caretPosition = text.getSelectionStart();
        String textString = text.getText().toString();

        // The limit -1 keeps trailing empty strings, so an empty last line after a final newline
        // still counts as a line the caret can be on.
        String[] lines = textString.split("\n", -1);
        int[] linePositions = new int[lines.length];

        for(int i = 0;i < lines.length;i++){
            if(i == 0){
                startPosition = 0;
            }else{
                // The +1 counts the newline that split removed. For "12+3\n4" the line starts are
                // 0 and 5.
                startPosition += lines[i-1].length()+1;
            }
            // A line is picked only when the next line starts past the caret. A caret exactly at a
            // line start belongs to that line, and a caret just before a newline belongs to the
            // line above.
            if(startPosition>caretPosition&&!isFound){
                cursorLineIndex = i-1;
                cursorLine = lines[cursorLineIndex];
                isFound = true;
            }

            linePositions[i] = startPosition;

            System.out.println("第"+i+"行:"+lines[i]);
            System.out.println("第"+i+"行位置:"+linePositions[i]);
        }

        // If no later line starts past the caret, the caret is on the last line.
        if(!isFound&&lines.length>0){
            cursorLine = lines[lines.length-1];
            cursorLineIndex = lines.length - 1;
        }




        String result = "";
        String expression = "";
        Boolean error = false;
        boolean repeatLastCalculation = defaultSharedPreferences.getBoolean("repeat_last_calculation_check_box", true);

        // Example: after "2×3=6", an empty line becomes "6×3" and is calculated.
        if("".equals(cursorLine)&&repeatLastCalculation){

            // Empty line: apply the last operator and operand of the previous line to its result
            String preLine = "";
            try{
                // On the first line the index is -1. The exception leaves preLine empty, so
                // nothing is repeated.
                preLine = lines[cursorLineIndex-1];
            }catch (Exception e){
            }

            try{
                if(!"".equals(preLine)){
                    String[] array = preLine.split("=");
                    String formula = array[0];

                    int arrayLength = array.length;
                    boolean noResult = arrayLength > 0;

                    // A previous line without "=" throws here. The outer catch then leaves result
                    // empty, with no error shown.
                    String operation = Common.removePerThousandSign(array[1]);

                    if(noResult && Common.isDouble(operation)) {
                        List<String> tempList = Common.divEquation(formula);
                        String lastNum = "";
                        try{
                            lastNum = tempList.get(tempList.size()-1);
                        }catch (Exception e){
                        }
                        String opertor = "";
                        if(Common.isDouble(lastNum)){
                            try{
                                opertor = tempList.get(tempList.size()-2);
                            }catch (Exception e){
                            }
                            // Repeating applies only when the formula ends in a number preceded by
                            // one of these operators.
                            if(!"".equals(opertor) && ("+".equals(opertor) || "-".equals(opertor) || "×".equals(opertor) || "÷".equals(opertor) || "^".equals(opertor))){
                                expression = operation + opertor + lastNum;
                                addStrToText(expression);

                                result = Common.beginCalcEquation(HelloWorldActivity.this, Common.firstDivEquation(expression, HelloWorldActivity.this));
                                // A trailing ".0" is removed, so "5.0" shows as "5". Any other
                                // decimals are kept.
                                if(result.length()>=2 && (result.charAt(result.length()-2)=='.' && result.charAt(result.length()-1)=='0')){
                                    result = result.substring(0, result.length()-2);
                                }
                            }
                        }
                    }
                }
            }catch (Exception e){
            }

        }else{

            try{
                String[] array = cursorLine.split("=");
                expression = array[0];

                int arrayLength = array.length;
                boolean noResult = arrayLength > 0;

                int lineStart = linePositions[cursorLineIndex];
                // deleteStart is the first '=' of the line, so recalculating replaces everything
                // after it instead of adding a second result. Without '=' the range is empty.
                int deleteStart = lineStart+expression.length();
                int deleteEnd = lineStart + cursorLine.length();
                result = Common.beginCalcEquation(this, Common.firstDivEquation(expression, this));
                if(result.length()>=2 && (result.charAt(result.length()-2)=='.' && result.charAt(result.length()-1)=='0')){
                    result = result.substring(0, result.length()-2);
                }
                // The caret moves to the end of the line before the old result is deleted.
                text.setSelection(deleteEnd);
                if(noResult){
                    delStrFromText(deleteStart,deleteEnd);
                }
            }catch (Exception e){
                error = true;
                e.printStackTrace();
            }

        }

        try{
            if(!"".equals(result)){
                if(isCheckProgress){
                    addStrToText("\n"+ Common.getComputingProgressString());
                    int newCaretPosition = text.getSelectionStart();
                    try{
                        if(text.length() == newCaretPosition+1){
                            delStrFromText(newCaretPosition,newCaretPosition+1);
                        }else if (text.getText().charAt(newCaretPosition+1) == '\n'){
                            delStrFromText(newCaretPosition,newCaretPosition+1);
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }else{
                    addStrToText("=" + Common.resultWithThousandSeperator(result,this));
                    int newCaretPosition = text.getSelectionStart();
                    boolean leftIsReturn = false;
                    boolean rightIsReturn = false;

                    try{
                        // Reading past the end throws, and that counts as "not a newline".
                        if(text.getText().charAt(newCaretPosition) == '\n'){
                            leftIsReturn = true;
                        }
                    }catch (Exception e){
                    }

                    try{
                        if(text.getText().charAt(newCaretPosition+1) == '\n'){
                            rightIsReturn = true;
                        }
                    }catch (Exception e) {
                    }

                    // This leaves the caret on an empty line below the result. An existing empty
                    // line or final newline is reused, and a newline is inserted when the next
                    // line has text.
                    if(!leftIsReturn){
                        addStrToText("\n");
                    }else if (rightIsReturn) {
                        text.setSelection(text.getSelectionStart()+1);
                    }else if (text.getSelectionStart() + 1 == text.length()) {
                        text.setSelection(text.getSelectionStart()+1);
                    }else{
                        addStrToText("\n");
                    }
                }
                readResult(result);

                answer = result;

                // commit() writes synchronously, so the text with its fixed suffix is stored
                // before the method returns.
                helloWorldActivityPreferencesEditor.putString("savedText", text.getText().toString()+"***!!!");
                helloWorldActivityPreferencesEditor.commit();
            }

        }catch (Exception e1) {
            error = true;
            e1.printStackTrace();
        }

        if(error){
            getResources();
            // The one Toast is reused, so repeated errors replace its text rather than creating a
            // new one each time.
            if(toast == null){
                toast = Toast.makeText(this, getResources().getString(R.string.syntax_error), Toast.LENGTH_LONG);
            }else{
                toast.setText(getResources().getString(R.string.syntax_error));
            }
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }

        // A record is written whenever there was an expression, even after an error with an empty
        // result.
        if(!"".equals(expression)){
            String recordStr = expression+"="+result;
            Date newDate = new Date();
            String time = Constant.standardDateFormat.format(newDate);
            String fontSize = defaultSharedPreferences.getString("font_size", "28");
            String screenMode = defaultSharedPreferences.getString("screen_mode", "normal");
            boolean isDefaultTheme = defaultSharedPreferences.getBoolean("isDefaultTheme", false);

            if(screenMode.equals("landscape") && fontSize.equals("24") && isDefaultTheme == true){
                DbOperate.addCalcRecord(time.toString(),recordStr,"");
            }else{
                DbOperate.addCalcRecordByUnPaieduser(time.toString(),recordStr,"");
            }
        }
    }

    /**
     * Setting "1" reads the result aloud, or reads digits only when only_read_out_numbers is set.
     * Setting "2" only plays the tap sound.
     */
    public void readResult(String result){
        String soundSetup = defaultSharedPreferences.getString("sound_setup_list_preference", "1");

        boolean readOutResult = defaultSharedPreferences.getBoolean("read_out_result_check_box", true);
        boolean onlyReadOutNumbers = defaultSharedPreferences.getBoolean("only_read_out_numbers_check_box", false);


        if ("1".equals(soundSetup) && readOutResult){

            // The dot is escaped because split takes a regex. Only the first two parts are used.
            String[] split = result.split("\\.");
            String integer = "";
            String integerAfterDot = "";
            boolean hasDot = false;

            if(split.length == 1){
                integer = split[0];
            }else{
                integer = split[0];
                integerAfterDot = split[1];
                hasDot = true;
            }

            System.out.println(integer);

            // Digits are processed from the most significant one; index i is the power of ten
            char[] str = integer.toCharArray();
            charArrayReverse(str);

            int loopTime =str.length;

            List<Integer> soundList = new LinkedList<Integer>();
            // The "equals" sound is always first, and it is followed by the longer 600 ms pause in
            // SoundThread.
            soundList.add(soundEqual);

            if(!"zh-CN".equals(getLocaleLanguage())&&!"zh-TW".equals(getLocaleLanguage())){

                String units[] = {"", "", "", "thousand", "", "", "million", "", "", "billion", "", ""};
                Integer unitSound[] = {null, null, null, sound1000, null, null, sound1000000, null, null, sound1000000000, null, null};

                String tempResult = "";

                // The 13-character limit keeps i within the 12 entries of units/unitSound, so at
                // most billions. A '-' counts toward the length.
                if(integer.length()<13 && !onlyReadOutNumbers){
                    // "0" alone gets an explicit zero, because the loop speaks nothing for an
                    // all-zero group.
                    if (integer.equals("0")){
                        soundList.add(sound0);
                    }

                    String hundreds = "0";
                    String decades = "0";
                    String units2 = null;

                    // Once a group has been spoken, later groups are joined with "and"
                    boolean hasAddAnd = false;
                    // After the reversal, '-' is at the highest index and is read first. Every
                    // third index closes a group, e.g. 2,015 is read "2 thousand and fifteen".
                    for (int i = loopTime-1; i >= 0; i--) {
                        char integer2 = str[i];
                        if(integer2 == '-'){
                            soundList.add(soundMinus);
                            tempResult = "minus ";
                        } else{
                            if (i % 3 == 2){
                                hundreds = String.valueOf(integer2);

                            }else if (i % 3 == 1){
                                decades = String.valueOf(integer2);
                            }else{

                                units2 = String.valueOf(integer2);
                                if(!"0".equals(hundreds)){
                                    tempResult = tempResult + hundreds + " hundred ";
                                    soundList.add(getSoundByChar(hundreds.charAt(0)));
                                    soundList.add(sound100);
                                    hasAddAnd = true;
                                }
                                String resultTemp = "";
                                if ("0".equals(decades)){
                                    if(!"0".equals(units2)){
                                        if (hasAddAnd){
                                            resultTemp = " and ";
                                            soundList.add(soundAnd);
                                        }
                                        resultTemp = resultTemp + units2;
                                        tempResult = tempResult + resultTemp;
                                        soundList.add(getSoundByChar(units2.charAt(0)));
                                    }
                                }else if ("1".equals(decades)){

                                    if (hasAddAnd){
                                        resultTemp = " and ";
                                        soundList.add(soundAnd);
                                    }

                                    String decades1_9 = decades + units2;

                                    if (decades1_9.equals("10")) {
                                        resultTemp = resultTemp + " ten ";
                                        soundList.add(sound10);
                                    } else if (decades1_9.equals("11")) {
                                        resultTemp = resultTemp + " eleven ";
                                        soundList.add(sound11);
                                    } else if (decades1_9.equals("12")) {
                                        resultTemp = resultTemp + " twelve ";
                                        soundList.add(sound12);
                                    } else if (decades1_9.equals("13")) {
                                        resultTemp = resultTemp + " thirteen ";
                                        soundList.add(sound13);
                                    } else if (decades1_9.equals("14")) {
                                        resultTemp = resultTemp + " fourteen ";
                                        soundList.add(sound14);
                                    } else if (decades1_9.equals("15")) {
                                        resultTemp = resultTemp + " fifteen ";
                                        soundList.add(sound15);
                                    } else if (decades1_9.equals("16")) {
                                        resultTemp = resultTemp + " sixteen ";
                                        soundList.add(sound16);
                                    } else if (decades1_9.equals("17")) {
                                        resultTemp = resultTemp + " seventeen ";
                                        soundList.add(sound17);
                                    } else if (decades1_9.equals("18")) {
                                        resultTemp = resultTemp + " eighteen ";
                                        soundList.add(sound18);
                                    } else if (decades1_9.equals("19")) {
                                        resultTemp = resultTemp + " nineteen ";
                                        soundList.add(sound19);
                                    }
                                    tempResult = tempResult + resultTemp;

                                }else{

                                    if (hasAddAnd){
                                        resultTemp = " and ";
                                        soundList.add(soundAnd);
                                    }

                                    String decades20_90 ;
                                    if ("2".equals(decades)) {
                                        decades20_90 = "twenty";
                                        soundList.add(sound20);
                                    } else if ("3".equals(decades)) {
                                        decades20_90 = "thirty";
                                        soundList.add(sound30);
                                    } else if ("4".equals(decades)) {
                                        decades20_90 = "fourty";
                                        soundList.add(sound40);
                                    } else if ("5".equals(decades)) {
                                        decades20_90 = "fifty";
                                        soundList.add(sound50);
                                    } else if ("6".equals(decades)) {
                                        decades20_90 = "sixty";
                                        soundList.add(sound60);
                                    } else if ("7".equals(decades)) {
                                        decades20_90 = "seventy";
                                        soundList.add(sound70);
                                    } else if ("8".equals(decades)) {
                                        decades20_90 = "eighty";
                                        soundList.add(sound80);
                                    } else if ("9".equals(decades)) {
                                        decades20_90 = "ninety";
                                        soundList.add(sound90);
                                    }else{
                                        decades20_90 = "";
                                    }
                                    tempResult = tempResult + resultTemp + " " + decades20_90 + " ";


                                    if(!"0".equals(units2)){
                                        resultTemp = units2;
                                        tempResult = tempResult + resultTemp;
                                        soundList.add(getSoundByChar(units2.charAt(0)));
                                    }
                                }

                                // The scale word is added only for a non-zero group, so 1,000,000
                                // is read "1 million" with no "thousand".
                                if(!"0".equals(units2)||!"0".equals(decades)||!"0".equals(hundreds)){
                                    tempResult = tempResult + " "+units[i]+" ";

                                    if(unitSound[i] != null){
                                        soundList.add(unitSound[i]);
                                    }
                                }

                                // Once a group has tens or units, any later non-zero part gets
                                // "and", e.g. 1,005 is read "1 thousand and 5".
                                if(!"0".equals(decades)||!"0".equals(units2)){
                                    hasAddAnd = true;
                                }
                                // Only hundreds and tens are reset; units2 is overwritten before
                                // each group is read.
                                hundreds = "0";
                                decades = "0";
                            }
                        }
                    }

                }else{
                    // Beyond the limits the integer part is read digit by digit. Over 20
                    // characters it is not read at all, while the decimals still are.
                    if (integer.length()<=20){
                        for (int i = 0; i < integer.length(); i++) {
                            soundList.add(getSoundByChar(integer.charAt(i)));
                        }
                    }
                }

                // Decimals are always read digit by digit after "point".
                if(hasDot){
                    tempResult = tempResult + " point " + integerAfterDot;
                    soundList.add(soundPoint);



                        for (int i = 0; i < integerAfterDot.length(); i++) {
                            char c = integerAfterDot.charAt(i);
                            soundList.add(getSoundByChar(c));
                        }

                }
                System.out.println("result = "+tempResult);

            }else {

                // The index is the power of ten. Wan repeats at 4 and 12, and yi is at 8.
                Integer unitSound[] = {null, soundShi, soundBai, soundQian, soundWan, soundShi, soundBai, soundQian, soundYi,
                        soundShi, soundBai, soundQian, soundWan};

                // The length limit keeps i within unitSound's 13 entries (powers 0 to 12). A
                // leading '-' counts toward the length.
                if(integer.length()<14 && !onlyReadOutNumbers){
                    if (integer.equals("0")){
                        soundList.add(sound0);
                    }

                    // Set when zeros were skipped inside a group of four, so a "zero" is spoken before the next digit
                    boolean moreThanOne = false;
                    // Indices match unitSound by power of ten. For 1005: 1 qian, then the zeros at
                    // i = 2 and 1 set moreThanOne, so "zero" comes before 5.
                    for (int i = loopTime-1; i >= 0; i--) {
                        char integer2 = str[i];
                        if(integer2 == '0'){
                            if ((i % 4 == 0)){
                                System.out.println("soundList.size()="+soundList.size());
                                System.out.println("soundList.get(soundList.size()-1)="+soundList.get(soundList.size()-1));

                                // A zero at a group boundary (i = 4 or 8) still speaks that
                                // group's unit, except right after "yi", so 100000000 is read "1
                                // yi" without an empty "wan". At i = 0 this adds a null, which the
                                // player skips.
                                if(soundList.size()>1 && soundList.get(soundList.size()-1) == soundYi){

                                }else{
                                    soundList.add(unitSound[i]);
                                }


                                // Zeros at the end of a group never produce "zero"; the flag is
                                // cleared at each group boundary, so 10000 is read "1 wan".
                                moreThanOne = false;
                            }else{
                                moreThanOne = true;
                            }
                        }else if(integer2 == '-'){
                            soundList.add(soundFuhao);

                        } else{
                            if(moreThanOne == true){
                                soundList.add(sound0);
                            }
                            moreThanOne = false;

                            soundList.add(getSoundByChar(integer2));
                            soundList.add(unitSound[i]);

                        }
                    }

                }else{
                    if (integer.length()<=20){
                        for (int i = 0; i < integer.length(); i++) {
                            soundList.add(getSoundByChar(integer.charAt(i)));
                        }
                    }
                }


                if(hasDot){


                    soundList.add(soundPoint);

                    for (int i = 0; i < integerAfterDot.length(); i++) {
                        soundList.add(getSoundByChar(integerAfterDot.charAt(i)));
                    }

                }

            }

            // Interrupting stops the previous readout at its next sleep, so a new result cuts off
            // the old one instead of overlapping it.
            if (soundThread != null){
                soundThread.interrupt();
            }

            soundThread = new SoundThread(soundList);
            soundThread.start();

        }else if("2".equals(soundSetup)){
            playSound(soundTap);
        }
    }
}
