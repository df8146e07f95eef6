/*
 * Fills a spinner or list from maps that each hold an Integer drawable id under "img" and a String
 * under "info". For each row, the base ArrayAdapter inflates or recycles the row from the given
 * resource. The row is then cast to TextView, given the drawable on its left and the info text.
 * The drop-down rows are built the same way.
 */
package velvazo.helloworld;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Map;

class IconAdapter extends ArrayAdapter<Map<String, Object>> {
	static final String IMGE_KEY="img";
	static final String INFO_KEY="info";
	Context context;
    /**
     * This is the same list handed to super, so the counts here and in the base adapter agree.
     */
    private ArrayList<Map<String, Object>> itemList;
    public IconAdapter(Context context, int resource,
			ArrayList<Map<String, Object>> arrList) {
		super(context, resource, arrList);
		this.context = context;
		this.itemList = arrList;
	}
    
	public int getCount() {
	  return itemList.size();
	}
	
	public Map<String, Object> getItem(int position) {
	  return itemList.get(position);
	}
	
	/**
	 * The item id is simply the position.
	 */
	public long getItemId(int i) {
	  return i;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The row resource's root must be a TextView for the cast below; the base adapter's text
		// is then overwritten with the info value.
		View row = super.getView(position, convertView, parent);

		// Each map must hold an Integer under "img"; a missing entry gives null, which fails when
		// unboxed for getDrawable.
		Integer imgResId = (Integer) itemList.get(position).get(IMGE_KEY);
		Drawable img=context.getResources().getDrawable(imgResId);
		TextView tv = (TextView) row;
	    if (img != null) {// setBounds() and setCompoundDrawables() not required
		    tv.setCompoundDrawablesWithIntrinsicBounds(img, null, null, null);
	    }
	    tv.setText((String)itemList.get(position).get(INFO_KEY));

	    return row;
	}
	
	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {
		// Drop-down rows get the same icon and text, so the open list matches the closed
		// selection.
		View row = super.getDropDownView(position, convertView, parent);
		Integer imgResId = (Integer) itemList.get(position).get(IMGE_KEY);
		Drawable img=context.getResources().getDrawable(imgResId);
		TextView tv = (TextView) row;
	    if (img != null) {// setBounds() and setCompoundDrawables() not required
		    tv.setCompoundDrawablesWithIntrinsicBounds(img, null, null, null);
	    }
	    tv.setText((String)itemList.get(position).get(INFO_KEY));

	    return row;
	}
	
}
