/*
 * Draws a button whose pressed look fades out after release. On touch-down it may vibrate and
 * redraws, so while held onDraw paints a pressed-background bitmap at full opacity. On release,
 * animateClick records a start time, and onDraw redraws every CLICK_INTERVAL ms with falling alpha
 * until CLICK_DURATION has passed. measureText keeps the text centred whenever size or text
 * changes.
 */
package velvazo.helloworld;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

public class MyButton extends Button {				//定义一个按钮类

	Paint mPaint;									//按钮的画笔
	int CLICK_COLOR; 								//按钮呗点击的颜色
	/**
	 * -1 means no fade is running; any other value is the fade's start time in milliseconds.
	 */
	long mAnimStart = -1; 							//动画开始的时间
	static final int CLICK_INTERVAL = 10;
	/**
	 * Fade length in milliseconds, and also the divisor that maps elapsed time onto alpha.
	 */
	static final int CLICK_DURATION = 600;
	float mTextX; 									//按钮上文字的X轴的位置
	float mTextY; 									//按钮上文字的Y轴的位置
	/**
	 * Taken once in init, so onDraw always repaints the text in the colour the button started
	 * with.
	 */
	int textColor;
	View.OnClickListener mListener;
	
	Context context;
	public MyButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init(context);
	}
	
	//设置按钮的初始属性
	private void init(Context ctx) {									
		textColor = getCurrentTextColor();
		Resources res = getResources();
		CLICK_COLOR = res.getColor(R.color.green);
		mPaint = new Paint();
		mPaint.setStyle(Paint.Style.FILL_AND_STROKE);
		mPaint.setStrokeWidth(2);
		mPaint.setColor(res.getColor(R.color.green));
		mAnimStart = -1;
	}
	
	//重绘按钮
	private void drawRect(int timeSinceStart, Canvas canvas) {			
		//如果按钮的主题的属性值是"0",使用默认选中的背景色,否则使用默认按下的背景色
		//默认背景色的属性都保存在"mySharedPreferences"中的"theme_selected_value"字段中,如果没有设置,则默认为"0"
		boolean isFlatTheme = Integer.parseInt(context.getSharedPreferences("mySharedPreferences", Context.MODE_PRIVATE).getString("theme_selected_value", "0")) == 0 ? true : false;
		BitmapDrawable backgroundDrawable = (BitmapDrawable) (isFlatTheme ? getResources().getDrawable(R.drawable.flat_style_button_pressed):getResources().getDrawable(R.drawable.default_style_button_pressdown));
		Bitmap button_pressed_bitmap = Bitmap.createScaledBitmap(backgroundDrawable.getBitmap(), getWidth(), getHeight(), true);			//根据按钮的大小来缩放选中的背景色
		// Opacity drops linearly from 255 to 0, e.g. 300 ms elapsed gives 255 - 76500/600 = 255 -
		// 127 = 128.
		int alpha = 255 - timeSinceStart * 255 / CLICK_DURATION;
		int color = CLICK_COLOR | (alpha << 24);		//将背景色RGB的red green blue 和 alpha 进行"or"运算
		mPaint.setColor(color);		//设置透明度 交互效果进行时的颜色渐变
		//在工作区画出选中的背景色框 coords rect(矩形）左上方位置坐标，为0
	    canvas.drawBitmap(button_pressed_bitmap, null, new RectF(0, 0, getWidth(), getHeight()) , mPaint);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (mAnimStart != -1) {			//动画正在进行
			int timeSinceStart = (int) (System.currentTimeMillis() - mAnimStart);		//得到动画已经执行的时间
			// Ending the fade here means no further redraw is posted, so the animation loop stops.
			if (timeSinceStart >= CLICK_DURATION) {		//如果动画已经执行的时间达到动画的持续时间
				mAnimStart = -1;
			} else {
				drawRect(timeSinceStart, canvas);				//重绘按钮
				// Each frame schedules the next one, which keeps the fade advancing without
				// further touch events.
				postInvalidateDelayed(CLICK_INTERVAL);
			}
		} else if (isPressed()) {
			// While the finger is still down and no fade is running, the pressed background is
			// drawn fully opaque.
			drawRect(0, canvas);
		}
		CharSequence text = this.getText();
		Paint textPaint = this.getPaint();
		textPaint.setColor(textColor);
		// super.onDraw is never called, so this is the only place the label is drawn.
		canvas.drawText(text, 0, text.length(), mTextX, mTextY, textPaint);
	}

	public void animateClick() {
		mAnimStart = System.currentTimeMillis();
		invalidate();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Calling super first lets the base button update its pressed state and handle clicks
		// before the redraw.
		boolean res = super.onTouchEvent(event);
		try {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				vibrate();
				invalidate();
				break;
			case MotionEvent.ACTION_CANCEL:
				invalidate();
				break;
			case MotionEvent.ACTION_UP:
				animateClick();
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return res;
	}
	
	public void vibrate(){				//按钮震动的方法
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getContext());
		Boolean vibrationFlag = preferences.getBoolean("button_vibration_check_box", false);
		String vibration_time_string = preferences.getString("vibration_length_list_preference", "30 ms");
		// Takes the number before the first space, e.g. "30 ms" gives 30; this parse runs even
		// when vibration is off.
		int vibration_time = Integer.valueOf(vibration_time_string.split(" ")[0]);
		if(vibrationFlag){							//如果开启震动,按照一定时间进行震动
			HelloWorldActivity.vibrator.vibrate(vibration_time);
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		this.measureText();
	}

	@Override
	protected void onTextChanged(CharSequence text, int start,
			int lengthBefore, int lengthAfter) {
		this.measureText();
	}

	private void measureText() {
		Paint textPaint = this.getPaint();
		// Centres the text by splitting the width left over after the measured text width equally
		// on both sides.
		mTextX = (getWidth() - textPaint.measureText(getText().toString())) / 2;
		// ascent is negative, so e.g. height 100, ascent -30, descent 8 gives baseline (100 + 30 -
		// 8) / 2 = 61.
		mTextY = (getHeight() - textPaint.ascent() - textPaint.descent()) / 2;
	}

}
