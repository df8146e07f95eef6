package velvazo.helloworld.wheel;

/**
 * 类 描述：Wheel adapter.
 */
public interface WheelAdapter {

	/**
	 * 标记项目计数
	 * @return 项目数量
	 */
	int getItemsCount();
	
	/**
	 * 返回轮子范围内的项目文本描述
	 * @param index 项目索引
	 * @return 文本项目
	 */
	String getItem(int index);
	
	/**
	 * 获取项目最大长度
	 * @return 最大长度
	 */
	int getMaximumLength();
}
