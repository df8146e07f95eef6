/*
 * Lets the user try out one user-defined function. The function signature and its expression
 * arrive as intent extras, and the function's name is pre-filled into the input box with empty
 * argument slots. Pressing the test button puts the typed values in place of the parameters and
 * evaluates the result. onCreate applies the display preferences, inflates the layout, finds the
 * views, attaches the listeners and reads the extras, in that order, because each step uses views
 * or fields set by the step before. The function, expression and variables fields are shared
 * between that setup and the test listener.
 */
package velvazo.helloworld;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import java.util.List;

//自定义函数的测试类
public class TestFunctionActivity extends Activity 
{	
	public Button equalButton; 
	public Button backButton; //测试和取消按钮
	public EditText functionTestEditText; //输入编辑框
	public TextView functionEquation1Textview;//输入框上面显示“将会执行某某表达式公式”
	public TextView functionEquation2Textview;//输入框下面显示“表达式公式如下”
	public TextView functionResultTextview;//计算结果
	public TextView functionTestHintTextview;//测试提示信息
	
	String function; //从设置也界面传过来的自定义函数
	String functionExpression; //自定义函数表达式
	String[] variables;	//自定义函数参数数组
	
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Orientation, full screen and keep-screen-on are read from the default shared
		// preferences, and each defaults to false when unset.
		SharedPreferences settings=PreferenceManager.getDefaultSharedPreferences(this);
		boolean portrait_mode=settings.getBoolean("portrait_mode_check_box",false); //读取：强制竖屏操作
		if(portrait_mode==true)
		{
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT); //强制竖屏操作
		}
		boolean full_screen=settings.getBoolean("full_screen_check_box",false); //读取：全屏
		if(full_screen==true)
		{
			WindowManager.LayoutParams attrs = getWindow().getAttributes();
			attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;    //API 1 ,设置窗体全屏 
			getWindow().setAttributes(attrs);   
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
		}
		else
		{
			WindowManager.LayoutParams attrs = getWindow().getAttributes();
			attrs.flags &=~ WindowManager.LayoutParams.FLAG_FULLSCREEN;    //API 1 ,清除窗体全屏 
			getWindow().setAttributes(attrs);   
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
		}
		boolean light_on=settings.getBoolean("keep_screen_on_check_box",false); //读取：保持屏幕常亮
		if(light_on==true)
		{
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON); //保持屏幕常亮
		}
		
		setContentView(R.layout.test_function); //设置函数界面
		init(); //初始化
		// Must run after setContentView, since findViewById searches the inflated layout;
		// setListeners and other then rely on the views it finds.
		findViews(); //锁定控件
		setListeners(); //设置监视器
		other(); //其它	
	}
	//初始化
	public void init()
	{
		equalButton=null; //测试按钮
		backButton=null; //取消按钮
		functionTestEditText=null;//输入编辑框
		functionEquation1Textview=null;
		functionEquation2Textview=null;
		functionResultTextview=null;
		functionTestHintTextview=null;
	}
	//锁定控件
	public void findViews()
	{
		equalButton=(Button) findViewById(R.id.test_function_button_equal);
		backButton=(Button) findViewById(R.id.test_function_button_back);
		functionTestEditText=(EditText) findViewById(R.id.function_test_edittext);
		functionEquation1Textview=(TextView) findViewById(R.id.function_equation1_textview);
		functionEquation2Textview=(TextView) findViewById(R.id.function_equation2_textview);
		functionResultTextview=(TextView) findViewById(R.id.function_result_textview); 
		functionTestHintTextview=(TextView) findViewById(R.id.function_test_hint_textview);
	}
	//设置监视器
	public void setListeners()
	{
		equalButton.setOnClickListener(new FunctionTestEqualButtonListener());
		backButton.setOnClickListener(new FunctionTestCancelButtonListener());
	}	
	//其它
	public void other()
	{
		Intent intent=getIntent(); //取得主Activity传来的值
		// Both extras must be present and the function string must contain "(", or the split below
		// leaves no second element and setup throws.
		function=intent.getStringExtra("function"); //取出参数字符串
		functionExpression=intent.getStringExtra("functionExpression"); //取出函数表达式
		// The first label shows the expression as it was received, before its spaces are removed.
		functionEquation1Textview.setText(functionExpression); //设置第一函数表达式显示窗口
		function=function.replace(" ",""); //去除空格
		functionExpression=functionExpression.replace(" ","");
		Common.divEquation(functionExpression);
		// For a function "f(x, y)" the spaces are already gone, so splitting on "(" gives "f" and
		// "x,y)"; the ")" is then dropped and variables becomes {"x","y"}.
		String[] functionParts=function.split("\\(");
		functionParts[1]=functionParts[1].replace(")","");
		variables=functionParts[1].split(",");
		String fpArguments="";
		// Adds one comma per gap between parameters: two variables give ",", so the input box
		// shows "f(,)", and a single parameter gives "f()".
		for(int i=0;i<variables.length-1;i++)
		{
		    fpArguments+=",";
		}
		functionTestEditText.setText(functionParts[0]+"("+fpArguments+")");
		// Puts the cursor just after the opening parenthesis, index 2 for "f(", ready for the
		// first value.
		functionTestEditText.setSelection(functionParts[0].length()+1);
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
	//监听器：测试取消按钮
	class FunctionTestCancelButtonListener implements Button.OnClickListener
	{
		public void onClick(View v) {
			finish();
		}
	}
	//监听器：测试按钮
	class FunctionTestEqualButtonListener implements Button.OnClickListener
	{
		public void onClick(View v) {
			try
			{				
				String functionTestEdittextStr; //输入编辑框
				functionTestEdittextStr=functionTestEditText.getText().toString().replace(" ", ""); //去换空格
				functionExpression=functionExpression.replace(" ", ""); //去除空格
                List<String> list=Common.divEquation(functionExpression);//将自定义表达式拆分为列表	
                String[] functionParts=function.split("\\(");
                functionParts[1]=functionParts[1].replace(")","");
                // The typed text is split the same way as the signature. Only the part after its
                // first "(" is used, so the name typed before it is not compared with the
                // function's name.
                String[] inputParts=functionTestEdittextStr.split("\\(");
                inputParts[1]=inputParts[1].replace(")","");
                variables=functionParts[1].split(",");
                String[] variableValues=inputParts[1].split(",");
				// Values are matched to parameters by position: with variables {x,y} and input
				// "f(3,4)", each list element equal to "x" becomes "3" and each equal to "y"
				// becomes "4".
				for(int i=0;i<list.size();i++)
				{
					for(int j=0;j<variables.length;j++)
					{
						if(list.get(i).equals(variables[j]))
						{
							list.set(i, variableValues[j]);
						}
					}
				}//用自定义函数的参数值替换表达式中的参数
				String equation="";
				for(String string:list)
				{
					equation+=string;
				}
				functionEquation2Textview.setText(equation); //设置第二函数表达式显示窗口
				String result=Common.calcEquation(TestFunctionActivity.this, list, true);			
				functionResultTextview.setText(result);
				functionTestHintTextview.setText(R.string.test_ok);
			}
			catch(Exception e)
			{
				// Any exception, such as input without "(" or a matched parameter with no value at
				// its position, only sets the failure hint; the result and expression labels are
				// not cleared.
				functionTestHintTextview.setText(R.string.test_wrong);
				e.printStackTrace();			
			}
		}		
	}
}
