/*
 * Provides the screen where a user enters a function definition such as "f(x,y)", an expression
 * and a remark, then tests or saves it. onCreate applies the orientation, full-screen and
 * keep-screen-on preferences and sets the layout, then calls init, findViews, setListeners and
 * other in that order; other reads the launching intent to choose add or modify mode and to
 * prefill the fields. All listeners work on the activity's shared edit fields. The pickers insert
 * text into them, while Test and Save both validate through isfunctionCheckedOk before opening
 * TestFunctionActivity or writing through DbOperate. When validation fails, isfunctionCheckedOk
 * leaves its reason in errorMessage, and the listeners show it in the status text view.
 */
package velvazo.helloworld;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * 自定义函数的视图。
 * 可以测试、保存函数。
 */
public class AddFunctionActivity extends Activity
{
	/**
	 * The view fields are set to null by init and then assigned by findViews. Listeners read them
	 * only after onCreate has finished.
	 */
	public Button testButton;
	public Button saveButton;
	public Button backButton;
	public EditText functionNameEditText;
	public EditText expressionEditText;
	public EditText functionRemarkEditText;
	public TextView functionStatusTextview;
	public Button functionNameAddSymbolButton;
	public Button functionExpressionAddSymbolButton;
	public Button functionExpressionAddFunctionButton;
	/**
	 * Created in other() for functions.xml in HelloWorldActivity.innerStoragePrivateFilesPath.
	 */
	public XmlOperate xmlOperator;
	/**
	 * isfunctionCheckedOk resets this to empty on each call and fills it when a check fails. The
	 * listeners display it only after a false result.
	 */
	public String errorMessage;
	/**
	 * Static, so it is shared by every instance of this activity. Each category selection in the
	 * function picker replaces it with that category's row of built-in functions.
	 */
	public static MyFunction[] myFunctionArray;
	/**
	 * True means add a new function and false means modify one. other() reads it from the intent
	 * with a default of true, so an intent without the extra opens in add mode.
	 */
	boolean isAddOrModify;
	/**
	 * Holds the full stored name including its argument list, as received in the intent. It is the
	 * key passed to modifyFunction and is skipped in the duplicate-name check.
	 */
	String oldFunctionName;
	/**
	 * 保存按钮的监听器。
	 */
	class SaveButtonListener implements OnClickListener
	{
		/**
		 * 按钮按下事件的处理方法。
		 */
		public void onClick(View v)
		{
			Resources res = getResources();
			
			// With the default preferences ("normal", "28", false), the condition below is true as
			// soon as two functions exist. Saving a third is then refused with the hint dialog.
			int definedFunctionItemCount = DbOperate.getFunctions().size();
			//已定义函数达到两个，且不同时满足横屏、字号24、默认主题时，弹出提示。
            String fontSize7;
            String screenMode7;
            boolean isDefaultTheme7;
            SharedPreferences sp7 =
            		PreferenceManager.getDefaultSharedPreferences(AddFunctionActivity.this);
            fontSize7 = sp7.getString("font_size", "28");
            screenMode7 = sp7.getString("screen_mode","normal");
            isDefaultTheme7 = sp7.getBoolean("isDefaultTheme", false);
			if(definedFunctionItemCount>=2
					&& ( (!screenMode7.equals("landscape"))
							|| (!fontSize7.equals("24"))
						    || (!isDefaultTheme7) )
					)
			{
				// The dialog's only button does nothing, so the form and its input stay as they
				// were.
				AlertDialog.Builder builder1 = new AlertDialog.Builder(
						AddFunctionActivity.this);
				builder1.setTitle(res.getString(R.string.hint))
				.setMessage(Common.newDecode2(res.getString(R.string.v_05b0b3eaf44aaa8eea5a45880fa8195761ded0419fa64d20221fa44a21b5765a)))
				.setPositiveButton(res.getString(R.string.yes_i_know),
						new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog,
							int which)
					{
						//不做任何处理。
					}
				}).show();
			}
			else
			{
				//全角。将括号，逗号全部全角转为半角。
				String function_name;
				String expression;
				String functionRemark;
				function_name = functionNameEditText.getText().toString().trim();
				expression = expressionEditText.getText().toString().trim();
				functionRemark = functionRemarkEditText.getText().toString().trim();
				// Spaces are removed everywhere, not only trimmed, so the checker's splits on "("
				// and ")" see compact text. For example "f（x， y）" becomes "f(x,y)". The remark is
				// only trimmed.
				function_name = function_name.replace(" ", "").
						replace("（", "(").replace("）", ")") .replace("，", ",");
				expression = expression.replace(" ", "").
						replace("（", "(").replace("）", ")") .replace("，", ",");
				//对输入的函数进行检查。如果检查出错误，替换状态栏提示。
				if (!isfunctionCheckedOk(function_name, expression))
				{					
					// On failure nothing is written, and the user can correct the fields and press
					// Save again.
					functionStatusTextview.setText(errorMessage);
				}
				else
				{
					// Add mode inserts a new entry. Modify mode passes oldFunctionName (from the
					// launching intent, then the name last saved) together with the new values.
					if (isAddOrModify)
					{
						// Stores the normalized strings rather than the raw field text, so the
						// stored name looks like "f(x,y)".
						DbOperate.addFunction(function_name, expression, functionRemark);
					}					
					else
					{
						DbOperate.modifyFunction(oldFunctionName, function_name, expression, functionRemark);
						// Keeps the key in step with the row just written. A second Save in the
						// same session then modifies that same entry and does not look up the
						// replaced name.
						oldFunctionName = function_name;
					}
					// The confirmation shows the normalized name, which can differ from what was
					// typed.
					functionStatusTextview.setText(res.getString(R.string.this_function) + " " + function_name + " "
							+ res.getString(R.string.saved));
				}
			}
		}
	}

	/**
	 * Returns the shorter side of the display in pixels in either orientation. For example a
	 * 1080x1920 screen gives 1080. The function picker passes this value to ImageAdapter.
	 */
	public float getZoomFactor()
	{
		// 获取屏幕长宽尺寸
		Configuration cf = getResources().getConfiguration(); // 获取设置的配置信息
		int ori = cf.orientation; // 获取屏幕方向
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		float zoomFactor;
		if (ori == Configuration.ORIENTATION_LANDSCAPE)
		{
			zoomFactor = Math.min(dm.widthPixels, dm.heightPixels); // 横屏
		}
		else
		{
			zoomFactor = Math.min(dm.widthPixels, dm.heightPixels); // 竖屏
		}
		return zoomFactor;
	}

	/**
	 * Opens a dialog with a category gallery above a list of functions. Choosing a list entry
	 * inserts a call template into the expression at the caret and closes the dialog.
	 */
	class FunctionExpressionAddFunctionButtonOnClickListener implements OnClickListener
	{
		public void onClick(View v)
		{
			final Resources res = getResources();
			// Gallery position 0 shows the user's saved functions. Any later position p shows
			// built-in row p-1 of this array.
			final MyFunction[][] myFunctionTwoDimensionArray = Common.getMyFunctionTwoDimensionArray(AddFunctionActivity.this);
			final LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
			final View layout = inflater.inflate(R.layout.listview_dialog,
					null);
			final ListView listView = (ListView) layout.findViewById(R.id.ListView01);
			String userFunctionsXMLPath = getPackageName();
			userFunctionsXMLPath = HelloWorldActivity.innerStoragePrivateFilesPath;
			// Read once when the dialog opens. For category 0, list positions index straight into
			// this same list, so the two must stay in the same order.
			final List<DefinedFunction> functionList = DbOperate.getFunctions();
			/**在dialog里显示函数分类。*/
			final Gallery g = (Gallery) layout.findViewById(R.id.gallery);
			String[] functionCategorys = getResources().getStringArray(R.array.function_category);
			//加入adapter
			g.setAdapter(
	    			new ImageAdapter(AddFunctionActivity.this, functionCategorys , getZoomFactor()));
	    	// Each category selection rebuilds the list adapter from scratch, so the list always
	    	// matches the selected category.
	    	g.setOnItemSelectedListener(new OnItemSelectedListener()
	        {  	    		    		
				public void onItemSelected(AdapterView<?> parent,View view, int position, long id)
				{	
					try
					{
						//高亮选中的分类，其余分类恢复默认颜色
						// The item view is assumed to be a LinearLayout holding gallery_textview.
						// A failed cast or lookup goes to the catch below and leaves the list
						// unchanged.
						LinearLayout selectedLayout=(LinearLayout)view;
		    			TextView textView1=(TextView)selectedLayout.findViewById(R.id.gallery_textview);			    			
						// The selected category gets a blue background with white text. Below, the
						// other attached children go back to white with black text.
						textView1.setBackgroundColor(res.getColor(R.color.blue));
						textView1.setTextColor(Color.parseColor("#ffffffff"));						
						// Only the gallery's currently attached children are visited. The selected
						// view is compared by reference and skipped.
						for(int i = 0; i<parent.getChildCount(); i++)
				    	{
							View child = parent.getChildAt(i);
				    		if(child!=view)
				    		{
				    			LinearLayout childLayout=(LinearLayout)child;
				    			TextView textViewTemp=(TextView)childLayout.findViewById(R.id.gallery_textview);			    			
								textViewTemp.setBackgroundColor(res.getColor(R.color.white));	
								textViewTemp.setTextColor(Color.parseColor("#ff000000"));	
				    		}
				    	} 
						List<HashMap<String, String>> mapList = new ArrayList<HashMap<String, String>>();
						// Each saved function is shown as "name:", its remark, and
						// "name=expression", for example "f(x)=x^2".
						if(position==0)
						{
							for(DefinedFunction df:functionList)
							{
								HashMap<String, String> map;
								map = new HashMap<String, String>();
								map.put("FunctionItemTitle", df.getFunctionName() + ":");
								map.put("FunctionItemText", df.getRemark());
								map.put("FunctionItemExample", df.getFunctionName() + "=" + df.getExpression());
								mapList.add(map);
							}
						}
						else
						{
							// The shared static array is set to the chosen category's row before
							// its rows are built.
							myFunctionArray = myFunctionTwoDimensionArray[position-1];
							HashMap<String, String> map;
							for (int i = 0; i < myFunctionArray.length; i++)
							{
								map = new HashMap<String, String>();
								map.put("FunctionItemTitle",
										myFunctionArray[i].formula + ":");
								map.put("FunctionItemText",
										myFunctionArray[i].description);
								// The example line is the localized example label followed by the
								// function's usage text.
								map.put("FunctionItemExample",
										getResources().getString(R.string.example_name)
												+ myFunctionArray[i].usage);
								mapList.add(map);
							}
						}
						// 生成适配器
						SimpleAdapter adapter = new SimpleAdapter(
								AddFunctionActivity.this, mapList,
								R.layout.function_listview, new String[]
								{ "FunctionItemTitle", "FunctionItemText", "FunctionItemExample" },
								new int[]
								{ R.id.FunctionItemTitle, R.id.FunctionItemText, R.id.FunctionItemExample });
						//将适配器绑定到listview
						listView.setAdapter(adapter);
						//禁用滚动条淡出
						listView.setScrollbarFadingEnabled(false);
					}
					catch (Exception e)
					{
						// Any failure in the block above only prints the stack trace, and the
						// dialog stays open.
						e.printStackTrace();
					}
				}
	        	public void onNothingSelected(AdapterView<?> parent){}
	        });
			// The builder gets the inflated layout holding both the gallery and the list.
			AlertDialog.Builder builder = new AlertDialog.Builder(AddFunctionActivity.this);
			// 设置对话框的视图
			builder.setView(layout);
			// 为builder加入cancel方法
			builder.setOnCancelListener(new DialogInterface.OnCancelListener()
			{
				public void onCancel(DialogInterface dialog)
				{
				}
			});
			// The dialog is created before the item listener is attached so the listener can
			// dismiss it.
			final AlertDialog p = builder.create();
			listView.setOnItemClickListener(new OnItemClickListener()
			{
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id)
				{
					// The same list position means different functions in different categories, so
					// the category is read from the gallery at click time.
					int c = g.getSelectedItemPosition(); // 获取当前选择的列表。
					if (c == 0) //自定义函数
					{
						// The stored name must contain "(", otherwise nameParts[1] throws. "f(x,y,z)"
						// gives three arguments, so two commas and the insertion "f(,,)". "f()"
						// gives one empty part and inserts "f()".
						String[] nameParts = functionList.get(position).getFunctionName().split("\\(");
						String argumentsPart = nameParts[1];
						String[] argumentNames = argumentsPart.replace(")", "").split(",");
						String commas="";
						for(int i=0; i<argumentNames.length-1;i++)
						{
							commas += ",";
						}
						String function_name = nameParts[0] + "(" + commas + ")";					
						// The offset nameParts[0].length()+1 puts the caret just after "(". For "f(,,)"
						// that is 2 characters past the insertion point.
						addStrToText(function_name, nameParts[0].length() + 1);
						// The dialog closes only after the template has been inserted.
						p.dismiss();
					}
					else // 其他函数
					{
						// Dispatches on the built-in function's code field, not on its list
						// position. Codes 0 to 49 each insert a template and close the dialog. Any
						// other code inserts nothing and leaves the dialog open.
						int index=myFunctionTwoDimensionArray[c-1][position].code;
						switch(index)
						{
						case 0:
							// The offset "abs".length()+1 = 4 puts the caret right after "(",
							// between the brackets.
							addStrToText("abs()", "abs".length() + 1);
							p.dismiss();
							break;
						case 1:
							addStrToText("acos()", "acos".length() + 1);
							p.dismiss();
							break;
						case 2:
							addStrToText("acosr()", "acosr".length() + 1);
							p.dismiss();
							break;
						case 3:
							addStrToText("asin()", "asin".length() + 1);
							p.dismiss();
							break;
						case 4:
							addStrToText("asinr()", "asinr".length() + 1);
							p.dismiss();
							break;
						case 5:
							addStrToText("atan()", "atan".length() + 1);
							p.dismiss();
							break;
						case 6:
							addStrToText("atanr()", "atanr".length() + 1);
							p.dismiss();
							break;
						case 7:
							// In two-argument templates the caret lands just after "(", before the
							// comma, ready for the first argument.
							addStrToText("atan2(,)", "atan2".length() + 1);
							p.dismiss();
							break;
						case 8:
							addStrToText("cbrt()", "cbrt".length() + 1);
							p.dismiss();
							break;
						case 9:
							addStrToText("ceil()", "ceil".length() + 1);
							p.dismiss();
							break;
						case 10:
							addStrToText("cos()", "cos".length() + 1);
							p.dismiss();
							break;
						case 11:
							addStrToText("cosr()", "cosr".length() + 1);
							p.dismiss();
							break;
						case 12:
							addStrToText("cosh()", "cosh".length() + 1);
							p.dismiss();
							break;
						case 13:
							addStrToText("cot()", "cot".length() + 1);
							p.dismiss();
							break;
						case 14:
							addStrToText("cotr()", "cotr".length() + 1);
							p.dismiss();
							break;
						case 15:
							addStrToText("csc()", "csc".length() + 1);
							p.dismiss();
							break;
						case 16:
							addStrToText("cscr()", "cscr".length() + 1);
							p.dismiss();
							break;
						case 17:
							// Single-letter names work the same way: "C".length()+1 = 2 places the
							// caret inside "C(,)" before the comma.
							addStrToText("C(,)", "C".length() + 1);
							p.dismiss();
							break;
						case 18:
							addStrToText("exp()", "exp".length() + 1);
							p.dismiss();
							break;
						case 19:
							addStrToText("expm1()", "expm1".length() + 1);
							p.dismiss();
							break;
						case 20:
							addStrToText("floor()", "floor".length() + 1);
							p.dismiss();
							break;
						case 21:
							addStrToText("gcd(,)", "gcd".length() + 1);
							p.dismiss();
							break;
						case 22:
							addStrToText("hypot(,)", "hypot".length() + 1);
							p.dismiss();
							break;
						case 23:
							// Long names follow the same rule: "IEEEremainder" has 13 characters,
							// so the caret goes 14 characters past the insertion point.
							addStrToText("IEEEremainder(,)", "IEEEremainder".length() + 1);
							p.dismiss();
							break;
						case 24:
							addStrToText("lcm(,)", "lcm".length() + 1);
							p.dismiss();
							break;
						case 25:
							addStrToText("ln()", "ln".length() + 1);
							p.dismiss();
							break;
						case 26:
							addStrToText("lg()", "lg".length() + 1);
							p.dismiss();
							break;
						case 27:
							addStrToText("log(,)", "log".length() + 1);
							p.dismiss();
							break;
						case 28:
							addStrToText("log2()", "log2".length() + 1);
							p.dismiss();
							break;
						case 29:
							addStrToText("log1p()", "log1p".length() + 1);
							p.dismiss();
							break;
						case 30:
							addStrToText("max(,)", "max".length() + 1);
							p.dismiss();
							break;
						case 31:
							addStrToText("min(,)", "min".length() + 1);
							p.dismiss();
							break;
						case 32:
							addStrToText("pow(,)", "pow".length() + 1);
							p.dismiss();
							break;
						case 33:
							addStrToText("P(,)", "P".length() + 1);
							p.dismiss();
							break;
						case 34:
							addStrToText("quo(,)", "quo".length() + 1);
							p.dismiss();
							break;
						case 35:
							// random takes no argument, but the caret is still placed between its
							// empty brackets.
							addStrToText("random()", "random".length() + 1);
							p.dismiss();
							break;
						case 36:
							addStrToText("rem(,)", "rem".length() + 1);
							p.dismiss();
							break;
						case 37:
							addStrToText("round()", "round".length() + 1);
							p.dismiss();
							break;
						case 38:
							addStrToText("signum()", "signum".length() + 1);
							p.dismiss();
							break;
						case 39:
							addStrToText("sec()", "sec".length() + 1);
							p.dismiss();
							break;
						case 40:
							addStrToText("secr()", "secr".length() + 1);
							p.dismiss();
							break;
						case 41:
							addStrToText("sin()", "sin".length() + 1);
							p.dismiss();
							break;
						case 42:
							addStrToText("sinr()", "sinr".length() + 1);
							p.dismiss();
							break;
						case 43:
							addStrToText("sinh()", "sinh".length() + 1);
							p.dismiss();
							break;
						case 44:
							addStrToText("sqrt()", "sqrt".length() + 1);
							p.dismiss();
							break;
						case 45:
							addStrToText("tan()", "tan".length() + 1);
							p.dismiss();
							break;
						case 46:
							addStrToText("tanr()", "tanr".length() + 1);
							p.dismiss();
							break;
						case 47:
							addStrToText("tanh()", "tanh".length() + 1);
							p.dismiss();
							break;
						case 48:
							addStrToText("toDegrees()", "toDegrees".length() + 1);
							p.dismiss();
							break;
						case 49:
							addStrToText("toRadians()", "toRadians".length() + 1);
							p.dismiss();
							break;		
						}
					}
				}
			});
			/**为ListView加上滚动监听器*/
			OnScrollListener listener = new OnScrollListener()
			{
				public void onScrollStateChanged(AbsListView view,
						int scrollState)
				{
				}
				public void onScroll(AbsListView view, int firstVisibleItem,
						int visibleItemCount, int totalItemCount)
				{
				}
			};
			// Both scroll callbacks are empty, so registering this listener has no effect on
			// scrolling.
			listView.setOnScrollListener(listener);	//将监听器注册到listView对象上
			// Pins the dialog to the top of the window.
			p.getWindow().setGravity(Gravity.TOP);
			// Forces the inverted dialog background on this dialog.
			p.setInverseBackgroundForced(true);
			p.show();
		}
	}
	//在当前光标位置插入字符串
	public void addStrToText(String str, int newCurserPosition)
	{
		// Inserts at the selection start and leaves any selected text in place. The caret moves to
		// start plus the given offset. For example, inserting "max(,)" at position 5 with offset 4
		// puts the caret at 9, inside the brackets. The offset must not exceed str's length, or
		// setSelection would point past the text.
		int curserPosition = expressionEditText.getSelectionStart();
		int curserEndPosition = expressionEditText.getSelectionEnd();
		expressionEditText.getText().insert(curserPosition, str);
		expressionEditText.setSelection(curserPosition + newCurserPosition);
	}
	/**
	 * 测试按钮的监听器。
	 */
	class TestButtonListener implements OnClickListener
	{
		/**
		 * 按钮按下事件的处理方法。
		 */
		public void onClick(View v)
		{
			// The checker receives the trimmed, space-free strings, but TestFunctionActivity
			// receives the fields' raw text.
			String function_name;
			String expression;
			String functionNameToCheck;
			String expressionToCheck;
			function_name = functionNameEditText.getText().toString().trim();
			expression = expressionEditText.getText().toString().trim();
			// This uses the same checker as Save but only removes spaces, without converting
			// full-width symbols.
			functionNameToCheck = function_name.replace(" ", "");
			expressionToCheck = expression.replace(" ", "");
			// 对输入的函数进行检查。如果检查出错误，替换状态栏提示。
			if (!isfunctionCheckedOk(functionNameToCheck, expressionToCheck))
			{
				// The error is also printed to standard output.
				System.out.println(errorMessage);
				functionStatusTextview.setText(errorMessage);
			}
			else
			{
				Intent intent = new Intent();
				intent.setClass(AddFunctionActivity.this, TestFunctionActivity.class);
				// The extras "function" and "functionExpression" carry the untrimmed text as
				// typed, spaces included.
				intent.putExtra("function", functionNameEditText.getText().toString());
				intent.putExtra("functionExpression", expressionEditText.getText().toString());
				startActivity(intent);
			}
		}
	}
	/**
	 * 函数名，添加符号的按钮的监听器
	 * 包含括号、逗号和变量名
	 */
	class FunctionNameAddSymbolButtonOnClickListener implements OnClickListener
	{
		/**
		 * Shows the name-side snippets: brackets, commas and the variables x, y and z.
		 */
		public void onClick(View v)
		{
			AlertDialog.Builder builder = new AlertDialog.Builder(AddFunctionActivity.this);
			Resources res=getResources();
			final String items[] =
			{ "()", ",","(,)","(,,)", "x", "y", "z", "(x)", "(x,y)", "(x,y,z)" };
			builder.setItems(items, new DialogInterface.OnClickListener()
			{
				public void onClick(DialogInterface dialog, int which)
				{
					// Inserts at the selection start without moving the caret explicitly, unlike
					// addStrToText.
					functionNameEditText.getText().insert(functionNameEditText.getSelectionStart(), items[which]);
				}
			});
			builder.show();
		}
	}
	/**
	 * 函数表达式添加运算符的按钮的监听器
	 * 包含减号除号开方号等几乎所有符号
	 */
	class FunctionExpressionAddSymbolButtonOnClickListener implements OnClickListener
	{

		/**
		 * 按钮按下事件的处理方法。
		 */
		public void onClick(View v)
		{
			// The escapes in the list are the multiplication sign, division sign, square root, per
			// mille sign and pi. They are inserted as those characters.
			AlertDialog.Builder builder = new AlertDialog.Builder(AddFunctionActivity.this);
			Resources res=getResources();
			final String items[] =
			{ "+", "-", "\u00D7", "*", "\u00F7", "/", "^", "\u221A", "%", 
					"\u2030", "!", "()", ",",".","E","\u03C0", "e", "x", "y", "z" };
			builder.setItems(items, new DialogInterface.OnClickListener()
			{
				public void onClick(DialogInterface dialog, int which)
				{
					// Inserts the chosen symbol at the selection start of the expression field.
					expressionEditText.getText().insert(expressionEditText.getSelectionStart(), items[which]);
				}
			});
			builder.show();
		}
	}

	/**
	 * 取消函数添加按钮的监听器。
	 */
	class CancelButtonListener implements OnClickListener
	{
		/**
		 * 按钮按下事件的处理方法。
		 */
		public void onClick(View v)
		{
			// Leaves without saving. Anything not already saved is discarded.
			AddFunctionActivity.this.finish();
		}
	}

	/**
	 * OnCreate是程序中用来初始化对象的方法。
	 */
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		SharedPreferences sp2 =
        		PreferenceManager.getDefaultSharedPreferences(this);
		//是否是竖屏幕
		boolean isPortraitMode = sp2.getBoolean("portrait_mode_check_box",
				false);
        // Portrait is requested only when the preference is on. Otherwise the requested
        // orientation is left unchanged.
        if(isPortraitMode)
        {
        	this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        //是否是全屏
        boolean isFullScreen = sp2.getBoolean("full_screen_check_box",
				false);
        if(isFullScreen)
        {
        	// 声明全屏显示
			final android.view.WindowManager.LayoutParams attrs = getWindow()
					.getAttributes();
			// FLAG_FULLSCREEN hides the status bar, and FLAG_LAYOUT_NO_LIMITS lets the window
			// extend beyond the screen decorations.
			attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
			getWindow().setAttributes(attrs);
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }
        else
        {
        	final android.view.WindowManager.LayoutParams attrs = getWindow()
					.getAttributes();
			// When full screen is off, both flags are cleared, so the window keeps normal
			// decorations.
			attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
			getWindow().setAttributes(attrs);
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }
        //是否保持屏幕不灭
        boolean isKeepScreenOn = sp2.getBoolean("keep_screen_on_check_box",
				false);
        // Keep-screen-on is only ever added here and is not cleared when the preference is off.
        if(isKeepScreenOn)
        {
        	// 声明亮屏
        	getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
		//设定使用add_function为layout
		setContentView(R.layout.add_function);
		// The order matters. findViews needs the content view set above, setListeners needs the
		// found views, and other needs the edit fields in order to prefill them.
		init();
		findViews();
		setListeners();
		other();
	}

	/**
	 * Resets the view fields before findViews assigns them.
	 */
	public void init()
	{
		testButton = null;
		saveButton = null;
		backButton = null;
		functionNameEditText = null;
		expressionEditText = null;
		functionRemarkEditText = null;
		functionStatusTextview = null;
		functionNameAddSymbolButton = null;
		
		functionExpressionAddFunctionButton = null;
		functionExpressionAddSymbolButton = null;
	}

	/**
	 * 找到并设置程序界面上的按钮。
	 */
	public void findViews()
	{
		// Each id must exist in the add_function layout, or the field stays null and setListeners
		// fails.
		testButton = (Button) findViewById(R.id.add_function_button_test);
		saveButton = (Button) findViewById(R.id.add_function_button_save);
		backButton = (Button) findViewById(R.id.add_function_button_back);
		functionNameEditText = (EditText) findViewById(R.id.function_name_edittext);
		expressionEditText = (EditText) findViewById(R.id.expression_edittext);
		functionRemarkEditText = (EditText) findViewById(R.id.function_remark_edittext);
		functionStatusTextview = (TextView) findViewById(R.id.function_status_textview);
		functionNameAddSymbolButton = (Button) findViewById(R.id.function_name_add_brackets_button);
		functionExpressionAddFunctionButton = (Button) findViewById(R.id.function_expression_add_function_button);
		functionExpressionAddSymbolButton = (Button) findViewById(R.id.function_expression_add_symbol_button);

		// These prints dereference the three picker buttons, so a missing id fails here during
		// onCreate.
		System.out.println("FunctionNameAddSymbolButtonOnClickListener="
				+ functionNameAddSymbolButton.getText());
		System.out
				.println("FunctionNameAddSymbolButtonOnClickListener="
						+ functionExpressionAddFunctionButton.getText());
		System.out.println("FunctionNameAddSymbolButtonOnClickListener="
				+ functionExpressionAddSymbolButton.getText());
	}

	/**
	 * 设置按钮点击监听器的方法。
	 */
	public void setListeners()
	{
		// Each button gets its own listener instance. All of them share the activity's fields.
		testButton.setOnClickListener(new TestButtonListener());
		saveButton.setOnClickListener(new SaveButtonListener());
		backButton.setOnClickListener(new CancelButtonListener());
		functionNameAddSymbolButton.setOnClickListener(new FunctionNameAddSymbolButtonOnClickListener());
		functionExpressionAddFunctionButton.setOnClickListener(new FunctionExpressionAddFunctionButtonOnClickListener());
		functionExpressionAddSymbolButton.setOnClickListener(new FunctionExpressionAddSymbolButtonOnClickListener());
	}

	/**
	 * 其他的处理方法。
	 */
	public void other()
	{
		Intent intent = getIntent();
		// An intent without this extra opens the screen in add mode.
		isAddOrModify = intent.getBooleanExtra("isAddOrModify", true);
		// If an extra is absent, getStringExtra returns null and the matching field shows empty
		// text.
		oldFunctionName = intent.getStringExtra("functionName");
		functionNameEditText.setText(oldFunctionName);
		expressionEditText.setText(intent.getStringExtra("functionExpression"));
		functionRemarkEditText.setText(intent.getStringExtra("functionRemark"));
		errorMessage = "";
		String userFunctionsXMLPath = getPackageName();
		userFunctionsXMLPath = HelloWorldActivity.innerStoragePrivateFilesPath;
		// The file is ensured on each start of the screen, before any button can be used.
		xmlOperator = new XmlOperate(userFunctionsXMLPath, "functions.xml");
		// 如果不存在functions.xml文件则创建
		xmlOperator.createFunctionXMLFile();
	}

	/**
	 * 对输入的函数进行检查。 如果不符合要求，给errorMessage赋值。
	 */
	public boolean isfunctionCheckedOk(String functionNameAndArguments,
			String expression)
	{
		// The checks run in order and stop at the first structural failure. For example, "f(x,y)"
		// with "x+y" passes when the name f is valid and unused.
		Resources res=getResources();
		// 清除上一次检查留下的错误信息
		errorMessage = "";
		String functionNameAndArgumentsTemp = functionNameAndArguments;
		String expressionTemp = expression;
		//判断不为""或者null
		if(functionNameAndArgumentsTemp==null||functionNameAndArgumentsTemp.equals("")||expressionTemp==null||expressionTemp.equals(""))
		{
			errorMessage = res.getString(R.string.function_or_expression_null);
			return false;
		}
		//判断是否只有一个左括号 和一个右括号
		String[] partsAtOpenBracket = functionNameAndArgumentsTemp.split("\\(");
		// A space is appended before splitting on ")" because String.split drops trailing empty
		// strings. "f(x) " gives ["f(x", " "], and partsAtCloseBracket[1] being exactly " " proves nothing follows
		// the ")". "f(x)a " gives ["f(x", "a "] and is rejected. Without the space, "f(x)" would
		// give a single element.
		String paddedDefinition = functionNameAndArgumentsTemp + " ";
		String[] partsAtCloseBracket = paddedDefinition.split("\\)");
		// The text between the brackets may be empty here. It is judged later by the variable
		// checks.
		if (partsAtOpenBracket == null || partsAtOpenBracket.length != 2 || partsAtCloseBracket == null
				|| partsAtCloseBracket.length != 2 || (!partsAtCloseBracket[1].equals(" ")))
		{
			errorMessage = res.getString(R.string.function_define_error);
			return false;
		}
		//判断函数名
		String functionName = partsAtOpenBracket[0].trim();
		// The name is the text before "(" with spaces trimmed. Common.isNameCheckOk decides
		// whether it is acceptable.
		if (!Common.isNameCheckOk(functionName))
		{
			errorMessage = res.getString(R.string.function_name_should_only_consist_of_english_letters);
			return false;
		}
		else
		{
			String userFunctionsXMLPath = getPackageName();
			userFunctionsXMLPath = HelloWorldActivity.innerStoragePrivateFilesPath;
			XmlOperate functionsXml = new XmlOperate(userFunctionsXMLPath,
					"functions.xml");
			//判断是否与自定义函数或内置函数同名。
			boolean isDefinedFunctionNameSame = false;
			List<DefinedFunction> functions = DbOperate.getFunctions();
			Iterator<DefinedFunction> it = functions.iterator();
			while (it.hasNext())
			{
				DefinedFunction f = it.next();
				// Only the name part of each saved function is compared. For example, editing
				// "f(x)" into "f(x,y)" keeps the name f, and it still passes because the old full
				// name is skipped.
				if (f.getFunctionName().split("\\(")[0].trim().equals(functionName)
						&& !f.getFunctionName().equals(oldFunctionName))
				{
					isDefinedFunctionNameSame = true;
				}
			}
			// Built-in names are compared exactly and case-sensitively against the new name.
			MyFunction[][] builtInFunctions = Common.getMyFunctionTwoDimensionArray(this);
			for (MyFunction[] mys : builtInFunctions)
			{
				for (MyFunction my : mys)
				{
					if (my.name.equals(functionName))
					{
						isDefinedFunctionNameSame = true;
					}
				}
			}
			// Saved names (the text before "(") are compared in both modes above, skipping the
			// function being edited so it can keep its own name; this second comparison runs only
			// in add mode. Clashes with built-in names are rejected in both modes.
			if (isAddOrModify)
			{
				//判断是否与已经保存的函数名字一样,只有在添加的时候判断
				List<DefinedFunction> definedFunctions = DbOperate.getFunctions();
				// This pass has no exception for oldFunctionName. In add mode, any saved function
				// with the same name is a clash, even when the intent supplied a name.
				for (DefinedFunction definedFunctionChild : definedFunctions)
				{
					String[] s_temp = definedFunctionChild.getFunctionName()
							.split("\\(");
					System.out.println(definedFunctionChild.getFunctionName());
					if (s_temp[0].trim().equals(functionName))
					{
						isDefinedFunctionNameSame = true;
					}
				}
			}
			if (isDefinedFunctionNameSame)
			{
				errorMessage = res.getString(R.string.function_have_been_defined);
				return false;
			}
			// Variables are checked only after the name checks have passed.
			boolean isOK = true;
			// 判断变量定义
			String variableString = partsAtOpenBracket[1].replace(")", "").trim();
			if (variableString.contains(","))
			{
				System.out.println("variableString=" + variableString);
				// A space is appended so that a trailing comma still yields a last element. For
				// example "x," gives ["x", " "], and " " trims to "" and fails. Without the space,
				// split would drop the empty tail and accept "x,".
				String[] ss = (variableString + " ").split(",");
				if (ss != null && ss.length != 0)
				{
					// 首先检查变量是否符合要求
					for (int i = 0; i < ss.length; i++)
					{
						// Every variable is checked, not just the first bad one. errorMessage
						// keeps the reason from the last failure.
						if (!isVariableCheckOk(ss[i].trim()))
						{
							isOK = false;
							errorMessage = res.getString(R.string.variable_define_error);
						}
					}
					// 依次挑出一个变量检查与后面的变量是否相同
					for (int i = 0; i < ss.length - 1; i++)
					{
						for (int j = i + 1; j < ss.length; j++)
						{
							// Pairwise comparison after trimming, so "x,y,x" fails when i=0 and
							// j=2. A duplicate overwrites any earlier invalid-variable message.
							if (ss[i].trim().equals(ss[j].trim()))
							{
								isOK = false;
								errorMessage = res.getString(R.string.variable_same_error);
							}
						}
					}
				}
				else
				{
					isOK = false;
					errorMessage = res.getString(R.string.variable_should_not_be_null);
				}
			}
			else
			{
				// A single variable, or an empty list as in "f()", goes through one check that
				// sets no message. The generic message below fills that gap.
				isOK = isVariableCheckOk(variableString);
			}
			// The generic message is used only when no specific reason has been recorded.
			if (!isOK && "".equals(errorMessage))
			{
				errorMessage = res.getString(R.string.variable_input_error);
			}
			return isOK;
		}
	}

	// 判断变量定义中每一个变量
	public boolean isVariableCheckOk(String s)
	{
		// A null or empty variable is invalid. Otherwise the same rule as for function names
		// applies, through Common.isNameCheckOk.
		if (s == null || s.equals(""))
		{
			return false;
		}
		else
		{
			if (!Common.isNameCheckOk(s))
			{
				return false;
			}
		}
		return true;
	}

	public void onResume()
	{
		// Only delegates to the superclass. No state is refreshed when the screen resumes.
		super.onResume();
	}

	public void onPause()
	{
		// Only delegates to the superclass. Unsaved field contents are not persisted when the
		// screen pauses.
		super.onPause();
	}
}
