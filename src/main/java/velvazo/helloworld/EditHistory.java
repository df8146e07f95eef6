/*
 * Holds one recorded edit step as plain mutable fields: a sequence number, an int action code, a
 * selection range, a deletion start position and a string. Each field has a getter and setter that
 * store values with no range or null checks.
 */
package velvazo.helloworld;

public class EditHistory {
	private int sequenceNo;
	private int action;
	private int selectionStart;
	private int selectionEnd;
	private int delStartPos;
	private String str;
	
	public int getDelStartPos() {
		return delStartPos;
	}
	public void setDelStartPos(int delStartPos) {
		this.delStartPos = delStartPos;
	}
	public int getAction() {
		return action;
	}
	public void setAction(int action) {
		this.action = action;
	}
	public int getSelectionEnd() {
		return selectionEnd;
	}
	public void setSelectionEnd(int selectionEnd) {
		this.selectionEnd = selectionEnd;
	}
	public int getSelectionStart() {
		return selectionStart;
	}
	public void setSelectionStart(int selectionStart) {
		this.selectionStart = selectionStart;
	}
	public String getStr() {
		return str;
	}
	public void setStr(String str) {
		this.str = str;
	}
	public int getSequenceNo() {
		return sequenceNo;
	}
	public void setSequenceNo(int sequenceNo) {
		this.sequenceNo = sequenceNo;
	}
}
