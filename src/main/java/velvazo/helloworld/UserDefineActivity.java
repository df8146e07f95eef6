/*
 * Shows the user-defined constants and functions in two tabs, each a single-choice list with add,
 * modify, delete, export, import and back buttons. onCreate applies the window preferences, then
 * runs initTab, init, findViews and setListeners in that order; onResume and
 * onConfigurationChanged repeat parts of that chain. Each list is rebuilt from DbOperate, and
 * rebuilding resets that list's selected position to 0. The selected positions are shared by the
 * item-click listeners, the adapter's getView and the modify and delete handlers, which pass the
 * index straight to DbOperate. buttonSetting enables buttons from the list sizes and three display
 * preferences.
 */
package velvazo.helloworld;

import android.app.AlertDialog;
import android.app.TabActivity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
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
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Extends the framework's TabActivity, so getTabHost and getTabWidget return the host declared in
 * the user_define layout.
 */
public class UserDefineActivity extends TabActivity{
    
    /**
     * Filled by findViews; the adapter's getView compares its parent against functionListView to
     * choose which selected position to read.
     */
    public ListView constantListView;
    public ListView functionListView;
    
    public Button constantAddButton;
    public Button constantModifyButton;
    public Button constantDeleteButton;
    public Button constantExportButton;
    public Button constantImportButton;
    public Button constantBackButton;
    public Button functionAddButton;
    public Button functionModifyButton;
    public Button functionDeleteButton;
    public Button functionExportButton;
    public Button functionImportButton;
    public Button functionBackButton;
    
    /**
     * Row index of the marked entry in each list, set by a tap and reset to 0 whenever that list
     * is rebuilt; modify and delete act on this index.
     */
    public int constantSelectedPosition;
    public int functionSelectedPosition;
    /**
     * Created in initTab and used only there to add the two tabs.
     */
    TabHost.TabSpec tab1;
    TabHost.TabSpec tab2;
    
