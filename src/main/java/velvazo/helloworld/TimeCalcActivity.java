/*
 * Computes the span between two chosen date-times and, on request, the date-time reached by adding
 * signed offsets to the start. Both instants are kept as "yyyy-MM-dd HH:mm:ss" strings in
 * startTime and endTime. initOther seeds both with the current time, and showTimePicker lets the
 * user change one of them through six wheels. Its OK handler then calls getTimeResult, which
 * builds six text forms of the span for the radio buttons to show. onCreate must run findViews
 * before setListeners and initOther, because both use the view fields; the offset path reads only
 * startTime and the edit fields.
 */
package velvazo.helloworld;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AnticipateOvershootInterpolator;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import velvazo.helloworld.wheel.OnWheelScrollListener;
import velvazo.helloworld.wheel.StrericWheelAdapter;
import velvazo.helloworld.wheel.WheelView;

public class TimeCalcActivity extends Activity {

	/**
	 * Passed to showTimePicker to pick which string and button the dialog reads and writes; any
	 * value other than START_TIME_BUTTON_CLICKED is handled as the end time.
	 */
	public static final int START_TIME_BUTTON_CLICKED = 0;
	public static final int END_TIME_BUTTON_CLICKED = 1;

	public Button startIimeButton;// 开始时间
	public Button endIimeButton;// 结束时间

	public CheckBox incDecCheckBox;// 是否显示增减计算
	public CheckBox negativeCheckBox;// 增量是否取负

	// 增量
	public EditText yearEditText;
	public EditText monthEditText;
	public EditText weekEditText;
	public EditText dayEditText;
	public EditText hourEditText;
	public EditText minuteEditText;
	public EditText secondEditText;

	public LinearLayout incDecLayout;// 增量、计算以及计算结果输出layout
	public LinearLayout resultLayout;// 计算时间差的layout

	// 时间差计算的结果显示的按钮
	public RadioGroup radioGroup1;
	public RadioGroup radioGroup2;
	public RadioButton radioButtonYear;
	public RadioButton radioButtonMonth;
	public RadioButton radioButtonDay;
	public RadioButton radioButtonHour;
	public RadioButton radioButtonMinute;
	public RadioButton radioButtonSecond;

	public Button calcEndTimeButton;//  计算结束时间
	public TextView incDecTextview;// 增减计算出的结束时间

	public TextView timeDiffResultTextview;// 计算出的时间差
	/**
	 * These six strings stay null until getTimeResult first succeeds, and the radio click handlers
	 * show whichever one is current at that moment.
	 */
	public String timeResultByDay;// 按天表示时间差
	public String timeResultByHour;// 按小时表示时间差
	public String timeResultByMinute;// 按分钟表示时间差
	public String timeResultBySecond;// 按秒数表示时间差
	public String timeResultByYear;//按年表示时间差
	public String timeResultByMonth;//按月表示时间差

	//wheel
	private WheelView yearWheel;  
	private WheelView monthWheel;  
	private WheelView dayWheel; 
	private WheelView hourWheel;  
	private WheelView minuteWheel;  
	private WheelView secondWheel; 
	/**
	 * Wheel item lists, rebuilt by each initOther call; they are static, so every instance of this
	 * activity shares and overwrites them.
	 */
	public static String[] yearContent;
	public static String[] monthContent;
	public static String[] dayContent;
	public static String[] hourContent;
	public static String[] minuteContent;
	public static String[] secondContent;
	/**
	 * Re-entrancy guard for the two radio group listeners: clearCheck on one group fires its own
	 * listener, and the flag makes that nested call do nothing.
	 */
	private Boolean changedGroup = false;
	/**
	 * The day wheel's adapter is kept in a field so that adjustDayWheel can swap its item list
	 * when the year or month wheel stops.
	 */
	StrericWheelAdapter strericWheelAdapter; 
	/**
	 * Only the OK handler in showTimePicker writes this, then copies it into startTime or endTime.
	 */
	String choosedTime = null;
	/**
	 * Both strings are assigned only in initOther and in the picker's OK handler, so they always
	 * have the zero-padded form that SimpleDateFormat and the split calls below expect.
	 */
	String startTime;
	String endTime;
	/**
	 * Set once in initOther; curYear anchors the year wheel, where index 200 is this year.
	 */
	int curYear;
	int curMonth;
	int curDay;
	int curHour;
	int curMinute;
	int curSecond;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// set screen mode
		SharedPreferences sharedPreferences = PreferenceManager
				.getDefaultSharedPreferences(this);
		boolean bValue;
		// Each preference defaults to false when missing; the window flags are set before
		// setContentView so the layout is first drawn in the chosen mode.
		bValue = sharedPreferences.getBoolean("portrait_mode_check_box", false);
		if (bValue == true) {
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		bValue = sharedPreferences.getBoolean("full_screen_check_box", false);
		if (bValue == true) {
			// Full screen adds both FLAG_FULLSCREEN and FLAG_LAYOUT_NO_LIMITS; the else branch
			// clears the same two flags so the window returns to normal bounds.
			WindowManager.LayoutParams attrs = this.getWindow()
					.getAttributes();
			attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
			this.getWindow().setAttributes(attrs);
			this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
		} else {
			WindowManager.LayoutParams attrs = this.getWindow()
					.getAttributes();
			attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
			this.getWindow().setAttributes(attrs);
			this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
		}
		bValue = sharedPreferences.getBoolean("keep_screen_on_check_box", false);
		if (bValue == true) {
			this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		}

		// Order matters: the views must exist before findViews, listeners need the found views,
		// and initOther writes text into the buttons.
		setContentView(R.layout.timecalc);
		init();
		findViews();
		setListeners();
		initOther();
	}

