package velvazo.helloworld;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;
import com.qq.e.o.ads.v2.ads.interstitial.InterstitialADListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The static fields myFunctionArray and functionCategoryPosition are shared by every instance and
 * rewritten by the function dialog.
 */
public class HelloWorldActivity extends AppCompatActivity implements InterstitialADListener {
    public MyEditText text;
    static String innerStoragePrivateFilesPath;

    Resources res;
    SharedPreferences helloWorldActivityPreferences;
    SharedPreferences.Editor helloWorldActivityPreferencesEditor;
    SharedPreferences defaultSharedPreferences;

    public static MyFunction[] myFunctionArray;
    public static int functionCategoryPosition;
    int soundTap;
    int soundClear;
    int soundPercent;
    int soundBracket;
    int soundRadical;
    int soundPower;
    int soundDivide;
    int soundPlus;

    public MyButton button20;
    boolean isFunctionListViewshow;

    boolean isFirstRun = true;
    private long mClearTime = 0L;
    private Toast clearPromptToast = null;

    class Button20Listener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // The button's label decides both the operator passed on and the sound: "+" plays
            // soundPlus, and any other label plays soundDivide.
            String operator = button20.getText().toString();
            char[] bracketBeforeOperator = new char[]{'+', '-', '×', '*', '÷', '/', '^', '√'};
            char[] bracketAfterOperator = new char[0];
            replaceOperator(operator.charAt(0), bracketBeforeOperator, bracketAfterOperator);
            if ("+".equals(operator))
                playSound(soundPlus);
            else
                playSound(soundDivide);

        }
    }

    class Button21Listener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            char operator = '^';
            // Unlike the +, % and label-driven keys, '^' is left out of this list.
            char[] bracketBeforeOperator = new char[]{'+', '-', '×', '*', '÷', '/', '√'};
            char[] bracketAfterOperator = new char[0];
            replaceOperator(operator, bracketBeforeOperator, bracketAfterOperator);
            playSound(soundPower);
        }
    }

    class Button22Listener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            char operator = '√';
            // Only '^' is listed for the root key, not the arithmetic operators.
            char[] bracketBeforeOperator = new char[]{'^'};
            char[] bracketAfterOperator = new char[0];
            replaceOperator(operator, bracketBeforeOperator, bracketAfterOperator);
            playSound(soundRadical);
        }
    }

    class Button23Listener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // 解决多次点击就会弹出多个列表对话框的问题，需要增加控制参数。
            if (isHelpListViewshow)
                return;
            // The flag is set before moreList(), so a second tap returns early until the flag is
            // cleared.
            isHelpListViewshow = true;
            moreList();
            playSound(soundTap);
        }
    }

    boolean isHelpListViewshow;

    /**
     * Builds every row afresh without reusing convertView. The text comes from the string array
     * stringArrayId at the same index as the icon. getCount follows image_ids, so that array needs
     * at least as many entries, or getView throws ArrayIndexOutOfBoundsException.
     */
    class ImageListAdapter extends BaseAdapter {
        int[] image_ids;

        int stringArrayId;

        public ImageListAdapter(int stringArrayId, int[] image_ids) {
            this.stringArrayId = stringArrayId;
            this.image_ids = image_ids;
        }

        public int getCount() {
            return image_ids.length;
        }

        public Object getItem(int arg0) {
            return null;
        }

        public long getItemId(int position) {
            return 0;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            TextView tv = new TextView(HelloWorldActivity.this);
            String[] stringArray_Ctrlkeys = getResources().getStringArray(stringArrayId);
            tv.setText(stringArray_Ctrlkeys[position]);
            tv.setTextSize(20 * getTextZoomFactor());
            AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.FILL_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);
            tv.setLayoutParams(params);
            tv.setGravity(Gravity.CENTER_VERTICAL);
            // Sizes follow the display height. On a 1920 px tall display a row is 160 px and the
            // icon 120 px.
            tv.setHeight(getDeviceDisplayHeight() / 12);
            tv.setTextColor(Color.BLACK);
            Drawable drawable = getResources().getDrawable(image_ids[position]);
            // 此理解为drawable在TextView上的位置
            int iconSize = getDeviceDisplayHeight() / 16;
            // setCompoundDrawables draws with the drawable's own bounds, so they must be set first
            // or no icon shows. The bounds start at 1, so a 120 px iconSize gives a 119 px icon.
            drawable.setBounds(1, 1, iconSize, iconSize);
            tv.setCompoundDrawables(drawable, null, null, null);
            tv.setPadding(15, 0, 15, 0);
            //设置padding区，图标居左，文字居右
            tv.setCompoundDrawablePadding(20);
            return tv;
        }
    }

    class Button24Listener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // Offset 1 puts the cursor between the two brackets, matching the function templates
            // below.
            addStrToText("()", 1);
            playSound(soundBracket);
        }
    }

    class Button25Listener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            String operator = "%";
            char[] bracketBeforeOperator = new char[]{'+', '-', '×', '*', '÷', '/', '^', '√'};
            char[] bracketAfterOperator = new char[0];
            replaceOperator(operator.charAt(0), bracketBeforeOperator, bracketAfterOperator);
            playSound(soundPercent);
        }
    }

    class Button26Listener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            undo();
            playSound(soundTap);

        }
    }

    class Button27Listener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            playSound(soundTap);
            AlertDialog.Builder builder = new AlertDialog.Builder(HelloWorldActivity.this);
            // 复制/复制全部
            DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    // which is the index of the chosen entry in R.array.copy_selection.
                    copy(which);
                }
            };
            builder.setItems(getResources().getStringArray(R.array.copy_selection), listener);
            builder.show();
        }
    }

    class Button28Listener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            int clearPromptF = 0;

            // 表达式为空或不允许弹出清空提示时直接清空
            boolean clearPrompt_isChecked = defaultSharedPreferences.getBoolean("clear_prompt_check_box", clearPromptF == 1 ? true : false);
            boolean isExpressionEmpty = false;
            if (text.getText().toString().equals("") || text.getText().toString() == null)
                isExpressionEmpty = true;

            // Empty text or a disabled prompt clears on the first press.
            if (isExpressionEmpty || !clearPrompt_isChecked) {
                // 不允许弹出清空提示
                clearButtonPressed();
                // The redo hint appears for the first three clears only. The count lives in
                // preferences, so it survives restarts, and it is never updated on the
                // confirmed-clear path.
                int clear_pressed_counts = helloWorldActivityPreferences.getInt("clear_pressed_counts", 0);
                if (clear_pressed_counts < 3) {
                    clear_pressed_counts++;
                    helloWorldActivityPreferencesEditor.putInt("clear_pressed_counts", clear_pressed_counts);
                    helloWorldActivityPreferencesEditor.commit();
                    Toast.makeText(HelloWorldActivity.this, getResources().getString(R.string.redo_hint_when_clear), Toast.LENGTH_SHORT).show();
                }
                playSound(soundClear);
            } else {
                // 允许弹出清空提示
                if (System.currentTimeMillis() - mClearTime > 5l * 1000) {
                    // This is the arming press. The toast is created only if none is pending, and
                    // mClearTime opens a 5 s window. For example, a press at 10 000 ms arms it, a
                    // second press at 13 000 ms clears, and a press at 16 000 ms would only
                    // re-arm.
                    if (clearPromptToast == null) {
                        clearPromptToast = Toast.makeText(HelloWorldActivity.this, res.getString(R.string.press_again_to_clear), Toast.LENGTH_SHORT);
                        clearPromptToast.show();
                    }
                    // 5秒内再次按下才清空
                    mClearTime = System.currentTimeMillis();
                } else {
                    // This is the second press inside the window. The pending prompt is cancelled
                    // and dropped, so the next arming press builds a fresh toast.
                    if (clearPromptToast != null) {
                        clearPromptToast.cancel();
                        clearPromptToast = null;
                    }
                    clearButtonPressed();
                    playSound(soundClear);
                    // Resetting to 0 makes the next press arm again instead of clearing.
                    mClearTime = 0;
                }
            }
        }
    }

    class Button29Listener implements View.OnClickListener {
        /**
         * This flag hides the activity's isFirstRun and lives as long as this listener, not as
         * long as each dialog. The saved list position is therefore restored only on the first
         * category selection after the listener is created.
         */
        boolean isFirstRun = true;

        @Override
        public void onClick(View v) {
            playSound(soundTap);
            final Resources res = getResources();
            // 解决完成弹出列表操作之前，多次点击就会弹出多个列表对话框的问题，需要增加控制参数。
            if (isFunctionListViewshow)
                return;
            // Only the cancel listener and an item click clear this flag. While it is set, further
            // taps play the tap sound and then return early.
            isFunctionListViewshow = true;

            final MyFunction[][] myFunctionTwoDimensionArray = Common.getMyFunctionTwoDimensionArray(HelloWorldActivity.this);

            AlertDialog.Builder builder = new AlertDialog.Builder(HelloWorldActivity.this);
            LayoutInflater layoutInflator = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View v_listview = layoutInflator.inflate(R.layout.listview_dialog, null);
            final ListView listview = (ListView) v_listview.findViewById(R.id.ListView01);
            final String innerStoragePrivateFilesPath = getPackageName();
            String innerStoragePrivateFilesPath_str = HelloWorldActivity.innerStoragePrivateFilesPath;
            final List<DefinedFunction> functionList = DbOperate.getFunctions();
            final Gallery gallery = (Gallery) v_listview.findViewById(R.id.gallery);
            final String[] stringArray_Functions = getResources().getStringArray(R.array.function_category);
            ImageAdapter imageAdapter = new ImageAdapter(HelloWorldActivity.this, stringArray_Functions, getZoomFactor());
            gallery.setAdapter(imageAdapter);

            // Restores the category saved by saveFunctionListViewPosition before selecting it. The
            // value is 0 when nothing has been saved yet.
            functionCategoryPosition = helloWorldActivityPreferences.getInt("functionCategoryPosition", 0);
            // 设置默认选型position
            gallery.setSelection(functionCategoryPosition);
            gallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // Any exception while rebuilding the list is only printed. If it happens
                    // before setAdapter, the previous adapter stays in place.
                    try {
                        functionCategoryPosition = position;
                        // Each gallery child is expected to be a LinearLayout holding
                        // R.id.gallery_textview. The selected one gets white text on blue, and
                        // every other visible child gets black text on white.
                        LinearLayout selectedCoverflowItem = (LinearLayout) view;
                        TextView textview = (TextView) selectedCoverflowItem.findViewById(R.id.gallery_textview);
                        textview.setBackgroundColor(res.getColor(R.color.blue));
                        textview.setTextColor(Color.parseColor("#ffffffff"));

                        for (int i = 0; i < parent.getChildCount(); i++) {
                            LinearLayout notSelectedCoverflowItem = (LinearLayout) parent.getChildAt(i);
                            if (notSelectedCoverflowItem != view) {
                                TextView notSelectedTextview = (TextView) notSelectedCoverflowItem.findViewById(R.id.gallery_textview);
                                notSelectedTextview.setBackgroundColor(res.getColor(R.color.white));
                                notSelectedTextview.setTextColor(Color.parseColor("#ff000000"));
                            }
                        }
                        List<Map<String, Object>> listitems = new ArrayList<>();
                        Map<String, Object> map;

                        // Category 0 lists the user functions from DbOperate. Every other gallery
                        // position n reads row n - 1 of myFunctionTwoDimensionArray, so gallery
                        // position n and array row n - 1 must describe the same category. Item
                        // clicks use the same offset.
                        if (position == 0) {
                            map = null;
                            for (DefinedFunction f : functionList) {
                                map = new HashMap<>();
                                map.put("FunctionItemTitle", f.getFunctionName() + ":");
                                map.put("FunctionItemText", f.getRemark());
                                map.put("FunctionItemExample", f.getFunctionName() + "=" + f.getExpression());
                                listitems.add(map);
                            }
                            map = null;
                        } else {
                            map = null;
                            // Selecting a category also overwrites the static myFunctionArray,
                            // which is shared by the whole activity.
                            myFunctionArray = myFunctionTwoDimensionArray[position - 1];
                            for (int i = 0; i < myFunctionArray.length; i++) {
                                map = new HashMap<>();
                                map.put("FunctionItemTitle", myFunctionArray[i].formula + ":");
                                map.put("FunctionItemText", myFunctionArray[i].description);
                                map.put("FunctionItemExample", getResources().getString(R.string.example_name) + myFunctionArray[i].usage);
                                listitems.add(map);
                            }
                            map = null;
                        }
                        SimpleAdapter simpleAdapter = new SimpleAdapter(HelloWorldActivity.this, listitems, R.layout.function_listview, new String[]{"FunctionItemTitle",
                                "FunctionItemText", "FunctionItemExample"}, new int[]{R.id.FunctionItemTitle, R.id.FunctionItemText, R.id.FunctionItemExample});
                        listview.setAdapter(simpleAdapter);
                        listview.setScrollbarFadingEnabled(false);

                        // 首次显示时恢复上一次保存的位置
                        // 如果保存的位置超出加载数据的范围，则使用0。
                        if (isFirstRun) {
                            int functionNumber = helloWorldActivityPreferences.getInt("functionListPosition", 0);
                            if (functionList != null && functionNumber > functionList.size())
                                functionNumber = 0;
                            listview.setSelection(functionNumber);
                            isFirstRun = false;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> arg0) {
                }
            });

            builder.setView(v_listview);
            // Cancelling must clear isFunctionListViewshow. Without that, the function button
            // would stay blocked for the rest of the activity's life.
            builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface arg0) {
                    // 记住当前的位置
                    saveFunctionListViewPosition(listview);
                    // 解决完成弹出列表操作之前，多次点击就会弹出多个列表对话框的问题，需要增加控制参数。
                    isFunctionListViewshow = false;
                }
            });
            final AlertDialog ad = builder.create();
            listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // 记住当前的位置
                    saveFunctionListViewPosition(listview);
                    // 解决完成弹出列表操作之前，多次点击就会弹出多个列表对话框的问题，需要增加控制参数。
                    isFunctionListViewshow = false;

                    // The category comes from the gallery's current selection, so it matches the
                    // list built in onItemSelected.
                    int functionCateGoryPosition = gallery.getSelectedItemPosition();
                    if (functionCateGoryPosition == 0) {
                        // A user-defined name such as "f(x,y)" becomes the template "f(,)". The
                        // text after "(" loses its ")" and is split on commas, which gives two
                        // parameters and so one comma. The cursor offset is the name length plus
                        // one, here 2, which lands just after "(". A name "g()" leaves a single
                        // empty parameter, so no comma is added and the template stays "g()".
                        String function_name = functionList.get(position).getFunctionName().split("\\(")[0];
                        String usage = functionList.get(position).getFunctionName().split("\\(")[1];
                        usage = usage.replace(")", "");
                        String[] parameters = usage.split(",");
                        String usageLast = function_name + "(";
                        for (int i = 0; i < parameters.length - 1; i++) {
                            usageLast += ",";
                        }
                        usageLast += ")";
                        addStrToText(usageLast, function_name.length() + 1);
                        ad.dismiss();
                        return;
                    }
                    //关于函数使用方法
                    switch (myFunctionTwoDimensionArray[functionCateGoryPosition - 1][position].code) {
                        // addStrToText()里面的第二个参数记住自加一
                        case 0:
                            // The second argument is the length of the text up to and including
                            // "(", so the cursor lands inside the brackets: 4 for "abs(", 6 for
                            // "atan2(", 14 for "IEEEremainder(". A new case must keep this count
                            // in step with its string.
                            addStrToText("abs()", 4);
                            ad.dismiss();
                            break;
                        case 1:
                            addStrToText("acos()", 5);
                            ad.dismiss();
                            break;
                        case 2:
                            addStrToText("acosr()", 6);
                            ad.dismiss();
                            break;
                        case 3:
                            addStrToText("asin()", 5);
                            ad.dismiss();
                            break;
                        case 4:
                            addStrToText("asinr()", 6);
                            ad.dismiss();
                            break;
                        case 5:
                            addStrToText("atan()", 5);
                            ad.dismiss();
                            break;
                        case 6:
                            addStrToText("atanr()", 6);
                            ad.dismiss();
                            break;
                        case 7:
                            addStrToText("atan2(,)", 6);
                            ad.dismiss();
                            break;
                        case 8:
                            addStrToText("cbrt()", 5);
                            ad.dismiss();
                            break;
                        case 9:
                            addStrToText("ceil()", 5);
                            ad.dismiss();
                            break;
                        case 10:
                            addStrToText("cos()", 4);
                            ad.dismiss();
                            break;
                        case 11:
                            addStrToText("cosr()", 5);
                            ad.dismiss();
                            break;
                        case 12:
                            addStrToText("cosh()", 5);
                            ad.dismiss();
                            break;
                        case 13:
                            addStrToText("cot()", 4);
                            ad.dismiss();
                            break;
                        case 14:
                            addStrToText("cotr()", 5);
                            ad.dismiss();
                            break;
                        case 15:
                            addStrToText("csc()", 4);
                            ad.dismiss();
                            break;
                        case 16:
                            addStrToText("cscr()", 5);
                            ad.dismiss();
                            break;
                        case 17:
                            addStrToText("C(,)", 2);
                            ad.dismiss();
                            break;
                        case 18:
                            addStrToText("exp()", 4);
                            ad.dismiss();
                            break;
                        case 19:
                            addStrToText("expm1()", 6);
                            ad.dismiss();
                            break;
                        case 20:
                            addStrToText("floor()", 6);
                            ad.dismiss();
                            break;
                        case 21:
                            addStrToText("gcd(,)", 4);
                            ad.dismiss();
                            break;
                        case 22:
                            addStrToText("hypot(,)", 6);
                            ad.dismiss();
                            break;
                        case 23:
                            addStrToText("IEEEremainder(,)", 14);
                            ad.dismiss();
                            break;
                        case 24:
                            addStrToText("lcm(,)", 4);
                            ad.dismiss();
                            break;
                        case 25:
                            addStrToText("ln()", 3);
                            ad.dismiss();
                            break;
                        case 26:
                            addStrToText("lg()", 3);
                            ad.dismiss();
                            break;
                        case 27:
                            addStrToText("log(,)", 4);
                            ad.dismiss();
                            break;
                        case 28:
                            addStrToText("log2()", 5);
                            ad.dismiss();
                            break;
                        case 29:
                            addStrToText("log1p()", 6);
                            ad.dismiss();
                            break;
                        case 30:
                            addStrToText("max(,)", 4);
                            ad.dismiss();
                            break;
                        case 31:
                            addStrToText("min(,)", 4);
                            ad.dismiss();
                            break;
                        case 32:
                            addStrToText("pow(,)", 4);
                            ad.dismiss();
                            break;
                        case 33:
                            addStrToText("P(,)", 2);
                            ad.dismiss();
                            break;
                        case 34:
                            addStrToText("quo(,)", 4);
                            ad.dismiss();
                            break;
                        case 35:
                            // This call uses the overload without a cursor offset.
                            addStrToText("random()");
                            ad.dismiss();
                            break;
                        case 36:
                            addStrToText("rem(,)", 4);
                            ad.dismiss();
                            break;
                        case 37:
                            addStrToText("round()", 6);
                            ad.dismiss();
                            break;
                        case 38:
                            addStrToText("signum()", 7);
                            ad.dismiss();
                            break;
                        case 39:
                            addStrToText("sec()", 4);
                            ad.dismiss();
                            break;
                        case 40:
                            addStrToText("secr()", 5);
                            ad.dismiss();
                            break;
                        case 41:
                            addStrToText("sin()", 4);
                            ad.dismiss();
                            break;
                        case 42:
                            addStrToText("sinr()", 5);
                            ad.dismiss();
                            break;
                        case 43:
                            addStrToText("sinh()", 5);
                            ad.dismiss();
                            break;
                        case 44:
                            addStrToText("sqrt()", 5);
                            ad.dismiss();
                            break;
                        case 45:
                            addStrToText("tan()", 4);
                            ad.dismiss();
                            break;
                        case 46:
                            addStrToText("tanr()", 5);
                            ad.dismiss();
                            break;
                        case 47:
                            addStrToText("tanh()", 5);
                            ad.dismiss();
                            break;
                        case 48:
                            addStrToText("toDegrees()", 10);
                            ad.dismiss();
                            break;
                        case 49:
                            addStrToText("toRadians()", 10);
                            ad.dismiss();
                            break;
                        default:
                            break;
                    }
                }
            });

            listview.setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {
                    // 滑动结束的时候记住当前的位置
                    if (scrollState == SCROLL_STATE_IDLE) {
                        // 记住当前的位置
                        saveFunctionListViewPosition(listview);
                    }

                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                }
            });

            // 设置对话框要显示的位置
            ad.getWindow().setGravity(Gravity.TOP);

            // Gravity is set on the dialog window before show(), so the dialog opens at the top of
            // the screen.
            ad.setInverseBackgroundForced(true);

            ad.show();
        }

        /**
         * Stores the category together with the first visible row and commits synchronously, so
         * both are written before the dialog goes away. It is called on cancel, on item click and
         * whenever scrolling stops.
         */
        public void saveFunctionListViewPosition(ListView listView) {
            int position = listView.getFirstVisiblePosition();
            helloWorldActivityPreferencesEditor.putInt("functionCategoryPosition", functionCategoryPosition);
            // 记住当前的位置
            helloWorldActivityPreferencesEditor.putInt("functionListPosition", position);
            helloWorldActivityPreferencesEditor.commit();
        }
    }

}
