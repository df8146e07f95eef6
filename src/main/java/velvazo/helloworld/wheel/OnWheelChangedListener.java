package velvazo.helloworld.wheel;

/**
 * 回调变化
 */
public interface OnWheelChangedListener {
	/**
	 * 值变化时回调
	 * @param wheel
	 * @param oldValue
	 * @param newValue
	 */
	void onChanged(WheelView wheel, int oldValue, int newValue);
}