	/**
	 * Sets every view field to null; findViews then reassigns each one from the layout.
	 */
	public void init() {
		startIimeButton = null;
		endIimeButton = null;

		incDecCheckBox = null;
		negativeCheckBox = null;

		yearEditText = null;
		monthEditText = null;
		weekEditText = null;
		dayEditText = null;
		hourEditText = null;
		minuteEditText = null;
		secondEditText = null;

		incDecLayout = null;
		resultLayout = null;

		radioGroup1 = null;
		radioGroup2 = null;
		timeDiffResultTextview = null;
		radioButtonYear = null;
		radioButtonMonth = null;
		radioButtonDay = null;
		radioButtonHour = null;
		radioButtonMinute = null;
		radioButtonSecond = null;

		calcEndTimeButton = null;
		incDecTextview = null;
	}

	public void findViews() {
		startIimeButton = (Button) findViewById(R.id.timecalc_starttime_button);
		endIimeButton = (Button) findViewById(R.id.timecalc_endtime_button);

		incDecCheckBox = (CheckBox) findViewById(R.id.timecalc_interval_checkbox);
		negativeCheckBox = (CheckBox) findViewById(R.id.timecalc_negative_checkbox);

		yearEditText = (EditText) findViewById(R.id.timecalc_year_edittext);
		monthEditText = (EditText) findViewById(R.id.timecalc_month_edittext);
		weekEditText = (EditText) findViewById(R.id.timecalc_week_edittext);
		dayEditText = (EditText) findViewById(R.id.timecalc_day_edittext);
		hourEditText = (EditText) findViewById(R.id.timecalc_hour_edittext);
		minuteEditText = (EditText) findViewById(R.id.timecalc_minute_edittext);
		secondEditText = (EditText) findViewById(R.id.timecalc_second_edittext);

		incDecLayout = (LinearLayout) findViewById(R.id.timecalc_inc_dec_layout);
		resultLayout = (LinearLayout) findViewById(R.id.timecalc_result_layout);

		radioGroup1 = (RadioGroup) findViewById(R.id.radiogroup1);
		radioGroup2 = (RadioGroup) findViewById(R.id.radiogroup2);
		radioButtonYear = (RadioButton) findViewById(R.id.timecalc_radiobutton_year);
		radioButtonMonth = (RadioButton) findViewById(R.id.timecalc_radiobutton_month);
		radioButtonDay = (RadioButton) findViewById(R.id.timecalc_radiobutton_day);
		radioButtonHour = (RadioButton) findViewById(R.id.timecalc_radiobutton_hour);
		radioButtonMinute = (RadioButton) findViewById(R.id.timecalc_radiobutton_minute);
		radioButtonSecond = (RadioButton) findViewById(R.id.timecalc_radiobutton_second);

		calcEndTimeButton = (Button) findViewById(R.id.timecalc_calc_endtime_button);
		incDecTextview = (TextView) findViewById(R.id.timecalc_inc_dec_textview);
		timeDiffResultTextview = (TextView) findViewById(R.id.timecalc_timediff_result_textview);
	}

