/*
 * Flipper for the function keypad pages; adds no behaviour and only passes its layout attributes
 * to ViewFlipper.
 */
package velvazo.helloworld;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ViewFlipper;

//函数键盘的翻页视图
public class MyViewFlipper extends ViewFlipper {
	public MyViewFlipper(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
