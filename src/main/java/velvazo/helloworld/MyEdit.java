/*
 * Holds an edit field's text, cursor position and text size in a serializable form by storing the
 * text as a plain String.
 */
package velvazo.helloworld;

import android.text.Editable;

import java.io.Serializable;

public class MyEdit implements Serializable{					//定义一个MyEdit类继承实现了序列化接口
	private static final long serialVersionUID = 843168812394531359L;
	
	private String editable; // Editable本身不能序列化，只保存其文字
	private int selectionStart;
	private float textSize;
	
	
	public Editable getEditable() {
		// Each call builds a new Editable from the stored string, so changing the result leaves
		// the saved text unchanged.
		return editable == null ? null : Editable.Factory.getInstance().newEditable(editable);
	}
	public void setEditable(Editable editable) {
		this.editable = editable == null ? null : editable.toString();
	}
	public int getSelectionStart() {
		return selectionStart;
	}
	public void setSelectionStart(int selectionStart) {
		this.selectionStart = selectionStart;
	}
	public float getTextSize() {
		return textSize;
	}
	public void setTextSize(float textSize) {
		this.textSize = textSize;
	} 
}
