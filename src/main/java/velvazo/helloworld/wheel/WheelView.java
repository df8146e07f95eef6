/*
 * Draws a vertical picker: the current item sits in a shaded middle band with three rows drawn on
 * each side, and dragging shifts scrollingOffset. doScroll turns each full row of offset into a
 * change of currentItem, so the offset stays under one row. A fling runs a Scroller that
 * animationStep steps every 10 ms; when it stops, justify animates to the nearest row and
 * finishScrolling clears the offset. Listeners get onChanged on each item change and one
 * started/finished pair around each scroll.
 */
package velvazo.helloworld.wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮选择控件：中间一行为当前项，上下拖动或快速滑动切换，松手后对齐到最近一项
 */
public class WheelView extends View {

	/** 可见行数 */
	private static final int VISIBLE_ITEMS = 5;
	/** 动画每帧间隔（毫秒） */
	private static final int FRAME_DELAY = 10;
	/** 对齐动画时长（毫秒） */
	private static final int JUSTIFY_DURATION = 400;

	private WheelAdapter adapter;
	/**
	 * Index shown in the middle band; changed only through setCurrentItem.
	 */
	private int currentItem = 0;
	private boolean isCyclic = false;

	/** 内容相对当前项的偏移（像素），向下为正 */
	private int scrollingOffset = 0;
	/**
	 * True from the first scroll or fling until finishScrolling, so listeners get exactly one
	 * started and one finished call per scroll.
	 */
	private boolean isScrollingPerformed = false;
	/**
	 * Tells animationStep whether the Scroller is running the snap, which ends the scroll, or a
	 * fling, which is followed by a snap.
	 */
	private boolean isJustifying = false;
	/**
	 * Scroller Y at the previous frame; it is reset to 0 whenever a Scroller run starts at 0.
	 */
	private int lastScrollY;
	private int itemHeight;

	private Scroller scroller;
	private GestureDetector gestureDetector;
	/**
	 * Created on the thread that builds the view, so the frames run on that view's UI thread.
	 */
	private Handler animationHandler = new Handler();
	private Paint itemPaint;
	private Paint valuePaint;
	private Paint centerPaint;

	private List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
	private List<OnWheelScrollListener> scrollingListeners = new ArrayList<OnWheelScrollListener>();

	public WheelView(Context context) {
		this(context, null);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		float textSize = 20 * context.getResources().getDisplayMetrics().scaledDensity;
		// Row height is 1.8 times the text size; scaledDensity 2 gives 40 px text and 72 px rows.
		itemHeight = (int) (textSize * 1.8f);
		itemPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		itemPaint.setTextSize(textSize);
		itemPaint.setTextAlign(Paint.Align.CENTER);
		itemPaint.setColor(Color.GRAY);
		valuePaint = new Paint(itemPaint);
		valuePaint.setColor(Color.BLACK);
		valuePaint.setTypeface(Typeface.DEFAULT_BOLD);
		centerPaint = new Paint();
		centerPaint.setColor(0x5533B5E5);
		scroller = new Scroller(context);
		gestureDetector = new GestureDetector(context, gestureListener);
		gestureDetector.setIsLongpressEnabled(false);
	}

	public void setAdapter(WheelAdapter adapter) {
		this.adapter = adapter;
		// The offset is cleared but currentItem is kept, so a new adapter starts at the old index.
		scrollingOffset = 0;
		requestLayout();
		invalidate();
	}

	public void setInterpolator(Interpolator interpolator) {
		// Ends any running fling or snap before the Scroller is replaced.
		scroller.forceFinished(true);
		scroller = new Scroller(getContext(), interpolator);
	}

