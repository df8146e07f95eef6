package velvazo.helloworld;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

/**
 * The pictures of the keypad layouts in the layout picker. The position of each picture is the
 * position the picker's click handler compares with Constant.UiStyleArray.
 */
public class PictureListImageAdapter extends BaseAdapter {
	private Context mContext;
	private int[] imageIds = { R.drawable.ui_style_1, R.drawable.ui_style_2, R.drawable.ui_style_3,
			R.drawable.ui_style_4, R.drawable.ui_style_5, R.drawable.ui_style_6 };

	public PictureListImageAdapter(Context context) {
		mContext = context;
	}

	@Override
	public int getCount() {
		return imageIds.length;
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView imageView = convertView == null ? new ImageView(mContext) : (ImageView) convertView;
		imageView.setImageResource(imageIds[position]);
		imageView.setAdjustViewBounds(true);
		return imageView;
	}
}
