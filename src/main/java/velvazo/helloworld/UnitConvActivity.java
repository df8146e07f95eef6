/*
 * Runs a unit converter screen: a gallery chooses a category, and two spinners choose the source
 * and target units from that category's name array. An on-screen keypad edits the input field. The
 * convert button turns the input into a BigDecimal and multiplies it by the source unit's factor,
 * then divides by the target's. Temperatures go through Celsius instead, and degree-minute-second
 * angles go through seconds. The result is kept in convertedUnitResult and handed back to
 * HelloWorldActivity on confirm. Category and unit positions are saved in this activity's private
 * preferences and restored once through isFirstRun.
 */
package velvazo.helloworld;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.math.BigDecimal;
import java.math.MathContext;
import java.text.NumberFormat;
import java.util.Locale;

public class UnitConvActivity extends Activity {
	//各类单位名称的资源数组，顺序与unitArray一致
	public static final int[] unitNameArray = { R.array.unit_distance, R.array.unit_area, R.array.unit_volume,
			R.array.unit_weight, R.array.unit_force, R.array.unit_speed, R.array.unit_time, R.array.unit_pressure,
			R.array.unit_power, R.array.unit_energy, R.array.unit_temperature, R.array.unit_angle,
			R.array.unit_degrees, R.array.unit_density, R.array.unit_illuminance, R.array.unit_data_size };
	/**
	 * Each value is the unit's size as a multiple of the entry whose value is 1.0, here "m".
	 * Converting multiplies by the source value and divides by the target value, so 1 ft to in
	 * gives 1 × 0.3048 / 0.0254 = 12. Spinner positions index these arrays directly, so each array
	 * must keep the count and order of its name resource in unitNameArray.
	 */
	public static final Unit[] distanceUnitArray = { new Unit("m", 1.0), new Unit("in", 0.0254),
			new Unit("ft", 0.3048), new Unit("yd", 0.9144), new Unit("Fm", 1.8288), new Unit("fur", 201.168),
			new Unit("mi", 1609.344), new Unit("ch", 185.2), new Unit("Nm", 1852.0),
			new Unit("hao", 3.3333333333333335e-05), new Unit("li", 0.0003333333333333333),
			new Unit("fen", 0.003333333333333333), new Unit("cun", 0.03333333333333333),
			new Unit("chi", 0.3333333333333333), new Unit("zhang", 3.3333333333333335), new Unit("Li", 500.0),
			new Unit("au", 1.4959787E11), new Unit("ly", 9.4607304725808E15), new Unit("pc", 3.083599796281966E16),
			new Unit("am", 1e-18), new Unit("fm", 1e-15), new Unit("pm", 1e-12), new Unit("\u00e5", 1e-10),
			new Unit("nm", 1e-09), new Unit("\u03bcm", 1e-06), new Unit("cmm", 1e-05), new Unit("dmm", 0.0001),
			new Unit("mm", 0.001), new Unit("cm", 0.01), new Unit("dm", 0.1), new Unit("km", 1000.0),
			new Unit("Mm", 1E06), new Unit("Gm", 1E09), new Unit("Tm", 1E12), new Unit("Pm", 1E15),
			new Unit("Em", 1E18), new Unit("Zm", 1E21), new Unit("Ym", 1E24) };
	/**
	 * Sizes are relative to m², the entry with value 1.0; for example 1 ha = 10000 / 1 = 10000 m².
	 */
	public static final Unit[] areaUnitArray = { new Unit("km\u00b2", 1E06), new Unit("ha", 10000.0),
			new Unit("are", 100.0), new Unit("m\u00b2", 1.0), new Unit("dm\u00b2", 0.01),
			new Unit("cm\u00b2", 0.0001), new Unit("mm\u00b2", 1e-06), new Unit("mi\u00b2", 2.589988110336E06),
			new Unit("ac", 4046.8564224), new Unit("rd\u00b2", 25.29285264), new Unit("yd\u00b2", 0.83612736),
			new Unit("ft\u00b2", 0.09290304), new Unit("in\u00b2", 0.00064516), new Unit("qing", 66666.66666666667),
			new Unit("mu", 666.6666666666666), new Unit("cun\u00b2", 0.0011111111111111111),
			new Unit("chi\u00b2", 0.1111111111111111), new Unit("zhang\u00b2", 11.11111111111111) };
	/**
	 * Sizes are relative to m³ (value 1.0), so 1 L to mL is 0.001 / 1e-06 = 1000.
	 */
	public static final Unit[] volumeUnitArray = { new Unit("m\u00b3", 1.0), new Unit("hL", 0.1),
			new Unit("L", 0.001), new Unit("dL", 0.0001), new Unit("cL", 1e-05), new Unit("mL", 1e-06),
			new Unit("mm\u00b3", 1e-09), new Unit("yd\u00b3", 0.764554857984), new Unit("ft\u00b3", 0.028316846592),
			new Unit("in\u00b3", 1.6387064e-05), new Unit("UKgal", 0.00454609188),
			new Unit("USgal", 0.003785411784), new Unit("af", 1233.4818375475), new Unit("acre", 102.7901531128958),
			new Unit("bbl", 0.158987294928), new Unit("c", 0.00023658824), new Unit("floz", 2.957353e-05),
			new Unit("tbsp", 1.4786765e-05), new Unit("tsp", 4.928921666666667e-06) };
	/**
	 * Sizes are relative to kg (value 1.0); 1 lb to g is 0.45359237 / 0.001 = 453.59237.
	 */
	public static final Unit[] weightUnitArray = { new Unit("ton", 1000.0), new Unit("kg", 1.0),
			new Unit("g", 0.001), new Unit("mg", 1e-06), new Unit("\u03bcg", 1e-09), new Unit("q", 100.0),
			new Unit("lb", 0.45359237), new Unit("oz.av", 0.028349523125), new Unit("oz.t", 0.0311034768),
			new Unit("ct", 0.0002), new Unit("gr", 6.479891e-05), new Unit("lt", 1016.0469088),
			new Unit("st", 907.18474), new Unit("lh", 50.80234544), new Unit("sh", 45.359237),
			new Unit("st", 6.35029318), new Unit("dr", 0.0017718451953125), new Unit("qian", 0.005),
			new Unit("liang", 0.05), new Unit("jin", 0.5), new Unit("dan", 50.0) };
	/**
	 * Sizes are relative to N (value 1.0).
	 */
	public static final Unit[] forceUnitArray = { new Unit("\u03bcN", 1e-06), new Unit("mN", 0.001),
			new Unit("N", 1.0), new Unit("kN", 1000.0), new Unit("kgf", 9.80665), new Unit("lbf", 4.4482216153),
			new Unit("pdl", 0.13825495438), new Unit("gf", 0.00980665), new Unit("dyn", 1e-05) };
	/**
	 * Sizes are relative to m/s (value 1.0); 36 km/h to m/s is 36 × 0.2777777777777778 / 1, about
	 * 10.
	 */
	public static final Unit[] speedUnitArray = { new Unit("c", 2.99792458E08), new Unit("km/s", 1000.0),
			new Unit("mach", 340.3), new Unit("m/s", 1.0), new Unit("kn", 0.5144444444444445),
			new Unit("mi/h", 0.44704), new Unit("ft/s", 0.3048), new Unit("km/h", 0.2777777777777778),
			new Unit("in/s", 0.0254) };
	/**
	 * Sizes are relative to sec (value 1.0); 1 hour to min is 3600 / 60 = 60.
	 */
	public static final Unit[] timeUnitArray = { new Unit("fs", 1e-15), new Unit("ps", 1e-12),
			new Unit("ns", 1e-09), new Unit("\u03bcs", 1e-06), new Unit("ms", 0.001), new Unit("sec", 1.0),
			new Unit("min", 60.0), new Unit("hour", 3600.0), new Unit("day", 86400.0), new Unit("week", 604800.0),
			new Unit("month", 2.592E06), new Unit("year", 3.1536E07) };
	/**
	 * Sizes are relative to Pa (value 1.0).
	 */
	public static final Unit[] pressureUnitArray = { new Unit("MPa", 1E06), new Unit("kPa", 1000.0),
			new Unit("hPa", 100.0), new Unit("Pa", 1.0), new Unit("B", 100000.0), new Unit("mB", 100.0),
			new Unit("torr", 133.32236842105), new Unit("ATM", 101325.0), new Unit("mmHg", 133.32236842105),
			new Unit("inHg", 3386.3881578946693), new Unit("mmH2O", 9.8066135801985),
			new Unit("inH2O", 249.08798493704188), new Unit("psi", 6894.7572932),
			new Unit("psf", 47.8783036758333), new Unit("kgf/cm\u00b2", 98066.5), new Unit("kgf/m\u00b2", 9.80665) };
	/**
	 * Sizes are relative to W (value 1.0).
	 */
	public static final Unit[] powerUnitArray = { new Unit("MW", 1E06), new Unit("KW", 1000.0), new Unit("W", 1.0),
			new Unit("mW", 0.001), new Unit("BHP", 745.69987158), new Unit("MHP", 735.49875),
			new Unit("kg\u00b7m/s", 9.80665), new Unit("kcal/s", 4184.1004), new Unit("BTU/s", 1055.05585),
			new Unit("ft\u00b7lb/s", 1.3558179483) };
	/**
	 * Sizes here are relative to cal (value 1.0), not J, so 1 kcal to J is 1000 /
	 * 0.2390057361376673, about 4184.
	 */
	public static final Unit[] energyUnitArray = { new Unit("kcal", 1000.0), new Unit("cal", 1.0),
			new Unit("J", 0.2390057361376673), new Unit("MJ", 239005.7361376673), new Unit("btu", 252.1644007218),
			new Unit("erg", 2.390057361376673e-08), new Unit("therm", 2.521653919694E07),
			new Unit("KWh", 860420.6500956023), new Unit("ft\u00b7lb", 0.32403163793),
			new Unit("kg.m", 2.343193491873), new Unit("MHP\u00b7h", 632558.34494993),
			new Unit("BHP\u00b7h", 641331.71791481) };
	//温度单位的换算单独处理，这里的数值不参与计算
	public static final Unit[] tempretureUnitArray = { new Unit("\u00b0C", 0.0), new Unit("\u00b0F", 0.0),
			new Unit("K", 0.0), new Unit("\u00b0Ra", 0.0), new Unit("\u00b0Re", 0.0) };
	/**
	 * Sizes are relative to the degree (value 1.0), so 1 rad to ° is 57.29577951308232 / 1.
	 */
	public static final Unit[] angleUnitArray = { new Unit("circle", 360.0), new Unit("ra", 90.0),
			new Unit("gon", 0.9), new Unit("\u00b0", 1.0), new Unit("\u2032", 0.01666666666666667),
			new Unit("\u2033", 0.0002777777777777778), new Unit("rad", 57.29577951308232),
			new Unit("mrad", 0.05729577951308232) };
	//度分秒转换单独处理，这里的数值不参与计算
	public static final Unit[] degreesUnitArray = { new Unit("", 0.0), new Unit("", 0.0), new Unit("", 0.0),
			new Unit("", 0.0), new Unit("", 0.0), new Unit("rad", 0.0) };
	/**
	 * Sizes are relative to g/m³ (value 1.0).
	 */
	public static final Unit[] densityUnitArray = { new Unit("kg/cm\u00b3", 1E09), new Unit("g/cm\u00b3", 1E06),
			new Unit("kg/m\u00b3", 1000.0), new Unit("g/m\u00b3", 1.0), new Unit("lb/ft\u00b3", 16020.0),
			new Unit("lb/UKgal", 99776.0), new Unit("lb/in\u00b3", 2.76799E07), new Unit("lb/USgal", 119826.0),
			new Unit("lb/bbl", 2853.0) };
	/**
	 * Sizes are relative to the entries with value 1.0, "ph" and "lm/cm²", so those two convert
	 * 1:1.
	 */
	public static final Unit[] illuminanceUnitArray = { new Unit("W/cm\u00b2", 683.0), new Unit("ph", 1.0),
			new Unit("lm/cm\u00b2", 1.0), new Unit("lm/in\u00b2", 0.15500031),
			new Unit("lm/ft\u00b2", 0.0010763910417), new Unit("fc", 0.0010763910417),
			new Unit("lm/m\u00b2", 0.0001), new Unit("lux", 0.0001) };
	/**
	 * Sizes are relative to bit (value 1.0), with each step above Byte a factor of 1024; 1 KB to
	 * Byte is 8192 / 8 = 1024.
	 */
	public static final Unit[] dataSizeUnitArray = { new Unit("EB", 9.223372036854776E18),
			new Unit("PB", 9.007199254740992E15), new Unit("TB", 8.796093022208E12),
			new Unit("GB", 8.589934592E09), new Unit("MB", 8.388608E06), new Unit("KB", 8192.0),
			new Unit("Byte", 8.0), new Unit("bit", 1.0) };
	/**
	 * The gallery position selects the row and the spinner position the column. Rows 10 and 12
	 * exist only so indexing stays aligned; ConvertButtonlistener branches on those positions
	 * before it reads any value.
	 */
	public static final Unit[][] unitArray = { distanceUnitArray, areaUnitArray, volumeUnitArray, weightUnitArray,
			forceUnitArray, speedUnitArray, timeUnitArray, pressureUnitArray, powerUnitArray, energyUnitArray,
			tempretureUnitArray, angleUnitArray, degreesUnitArray, densityUnitArray, illuminanceUnitArray,
			dataSizeUnitArray };

