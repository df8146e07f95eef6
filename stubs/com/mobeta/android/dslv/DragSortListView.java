package com.mobeta.android.dslv;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

/**
 * Stands in for DragSortListView of the DragSortListView library (com.mobeta.android.dslv), which is
 * not served here. Written from the app's callers only: a row is dragged by its view with the id
 * "drag_handle"; releasing it over another row calls DropListener.drop(from, to). While a row is
 * dragged near the top or bottom third, the list scrolls at the DragScrollProfile's speed (pixels
 * per millisecond). With drag disabled, touches go to the plain ListView and nothing moves.
 */
public class DragSortListView extends ListView {

	public interface DropListener {
		void drop(int from, int to);
	}

	public interface RemoveListener {
		void remove(int which);
	}

	public interface DragScrollProfile {
		float getSpeed(float w, long t);
	}

	private DropListener mDropListener;
	private DragScrollProfile mScrollProfile;
	private boolean mDragEnabled = true;
	private int mFrom = INVALID_POSITION;
	private long mLastMoveTime;

	public DragSortListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setDropListener(DropListener l) {
		mDropListener = l;
	}

	public void setDragScrollProfile(DragScrollProfile ssp) {
		mScrollProfile = ssp;
	}

	public boolean isDragEnabled() {
		return mDragEnabled;
	}

	public void setDragEnabled(boolean enabled) {
		mDragEnabled = enabled;
	}

	// A drag starts when the touch goes down on a row's drag handle.
	private boolean startDrag(MotionEvent ev) {
		int x = (int) ev.getX(), y = (int) ev.getY();
		int position = pointToPosition(x, y);
		if (!mDragEnabled || position == INVALID_POSITION) {
			return false;
		}
		View row = getChildAt(position - getFirstVisiblePosition());
		View handle = row.findViewById(getResources().getIdentifier("drag_handle", "id", getContext().getPackageName()));
		if (handle == null) {
			return false;
		}
		Rect rect = new Rect();
		handle.getDrawingRect(rect);
		offsetDescendantRectToMyCoords(handle, rect);
		if (!rect.contains(x, y)) {
			return false;
		}
		mFrom = position;
		mLastMoveTime = ev.getEventTime();
		return true;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN && startDrag(ev)) {
			return true;
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (mFrom == INVALID_POSITION && !(ev.getActionMasked() == MotionEvent.ACTION_DOWN && startDrag(ev))) {
			return super.onTouchEvent(ev);
		}
		int y = (int) ev.getY();
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_MOVE:
			float edge = getHeight() / 3f;
			float w = y < edge ? (edge - y) / edge : (y > getHeight() - edge ? (y - getHeight() + edge) / edge : 0);
			long t = ev.getEventTime() - mLastMoveTime;
			if (mScrollProfile != null && w > 0 && t > 0) {
				int dy = (int) Math.min(mScrollProfile.getSpeed(Math.min(w, 1f), t) * t, getHeight());
				scrollListBy(y < edge ? -dy : dy);
			}
			mLastMoveTime = ev.getEventTime();
			break;
		case MotionEvent.ACTION_UP:
			// The row under the finger, or the last one shown when the finger is below all rows.
			int to = getLastVisiblePosition();
			for (int i = 0; i < getChildCount(); i++) {
				if (y < getChildAt(i).getBottom()) {
					to = getFirstVisiblePosition() + i;
					break;
				}
			}
			int from = mFrom;
			mFrom = INVALID_POSITION;
			if (mDropListener != null) {
				mDropListener.drop(from, to);
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			mFrom = INVALID_POSITION;
			break;
		}
		return true;
	}
}
