package velvazo.helloworld;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.widget.Toast;
import com.qq.e.o.ads.v2.ads.interstitial.InterstitialADListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.util.LinkedList;
import java.util.List;

/**
 * Main screen. It sizes the buttons, opens the tools menu, cycles the sound mode, backs up files
 * and spells amounts in words.
 */
public class HelloWorldActivity extends AppCompatActivity implements InterstitialADListener {
  SharedPreferences          defaultSharedPreferences;
  SharedPreferences.Editor   defaultSharedPreferencesEditor;
  SharedPreferences          helloWorldActivityPreferences;

  /**
   * Spells an amount in capital words: Chinese when getLocaleLanguage returns zh-CN or zh-TW,
   * English otherwise. Returns "" on bad input or when the integer part is too long for the unit
   * tables.
   */
  public static String tanslateToCapital(String val) {
    String pointLeft;
    String pointRight;
    LinkedList<String> soundList;
    String separator;
    String soundStr = "";
    try {
      // Always two decimals, rounding half away from zero: "2.345" gives "2.35" and "12" gives
      // "12.00". Null or non-numeric input throws here, and the method then returns an empty
      // string.
      String str = new BigDecimal(val).setScale(2, BigDecimal.ROUND_HALF_UP).toString();
      System.out.println(str);

      String strArr[] = str.split("\\.");
      if (strArr.length == 1) {
        pointLeft = strArr[0];
        pointRight = null;
      } else {
        pointLeft = strArr[0];
        pointRight = strArr[1];
      }

      char[] charNum = pointLeft.toCharArray();
      // Reversed in place so index i is the decimal place of the digit (0 = units). Any minus sign
      // lands at the highest index and is read first by the loops below.
      HelloWorldActivity.charArrayReverse(charNum);

      int len = charNum.length;
      soundList = new LinkedList<String>();
      if ("zh-CN".equals(HelloWorldActivity.getLocaleLanguage()) || "zh-TW".equals(HelloWorldActivity.getLocaleLanguage())) {
        String[] unit = new String[] { "", "拾", "佰", "仟", "万", "拾", "佰", "仟", "亿", "拾", "佰", "仟", "万", "拾", "佰", "仟" };
        String[] unitTW = new String[] { "", "拾", "佰", "仟", "萬", "拾", "佰", "仟", "億", "拾", "佰", "仟", "萬", "拾", "佰", "仟" };
        String billWord = "亿";
        String negativeWord = "负";
        String yuanWord = "元";

        // zh-TW uses the traditional forms for the group units, the 亿 check, minus and the
        // currency word.
        if ("zh-TW".equals(HelloWorldActivity.getLocaleLanguage())) {
          unit = unitTW;
          billWord = "億";
          negativeWord = "負";
          yuanWord = "圓";
        }

        if (pointLeft.equals("0")) soundList.add("零");

        // unit has 16 places and the length counts a minus sign. A longer integer part adds
        // nothing, so the result is empty.
        if (pointLeft.length() < 17) {
          boolean appendZero = false;

          for (int i = len - 1; i >= 0; i--) {
            if (charNum[i] == '0') {
              // Places 0, 4, 8 and 12 close a four-digit group, so their unit (empty, 万, 亿, 万) is
              // written even when the digit is zero.
              if (i % 4 == 0) {
                System.out.println("soundList.size()=" + soundList.size());
                System.out.println("soundList.get(soundList.size()-1)=" + soundList.get(soundList.size() - 1));
                // skip the group unit right after the hundred-million unit
                if (!(soundList.size() > 1 && billWord.equals(soundList.get(soundList.size() - 1)))) soundList.add(unit[i]);

                // Trailing zeros of a group carry no 零 into the next group: 10001000 gives
                // 壹仟万壹仟元整.
                appendZero = false;
              } else {
                // A zero inside a group only sets a flag. One 零 is written before the next nonzero
                // digit, so 1005.30 gives 壹仟零伍元叁角.
                appendZero = true;
              }
            } else if (charNum[i] == '-') {
              soundList.add(negativeWord);
            } else {
              if (appendZero) soundList.add("零");

              soundList.add(HelloWorldActivity.getCapitalByChar(charNum[i]));
              soundList.add(unit[i]);
              appendZero = false;
            }
          }
          // The currency word is always added, even for a zero integer part.
          soundList.add(yuanWord);

          if ("00".equals(pointRight)) {
            soundList.add("整");
          } else if ("01".equals(pointRight) || "02".equals(pointRight) || "03".equals(pointRight)

              || "04".equals(pointRight) || "05".equals(pointRight) || "06".equals(pointRight)

              || "07".equals(pointRight) || "08".equals(pointRight) || "09".equals(pointRight))
          {
            // Zero jiao is written as 零 plus the fen digit, so "07" gives 零柒分.
            soundList.add("零" + HelloWorldActivity.getCapitalByChar(pointRight.charAt(1)) + "分");
          } else {
            // Jiao is always written here, but fen only when it is nonzero, so "30" gives 叁角
            // alone.
            for (int i = 0; i < pointRight.length(); i++) {
              if (i == 0) soundList.add(HelloWorldActivity.getCapitalByChar(pointRight.charAt(i)) + "角");

              if (i == 1 && pointRight.charAt(i) != '0') soundList.add(HelloWorldActivity.getCapitalByChar(pointRight.charAt(i)) + "分");
            }
          }

        }
      } else {
        String[] unitWords = new String[] { "", "", "", "THOUSAND", "", "", "MILLION", "", "", "BILLION", "", "", "TRILLION", "", "" };
        if (pointLeft.equals("0")) soundList.add("ZERO");

        // unitWords covers 15 places and the length counts a minus sign. A longer integer part
        // adds nothing, so the result is empty.
        if (pointLeft.length() < 16) {
          // spoken text built alongside the sound list
          String unit = "";
          char hundredChar = '0';
          char tenChar = '0';
          // Digits are read top down in groups of three. i % 3 == 2 is hundreds, 1 is tens (kept
          // in tenChar at the bottom of the loop), and 0 is units. 1215.07 gives "ONE THOUSAND TWO
          // HUNDRED FIFTEEN AND CENTS SEVEN ONLY".
          for (int i = len - 1; i >= 0; i--) {
            char curChar = charNum[i];
            if (curChar == '-') {
              unit = "minus ";
              soundList.add("MINUS");
              // The sign is the first character read. Copying tenChar into curChar leaves tenChar
              // unchanged at the bottom of the loop.
              curChar = tenChar;
            } else if (i % 3 == 2) {
              // hundreds digit of the current three-digit group
              hundredChar = curChar;
              // The hundreds digit is held until the units digit closes the group. Copying tenChar
              // leaves tenChar unchanged below.
              curChar = tenChar;
            } else if (i % 3 != 1) {
              // units digit: the whole group is known now
              if (hundredChar != '0') {
                unit = unit + hundredChar + " hundred ";
                soundList.add(HelloWorldActivity.getCapitalByChar(hundredChar));
                soundList.add("HUNDRED");
              }
              if (tenChar == '0') {
                if (curChar != '0') {
                  unit = unit + curChar;
                  soundList.add(HelloWorldActivity.getCapitalByChar(curChar));
                }
              } else if (tenChar == '1') {
                String teen = String.valueOf(tenChar) + String.valueOf(curChar);
                if (teen.equals("10")) {
                  unit = unit + " ten ";
                  soundList.add("TEN");
                } else if (teen.equals("11")) {
                  unit = unit + " eleven ";
                  soundList.add("ELEVEN");
                } else if (teen.equals("12")) {
                  unit = unit + " twelve ";
                  soundList.add("TWELVE");
                } else if (teen.equals("13")) {
                  unit = unit + " thirteen ";
                  soundList.add("THIRTEEN");
                } else if (teen.equals("14")) {
                  unit = unit + " fourteen ";
                  soundList.add("FOURTEEN");
                } else if (teen.equals("15")) {
                  unit = unit + " fifteen ";
                  soundList.add("FIFTEEN");
                } else if (teen.equals("16")) {
                  unit = unit + " sixteen ";
                  soundList.add("SIXTEEN");
                } else if (teen.equals("17")) {
                  unit = unit + " seventeen ";
                  soundList.add("SEVENTEEN");
                } else if (teen.equals("18")) {
                  unit = unit + " eighteen ";
                  soundList.add("EIGHTEEN");
                } else if (teen.equals("19")) {
                  unit = unit + " nineteen ";
                  soundList.add("NINETEEN");
                }
              } else {
                if (tenChar == '2') {
                  unit = unit + " twenty ";
                  soundList.add("TWENTY");
                } else if (tenChar == '3') {
                  unit = unit + " thirty ";
                  soundList.add("THIRTY");
                } else if (tenChar == '4') {
                  unit = unit + " fourty ";
                  soundList.add("FORTY");
                } else if (tenChar == '5') {
                  unit = unit + " fifty ";
                  soundList.add("FIFTY");
                } else if (tenChar == '6') {
                  unit = unit + " sixty ";
                  soundList.add("SIXTY");
                } else if (tenChar == '7') {
                  unit = unit + " seventy ";
                  soundList.add("SEVENTY");
                } else if (tenChar == '8') {
                  unit = unit + " eighty ";
                  soundList.add("EIGHTY");
                } else if (tenChar == '9') {
                  unit = unit + " ninety ";
                  soundList.add("NINETY");
                }
                if (curChar != '0') {
                  unit = unit + curChar;
                  soundList.add(HelloWorldActivity.getCapitalByChar(curChar));
                }
              }

              // The group word is indexed by the units place (3, 6, 9, 12) and added only for a
              // nonzero group, so 1000005 gets MILLION but no THOUSAND.
              if (curChar != '0' || tenChar != '0' || hundredChar != '0') {
                unit = unit + " " + unitWords[i] + " ";
                String groupWord = unitWords[i];
                if (groupWord != null) {
                  soundList.add(groupWord);
                }
              }
              // Resetting curChar sets tenChar to '0' below, so the next group starts with no
              // hundreds or tens digit.
              hundredChar = '0';
              curChar = '0';
            }
            tenChar = curChar;
          }

          // "00" cents add nothing. Otherwise AND and CENTS come first, then the two digits read
          // as one number.
          if (!"00".equals(pointRight)) {
            soundList.add("AND");
            // pointRight always holds two digits because of setScale(2).
            final char center = (char) pointRight.charAt(0);
            final char right = (char) pointRight.charAt(1);
            if (center == '0') {
              soundList.add("CENTS");
              if (right != '0') {
                soundList.add(HelloWorldActivity.getCapitalByChar(right));
              }
            } else if (center == '1') {
              soundList.add("CENTS");
              if (pointRight.equals("10")) {
                soundList.add("TEN");
              } else if (pointRight.equals("11")) {
                soundList.add("ELEVEN");
              } else if (pointRight.equals("12")) {
                soundList.add("TWELVE");
              } else if (pointRight.equals("13")) {
                soundList.add("THIRTEEN");
              } else if (pointRight.equals("14")) {
                soundList.add("FOURTEEN");
              } else if (pointRight.equals("15")) {
                soundList.add("FIFTEEN");
              } else if (pointRight.equals("16")) {
                soundList.add("SIXTEEN");
              } else if (pointRight.equals("17")) {
                soundList.add("SEVENTEEN");
              } else if (pointRight.equals("18")) {
                soundList.add("EIGHTEEN");
              } else if (pointRight.equals("19")) {
                soundList.add("NINETEEN");
              }
            } else {
              soundList.add("CENTS");
              if (center == '2') {
                soundList.add("TWENTY");
              } else if (center == '3') {
                soundList.add("THIRTY");
              } else if (center == '4') {
                soundList.add("FORTY");
              } else if (center == '5') {
                soundList.add("FIFTY");
              } else if (center == '6') {
                soundList.add("SIXTY");
              } else if (center == '7') {
                soundList.add("SEVENTY");
              } else if (center == '8') {
                soundList.add("EIGHTY");
              } else if (center == '9') {
                soundList.add("NINETY");
              }

              if (right != '0') {
                soundList.add(HelloWorldActivity.getCapitalByChar(right));
              }
            }
          }

          // Ends every English result, so "0.00" gives "ZERO ONLY".
          soundList.add("ONLY");
        }
      }

      // Chinese words are joined with no space and others with one space. The final trim drops the
      // leading separator.
      if ("zh-CN".equals(HelloWorldActivity.getLocaleLanguage()) || "zh-TW".equals(HelloWorldActivity.getLocaleLanguage()))
        separator = "";
      else
        separator = " ";

      try {
        for (int i = 0; i < soundList.size(); i++) {
          String str1 = soundList.get(i);
          // Skips the empty unit entries and the null that getCapitalByChar returns for unlisted
          // characters.
          if (str1 != null && !str1.equals("")) soundStr = soundStr + separator + str1;
        }
      } catch (Exception e) {
      }

    } catch (Exception e) {
      // Failures before the join leave soundStr empty, so the method returns "" instead of
      // throwing.
      e.printStackTrace();
    }
    return soundStr.trim();
  }

