/*
 * Lets the user add a new constant or edit an existing one, giving it a name, a numeric value and
 * a remark. onCreate applies the orientation, full-screen and keep-screen-on preferences and sets
 * the layout. It then runs init, findViews, setListeners and initOther in that order. initOther
 * reads the mode and the starting field values from the launching Intent and prepares
 * constants.xml through XmlOperate. The save listener checks a stored-count and settings
 * condition, blank fields, name and value format, and duplicate names. It then writes through
 * DbOperate and shows the saved name in the status text, leaving the screen open for further
 * edits.
 */
package velvazo.helloworld;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

public class AddConstantActivity extends Activity
{
    
    public Button saveButton;

    public Button backButton;

    public EditText constantNameEditText;

    public EditText constantValueEditText;

    public EditText constantRemarkEditText;

    /**
     * True for adding a new constant, false for modifying the one named in oldConstantName; it is
     * set once in initOther from the Intent.
     */
    boolean isAddOrModify;
    
    String oldConstantName;

    public TextView constantStatusTextview;

    private XmlOperate xmlOperator;

    /**
     * Resets the six view fields to null; in onCreate, findViews assigns all of them right after
     * this.
     */
    public void init()
    {
        saveButton = null;
        backButton = null;
        constantNameEditText = null;
        constantValueEditText = null;
        constantRemarkEditText = null;
        constantStatusTextview = null;
    }

    public void findViews()
    {
        saveButton = (Button)findViewById(R.id.add_constant_button_save);
        backButton = (Button)findViewById(R.id.add_constant_button_back);
        constantNameEditText = (EditText)findViewById(R.id.constant_name_edittext);
        constantValueEditText = (EditText)findViewById(R.id.constant_value_edittext);
        constantRemarkEditText = (EditText)findViewById(R.id.constant_remark_edittext);
        constantStatusTextview = (TextView)findViewById(R.id.constant_status_textview);
    }

    public void setListeners()
    {
        saveButton.setOnClickListener(new SaveButtonListener());
        backButton.setOnClickListener(new CancelButtonListener());
    }

    public void initOther()
    {
        Intent intent = getIntent();
        // A missing extra counts as add mode, because the default is true.
        isAddOrModify = intent.getBooleanExtra("isAddOrModify", true);
        // This starts as the name the screen opened with. Each save in modify mode passes it as the
        // name to change and then sets it to the name saved, so a later save finds the constant.
        oldConstantName = intent.getStringExtra("constantName");
        String constantName = oldConstantName;
        constantNameEditText.setText(constantName);
        String constantValue = intent.getStringExtra("constantValue");
        constantValueEditText.setText(constantValue);
        String constantRemark = intent.getStringExtra("constantRemark");
        constantRemarkEditText.setText(constantRemark);

        getPackageName();

        String innerStoragePrivateFilesPath = HelloWorldActivity.innerStoragePrivateFilesPath;

        // The directory comes from a static field of HelloWorldActivity, read at this moment;
        // createConstantXMLFile prepares constants.xml in it.
        xmlOperator = new XmlOperate(innerStoragePrivateFilesPath, "constants.xml");
        xmlOperator.createConstantXMLFile();
    }

