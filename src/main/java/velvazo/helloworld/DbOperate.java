/*
 * Static helpers that keep five SQLite tables in one database file whose path comes from
 * HelloWorldActivity: constants, user functions, saved texts, calculation records and a keyed
 * value table. Each database method opens the file afresh with openOrCreateDatabase and runs one
 * query or write. Exceptions are printed rather than thrown, so a failure shows up as an empty
 * list, a zero count, an empty string or no change. List readers return rows in a fixed order,
 * either id descending or create_time descending, and the ...ByPosition methods rebuild that same
 * order so a list index from a reader picks the same row; deleteCalcRecordByPosition counts from
 * the oldest instead. The export methods pass a reader's list to XmlOperate, which writes an XML
 * file into the backup folder.
 */
package velvazo.helloworld;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class DbOperate {

	/**
	 * Read from HelloWorldActivity's static field on every call rather than cached here, so every
	 * database method uses whatever path that field holds at the moment it runs.
	 */
	public static String getDbPath() {
		return HelloWorldActivity.innerStoragePrivateDatabasePath;
    }
    /**
     * Backup folder for the XML exports: a fixed subfolder name appended to the external storage
     * root path.
     */
    public static String getSdCardPath() {
    	return Environment.getExternalStorageDirectory().getPath()+"/IdeaCalc-backup";
    }
    
    /**
     * Reads every constants row, newest id first, as raw strings for XML export. Columns are read
     * by index, so this relies on columns 1 to 3 holding code, value and remark. On an exception
     * the rows gathered so far are returned.
     */
    public static List<XmlConstant> getXmlConstants(){
    	List<XmlConstant> constants = new ArrayList<XmlConstant>();
    	
    	Cursor cur = null;
    	try {
			String path = getDbPath();
			SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(path, null);
			
			cur = db.query("constants", null, null, null, null, null, "id desc");
			// moveToFirst returns false on an empty table, which leaves the list empty; otherwise
			// the loop runs getCount() times, advancing with moveToNext.
			if(cur.moveToFirst()){
				int rowCount = cur.getCount();
				for (int i = 0; i < rowCount; i++) {
					cur.getInt(0);
					String code = cur.getString(1);
					String value = cur.getString(2);
					String remark = cur.getString(3);
					constants.add(new XmlConstant(String.valueOf(code), value, remark));
					cur.moveToNext();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
    	// Closed after the try block, so the cursor is released whether or not reading failed.
    	if(cur!=null) {
    		cur.close();
    	}
    	
    	return constants;
    }
    /**
     * Reads the same rows in the same order as getXmlConstants, but prepares them for calculation:
     * the label joins code and remark with a full-width colon, and the value is parsed as a
     * double.
     */
    public static List<MyConstant> getConstants() {
    	List<MyConstant> constants = new ArrayList<MyConstant>();
    	
		try {
			String path = getDbPath();
			SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(path, null);
			Cursor cur = db.query("constants", null, null, null, null, null, "id desc");
			if(cur.moveToFirst()){
				int rowCount = cur.getCount();
				for (int i = 0; i < rowCount; i++) {
					String code = cur.getString(1);
					String value = cur.getString(2);
					String remark = cur.getString(3);
					// Double.valueOf throws on a non-numeric value; the catch prints the error and
					// the method returns only the constants read before that row. Example: code
					// "g", remark "gravity" and value "9.8" give the label "g： gravity" and the
					// number 9.8.
					constants.add(new MyConstant(code+"： "+remark, code, Double.valueOf(value), "", ""));
					cur.moveToNext();
				}
			}
			cur.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return constants;
    }
    /**
     * Writes the current constants table to constants.xml in the backup folder.
     */
    public static void exportConstantToSdCard(){
    	String sdCardPath = getSdCardPath();
    	System.out.println("SD卡目录为"+sdCardPath);
    	
    	new XmlOperate(sdCardPath,"constants.xml").saveConstants(getXmlConstants());
    }
    
    /**
     * Copies getConstants into an array in the same newest-first order. An empty or failed read
     * gives a zero-length array, never null.
     */
    public static MyConstant[] getConstantArray() {
    	MyConstant[] constants = new MyConstant[0];
    	
    	List<MyConstant> constantList = getConstants();
    	if(constantList!=null&&constantList.size()>0) {
			constants = new MyConstant[constantList.size()];
    		for(int i=0;i<constantList.size();i++) {
    			constants[i] = constantList.get(i);
    		}
    	}
    	
    	return constants;
    }
    
    /**
     * Reloads the full list on each call, so position must be a current index in getXmlConstants'
     * id-descending order. An out-of-range position throws IndexOutOfBoundsException to the
     * caller, because nothing here catches it.
     */
    public static XmlConstant getXmlConstantByPosition(int position) {
    	return getXmlConstants().get(position);
    }

    /**
     * Inserts a constant only if no row with the same code exists. A duplicate code is ignored
     * without any error, and the stored value is kept.
     */
    public static void addConstant(String code,String value,String remark) {

		try {
			String path = getDbPath();
			SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(path, null);
			
			String[] selectionArgs = new String[]{
					code 
			};
			Cursor cur = db.query("constants", null, "code=?", selectionArgs, null, null, "id desc");
			// only insert when the code does not exist yet
			if(cur.getCount()==0){
				ContentValues values = new ContentValues();
				values.put("code", code);
				values.put("value", value);
				values.put("remark", remark);
				db.insert("constants", null, values);
			}  
			cur.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
    
    
    }
    
    /**
     * Rewrites code, value and remark on every row whose code equals oldCode, which lets the code
     * itself be renamed. If no row matches, nothing changes.
     */
    public static void modifyConstant(String oldCode,String code,String value,String remark) {

		try {
			String path = getDbPath();
			SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(path, null);
			
			ContentValues values = new ContentValues();
			values.put("code", code);
			values.put("value", value);
			values.put("remark", remark);
			db.update("constants", values, "code = ?", new String[]{oldCode});
		} catch (Exception e) {
			e.printStackTrace();
		}
    }
    
    /**
     * Removes every row with the given code; an unknown code deletes nothing.
     */
    public static void deleteConstant(String code) {

		try {
			String path = getDbPath();
			SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(path, null);
			db.delete("constants", "code = ?", new String[]{code});
		} catch (Exception e) {
			e.printStackTrace();
		}
    }
    
    /**
     * Deletes the row shown at a list index. The query repeats getXmlConstants' id-descending
     * order, moveToFirst puts the cursor on index 0, and move(position) shifts it by position
     * rows. For example, ids 9, 7, 4 with position 1 select id 7. The id read from column 0 then
     * drives the delete. A position past the end leaves the cursor on no row, so getInt throws and
     * the catch prints the error without deleting anything.
     */
    public static void deleteConstantByPosition(int position) {
    	Cursor cur = null;
		try {
			String path = getDbPath();
			SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(path, null);
			cur = db.query("constants", null, null, null, null, null, "id desc");
			cur.moveToFirst();
			cur.move(position);
			
			int id = cur.getInt(0);
			db.delete("constants", "id=?", new String[]{String.valueOf(id)});
		} catch (Exception e) {
			e.printStackTrace();
		}
		if(cur!=null) {
			cur.close();
		}
    }
    
    /**
     * Reads the functions table newest id first, taking name, expression and remark from columns 1
     * to 3. The println calls only log database and cursor state to standard output.
     */
    public static List<DefinedFunction> getFunctions(){
    	List<DefinedFunction> functions = new ArrayList<DefinedFunction>();
    	
    	Cursor cur = null;
    	try {
			String path = getDbPath();
			SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(path, null);
			
			System.out.println("db="+db);
			System.out.println("db version="+db.getVersion());
			System.out.println("db isDatabaseIntegrityOk="+db.isDatabaseIntegrityOk());

			System.out.println("db path="+db.getPath());
			System.out.println("db readonly="+db.isReadOnly());
			System.out.println("db open="+db.isOpen());
			
			cur = db.query("functions", null, null, null, null, null, "id desc");
			System.out.println("cursor="+cur);
			// This logging call already moves the cursor to the first row; the condition below
			// moves it there again, so the loop still starts at the first row.
			System.out.println("游标到第一个："+cur.moveToFirst());
			if(cur.moveToFirst()){
				System.out.println("游标到第一个");
				int rowCount = cur.getCount();
				for (int i = 0; i < rowCount; i++) {
					String function = cur.getString(1);
					System.out.println("函数名："+function);
					String expression = cur.getString(2);
					String remark = cur.getString(3);
					functions.add(new DefinedFunction(function, expression, remark));
					cur.moveToNext();
				}
			}
			cur.close();
		} catch (Exception e) {
			System.out.println("cursor="+cur);
			e.printStackTrace();
		}
    	
    	return functions;
    }
    /**
     * Writes the current functions table to functions.xml in the backup folder.
     */
    public static void exportFunctionToSdCard(){
    	String sdCardPath = getSdCardPath();
    	System.out.println("SD卡目录为"+sdCardPath);
    	
    	new XmlOperate(sdCardPath,"functions.xml").saveFunctions(getFunctions());
    }
    
    /**
     * Follows the same position rule as getXmlConstantByPosition, applied to the id-descending
     * functions list.
     */
    public static DefinedFunction getFunctionByPosition(int position) {
    	return getFunctions().get(position);
    }

    /**
     * Inserts only when no row has this function name, so a name that already exists is left
     * unchanged here; modifyFunction is the way to change one.
     */
    public static void addFunction(String function,String expression,String remark) {

		try {
			String path = getDbPath();
			SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(path, null);
			
			String[] selectionArgs = new String[]{
					function 
			};
			Cursor cur = db.query("functions", null, "function=?", selectionArgs, null, null, "id desc");
			// only insert when the function does not exist yet
			if(cur.getCount()==0){
				ContentValues values = new ContentValues();
				values.put("function", function);
				values.put("expression", expression);
				values.put("remark", remark);
				db.insert("functions", null, values);
			}  
			cur.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
    
    
    }
    
    /**
     * Matches on oldFunction, so the function can be renamed while its expression and remark are
     * rewritten.
     */
    public static void modifyFunction(String oldFunction,String function,String expression,String remark) {

		try {
			String path = getDbPath();
			SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(path, null);
			
			ContentValues values = new ContentValues();
			values.put("function", function);
			values.put("expression", expression);
			values.put("remark", remark);
			db.update("functions", values, "function=?", new String[]{oldFunction});
		} catch (Exception e) {
			e.printStackTrace();
		}
    }
    
    public static void deleteFunction(String function) {

		try {
			String path = getDbPath();
			SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(path, null);
			db.delete("functions", "function=?", new String[]{function});
		} catch (Exception e) {
			e.printStackTrace();
		}
    }
    
    /**
     * Positional delete over functions in the same id-descending order as getFunctions, so a list
     * index maps to the same row.
     */
    public static void deleteFunctionByPosition(int position) {
    	Cursor cur = null;
		try {
			String path = getDbPath();
			SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(path, null);
			cur = db.query("functions", null, null, null, null, null, "id desc");
			cur.moveToFirst();
			cur.move(position);
			
			int id = cur.getInt(0);
			db.delete("functions", "id=?", new String[]{String.valueOf(id)});
		} catch (Exception e) {
			e.printStackTrace();
		}
		if(cur!=null) {
			cur.close();
		}
    }
	
    /**
     * Reads saved texts newest create_time first, with create time, modified time, name, text and
     * remark taken from columns 1 to 5.
     */
    public static List<XmlText> getTexts(){
    	List<XmlText> texts = new ArrayList<XmlText>();
    	
    	Cursor cur = null;
    	try {
			String path = getDbPath();
			SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(path, null);
			
			cur = db.query("texts", null, null, null, null, null, "create_time desc");
			if(cur.moveToFirst()){
				int rowCount = cur.getCount();
				for (int i = 0; i < rowCount; i++) {
					String createTime = cur.getString(1);
					String modifiedTime = cur.getString(2);
					String name = cur.getString(3);
					String savedText = cur.getString(4);
					String remark = cur.getString(5);
					texts.add(new XmlText(createTime, modifiedTime, name, savedText, remark));
					cur.moveToNext();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
    	if(cur!=null) {
    		cur.close();
    	}
    	
    	return texts;
    }
    /**
     * Writes all saved texts to texts.xml in the backup folder.
     */
    public static void exportTextToSdCard(){
    	String sdCardPath = getSdCardPath();
    	
    	new XmlOperate(sdCardPath,"texts.xml").saveTexts(getTexts());
    }
    
    /**
     * Index into getTexts' create_time-descending list; an out-of-range position throws to the
     * caller.
     */
    public static XmlText getTextByPosition(int position) {
    	return getTexts().get(position);
    }

    /**
     * create_time serves as the text's key, so a second text with the same createTime is not
     * inserted. A null modifiedTime is stored as an empty string rather than null.
     */
    public static void addText(String createTime,String modifiedTime,String name,String savedText,String remark) {

		try {
			String path = getDbPath();
			SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(path, null);
			
			String[] selectionArgs = new String[]{
					createTime 
			};
			Cursor cur = db.query("texts", null, "create_time=?", selectionArgs, null, null, "id desc");
			// only insert when no text with this create time exists yet
			if(cur.getCount()==0){
				ContentValues values = new ContentValues();
				values.put("create_time", createTime);
				values.put("modified_time", modifiedTime==null?"":modifiedTime);
				values.put("name", name);
				values.put("saved_text", savedText);
				values.put("remark", remark);
				db.insert("texts", null, values);
			}  
			cur.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
    }
    
    /**
     * Finds the text by createTime and rewrites its modification time, name, body and remark.
     * create_time itself is left unchanged, so the key stays the same.
     */
    public static void modifyText(String createTime,String oldCreateTime,String modifiedTime,String name,String savedText,String remark) {

		try {
			String path = getDbPath();
			SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(path, null);
			
			ContentValues values = new ContentValues();
			values.put("modified_time", modifiedTime);
			values.put("name", name);
			values.put("saved_text", savedText);
			values.put("remark", remark);
			db.update("texts", values, "create_time=?", new String[]{createTime});
		} catch (Exception e) {
			e.printStackTrace();
		}
    }
    
    /**
     * Replaces the body of the text at a list index in getTexts' order and stamps modified_time
     * with the current time, formatted by Constant.standardDateFormat. The cursor is closed as
     * soon as the id is read, before the update runs.
     */
    public static void modifyTextByPosition(int position,String savedText) {

		try {
			String path = getDbPath();
			SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(path, null);
			
			Cursor cur = db.query("texts", null, null, null, null, null, "create_time desc");
			cur.moveToFirst();
			cur.move(position);
			
			int id = cur.getInt(0);
			cur.close();
			String modifiedTime = Constant.standardDateFormat.format(new Date());
			System.out.println("id="+id+"  修改时间："+modifiedTime);
			ContentValues values = new ContentValues();
			values.put("modified_time", modifiedTime);
			values.put("saved_text", savedText);
			db.update("texts", values, "id=?", new String[]{String.valueOf(id)});
		} catch (Exception e) {
			e.printStackTrace();
		}
    }
    
    /**
     * Works like modifyTextByPosition but also replaces the name of the row it finds.
     */
    public static void modifyTextAndNameByPosition(int position,String savedText,String name) {

		try {
			String path = getDbPath();
			SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(path, null);
			
			Cursor cur = db.query("texts", null, null, null, null, null, "create_time desc");
			cur.moveToFirst();
			cur.move(position);
			
			int id = cur.getInt(0);
			cur.close();
			String modifiedTime = Constant.standardDateFormat.format(new Date());
			System.out.println("id="+id+"  修改时间："+modifiedTime);
			ContentValues values = new ContentValues();
			values.put("name", name);
			values.put("modified_time", modifiedTime);
			values.put("saved_text", savedText);
			db.update("texts", values, "id=?", new String[]{String.valueOf(id)});
		} catch (Exception e) {
			e.printStackTrace();
		}
    }
    
    /**
     * Deletes every text whose create_time equals the argument.
     */
    public static void deleteText(String createTime) {

		try {
			String path = getDbPath();
			SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(path, null);
			db.delete("texts", "create_time=?", new String[]{createTime});
		} catch (Exception e) {
			e.printStackTrace();
		}
    }
    
    /**
     * Positional delete in create_time-descending order, so position 0 removes the newest text.
     */
    public static void deleteTextByPosition(int position) {
    	Cursor cur = null;
		try {
			String path = getDbPath();
			SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(path, null);
			cur = db.query("texts", null, null, null, null, null, "create_time desc");
			cur.moveToFirst();
			cur.move(position);
			
			int id = cur.getInt(0);
			db.delete("texts", "id=?", new String[]{String.valueOf(id)});
		} catch (Exception e) {
			e.printStackTrace();
		}
		if(cur!=null) {
			cur.close();
		}
    }
    
    /**
     * Reads calculation records newest create_time first, with create time, saved text and remark
     * taken from columns 1 to 3.
     */
    public static List<XmlCalcRecord> getCalcRecords(){
    	List<XmlCalcRecord> calcRecords = new ArrayList<XmlCalcRecord>();
    	
    	Cursor cur = null;
    	try {
			String path = getDbPath();
			SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(path, null);
			cur = db.query("calc_record", null, null, null, null, null, "create_time desc");
			if(cur.moveToFirst()){
				int rowCount = cur.getCount();
				for (int i = 0; i < rowCount; i++) {
					String createTime = cur.getString(1);
					String savedText = cur.getString(2);
					String remark = cur.getString(3);
					calcRecords.add(new XmlCalcRecord(createTime, savedText, remark));
					cur.moveToNext();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
    	if(cur!=null) {
    		cur.close();
    	}
    	
    	return calcRecords;
    }
    /**
     * Writes all calculation records to calc_record.xml in the backup folder.
     */
    public static void exportCalcRecordToSdCard(){
    	String sdCardPath = getSdCardPath();
    	
    	new XmlOperate(sdCardPath,"calc_record.xml").saveCalcRecord(getCalcRecords());
    }
    
    public static XmlCalcRecord getCalcRecordByPosition(int position) {
    	return getCalcRecords().get(position);
    }
	
    /**
     * Adds a record only if none with the same createTime exists, so repeated calls with the same
     * arguments store it once.
     */
    public static void addCalcRecord(String createTime,String savedText,String remark){
    
    	try {
			String path = getDbPath();
			SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(path, null);
			
			String[] selectionArgs = new String[]{
					createTime 
			};
			Cursor cur = db.query("calc_record", null, "create_time=?", selectionArgs, null, null, "id desc");
			// only insert when no record with this create time exists yet
			if(cur.getCount()==0){
				ContentValues values = new ContentValues();
				values.put("create_time", createTime);
				values.put("saved_text", savedText);
				values.put("remark", remark);
				db.insert("calc_record", null, values);
			}
			cur.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
    }
    
    /**
     * Adds a record and then drops the oldest one whenever the count goes above 20. Example: with
     * 20 stored, the insert makes 21, the count exceeds 20, and deleteCalcRecordByPosition(0)
     * removes the earliest create_time, leaving 20. The second addCalcRecord stores nothing if the
     * first insert is still present, because addCalcRecord skips an existing create_time. It
     * inserts again only when the pruning removed this same record.
     */
    public static void addCalcRecordByUnPaieduser(String createTime,String savedText,String remark) {

		try {
    		// 记录不能超过20条
    		addCalcRecord(createTime, savedText, remark);
    		long recordsNum = DatabaseUtils.longForQuery(SQLiteDatabase.openOrCreateDatabase(getDbPath(), null), "SELECT COUNT(*) FROM calc_record order by create_time desc", null);
    		if(recordsNum>20) {
    			deleteCalcRecordByPosition(0);
    		}
    		addCalcRecord(createTime, savedText, remark);
		} catch (Exception e) {
			e.printStackTrace();
		}
    }
    
    /**
     * Changes only the remark of records with this createTime; their create time and text stay as
     * they are.
     */
    public static void modifyCalcRecord(String createTime,String remark) {
    
    	try {
			String path = getDbPath();
			SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(path, null);
			
			ContentValues values = new ContentValues();
			values.put("remark", remark);
			db.update("calc_record", values, "create_time=?", new String[]{createTime});
		} catch (Exception e) {
			e.printStackTrace();
		}
    }
    
    /**
     * Sets the remark of the record at a list index in getCalcRecords' newest-first order; the id
     * is read and the cursor closed before the update.
     */
    public static void modifyCalcRecordByPosition(int position,String remark) {
    
    	try {
			String path = getDbPath();
			SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(path, null);
			
			Cursor cur = db.query("calc_record", null, null, null, null, null, "create_time desc");
			cur.moveToFirst();
			cur.move(position);
			int id = cur.getInt(0);
			cur.close();
			ContentValues values = new ContentValues();
			values.put("remark", remark);
			db.update("calc_record", values, "id=?", new String[]{String.valueOf(id)});
		} catch (Exception e) {
			e.printStackTrace();
		}
    }
    
    public static void deleteCalcRecord(String createTime) {

		try {
			String path = getDbPath();
			SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(path, null);
			db.delete("calc_record", "create_time=?", new String[]{createTime});
		} catch (Exception e) {
			e.printStackTrace();
		}
    }
    
    /**
     * Unlike the other calculation-record lookups, this one sorts ascending, so position 0 is the
     * earliest create_time. The pruning in addCalcRecordByUnPaieduser depends on this order.
     */
    public static void deleteCalcRecordByPosition(int position) {
    	Cursor cur = null;
		try {
			String path = getDbPath();
			SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(path, null);
			// oldest records first
			cur = db.query("calc_record", null, null, null, null, null, "create_time");
			cur.moveToFirst();
			cur.move(position);
			int id = cur.getInt(0);
			db.delete("calc_record", "id=?", new String[]{String.valueOf(id)});
		} catch (Exception e) {
			e.printStackTrace();
		}
		if(cur!=null) {
			cur.close();
		}
    }
    
    /**
     * Empties calc_record with one statement and leaves the other tables untouched.
     */
    public static void deleteAllCalcRecords() {
    
    	try {
			String path = getDbPath();
			SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(path, null);
			db.execSQL("delete from calc_record");
		} catch (Exception e) {
			e.printStackTrace();
		}
    }
    
    /**
     * Returns the number of rows in calc_record. The result is 0 when the table is empty or the
     * query fails, and the ORDER BY has no effect on the count.
     */
    public static long getCalcRecordsCount() {
    	long num = 0;
    	try {
			String path = getDbPath();
			SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(path, null);
			num = DatabaseUtils.longForQuery(db, "SELECT COUNT(*) FROM calc_record order by create_time desc", null);
		} catch (Exception e) {
			e.printStackTrace();
		}
    	
    	return num;
    }
	
    /**
     * Stores data under key in the keyed table. It inserts a new row when the key is absent and
     * otherwise overwrites the data column of the matching rows, so repeated calls for one key
     * update it rather than add rows.
     */
    public static void addOrUpdateKey(String key,String data){
    	try {
			String path = getDbPath();
			SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(path, null);
			
			Cursor cur = db.query("e82a5c3724b4cba8", null, "af03038aada9b8df486ac538f08c2a72=?", new String[]{key}, null, null, null);
			if(cur.getCount()==0){
				ContentValues values = new ContentValues();
				values.put("af03038aada9b8df486ac538f08c2a72", key);
				values.put("ec643ba3b1fbaf38371cc29f7e0b0f76", data);
				db.insert("e82a5c3724b4cba8", null, values);

				cur.close();
			}else {
				ContentValues values = new ContentValues();
				values.put("ec643ba3b1fbaf38371cc29f7e0b0f76",data);
				db.update("e82a5c3724b4cba8", values , "af03038aada9b8df486ac538f08c2a72=?",new String[] {key});
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
    }
    
    /**
     * Returns column 1 of the first row matching key. An absent key or any failure returns an
     * empty string, so a missing key looks the same as one stored with empty data.
     */
    public static String getKey(String key){
    	try {
			String path = getDbPath();
			SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(path, null);
			
			Cursor cur = db.query("e82a5c3724b4cba8", null, "af03038aada9b8df486ac538f08c2a72=?", new String[]{key}, null, null, null);
			if(cur.getCount()==0){
				cur.close();
				return "";
			}else {
				cur.moveToFirst();
				String data = cur.getString(1);
				cur.close();
				return data;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return "";
    }
    
}