  /**
   * Word for one character, chosen by the same locale test as tanslateToCapital. Any character not
   * listed returns null.
   */
  public static String getCapitalByChar(char soundChar) {
    String soundStr = null;
    if ("zh-CN".equals(HelloWorldActivity.getLocaleLanguage())) {
      switch (soundChar) {
        case '-':
          soundStr = "负";
          break;
        case '.':
          soundStr = "点";
          break;
        case 'E':
          soundStr = "E";
          break;
        case '0':
          soundStr = "零";
          break;
        case '1':
          soundStr = "壹";
          break;
        case '2':
          soundStr = "贰";
          break;
        case '3':
          soundStr = "叁";
          break;
        case '4':
          soundStr = "肆";
          break;
        case '5':
          soundStr = "伍";
          break;
        case '6':
          soundStr = "陆";
          break;
        case '7':
          soundStr = "柒";
          break;
        case '8':
          soundStr = "捌";
          break;
        case '9':
          soundStr = "玖";
          break;
      }
    } else if ("zh-TW".equals(HelloWorldActivity.getLocaleLanguage())) {
      switch (soundChar) {
        case '-':
          soundStr = "負";
          break;
        case '.':
          soundStr = "點";
          break;
        case 'E':
          soundStr = "E";
          break;
        case '0':
          soundStr = "零";
          break;
        case '1':
          soundStr = "壹";
          break;
        case '2':
          soundStr = "貳";
          break;
        case '3':
          soundStr = "叄";
          break;
        case '4':
          soundStr = "肆";
          break;
        case '5':
          soundStr = "伍";
          break;
        case '6':
          soundStr = "陸";
          break;
        case '7':
          soundStr = "柒";
          break;
        case '8':
          soundStr = "捌";
          break;
        case '9':
          soundStr = "玖";
          break;
      }
    } else {
      switch (soundChar) {
        case '-':
          soundStr = "MINUS";
          break;
        case '.':
          soundStr = "POINT";
          break;
        case 'E':
          soundStr = "E";
          break;
        case '0':
          soundStr = "ZERO";
          break;
        case '1':
          soundStr = "ONE";
          break;
        case '2':
          soundStr = "TWO";
          break;
        case '3':
          soundStr = "THREE";
          break;
        case '4':
          soundStr = "FOUR";
          break;
        case '5':
          soundStr = "FIVE";
          break;
        case '6':
          soundStr = "SIX";
          break;
        case '7':
          soundStr = "SEVEN";
          break;
        case '8':
          soundStr = "EIGHT";
          break;
        case '9':
          soundStr = "NINE";
          break;
      }
    }

    return soundStr;
  }

