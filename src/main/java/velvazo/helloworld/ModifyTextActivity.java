/*
 * Lets the user edit a stored record's title and text. onCreate first applies window options from
 * shared preferences, then sets the layout and runs init, findViews, setListeners and initOther in
 * that order. initOther fills the views from intent extras and keeps the original values in
 * fields. On modify, a changed title or text is written through DbOperate by position, and the
 * activity finishes with result code 70 and extras for the new title, modify time and text.
 */
package velvazo.helloworld;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Date;

public class ModifyTextActivity extends Activity {

  EditText titleEditText;
  TextView createTimeTextView;
  TextView modifyTimeTextView;
  EditText textEditText;
  Button modifyButton;
  Button backButton;

  String title;
  String createTime;
  String modifyTime;
  String calcText;
  /**
   * Record index from the "position" extra, -1 when absent; it is handed to DbOperate unchanged.
   */
  int position;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // 若设置了竖屏锁定
    SharedPreferences sharedPreferences = PreferenceManager
        .getDefaultSharedPreferences(this);
    // Same preference key that IntroduceActivity reads, so the portrait lock applies to both
    // screens alike.
    if (sharedPreferences.getBoolean("portrait_mode_check_box", false)) {
      setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }
    // 是否选中了全屏显示
    if (sharedPreferences.getBoolean("full_screen_check_box", false)) {
      WindowManager.LayoutParams attrs = getWindow().getAttributes();
      attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
      getWindow().setAttributes(attrs);
      // Full screen sets both flags, and the else branch clears both explicitly.
      getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
    } else {
      WindowManager.LayoutParams attrs = getWindow().getAttributes();
      attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
      getWindow().setAttributes(attrs);
      getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
    }
    // 是否选中了屏幕常亮
    if (sharedPreferences.getBoolean("keep_screen_on_check_box", false)) {
      // The keep-screen-on flag is only ever added here, never cleared.
      getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }
    // The layout must be set before findViews, or every findViewById lookup returns null.
    setContentView(R.layout.modify_text);
    init();
    findViews();
    setListeners();
    initOther();
  }

  public void init() {
    titleEditText = null;
    createTimeTextView = null;
    modifyTimeTextView = null;
    textEditText = null;
    modifyButton = null;
    backButton = null;
  }

  public void findViews() {
    titleEditText = (EditText) findViewById(R.id.modify_text_title_edittext);
    createTimeTextView = (TextView) findViewById(R.id.modify_text_create_time_textview);
    modifyTimeTextView = (TextView) findViewById(R.id.modify_text_modify_time_textview);
    textEditText = (EditText) findViewById(R.id.modify_text_edittext);
    modifyButton = (Button) findViewById(R.id.modify_text_modify_button);
    backButton = (Button) findViewById(R.id.modify_text_cancel_button);
  }

  public void setListeners() {
    // If a button is missing from the layout, the resulting exception is printed and its listener
    // stays unset.
    try {
      modifyButton.setOnClickListener(new ModifyButtonListener());
      backButton.setOnClickListener(new CancelButtonListener());
    } catch (Exception pException) {
      pException.printStackTrace();
    }
  }

  public void initOther() {
    Intent intent = this.getIntent();
    // Missing string extras come back as null and are shown as they are.
    position = intent.getIntExtra("position", -1);
    title = intent.getStringExtra("title");
    createTime = intent.getStringExtra("createTime");
    modifyTime = intent.getStringExtra("modifyTime");
    calcText = intent.getStringExtra("text");
    titleEditText.setText(title);
    createTimeTextView.setText(createTime);
    modifyTimeTextView.setText(modifyTime);
    textEditText.setText(calcText);
  }

  @Override
  public void onResume() {
    super.onResume();
  }

  @Override
  public void onPause() {
    super.onPause();
  }

  class CancelButtonListener implements View.OnClickListener {
    @Override
    public void onClick(View pView) {
      // Finishing without setResult makes the caller receive the default cancelled result with no
      // data.
      ModifyTextActivity.this.finish();
    }
  }

  class ModifyButtonListener implements View.OnClickListener {

    @Override
    public void onClick(View pView) {
      try {
        // The originals are the values captured in initOther, not values re-read from the
        // database.
        String originalTitle = title;
        String modifiedTitle = titleEditText.getText().toString();
        String originalCalcText = calcText;
        String modifiedCalcText = textEditText.getText().toString();
        // getText().toString() never returns null, so the real test is the change check. For
        // example, an unchanged title with edited text still saves. A missing "text" or "title"
        // extra makes equals throw, and the catch below stops before anything is saved.
        if (modifiedTitle != null && modifiedCalcText != null
            && (!originalCalcText.equals(modifiedCalcText) || !originalTitle
                .equals(modifiedTitle))) {
          // The database write comes first, so the toast and result are only produced once it
          // returns without throwing.
          DbOperate.modifyTextAndNameByPosition(position, modifiedCalcText,
              modifiedTitle);
          Toast.makeText(ModifyTextActivity.this,
              getResources().getString(R.string.record_modified),
              Toast.LENGTH_SHORT).show();
          Intent intent = new Intent();
          intent.putExtra("title", titleEditText.getText().toString());
          // The modify time is the current moment formatted here, not a value read back from
          // storage.
          intent.putExtra("modifyTime",
              Constant.standardDateFormat.format(new Date()));
          intent.putExtra("text", textEditText.getText().toString());
          // The caller receives code 70 together with these three extras once the activity
          // finishes.
          setResult(70, intent);
          intent.setClass(ModifyTextActivity.this,
              LookupTextHistoryActivity.class);
          ModifyTextActivity.this.finish();
        } else {
          // Nothing is saved and the activity stays open for further edits.
          Toast.makeText(ModifyTextActivity.this,
              getResources().getString(R.string.record_unmodified),
              Toast.LENGTH_SHORT).show();
        }
      } catch (Exception pException) {
        // Any failure, including one from DbOperate, is only printed, and the activity stays open.
        pException.printStackTrace();
      }
    }

  }

}
