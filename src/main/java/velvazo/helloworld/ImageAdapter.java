/*
 * Shows one gallery item for each string in the given array. Each item is a newly inflated layout
 * whose text view holds that string, sized in proportion to the zoom factor.
 */
package velvazo.helloworld;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ImageAdapter extends BaseAdapter {
  private Context mContext = null;
  String[] textArray;
  float mZoomFactor;

  public ImageAdapter(Context pContext, String[] pTextArray, float mZoomFactor) {
    mContext = pContext;
    textArray = pTextArray;
    this.mZoomFactor = mZoomFactor;
  }

  @Override
  public int getCount() {
    return textArray.length;
  }

  @Override
  public Object getItem(int pPosition) {
    // Returns the position index itself, not the string stored at that position.
    return pPosition;
  }

  @Override
  public long getItemId(int pPosition) {
    return pPosition;
  }

  @Override
  public View getView(int pPosition, View pConvertView, ViewGroup pParentView) {
    // A new layout is inflated on every call, and pConvertView is never reused.
    LinearLayout result = (LinearLayout) View.inflate(mContext,
        R.layout.gallery_image_item, null);
    TextView txt = (TextView) result.findViewById(R.id.gallery_textview);
    txt.setText(textArray[pPosition]);
    // Width and height are fixed fractions of mZoomFactor, truncated to int: a factor of 800 gives
    // 360 by 104 pixels.
    result.setLayoutParams(new Gallery.LayoutParams((int) (0.45 * mZoomFactor),
        (int) (0.13 * mZoomFactor)));
    return result;
  }

}