	public Gallery unitGallery;
	public Spinner spinner2;
	public Spinner spinner3;
	/**
	 * Rebuilt from unitNameArray every time the gallery selection changes, which also resets each
	 * spinner to its first item.
	 */
	ArrayAdapter<CharSequence> spinner2Adapter;
	ArrayAdapter<CharSequence> spinner3Adapter;
	public EditText text;
	public MyButton button0;
	public MyButton button1;
	public MyButton button2;
	public MyButton button3;
	public MyButton button4;
	public MyButton button5;
	public MyButton button6;
	public MyButton button7;
	public MyButton button8;
	public MyButton button9;
	public MyButton button10;
	public MyImageButton button11;
	public MyButton buttonMinus;
	public MyButton degreeButton;// 度按钮
	public MyButton minuteButton;// 分按钮
	public MyButton secondButton;// 秒按钮
	
	public MyImageButton clearButton;  //clear按钮,仅横屏模式下角度转换时可见
	public Button convertButton;
	public Button confirmButton;
	public Button changeOverButton;
	public Button cancelButton;
	public TextView spinner2TextView;
	public TextView convertedUnitTextView;
	/**
	 * Set by ConvertButtonlistener on a successful conversion and sent back by the confirm button;
	 * it stays null until then, because otherInit clears it in onCreate.
	 */
	String convertedUnitResult;
	/**
	 * Set to true by every findViews call and cleared by the gallery listener after it restores
	 * the saved spinner positions, so that restore happens once per layout inflation.
	 */
	public boolean isFirstRun;
	/**
	 * Base font size of the input field, captured on the first adjustFontSize call; later calls
	 * scale from it.
	 */
	float textFontSize;
 
