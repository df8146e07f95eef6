package velvazo.helloworld;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;
import com.qq.e.o.ads.v2.ads.interstitial.InterstitialADListener;
import java.lang.reflect.Field;
import java.util.Date;
import java.util.List;

/**
 * 主页面
 */
public class HelloWorldActivity extends AppCompatActivity implements InterstitialADListener  {
    SharedPreferences defaultSharedPreferences;
    SharedPreferences helloWorldActivityPreferences;
    SharedPreferences.Editor helloWorldActivityPreferencesEditor;
    Resources res;
    private String answer;  //上次结果
    public MyEditText text;  //输入框
    int soundTap;  //按键声音
    boolean isXyzDialogshow;
    boolean isCommonFunctionListViewshow;
    List<XmlText> myTextList;

    /**
     * 插入文本按钮
     */
    class ButtonInsertWordsListener implements Button.OnClickListener {
        @Override
        public void onClick(View v) {
            try {
                LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View layout = inflater.inflate(R.layout.insert_word_dialog, null);  //转化弹窗布局
                // The dialog is at least 90% of the display width. On a 1080-pixel-wide display
                // that is 972.
                layout.setMinimumWidth((int)(getDeviceDisplayWidth()*0.9));
                final EditText insertWordViewTitle = (EditText) layout.findViewById(R.id.insert_word_dialog_edittext);
                final Button saveBtn = (Button) layout.findViewById(R.id.insert_word__dialog_button_insert);
                final AlertDialog.Builder insertWordsDialog = new AlertDialog.Builder(HelloWorldActivity.this);
                insertWordsDialog.setView(layout);  //设置弹窗布局
                final AlertDialog inputDialog = insertWordsDialog.create();
                saveBtn.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        String insertWordsString = insertWordViewTitle.getText().toString();
                        // Empty input keeps the dialog open and shows a toast. Only non-empty text
                        // is inserted and closes it.
                        if (insertWordsString != null && !"".equals(insertWordsString)){
                            addStrToText(insertWordsString);
                            inputDialog.dismiss();
                        }
                        else {
                            Toast.makeText(HelloWorldActivity.this,
                                    getResources().getString(R.string.text_empty), Toast.LENGTH_SHORT).show();
                        }
                    }
                });