  /**
   * Sound ids returned by getSoundByChar. soundTap is played by the sound-mode button.
   */
  int               sound1;
  int               sound2;
  int               sound3;
  int               sound4;
  int               sound5;
  int               sound6;
  int               sound7;
  int               sound8;
  int               sound9;
  int               soundTap;
  int               soundPoint;
  int               soundE;
  int               soundMinus;
  int               sound0;
  
  public MyButton button2;
  public MyImageButton button35;
  public MyButton button3;
  public MyButton button1;
  public MyButton button8;
  public MyButton button6;
  public MyButton button14;
  public MyImageButton button101;
  public MyButton button13;
  public MyButton button7;
  public MyButton button11;
  public MyButton button12;
  public MyButton button15;
  public MyButton button16;
  public MyButton button17;
  public MyButton button19;
  public MyButton button30;
  public MyButton button20;
  public MyButton button23;
  public MyButton button24;
  public MyButton button25;
  
  boolean isCommonFunctionListViewshow;
  /**
   * Static, and it must be set before backupXmlFileToDisk runs.
   */
  static String innerStoragePrivateFilesPath;

  /**
   * Base font sizes indexed by button number minus one, so button1 uses entry 0. Only some entries
   * are read.
   */
  float []portButtonFontSizeArray = new float[60];