	/**
	 * Called only from onCreate, before findViews binds the fields again.
	 */
	public void init() {
		unitGallery = null;
		spinner2 = null;
		spinner3 = null;
		text = null;
		button0 = null;
		button1 = null;
		button2 = null;
		button3 = null;
		button4 = null;
		button5 = null;
		button6 = null;
		button7 = null;
		button8 = null;
		button9 = null;
		button10 = null;
		button11 = null;
		buttonMinus = null;
		degreeButton=null;
		minuteButton=null;
		secondButton=null;
		clearButton=null;
		convertButton = null;
		confirmButton = null;
		changeOverButton = null;
		cancelButton = null;
		spinner2TextView = null;
		convertedUnitTextView = null;
	}  
	
	/**
	 * Runs after every setContentView, in onCreate and after a rotation. It sets the input to "1"
	 * with the cursor after it, then sets the clear button's visibility from the current
	 * orientation. It also reselects the saved category and calls adjustFontSize, which needs the
	 * buttons looked up here first.
	 */
	public void findViews() {
		isFirstRun = true;
		unitGallery = (Gallery) findViewById(R.id.unitGallery);
		spinner2 = (Spinner) findViewById(R.id.unitConvSpinner2);
		spinner3 = (Spinner) findViewById(R.id.unitConvSpinner3);
		text = (EditText) findViewById(R.id.unitConvText1);
		text.setText("1");
		text.setSelection(1);
		button0 = (MyButton) findViewById(R.id.unit_conv_button0);
		button1 = (MyButton) findViewById(R.id.unit_conv_button1);
		button2 = (MyButton) findViewById(R.id.unit_conv_button2);
		button3 = (MyButton) findViewById(R.id.unit_conv_button3);
		button4 = (MyButton) findViewById(R.id.unit_conv_button4);
		button5 = (MyButton) findViewById(R.id.unit_conv_button5);
		button6 = (MyButton) findViewById(R.id.unit_conv_button6);
		button7 = (MyButton) findViewById(R.id.unit_conv_button7);
		button8 = (MyButton) findViewById(R.id.unit_conv_button8);
		button9 = (MyButton) findViewById(R.id.unit_conv_button9);
		button10 = (MyButton) findViewById(R.id.unit_conv_button10);
		button11 = (MyImageButton) findViewById(R.id.unit_conv_button11);
		buttonMinus=(MyButton)findViewById(R.id.unit_conv_button_minus);
		degreeButton=(MyButton)findViewById(R.id.unit_degree_button);
		minuteButton=(MyButton)findViewById(R.id.unit_minute_button);
		secondButton=(MyButton)findViewById(R.id.unit_second_button);
		clearButton=(MyImageButton)findViewById(R.id.unit_clear_button);
		// In portrait the clear button is removed from the layout (GONE), not merely hidden.
		if (isLandscape()) clearButton.setVisibility(View.VISIBLE);
		else    clearButton.setVisibility(View.GONE);
		convertButton = (Button) findViewById(R.id.unit_conv_button_convert);
		confirmButton = (Button) findViewById(R.id.unit_conv_button_confirm);
		changeOverButton = (Button) findViewById(R.id.unit_conv_button_change_over);
		cancelButton = (Button) findViewById(R.id.unit_conv_button_cancel);
		spinner2TextView=(TextView)findViewById(R.id.unitSpinner2TextView);
		convertedUnitTextView=(TextView)findViewById(R.id.convertedUnitTextView);
		//unit_conv_category
 		
		String[] unitList=getResources().getStringArray(R.array.unit_conv_category);

  
		unitGallery.setAdapter(new ImageAdapter(this,unitList,getZoomFactor()));
		
		//set previous selected item
		SharedPreferences sp=this.getPreferences(MODE_PRIVATE);
		// With no saved value, the first category (index 0, distance) is selected.
		int unitPosition=sp.getInt("unitPosition", 0);//default value is 0 
		// The gallery listener is attached later, in setListeners; it rebuilds the spinners when
		// the gallery reports this selection.
		unitGallery.setSelection(unitPosition);
		
		adjustFontSize();
	} 
	
	/**
	 * Returns true only for ORIENTATION_LANDSCAPE; portrait and undefined orientations both give
	 * false.
	 */
	public boolean isLandscape()
	{
        Configuration mConfiguration = this.getResources().getConfiguration(); 
        int orientation=mConfiguration.orientation;
        if (orientation==mConfiguration.ORIENTATION_LANDSCAPE) return true;//横屏
        else return false;
	}
	
	/**
	 * Both flags start true and are cleared on the first adjustFontSize call, so both arrays hold
	 * sizes read from the first inflated layout. Later calls scale those stored sizes, not the
	 * already scaled current ones, so repeated rotations do not compound the zoom.
	 */
	boolean isLandInit=true;
	boolean isPortInit=true;
    float[] landViewFontSizeArray=new float[30];
    float[] portViewFontSizeArray=new float[30];
    


    /**
     * Must run after findViews, and again after every re-inflation, because the listeners belong
     * to the newly created view objects.
     */
    public void setListeners() {
		button0.setOnClickListener(new Button0Listener());
		button1.setOnClickListener(new Button1Listener());
		button2.setOnClickListener(new Button2Listener());
		button3.setOnClickListener(new Button3Listener());
		button4.setOnClickListener(new Button4Listener());
		button5.setOnClickListener(new Button5Listener());
		button6.setOnClickListener(new Button6Listener());
		button7.setOnClickListener(new Button7Listener());
		button8.setOnClickListener(new Button8Listener());
		button9.setOnClickListener(new Button9Listener());
		button10.setOnClickListener(new Button10Listener());
		button11.setOnClickListener(new Button11Listener());
		button11.setOnLongClickListener(new Button11LongClickListener());
		buttonMinus.setOnClickListener(new ButtonMinusListener());
		unitGallery
				.setOnItemSelectedListener(new UnitGallaryOnItemSelectedListener());
		spinner2
				.setOnItemSelectedListener(new Spinner2OnItemSelectedListener());
		spinner3
				.setOnItemSelectedListener(new Spinner3OnItemSelectedListener());
		convertButton.setOnClickListener(new ConvertButtonlistener());
		confirmButton.setOnClickListener(new ConfirmButtonlistener());
		changeOverButton.setOnClickListener(new ChangeOverButtonlistener());
		cancelButton.setOnClickListener(new CancelButtonlistener());
		degreeButton.setOnClickListener(new DegreeButtonListener());
		minuteButton.setOnClickListener(new MinuteButtonListener());
		secondButton.setOnClickListener(new SecondButtonListener());
		clearButton.setOnClickListener(new ClearButtonListener());
	}

	/**
	 * Returns the shorter screen side in pixels, for example 720 on a 720×1280 display in either
	 * orientation; the value is passed to ImageAdapter.
	 */
	public float getZoomFactor() {
		this.getResources().getConfiguration();

		DisplayMetrics metric=new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metric);
           
