/*
 * Copies a prebuilt SQLite database from the app's assets to a fixed path and opens it read-only.
 * createDataBase tests the path by trying to open it and copies the asset named dbName only if
 * that fails; openDataBase then sets myDataBase, which close shuts.
 */
package velvazo.helloworld;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.sql.SQLException;

public class DataBaseHelper extends SQLiteOpenHelper {
	/**
	 * Static, so each new instance replaces the asset name for every instance.
	 */
	private static String dbName;
	private String dbPath;
	private final Context myContext;
	private SQLiteDatabase myDataBase; 

	public DataBaseHelper(Context context,String DBname)  {
		super(context, DBname, null, 1);
		this.myContext = context;
		DataBaseHelper.dbName=DBname;
		// The target file path comes from HelloWorldActivity rather than from DBname.
		this.dbPath=HelloWorldActivity.innerStoragePrivateDatabasePath;
	}	

	public void createDataBase() {
		boolean dbExist = checkDataBase();
		if(!dbExist){
			//数据库不存在时从assets复制
			try {
				// Any copy failure is swallowed, so callers cannot tell whether the file was
				// written.
				copyDataBase();
			} catch (Exception e) {
			}
		}
	}

	private boolean checkDataBase() {
		SQLiteDatabase checkDB = null;
		try {
			checkDB = SQLiteDatabase.openDatabase(dbPath, null, SQLiteDatabase.OPEN_READONLY);
		}
		catch(Exception e){	
		}
		if(checkDB != null){
			checkDB.close();
		}
		// True only when a read-only open at dbPath succeeded.
		return checkDB != null ? true : false;
	}

	private void copyDataBase()  {
		FileOutputStream myOutput=null;
		InputStream myInput=null;
		try{
			myInput = myContext.getAssets().open(dbName);
			myOutput = new FileOutputStream(dbPath);
			byte[] buffer = new byte[1024];
			int length;
			// read returns -1 at the end of the asset, which ends the 1024-byte copy loop.
			while ((length = myInput.read(buffer))>0){
				myOutput.write(buffer, 0, length);
			}
			myOutput.flush();
		}
		catch (FileNotFoundException e){
			e.printStackTrace();
		}
		catch (IOException e){
			e.printStackTrace();
		}
		finally{
			if (myOutput != null){
				try {
					myOutput.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (myInput != null){
				try {
					myInput.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	public void openDataBase() throws SQLException {
		myDataBase = SQLiteDatabase.openDatabase(dbPath, null, SQLiteDatabase.OPEN_READONLY);	
	}

	@Override
	public synchronized void close() {
		if(myDataBase != null){
			myDataBase.close();
		}
		super.close();
	}

	/**
	 * The tables come from the copied asset, so nothing is created here.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {		
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {		
	}
}
