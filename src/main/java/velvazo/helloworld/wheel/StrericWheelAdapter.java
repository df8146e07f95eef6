/*
 * Serves a string array to the wheel by index; setStrContents can swap the array later.
 */
package velvazo.helloworld.wheel;

/**
 * 字符串内容的滚轮适配器
 */
public class StrericWheelAdapter implements WheelAdapter {

	private String[] strContents;

	public StrericWheelAdapter(String[] strContents) {
		this.strContents = strContents;
	}

	/**
	 * 替换滚轮显示的内容
	 * @param strContents
	 */
	public void setStrContents(String[] strContents) {
		this.strContents = strContents;
	}

	@Override
	public int getItemsCount() {
		return strContents.length;
	}

	@Override
	public String getItem(int index) {
		// An out-of-range index gives null instead of throwing; WheelView wraps indices itself in
		// cyclic mode.
		if (index >= 0 && index < strContents.length) {
			return strContents[index];
		}
		return null;
	}

	@Override
	public int getMaximumLength() {
		// Longest string length, or 0 for an empty array; WheelView uses it to size its width.
		int maxLength = 0;
		for (String str : strContents) {
			maxLength = Math.max(maxLength, str.length());
		}
		return maxLength;
	}
}
