/*
 * Shows theme preview images in a gallery, with the matching name from the interface_style string
 * array above them, and saves the chosen position when the set button is pressed. The last saved
 * position is kept as a string under theme_selected_value in the private mySharedPreferences file
 * and becomes the first gallery selection. Every position can be saved only under one combination
 * of default preferences. Otherwise only the first two positions are saved, and any other choice
 * shows a hint dialog. After a save the activity sets result code 39 and finishes.
 */
package velvazo.helloworld;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * 换肤主界面
 * 
 */
public class ThemeActivity extends Activity implements AdapterView.OnItemSelectedListener
{
	private Gallery gallery;// 画廊
	private TextView themeName; // 皮肤名称
	private ThemeImageAdapter themeImageAdapter; // 画廊适配器
	private int selectedImagePosition =0; // 当前画廊选中项
	private Button themeSetButton; // 皮肤设置按钮
	/**
	 * Read once in onCreate from the stored string; parseInt throws if the stored text is not a
	 * number.
	 */
	int themeSelectedValue; // 选中主题编号
	/**
	 * Indexed by gallery position in onItemSelected, so it needs at least as many entries as
	 * resIds has images.
	 */
	private String[] themeNameArray; // 主题名称数组
	/**
	 * 皮肤图片
	 */
	private int[] resIds = { 
			R.drawable.theme_default_style_type_black,
			R.drawable.theme_default_style_type_gray, 
			R.drawable.theme_default_style_type_goldluxury,
			R.drawable.theme_default_style_type_lightblue, 
			R.drawable.theme_default_style_type_darkblue1, 
			R.drawable.theme_default_style_type_lightgreen,
			R.drawable.theme_default_style_type_pink, 
			R.drawable.theme_default_style_type_purple,
			R.drawable.theme_crystal_style_type_gray};

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.theme); // 载入主题设置界面
		SharedPreferences settings=PreferenceManager.getDefaultSharedPreferences(this);
		boolean portrait_mode=settings.getBoolean("portrait_mode_check_box",false); //读取：强制竖屏操作
		if(portrait_mode==true)
		{
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT); //强制竖屏操作
		}
		Boolean full_screen=settings.getBoolean("full_screen_check_box",false); //读取：全屏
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
		
		// 读取保存的主题值
		SharedPreferences mysharedPreferences = this.getSharedPreferences(
				"mySharedPreferences", Activity.MODE_PRIVATE);
		// The value is stored as a string and parsed here; the default "0" selects the first image
		// when nothing has been saved yet.
		themeSelectedValue = Integer.parseInt(mysharedPreferences.getString(
				"theme_selected_value", "0"));

		// 从资源文件数组interface_style中获取主题名称
		themeNameArray = this.getResources().getStringArray(
				R.array.interface_style);
		// 取得界面组件
		themeName = (TextView) findViewById(R.id.theme_title); 
		gallery = (Gallery) findViewById(R.id.theme_gallery);
		themeImageAdapter = new ThemeImageAdapter(ThemeActivity.this);
		gallery.setAdapter(themeImageAdapter);
		gallery.setSelection(themeSelectedValue); // 设置默认选中值
		// Registered after setSelection; onItemSelected keeps the title text matched to whichever
		// image is selected.
		gallery.setOnItemSelectedListener(this);
		themeSetButton = (Button) findViewById(R.id.theme_set_button);
		themeSetButton.setOnClickListener(new View.OnClickListener() // 主题设置事件监听
				{
					public void onClick(View v)
					{
						SharedPreferences mySharedPreferences=getSharedPreferences("mySharedPreferences",Activity.MODE_PRIVATE); //定义SharedPreferences 对象
						SharedPreferences sp=PreferenceManager.getDefaultSharedPreferences(ThemeActivity.this);
						// These three values come from the default preferences, not from
						// mySharedPreferences. With their defaults of "28", "normal" and false,
						// the condition below is false.
						String fontSize=sp.getString("font_size","28");
						String screenMode=sp.getString("screen_mode","normal");
						boolean isDefaultTheme=sp.getBoolean("isDefaultTheme", false);
						SharedPreferences.Editor editor = mySharedPreferences.edit(); //获取编辑器
						// Only landscape mode with font size "24" and isDefaultTheme set lets any
						// position be saved; for example, position 5 is saved here but refused in
						// the other branch.
						if(screenMode.equals("landscape")&&fontSize.equals("24")&&isDefaultTheme)
						{
							editor.putString("theme_selected_value", String.valueOf(gallery.getSelectedItemPosition())); //存入皮肤值
							// commit writes synchronously, so the value is stored before the
							// activity finishes.
							editor.commit(); // 提交修改
							Intent intent=new Intent();
							intent.setClass(ThemeActivity.this,SettingActivity.class);
							// Result code 39 is set only on the two save paths; the intent carries
							// no extras.
							setResult(39,intent);
							finish();
						}
						else
						{
							// Positions 0 and 1 are the first two entries of resIds and can be
							// saved whatever the other preferences are.
							if(gallery.getSelectedItemPosition()==0||gallery.getSelectedItemPosition()==1)
							{
								editor.putString("theme_selected_value", String.valueOf(gallery.getSelectedItemPosition())); //存入皮肤值
								editor.commit(); // 提交修改
								Intent intent=new Intent();
								intent.setClass(ThemeActivity.this,SettingActivity.class);
								setResult(39,intent);								
								finish();
							}
							else
							{
								// Any other position is not saved. A dialog is shown, and its
								// button only dismisses it, leaving the activity open.
								Resources res=getResources();
								new AlertDialog.Builder(ThemeActivity.this)
								.setTitle(res.getString(R.string.hint)) //对话框标题
								.setMessage(Common.newDecode2(res.getString(R.string.v_c100ef349030d5aca01b8e022fcb8ee6a8ef7a4c0e8effe15c9c37b1297280b6486ac538f08c2a72))) //提示内容
								.setPositiveButton(res.getString(R.string.yes_i_know), 
											  new DialogInterface.OnClickListener() 
											  {
												  public void onClick(DialogInterface dialog, int whichButton)
												  {
													 //点击事件，将会被忽略
												  }
												  
											  }).show();
							}
						}						
					}
				});
	}

	public void onItemSelected(AdapterView<?> parent, View v, int position,
			long id)
	{
		// Called by the gallery on each new selection; position indexes both resIds and
		// themeNameArray.
		themeName.setText(themeNameArray[position]);
	}

	public void onNothingSelected(AdapterView<?> parent)
	{
	}

	/**
	 * Supplies one preview image for each entry of resIds, sized from the screen height.
	 */
	public class ThemeImageAdapter extends BaseAdapter
	{
		int mGalleryItemBackground;
		private Context mContext;

		public ThemeImageAdapter(Context c)
		{
			mContext = c;
			// Reads the item background from index 0 of the Gallery1 styleable, giving 0 if unset;
			// the TypedArray must be recycled after use.
			TypedArray attr = obtainStyledAttributes(R.styleable.Gallery1); // 调用画廊属性，需要和xml里面一样
			mGalleryItemBackground = attr.getResourceId(0, 0); // 得到画廊的背景
			attr.recycle();
		}

		public int getCount()
		{
			return resIds.length;
		}

		public Object getItem(int position)
		{
			// Returns the boxed position itself as the item.
			return position;
		}

		public long getItemId(int position)
		{
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent)
		{
			// Builds a new ImageView on each call; convertView is not reused.
			ImageView i = new ImageView(mContext); //定义ImageView对象
			i.setImageResource(resIds[position]); //设置图像
			i.setScaleType(ImageView.ScaleType.FIT_XY); // 对图片进行拉伸
			// 以下方法根据横竖屏加载控件
			Configuration cfg = getResources().getConfiguration(); //定义Configuration对象
			DisplayMetrics dm = new DisplayMetrics(); // 定义DisplayMetrics对象
			getWindowManager().getDefaultDisplay().getMetrics(dm); // 取得窗口属性
			int height = 0; //定义高
			int width = 0; //定义长
			// The size comes from the screen height alone, with width two thirds of height. In
			// landscape with a height of 720 pixels the image is 432 high and 288 wide. In
			// portrait with 1280 pixels it is 896 by 597, because the int cast truncates.
			if (cfg.orientation == Configuration.ORIENTATION_LANDSCAPE) //横屏
			{
				height =(int)(dm.heightPixels * 0.6F); //设置高
				width =(int)(dm.heightPixels * 0.6F * 2 / 3);
			} 
			else 
			//竖屏
			{
				height = (int) (dm.heightPixels * 0.7F); // 控制显示图片大小
				width =(int)(dm.heightPixels * 0.7F * 2 / 3);
			}
			i.setLayoutParams(new Gallery.LayoutParams(width, height)); //设置布局参数
			i.setBackgroundResource(mGalleryItemBackground); // 设置背景
			return i;
		}
	}

	@Override
	public void onResume()
	{
		super.onResume();
	}
	
	/*
	 * 生命周期：onPause
	 */
	@Override
	public void onPause()
	{
		super.onPause();
	}
}
