/*
 * Shows the text passed in by the launching activity in a full-screen-capable editor and hands the
 * edited text back when Back is pressed. onCreate first applies orientation, full-screen and
 * keep-screen-on settings from the default preferences. It then sets the layout, binds the views,
 * and loads the text, text size and cursor from the intent extras. Finally it picks a background
 * from the theme stored in a separate preferences file. The Back key packs the text, size and
 * cursor into a result intent with code 10 and finishes.
 */
package velvazo.helloworld;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

public class EditModeActivity extends Activity {
	MyEditText editText;
	LinearLayout layout;
	MyEdit myEdit;
	
	@Override
	public void onCreate(Bundle savedInstanceState){
	    super.onCreate(savedInstanceState);   
	    // All three display switches default to false, so a fresh install stays in the current
	    // orientation, keeps the status bar and lets the screen sleep.
	    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
	    boolean isFullScreen = prefs.getBoolean("full_screen_check_box", false);
	    boolean isPortraitMode = prefs.getBoolean("portrait_mode_check_box", false);
	    if(isPortraitMode) {
	    	this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT); 
	    }
	    // Full screen needs both the FLAG_FULLSCREEN bit and FLAG_LAYOUT_NO_LIMITS; the else
	    // branch clears both explicitly, so the window never keeps a full-screen state it did not
	    // ask for.
	    if(isFullScreen){
	    	LayoutParams lp = getWindow().getAttributes();
			lp.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
			getWindow().setAttributes(lp);
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
	    }
	    else{
	    	LayoutParams lp = getWindow().getAttributes();
			lp.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
			getWindow().setAttributes(lp);
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
	    }
	    
	    boolean isKeepScreenOn = prefs.getBoolean("keep_screen_on_check_box", false);
	    if(isKeepScreenOn){
	    	getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	    }
	    // The layout must be set before findViews, because findViewById only finds views from the
	    // inflated content.
	    setContentView(R.layout.edit_mode);
	    
	    // The order matters: init nulls the fields, findViews fills them, and initOther writes
	    // into the views, so initOther cannot run earlier.
	    init();
	    findViews();
	    setListeners();
	    initOther();
	} 

	private void init() {
		editText = null;
		this.layout = null;
	}

	private void findViews() {
		editText = (MyEditText) findViewById(R.id.edit_mode_edittext);
		layout = (LinearLayout) findViewById(R.id.editModeLinearLayout);
		// The isEditMode flag is set before initOther puts text into the view.
		editText.isEditMode = true;
	}

	private void setListeners() {
	}

	private void initOther() {
		Intent intent = getIntent();
		// The caller must supply a list with at least one element; only element 0 is shown, and
		// any further elements are ignored.
		int selectionStart = intent.getIntExtra("selection_start", 0);
		float textSize = intent.getFloatExtra("text_size", 12);
		List<CharSequence> strList = intent.getCharSequenceArrayListExtra("char_sequence_list");
		CharSequence charSequence = strList.get(0);
		// COMPLEX_UNIT_PX matches getTextSize(), which reports pixels, so a size sent back by
		// onKeyDown comes in again unchanged. For example, 36 stays 36 px instead of being scaled
		// as 36 sp.
		editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		editText.setText(charSequence);
		editText.setSelection(selectionStart);
		
		// The theme index is stored as a string in the private "mySharedPreferences" file, not in
		// the default preferences. It defaults to "0", and a non-numeric value throws
		// NumberFormatException from parseInt.
		SharedPreferences sharedPreferences = getSharedPreferences("mySharedPreferences", Context.MODE_PRIVATE);
		String themeSelectedValue = sharedPreferences.getString("theme_selected_value","0");
		int themeSelectedValueInt = Integer.parseInt(themeSelectedValue);
		// The first THEME_ARRAY entry that matches decides the background; a value that matches
		// none leaves the layout's own background.
		if(themeSelectedValueInt == Constant.THEME_ARRAY[0]) {
			layout.setBackgroundDrawable(getResources().getDrawable(R.drawable.flat_style_type_gray_text_bg));
		} else if(themeSelectedValueInt == Constant.THEME_ARRAY[1]) {
			layout.setBackgroundDrawable(getResources().getDrawable(R.drawable.default_style_type_gray_text_bg));
		} else if(themeSelectedValueInt == Constant.THEME_ARRAY[2]) {
			layout.setBackgroundDrawable(getResources().getDrawable(R.drawable.default_style_type_luxurygold_text_bg));
		} else if(themeSelectedValueInt == Constant.THEME_ARRAY[3]) {
			layout.setBackgroundDrawable(getResources().getDrawable(R.drawable.default_style_type_lightblue_text_bg));
		} else if(themeSelectedValueInt == Constant.THEME_ARRAY[4]) {
			layout.setBackgroundDrawable(getResources().getDrawable(R.drawable.default_style_type_darkblue1_text_bg));
		} else if(themeSelectedValueInt == Constant.THEME_ARRAY[5]) {
			layout.setBackgroundDrawable(getResources().getDrawable(R.drawable.default_style_type_lightgreen_text_bg));
		} else if(themeSelectedValueInt == Constant.THEME_ARRAY[6]) {
			layout.setBackgroundDrawable(getResources().getDrawable(R.drawable.default_style_type_pink_text_bg));
		} else if(themeSelectedValueInt == Constant.THEME_ARRAY[7]) {
			layout.setBackgroundDrawable(getResources().getDrawable(R.drawable.default_style_type_purple_text_bg));
		} else if(themeSelectedValueInt == Constant.THEME_ARRAY[8]) {
			layout.setBackgroundDrawable(getResources().getDrawable(R.drawable.default_style_type_gray_text_bg));
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
		System.out.println("OnKeyDown");
		// The result keys end in "2" so they stay apart from the incoming extras. finish() runs
		// before overridePendingTransition, so the animation applies to the closing transition.
		if(keyCode == KeyEvent.KEYCODE_BACK) {
			Intent backIntent = new Intent(EditModeActivity.this, HelloWorldActivity.class);
			ArrayList<CharSequence> strList = new ArrayList<CharSequence>();
			strList.add(editText.getText());
			backIntent.putCharSequenceArrayListExtra("char_sequence_list2", strList);
			backIntent.putExtra("text_size2", editText.getTextSize());
			backIntent.putExtra("selection_start2", editText.getSelectionStart());
			setResult(10, backIntent);
			finish();
			overridePendingTransition(R.anim.edit_mode_push_in_out, R.anim.edit_mode_push_in_out);
		}
		// super is still called after finish(), so the normal Back handling also runs.
		return super.onKeyDown(keyCode, keyEvent);
	}
	
	@Override
	public void onResume(){
	  	super.onResume();
	}
	
	@Override
	public void onPause() {
	   	super.onPause();
	}
}
