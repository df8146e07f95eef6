package velvazo.helloworld.wheel;

/**
 * 滚动监听
 */
public interface OnWheelScrollListener {
	/**
	 * 滚动开始
	 * @param wheel
	 */
	void onScrollingStarted(WheelView wheel);
	
	/**
	 * 滚动停止时
	 * @param wheel
	 */
	void onScrollingFinished(WheelView wheel);
}