    /**
     * The checks run in a fixed order, and the first that fails shows a dialog and ends the click:
     * the count and settings condition, empty fields, name and value format, then duplicate names.
     * DbOperate is written only when all of them pass.
     */
    class SaveButtonListener implements View.OnClickListener
    {
        @Override
        public void onClick(View v)
        {
            Resources res = getResources();
			// The count covers all constants DbOperate holds, so the condition below also applies
			// in modify mode.
			int constantCount = DbOperate.getConstants().size();
			//get display settings from SharedPreferences
	         SharedPreferences sharedPreferences=PreferenceManager.getDefaultSharedPreferences(AddConstantActivity.this);
	         // The font size is kept as a string with default 28, and below it is compared as text
	         // with "24".
	         String fontsize = sharedPreferences.getString("font_size", "28");
	         String screen_mode_string = sharedPreferences.getString("screen_mode", "normal");
	         boolean isDefaultTheme = sharedPreferences.getBoolean("isDefaultTheme", false);
			// more constants are only allowed with one particular combination of settings
			if (constantCount >= 2 && (!screen_mode_string.equals("landscape") || !fontsize.equals("24") || !isDefaultTheme))
			{
				new AlertDialog.Builder(AddConstantActivity.this).setTitle(res.getString(R.string.hint))
	             .setMessage(Common.newDecode2(res.getString(R.string.v_eeec8a6902e6be16ea5a45880fa8195761ded0419fa64d20221fa44a21b5765a)))
	             .setPositiveButton(res.getString(R.string.yes_i_know), 
	                     new DialogInterface.OnClickListener(){
	                        @Override
	                        public void onClick(DialogInterface dialog, int which) { 
	                        }
	                    }).show();
			}
			else
			{
				//get txts
				String constantName = constantNameEditText.getText().toString().trim();
				String constantValue = constantValueEditText.getText().toString().trim();
				String constantRemark = constantRemarkEditText.getText().toString().trim();
				// Both fields were trimmed, so a name made only of spaces counts as blank here;
				// the remark may be empty.
				if (constantName == null || constantName.equals("") || constantValue == null || constantValue.equals(""))
				{
					new AlertDialog.Builder(AddConstantActivity.this).setTitle(res.getString(R.string.input_error))
							.setMessage(res.getString(R.string.not_to_be_blank))
							.setPositiveButton(res.getString(R.string.ok), new DialogInterface.OnClickListener()
							{
								@Override
								public void onClick(DialogInterface dialog, int which)
								{
								}
							}).show();
				}
				else
				{
					boolean isNameCheckOk = Common.isNameCheckOk(constantName);
					boolean isValueCheckOk = Common.isDouble(constantValue);
					// When both checks fail, the name error is the one shown, because the else-if
					// tests the name first.
					if (isNameCheckOk && isValueCheckOk)
					{
						//get the constant name list
						MyConstant[][] constantTwoDimension = Common.getMyConstantTwoDimensionArray(AddConstantActivity.this);
							boolean isNameRepeated = false;
							// when modifying, the first group is not checked while the name is kept
							int index = 0;
							// The loop does not stop on a match, so every group is scanned, and
							// one match anywhere sets the flag.
							for (MyConstant[] constants : constantTwoDimension)
							{
								if(!isAddOrModify)
								{
									// Example: editing "g" and keeping the name skips group 0, but
									// a "g" in group 1 still counts as a repeat; renaming it to
									// "h" scans every group, group 0 included.
									if(index!=0 || !constantName.equals(oldConstantName))
									{
										for (MyConstant constant : constants)
										{
											if(constant.code.equals(constantName))
											{
												//已经存在
												isNameRepeated = true;
											}
										}
									}
								}
								else
								{
									// In add mode every group is searched, with no exception for
									// the first.
									for (MyConstant constant : constants)
									{
										if(constant.code.equals(constantName))
										{
											//已经存在
											isNameRepeated = true;
										}
									}
								}
								index++;
							}
						if(!isNameRepeated)
						{
								System.out.println("add="+isAddOrModify);
								if(isAddOrModify)
								{
									DbOperate.addConstant(constantName, constantValue,constantRemark);
								}
								else
								{
									DbOperate.modifyConstant(oldConstantName, constantName, constantValue,constantRemark);
									oldConstantName = constantName;
								}
								// The activity stays open after a save, so the fields keep their
								// text and a further click saves again in the same mode.
								constantStatusTextview.setText(res.getString(R.string.this_constant) + " " + constantName + " "
										+ res.getString(R.string.saved));
							}
						else
						{
							new AlertDialog.Builder(AddConstantActivity.this).setTitle(res.getString(R.string.input_error))
									.setMessage(res.getString(R.string.constant_existed))
									.setPositiveButton(res.getString(R.string.ok), new DialogInterface.OnClickListener()
									{
										@Override
										public void onClick(DialogInterface dialog, int which)
										{
										}
									}).show();
						}
					}
					else if (!isNameCheckOk)
					{
						new AlertDialog.Builder(AddConstantActivity.this).setTitle(res.getString(R.string.input_error))
								.setMessage(res.getString(R.string.constant_input_error))
								.setPositiveButton(res.getString(R.string.ok), new DialogInterface.OnClickListener()
								{
									@Override
									public void onClick(DialogInterface dialog, int which)
									{
									}
								}).show();
					}
					else
					{
						new AlertDialog.Builder(AddConstantActivity.this).setTitle(res.getString(R.string.input_error))
								.setMessage(res.getString(R.string.please_input_right_value))
								.setPositiveButton(res.getString(R.string.ok), new DialogInterface.OnClickListener()
								{
									@Override
									public void onClick(DialogInterface dialog, int which)
									{
									}
								}).show();
					}
				}
			}
		}
	}

	/**
	 * Closes the screen without saving, so anything typed since the last save is dropped.
	 */
	class CancelButtonListener implements View.OnClickListener
	{
		@Override
		public void onClick(View v)
		{
			finish();
		}
	}

	@Override
	public void onResume()
	{
		super.onResume();
	}

	@Override
	public void onPause()
	{
		super.onPause();
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		//set landscape or portrait
        SharedPreferences sharedPreferences=PreferenceManager.getDefaultSharedPreferences(this); 
        boolean portraitMode = sharedPreferences.getBoolean("portrait_mode_check_box", false);
        boolean isFullScreen = sharedPreferences.getBoolean("full_screen_check_box", false);
        boolean isKeepScreenOn = sharedPreferences.getBoolean("keep_screen_on_check_box", false);
		// Portrait is forced only when the box is ticked; otherwise no orientation is requested
		// here.
		if (portraitMode)
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		// Both branches touch the same two window flags, so turning the setting off removes both
		// full screen and the no-limits layout.
		if (isFullScreen)
		{
	         WindowManager.LayoutParams params = getWindow().getAttributes();
	            params.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
	            getWindow().setAttributes(params);
	            getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
		}
		else
		{
			WindowManager.LayoutParams params = getWindow().getAttributes();
			params.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
			getWindow().setAttributes(params);
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
		}
		// The keep-screen-on flag is only ever added in this method, never cleared.
		if (isKeepScreenOn)
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		// The layout must be set before findViews, because findViewById searches the content view
		// set here.
		setContentView(R.layout.add_constant);

		// setListeners and initOther use the views that findViews assigns, so this order is
		// required; calling them earlier would dereference null fields.
		init();
		findViews();
		setListeners();
		initOther();
	}

}