  /**
   * Sets each button's text size in pixels. The buttons, portButtonFontSizeArray and
   * helloWorldActivityPreferences must all be set first.
   */
  public void adjustStyleFontSize() {
    DisplayMetrics dm = new DisplayMetrics();
    getWindowManager().getDefaultDisplay().getMetrics(dm);
    // Half the screen width in inches. 1080 px at 480 dpi gives 1.125, so a base size of 20
    // becomes 24.75 px with factor 1.1.
    float f = (float) (dm.widthPixels * 0.5 / dm.densityDpi);
    
    int uistyle = helloWorldActivityPreferences.getInt("uiStyle", 0);
    float factor = 1.1f;
    // styles other than the first five use a larger font
    if (uistyle != 0 && uistyle != 1 && uistyle != 2 && uistyle != 3 && uistyle != 4)
    {
      factor = 1.4f;
    }

    button1.setTextSize(TypedValue.COMPLEX_UNIT_PX, portButtonFontSizeArray[0] * f * factor);
    System.out.println("button1.setTextSize() = " + portButtonFontSizeArray[0] * f * factor);
    button2.setTextSize(TypedValue.COMPLEX_UNIT_PX, portButtonFontSizeArray[1] * f * factor);
    button3.setTextSize(TypedValue.COMPLEX_UNIT_PX, portButtonFontSizeArray[2] * f * factor);
    button6.setTextSize(TypedValue.COMPLEX_UNIT_PX, portButtonFontSizeArray[5] * f * factor);
    button7.setTextSize(TypedValue.COMPLEX_UNIT_PX, portButtonFontSizeArray[6] * f * factor);
    button8.setTextSize(TypedValue.COMPLEX_UNIT_PX, portButtonFontSizeArray[7] * f * factor);
    button11.setTextSize(TypedValue.COMPLEX_UNIT_PX, portButtonFontSizeArray[10] * f * factor);
    button12.setTextSize(TypedValue.COMPLEX_UNIT_PX, portButtonFontSizeArray[11] * f * factor);
    button13.setTextSize(TypedValue.COMPLEX_UNIT_PX, portButtonFontSizeArray[12] * f * factor);
    button14.setTextSize(TypedValue.COMPLEX_UNIT_PX, portButtonFontSizeArray[13] * f * factor);
    button15.setTextSize(TypedValue.COMPLEX_UNIT_PX, portButtonFontSizeArray[14] * f * factor);
    button16.setTextSize(TypedValue.COMPLEX_UNIT_PX, portButtonFontSizeArray[15] * f * factor);
    button17.setTextSize(TypedValue.COMPLEX_UNIT_PX, portButtonFontSizeArray[16] * f * factor);
    button19.setTextSize(TypedValue.COMPLEX_UNIT_PX, portButtonFontSizeArray[18] * f * factor);
    button20.setTextSize(TypedValue.COMPLEX_UNIT_PX, portButtonFontSizeArray[19] * f * factor);
    // button23 is scaled by screen width only, without the style factor.
    button23.setTextSize(TypedValue.COMPLEX_UNIT_PX, portButtonFontSizeArray[22] * f);
    button24.setTextSize(TypedValue.COMPLEX_UNIT_PX, portButtonFontSizeArray[23] * f * factor);
    button25.setTextSize(TypedValue.COMPLEX_UNIT_PX, portButtonFontSizeArray[24] * f * factor);
    button30.setTextSize(TypedValue.COMPLEX_UNIT_PX, portButtonFontSizeArray[29] * f * factor);
  }

