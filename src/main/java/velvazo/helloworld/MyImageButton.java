/*
 * Keypad image button; adds no behaviour of its own and only passes its layout attributes to
 * ImageButton.
 */
package velvazo.helloworld;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageButton;

//计算器键盘上的图片按钮
public class MyImageButton extends ImageButton {
	public MyImageButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
