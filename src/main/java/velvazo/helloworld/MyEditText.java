package velvazo.helloworld;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.EditText;

/**
 * The text field of the calculator. Outside edit mode its input comes from the calculator's own
 * keys and, through the screen's onKeyDown, from hardware keys, so no soft keyboard opens and the
 * field takes no key itself; in edit mode (EditModeActivity) it edits like any EditText.
 */
public class MyEditText extends EditText {
	public boolean isEditMode;

	public MyEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onCheckIsTextEditor() {
		return isEditMode;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return isEditMode && super.onKeyDown(keyCode, event);
	}
}