  private void commonFunctionList() {
    int[] image_ids = Constant.COMMON_IMAGE_IDS_PAID_USER;
    ImageListAdapter ila = new ImageListAdapter(R.array.common_used_function_array_for_paid_user, image_ids);

    AlertDialog.Builder builder = new AlertDialog.Builder(this);
    builder.setAdapter(ila, new DialogInterface.OnClickListener() {

      @Override
      public void onClick(DialogInterface dialog, int which) {
        isCommonFunctionListViewshow = false;
        Intent intent = new Intent();
        // which is used as an index into image_ids, so the dialog rows must line up with that
        // array.
        switch (image_ids[which]) {
        case R.drawable.icon_timecalc:
          intent.setClass(HelloWorldActivity.this, TimeCalcActivity.class);
          // Request codes differ by screen: 2 for currency, 3 for settings and 4 for user define.
          // Time, unit and hex share 1.
          startActivityForResult(intent, 1);
          break;
        case R.drawable.icon_unit_converter:
          intent.setClass(HelloWorldActivity.this, UnitConvActivity.class);
          startActivityForResult(intent, 1);
          break;
        case R.drawable.icon_currency_converter:
          intent.setClass(HelloWorldActivity.this, CurrencyConvActivity.class);
          startActivityForResult(intent, 2);
          break;
        case R.drawable.icon_self_define:
          intent.setClass(HelloWorldActivity.this, UserDefineActivity.class);
          startActivityForResult(intent, 4);
          break;
        case R.drawable.icon_hex:
          intent.setClass(HelloWorldActivity.this, HexConvActivity.class);
          startActivityForResult(intent, 1);
          break;
        case R.drawable.icon_setting:
          intent.setClass(HelloWorldActivity.this, SettingActivity.class);
          startActivityForResult(intent, 3);
          break;
        case R.drawable.icon_paid_user:
          try {
            intent.setClass(HelloWorldActivity.this, PaidUserActivity.class);
            startActivity(intent);
          } catch (Exception e) {
            e.printStackTrace();
          }
          break;
        default:
          break;
        }

      }
    });
    // Cancelling must clear the flag as well, just as a pick does above.
    builder.setOnCancelListener(new DialogInterface.OnCancelListener() {

      @Override
      public void onCancel(DialogInterface dialog) {
        isCommonFunctionListViewshow = false;
      }
    });
    builder.show();
  }

