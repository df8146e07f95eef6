/*
 * Shows two tabs of stored history, one for saved texts and one for calculation records, both
 * loaded through DbOperate and drawn by the two inner BaseAdapter subclasses. onCreate applies the
 * display preferences, builds the tabs, loads both lists and computes an authorized flag from
 * three preferences. That flag decides whether editing, export, import and text-file export are
 * allowed, and onCreate then wires every button and list listener. Two int fields hold the
 * selected row of each tab: the item-click listeners write them, and the read, delete and modify
 * buttons and onActivityResult read them. A chosen text goes back to the caller as result code 60
 * with the extra "history_text", and edits go through ModifyTextActivity with request 65, accepted
 * only when it returns 70.
 */
package velvazo.helloworld;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.TabActivity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.content.res.Resources.NotFoundException;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TabHost;
import android.widget.TabHost.OnTabChangeListener;
import android.widget.TabWidget;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

/**
 * Extends TabActivity so that getTabHost supplies the host whose content view receives the
 * inflated history layout; the two tab pages are views of that one layout, looked up by id.
 */
public class LookupTextHistoryActivity extends TabActivity {
	// 定义各个组件
	EditText savedText;
	ListView listView;
	ListView listView2;
	TextView calcRecordHistoryHintTextView;
	LinearLayout calcRecordHistoryTextviewLayout;
	
	TextView hintTextView;
	Button buttonTextRead;
	Button buttonDelete;
	Button buttonModify;
	Button buttonBackup;
	Button buttonCalcRecorrdRead;
	Button buttonClearAll;
	Button buttonCalcRecordExportToSdCard;


	/**
	 * Index of the chosen row in the text tab. As an int field it starts at 0, so read, modify and
	 * delete act on the first record before any row is tapped; listView's item click sets it and
	 * the delete handler pulls it back into range.
	 */
	int textHistoryListviewChoosedPosition;
	/**
	 * Index of the chosen row in the calculation tab, also 0 until listView2's item click sets it;
	 * only the calc read button uses it.
	 */
	int calcHistoryListviewChoosedPosition;