	public void setListeners() {
		// Both time buttons open the same picker dialog; the inner listener classes differ only in
		// the constant they pass.
		startIimeButton.setOnClickListener(new StartTimeButtonListener());
		endIimeButton.setOnClickListener(new EndTimeButtonListener());
		
		// 两个RadioGroup互斥选择
		radioGroup1.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Example: checking a button in radioGroup1 clears radioGroup2. That clear calls
				// radioGroup2's listener, which sees changedGroup true and returns, so the new
				// choice in radioGroup1 survives.
				if(!changedGroup){
	                changedGroup = true;
	                if(group==radioGroup1){
	                    radioGroup2.clearCheck();
	                }else if(group==radioGroup2){
	                    radioGroup1.clearCheck();
	                }
	                changedGroup = false;
	            }  
			}
		});
		
		// Same body as the first listener; the branch is picked by the group argument, so either
		// group clears the other.
		radioGroup2.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if(!changedGroup){
	                changedGroup = true;
	                if(group==radioGroup1){
	                    radioGroup2.clearCheck();
	                }else if(group==radioGroup2){
	                    radioGroup1.clearCheck();
	                }
	                changedGroup = false;
	            }  
			}
		});

		// Each radio button only shows a string already built by getTimeResult; nothing is
		// recomputed on click.
		radioButtonYear.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				timeDiffResultTextview.setText(timeResultByYear);
			}
		});

		radioButtonMonth.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				timeDiffResultTextview.setText(timeResultByMonth);
			}
		});
		
		radioButtonDay.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				timeDiffResultTextview.setText(timeResultByDay);
			}
		});
		radioButtonHour.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				timeDiffResultTextview.setText(timeResultByHour);
			}
		});
		radioButtonMinute.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				timeDiffResultTextview.setText(timeResultByMinute);
			}
		});
		radioButtonSecond.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				timeDiffResultTextview.setText(timeResultBySecond);
			}
		});

		// The checkbox and layout state are set before the listener is attached, so this
		// setChecked call does not trigger it; resultLayout keeps whatever visibility the layout
		// file gives it until the box is toggled.
		incDecCheckBox.setChecked(false);
		incDecLayout.setVisibility(View.GONE);
		incDecCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				// The offset form and the span result are never shown together: checking the box
				// swaps one for the other.
				if (isChecked) {
					incDecLayout.setVisibility(View.VISIBLE);
					resultLayout.setVisibility(View.GONE);
				} else {
					incDecLayout.setVisibility(View.GONE);
					resultLayout.setVisibility(View.VISIBLE);
				}
			}
		});

		calcEndTimeButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					// One sign applies to all seven offsets, so a mixed add-and-subtract cannot be
					// entered in a single step.
					int signedPositiveNegtive = 1;
					if (negativeCheckBox.isChecked()) {// 如果正负选择为负时，所有增加量乘以-1
						signedPositiveNegtive = -1;
					}
					// Only startTime is parsed; endTime plays no part in the offset result.
					DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
					Date d1 = df.parse(startTime);
					Calendar cal = Calendar.getInstance();
					cal.setTime(d1);
					// An empty field counts as 0. Non-numeric text throws and is caught below,
					// which blanks incDecTextview.
					int yearInc = 0;
					if (yearEditText.getText().toString() != null
							&& !yearEditText.getText().toString().equals("")) {
						yearInc = Integer
								.valueOf(yearEditText.getText().toString());
					}
					int monthInc = 0;
					if (monthEditText.getText().toString() != null
							&& !monthEditText.getText().toString().equals("")) {
						monthInc = Integer.valueOf(monthEditText.getText()
								.toString());
					}
					int weekInc = 0;
					if (weekEditText.getText().toString() != null
							&& !weekEditText.getText().toString().equals("")) {
						weekInc = Integer.valueOf(weekEditText.getText()
								.toString());
					}
					int dayInc = 0;
					if (dayEditText.getText().toString() != null
							&& !dayEditText.getText().toString().equals("")) {
						dayInc = Integer.valueOf(dayEditText.getText()
								.toString());
					}
					int hourInc = 0;
					if (hourEditText.getText().toString() != null
							&& !hourEditText.getText().toString().equals("")) {
						hourInc = Integer
								.valueOf(hourEditText.getText().toString());
					}
					int minuteInc = 0;
					if (minuteEditText.getText().toString() != null
							&& !minuteEditText.getText().toString().equals("")) {
						minuteInc = Integer.valueOf(minuteEditText.getText()
								.toString());
					}
					int secondInc = 0;
					if (secondEditText.getText().toString() != null
							&& !secondEditText.getText().toString().equals("")) {
						secondInc = Integer.valueOf(secondEditText.getText()
								.toString());
					}
					// The fields are added from largest to smallest, and Calendar.add clamps the
					// day when a month is too short. So January 31 plus one month and one day
					// gives February 28 or 29 first, then the first or second of March; adding the
					// day before the month could give a different result.
					cal.add(Calendar.YEAR, yearInc * signedPositiveNegtive);
					cal.add(Calendar.MONTH, monthInc * signedPositiveNegtive);
					cal.add(Calendar.WEEK_OF_YEAR, weekInc
							* signedPositiveNegtive);
					cal.add(Calendar.DAY_OF_YEAR, dayInc
							* signedPositiveNegtive);
					// For add, Calendar.HOUR and Calendar.HOUR_OF_DAY both move the time by whole
					// hours, so AM/PM needs no special handling here.
					cal.add(Calendar.HOUR, hourInc * signedPositiveNegtive);
					cal.add(Calendar.MINUTE, minuteInc * signedPositiveNegtive);
					cal.add(Calendar.SECOND, secondInc * signedPositiveNegtive);
					// The result uses the same pattern as the input, so it reads like the start
					// and end buttons.
					String endDateStr = "" + df.format(cal.getTime());
					incDecTextview.setText(endDateStr);
				} catch (Exception e) {
					e.printStackTrace();
					incDecTextview.setText("");
				}
			}
		});
	}

	public void initOther() {
		// 初始化startTimeButton,endTimeButton的文字
		Calendar calendar = Calendar.getInstance();
		curYear = calendar.get(Calendar.YEAR);
		// Calendar months are zero-based; adding 1 gives the 1 to 12 value written into the time
		// string.
		curMonth = calendar.get(Calendar.MONTH) + 1;
		curDay = calendar.get(Calendar.DAY_OF_MONTH);
		curHour = calendar.get(Calendar.HOUR_OF_DAY);
		curMinute = calendar.get(Calendar.MINUTE);
		curSecond = calendar.get(Calendar.SECOND);
		
		// Zero-padding to two digits gives the same text that the wheels produce, so the picker
		// and the split-based parsing see one format.
		String curMonthStr= String.valueOf(curMonth);
		if(curMonth < 10){
			curMonthStr = "0"+String.valueOf(curMonth);
		}
		String curDayStr = String.valueOf(curDay);
		if(curDay < 10){
			curDayStr = "0"+String.valueOf(curDay);
		}
		String curHourStr = String.valueOf(curHour);
		if(curHour < 10){
			curHourStr = "0"+String.valueOf(curHour);
		}
		String curMinuteStr = String.valueOf(curMinute);
		if(curMinute < 10){
			curMinuteStr = "0"+String.valueOf(curMinute);
		}
		String curSecondStr = String.valueOf(curSecond);
		if(curSecond < 10){
			curSecondStr = "0"+String.valueOf(curSecond);
		}
		// Start and end begin equal, so the first span shown is zero until one side is changed.
		startTime = curYear + "-" + curMonthStr + "-" + curDayStr
				+ " " + curHourStr + ":" + curMinuteStr + ":" + curSecondStr;
		endTime = startTime;
		startIimeButton.setText(startTime);
		endIimeButton.setText(endTime);
		
		// 400 years, from curYear-200 up to curYear+199; a year 10 before curYear sits at index
		// 200 - 10 = 190.
		yearContent = new String[400];
		for (int i = 0; i < 400; i++) {
			yearContent[i] = String.valueOf(curYear+i-200);
		}
		monthContent = new String[12];
		for (int i = 0; i < 12; i++) {
			monthContent[i] = String.valueOf(i + 1);
			if (monthContent[i].length() < 2) {
				monthContent[i] = "0" + monthContent[i];
			}
		}
		// Always 31 entries here; adjustDayWheel builds a shorter list for the selected month.
		dayContent = new String[31];
		for (int i = 0; i < 31; i++) {
			dayContent[i] = String.valueOf(i + 1);
			if (dayContent[i].length() < 2) {
				dayContent[i] = "0" + dayContent[i];
			}
		}
		// Hours, minutes and seconds start at 0, so a wheel index equals its value; months and
		// days start at 1, so their index is value - 1.
		hourContent = new String[24];
		for (int i = 0; i < 24; i++) {
			hourContent[i] = String.valueOf(i);
			if (hourContent[i].length() < 2) {
				hourContent[i] = "0" + hourContent[i];
			}
		}
		minuteContent = new String[60];
		for (int i = 0; i < 60; i++) {
			minuteContent[i] = String.valueOf(i);
			if (minuteContent[i].length() < 2) {
				minuteContent[i] = "0" + minuteContent[i];
			}
		}
		secondContent = new String[60];
		for (int i = 0; i < 60; i++) {
			secondContent[i] = String.valueOf(i);
			if (secondContent[i].length() < 2) {
				secondContent[i] = "0" + secondContent[i];
			}
		}
	}

	/**
	 * Builds and shows a six-wheel dialog preset to the chosen string. On OK it writes the new
	 * value back and recomputes the span.
	 */
	public void showTimePicker(final int whichButton) {
		LayoutInflater mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View customView = mInflater.inflate(R.layout.time_picker, null);

		String showingTime;
		if(whichButton == START_TIME_BUTTON_CLICKED){
			showingTime = startTime;
		}else {
			showingTime = endTime;
		}
		
		// The string is split on the space, then on "-" and ":", which depends on the fixed
		// "yyyy-MM-dd HH:mm:ss" form.
		String curDate = showingTime.split(" ")[0];
		String curTime = showingTime.split(" ")[1];
		String[] tmpStrArray = null;
		int showingYear = 0;
		int showingMonth = 0;
		int showingDay = 0;
		int showingHour = 0;
		int showingMinute = 0;
		int showingSecond = 0;

		tmpStrArray = curDate.split("-");
		showingYear = Integer.valueOf(tmpStrArray[0]);
		showingMonth = Integer.valueOf(tmpStrArray[1]);
		showingDay = Integer.valueOf(tmpStrArray[2]);
		tmpStrArray = curTime.split(":");
		showingHour = Integer.valueOf(tmpStrArray[0]);
		showingMinute = Integer.valueOf(tmpStrArray[1]);
		showingSecond = Integer.valueOf(tmpStrArray[2]);

		// The wheel fields are replaced on each opening, so adjustDayWheel and the OK handler
		// always act on the dialog currently shown.
		yearWheel = (WheelView) customView.findViewById(R.id.year_wheel);  
		monthWheel = (WheelView) customView.findViewById(R.id.month_wheel);  
		dayWheel = (WheelView) customView.findViewById(R.id.day_wheel);
		hourWheel = (WheelView) customView.findViewById(R.id.hour_wheel);  
		minuteWheel = (WheelView) customView.findViewById(R.id.minute_wheel);
		secondWheel = (WheelView) customView.findViewById(R.id.second_wheel);
		
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setView(customView);

		yearWheel.setAdapter(new StrericWheelAdapter(yearContent));
		// Maps a year back to its index in yearContent. Because startTime and endTime come only
		// from initOther or from this wheel, the year is always within the 400-entry range.
		yearWheel.setCurrentItem(showingYear-curYear+200);
		yearWheel.setCyclic(true);
		yearWheel.setInterpolator(new AnticipateOvershootInterpolator());
		
		// After the year wheel stops, the day list is rebuilt so that February follows leap years.
		yearWheel.addScrollingListener(new OnWheelScrollListener(){
			public void onScrollingFinished(WheelView wheel){
				adjustDayWheel();
			}
			public void onScrollingStarted(WheelView wheel){
			}
		});
		
		// The day wheel starts with the full 31-day list; the adjustDayWheel call below trims it
		// to the shown month.
		strericWheelAdapter = new StrericWheelAdapter(dayContent);
		dayWheel.setAdapter(strericWheelAdapter);
		dayWheel.setCurrentItem(showingDay-1);
		dayWheel.setCyclic(true);
		dayWheel.setInterpolator(new AnticipateOvershootInterpolator());

		monthWheel.setAdapter(new StrericWheelAdapter(monthContent));
		monthWheel.setCurrentItem(showingMonth-1);
		monthWheel.setCyclic(true);
		monthWheel.setInterpolator(new AnticipateOvershootInterpolator());
		monthWheel.addScrollingListener(new OnWheelScrollListener(){
			public void onScrollingFinished(WheelView wheel){
				adjustDayWheel();
			}
			public void onScrollingStarted(WheelView wheel){
			}
		});
		// The day wheel starts with the shown month's own day count.
		adjustDayWheel();
		
		// The hour, minute and second wheels take their values directly as indices, since their
		// lists start at 0.
		hourWheel.setAdapter(new StrericWheelAdapter(hourContent));
		hourWheel.setCurrentItem(showingHour);
		hourWheel.setCyclic(true);
		hourWheel.setInterpolator(new AnticipateOvershootInterpolator());

		minuteWheel.setAdapter(new StrericWheelAdapter(minuteContent));
		minuteWheel.setCurrentItem(showingMinute);
		minuteWheel.setCyclic(true);
		minuteWheel.setInterpolator(new AnticipateOvershootInterpolator());
		
		secondWheel.setAdapter(new StrericWheelAdapter(secondContent));
		secondWheel.setCurrentItem(showingSecond);
		secondWheel.setCyclic(true);
		secondWheel.setInterpolator(new AnticipateOvershootInterpolator());
		
		// The OK handler reads all six wheels, stores the joined string in the chosen field,
		// updates that button and then recomputes the span.
		builder.setPositiveButton(getResources().getString(R.string.ok),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {

						int selectedYear = Integer
								.valueOf(yearWheel.getCurrentItemValue());
						int selectedMonth = Integer
								.valueOf(monthWheel.getCurrentItemValue());
						int selectedDay = Integer.valueOf(dayWheel
								.getCurrentItemValue());

						// Every wheel value is already zero-padded, so the joined string parses
						// with the "yyyy-MM-dd HH:mm:ss" pattern used elsewhere.
						choosedTime = yearWheel.getCurrentItemValue() + "-"
								+ monthWheel.getCurrentItemValue() + "-"
								+ dayWheel.getCurrentItemValue() + " "
								+ hourWheel.getCurrentItemValue() + ":"
								+ minuteWheel.getCurrentItemValue() + ":"
								+ secondWheel.getCurrentItemValue();

						if(whichButton == START_TIME_BUTTON_CLICKED){
							startIimeButton.setText(choosedTime);
							startTime = choosedTime;
						}else {
							endIimeButton.setText(choosedTime);
							endTime = choosedTime;
						}
						// Called after the field is updated, so the span always uses the newly
						// chosen time.
						getTimeResult();
						dialog.dismiss();
					}
				});
		builder.show();
	}
	
	
	/**
	 * 根据是否闰年及所选月份，调整日期滚轮的天数
	 */
	private void adjustDayWheel(){  
		// Picks the leap or common month table, rebuilds the day list with that month's length and
		// keeps the chosen day where it still fits. Any failure is caught, printed and leaves the
		// wheel as it was.
		try {
			int[] daysByMonth = new int[12];
			daysByMonth[0] = 31;
			daysByMonth[1] = 29;
			daysByMonth[2] = 31;
			daysByMonth[3] = 30;
			daysByMonth[4] = 31;
			daysByMonth[5] = 30;
			daysByMonth[6] = 31;
			daysByMonth[7] = 31;
			daysByMonth[8] = 30;
			daysByMonth[9] = 31;
			daysByMonth[10] = 30;
			daysByMonth[11] = 31;
			int[] daysByMonthCommonYear = new int[12];
			daysByMonthCommonYear[0] = 31;
			daysByMonthCommonYear[1] = 28;
			daysByMonthCommonYear[2] = 31;
			daysByMonthCommonYear[3] = 30;
			daysByMonthCommonYear[4] = 31;
			daysByMonthCommonYear[5] = 30;
			daysByMonthCommonYear[6] = 31;
			daysByMonthCommonYear[7] = 31;
			daysByMonthCommonYear[8] = 30;
			daysByMonthCommonYear[9] = 31;
			daysByMonthCommonYear[10] = 30;
			daysByMonthCommonYear[11] = 31;
			// The leap table is used unless Common.isLeapYear reports the selected year is not a
			// leap year.
			if(!Common.isLeapYear(Integer.valueOf(yearWheel.getCurrentItemValue()))){
				daysByMonth = daysByMonthCommonYear;
			}
			// The month wheel index is 0 to 11, matching the table positions directly.
			int currentMonth = monthWheel.getCurrentItem();
			int monthDays = daysByMonth[currentMonth];

			// The day is read before the adapter is replaced, because afterwards the wheel would
			// report a value from the new, possibly shorter list.
			int selectedYear = Integer.valueOf(yearWheel.getCurrentItemValue());
			int selectedMonth = Integer.valueOf(monthWheel.getCurrentItemValue());
			int selectedDay = Integer.valueOf(dayWheel.getCurrentItemValue());

			// A local list, so the static 31-day dayContent stays whole for the next opening.
			String[] dayContent = new String[monthDays];
			for (int i = 0; i < monthDays; i++) {
				dayContent[i] = String.valueOf(i + 1);
				if (dayContent[i].length() < 2) {
					dayContent[i] = "0" + dayContent[i];
				}
			}
			// The same adapter object gets the new list and is set again so the wheel redraws with
			// the new length.
			strericWheelAdapter.setStrContents(dayContent);
			dayWheel.setAdapter(strericWheelAdapter);
			
			// Example: day 31 is selected and the month moves to April. isTimeExist returns false,
			// so the wheel lands on index 29, showing "30". With February in a leap year it would
			// land on "29".
			boolean timeExist = isTimeExist(selectedYear,selectedMonth,selectedDay);
			if(!timeExist){
				dayWheel.setCurrentItem(daysByMonth[currentMonth] - 1);
			}else{
				dayWheel.setCurrentItem(selectedDay - 1);
			}
			dayWheel.setCyclic(true);
			dayWheel.setInterpolator(new AnticipateOvershootInterpolator());
			dayWheel.invalidate();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Takes a 1-based month and day and returns false only when the day is past the end of that
	 * month in year y; it does not check for days below 1.
	 */
	boolean isTimeExist(int y,int m,int d){
		int[] daysByMonth = new int[12];
		daysByMonth[0] = 31;
		daysByMonth[1] = 29;
		daysByMonth[2] = 31;
		daysByMonth[3] = 30;
		daysByMonth[4] = 31;
		daysByMonth[5] = 30;
		daysByMonth[6] = 31;
		daysByMonth[7] = 31;
		daysByMonth[8] = 30;
		daysByMonth[9] = 31;
		daysByMonth[10] = 30;
		daysByMonth[11] = 31;
		int[] daysByMonthCommonYear = new int[12];
		daysByMonthCommonYear[0] = 31;
		daysByMonthCommonYear[1] = 28;
		daysByMonthCommonYear[2] = 31;
		daysByMonthCommonYear[3] = 30;
		daysByMonthCommonYear[4] = 31;
		daysByMonthCommonYear[5] = 30;
		daysByMonthCommonYear[6] = 31;
		daysByMonthCommonYear[7] = 31;
		daysByMonthCommonYear[8] = 30;
		daysByMonthCommonYear[9] = 31;
		daysByMonthCommonYear[10] = 30;
		daysByMonthCommonYear[11] = 31;
		// m - 1 turns the 1-based month into a table index; month 2 reads 29 in a leap year and 28
		// otherwise.
		if(Common.isLeapYear(y)){
			int days = daysByMonth[m-1];
			if(d > days){
				return false;
			}
		}else{
			int days = daysByMonthCommonYear[m-1];
			if(d > days){
				return false;
			}
		}
		return true;
	}
	

	/**
	 * Computes the span between startTime and endTime in either order and builds six text forms of
	 * it. Years, months and days come from calendar fields; day, hour, minute and second totals
	 * come from the millisecond difference.
	 */
	public void getTimeResult() {
		Date startDate = null;
		Date endDate = null;
		long between_days = 0;
		long between_hours = 0;
		long between_minutes = 0;
		long between_seconds = 0;
		long between = 0;

		DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

		String tmp = "";
		String[] tmpStrArray = null;
		try {
			// A parse failure jumps to the catch, which leaves all six result strings and the text
			// view unchanged.
			startDate = df.parse(startTime);
			endDate = df.parse(endTime);

			String earlierTime;
			String laterTime;
			// 大小顺序自动调整
			if (endDate.getTime() >= startDate.getTime()) {
				between = (endDate.getTime() - startDate.getTime());
				earlierTime = startTime;
				laterTime = endTime;
			} else {
				between = startDate.getTime() - endDate.getTime();
				earlierTime = endTime;
				laterTime = startTime;
				// startDate now always holds the earlier instant, which the month-length lookup
				// below relies on.
				startDate = endDate;// startDate为较早的时间
			}

			tmp = earlierTime;
			tmpStrArray = tmp.split(" ");
			String fromDate = tmpStrArray[0];
			String fromTime = tmpStrArray[1];
			tmpStrArray = fromDate.split("-");
			int fromYear = Integer.valueOf(tmpStrArray[0]);
			int fromMonth = Integer.valueOf(tmpStrArray[1]);
			int fromDay = Integer.valueOf(tmpStrArray[2]);
			tmpStrArray = fromTime.split(":");
			int fromHour = Integer.valueOf(tmpStrArray[0]);
			int fromMinute = Integer.valueOf(tmpStrArray[1]);
			int fromSecond = Integer.valueOf(tmpStrArray[2]);

			tmp = laterTime;
			tmpStrArray = tmp.split(" ");
			String toDate = tmpStrArray[0];
			String toTime = tmpStrArray[1];
			tmpStrArray = toDate.split("-");
			int toYear = Integer.valueOf(tmpStrArray[0]);
			int toMonth = Integer.valueOf(tmpStrArray[1]);
			int toDay = Integer.valueOf(tmpStrArray[2]);
			tmpStrArray = toTime.split(":");
			int toHour = Integer.valueOf(tmpStrArray[0]);
			int toMinute = Integer.valueOf(tmpStrArray[1]);
			int toSecond = Integer.valueOf(tmpStrArray[2]);

			int years = 0;
			int months = 0;
			int days = 0;
			// Counts the whole years strictly between the two years: toYear - fromYear - 1 when
			// toYear is larger, otherwise none.
			for (int i = fromYear + 1; i < toYear; i++) {
				years++;
			}
			// One more year is added when the later month, day and time reach or pass the earlier
			// ones. Example: from 03-15 10:00:00 to 03-15 09:00:00 two years later counts 1, not
			// 2, because the hour falls short.
			if (toYear > fromYear) {
				if (toMonth > fromMonth) {
					years++;
				} else if (toMonth == fromMonth) {
					if (toDay > fromDay) {
						years++;
					} else if (toDay == fromDay) {
						if (toHour > fromHour) {
							years++;
						} else if (toHour == fromHour) {
							if (toMinute > fromMinute) {
								years++;
							} else if (toMinute == fromMinute) {
								if (toSecond >= fromSecond) {
									years++;
								}
							}
						}
					}
				}
			}
			// Example: month 3 day 15 to month 5 day 20 gives 12-3+5-1 = 13; the later day adds
			// one for 14; being 12 or more leaves 2. Month 5 day 20 to month 3 day 15 of the next
			// year gives 9 and stays 9.
			months = 12 - fromMonth + toMonth - 1;
			if (toDay > fromDay) {
				months++;
			} else if (toDay == fromDay) {
				if (toHour > fromHour) {
					months++;
				} else if (toHour == fromHour) {
					if (toMinute > fromMinute) {
						months++;
					} else if (toMinute == fromMinute) {
						if (toSecond >= fromSecond) {
							months++;
						}
					}
				}
			}
			months = (months >= 12) ? months - 12 : months;

			Calendar cal = Calendar.getInstance();
			// The day count uses the length of the earlier date's month, looked up with
			// getActualMaximum, so February's length depends on the year.
			cal.setTime(startDate);
			// 获取开始日期所在月份的天数
			int currentDays = cal.getActualMaximum(Calendar.DAY_OF_MONTH);
			// Example: day 28 of a 31-day month to day 3 of the next month at a later time gives
			// 31-28+3-1 = 5, plus one for the time, which is 6. From day 10 to day 15 it gives 36,
			// and subtracting 31 leaves 5.
			days = currentDays - fromDay + toDay - 1;
			if (toHour > fromHour) {
				days++;
			} else if (toHour == fromHour) {
				if (toMinute > fromMinute) {
					days++;
				} else if (toMinute == fromMinute) {
					if (toSecond >= fromSecond) {
						days++;
					}
				}
			}
			days = (days >= currentDays) ? days - currentDays : days;

			// Whole days come from the millisecond difference, and hours, minutes and seconds come
			// from what remains. Example: 90,061,000 ms gives 1 day, 1 hour, 1 minute and 1
			// second.
			between_days = between / (1000 * 3600 * 24);
			// 不足一天部分的时、分、秒
			long hours = (between - between_days * (1000 * 3600 * 24))
					/ (1000 * 3600);
			long minutes = ((between - between_days * (1000 * 3600 * 24))
					- hours * (1000 * 3600))
					/ (1000 * 60);
			long seconds = (between - between_days * (1000 * 3600 * 24)
					- hours * (1000 * 3600) - minutes
					* (1000 * 60))
					/ 1000;
			// The month form folds whole years into months, so 1 year and 2 months is shown as 14
			// months.
			int totalMonths = years * 12 + months;
			between_hours = between_days * 24 + hours;
			between_minutes = between_hours * 60 + minutes;
			// The total seconds come straight from the millisecond difference, with any part below
			// one second dropped.
			between_seconds = between / 1000;

			String yearString = getResources().getString(R.string.year); 
			String monthString = getResources().getString(R.string.month); 
			String dayString = getResources().getString(R.string.day); 
			String hourString = getResources().getString(R.string.hour); 
			String minuteString = getResources().getString(R.string.minute); 
			String secondString = getResources().getString(R.string.second); 

			// For the two Chinese locale codes, the unit words come from string resources. Every
			// other locale gets hard-coded English units with singular forms.
			if("zh-CN".equals(Common.getLocaleLanguage()) || "zh-TW".equals(Common.getLocaleLanguage())){//如果当前环境为中文，将显示的单位设置为中文 
				timeResultByYear = years + yearString + months + monthString
						+ days + dayString + hours + hourString + minutes + minuteString
						+ seconds + secondString;
				timeResultByMonth = totalMonths + monthString + days + dayString
						+ hours + hourString + minutes + minuteString + seconds + secondString;
				timeResultByDay = between_days + dayString+ hours + hourString
						+ minutes + minuteString + seconds + secondString;
				timeResultByHour = between_hours + hourString+ minutes + minuteString
						 + seconds + secondString;
				timeResultByMinute = between_minutes + minuteString+ seconds + secondString;
				timeResultBySecond = between_seconds + secondString;
			} else {//如果当前环境不是中文，将显示的单位设置为英文
				String yearOrYears = " years ";
				// Both 0 and 1 take the singular label, so zero shows as "0 year".
				if(years == 1 || years == 0){
					yearOrYears = " year ";
				}
				String monthOrMonths = " months ";
				if(months == 1 || months == 0){
					monthOrMonths = " month ";
				}
				String dayOrDays = " days ";
				if(days == 1 || days == 0){
					dayOrDays = " day ";
				}
				String hourOrHours = " hours ";
				if(hours == 1 || hours == 0){
					hourOrHours = " hour ";
				}
				String minuteOrMinutes = " minutes ";
				if(minutes == 1 || minutes == 0){
					minuteOrMinutes = " minute ";
				}
				String secondOrSeconds = " seconds";
				if(seconds == 1 || seconds == 0){
					secondOrSeconds = " second ";
				}
						
				timeResultByYear = years + yearOrYears + months + monthOrMonths
						+ days + dayOrDays + hours + hourOrHours + minutes  + minuteOrMinutes 
						+ seconds + secondOrSeconds; 
				// The label variables are reused. Each one is recomputed before a total that
				// differs from its component: months may be 1 while totalMonths is 13 and needs "
				// months ".
				monthOrMonths = " months ";
				if(totalMonths == 1 || totalMonths == 0){
					monthOrMonths = " month ";
				}
				timeResultByMonth = totalMonths + monthOrMonths + days + dayOrDays
						+ hours + hourOrHours + minutes + minuteOrMinutes + seconds + secondOrSeconds;
				dayOrDays = " days ";
				if(between_days == 1 || between_days == 0){
					dayOrDays = " day ";
				}
				timeResultByDay = between_days + dayOrDays+ hours + hourOrHours
						+ minutes + minuteOrMinutes + seconds + secondOrSeconds;
				hourOrHours = " hours ";
				if(between_hours == 1 || between_hours == 0){
					hourOrHours = " hour ";
				}
				
				timeResultByHour = between_hours + hourOrHours+ minutes + minuteOrMinutes 
						 +"" + seconds + secondOrSeconds;
				minuteOrMinutes = " minutes ";
				if(between_minutes == 1 || between_minutes == 0){
					minuteOrMinutes = " minute ";
				}
				timeResultByMinute = between_minutes + minuteOrMinutes+ seconds + secondOrSeconds;
				secondOrSeconds = " seconds";
				if(between_seconds == 1 || between_seconds == 0){
					secondOrSeconds = " second ";
				}
				timeResultBySecond = between_seconds + secondOrSeconds;
			}

			
			// Only the currently checked unit is redrawn. If no radio button is checked, the text
			// stays as it was until one is clicked.
			if (radioButtonYear.isChecked()) {
				timeDiffResultTextview.setText(timeResultByYear);
			}else if (radioButtonMonth.isChecked()) {
				timeDiffResultTextview.setText(timeResultByMonth);
			}else if (radioButtonDay.isChecked()) {
				timeDiffResultTextview.setText(timeResultByDay);
			} else if (radioButtonHour.isChecked()) {
				timeDiffResultTextview.setText(timeResultByHour);
			} else if (radioButtonMinute.isChecked()) {
				timeDiffResultTextview.setText(timeResultByMinute);
			} else if (radioButtonSecond.isChecked()) {
				timeDiffResultTextview.setText(timeResultBySecond);
			}
			return;
		} catch (Exception e) {
			// Any parse or number failure is printed and the earlier results stay in place.
			e.printStackTrace();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	/**
	 * Both listener classes only forward to showTimePicker with their own constant; the picker
	 * does all the work.
	 */
	class StartTimeButtonListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			showTimePicker(START_TIME_BUTTON_CLICKED);
		}
	}
	
	class EndTimeButtonListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			showTimePicker(END_TIME_BUTTON_CLICKED);
		}
	}
}