  /**
   * Copies a file from innerStoragePrivateFilesPath into IdeaCalc-backup on external storage,
   * overwriting any file of the same name. Any failure shows the export_failed toast.
   */
  public void backupXmlFileToDisk(String xmlFileName) {
    int oneTime = 0;
    int fileSize = 0;
    byte[] buff = new byte[1444];

    Resources resources = getResources();

    try {
      String packageName = getPackageName();
      String APP_FILE_PATH = HelloWorldActivity.innerStoragePrivateFilesPath;
      String NEW_FILE_PATH = Environment.getExternalStorageDirectory().getPath() + "/IdeaCalc-backup";
      File newFile = new File(NEW_FILE_PATH);
      if (!newFile.exists())
        newFile.mkdirs();

      FileInputStream fileinputstream = new FileInputStream(APP_FILE_PATH + "/" + xmlFileName);
      FileOutputStream fileoutputstream = new FileOutputStream(NEW_FILE_PATH + "/" + xmlFileName);

      // read returns -1 at end of file. Only the bytes read are written, so the last short chunk
      // is not padded.
      while ((oneTime = fileinputstream.read(buff)) != -1) {
        fileSize += oneTime;
        System.out.println(fileSize);
        fileoutputstream.write(buff, 0, oneTime);
      }

      fileinputstream.close();
      fileoutputstream.close();
    } catch (Exception e) {
      Toast.makeText(this, resources.getString(R.string.export_failed), Toast.LENGTH_SHORT).show();
      e.printStackTrace();
    }

    return;
  }