    XmlOperate constantOperator;
    XmlOperate functionOperator;
    
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// All three display switches default to false when the preference has never been saved.
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
		//设置屏幕模式是竖屏
		boolean portrait_mode_check_box = sp.getBoolean("portrait_mode_check_box", false);
		// Orientation is only forced here, never cleared, so with the switch off the system
		// default applies.
		if(portrait_mode_check_box) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT); 
		}
		//设置全屏模式        
        boolean full_screen_check_box = sp.getBoolean("full_screen_check_box", false);
        // Fullscreen and layout-no-limits are set or cleared together, so the window follows the
        // preference in both directions.
        if(full_screen_check_box) {
        	//  注意要先获取屏幕的属性    然后调用setAttributes
    		WindowManager.LayoutParams params = getWindow().getAttributes();     
	         params.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;     
	         getWindow().setAttributes(params);     
	         getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);  
        } else {
        	WindowManager.LayoutParams params = getWindow().getAttributes();  
        	params.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);     
        	getWindow().setAttributes(params);     
        	getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }
        //设置屏幕为常亮模式
		boolean keep_screen_on_check_box = sp.getBoolean("keep_screen_on_check_box", false);
		// Keep-screen-on is only added, never cleared, when the switch is off.
		if(keep_screen_on_check_box) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		}
		// The layout must be set before initTab, because the tab contents are looked up by the
		// view ids user_define_tab1 and user_define_tab2.
		setContentView(R.layout.user_define);
		initTab();
		init();
		findViews();
		setListeners();
	}
	
	/**
	 * Builds the two tabs and sizes and colours their indicators; the same colouring runs once
	 * here for the starting tab and again in the change listener for every switch.
	 */
	public void initTab() {
		final TabHost tabHost = getTabHost();
		final Resources res = getResources();
		tab1 = tabHost.newTabSpec("tab1")
		   .setIndicator(res.getString(R.string.constant_name))
		   .setContent(R.id.user_define_tab1);
		tab2 = tabHost.newTabSpec("tab2")
		   .setIndicator(res.getString(R.string.function_name))
		   .setContent(R.id.user_define_tab2);
		
		tabHost.addTab(tab1);
		tabHost.addTab(tab2);
		TabWidget tabWidget =  tabHost.getTabWidget();
		System.out.println("tabWidget.getChildCount() = " + tabWidget.getChildCount());
		// Each indicator gets a height of 14% of the shorter screen side; for a 1080 by 1920
		// screen that is 1080 * 0.14 = 151.2, cast down to 151 pixels.
		for(int i=0; i<tabWidget.getChildCount(); i++) {
			// Changing the height through the existing layout params object takes effect at the
			// next layout pass, which has not happened yet at this point in onCreate.
			tabWidget.getChildAt(i).getLayoutParams().height = (int) (getZoomFactor() * 0.14);
			TextView tv = (TextView) getTabWidget().getChildAt(i).findViewById(android.R.id.title);
			tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 24);
			// Only the current tab is drawn blue with white text; the rest are white with black
			// text.
			if(tabHost.getCurrentTab() == i) {
				tabWidget.getChildAt(i).setBackgroundColor(res.getColor(R.color.blue)); // selected
				tv.setTextColor(res.getColor(R.color.white));
			} else {
				tabWidget.getChildAt(i).setBackgroundColor(res.getColor(R.color.white));
				tv.setTextColor(res.getColor(R.color.black));
			}
		}
		// Repaints every indicator on each change instead of just the two that changed, so the
		// result never depends on the previous tab.
		tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {

			@Override
			public void onTabChanged(String tabId) {
				for(int i=0; i<getTabWidget().getChildCount(); i++) {
					View view = getTabWidget().getChildAt(i);
					TextView tv = (TextView) getTabWidget().getChildAt(i).findViewById(android.R.id.title);
					if(tabHost.getCurrentTab() == i) {
						view.setBackgroundColor(res.getColor(R.color.blue)); // selected
						tv.setTextColor(res.getColor(R.color.white));
					} else {
						view.setBackgroundColor(res.getColor(R.color.white));
						tv.setTextColor(res.getColor(R.color.black));
					}
				}
			}
		});
	}
	
	/**
	 * Returns the shorter of the screen's pixel width and height; the name aside, it is a length
	 * in pixels, not a ratio, and the configuration it reads is not used.
	 */
	public float getZoomFactor() {
        Configuration config = getResources().getConfiguration();
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenWidth = dm.widthPixels;
        int screenHeight = dm.heightPixels;
        return (float) (Math.min(screenWidth, screenHeight)); 
    }
	
	/**
	 * Sets every view field to null before findViews assigns them again, as also happens when the
	 * configuration changes.
	 */
	public void init() {

		constantListView = null;
		functionListView = null;

		constantAddButton = null;
		constantModifyButton = null;
		constantDeleteButton = null;
		constantExportButton = null;
		constantImportButton = null;
		constantBackButton = null;
		functionAddButton = null;
		functionModifyButton = null;
		functionDeleteButton = null;
		functionExportButton = null;
		functionImportButton = null;
		functionBackButton = null;
	}
	
	/**
	 * The views must be found before the three calls at the end, since they dereference the list
	 * views and buttons.
	 */
	public void findViews() {
		constantListView = (ListView) findViewById(R.id.user_define_tab1_listView);
		functionListView = (ListView) findViewById(R.id.user_define_tab2_listView);
		constantAddButton = (Button) findViewById(R.id.user_define_constant_button_add);
		constantModifyButton = (Button) findViewById(R.id.user_define_constant_button_modify);
		constantDeleteButton = (Button) findViewById(R.id.user_define_constant_button_delete);
		constantExportButton = (Button) findViewById(R.id.user_define_constant_button_export);
		constantImportButton = (Button) findViewById(R.id.user_define_constant_button_import);
		constantBackButton = (Button) findViewById(R.id.user_define_constant_button_back);
		functionAddButton = (Button) findViewById(R.id.user_define_function_button_add);
		functionModifyButton = (Button) findViewById(R.id.user_define_function_button_modify);
		functionDeleteButton = (Button) findViewById(R.id.user_define_function_button_delete);
		functionExportButton = (Button) findViewById(R.id.user_define_function_button_export);
		functionImportButton = (Button) findViewById(R.id.user_define_function_button_import);
		functionBackButton = (Button) findViewById(R.id.user_define_function_button_back);
		
		// Filling both lists and then running buttonSetting leaves the buttons matching the data
		// already on first display.
		setConstantListView();
		setFunctionListView();
		buttonSetting();
	}
	
	/**
	 * Reads the constants from DbOperate and shows each as code, a colon and two spaces, then the
	 * value; any exception is printed and leaves the list as it was.
	 */
	public void setConstantListView() {
	
		try {
			List<MyConstant> list = DbOperate.getConstants();
			// Starts as an empty array so a null or empty result gives an empty adapter rather
			// than a null one.
			String[] rowTexts = new String[0];
			if(list != null && list.size() > 0) {
				rowTexts = new String[list.size()];
				for(int i=0; i < list.size(); i++) {
					// A constant with code g and value 9.8 becomes the row text "g:  9.8".
					rowTexts[i] = list.get(i).getCode() + ":  " + list.get(i).getValue();
					System.out.println("常量" + i + "=" + rowTexts[i]);
				}
			}
	
			// Each row map holds its text under the key textview, the key the adapter's getView
			// reads.
			ArrayList<HashMap<String, Object>> userDefine1Data = new ArrayList<HashMap<String, Object>>(); // 保存声明列表的项目
	        for (String rowText: rowTexts) {
	            HashMap<String, Object> item = new HashMap<String, Object>();
	            item.put("textview", rowText);
	            userDefine1Data.add(item);
	        }
	        // A new adapter on each call makes the list show the current database contents, in the
	        // order getConstants returned them.
	        constantListView.setAdapter(new SingleChoiceListViewAdapter(this, userDefine1Data));
	        // Reset together with the adapter, so after any rebuild the first row is marked and is
	        // the one modify and delete act on.
	        constantSelectedPosition = 0;
	        constantListView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
	        	@Override
	        	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
	        		// Each list's rows are checked from its own selected position, so a tap in one
	        		// list leaves the other's mark in place.
	        		singleChoiceListviewChoosedPosition = position;
	        		constantSelectedPosition = singleChoiceListviewChoosedPosition;
	        		// getChildCount covers only the rows currently on screen; rows scrolled out of
	        		// view get their mark from getView when they come back.
	        		for(int i=0; i<parent.getChildCount(); i++) {
	        			RelativeLayout ll = (RelativeLayout)parent.getChildAt(i);
	        			RadioButton radioButton= (RadioButton) ll.findViewById(R.id.single_choice_radio_btn);
	        			if(ll == v) {
	        				radioButton.setChecked(true);
	        			} else {
	        				radioButton.setChecked(false);
	        			}
	        		}
	        	}
	        });
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	/**
	 * Same steps as setConstantListView for the functions list, with rows shown as name, an equals
	 * sign and the expression.
	 */
	public void setFunctionListView() {
		
		try {
			List<DefinedFunction> list = DbOperate.getFunctions();
			String[] rowTexts = new String[0];
			
			if(list != null && list.size() > 0) {
				rowTexts = new String[list.size()];
				for(int i=0; i < list.size(); i++) {
					// A function named f with expression x*2 becomes the row text "f = x*2".
					rowTexts[i] = list.get(i).getFunctionName() + " = " + list.get(i).getExpression();
					System.out.println("函数" + i + "=" + rowTexts[i]);
				}
			}
	
			ArrayList<HashMap<String, Object>> userDefine2Data = new ArrayList<HashMap<String, Object>>(); // 保存声明列表的项目
	        for (String rowText: rowTexts) {
	            HashMap<String, Object> item = new HashMap<String, Object>();
	            item.put("textview", rowText);
	            userDefine2Data.add(item);
	        }
	        functionListView.setAdapter(new SingleChoiceListViewAdapter(this, userDefine2Data));
	        // Resetting to 0 matches the adapter, which marks the row whose index equals this
	        // field.
	        functionSelectedPosition = 0;
	        // Same click handling as the constants list, but records the tap in
	        // functionSelectedPosition.
	        functionListView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
	        	@Override
	        	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
	        		singleChoiceListviewChoosedPosition = position;
	        		functionSelectedPosition = singleChoiceListviewChoosedPosition;
	        		for(int i=0; i<parent.getChildCount(); i++) {
	        			RelativeLayout ll = (RelativeLayout)parent.getChildAt(i);
	        			RadioButton radioButton= (RadioButton) ll.findViewById(R.id.single_choice_radio_btn);
	        			if(ll == v) {
	        				radioButton.setChecked(true);
	        			} else {
	        				radioButton.setChecked(false);
	        			}
	        		}
	        	}
	        });
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Needs findViews to have run first; each button gets a new listener instance on every call.
	 */
	public void setListeners() {
		constantAddButton.setOnClickListener(new ConstantAddButtonListener());
		constantModifyButton.setOnClickListener(new ConstantModifyButtonListener());
		constantDeleteButton.setOnClickListener(new ConstantDeleteButtonListener());
		constantExportButton.setOnClickListener(new ConstantExportButtonListener());
		constantImportButton.setOnClickListener(new ConstantImportButtonListener());
		constantBackButton.setOnClickListener(new constantBackButtonListener());
		functionAddButton.setOnClickListener(new FunctionAddButtonListener());
		functionModifyButton.setOnClickListener(new FunctionModifyButtonListener());
		functionDeleteButton.setOnClickListener(new FunctionDeleteButtonListener());
		functionExportButton.setOnClickListener(new FunctionExportButtonListener());
		functionImportButton.setOnClickListener(new FunctionImportButtonListener());
		functionBackButton.setOnClickListener(new FunctionBackButtonListener());
	}
	
	/**
	 * Opens the constant editor for a new entry, unless the gate below shows a notice instead.
	 */
	class ConstantAddButtonListener implements OnClickListener {
		
		@Override
		public void onClick(View v) {
			// Uses the count of stored constants; with fewer than two the editor always opens.
			int constantsSize = DbOperate.getConstants().size();
			SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(UserDefineActivity.this);
			String fontSize = sp.getString("font_size", "28");
			String screenMode = sp.getString("screen_mode", "normal");
			boolean isDefaultTheme = sp.getBoolean("isDefaultTheme", false);
			
			// The notice shows when there are at least two constants and any one of these fails:
			// screen_mode is landscape, font_size is 24, isDefaultTheme is true. With the defaults
			// normal, 28 and false, a third constant is refused.
			if(constantsSize>=2 && (!screenMode.equals("landscape") || !fontSize.equals("24") || !isDefaultTheme)) {
				Resources res = getResources();
				new AlertDialog.Builder(UserDefineActivity.this)
  				.setTitle(res.getString(R.string.hint))
  				.setMessage(Common.newDecode2(res.getString(R.string.v_eeec8a6902e6be16ea5a45880fa8195761ded0419fa64d20221fa44a21b5765a)))
				.setPositiveButton(res.getString(R.string.yes_i_know), new DialogInterface.OnClickListener(){  
					@Override
				public void onClick(DialogInterface dialog, int which) {
					 
				}}).show();
			} else {
				// The extra isAddOrModify true marks a new entry; the name, value and description
				// start empty.
				Intent intent = new Intent();
	    		intent.putExtra("isAddOrModify", true);
				intent.putExtra("constantName", "");
				intent.putExtra("value", "");
				intent.putExtra("description", "");
				intent.setClass(UserDefineActivity.this,AddConstantActivity.class);
				// Request code 50 is for adding a constant; 51 to 53 are used below for adding a
				// function and modifying either kind.
				startActivityForResult(intent,50);
			}
			
		}
	}
	
	/**
	 * Opens the constant editor filled with the constant at the selected row, with isAddOrModify
	 * false.
	 */
	class ConstantModifyButtonListener implements OnClickListener {
		
		@Override
		public void onClick(View v) {
			// The row index is passed as it stands; it is only valid while the list rows match
			// DbOperate's order, which each rebuild restores.
			XmlConstant xmlConstant = DbOperate.getXmlConstantByPosition(constantSelectedPosition);
			Intent intent = new Intent();
			intent.putExtra("isAddOrModify", false);
			intent.putExtra("constantName", xmlConstant.getCode());
			intent.putExtra("constantValue", xmlConstant.getValue());
			intent.putExtra("constantRemark", xmlConstant.getRemark());
			intent.setClass(UserDefineActivity.this,AddConstantActivity.class);
			startActivityForResult(intent,52);
		}
	}
	
	/**
	 * Asks for confirmation, then deletes the constant at the selected row; cancel does nothing.
	 */
	class ConstantDeleteButtonListener implements OnClickListener {
		
		@Override
		public void onClick(View v) {
			final Resources res = getResources();
			new AlertDialog.Builder(UserDefineActivity.this)
  			.setMessage(res.getString(R.string.are_you_sure_to_delete))
			.setPositiveButton(res.getString(R.string.ok), new DialogInterface.OnClickListener(){  
				@Override
			public void onClick(DialogInterface dialog, int which) {
				// The selected index is read when OK is pressed, not when the dialog opens.
				DbOperate.deleteConstantByPosition(constantSelectedPosition);
				// Rebuilding resets the selection to row 0, and buttonSetting disables modify,
				// delete and export once the list becomes empty.
				setConstantListView();
				buttonSetting();
			}})
			.setNegativeButton(res.getString(R.string.cancel), new DialogInterface.OnClickListener(){  
				@Override
			public void onClick(DialogInterface dialog, int which) {
			}}).show();
		}
	}
	
	/**
	 * Checks that external storage is mounted, then asks before writing the constants out through
	 * DbOperate.
	 */
	class ConstantExportButtonListener implements OnClickListener {
		
		@Override
		public void onClick(View v) {
			final Resources res = getResources();
			// Without mounted storage the handler stops after a toast and no dialog opens.
			if(!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
				Toast.makeText(UserDefineActivity.this, res.getString(R.string.Please_put_sd_card_in), Toast.LENGTH_SHORT).show();
				return;
			}
			new AlertDialog.Builder(UserDefineActivity.this)
  			.setTitle(res.getString(R.string.hint))
            .setMessage(res.getString(R.string.constants_export_hint))
            .setNegativeButton(res.getString(R.string.cancel), new DialogInterface.OnClickListener(){  
				@Override
			public void onClick(DialogInterface dialog, int which) {
			}})
			.setPositiveButton(res.getString(R.string.export_name), new DialogInterface.OnClickListener(){  
				@Override
			public void onClick(DialogInterface dialog, int which) {
				// The success toast is shown right after this call returns.
				DbOperate.exportConstantToSdCard();
				Toast.makeText(UserDefineActivity.this, res.getString(R.string.constants_export_success), Toast.LENGTH_SHORT).show();
			}}).show();
		}
	}
	
	/**
	 * Imports constants from constants.xml in the IdeaCalc-backup folder on external storage,
	 * skipping codes that are already stored.
	 */
	class ConstantImportButtonListener implements OnClickListener {
		
		@Override
		public void onClick(View v) {
			final Resources res = getResources();
			if(!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
				Toast.makeText(UserDefineActivity.this, res.getString(R.string.Please_put_sd_card_in), Toast.LENGTH_SHORT).show();
				return;
			}
			// The file's existence is checked before the dialog opens, so the prompt only appears
			// when there is something to import.
			String path = Environment.getExternalStorageDirectory().getPath() + "/IdeaCalc-backup";
			File constantFile = new File(path + "/constants.xml");
			// A missing file ends the handler with a toast and nothing else.
			if(!constantFile.exists()) {
				Toast.makeText(UserDefineActivity.this, res.getString(R.string.constant_xml_file_not_exist), Toast.LENGTH_SHORT).show();
				return;
			}
			new AlertDialog.Builder(UserDefineActivity.this)
  			.setTitle(res.getString(R.string.hint))
            .setMessage(res.getString(R.string.constants_import_hint))
            .setNegativeButton(res.getString(R.string.cancel), new DialogInterface.OnClickListener(){  
				@Override
			public void onClick(DialogInterface dialog, int which) {
			}})
			.setPositiveButton(res.getString(R.string.ok), new DialogInterface.OnClickListener(){  
				@Override
			public void onClick(DialogInterface dialog, int which) {
				try {
					//do import
					//先判断常量名一样的就不做
					String path = Environment.getExternalStorageDirectory().getPath();
					String packageName = getPackageName();
					path = path + "/IdeaCalc-backup";
					String privatePath = HelloWorldActivity.innerStoragePrivateFilesPath;
					// The path is built again inside the click handler from the same storage
					// directory and folder name.
					XmlOperate op = new XmlOperate(path, "constants.xml");
					List<XmlConstant> constants = op.getXmlConstants();
					if(constants != null) {
						
						// Stored constants are read again for each entry, so an entry added
						// earlier in this loop counts as existing; if the file holds code g twice,
						// only the first g is added.
						for(XmlConstant xmlconstant: constants) {
							// Matching is by code alone with exact, case-sensitive equals; value
							// and remark are not compared and existing entries are never
							// overwritten.
							List<XmlConstant> dbConstants = DbOperate.getXmlConstants();
							boolean canAdd = true;
							for(XmlConstant c: dbConstants) {
								if(xmlconstant.getCode().equals(c.getCode())) {
									canAdd = false;
								}
							}
							if(canAdd) {
								DbOperate.addConstant(xmlconstant.getCode(), xmlconstant.getValue(), xmlconstant.getRemark());
							}
							// The list and buttons are rebuilt after every entry, added or not,
							// and each rebuild resets the selection to row 0.
							setConstantListView();
							buttonSetting();
						}
						// Shown once after the loop, including when the file parsed to an empty
						// list.
						Toast.makeText(UserDefineActivity.this, res.getString(R.string.constants_import_success), Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(UserDefineActivity.this, res.getString(R.string.xml_empty), Toast.LENGTH_SHORT).show();
						return;
					}
				} catch (Exception e) {
					Toast.makeText(UserDefineActivity.this, res.getString(R.string.import_failed), Toast.LENGTH_SHORT).show();
					e.printStackTrace();
				}
			}}).show();
		}
	}
	
	
	
	/**
	 * Same gate as adding a constant, counted on stored functions instead.
	 */
	class FunctionAddButtonListener implements OnClickListener {
		
		@Override
		public void onClick(View v) {
			int constantsSize = DbOperate.getFunctions().size();
			SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(UserDefineActivity.this);
			String fontSize = sp.getString("font_size", "28");
			String screenMode = sp.getString("screen_mode", "normal");
			boolean isDefaultTheme = sp.getBoolean("isDefaultTheme", false);
			
			// With two functions stored, screen_mode normal and the other defaults, the notice
			// shows and the editor is not opened.
			if(constantsSize>=2 && (!screenMode.equals("landscape") || !fontSize.equals("24") || !isDefaultTheme)) {
				Resources res = getResources();
				new AlertDialog.Builder(UserDefineActivity.this)
  				.setTitle(res.getString(R.string.hint))
  				.setMessage(Common.newDecode2(res.getString(R.string.v_05b0b3eaf44aaa8eea5a45880fa8195761ded0419fa64d20221fa44a21b5765a)))
				.setPositiveButton(res.getString(R.string.yes_i_know), new DialogInterface.OnClickListener(){  
					@Override
				public void onClick(DialogInterface dialog, int which) {
					 
				}}).show();
			} else {
				// Unlike the constant editor, the function editor gets its empty fields under the
				// keys functionName, functionExpression and functionRemark.
				Intent intent = new Intent();
		    	intent.putExtra("isAddOrModify", true);
				intent.putExtra("functionName", "");
				intent.putExtra("functionExpression", "");
				intent.putExtra("functionRemark", "");
				intent.setClass(UserDefineActivity.this,AddFunctionActivity.class);
				startActivityForResult(intent,51);
			}
		}
	}
	
	/**
	 * Opens the function editor filled from the function at the selected row, with isAddOrModify
	 * false and request code 53.
	 */
	class FunctionModifyButtonListener implements OnClickListener {
		
		@Override
		public void onClick(View v) {
			// The index is only valid while the list rows follow getFunctions' order, which each
			// rebuild of the list restores.
			DefinedFunction function = DbOperate.getFunctionByPosition(functionSelectedPosition);
			Intent intent = new Intent();
			intent.putExtra("isAddOrModify", false);
			intent.putExtra("functionName", function.getFunctionName());
			intent.putExtra("functionExpression", function.getExpression());
			intent.putExtra("functionRemark", function.getRemark());
			intent.setClass(UserDefineActivity.this,AddFunctionActivity.class);
			startActivityForResult(intent,53);
		}
	}
	
	/**
	 * Confirms, then deletes the function at the selected row and refreshes the list and buttons;
	 * cancel does nothing.
	 */
	class FunctionDeleteButtonListener implements OnClickListener {
		
		@Override
		public void onClick(View v) {
			final Resources res = getResources();
			new AlertDialog.Builder(UserDefineActivity.this)
  			.setMessage(res.getString(R.string.are_you_sure_to_delete))
			.setPositiveButton(res.getString(R.string.ok), new DialogInterface.OnClickListener(){  
				@Override
			public void onClick(DialogInterface dialog, int which) {
				System.out.println("准备删除函数");
				// The deletion runs against the index held when OK is pressed.
				DbOperate.deleteFunctionByPosition(functionSelectedPosition);
				System.out.println("完成删除函数");
				setFunctionListView();
				buttonSetting();
			}})
			.setNegativeButton(res.getString(R.string.cancel), new DialogInterface.OnClickListener(){  
				@Override
			public void onClick(DialogInterface dialog, int which) {
			}}).show();
		}
	}
	
	/**
	 * Same flow as the constants export: the storage check, a confirmation, then DbOperate writes
	 * the functions out.
	 */
	class FunctionExportButtonListener implements OnClickListener {
		
		@Override
		public void onClick(View v) {
			final Resources res = getResources();
			if(!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
				Toast.makeText(UserDefineActivity.this, res.getString(R.string.Please_put_sd_card_in), Toast.LENGTH_SHORT).show();
				return;
			}
			new AlertDialog.Builder(UserDefineActivity.this)
  			.setTitle(res.getString(R.string.hint))
            .setMessage(res.getString(R.string.functions_export_hint))
            .setNegativeButton(res.getString(R.string.cancel), new DialogInterface.OnClickListener(){  
				@Override
			public void onClick(DialogInterface dialog, int which) {
			}})
			.setPositiveButton(res.getString(R.string.export_name), new DialogInterface.OnClickListener(){  
				@Override
			public void onClick(DialogInterface dialog, int which) {
				DbOperate.exportFunctionToSdCard();
				Toast.makeText(UserDefineActivity.this, res.getString(R.string.functions_export_success), Toast.LENGTH_SHORT).show();
			}}).show();
		}
	}
	
	/**
	 * Imports functions from functions.xml in the IdeaCalc-backup folder, skipping names already
	 * stored.
	 */
	class FunctionImportButtonListener implements OnClickListener {
		
		@Override
		public void onClick(View v) {
			final Resources res = getResources();
			System.out.println("按下导入键");
			if(!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
				Toast.makeText(UserDefineActivity.this, res.getString(R.string.Please_put_sd_card_in), Toast.LENGTH_SHORT).show();
				return;
			}
			String path = Environment.getExternalStorageDirectory().getPath() + "/IdeaCalc-backup";
			File functionFile = new File(path + "/functions.xml");
			if(!functionFile.exists()) {
				Toast.makeText(UserDefineActivity.this, res.getString(R.string.function_xml_file_not_exist), Toast.LENGTH_SHORT).show();
				return;
			}
			new AlertDialog.Builder(UserDefineActivity.this)
  			.setTitle(res.getString(R.string.hint))
            .setMessage(res.getString(R.string.functions_import_hint))
            .setNegativeButton(res.getString(R.string.cancel), new DialogInterface.OnClickListener(){  
				@Override
			public void onClick(DialogInterface dialog, int which) {
			}})
			.setPositiveButton(res.getString(R.string.ok), new DialogInterface.OnClickListener(){  
				@Override
			public void onClick(DialogInterface dialog, int which) {
				// Any exception while parsing or adding ends the loop early and shows the
				// import-failed toast; entries added before it stay stored.
				try {
					System.out.println("11111");
					//do import 
					//先判断函数名一样的就不做
					String path = Environment.getExternalStorageDirectory().getPath() + "/IdeaCalc-backup";
					XmlOperate op = new XmlOperate(path, "functions.xml");
					
					List<DefinedFunction> functions = op.getFunctions();
					if(functions != null) {
						System.out.println("222222");
						// Stored functions are read again for each entry, so a name repeated in
						// the file is added only once, from its first occurrence.
						for(DefinedFunction function: functions) {
							System.out.println("函数名：" +function.getFunctionName());
							List<DefinedFunction> dbFunctions = DbOperate.getFunctions();
							boolean canAdd = true;
							for(DefinedFunction f: dbFunctions) {
								if(function.getFunctionName().equals(f.getFunctionName())) {
									canAdd = false;
								}
							}
							// Only the name decides; a same-named function in the file with a
							// different expression is ignored.
							if(canAdd) {
								DbOperate.addFunction(function.getFunctionName(), function.getExpression(), function.getRemark());
							}
							setFunctionListView();
							buttonSetting();
						}		
						Toast.makeText(UserDefineActivity.this, res.getString(R.string.functions_import_success), Toast.LENGTH_SHORT).show();					
					} else {
						Toast.makeText(UserDefineActivity.this, res.getString(R.string.xml_empty), Toast.LENGTH_SHORT).show();
					}

				} catch (Exception e) {
					Toast.makeText(UserDefineActivity.this, res.getString(R.string.import_failed), Toast.LENGTH_SHORT).show();
					e.printStackTrace();
				}
			}}).show();
		}
	}
	
	/**
	 * Both back buttons only finish the activity.
	 */
	class FunctionBackButtonListener implements OnClickListener {
		
		@Override
		public void onClick(View v) {
			finish();
		}
	}
	
	class constantBackButtonListener implements OnClickListener {
		
		@Override
		public void onClick(View v) {
			finish();
		}
	}
	
	/**
	 * Copies a file from the app's private files path into the IdeaCalc-backup folder on external
	 * storage, creating the folder when needed.
	 */
	public void backupXmlFileToDisk(String fileName) {
		Resources res = getResources();
		try {
			String packageName = getPackageName();
			String privatePath = HelloWorldActivity.innerStoragePrivateFilesPath;
			String sdcardPath = Environment.getExternalStorageDirectory().getPath() + "/IdeaCalc-backup";
			File sdcardFile = new File(sdcardPath);
			// mkdirs creates any missing parent folders as well; its return value is not checked,
			// so a failure shows up only when the output stream opens.
			if(!sdcardFile.exists()) {
				sdcardFile.mkdirs(); 
			}
			FileInputStream fis = new FileInputStream(privatePath + "/" + fileName);
			FileOutputStream fos = new FileOutputStream(sdcardPath + "/" + fileName);
	
			int c;
			// Copies in chunks of up to 1444 bytes; only the c bytes read in each pass are
			// written, so a last partial chunk is not padded.
			byte[] b = new byte[1444];
			int temp = 0;
			// read returns -1 at end of file; temp keeps a running total of bytes copied, printed
			// after each chunk.
			while((c=fis.read(b))!=-1) {
				temp=temp+c;
				System.out.println(temp);
				fos.write(b,0,c);
			}
			fis.close();
			fos.close();
		} catch(Exception e) {
			Toast.makeText(UserDefineActivity.this, res.getString(R.string.export_failed), Toast.LENGTH_SHORT).show();
			e.printStackTrace();
		}
	}
		
	/**
	 * Runs on first start as well as on return from the editors, so changes made there show up
	 * here.
	 */
	@Override
	public void onResume() {
		// Rebuilding both lists also resets both selections to row 0.
		setConstantListView();
		setFunctionListView();
		buttonSetting();
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}
	
	/**
	 * Enables modify, delete and export for each list only when it has entries, then applies the
	 * display-preference rule on top.
	 */
	public void buttonSetting() {
		List<XmlConstant> constantList = DbOperate.getXmlConstants();
		List<DefinedFunction> functionList = DbOperate.getFunctions();
		// A null list is treated the same as an empty one.
		if(constantList == null || constantList.size() == 0) {
			constantModifyButton.setEnabled(false);
			constantDeleteButton.setEnabled(false);
			constantExportButton.setEnabled(false);		//当列表为空的时候没必要导出了
		} else {
			constantModifyButton.setEnabled(true);
			constantDeleteButton.setEnabled(true);
			constantExportButton.setEnabled(true);
		}
		// Functions follow the same rule as constants, independently of them.
		if(functionList == null || functionList.size() == 0) {
			functionModifyButton.setEnabled(false);
			functionDeleteButton.setEnabled(false);
			functionExportButton.setEnabled(false);
		} else {
			functionModifyButton.setEnabled(true);
			functionDeleteButton.setEnabled(true);
			functionExportButton.setEnabled(true);
		}
		//统一模式下不允许导入导出操作
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
		String fontSize = sp.getString("font_size", "28");
		String screenMode = sp.getString("screen_mode", "normal");
		boolean isDefaultTheme = sp.getBoolean("isDefaultTheme", false);
		
		// This check must come after the size checks: it can only switch import and export off,
		// overriding the enable above. Both stay on only with landscape, font_size 24 and
		// isDefaultTheme true.
		if(!screenMode.equals("landscape") || !fontSize.equals("24") || !isDefaultTheme) {
			constantImportButton.setEnabled(false);
			constantExportButton.setEnabled(false);
			functionImportButton.setEnabled(false);
			functionExportButton.setEnabled(false);
		}
	}
	
	private List<Map<String, Object>> mData;
    /** The position last tapped in either list. */
    private int singleChoiceListviewChoosedPosition = 0;  

    /**
     * One radio-marked row per entry. Only the row at the list's selected position is checked.
     */
    public class SingleChoiceListViewAdapter extends BaseAdapter {

        /**
         * Holds the row maps passed in by the activity; getCount, getItem and getView all read
         * from it.
         */
        private LayoutInflater mInflater;
        private ArrayList<HashMap<String, Object>> data;


        public SingleChoiceListViewAdapter(Context context) {
            this.mInflater = LayoutInflater.from(context);
        }
        
        /**
         * The list is kept as the same reference, not copied; both callers pass a new list on each
         * rebuild.
         */
        public SingleChoiceListViewAdapter(Context context, ArrayList<HashMap<String, Object>> dataList) {
            mInflater = LayoutInflater.from(context);
            data = dataList;
        }



        @Override
        public int getCount() {
            // Uses the data set in the constructor; the single-argument constructor does not set
            // it.
            return data.size();
        }

        @Override
        public Object getItem(int position) {
            return data.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Reuses a recycled row view when given one, so the layout is inflated and its children
         * looked up only once per view.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
        	ViewHolder holder; 
            // The holder is stored as the view's tag, so later calls fetch the text and radio
            // views without searching the tree.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.single_choice_listview, null);
                holder.textView = (TextView) convertView.findViewById(R.id.single_choice_textview);
                holder.radioButton = (RadioButton) convertView.findViewById(R.id.single_choice_radio_btn);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Reads the text stored under textview by setConstantListView or setFunctionListView.
            holder.textView.setText((String)data.get(position).get("textview"));
            // Both branches are needed. A recycled row may still carry the checked state of the
            // row it showed before.
            // The list's own selected position, which the caller resets to 0 when it rebuilds the list.
            if(position == (parent == functionListView ? functionSelectedPosition : constantSelectedPosition)) {
            	holder.radioButton.setChecked(true);
            }else {
            	holder.radioButton.setChecked(false);
            }
            return convertView;
        }
    }
    
    /**
     * Caches a row's text view and radio button for getView.
     */
    public class ViewHolder {
        public TextView textView;
        public RadioButton radioButton;
    }
	
	/**
	 * Rebuilds the screen with the new configuration in the same order as onCreate but skips the
	 * window preference flags; findViews refills both lists, so both selections go back to row 0.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		setContentView(R.layout.user_define);
		initTab();
		init();
		findViews();
		setListeners();
	}
}