	public void setCyclic(boolean isCyclic) {
		this.isCyclic = isCyclic;
		invalidate();
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	public void addScrollingListener(OnWheelScrollListener listener) {
		scrollingListeners.add(listener);
	}

	public int getCurrentItem() {
		return currentItem;
	}

	public String getCurrentItemValue() {
		return adapter.getItem(currentItem);
	}

	/**
	 * 设置当前项；超出范围时循环滚轮取模，否则忽略
	 */
	public void setCurrentItem(int index) {
		if (adapter == null || adapter.getItemsCount() == 0) {
			return;
		}
		int count = adapter.getItemsCount();
		if (index < 0 || index >= count) {
			if (!isCyclic) {
				return;
			}
			// Also wraps negative values; with 5 items, -1 becomes 4 and 7 becomes 2.
			index = (index % count + count) % count;
		}
		// Listeners fire only on a real change, and receive the old and the new index.
		if (index != currentItem) {
			int old = currentItem;
			currentItem = index;
			for (OnWheelChangedListener listener : changingListeners) {
				listener.onChanged(this, old, currentItem);
			}
			invalidate();
		}
	}

	private String getItemText(int index) {
		int count = adapter.getItemsCount();
		if (isCyclic) {
			// Rows past either end wrap in cyclic mode and are null otherwise, so onDraw skips
			// them; it is called only after onDraw has checked for a non-empty adapter.
			index = (index % count + count) % count;
		} else if (index < 0 || index >= count) {
			return null;
		}
		return adapter.getItem(index);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Width fits the longest item plus two digit widths, assuming at least two characters;
		// items of 4 characters give 6 widths of "0". Height is five rows, limited by the parent
		// through resolveSize.
		int length = adapter != null ? Math.max(adapter.getMaximumLength(), 2) : 2;
		int width = (int) (valuePaint.measureText("0") * (length + 2));
		setMeasuredDimension(resolveSize(width, widthMeasureSpec),
				resolveSize(itemHeight * VISIBLE_ITEMS, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int center = getHeight() / 2;
		// The shaded band is one row tall around the vertical centre and is drawn even when there
		// are no items.
		canvas.drawRect(0, center - itemHeight / 2, getWidth(), center + itemHeight / 2, centerPaint);
		if (adapter == null || adapter.getItemsCount() == 0) {
			return;
		}
		float textMiddle = (valuePaint.ascent() + valuePaint.descent()) / 2;
		// With 5 visible rows this draws rows -3 to 3, one extra on each side, so a row sliding in
		// during a scroll is already painted.
		for (int i = -VISIBLE_ITEMS / 2 - 1; i <= VISIBLE_ITEMS / 2 + 1; i++) {
			String text = getItemText(currentItem + i);
			if (text != null) {
				// Row i sits i rows from the centre, moved by the offset; subtracting the middle
				// of ascent and descent centres the glyphs on that line.
				float y = center + i * itemHeight + scrollingOffset - textMiddle;
				canvas.drawText(text, getWidth() / 2f, y, i == 0 ? valuePaint : itemPaint);
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (adapter == null || adapter.getItemsCount() == 0) {
			return true;
		}
		// A release the detector does not report as handled, such as the end of a drag, snaps at
		// once; a fling reports true and is snapped later by animationStep.
		if (!gestureDetector.onTouchEvent(event) && event.getAction() == MotionEvent.ACTION_UP) {
			justify();
		}
		return true;
	}

	private GestureDetector.SimpleOnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {
		@Override
		public boolean onDown(MotionEvent e) {
			// A touch stops a fling or snap where it is; the leftover offset is snapped on
			// release.
			scroller.forceFinished(true);
			animationHandler.removeCallbacks(animationStep);
			isJustifying = false;
			return true;
		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
			startScrolling();
			// distanceY is the previous position minus the current one, so negating it makes a
			// downward drag a positive offset.
			doScroll((int) -distanceY);
			return true;
		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
			startScrolling();
			lastScrollY = 0;
			// Starts at 0 with half the fling speed and no practical bounds, so only the
			// Scroller's friction ends it.
			scroller.fling(0, 0, 0, (int) velocityY / 2, 0, 0, -Integer.MAX_VALUE, Integer.MAX_VALUE);
			animationHandler.postDelayed(animationStep, FRAME_DELAY);
			return true;
		}
	};

	/** 快速滑动与对齐动画的每一帧 */
	private Runnable animationStep = new Runnable() {
		public void run() {
			scroller.computeScrollOffset();
			int y = scroller.getCurrY();
			// Scrolls by the change since the last frame, not by the Scroller's absolute position.
			int delta = y - lastScrollY;
			lastScrollY = y;
			if (delta != 0) {
				doScroll(delta);
			}
			if (!scroller.isFinished()) {
				animationHandler.postDelayed(this, FRAME_DELAY);
			} else if (isJustifying) {
				finishScrolling();
			} else {
				justify();
			}
		}
	};

	private void startScrolling() {
		if (!isScrollingPerformed) {
			isScrollingPerformed = true;
			for (OnWheelScrollListener listener : scrollingListeners) {
				listener.onScrollingStarted(this);
			}
		}
	}

	/** 按偏移量滚动，每满一行切换一次当前项 */
	private void doScroll(int delta) {
		int count = adapter.getItemsCount();
		scrollingOffset += delta;
		// Integer division truncates toward zero, so after the rows are removed the offset stays
		// within one row; with 72 px rows, item 3 and offset 150, moved is 2, the item becomes 1
		// and the offset 6.
		int moved = scrollingOffset / itemHeight;
		int position = currentItem - moved;
		if (isCyclic) {
			position = (position % count + count) % count;
		} else if (position < 0 || position >= count) {
			// At an end of a non-cyclic list the item is pinned there and the offset set to
			// exactly those rows, so the subtraction below leaves 0 and the extra drag is dropped;
			// item 1 with offset 150 stops at item 0 with offset 0.
			position = position < 0 ? 0 : count - 1;
			moved = currentItem - position;
			scrollingOffset = moved * itemHeight;
		}
		scrollingOffset -= moved * itemHeight;
		setCurrentItem(position);
		invalidate();
	}

	/** 松手后对齐到最近的一项 */
	private void justify() {
		int offset = scrollingOffset;
		// Snaps to the nearer row boundary; with 72 px rows, offset 50 moves 22 more, so doScroll
		// steps one item and leaves 0, while offset 20 moves back 20.
		int target = offset > itemHeight / 2 ? itemHeight - offset
				: offset < -itemHeight / 2 ? -itemHeight - offset : -offset;
		if (target == 0) {
			finishScrolling();
			return;
		}
		isJustifying = true;
		lastScrollY = 0;
		scroller.startScroll(0, 0, 0, target, JUSTIFY_DURATION);
		animationHandler.postDelayed(animationStep, FRAME_DELAY);
	}

	private void finishScrolling() {
		isJustifying = false;
		// Clears any pixel left over from rounding in the last frame.
		scrollingOffset = 0;
		invalidate();
		// A tap snaps without sending either call, since no started call was sent.
		if (isScrollingPerformed) {
			isScrollingPerformed = false;
			for (OnWheelScrollListener listener : scrollingListeners) {
				listener.onScrollingFinished(this);
			}
		}
	}
}