	/**
	 * Private preference file "mySharedPreferences", opened together with its editor in onCreate
	 * after the views are found.
	 */
	SharedPreferences mySharedPreferences;
	SharedPreferences defaultSharedPreferences;
	SharedPreferences.Editor mySharedPreferencesEditor;
	SharedPreferences.Editor defaultSharedPreferencesEditor;
	/**
	 * Current text records from DbOperate.getTexts; it is reassigned after delete, import, export
	 * and edit, so lookups by the selected index use the latest database order.
	 */
	List<XmlText> myTextList;
	List<XmlCalcRecord> myCalcRecordList;
	/**
	 * Set in init; onCreate also declares its own final local res, which the anonymous listeners
	 * created there capture instead of this field.
	 */
	Resources res;
// 当前Activity被第一次创建时，系统会调用它
@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Each display preference is read as a boolean that defaults to false when it has never
		// been set.
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this);

		boolean isPortraitModeCheckBox = settings.getBoolean("portrait_mode_check_box", false);
		if (isPortraitModeCheckBox) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT); // 让屏幕竖向激活
		}
		
		//设置是否全屏
		boolean isFullScreenCheckBox = settings.getBoolean("full_screen_check_box", false);
		// Each branch either sets or clears both FLAG_FULLSCREEN and FLAG_LAYOUT_NO_LIMITS, so
		// switching the preference off removes both flags from the window again.
		if (isFullScreenCheckBox) {

			WindowManager.LayoutParams params = getWindow().getAttributes();
			params.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
			getWindow().setAttributes(params);
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
		} else {

			WindowManager.LayoutParams attrs = getWindow().getAttributes();
			attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
			getWindow().setAttributes(attrs);
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
		}
		
		//是否常亮
		boolean isKeepScreenOnCheckBox = settings.getBoolean("keep_screen_on_check_box", false);
		if (isKeepScreenOnCheckBox) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON); // 设置屏幕常亮
		}
		
		TabHost tabHost = getTabHost(); // 获取tabHost
		// Inflates the whole history layout straight into the tab content view (attachToRoot
		// true), so both relative layouts named in setContent below already exist when the tabs
		// are added.
		LayoutInflater.from(this).inflate(R.layout.lookup_text_history, tabHost.getTabContentView(), true);

		// Resources object
		final Resources res = getResources();
		tabHost.addTab(tabHost.newTabSpec("tab1").setIndicator(res.getString(R.string.saved_history)).setContent(R.id.text_history_relativeLayout));
		tabHost.addTab(tabHost.newTabSpec("tab2").setIndicator(res.getString(R.string.calc_history)).setContent(R.id.calc_record_history_relativeLayout));
		
		// set tab'size
		TabWidget tabWidget = tabHost.getTabWidget();
		for (int i = 0; i < tabWidget.getChildCount(); i++) { 
			// Each tab is 14 percent of the shorter screen side in pixels; for a 720 by 1280
			// screen, 720 × 0.14 = 100.8, which the int cast truncates to 100.
			tabWidget.getChildAt(i).getLayoutParams().height = (int) (getZoomFactor() * 0.14);

			TextView tv = (TextView) getTabWidget().getChildAt(i).findViewById(android.R.id.title); // 标签标题
			tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP,20);
			// Right after the tabs are added the current tab is 0, so the first tab starts blue
			// with white text and the second white with black text.
			if (tabHost.getCurrentTab() == i) { // selected
				tabWidget.getChildAt(i).setBackgroundColor(res.getColor(R.color.blue)); // selected back ground color
				tv.setTextColor(res.getColor(R.color.white));
			} else { // unselected
				tabWidget.getChildAt(i).setBackgroundColor(res.getColor(R.color.white)); // unselected back ground color
				tv.setTextColor(res.getColor(R.color.black));
			}
		}
		
		// set tab' select listener
		tabHost.setOnTabChangedListener(new OnTabChangeListener() {
			// tabId 被选中的标签页的ID
			public void onTabChanged(String tabId) {
				for (int i = 0; i < getTabWidget().getChildCount(); i++) {
					View tabview = getTabWidget().getChildAt(i);
					TextView tv = (TextView) getTabWidget().getChildAt(i).findViewById(android.R.id.title); // 获取标签标题
					if (tabHost.getCurrentTab() == i) { // 被选中的标签列
						tabview.setBackgroundColor(res.getColor(R.color.blue));
						tv.setTextColor(res.getColor(R.color.white));
					} else { // 没有被选中的标签列
						tabview.setBackgroundColor(res.getColor(R.color.white));
						tv.setTextColor(res.getColor(R.color.black));
					}
				}
			}
		});

		// init must come first because it nulls the view fields, and findViews must follow the
		// inflate above because it looks the ids up in that inflated tree.
		init(); // 初始化Activity中的成员变量
		findViews(); // 查找页面中的组件
		
		defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
		defaultSharedPreferencesEditor = defaultSharedPreferences.edit();
		
		// 实例化sharedPreference和它的编辑器
		mySharedPreferences = getSharedPreferences("mySharedPreferences", Activity.MODE_PRIVATE);
		// 实例化sharedPreference的编辑器
		mySharedPreferencesEditor = mySharedPreferences.edit();
		
		// Font size is stored as a string and compared as one below, with "28" used when absent;
		// screen mode defaults to "normal".
		String fontSize = defaultSharedPreferences.getString("font_size", "28");
		String screenMode = defaultSharedPreferences.getString("screen_mode", "normal");
		boolean isDefaultTheme = defaultSharedPreferences.getBoolean("isDefaultTheme", false);
		
		// 获取屏幕信息类
		DisplayMetrics display = new DisplayMetrics();
        // 获取windowManager
        WindowManager windowManager = getWindowManager();
        windowManager.getDefaultDisplay().getMetrics(display);
        getResources().getConfiguration();
        
		//获取文本数据库中所有数据
		myTextList = DbOperate.getTexts();
				
		//获取计算记录数据库中所有数据
		myCalcRecordList = DbOperate.getCalcRecords();
		
		// The adapter keeps this list reference, so later reloads build a new adapter around the
		// new list instead of changing this one.
		MyListviewAdapter myListviewAdapter = new MyListviewAdapter(myTextList);
		listView.setAdapter(myListviewAdapter);
		listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);

		//只有屏幕模式为横屏、字号为24且使用默认主题时才有权限
		final boolean authorized;
		// All three conditions must hold at once. With the defaults ("normal", "28", false) the
		// flag is false; only "landscape", "24" and true give true. The flag is final and captured
		// by every listener below, so it stays fixed until the activity is recreated.
		if (screenMode.equals("landscape") && fontSize.equals("24") && isDefaultTheme == true) {
			authorized = true; // 有权限
		} else {
			authorized = false; // 没有权限
		}
		
		// Under the default theme the calculation-record text layout is disabled, independent of
		// the authorized flag.
		if (isDefaultTheme == true) {
			calcRecordHistoryTextviewLayout.setEnabled(false);
		}

		// 如果有文本记录
		if (myTextList != null && myTextList.size() > 0) {
			savedText.setText(myTextList.get(0).getSavedText());
			buttonTextRead.setEnabled(true);
			if (authorized == true) {
				buttonModify.setEnabled(true);
			} else {
				buttonModify.setEnabled(false);
			}
			
			buttonDelete.setEnabled(true);
			
			// Reads the modified time from a fresh DbOperate.getTexts call; the label prefix is
			// added only when a time exists, otherwise the hint is blank.
			String modifiedTimeStr = DbOperate.getTexts().get(0).getModifiedTime();
			if (modifiedTimeStr == null || modifiedTimeStr.equals("")) {
			modifiedTimeStr = "";
			} else {
				modifiedTimeStr = res.getString(R.string.modified_time_name) + modifiedTimeStr;
			}
			
			hintTextView.setText(modifiedTimeStr);

		} else { // 没有文本记录
			savedText.setText("");
			buttonTextRead.setEnabled(false);
			buttonModify.setEnabled(false);
			buttonDelete.setEnabled(false);
		}
        
		// 如果有计算记录
		if (DbOperate.getCalcRecordsCount() > 0) {

			buttonClearAll.setEnabled(true);
			buttonCalcRecordExportToSdCard.setEnabled(true);
		} else {
			buttonClearAll.setEnabled(false);
			buttonCalcRecordExportToSdCard.setEnabled(false);
		}

		// 点击了从数据库恢复按钮
		buttonTextRead.setOnClickListener(new OnClickListener() {
			// Sends the selected record's text back with result code 60 and closes this screen, so
			// the caller receives it in its onActivityResult.
			public void onClick(View view) {
				
				Intent intent = new Intent();
				intent.setClass(LookupTextHistoryActivity.this, HelloWorldActivity.class);
				
				intent.putExtra("history_text", myTextList.get(textHistoryListviewChoosedPosition).getSavedText());
				LookupTextHistoryActivity.this.setResult (60, intent);
				LookupTextHistoryActivity.this.finish();
			} // 点击了从数据库恢复按钮 end
		});
		

		// 点击了删除按钮
		buttonDelete.setOnClickListener(new OnClickListener() {
			public void onClick(View view) {
				// Deletion happens only after confirmation; the positive button deletes by the
				// selected index, reloads the list and installs a new adapter.
				AlertDialog.Builder builder = new AlertDialog.Builder(LookupTextHistoryActivity.this);
				builder.setMessage(getResources().getString(R.string.be_sure_to_delete_this_record))
						.setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {

								DbOperate.deleteTextByPosition(textHistoryListviewChoosedPosition);
								
								myTextList = DbOperate.getTexts();
								MyListviewAdapter myListviewAdapter = new MyListviewAdapter(myTextList);
								listView.setAdapter(myListviewAdapter);
								
								//如果选中位置超出了列表范围，则将其设为最后一项
								if (myTextList != null && myTextList.size() > 0 && textHistoryListviewChoosedPosition > (myTextList.size() - 1) ) {
									textHistoryListviewChoosedPosition = myTextList.size() - 1;
								}
								myListviewAdapter.update();
								
								// After a delete the edit pane and hint show record 0, whatever
								// index is now selected.
								if (myTextList != null && myTextList.size() > 0) {

									savedText.setText(myTextList.get(0).getSavedText());

									buttonTextRead.setEnabled(true);
									if (authorized == true) {
										buttonModify.setEnabled(true);
									} else {
										buttonModify.setEnabled(false);
									}
									
									buttonDelete.setEnabled(true);
									
									String modifiedTimeStr = myTextList.get(0).getModifiedTime();
									if (modifiedTimeStr == null || modifiedTimeStr.equals("")) {
									modifiedTimeStr = "";
									} else {
										modifiedTimeStr = res.getString(R.string.modified_time_name) + modifiedTimeStr;
									}
									hintTextView.setText(modifiedTimeStr);
								} else { // 如果数据库已经空了
									savedText.setText("");
									buttonTextRead.setEnabled(false);
									buttonModify.setEnabled(false);
									buttonDelete.setEnabled(false);
									hintTextView.setText("");
								}
								Toast.makeText(LookupTextHistoryActivity.this, getResources().getString(R.string.record_deleted), Toast.LENGTH_SHORT).show();
							}
						}).setNegativeButton(getResources().getString(R.string.cancel),
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int id) {
										dialog.cancel();
									}
								});
				builder.create().show(); // 显示对话框
			}
			
		});// 点击了删除按钮 end


		// 点击了修改按钮
		buttonModify.setOnClickListener(new OnClickListener() {
			public void onClick(View view) {

				try {
					// Loads the record at the selected index from the database; any exception
					// while building the intent or starting the activity is only printed, and
					// nothing opens.
					XmlText text = DbOperate.getTextByPosition(textHistoryListviewChoosedPosition);
					
					Intent intent = new Intent();
					// Passes position, title, createTime, modifyTime (an empty string when the
					// record has none), text and remark; request code 65 is the one
					// onActivityResult checks for.
					intent.putExtra("position", textHistoryListviewChoosedPosition);
					intent.putExtra("title", text.getName());
					intent.putExtra("createTime", text.getCreateTime());
					String modifyTime = text.getModifiedTime();
					if (modifyTime == null || modifyTime.equals("")) { //如果没有修改记录，则传空字符串
						modifyTime = "";
					}
					intent.putExtra("modifyTime", modifyTime);
					intent.putExtra("text", text.getSavedText());
					intent.putExtra("remark", text.getRemark());
					intent.setClass(LookupTextHistoryActivity.this, ModifyTextActivity.class);
					startActivityForResult(intent, 65);
				} catch (Exception e) {
					e.printStackTrace();
					
				}

			}
		}); // 点击了修改按钮 end

		// 点击了备份按钮
		buttonBackup.setOnClickListener(new OnClickListener() {
			public void onClick(View view) {
			
				AlertDialog.Builder builder = new AlertDialog.Builder(LookupTextHistoryActivity.this);
				// The menu items come from the backup_text_selection array and are handled by
				// index: 0 exports database texts, 1 imports texts.xml, 2 writes a .txt file, 3
				// browses the backup folder and 4 shows instructions.
				builder.setItems(res.getStringArray(R.array.backup_text_selection), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int choice) {
						// Storage state is sampled once, when a menu item is picked; the nested
						// confirm dialogs use this captured value rather than checking again.
						boolean sdCardExist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);

						if (choice == 0) { //如果点击备份数据到SD卡

							AlertDialog.Builder builder2 = new AlertDialog.Builder(LookupTextHistoryActivity.this);
							builder2.setMessage(getResources().getString(R.string.texts_export_to_sdcard_hint))
									.setPositiveButton(getResources().getString(R.string.export_name), new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog, int id) {
											// Export checks, in order, the authorized flag,
											// mounted storage and a non-empty reloaded list, and
											// each failure shows its own toast.
											if (authorized == true) {	
												if (sdCardExist) {
																									
													myTextList = DbOperate.getTexts();
													
													// 判断是否有数据可以导出
													if (myTextList != null && myTextList.size() > 0) {
													
														DbOperate.exportTextToSdCard();
													
														Toast.makeText(LookupTextHistoryActivity.this, res.getString(R.string.texts_export_success), Toast.LENGTH_SHORT).show();
													} else {
														Toast.makeText(LookupTextHistoryActivity.this, res.getString(R.string.no_text_not_export), Toast.LENGTH_SHORT).show();
													}

												} else {
													Toast.makeText(
															LookupTextHistoryActivity.this,
															res.getString(R.string.Please_put_sd_card_in),
															Toast.LENGTH_SHORT).show();
												}
											} else { //没有权限
												// When not authorized, the toast text is a string
												// resource passed through Common.newDecode2.
												Toast.makeText(
														LookupTextHistoryActivity.this,
														Common.newDecode2(res
																.getString(R.string.v_c226717eebf76f2a52c5988ee550f1a19b4b9890a727de26)),
														Toast.LENGTH_SHORT).show();
											}

										}
									})
									.setNegativeButton(getResources()
											.getString(R.string.cancel),
											new DialogInterface.OnClickListener() {
												public void onClick(
														DialogInterface dialog,
														int id) {
													dialog.cancel();
												}
											});
							builder2.create().show();
							
						} else if (choice == 1) { //如果点击从SD卡导入备份数据
							
							if (authorized == true) {
								if (sdCardExist) {

									// Import expects texts.xml in the backup folder under the
									// external storage root; returning here ends only this menu
									// callback, so no confirmation dialog appears.
									String pathName = Environment.getExternalStorageDirectory().getPath() + "/IdeaCalc-backup"; // SD卡备份目录
									final String fileName = "texts.xml";

									if (!new File(pathName + "/" + fileName).exists()) { //如果文件不存在
										Toast.makeText(
												LookupTextHistoryActivity.this,
												res.getString(R.string.text_xml_file_not_exist),
												Toast.LENGTH_SHORT).show();
										return;
									}
									// Asks for confirmation first; the negative button has an
									// empty handler and the dialog simply closes.
									new AlertDialog.Builder(LookupTextHistoryActivity.this)
									.setTitle(res.getString(R.string.hint))
											.setMessage(res.getString(R.string.texts_import_hint))
											.setNegativeButton(res.getString(R.string.cancel),
													new DialogInterface.OnClickListener() {
														public void onClick(DialogInterface dialog,int whichButton) {
														}
													})
											.setPositiveButton(res.getString(R.string.ok),
													new DialogInterface.OnClickListener() {
														public void onClick(DialogInterface dialog,int whichButton) {
																													
															String sdCardPath = Environment.getExternalStorageDirectory().getPath(); // SD卡路径
															getPackageName();

															String backupPath = sdCardPath + "/IdeaCalc-backup";

															// XmlOperate reads the records from the backup file
															// at this folder and file name.
															XmlOperate xmlOperate = new XmlOperate(backupPath, fileName);

															List<XmlText> texts = xmlOperate.getTexts();
															
															if (texts != null && texts.size() > 0) {
																String modifyTime = ""; 
																
																//将XML中的文本记录合并到数据库
																for (XmlText text: texts) {

																	System.out.println("text=" + text.getCreateTime());
																	
																	boolean isExist = false;
																	boolean isModified = false;
																	
																	// getTexts is called again for each XML record, so a
																	// record added earlier in the same import counts as
																	// existing when a later XML entry has the same
																	// creation time.
																	for (XmlText textTemp : DbOperate.getTexts()) {
																		
																		//如果在数据库中找到相同创建时间记录
																		if (text.getCreateTime().equals(textTemp.getCreateTime())) {
																			//XML创建时间和数据库中创建时间相同，而XML修改时间和数据库修改时间不相同，则说明XML文件中该记录已修改，应修改数据库数据
																			if (!text.getModifiedTime().equals(textTemp.getModifiedTime())) {
																				isExist = true;
																				isModified = true;
																			} else {
																				isExist = true;
																			}
																		}
																	}
																	
																	//如果在数据库中找到相同，而且更新时间相同，说明没有更改，则不进行操作
																	if (isExist == true && isModified == true) { //如果已修改记录，则修改数据库
																		// The creation time goes in both of the first two
																		// arguments, with the XML record's modified time,
																		// name, text and remark after them.
																		DbOperate.modifyText(text.getCreateTime(), text.getCreateTime(), text.getModifiedTime(), text.getName(), text.getSavedText(), text.getRemark());
																	}
																	
																	//如果新增
																	if (isExist == false) {
																		
																		DbOperate.addText(text.getCreateTime(), text.getModifiedTime(), text.getName(), text.getSavedText(), text.getRemark());
																	}
																	

																	// The hint is refreshed from database record 0 after
																	// every merged record, so it ends up showing record
																	// 0's modified time once the loop finishes.
																	myTextList = DbOperate.getTexts();
																	modifyTime = myTextList.get(0).getModifiedTime();
																	if (modifyTime == null || modifyTime.equals("")) {
																		modifyTime = "";
																	} else {
																		modifyTime = res.getString(R.string.modified_time_name) + modifyTime;
																	}
																	hintTextView.setText(modifyTime);


																}

																// After the merge the list is reloaded, a new
																// adapter is installed, and the pane and buttons are
																// set from record 0 the same way as at startup.
																myTextList = DbOperate.getTexts();
																MyListviewAdapter myListviewAdapter = new MyListviewAdapter(myTextList);
																listView.setAdapter(myListviewAdapter);
																if (myTextList != null && myTextList.size() > 0) {

																	savedText.setText(myTextList.get(0).getSavedText());

																	buttonTextRead.setEnabled(true);
																	if (authorized == true) {
																		buttonModify.setEnabled(true);
																	} else {
																		buttonModify.setEnabled(false);
																	}
																	
																	buttonDelete.setEnabled(true);
																	
																	
																} else { // 如果数据库已经空了
																	savedText.setText("");
																	buttonTextRead.setEnabled(false);
																	buttonModify.setEnabled(false);
																	buttonDelete.setEnabled(false);
																}
																
																Toast.makeText(LookupTextHistoryActivity.this, res.getString(R.string.texts_import_success), Toast.LENGTH_SHORT).show();
															} else { // 如果xml文件文本记录为空
																Toast.makeText(LookupTextHistoryActivity.this, res.getString(R.string.xml_empty), Toast.LENGTH_SHORT).show();
															}
														}
													}).show();
								} else {
									Toast.makeText(
											LookupTextHistoryActivity.this,
											res.getString(R.string.Please_put_sd_card_in),
											Toast.LENGTH_SHORT).show();
								}
							} else { //没有权限
								Toast.makeText(
										LookupTextHistoryActivity.this,
										Common.newDecode2(res
												.getString(R.string.v_c226717eebf76f2a52c5988ee550f1a19b4b9890a727de26)),
										Toast.LENGTH_SHORT).show();
							}		
						} else if (choice == 2) {// 如果点击导出文本到文本文件
							
							// Text-file export checks the authorized flag, then the in-memory
							// myTextList (not reloaded here), then the storage state captured when
							// the menu item was picked.
							if (authorized == true) {
								if (myTextList != null && myTextList.size() > 0) {

									if (sdCardExist) {
										// 备份目录
										String rootPath = Environment.getExternalStorageDirectory().getPath() + "/IdeaCalc-backup";
										// The file is named after the current time in
										// Constant.standardDateFormat with every colon removed, so
										// a time part 12:30:05 becomes 123005; the success toast
										// shows timeStr with its colons.
										String timeStr = Constant.standardDateFormat.format(new Date());
										String fileName = timeStr + ".txt";

										fileName = fileName.replace(":", "");
										String fileContent = "";
										File file = new File(rootPath + "/" + fileName);
										// Each record becomes a name line, a saved-time line, a
										// modified-time line, the body and a blank line, with the
										// labels taken from string resources.
										for (XmlText text : myTextList) {											
											fileContent += res.getString(R.string.label_name) + text.getName() + "\n";
											fileContent += res.getString(R.string.saved_time_name) + text.getCreateTime() + "\n";
											fileContent += res.getString(R.string.modified_time_name) + text.getModifiedTime() + "\n";
											fileContent += text.getSavedText() + "\n\n";											
										}
										try {
											// 创建文件夹
											File file2 = new File(rootPath);
											// mkdir creates only the last directory of the path.
											if (!file2.exists()) {
												file2.mkdir();
											}
											// 如果文件不存在则创建该文件
											if (!file.exists()) {
												FileWriter fileWriter = new FileWriter(file);
												BufferedWriter bufferedWriter = new BufferedWriter(fileWriter);
												try {
													bufferedWriter.write(fileContent);
													bufferedWriter.flush(); // 刷新缓冲的字符到物理介质
												} finally {
													bufferedWriter.close(); // 关文件

													fileWriter.close();
												}
												
												Toast.makeText(
														LookupTextHistoryActivity.this,
														String.format(res.getString(R.string.text_file_saved), timeStr), Toast.LENGTH_LONG).show();
											}
										} catch (Exception e) {
											e.printStackTrace();
											
											Toast.makeText(
													LookupTextHistoryActivity.this,
													res.getString(R.string.text_file_save_failed), Toast.LENGTH_LONG).show();
										}


									} else {
											
										Toast.makeText(
												LookupTextHistoryActivity.this,
												res.getString(R.string.Please_put_sd_card_in),
												Toast.LENGTH_SHORT).show();
									}
									
								} else {
									Toast.makeText(
											LookupTextHistoryActivity.this,
											res.getString(R.string.record_empty),
											Toast.LENGTH_SHORT).show();
								}
							} else { //没有权限
								Toast.makeText(
										LookupTextHistoryActivity.this,
										Common.newDecode2(res
												.getString(R.string.v_c226717eebf76f2a52c5988ee550f1a19b4b9890a727de26)),
										Toast.LENGTH_SHORT).show();
							}
							
						} else if (choice == 3) { // 如果点击打开文本文件

							// Choice 3 lists the backup folder whatever the authorized flag is,
							// and needs only mounted storage.
							if (sdCardExist == false) {
								
								Toast.makeText(
										LookupTextHistoryActivity.this,
										res.getString(R.string.Please_put_sd_card_in),
										Toast.LENGTH_SHORT).show();
								return;
							} else {
								try {
									AlertDialog.Builder builder2 = new AlertDialog.Builder(LookupTextHistoryActivity.this); // 创建一个AlertDialog.Builder类型的对象

									// 查看文件前先判断文本文件是否存在，如果不存在则提示没有文本文件
									int i = 0;
									
									String rootPath = Environment.getExternalStorageDirectory().getPath() + "/IdeaCalc-backup"; // 备份目录

									final File[] files;

									File file = new File(rootPath);

									// listFiles returns null when the folder is missing or
									// unreadable, and that case shows the same "no files" toast as
									// an empty folder.
									files = file.listFiles(); // 列出所有文件或文件夹

									if (files != null && files.length > 0) { // 列出了文件

										// 排序，文件夹在前，文件名倒序
										Arrays.sort(files, new Comparator<File>() {
											@Override
											public int compare(File file1, File file2) {
												if (file1.isDirectory() && file2.isFile())
													return -1;
												if (file1.isFile()
														&& file2.isDirectory())
													return 1;
												return file2.getName().compareTo(file1.getName());
											}
										});

										// The names array is in the same order as files, so the
										// clicked index whichFile selects the matching File.
										final CharSequence[] arrayFiles = new CharSequence[files.length];

										for (i = 0; i < files.length; i++) {
											arrayFiles[i] = files[i].getName();
										}

										builder2.setItems(arrayFiles,
												new DialogInterface.OnClickListener() {
													public void onClick(DialogInterface dialog, int whichFile) {

														AlertDialog.Builder builder = new AlertDialog.Builder(LookupTextHistoryActivity.this); // 创建一个AlertDialog.Builder类型的对象
														DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
															// The second menu comes from
															// operate_textfile_selection: item 0 opens the file
															// as text/plain through ACTION_VIEW in a new task,
															// and item 1 deletes it. The delete result is not
															// checked before the toast, and files is not
															// re-listed until choice 3 is picked again.
															public void onClick(DialogInterface dialog, int whichOperate) { // 定义一个onClick方法

																// 点击了清单里的第1项则打开文件
																if (whichOperate == 0) {
																	Intent text = new Intent(Intent.ACTION_VIEW); // 创建一个VIEW的intent

																	text.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
																	text.setDataAndType(Uri.fromFile(files[whichFile]), "text/plain");

																	LookupTextHistoryActivity.this.startActivity(text); // 启动Activity

																}

																else if (whichOperate == 1) { // 点击了清单里的第2项则删除文件	
																	
																	files[whichFile].delete();
																	Toast.makeText(
																			LookupTextHistoryActivity.this,
																			res.getString(R.string.file_deleted),
																			Toast.LENGTH_SHORT).show();

																}

															}
														};

														builder.setItems(res
																.getStringArray(R.array.operate_textfile_selection),
																listener); // 将builder对象的item属性值设置为操作选项数组
														builder.show(); // 显示对话框

													}
												});

										builder2.show(); // 显示出对话框
									} else { // 如果没文本文件
																						
										Toast.makeText(
												LookupTextHistoryActivity.this,
												res.getString(R.string.no_files_in_directory),
												Toast.LENGTH_SHORT).show();
									}

								} catch (NotFoundException e) {
									e.printStackTrace();
								}

							}

						} else if (choice == 4) {//如果点击备份功能使用说明
							// Shows the backup instructions with a single acknowledge button whose
							// handler is empty.
							new AlertDialog.Builder(
									LookupTextHistoryActivity.this)
									.setTitle(res.getString(R.string.hint))
									.setMessage(res.getString(R.string.text_backup_instruction))
											.setPositiveButton(
													res.getString(R.string.yes_i_know),
													new DialogInterface.OnClickListener() {
														public void onClick(DialogInterface dialog,
																int whichButton) {
														}
													}).show();
						}

					}// public void onClick(DialogInterface dialog, int choice)
						// end

				});

				builder.show(); // 显示对话框

			}
		}); // 点击了备份按钮 end
		
		

		// 数据库恢复 button Listener
		buttonCalcRecorrdRead.setOnClickListener(new OnClickListener() {
			public void onClick(View view) {

				// Reading a calculation record happens only when the database holds some; it
				// returns the selected record's text with the same result code 60 used for texts.
				if (DbOperate.getCalcRecordsCount() > 0) {
					
					Intent intent = new Intent();
					intent.setClass(LookupTextHistoryActivity.this, HelloWorldActivity.class);
					
					intent.putExtra("history_text", myCalcRecordList.get(calcHistoryListviewChoosedPosition).getSavedText());
					LookupTextHistoryActivity.this.setResult (60, intent);
					LookupTextHistoryActivity.this.finish();
				}
			} // 点击了 数据库恢复 按钮 end
		});

		// 点击了清空按钮
		buttonClearAll.setOnClickListener(new OnClickListener() {
			public void onClick(View view) {
				// The count is checked before the dialog is shown and again when deletion is
				// confirmed.
				if (DbOperate.getCalcRecordsCount() > 0) { // 如果计算記錄數據庫中记录数大于0
					AlertDialog.Builder builder = new AlertDialog.Builder(LookupTextHistoryActivity.this);
					builder.setMessage(getResources().getString(R.string.be_sure_to_delete_all_records))
							.setPositiveButton(getResources().getString(R.string.ok),
									new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog, int id) {
											try {	
												if (DbOperate.getCalcRecordsCount() > 0) {
													
													// Deletes all records, then reloads and rebinds
													// listView2 and disables clear and export. The catch
													// block is empty, so any failure leaves the screen
													// unchanged and shows nothing.
													DbOperate.deleteAllCalcRecords();

													myCalcRecordList = DbOperate.getCalcRecords();
													MyListviewAdapter2 myListviewAdapter = new MyListviewAdapter2(
															myCalcRecordList);
													listView2.setAdapter(myListviewAdapter);
													myListviewAdapter.update();

													buttonClearAll.setEnabled(false);
													
													buttonCalcRecordExportToSdCard.setEnabled(false);
											
												}
											} catch (Exception e) {
											}
										} // public void onClick(DialogInterface
											// dialog, int id) end
									})
							.setNegativeButton(
									getResources().getString(
											R.string.cancel),
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog,
												int id) {
											// 用户取消退出动作
											dialog.cancel();
										}
									});
					builder.create().show(); // 显示警告窗口
				}
			} // 点击了清空按钮 end
		});

		// 如果点击导出计算记录到SD卡
		buttonCalcRecordExportToSdCard.setOnClickListener(
						new OnClickListener() {
							public void onClick(View view) {
								// As in the backup menu, the storage state is captured at button
								// click and used later inside the confirm dialog.
								boolean sdCardExist = Environment
										.getExternalStorageState().equals(
												Environment.MEDIA_MOUNTED);

								AlertDialog.Builder builder = new AlertDialog.Builder(
										LookupTextHistoryActivity.this);
								builder.setMessage(
										getResources()
												.getString(
														R.string.calc_record_export_to_sdcard_hint))
										.setPositiveButton(
												getResources()
														.getString(
																R.string.export_name),
												new DialogInterface.OnClickListener() {
													public void onClick(
															DialogInterface dialog,
															int id) {
														// The checks run in the same order as the text
														// export: the authorized flag, storage, then a
														// non-empty reloaded list. The success and empty
														// toasts reuse the text-export strings.
														if (authorized == true) {
															if (sdCardExist) {
													
																myCalcRecordList = DbOperate.getCalcRecords();
																
																if (myCalcRecordList != null && myCalcRecordList.size() > 0) {

																	DbOperate.exportCalcRecordToSdCard();

																	Toast.makeText(
																			LookupTextHistoryActivity.this,
																			res.getString(R.string.texts_export_success),
																			Toast.LENGTH_SHORT)
																			.show();

																} else {
																Toast.makeText(
																			LookupTextHistoryActivity.this,
																			res.getString(R.string.no_text_not_export),
																			Toast.LENGTH_SHORT)
																			.show();
																}
																
															} else {
																Toast.makeText(
																		LookupTextHistoryActivity.this,
																		res.getString(R.string.Please_put_sd_card_in),
																		Toast.LENGTH_SHORT)
																		.show();
															}
														} else { // 没有权限
															Toast.makeText(
																	LookupTextHistoryActivity.this,
																	Common.newDecode2(res
																			.getString(R.string.v_c226717eebf76f2a52c5988ee550f1a19b4b9890a727de26)),
																	Toast.LENGTH_SHORT)
																	.show();
														}

													}// public void
														// onClick(DialogInterface
														// dialog, int id) end
												})
										.setNegativeButton(
												getResources()
														.getString(
																R.string.cancel),
												new DialogInterface.OnClickListener() {
													public void onClick(
															DialogInterface dialog,
															int id) {
														dialog.cancel();
													}
												});
								builder.create().show(); // 显示对话框

							}
						}); // 点击了导出计算记录按钮 end
		
		
		// Stores the tapped position, then walks only the rows currently on screen
		// (parent.getChildCount) and checks the radio button of the tapped row only; getView in
		// the adapter restores the same state for rows drawn later.
		listView.setOnItemClickListener(new OnItemClickListener() {
			public void onItemClick(AdapterView parent, View view, int position, long id) {
				
				textHistoryListviewChoosedPosition = position;
				
				for (int j = 0; j < parent.getChildCount(); j++) {
					LinearLayout mylayout = (LinearLayout) parent
							.getChildAt(j);

					RadioButton radioButton= (RadioButton) mylayout
							.findViewById(R.id.text_history_listview_radiobutton);
					if (mylayout == view) {

						radioButton.setChecked(true);
						
						// The hint comes from a fresh database read at this position, while the
						// edit pane below is filled from the in-memory myTextList.
						String modifiedTimeStr = DbOperate.getTexts().get(position).getModifiedTime();
						if (modifiedTimeStr == null || modifiedTimeStr.equals("")) {
						modifiedTimeStr = "";
						} else {
							modifiedTimeStr = res.getString(R.string.modified_time_name) + modifiedTimeStr;
						}

						hintTextView.setText(modifiedTimeStr);
						
						
					} else {
						radioButton.setChecked(false);
					}
				}
					
				savedText.setText(myTextList.get(position).getSavedText());
				
			}// public void onItemClick(AdapterView parent, View view, int position, long id) end
		});// listView.setOnItemClickListener end

		// 显示计算记录数据
		myCalcRecordList = DbOperate.getCalcRecords();
		MyListviewAdapter2 myListviewAdapter2 = new MyListviewAdapter2(myCalcRecordList);
		listView2.setAdapter(myListviewAdapter2);
		listView2.setChoiceMode(ListView.CHOICE_MODE_SINGLE);

		// Highlights the tapped row light gray and paints every other on-screen row white; only
		// the stored index is used by the read button.
		listView2.setOnItemClickListener(new OnItemClickListener() {
			public void onItemClick(AdapterView parent, View view, int position, long id) {
				calcHistoryListviewChoosedPosition = position;

				for (int i = 0; i < parent.getChildCount(); i++) {
					LinearLayout mylayout = (LinearLayout) parent.getChildAt(i);

					LinearLayout itemLayout = (LinearLayout) mylayout.findViewById(R.id.calc_history_listview_LinearLayout);

					if (mylayout == view) {
						itemLayout.setBackgroundColor(Color.LTGRAY);
					} else {
						itemLayout.setBackgroundColor(Color.WHITE);
					}
				}

			}// public void onItemClick(AdapterView parent, View view, int
				// position, long id) end
		});
		// The hint above the calculation list is hidden only when the authorized flag is true.
		if (authorized == true) {
			calcRecordHistoryHintTextView.setVisibility(View.GONE);
		}
	}


	// 初始化类变量
	public void init() {
		
		// res must be set here before anything in this class reads the field, since the adapters'
		// getView uses it for colours.
		res = getResources(); // resource object to get frm resource
		 savedText = null;
		 listView = null;
		 listView2 = null;
		 hintTextView = null;
		 buttonTextRead = null;
		 buttonDelete = null;
		 buttonModify = null;
		 buttonBackup = null;
		 buttonCalcRecorrdRead = null;
		 buttonClearAll = null;
		 buttonCalcRecordExportToSdCard = null;
		 calcRecordHistoryHintTextView = null;
		 calcRecordHistoryTextviewLayout = null;
	}

	// 查找页面中的组件
	public void findViews() {
		// Every lookup depends on the layout already inflated into the tab content; calling this
		// earlier would leave these fields null.
		savedText =  (EditText) findViewById(R.id.text_history_edittext);
		listView =  (ListView) findViewById(R.id.text_history_listView);
		listView2 =  (ListView) findViewById(R.id.calc_history_listView);
		hintTextView =  (TextView) findViewById(R.id.text_history_hint);
		buttonTextRead =  (Button) findViewById(R.id.text_history_read);
		buttonDelete =  (Button) findViewById(R.id.text_history_delete);
		buttonModify =  (Button) findViewById(R.id.text_history_modify);
		buttonBackup =  (Button) findViewById(R.id.text_history_backup);
		buttonCalcRecorrdRead =  (Button) findViewById(R.id.calc_record_history_button_read);
		buttonClearAll =  (Button) findViewById(R.id.calc_record_history_button_clear_all);
		buttonCalcRecordExportToSdCard =  (Button) findViewById(R.id.calc_record_history_button_export_to_sd_card);
		calcRecordHistoryHintTextView =  (TextView) findViewById(R.id.calc_record_history_hint);
		calcRecordHistoryTextviewLayout =  (LinearLayout) findViewById(R.id.calc_record_history_textviewLayout);
	}

	// 初始化其它变量（基于代码添加的组件）
	public void initOther() {
	}// initOther() end

	// 给组件添加监听器
	public void setListeners() {
	}// setListeners() end
	
	// 处理ModifyTextActivity的回传信息
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);

		// Only request 65 coming back with result 70 is handled; any other request or result is
		// ignored.
		if (requestCode == 65 && resultCode == 70) {

			String modifiedTitle = intent.getStringExtra("title");//修改后的标题
			String modifyTime = intent.getStringExtra("modifyTime"); //修改日期
			String text = intent.getStringExtra("text"); //修改后的正文
			
			try {
				// Only title and text are compared with the in-memory record at the selected
				// index; when both match, a toast says nothing changed and the list is not
				// reloaded.
				String originalText = myTextList.get(textHistoryListviewChoosedPosition).getSavedText();
				String originalTitle = myTextList.get(textHistoryListviewChoosedPosition).getName();
				if (originalText.equals(text) && originalTitle.equals(modifiedTitle)) { //如果标题和正文都没有修改
					Toast.makeText(LookupTextHistoryActivity.this, getResources().getString(R.string.record_unmodified), Toast.LENGTH_SHORT).show();
				} else {
					// The list is reloaded from DbOperate, and the hint and edit pane show the
					// reloaded record at the selected index. The intent's title and text are used
					// only for the comparison above.
					myTextList = DbOperate.getTexts();
					MyListviewAdapter myListviewAdapter = new MyListviewAdapter(myTextList);
					listView.setAdapter(myListviewAdapter);
					myListviewAdapter.update();
					
					
					String modifiedTimeStr = myTextList.get(textHistoryListviewChoosedPosition).getModifiedTime();
					if (modifiedTimeStr == null || modifiedTimeStr.equals("")) {
						modifiedTimeStr = "";
					} else {
						modifiedTimeStr = res.getString(R.string.modified_time_name) + modifiedTimeStr;
					}

					hintTextView.setText(modifiedTimeStr);
					
					savedText.setText(myTextList.get(textHistoryListviewChoosedPosition).getSavedText());
						
					Toast.makeText(LookupTextHistoryActivity.this, getResources().getString(R.string.record_modified), Toast.LENGTH_SHORT).show();
				}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
		
}

	// 获取屏幕宽高中较短的长度，作为缩放参数
	public float getZoomFactor() {
	
		getResources().getConfiguration();
		// 得到分辨率信息
		DisplayMetrics dm = new DisplayMetrics();
		(this.getWindowManager().getDefaultDisplay()).getMetrics(dm);
		int width0 = dm.widthPixels;
		int height0 = dm.heightPixels;
		int minWidthOrHeight = Math.min(width0, height0);
		return minWidthOrHeight;
		
	}// public float getZoomFactor() end

	@Override
	public void onResume() {
		super.onResume();
	} // public void onResume() end

	@Override
	public void onPause() {
		super.onPause();
		
		
	}
	
	/** Listview的adapter */
	class MyListviewAdapter extends BaseAdapter {

		int selectedButtonId = -1;

		int selectPos = -1;

		/**
		 * The adapter reads only this list captured at construction; the activity's myTextList
		 * field with the same name is not consulted, which is why callers build a new adapter
		 * after each reload.
		 */
		List<XmlText> myTextList;

		public MyListviewAdapter(List<XmlText> myTextList) {
			this.myTextList = myTextList;
		}

		@Override
		public int getCount() {			
			// A null or empty list gives zero rows.
			if (myTextList != null && myTextList.size() > 0) {				
				return myTextList.size();
			} else {
				return 0;
			}

		}

		@Override
		public Object getItem(int position) {

			// Returns the position itself rather than a record; getItemId below does the same.
			return position;
		}

		@Override
		public long getItemId(int position) {

			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ListViewHolder1 holder;
			// A view is inflated and given a holder only when no recycled view is passed in;
			// recycled views reuse the holder stored in their tag.
			if (convertView == null) {	
				convertView = getLayoutInflater().inflate(R.layout.text_history_listview, parent, false);

				holder = new ListViewHolder1();
				holder.textView1 = (TextView) convertView.findViewById(R.id.text_history_listview_TextItem1);
				holder.textView2 = (TextView) convertView.findViewById(R.id.text_history_listview_TextItem2);
				holder.radioButton = (RadioButton) convertView.findViewById(R.id.text_history_listview_radiobutton);

				convertView.setTag(holder);

			} else {
				holder = (ListViewHolder1) convertView.getTag();

			}

			holder.textView1.setText(myTextList.get(position).getName());
			holder.textView2.setText(myTextList.get(position).getCreateTime());
			// The creation time is drawn black when the record has a non-empty modified time and
			// gray otherwise.
			if (myTextList.get(position).getModifiedTime() != null && !myTextList.get(position).getModifiedTime().equals("")) { //如果有修改记录，则将其字体设黑
				holder.textView2.setTextColor(res.getColor(R.color.black));
			} else {
				holder.textView2.setTextColor(res.getColor(R.color.gray));
			}
			
			// The radio state is set from the activity's selected index on every bind, so recycled
			// rows show the right selection after scrolling.
			if (position == textHistoryListviewChoosedPosition) {
				holder.radioButton.setChecked(true);
			} else {
				holder.radioButton.setChecked(false);
			}

			return convertView;
		}// public View getView() end
		
		public void update() {

		}// public void update() end

	}// class MyListviewAdapter extends BaseAdapter end

	/** Listview的holder */
	class ListViewHolder1 {
		/**
		 * Name text, creation-time text and selection radio of one text-history row.
		 */
		TextView textView1;
		TextView textView2;
		RadioButton radioButton;
	}
	
	/** 自定义的Listview的adapter */
	class MyListviewAdapter2 extends BaseAdapter {

		List<XmlCalcRecord> myCalcRecordList;
		/**
		 * Kept as an adapter field instead of a local; each getView call assigns it before use.
		 */
		ListViewHolder2 holder;

		public MyListviewAdapter2(List<XmlCalcRecord> myCalcRecordList) {
			this.myCalcRecordList = myCalcRecordList;
		}

		@Override
		public int getCount() {
			if (myCalcRecordList != null && myCalcRecordList.size() > 0) { // 如果數據記錄大于0
				return myCalcRecordList.size();
			} else {
				return 0;
			}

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
		public View getView(final int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(R.layout.calc_history_listview, parent, false);

				holder = new ListViewHolder2();
				holder.calcTextView1 = (TextView) convertView.findViewById(R.id.calc_history_listview_TextItem1);
				holder.calcTextView2 = (TextView) convertView.findViewById(R.id.calc_history_listview_TextItem2);
	
				
				convertView.setTag(holder);

			} else {
				holder = (ListViewHolder2) convertView.getTag();

			}

			// The first text view shows the saved calculation text and the second its creation
			// time.
			holder.calcTextView1.setText(myCalcRecordList.get(position).getSavedText());
			holder.calcTextView2.setText(myCalcRecordList.get(position).getCreateTime());
			return convertView;
		}// public View getView() end
		
		public void update() {
			
		}// public void update() end
		
	}// class MyListviewAdapter2 extends BaseAdapter end

	/** 自定义listView的holder*/
	class ListViewHolder2 {
		/**
		 * The two text views of one calculation-history row, filled by MyListviewAdapter2.getView.
		 */
		TextView calcTextView1;
		TextView calcTextView2;
		
	}
}