        return Math.min(metric.widthPixels, metric.heightPixels);
	}
	/**
	 * Called only from onCreate, so a rotation handled by onConfigurationChanged keeps the last
	 * conversion result.
	 */
	public void otherInit()//other Initialization
	{
		convertedUnitResult=null;
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		//Screen orientation
		SharedPreferences sp=PreferenceManager.getDefaultSharedPreferences(this);
		// Locks the screen to portrait when the user enables that setting.
		if (sp.getBoolean("portrait_mode_check_box", false) == true) {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);//竖屏显示
		}
		//full screen
		if(sp.getBoolean("full_screen_check_box", false ) == true)
		{
			WindowManager.LayoutParams attr = getWindow().getAttributes();
			// Adds FLAG_FULLSCREEN to the window attributes, then also lets the layout extend past
			// the screen decorations.
			attr.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
			getWindow().setAttributes(attr);
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
		}
		else
		{
			WindowManager.LayoutParams attr = getWindow().getAttributes();
			// Clears both flags so that a previous full-screen setting does not carry over.
			attr.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
			getWindow().setAttributes(attr);
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
		}
		//keep screen on
		if(sp.getBoolean("keep_screen_on_check_box", false ) == true)
		{
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		}
		// The layout must be set before init and findViews, because findViewById searches the
		// content view.
		setContentView(R.layout.unit_conv);
		
		// Order matters: fields are cleared, views are bound, listeners are attached, and only
		// then is the result reset.
		init();
		findViews();
		setListeners();
		otherInit();
	}
	
	//process orientation switch on the fly  
	@Override  
	public void onConfigurationChanged(Configuration newConfig){  
		// The input text and selection are read before setContentView replaces the EditText with a
		// new instance.
		Editable inputText=text.getText();
		int startIndex=text.getSelectionStart();
		int endIndex=text.getSelectionEnd();
		
		SharedPreferences sp=this.getPreferences(MODE_PRIVATE);
		SharedPreferences.Editor editor=sp.edit();//用putInt的方法保存数据
		// The positions are committed synchronously before findViews runs. findViews and the
		// gallery listener (with isFirstRun true again) read them back, so the category and both
		// units survive the rotation.
		editor.putInt("unitPosition", unitGallery.getSelectedItemPosition());
		editor.putInt("fromUnitPosition", spinner2.getSelectedItemPosition());
		editor.putInt("toUnitPosition", spinner3.getSelectedItemPosition());

		editor.commit(); 
		
		
	    super.onConfigurationChanged(newConfig);    
	    // The layout is inflated again so the landscape or portrait variant is used. init and
	    // otherInit are not called, so convertedUnitResult survives the rotation.
	    setContentView(R.layout.unit_conv);     
		// findViews resets the text to "1"; the lines below overwrite that with the saved input.
		findViews();
		setListeners();
		
		//重新将保存的值赋值
		
		text.setText(inputText);
		text.setSelection(startIndex, endIndex);
		text.requestFocus();
	}  
 
	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	public void insertText(String content) {
		// Inserts at the selection start without replacing any selected text, so with "12"
		// selected the text becomes "X12".
		int index = text.getSelectionStart();
		Editable edit = text.getText();
		edit.insert(index, content); 
	} 

	class ClearButtonListener implements OnClickListener {
		public void onClick(View v) {
			// Visible only for angle input in landscape; it empties the whole field.
			text.setText("");
		}
	}  
	
	class SecondButtonListener implements OnClickListener {
		public void onClick(View v) {
			// The ″ mark is what strToSeconds splits on for seconds.
			insertText("″");
		}
	}
	class MinuteButtonListener implements OnClickListener {
		public void onClick(View v) {
			// The ′ mark is what strToSeconds splits on for minutes.
			insertText("′");
		}
	}
	class DegreeButtonListener implements OnClickListener {
		public void onClick(View v) {
			// The ° mark is what strToSeconds splits on for degrees.
			insertText("°");
		}
	}
	
	class ButtonMinusListener implements OnClickListener {
		public void onClick(View v) {
			// This key is visible only for the temperature category, the one category where the
			// keypad offers a sign.
			insertText("-");
		}
	}

	class Button11LongClickListener implements OnLongClickListener {
		/**
		 * Returning true consumes the long press, so Button11Listener's single-character delete
		 * does not also run.
		 */
		public boolean onLongClick(View v) {
			Editable inputText = text.getText();
			inputText.clear();
			return true;
		}
	}

	class Button11Listener implements OnClickListener {
		public void onClick(View v) {
			// Deletes the last character of the text, not the one before the cursor; on empty text
			// end is -1 and nothing happens.
			int start = text.length();
			int end = start - 1;
			if (end >= 0) {
				Editable editable = text.getText();
				editable.delete(end, start);
			}
		}
	}

	class Button10Listener implements OnClickListener {
		public void onClick(View v) {
			// The point is inserted even if one is already present; a second point fails number
			// parsing in ConvertButtonlistener, which shows the error toast.
			insertText(".");
		}
	}

	/**
	 * Each digit key inserts its digit at the cursor through insertText.
	 */
	class Button0Listener implements OnClickListener {
		public void onClick(View v) {
			insertText("0");
		}
	}

	class Button1Listener implements OnClickListener {
		public void onClick(View v) {
			insertText("1");
		}
	}

	class Button2Listener implements OnClickListener {
		public void onClick(View v) {
			insertText("2");
		}
	}

	class Button3Listener implements OnClickListener {
		public void onClick(View v) {
			insertText("3");
		}
	}

	class Button4Listener implements OnClickListener {
		public void onClick(View v) {
			insertText("4");
		}
	}

	class Button5Listener implements OnClickListener {
		public void onClick(View v) {
			insertText("5");
		}
	}

	class Button6Listener implements OnClickListener {
 
		public void onClick(View v) {
			insertText("6");
		}
	}

	class Button7Listener implements OnClickListener {
		public void onClick(View v) {
			insertText("7");
		}
	}

	class Button8Listener implements OnClickListener {
		public void onClick(View v) {
			insertText("8");
		}
	}

	class Button9Listener implements OnClickListener {
		public void onClick(View v) {
			insertText("9");
		}
	}
  
	/**
	 * Changing either unit clears the shown result. convertedUnitResult keeps the last
	 * conversion.
	 */
	class Spinner3OnItemSelectedListener implements OnItemSelectedListener {

		public void onItemSelected(AdapterView<?> parent, View view,
				int position, long id) {
			//clear result
			convertedUnitTextView.setText("");
			System.out.println("spinner3选中了"+position);
		}

		public void onNothingSelected(AdapterView<?> parent) {
			System.out.println("没选中");
		}

	}

	/**
	 * Also fires when the gallery listener installs a new adapter and when the swap button changes
	 * the selection, so these paths also clear the shown result.
	 */
	class Spinner2OnItemSelectedListener implements OnItemSelectedListener {

		public void onItemSelected(AdapterView<?> parent, View view,
				int position, long id) {
			//clear result
			convertedUnitTextView.setText("");
			System.out.println("spinner2选中了"+position);
		}

		public void onNothingSelected(AdapterView<?> parent) {
			System.out.println("没选中");
		}

	}

	class UnitGallaryOnItemSelectedListener implements OnItemSelectedListener {

		/**
		 * The whole body is inside try, so a failure such as a missing gallery_textview is only
		 * printed and leaves the screen partly updated.
		 */
		public void onItemSelected(AdapterView<?> parent, View view,
				int position, long id) {
			try
			{
			  // Position 10 is tempretureUnitArray in unitArray, the category where a leading
			  // minus is needed.
			  if (position==10)//温度转换特殊处理
			  {
				  buttonMinus.setVisibility(View.VISIBLE);
				  
			  }
			  else
			  {
				  buttonMinus.setVisibility(View.GONE);
			  }
			  // Position 12 is degreesUnitArray. The source spinner and swap button are hidden
			  // because the source format comes from the typed °′″ marks instead.
			  if (position==12)//如果是角度转换，特殊处理
			  {
				  //增加度分秒按钮
				  degreeButton.setVisibility(View.VISIBLE);
				  minuteButton.setVisibility(View.VISIBLE);
				  secondButton.setVisibility(View.VISIBLE);
				  //停用第一个Spinner
				  spinner2TextView.setVisibility(View.GONE);
				  spinner2.setVisibility(View.GONE);
				  //停用交换按钮
				  changeOverButton.setVisibility(View.GONE);
				  
				  // The clear key follows orientation here just as in findViews.
				  if (isLandscape()) clearButton.setVisibility(View.VISIBLE);
				  else clearButton.setVisibility(View.GONE);
				  
			  }
			  else//其他所有的单位
			  {
				  //隐藏度分秒按钮
				  degreeButton.setVisibility(View.GONE);
				  minuteButton.setVisibility(View.GONE);
				  secondButton.setVisibility(View.GONE);
				  //启用第一个Spinner
				  spinner2TextView.setVisibility(View.VISIBLE);
				  spinner2.setVisibility(View.VISIBLE);
				  
				  clearButton.setVisibility(View.GONE);
				  
				  //启用交换按钮
				  changeOverButton.setVisibility(View.VISIBLE);
			  }
			
			// 选中了，改变文字颜色
			TextView textView = (TextView) ((LinearLayout) view)
					.findViewById(R.id.gallery_textview);
			textView.setBackgroundColor(getResources()
					.getColor(R.color.blue));
			textView.setTextColor(Color.parseColor("#ffffffff"));

			// 其他单位的 文字颜色恢复为原样
			for (int i = 0; i < parent.getChildCount(); i++) {
				LinearLayout layout = (LinearLayout) parent.getChildAt(i);
				if (layout == view) {
					continue;
				}
				textView = (TextView) layout.findViewById(R.id.gallery_textview);
				textView.setBackgroundColor(getResources().getColor(
						R.color.white));
				textView.setTextColor(Color.parseColor("#ff000000"));
			}

				convertedUnitTextView.setText(""); // 清空转换结果

				Resources res = getResources();
				// Both spinners use the same name resource, so they always list the same units in
				// the same order as unitArray[position].
				spinner2Adapter = ArrayAdapter.createFromResource(
						UnitConvActivity.this, unitNameArray[position],
						android.R.layout.simple_spinner_item);
				spinner2Adapter
						.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				spinner2.setAdapter(spinner2Adapter);

				// The prompt becomes the from_unit string, a space, and the category name at the
				// same position in unit_conv_category.
				spinner2.setPrompt(getResources().getString(R.string.from_unit)
						+ " "
						+ res.getStringArray(R.array.unit_conv_category)[position]);

				spinner3Adapter = ArrayAdapter.createFromResource(
						UnitConvActivity.this, unitNameArray[position],
						android.R.layout.simple_spinner_item);
				spinner3Adapter
						.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				spinner3.setAdapter(spinner3Adapter);
				spinner3.setPrompt(getResources().getString(R.string.to_unit)
						+ " "
						+ res.getStringArray(R.array.unit_conv_category)[position]);
	
				
				// 如果是初次运行，那么用上次保存的值初始化fromUnit和toUnit
				if (isFirstRun == true) {
					SharedPreferences sp = getPreferences(MODE_PRIVATE);
					int unitPositionFrom = sp.getInt("fromUnitPosition", 0);// default value is 0
					int unitPositionTo = sp.getInt("toUnitPosition", 0);// default value is 0
					spinner2.setSelection(unitPositionFrom);
					spinner3.setSelection(unitPositionTo);

					isFirstRun = false;
				}
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}	
		}

		public void onNothingSelected(AdapterView<?> parent) {

		}

	}

	class CancelButtonlistener implements OnClickListener {
		/**
		 * Saves the positions and finishes without calling setResult, so the caller receives the
		 * default canceled result and no text.
		 */
		public void onClick(View v) {
			try
			{
				SharedPreferences sp=UnitConvActivity.this.getPreferences(MODE_PRIVATE);
				SharedPreferences.Editor editor=sp.edit();//用putInt的方法保存数据
				editor.putInt("unitPosition", unitGallery.getSelectedItemPosition());
				editor.putInt("fromUnitPosition", spinner2.getSelectedItemPosition());
				editor.putInt("toUnitPosition", spinner3.getSelectedItemPosition());
				editor.commit(); 
				finish();
			}
			catch(Exception e)
			{
				
			}
		}
	}

	class ChangeOverButtonlistener implements OnClickListener {//交换单位
		public void onClick(View v) {
			// Swaps only the selections; each spinner's listener then clears the result, and the
			// user presses convert again.
			int spinner2Position = spinner2.getSelectedItemPosition();
			int spinner3Position = spinner3.getSelectedItemPosition();
			spinner2.setSelection(spinner3Position);
			spinner3.setSelection(spinner2Position);
		}
	}

	class ConfirmButtonlistener implements OnClickListener {
		public void onClick(View v) {
		
			
			// 使用Intent对象,将文本返回给主Activity
			Intent intent = new Intent();
			// Holds "input from = ? to" plus the result, or "input = result" for angles. It is
			// null if nothing was converted since onCreate.
			intent.putExtra("strToText", convertedUnitResult);

			intent.setClass(UnitConvActivity.this, HelloWorldActivity.class);
			// The caller receives result code 11 with the strToText extra.
			setResult(11, intent);

			
			// Same save as the cancel button, so the next launch reopens on this category and
			// these units.
			SharedPreferences sp=UnitConvActivity.this.getPreferences(MODE_PRIVATE);
			SharedPreferences.Editor editor=sp.edit();//用putInt的方法保存数据
			editor.putInt("unitPosition", unitGallery.getSelectedItemPosition());
			editor.putInt("fromUnitPosition", spinner2.getSelectedItemPosition());
			editor.putInt("toUnitPosition", spinner3.getSelectedItemPosition());
			editor.commit(); 
			// 关闭Activity，返回到主Activity中
			finish();
		}
	}
	//Convert button
	class ConvertButtonlistener implements OnClickListener {
		public void onClick(View v) {

			try
			{
				// Both positions index unitArray. INVALID_POSITION (-1) or a name list longer than
				// the Unit array throws, and the catch below shows the toast.
				int unitPosition = unitGallery.getSelectedItemPosition();//单位类别
				int unitToPosition = spinner3.getSelectedItemPosition();//ToUnit
 
				String result = null;
				String inputStr=text.getText().toString();
				
				//角度（度分秒）转换单独处理
				if (unitPosition==12)//角度转换
				{
					BigDecimal bigSeconds=null;//用秒做为中间单位
					int degreeCount=charCountInString('°',inputStr);
					int minuteCount=charCountInString('′',inputStr);
					int secondCount=charCountInString('″',inputStr);
					if (degreeCount==0 && minuteCount==0 &&secondCount==0)//不包含度分秒
					{
						//纯数字按弧度处理
						bigSeconds=new BigDecimal(inputStr).multiply(BigDecimal.valueOf(57.29577951308232)).multiply(BigDecimal.valueOf(3600L));
					}
					else//包含度分秒，可能单独为度、分、秒或其任意组合
					{
						// For example "3°6′30″" gives 11190.0 seconds.
						Double totalSeconds=strToSeconds(inputStr);//获取到度分秒的总秒数
						if (totalSeconds==null) System.out.println("度分秒格式错误！");
						else bigSeconds=BigDecimal.valueOf(totalSeconds.doubleValue());
					}
					//格式错误时bigSeconds为null，抛出的异常由下方catch提示用户
					double angleInSeconds=bigSeconds.doubleValue();
					if (unitToPosition==0)//度分秒
					{
						// The casts truncate toward zero. For 3723.5 s: degrees = 1, minutes =
						// (3723.5 - 3600) / 60 = 2.058 truncated to 2, seconds = 3.5, giving
						// "1°2′3.5″". A negative angle carries the sign into each part, as in
						// "-1°-2′-3.5″".
						int degrees=(int)(angleInSeconds/3600);
						int minutes=(int)((angleInSeconds-degrees*3600)/60);
						double seconds=angleInSeconds-degrees*3600-minutes*60;
						result=degrees+"°"+minutes+"′"+seconds+"″";
					}
					else if (unitToPosition==1)//度分
					{
						// For 3723.5 s this gives 1 degree and 123.5 / 60 ≈ 2.0583 minutes.
						int degrees=(int)(angleInSeconds/3600);
						double minutes=(angleInSeconds-degrees*3600)/60;
						result=degrees+"°"+minutes+"′";
					}
					else if (unitToPosition==2)//度
					{
						double degrees=angleInSeconds/3600;
						result=degrees+"°";
					}
					else if (unitToPosition==3)//分
					{
						double minutes=angleInSeconds/60;
						result=minutes+"′";
					}
					else if (unitToPosition==4)//秒
					{
				
						result=angleInSeconds+"″";
					}
					else if (unitToPosition==5)//弧度
					{
						// The divisor is 57.29577951308232 × 3600, the seconds in one radian. The
						// quotient is kept to 20 decimal places, rounded half up, before
						// conversion to double.
						BigDecimal radian=bigSeconds.divide(BigDecimal.valueOf(206264.80624709636), 20, BigDecimal.ROUND_HALF_UP);
						result = ""+radian.doubleValue();
					}
 					// The angle result omits the unit names that the general path puts in its
 					// prompt.
 					convertedUnitResult = inputStr + " = " + result + "\n";
					convertedUnitTextView.setText(result);
					return ;
				}
	
				int unitPositionFrom=spinner2.getSelectedItemPosition();//From Unit
				// The return value is discarded; the call is there only to throw
				// NumberFormatException for non-numeric input before any indexing, so the catch
				// shows the toast.
				Double.parseDouble(text.getText().toString());//校验输入是否为数字
	 
				
				// Both units come from the same category row.
				Unit fromUnit=unitArray[unitPosition][unitPositionFrom];
				 
				Unit toUnit=unitArray[unitPosition][unitToPosition];

				String prompt = text.getText().toString() + " "
						+ fromUnit.name + " = ? "
						+ toUnit.name + "\n";

				// Building from the typed string keeps the input exact, so "0.1" stays 0.1 instead
				// of its binary approximation.
				BigDecimal bigData= new BigDecimal(text.getText().toString());
				 
					double doubleData=0;
					
					// Temperature is converted in two steps, source to Celsius and then Celsius to
					// target, so each scale needs only one formula per direction.
					if(unitPosition==10)//如果选中的是温度转换
					{
						//首先将convertData转换为摄氏度值
						if (unitPositionFrom==0)//如果是摄氏度，那么不需要转换 
						{
						}
						else if (unitPositionFrom==1)//如果是华氏度
						{
							// Fahrenheit: (F - 32) / 1.8, to 25 significant digits because the
							// division need not terminate; 212 gives 100.
							bigData=(bigData.subtract(new BigDecimal("32"))).divide(new BigDecimal("1.8"), new MathContext(25));
						}
						else if (unitPositionFrom==2)//如果是开氏度
						{
							// Kelvin: K - 273.15, so 273.15 gives 0.
							bigData=bigData.subtract(new BigDecimal("273.15"));
						}
						else if (unitPositionFrom==3)//如果是兰氏度
						{
							// Rankine: Ra / 1.8 - 273.15, so 491.67 gives 0.
							bigData=bigData.divide(new BigDecimal("1.8"), new MathContext(25)).subtract(new BigDecimal("273.15"));
						}
						else if (unitPositionFrom==4)//如果是列氏度
						{
							// Réaumur: Re × 1.25, so 80 gives 100.
							bigData=bigData.multiply(new BigDecimal("1.25"));
						}
					

						//然后处理toUnit
						if (unitToPosition==0)//如果是摄氏度，那么不需要转换 
						{
						}
						else if (unitToPosition==1)//如果是华氏度
						{
							// 100 °C becomes 100 × 1.8 + 32 = 212.
							bigData=(bigData.multiply(new BigDecimal("1.8"))).add(new BigDecimal("32"));
						}
						else if (unitToPosition==2)//如果是开氏度
						{
							// 100 °C becomes 373.15.
							bigData=bigData.add(new BigDecimal("273.15"));
						}
						else if (unitToPosition==3)//如果是兰氏度
						{
							// 0 °C becomes 273.15 × 1.8 = 491.67.
							bigData=(bigData.add(new BigDecimal("273.15"))).multiply(new BigDecimal("1.8"));
						}
						else if (unitToPosition==4)//如果是列氏度
						{
							// 100 °C becomes 80.
							bigData=bigData.multiply(new BigDecimal("0.8"));
						}
					}
					else//其他#非#温度转换
					{
						// Going through Double.toString makes 0.3048 the BigDecimal 0.3048, not
						// the long binary expansion that new BigDecimal(double) would give.
						BigDecimal fromUnitValue = new BigDecimal(java.lang.Double.toString(fromUnit.value));
						BigDecimal toUnitValue = new BigDecimal(java.lang.Double.toString(toUnit.value));		
					 
						bigData=bigData.multiply(fromUnitValue);	
						// A MathContext is required because exact division throws
						// ArithmeticException for non-terminating quotients such as 1 / 3; 25
						// significant digits is more than a double keeps.
						bigData=bigData.divide(toUnitValue, new MathContext(25));
					}
					doubleData=bigData.doubleValue();
					// String.valueOf of a double always contains a "." or "E" and at least three
					// characters, so the suffix check below cannot index out of range.
					result=String.valueOf(doubleData);
					//如果字符串result之后的两位是".0"，则删除这两位
					if (result.charAt(result.length()-2)=='.' && result.charAt(result.length()-1)=='0')
					{
						result=result.substring(0, result.length()-2);	
					}	
					//根据设置选择是否使用科学计数法表示结果
					doubleData= Double.valueOf(result); 	
					SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(UnitConvActivity.this);
					if (sp.getBoolean("scientific_notation_check_box", false) == true) {
						// With this option, the formatted number is parsed back and printed by
						// Double.toString. That form switches to E notation for magnitudes at or
						// above 1e7 or below 1e-3, for example "1.0E-5". The US format keeps the "."
						// that Double.valueOf reads, whatever the device locale.
						NumberFormat nf = NumberFormat.getInstance(Locale.US);
						nf.setMaximumFractionDigits(310);//合精度
						nf.setGroupingUsed(false);
						result=String.valueOf(Double.valueOf(nf.format(doubleData)));
					}
					else {
						//不采用科学技术法
						NumberFormat nf = NumberFormat.getInstance();
						nf.setMaximumFractionDigits(310);//合精度
						nf.setGroupingUsed(false);
						result = String.valueOf(nf.format(doubleData));	
					}

				// convertedUnitResult is what the confirm button sends back. The text view
				// shows only the bare result.
				convertedUnitResult = prompt + result;
				convertedUnitTextView.setText(result);
			}
			catch(Exception e)
			{
				// Any failure in this handler shows one generic message: bad number text,
				// malformed degree input, or a bad index. The message is centered and shown for
				// LENGTH_LONG.
				Toast toast = Toast.makeText(getApplicationContext(), getResources()
						.getString(R.string.please_input_correct_digital), Toast.LENGTH_LONG);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			}

		}
	}
	

    //获取某字符在字符串Str中的个数 
    public static int charCountInString(char strRes,String str){          
    	// Counts exact char matches, so ('°', "3°6°") returns 2 and an empty string returns 0.
    	char[] chars=str.toCharArray();
    	int count=0;
    	for (char c:chars)
    	{
    		if (strRes==c) count++;
    	}
    	return count;
    } 
    
    //判断是否为合法的double类型
    public static boolean isDouble(String str)
    {
    	try
    	{
    		// Double.valueOf also accepts forms such as "1e3", "NaN" and text with surrounding
    		// whitespace, so all of those count as valid.
    		Double.valueOf(str);
    		return true;
    	}
    	catch(NumberFormatException e)
    	{
    		return false;
    	}
    }
    

    //判断是否为合法的度分秒格式，即度、分、秒符号至少出现一个，且每种最多出现一次
    public static boolean isDegreeFormat(String str)
    {
    	// Returns true only when at least one of °, ′, ″ appears and none appears more than once;
    	// "1°2′3′" returns false.
    	int degreeCount=charCountInString('°',str);
    	int minuteCount=charCountInString('′',str);
    	int secondCount=charCountInString('″',str);
    	if (degreeCount==0 && minuteCount==0 &&secondCount==0)//不包含度分秒
    	{
    		System.out.println("不包含度分秒字符");
    		return false;
    	}
    	if (degreeCount>1 || minuteCount>1 ||secondCount>1)//like 1.2°3′4′  
   		{
   			System.out.println("度分秒字符个数不符合要求");
			return false;
   		}
    	System.out.println(str+"是度分秒格式");
    	return true;
    }
 
    //返回度分秒的秒数，如果返回null，说明传入字符串不是度分秒格式
    public static Double strToSeconds(String str)
    {
    	// String.split removes trailing empty strings, so "3°" splits to ["3"] and "°" alone
    	// splits to an empty array; the branches below depend on this.
    	String[] degreeArr=str.split("°");//度分秒度部分
    	int degreeCount=charCountInString('°',str);
    	int minuteCount=charCountInString('′',str);
    	int secondCount=charCountInString('″',str);
    	if (degreeCount==0 && minuteCount==0 &&secondCount==0)//不包含度分秒
    	{
    		System.out.println("不包含度分秒符号");
    		return null;
    	}
    	if (degreeCount>1 || minuteCount>1 ||secondCount>1)//like 1.2°3′4′  
   		{
   			System.out.println("度分秒符号有多个");
			return null;
   		}
    	//判断最后一个字符是否为数字，如果是，说明末尾不是度分秒符号，报错
    	char tailChar=str.charAt(str.length()-1);
    	// The text must end with a mark: "3°6" is rejected here, because the 6 would have no unit.
    	if (tailChar=='1' || tailChar=='2' || tailChar=='3' || tailChar=='4' || tailChar=='5'
    		|| tailChar=='6' || tailChar=='7' || tailChar=='8' || tailChar=='9' || tailChar=='0' )
    	{
    		System.out.println("最末尾字符不为度分秒");
    		return null;
    	}
    	String degree,minute,second;
    	if (str.indexOf("°")==-1) 
    	{
    		degree="0";
    	}
    	else if (degreeArr.length==1)//为"3°"
    	{
    		// "3°" leaves nothing for minutes and seconds.
    		degree=degreeArr[0];
    		str="";//剩余字符串
    	}
    	else if (degreeArr.length==2)//为"3°6"
    	{
    		// "3°6′30″" leaves "6′30″" for the minute step.
    		degree=degreeArr[0];
    		str=degreeArr[1];//剩余字符串
    	}
    	else if (degreeArr.length>2)
    	{
    		System.out.println("符号°多于一个");
    		return null;
    	}
    	else
    	{
    		// Reached for "°" alone, whose split is empty; the null degree makes the final check
    		// return null.
    		degree=null;
    	}
    
    	
    	//处理minute
    	String[] minuteArr=str.split("′");

    	// Minutes default to "0" when no ′ remains; "6′30″" yields minute "6" and leaves "30″".
    	if (str.indexOf("′")==-1) 
    	{
    		minute="0";
    	}
    	else if (minuteArr.length==1)//like "6′"
    	{
    		minute=minuteArr[0];
    		str="";
    	}
    	else if (minuteArr.length==2)//like 3′6″
    	{
    		minute=minuteArr[0];
    		str=minuteArr[1];
    	}
    	else if (minuteArr.length>1)
    	{
    		System.out.println("符号′多于一个");
    		return null;
    	}
    	else
    	{
    		minute=null;
    	}
    	
    	//处理second
    	String[] secondArr=str.split("″");
    	// "30″" splits to ["30"], so seconds are "30"; "″" alone splits to an empty array, second
    	// stays null, and null is returned.
    	if (str.indexOf("″")==-1) second="0";
    	else if (secondArr.length==1)//like "6″"
    	{
    		second=secondArr[0];
    	}
    	else if (secondArr.length==1)
    	{
    		second=secondArr[0];
    	}
    	else if (secondArr.length>1)
    	{
    		System.out.println("符号″多于一个");
    		return null;
    	}
    	else
    	{
    		second=null;
    	}
    	
    	
 		// Any part left null means a mark stood alone with no number in front of it.
 		if (degree==null  
 	    		|| minute==null 
 	    		|| second==null)
 	    {
 	    	System.out.println("不含度分秒符号");
 	    	return null;
 	    }
 	    else// 合法，构造double  
 	    {
 	    	System.out.println(degree+"度"+minute+"分"+second+"秒");
 	    	if (!isDouble(degree) && !isDouble(minute) && !isDouble(second))
 	    	{
 	    		System.out.println("度分秒数值错误");
 	    		return null;
 	    	}
 	    	// Each part is parsed separately, so decimals are allowed in any of them, as in
 	    	// "1.5°".
 	    	Double degreeDouble=  Double.valueOf(degree);
 	    	Double minuteDouble=  Double.valueOf(minute);
 	    	Double secondDouble=  Double.valueOf(second);
 	    	// With a degree mark, minutes and seconds must both lie in [0, 60). With only a minute
 	    	// mark, seconds must lie in [0, 60). A bare seconds value such as "90″" has no limit
 	    	// and yields 90.
 	    	if (degreeCount==1)	//有度，有分，因为分最多60 	    	
 	    	{
 	    		if (minuteDouble>=60 || minuteDouble<0 || secondDouble>=60 || secondDouble<0) 
 	    		{
 	    			System.out.println("分或秒不满足[0,60)的条件");
 	    			return null;
 	    		}
 	    	}
 	    	else if (minuteCount==1)//有分，因为秒最多60
 	    	{
 	    		if (secondDouble>=60 || secondDouble<0) 
 	    		{
 	    			System.out.println("秒不满足[0,60)的条件");
 	    			return null;
 	    		}
 	    	}
 	    	
 	    	 
 	    	// "3°6′30″" gives 3 × 3600 + 6 × 60 + 30 = 11190.
 	    	Double result=degreeDouble*3600+minuteDouble*60+secondDouble;
 	    	System.out.println("result = "+result);
 	    	return result;
 	    }
    }
    
    
    
	public void adjustFontSize() {  //根据屏幕宽度和密度缩放按钮及输入框的字体
		//get resolution
		 DisplayMetrics dm=new DisplayMetrics();
         // widthPixels is the current horizontal size, so it is the long side in landscape and the
         // short side in portrait.
         getWindowManager().getDefaultDisplay().getMetrics(dm);          
         String showstring="手机屏幕分辨率为:"+dm.widthPixels+"* "+dm.heightPixels;
         System.out.println(showstring);
         
         // The input field's base size is read only on the very first call, when both flags are
         // still true.
         if (isLandInit==true && isPortInit==true)
         {
        	 textFontSize=text.getTextSize();
         }
         
         if (isLandInit == true) {//initialize the font size only once
        	 // getTextSize returns pixels, matching the COMPLEX_UNIT_PX used when the sizes are
        	 // applied below.
        	 landViewFontSizeArray[0]=button0.getTextSize();
        	 landViewFontSizeArray[1]=button1.getTextSize();
        	 landViewFontSizeArray[2]=button2.getTextSize();
        	 landViewFontSizeArray[3]=button3.getTextSize();
        	 landViewFontSizeArray[4]=button4.getTextSize();
        	 landViewFontSizeArray[5]=button5.getTextSize();
        	 landViewFontSizeArray[6]=button6.getTextSize();
        	 landViewFontSizeArray[7]=button7.getTextSize();
        	 landViewFontSizeArray[8]=button8.getTextSize();
        	 landViewFontSizeArray[9]=button9.getTextSize();
        	 landViewFontSizeArray[10]=button10.getTextSize();
        	 landViewFontSizeArray[12]=buttonMinus.getTextSize();
        	 landViewFontSizeArray[13]=degreeButton.getTextSize();
        	 landViewFontSizeArray[14]=minuteButton.getTextSize(); 
        	 landViewFontSizeArray[15]=secondButton.getTextSize();
        	 isLandInit = false;
         }
         if (isPortInit == true) {//initialize the font size only once
        	 portViewFontSizeArray[0]=button0.getTextSize();
        	 portViewFontSizeArray[1]=button1.getTextSize();
        	 portViewFontSizeArray[2]=button2.getTextSize();
        	 portViewFontSizeArray[3]=button3.getTextSize();
        	 portViewFontSizeArray[4]=button4.getTextSize();
        	 portViewFontSizeArray[5]=button5.getTextSize();
        	 portViewFontSizeArray[6]=button6.getTextSize();
        	 portViewFontSizeArray[7]=button7.getTextSize();
        	 portViewFontSizeArray[8]=button8.getTextSize();
        	 portViewFontSizeArray[9]=button9.getTextSize();
        	 portViewFontSizeArray[10]=button10.getTextSize();
        	 portViewFontSizeArray[12]=buttonMinus.getTextSize();
        	 portViewFontSizeArray[13]=degreeButton.getTextSize();
        	 portViewFontSizeArray[14]=minuteButton.getTextSize(); 
        	 portViewFontSizeArray[15]=secondButton.getTextSize();
        	 isPortInit = false;
         }
         float textZoomFactor;
         if(getResources().getConfiguration().orientation == 
         			Configuration.ORIENTATION_LANDSCAPE) //当横屏时，减小按钮里字符的大小
         {	    
 	       		// The smaller coefficient offsets the wider landscape width: at 1280 px and 320
 	       		// dpi the factor is 0.3 × 1280 / 320 = 1.2.
 	       		textZoomFactor=(float) ((0.3*dm.widthPixels)/dm.densityDpi);
   	 	       button0.setTextSize(TypedValue.COMPLEX_UNIT_PX, landViewFontSizeArray[0] * textZoomFactor);
   	 	       button1.setTextSize(TypedValue.COMPLEX_UNIT_PX, landViewFontSizeArray[1] * textZoomFactor);
   	 	       button2.setTextSize(TypedValue.COMPLEX_UNIT_PX, landViewFontSizeArray[2] * textZoomFactor);
   	 	       button3.setTextSize(TypedValue.COMPLEX_UNIT_PX, landViewFontSizeArray[3] * textZoomFactor);
   	 	       button4.setTextSize(TypedValue.COMPLEX_UNIT_PX, landViewFontSizeArray[4] * textZoomFactor);
   	 	       button5.setTextSize(TypedValue.COMPLEX_UNIT_PX, landViewFontSizeArray[5] * textZoomFactor);
   	 	       button6.setTextSize(TypedValue.COMPLEX_UNIT_PX, landViewFontSizeArray[6] * textZoomFactor);
   	 	       button7.setTextSize(TypedValue.COMPLEX_UNIT_PX, landViewFontSizeArray[7] * textZoomFactor);
   	 	       button8.setTextSize(TypedValue.COMPLEX_UNIT_PX, landViewFontSizeArray[8] * textZoomFactor);
   	 	       button9.setTextSize(TypedValue.COMPLEX_UNIT_PX, landViewFontSizeArray[9] * textZoomFactor);
   	 	       button10.setTextSize(TypedValue.COMPLEX_UNIT_PX, landViewFontSizeArray[10] * textZoomFactor);
   	 	       buttonMinus.setTextSize(TypedValue.COMPLEX_UNIT_PX, landViewFontSizeArray[12] * textZoomFactor);
   	 	       degreeButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, landViewFontSizeArray[13] * textZoomFactor);
   	 	       minuteButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, landViewFontSizeArray[14] * textZoomFactor);
   	 	       secondButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, landViewFontSizeArray[15] * textZoomFactor);
   	 	        
 	 	       System.out.println("button1.getTextSize() = "+button1.getTextSize());
         }
         else// 竖屏     
         {
        	   // At 720 px and 320 dpi the factor is 0.5 × 720 / 320 = 1.125, close to the
        	   // landscape value on the same device.
        	   textZoomFactor=(float) ((0.5*dm.widthPixels)/dm.densityDpi);
        	   System.out.println("button1.getTextSize() = "+button1.getTextSize()+
        			              "     textZoomFactor = "+textZoomFactor+"     密度为："+dm.density);
        	   System.out.println("textZoomFactor = "+textZoomFactor);
		       button0.setTextSize(TypedValue.COMPLEX_UNIT_PX, portViewFontSizeArray[0] * textZoomFactor);
		       button1.setTextSize(TypedValue.COMPLEX_UNIT_PX, portViewFontSizeArray[1] * textZoomFactor);
		       button2.setTextSize(TypedValue.COMPLEX_UNIT_PX, portViewFontSizeArray[2] * textZoomFactor);
		       button3.setTextSize(TypedValue.COMPLEX_UNIT_PX, portViewFontSizeArray[3] * textZoomFactor);
		       button4.setTextSize(TypedValue.COMPLEX_UNIT_PX, portViewFontSizeArray[4] * textZoomFactor);
		       button5.setTextSize(TypedValue.COMPLEX_UNIT_PX, portViewFontSizeArray[5] * textZoomFactor);
		       button6.setTextSize(TypedValue.COMPLEX_UNIT_PX, portViewFontSizeArray[6] * textZoomFactor);
		       button7.setTextSize(TypedValue.COMPLEX_UNIT_PX, portViewFontSizeArray[7] * textZoomFactor);
		       button8.setTextSize(TypedValue.COMPLEX_UNIT_PX, portViewFontSizeArray[8] * textZoomFactor);
		       button9.setTextSize(TypedValue.COMPLEX_UNIT_PX, portViewFontSizeArray[9] * textZoomFactor);
		       button10.setTextSize(TypedValue.COMPLEX_UNIT_PX, portViewFontSizeArray[10] * textZoomFactor);
		       buttonMinus.setTextSize(TypedValue.COMPLEX_UNIT_PX, portViewFontSizeArray[12] * textZoomFactor);
   	 	       degreeButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, portViewFontSizeArray[13] * textZoomFactor);
   	 	       minuteButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, portViewFontSizeArray[14] * textZoomFactor);
   	 	       secondButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, portViewFontSizeArray[15] * textZoomFactor);
		   	System.out.println("button1.getTextSize() = "+button1.getTextSize());
         }
         
           // The input field is scaled by the same factor as the keys in either orientation.
           text.setTextSize(TypedValue.COMPLEX_UNIT_PX, textFontSize*textZoomFactor ); 
	}
  
}