                inputDialog.setInverseBackgroundForced(true);
                inputDialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * 保存按钮
     */
    class ButtonSaveTextListener implements Button.OnClickListener {
        @Override
        public void onClick(View v) {
            try {
                // These values are read once, when the save dialog opens. A change made to them
                // while it is open is not seen by the save button.
                final String fontSize = defaultSharedPreferences.getString("font_size", "28");
                final String screenMode = defaultSharedPreferences.getString("screen_mode", "normal");
                final boolean isAuthorized = defaultSharedPreferences.getBoolean("isDefaultTheme", false);

                LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View layout = inflater.inflate(R.layout.input_dialog, null);  //转化弹窗布局
                layout.setMinimumWidth((int)(getDeviceDisplayWidth()*0.9));
                final EditText titleViewTitle = (EditText) layout.findViewById(R.id.input_dialog_edittext);
                final Button saveBtn = (Button) layout.findViewById(R.id.input_dialog_button_save);
                final AlertDialog.Builder inputDialog = new AlertDialog.Builder(HelloWorldActivity.this);
                inputDialog.setView(layout);  //设置弹窗布局
                final AlertDialog inputDialog_ = inputDialog.create();
                inputDialog_.setInverseBackgroundForced(true);
                final Resources res = HelloWorldActivity.this.getResources();
                String textTitle = "";
                try {
                    // Only the first non-blank line of the input becomes the proposed title. An
                    // empty input splits to a single empty string, and any exception leaves the
                    // title empty, so either way it becomes "untitled".
                    textTitle = text.getText().toString().trim().split("\n")[0].trim();
                }catch(Exception e) {
                }
                if(textTitle!=null && !textTitle.equals(""))
                {
                    // Long titles are cut to their first 14 characters and short ones are kept
                    // whole; both get "..." appended. A 20-character first line gives 14
                    // characters plus "...", and "12+3" gives "12+3...".
                    if(textTitle.length()>=15)
                    {
                        textTitle = textTitle.substring(0,14)+"...";
                    }
                    else
                    {
                        textTitle = textTitle+"...";
                    }
                }
                else
                {
                    textTitle = res.getString(R.string.untitled);
                }
                titleViewTitle.setText(textTitle);
                saveBtn.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        // 已保存两条及以上文本且未满足解锁条件时弹出提示
                        if((DbOperate.getTexts()!=null?DbOperate.getTexts().size():0)>=2 && !(screenMode.equals("landscape") && fontSize.equals("24") && isAuthorized)) {
                            // An empty input is never saved here. The title box is cleared and its
                            // hint shows the empty-text message instead.
                            if (text.getText().toString() != null && !"".equals(text.getText().toString())) {
                                new AlertDialog.Builder(HelloWorldActivity.this).setTitle(res.getString(R.string.hint)).setMessage(Common.newDecode2(res.getString(R.string.v_bcfb1d51c644a818fbcbc1fde302c620d5ec1e70464b65c8a64fd77c395f8312))).setPositiveButton(Common.newDecode2(res.getString(R.string.v_486cf5fa34d85cd976e77d6f3325e805486ac538f08c2a72)), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        try {
                                            Intent intent = new Intent();
                                            intent.setClass(HelloWorldActivity.this, az.class);
                                            startActivity(intent);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }).setNegativeButton(res.getString(R.string.yes_i_know), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                    }
                                }).show();
                            } else {
                                titleViewTitle.setText("");
                                titleViewTitle.setHint(getResources().getString(R.string.text_empty));
                            }
                        }
                        else {
                            if (text.getText().toString() != null && !"".equals(text.getText().toString())) {
                                // The record is stamped with the current time in the standard
                                // format. The dialog is closed before the history page opens.
                                DbOperate.addText(Constant.standardDateFormat.format(new Date()), "", titleViewTitle.getText().toString(), text.getText().toString(), "");
                                inputDialog_.dismiss();
                                Intent intent = new Intent();
                                intent.setClass(HelloWorldActivity.this, LookupTextHistoryActivity.class); //历史记录页面
                                // Request code 6 is the code this page's result comes back with.
                                startActivityForResult(intent, 6);
                            } else {
                                titleViewTitle.setText("");
                                titleViewTitle.setHint(getResources().getString(R.string.text_empty));
                            }
                        }
                    }
                });

                inputDialog_.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * 功能列表按钮
     */
    class Button33Listener implements Button.OnClickListener {
        @Override
        public void onClick(View v) {
            // Repeated taps do nothing while the list is already shown, so only one list is open
            // at a time.
            if(isCommonFunctionListViewshow)
            {
                return;
            }
            isCommonFunctionListViewshow = true;
            commonFunctionList();
            playSound(soundTap);
        }
    }
    /**
     * 自定义的列表适配器
     */
    class MyListviewAdapter extends BaseAdapter {
        /**
         * One holder field is shared by all rows. It only holds the row currently being bound in
         * getView.
         */
        ListViewHolder1 holder;
        List<XmlText> myTextList;

        public MyListviewAdapter(List<XmlText> myTextList) {
            super();
            this.myTextList = myTextList;
        }

        /**
         * A null or empty list gives zero rows, so getView is never asked for a position in that
         * case.
         */
        public int getCount() {
            if (myTextList != null && myTextList.size() > 0)
                return myTextList.size();
            else
                return 0;
        }

        /**
         * This returns the row position, not the XmlText at that position.
         */
        public Object getItem(int position) {
            return position;
        }

        public long getItemId(int position) {
            return position;
        }

        int selectedButtonId = -1;

        public View getView(int position, View convertView, ViewGroup parent) {
            // New row views are inflated only when there is none to recycle. A recycled view
            // carries its holder in its tag.
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.text_history_listview, parent, false);
                holder = new ListViewHolder1();
                holder.textView1 = (TextView) convertView.findViewById(R.id.text_history_listview_TextItem1);
                holder.textView2 = (TextView) convertView.findViewById(R.id.text_history_listview_TextItem2);
                holder.radioButton = (RadioButton) convertView.findViewById(R.id.text_history_listview_radiobutton);
                textHistoryListviewChoosedPosition = 0;
                convertView.setTag(holder);
            } else {
                holder = (ListViewHolder1) convertView.getTag();
            }
            holder.textView1.setText(myTextList.get(position).getName());
            holder.textView2.setText(myTextList.get(position).getCreateTime());
            // Exactly one row shows a checked radio button: the one at the chosen position.
            if(position==textHistoryListviewChoosedPosition)
            {
                holder.radioButton.setChecked(true);
            }
            else
            {
                holder.radioButton.setChecked(false);
            }
            return convertView;
        }

    }
    /**
     * This caches the row's child views, so findViewById runs only once per inflated row.
     */
    class ListViewHolder1 {
        public TextView textView1;
        public TextView textView2;
        public RadioButton radioButton;
    }
    int textHistoryListviewChoosedPosition;
    /**
     * 设置X,Y,Z按钮
     */
    class Button54Listener implements Button.OnClickListener {
        @Override
        public void onClick(View v) {
            // The flag blocks a second tap from stacking another X/Y/Z dialog. The OK, Cancel and
            // cancel listeners all clear it.
            if(isXyzDialogshow)
            {
                return;
            }
            isXyzDialogshow = true;
            final Resources res = getResources();
            LayoutInflater inflater = getLayoutInflater();
            View layout = inflater.inflate(R.layout.xyz_dialog, (ViewGroup) findViewById(R.id.xyz_dialog_linearLayout));
            final EditText x_EditText = (EditText) layout.findViewById(R.id.xyz_dialog_editText1);
            final EditText y_EditText = (EditText) layout.findViewById(R.id.xyz_dialog_editText2);
            final EditText z_EditText = (EditText) layout.findViewById(R.id.xyz_dialog_editText3);
            // Each field starts from its stored value, or "0" if none has been saved yet.
            String xNumber = helloWorldActivityPreferences.getString("x_value", "0");
            String yNumber = helloWorldActivityPreferences.getString("y_value", "0");
            String zNumber = helloWorldActivityPreferences.getString("z_value", "0");
            x_EditText.setText(xNumber);
            y_EditText.setText(yNumber);
            z_EditText.setText(zNumber);
            AlertDialog dialog=new AlertDialog.Builder(HelloWorldActivity.this) .setView(layout)
                    .setPositiveButton(res.getString(R.string.ok), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            String xNumberStr = x_EditText.getText().toString();
                            String yNumberStr = y_EditText.getText().toString();
                            String zNumberStr = z_EditText.getText().toString();
                            try {
                                boolean haveError = false;
                                String errorMessage = "";
                                // The checks run Z, then Y, then X, and each failure overwrites
                                // the message. When several fields are bad, the toast names the
                                // first one on screen: with X and Z both invalid, it says "X-".
                                if (!Common.isDouble(zNumberStr)) {
                                    haveError = true;
                                    errorMessage = "Z-" + res.getString(R.string.value_input_error);
                                }
                                if (!Common.isDouble(yNumberStr)) {
                                    haveError = true;
                                    errorMessage = "Y-" + res.getString(R.string.value_input_error);
                                }
                                if (!Common.isDouble(xNumberStr)) {
                                    haveError = true;
                                    errorMessage = "X-" + res.getString(R.string.value_input_error);
                                }
                                // This relies on the dialog's superclass declaring the field
                                // "mShowing". While it is false, the dismiss that follows this
                                // button click has no effect, so the dialog stays open for
                                // correction.
                                Field field = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
                                field.setAccessible(true);
                                if (haveError) {
                                    // 输入值不合法时提示错误，并保持弹窗不关闭
                                    try {
                                        field.set(dialog, false);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    Toast.makeText(HelloWorldActivity.this, errorMessage, Toast.LENGTH_SHORT).show();
                                } else {
                                    // The values are stored exactly as typed, and only after all
                                    // three pass the number check. commit() writes them before the
                                    // dialog closes.
                                    helloWorldActivityPreferencesEditor.putString("x_value", xNumberStr);
                                    helloWorldActivityPreferencesEditor.putString("y_value", yNumberStr);
                                    helloWorldActivityPreferencesEditor.putString("z_value", zNumberStr);
                                    helloWorldActivityPreferencesEditor.commit();
                                    try {
                                        field.set(dialog, true);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            isXyzDialogshow = false;
                        }
                    }).setNegativeButton(res.getString(R.string.cancel), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    try {
                        // This puts the flag back to true, so the dialog really closes even after
                        // an earlier OK press left it false on invalid input.
                        Field field = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
                        field.setAccessible(true);
                        field.set(dialog, true);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    isXyzDialogshow = false;
                }
            }).setOnCancelListener(new DialogInterface.OnCancelListener() {
                public void onCancel(DialogInterface dialog) {
                    try {
                        // Back and outside-tap cancels need the same restore as the Cancel button,
                        // or a dialog left open by bad input could not be closed.
                        Field field = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
                        field.setAccessible(true);
                        field.set(dialog, true);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    isXyzDialogshow = false;
                }
            }).setInverseBackgroundForced(true).show();
            // The window is fetched after show(), so the centring applies to the dialog now on
            // screen.
            Window dialogWindow =dialog.getWindow();  //居中
            dialogWindow.setGravity(Gravity.CENTER);
            playSound(soundTap);
        }
    }
    /**
     * Z按钮
     */
    class Button53Listener implements Button.OnClickListener {
        @Override
        public void onClick(View v) {
            addStrToText("Z");
            playSound(soundTap);
        }
    }
    /**
     * Y按钮
     */
    class Button52Listener implements Button.OnClickListener {
        @Override
        public void onClick(View v) {
            addStrToText("Y");
            playSound(soundTap);
        }
    }
    /**
     * X按钮
     */
    class Button51Listener implements Button.OnClickListener {
        @Override
        public void onClick(View v) {
            addStrToText("X");
            playSound(soundTap);
        }
    }
    /**
     * )按钮
     */
    class Button50Listener implements Button.OnClickListener {
        @Override
        public void onClick(View v) {
            addStrToText(")");
            playSound(soundTap);
        }
    }
    /**
     * (按钮
     */
    class Button49Listener implements Button.OnClickListener {
        @Override
        public void onClick(View v) {
            addStrToText("(");
            playSound(soundTap);
        }
    }
    /**
     * 千分号按钮
     */
    class Button48Listener implements Button.OnClickListener {
        @Override
        public void onClick(View v) {
            // 替换运算符
            char[] oldCharArray = new char[] { '+', '-', '\u00D7', '*', '\u00F7', '/', '^',
                    '\u221A' };
            char[] newCharArray = new char[] {};
            replaceOperator('\u2030', oldCharArray, newCharArray);
            playSound(soundTap);
        }
    }
    /**
     * !按钮
     */
    class Button47Listener implements Button.OnClickListener {
        @Override
        public void onClick(View v) {
            // 替换运算符
            char[] oldCharArray = new char[] { '+', '-', '\u00D7', '*', '\u00F7', '/', '^',
                    '\u221A' };
            char[] newCharArray = new char[] {};
            replaceOperator('!', oldCharArray, newCharArray);
            playSound(soundTap);
        }
    }
    /**
     * E按钮
     */
    class Button46Listener implements Button.OnClickListener {
        @Override
        public void onClick(View v) {
            addStrToText("E");
            playSound(soundTap);
        }
    }
    /**
     * e按钮
     */
    class Button45Listener implements Button.OnClickListener {
        @Override
        public void onClick(View v) {
            addStrToText("e");
            playSound(soundTap);
        }
    }
    /**
     * π按钮
     */
    class Button44Listener implements Button.OnClickListener {
        @Override
        public void onClick(View v) {
            addStrToText("π");
            playSound(soundTap);
        }
    }
    /**
     * 反正切按钮
     */
    class Button43Listener implements Button.OnClickListener {
        @Override
        public void onClick(View v) {
            // The 5 is the index of ")" in "atan()", just inside the parentheses. The same rule
            // gives 5 for acos and asin, 4 for sin, cos and tan, and 3 for ln and lg.
            addStrToText("atan()", 5);
            playSound(soundTap);
        }
    }
    /**
     * 反余弦按钮
     */
    class Button42Listener implements Button.OnClickListener {
        @Override
        public void onClick(View v) {
            addStrToText("acos()", 5);
            playSound(soundTap);
        }
    }
    /**
     * 反正弦按钮
     */
    class Button41Listener implements Button.OnClickListener {
        @Override
        public void onClick(View v) {
            addStrToText("asin()", 5);
            playSound(soundTap);
        }
    }
    /**
     * ln按钮
     */
    class Button40Listener implements Button.OnClickListener {
        @Override
        public void onClick(View v) {
            addStrToText("ln()", 3);
            playSound(soundTap);
        }
    }
    /**
     * lg按钮
     */
    class Button39Listener implements Button.OnClickListener {
        @Override
        public void onClick(View v) {
            addStrToText("lg()", 3);
            playSound(soundTap);
        }
    }
    /**
     * tan按钮
     */
    class Button38Listener implements Button.OnClickListener {
        @Override
        public void onClick(View v) {
            addStrToText("tan()", 4);
            playSound(soundTap);
        }
    }
    /**
     * cos按钮
     */
    class Button37Listener implements Button.OnClickListener {
        @Override
        public void onClick(View v) {
            addStrToText("cos()", 4);
            playSound(soundTap);
        }
    }
    /**
     * sin按钮
     */
    class Button36Listener implements Button.OnClickListener {
        @Override
        public void onClick(View v) {
            addStrToText("sin()", 4);
            playSound(soundTap);
        }
    }
    /**
     * 声音按钮
     */
    class Button35Listener implements Button.OnClickListener {
        @Override
        public void onClick(View v) {
            soundButtonPressed();
        }
    }
    /**
     * 常量按钮
     */
    class Button34Listener implements Button.OnClickListener {
        @Override
        public void onClick(View v) {
            openConstantDialog();
            playSound(soundTap);
        }
    }
    /**
     * ans键监听器
     */
    class Button55Listener implements Button.OnClickListener {
        @Override
        public void onClick(View v) {
            /* 插入上次结果 */
            addStrToText(answer);
            /* 按钮声音 */
            playSound(soundTap);
        }
    }
    /**
     * Del退格键监听器
     */
    class Button102Listener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            /* 清除字符 */
            backspaceButtonPressed();
            /* 按钮声音 */
            playSound(soundTap);
        }
    }
    /**
     * Del清空键长按监听器
     */
    class Button102LongClickListener implements Button.OnLongClickListener {
        @Override
        public boolean onLongClick(View v) {
            // 清除字符
            backspaceButtonLongPressed();
            // 按钮声音
            playSound(soundTap);
            return true;// 在一些自定义View
            // OnLongClick时必须return
            // true，
            // 这样在长按View后松开时，其余的Click事件才不会被触发
        }
    }
    /**
     * 声音键监听器
     */
    class Button101Listener implements View.OnClickListener {
        public void onClick(View v) {
            soundButtonPressed();
        }
    }
}