  /**
   * Cycles the stored string "1" → "2" → "3" → "1". The icon and sound_mode show the mode applied
   * by this press, while the stored string holds the mode the next press applies. Any unexpected
   * string is treated as mode 3.
   */
  private void soundButtonPressed() {
    String sound_on_off_ui = defaultSharedPreferences.getString("sound_setup_list_preference", "1");
    int list_preference_index = defaultSharedPreferences.getInt("sound_mode", 1);
    Drawable soundOnDrawable = getResources().getDrawable(R.drawable.sound_on_128);
    Drawable soundOffDrawable = getResources().getDrawable(R.drawable.sound_off_128);
    Drawable speakDrawable = getResources().getDrawable(R.drawable.speak_128);

    if ("1".equals(sound_on_off_ui)) {
      button35.setImageDrawable(soundOnDrawable);
      button101.setImageDrawable(soundOnDrawable);
      defaultSharedPreferencesEditor.putString("sound_setup_list_preference", "2");
      list_preference_index = 1;
    } else if ("2".equals(sound_on_off_ui)) {
      button35.setImageDrawable(soundOffDrawable);
      button101.setImageDrawable(soundOffDrawable);
      defaultSharedPreferencesEditor.putString("sound_setup_list_preference", "3");
      list_preference_index = 2;
    } else {
      button35.setImageDrawable(speakDrawable);
      button101.setImageDrawable(speakDrawable);
      defaultSharedPreferencesEditor.putString("sound_setup_list_preference", "1");
      list_preference_index = 3;
    }

    defaultSharedPreferencesEditor.putInt("sound_mode", list_preference_index);
    // commit writes synchronously, so the new mode is stored before the tap sound plays.
    defaultSharedPreferencesEditor.commit();

    playSound(soundTap);

  }

  /**
   * Writes hold into the dialog's private mShowing flag.
   */
  private void holdDialog(DialogInterface dialog, boolean hold) {
    try {
      // The field is looked up on the direct superclass of the dialog's runtime class, so a deeper
      // subclass makes this throw. Any failure is only printed and the dialog is left as it was.
      Field field = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
      field.setAccessible(true);
      field.set(dialog, hold);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Reverses in place. Empty and single-character arrays are left unchanged.
   */
  private static void charArrayReverse(char[] numCharArr) {
    int totalCharNum = numCharArr.length - 1;
    char tempChar;
    // Stops at the middle: length 4 swaps (0,3) and then (1,2).
    for (int i = 0; totalCharNum > i * 2; i++) {
      tempChar = numCharArr[i];
      numCharArr[i] = numCharArr[totalCharNum - i];
      numCharArr[totalCharNum - i] = tempChar;
    }
  }

  /**
   * The return is boxed, so unlisted characters give null. Callers must check for null before
   * unboxing.
   */
  public Integer getSoundByChar(char soundChar) {
    switch (soundChar) {
    case '-':
      return soundMinus;
    case '.':
      return soundPoint;
    case 'E':
      return soundE;
    case '0':
      return sound0;
    case '1':
      return sound1;
    case '2':
      return sound2;
    case '3':
      return sound3;
    case '4':
      return sound4;
    case '5':
      return sound5;
    case '6':
      return sound6;
    case '7':
      return sound7;
    case '8':
      return sound8;
    case '9':
      return sound9;
    }
    return null;
  }

  public float getZoomFactor() {

    getResources().getConfiguration(); // 获取设置的配置信息

    DisplayMetrics dm = new DisplayMetrics();
    getWindowManager().getDefaultDisplay().getMetrics(dm);
    // Shorter screen side in pixels, which is the same in portrait and landscape.
    return Math.min(dm.widthPixels, dm.heightPixels);
  }

}
