/*
 * Shows up to eight summary statistics for a list of numbers that the user types or that arrive
 * through the text intent extra. onCreate applies display settings, then runs init, findViews,
 * setListeners and initOther in that order. The text watcher set up in setListeners calls
 * calcStatistics on each edit, which fills the string fields that StatisticsListviewAdapter
 * renders row by row. Picking a row highlights it and enables the copy button, whose listener
 * copies that row's value to the clipboard. The final_pass flag, set from preferences in
 * initOther, decides whether the intent text is loaded into the input and whether the five results
 * after the average are shown.
 */
package velvazo.helloworld;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.ClipboardManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

public class StatisticsActivity extends Activity {

	EditText inputEditText;

	ListView listView;

	StatisticsListviewAdapter myStatisticsListviewAdapter;

	Button copyButton;

	int textHistoryListviewChoosedPosition;
	SharedPreferences defaultSharedPreferences;

	SharedPreferences mySharedPreferences;

	String inputText;
	boolean final_pass;
	/**
	 * -1 means no row has been picked yet, so CopyButtonListener falls to its default case and
	 * reports that nothing was copied.
	 */
	int statisticsListPostion = -1;// 记录listview已经选中的位置

	// 各个待计算参数
	private String statisticsN;
	/**
	 * statisticsN and these fields are the display strings for rows 0 to 7 in this order. An empty
	 * string means no result, and calcStatistics sets or clears them together.
	 */
	private String statisticsSum;
	private String statisticsAverage;
	private String statisticsVarriance;
	private String statisticsMeanSquareDeviation;
	private String statisticsMeanDeviation;
	private String statisticsMax;
	private String statisticsMin;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
		// Window flags are applied before setContentView so the layout is created under them.
		if (sharedPreferences.getBoolean("portrait_mode_check_box", false)) { // 如果设置了强制竖屏显示
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);// 强制竖屏
		}
		if (sharedPreferences.getBoolean("full_screen_check_box", false)) { // 如果setting中设定了全屏显示模式
			WindowManager.LayoutParams attrs = getWindow().getAttributes();
			attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
			getWindow().setAttributes(attrs);
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
		} else { // 如果没有全屏显示，则显示标题
			final WindowManager.LayoutParams attrs = getWindow().getAttributes();
			attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
			getWindow().setAttributes(attrs);
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
		}
		if (sharedPreferences.getBoolean("keep_screen_on_check_box", false)) { // 如果setting中设定了屏幕常亮
			// 保持屏幕长亮
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		}

		setContentView(R.layout.statistics);
		// The order matters. findViews fills the views that setListeners wires up, and initOther
		// runs last, so setting the text there triggers the watcher and a first calculation.
		init();
		findViews();
		setListeners();
		initOther();
	}

	public void init() {
		// All results start as empty strings, so the list shows blank values before any input.
		inputEditText = null;
		listView = null;

		copyButton = null;

		statisticsN = "";
		statisticsSum = "";
		statisticsAverage = "";
		statisticsVarriance = "";
		statisticsMeanSquareDeviation = "";
		statisticsMeanDeviation = "";
		statisticsMax = "";
		statisticsMin = "";

		defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
		mySharedPreferences = getSharedPreferences("mySharedPreferences", Context.MODE_PRIVATE);
	}

	public void findViews() {
		this.inputEditText = (EditText) findViewById(R.id.statistics_dialog_inputtext);
		this.listView = (ListView) findViewById(R.id.statistics_dialog_listview);
		this.copyButton = (Button) findViewById(R.id.statistics_dialog_copy_button);
	}

	public void setListeners() {
		this.copyButton.setOnClickListener(new CopyButtonListener());

		myStatisticsListviewAdapter = new StatisticsListviewAdapter();
		listView.setAdapter(myStatisticsListviewAdapter);

		listView.setOnItemClickListener(new ListView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// notifyDataSetInvalidated makes the list rebuild its rows, so the highlight moves
				// to the new position.
				myStatisticsListviewAdapter.setSelectItem(position);
				myStatisticsListviewAdapter.notifyDataSetInvalidated();
				statisticsListPostion = position;
				copyButton.setEnabled(true);
			}
		});

		this.inputEditText.setHint(getResources().getString(R.string.statistics_hint));

		inputEditText.addTextChangedListener(new TextWatcher() {
			@Override
			public void afterTextChanged(Editable editable) {
				// The field final_pass is read at each edit, so the value assigned in initOther
				// governs every later calculation.
				calcStatistics(inputEditText, myStatisticsListviewAdapter, final_pass);
			} // public void afterTextChanged(Editable editable) {

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			} // public void onTextChanged(CharSequence charSequence, int start,
				// int before, int count) {

		});

		// 如果final_pass为true，那么要显示inputText。
		if (final_pass) {
			// This runs before initOther assigns final_pass, so during onCreate it reads the
			// field's initial false.
			inputEditText.setText(this.inputText);
		} // if(final_pass)

	} // public void setListeners() {

	public void initOther() {
		String fontSize = defaultSharedPreferences.getString("font_size", "28");
		String orientation = defaultSharedPreferences.getString("screen_mode", "normal");
		boolean isDefaultTheme = defaultSharedPreferences.getBoolean("isDefaultTheme", false);
		// All three must hold: screen_mode is landscape, font_size is 24 and isDefaultTheme is
		// true. With the defaults (normal, 28, false) the result is false.
		final_pass = (orientation.equals("landscape")) && fontSize.equals("24") && isDefaultTheme;

		// 对intent传过来的参数进行处理。
		String text = getIntent().getStringExtra("text");// 读取传入的文本
		// Limit -1 keeps trailing empty parts, so a line ending in = yields an empty last part
		// that is skipped below. Example: "1+2=3\n4*5=20\nx" keeps 3 and 20, joined as "3\n20",
		// and "a=b=7" keeps only 7.
		String[] lines = text.split("\n", -1);
		List<String> list = new ArrayList<>();
		for (String s : lines) {
			String[] parts = s.split("=", -1);
			if (parts.length <= 1) // 如果这一行不存在等号，那么不添加。
				continue;
			String str = parts[parts.length - 1];
			if (!str.equals("")) { // 如果最后一个部分不为空，那么添加。
				// Each kept value is passed through Common.removePerThousandSign before it is
				// stored.
				list.add(Common.removePerThousandSign(parts[parts.length - 1]));
			}
		}
		String inputText = "";
		for (String str : list) {
			if ("".equals(inputText)) {
				inputText = str;
			} else {
				inputText = inputText + "\n" + str;
			}
		}

		// Setting the text fires afterTextChanged, so the statistics are computed straight away.
		if (final_pass)
			inputEditText.setText(inputText);

	} // public void initOther() {

	public void calcStatistics(EditText inputEditText, StatisticsListviewAdapter statisticsListViewAdapter,
			boolean final_pass) {

		String inputtext = inputEditText.getText().toString();

		// Empty input clears all eight results.
		if (inputtext == null || "".equals(inputtext)) {
			statisticsN = "";
			statisticsSum = "";
			statisticsAverage = "";
			statisticsVarriance = "";
			statisticsMeanSquareDeviation = "";
			statisticsMeanDeviation = "";
			statisticsMax = "";
			statisticsMin = "";
		} else {

			try {
				// Space, newline, full-width comma and enumeration comma each become a comma, then
				// runs of commas collapse to one. For example, " 1，2\n\n3" becomes ",1,2,3".
				inputtext = inputtext.replaceAll(" ", ",").replaceAll("\n", ",").replaceAll("，", ",").replaceAll("、", ",")
						.replaceAll(",+", ",");
				// 这步是由于有时候会在第一个数就输入分隔符，或者连续输入多个分隔符。如“,，”。
				System.out.print("inputtext=" + inputtext);
				// After collapsing, at most one leading comma can remain, so a single check strips
				// it and ",1,2,3" becomes "1,2,3". charAt(0) is reached only for non-empty text.
				char t = inputtext.charAt(0);
				// 如果第一个字符是逗号，则去掉。substring(a,b)，用于返回此字符串一部分的字符串，是从下标a开始到下标b-1结束。
				inputtext = t == ',' ? inputtext.substring(1, inputtext.length()) : inputtext;
				// 按照逗号分割字符串
				String[] numsInStringArray = inputtext.split("[,|，|\n]");

				final int numCnt = numsInStringArray.length;
				double[] numsInDoubleArray = new double[numCnt];
				boolean canCalc = true;// 用与记录字符数据是否可以转为double类型数据，如果其中有一个不能转型，那么该值为false，直接跳出循环不做运算

				for (int i = 0; i < numsInStringArray.length; i++) {
					// 批量设值
					try {
						// Double.valueOf accepts forms such as 1e3. The first failure, for example
						// the single empty part left when the input is only a comma, stops the
						// loop and clears every result.
						numsInDoubleArray[i] = Double.valueOf(numsInStringArray[i]);
					} catch (Exception e) {
						canCalc = false;
						break;
					}
				}

				if (canCalc) {// 可以转double，则进行计算
					double sum = 0.0;
					// 首先设置最大值和最小值为数组第一个元素
					double max = numsInDoubleArray[0];
					double min = numsInDoubleArray[0];
					for (int i = 0; i < numsInDoubleArray.length; i++) {
						sum += numsInDoubleArray[i];
						max = Math.max(max, numsInDoubleArray[i]);
						min = Math.min(min, numsInDoubleArray[i]);
					}
					int n = numsInDoubleArray.length;
					// 计算平均值
					double average = sum / n;
					double n_sum = 0.0;
					double sdev_n_sum = 0.0;
					for (int i = 0; i < n; i++) {
						n_sum += (numsInDoubleArray[i] - average) * (numsInDoubleArray[i] - average);
						sdev_n_sum += Math.abs(numsInDoubleArray[i] - average);
					}
					// Population formulas dividing by n. Example 1,2,3: sum 6, average 2, squared
					// deviations 1+0+1 = 2, so variance 2/3 ≈ 0.667, square root ≈ 0.816, mean
					// absolute deviation (1+0+1)/3 ≈ 0.667, max 3, min 1.
					double varriance = n_sum / n;
					double MeanSquareDeviation = Math.sqrt(varriance);
					double MeanDeviation = sdev_n_sum / n;

					statisticsN = String.valueOf(numCnt);
					statisticsSum = Common.doubleToString(sum);
					statisticsAverage = Common.doubleToString(average);

					// Without final_pass only count, sum and average are shown, and the other five
					// rows stay blank.
					if (final_pass) {
						statisticsVarriance = Common.doubleToString(varriance);
						statisticsMeanSquareDeviation = Common.doubleToString(MeanSquareDeviation);
						statisticsMeanDeviation = Common.doubleToString(MeanDeviation);
						statisticsMax = Common.doubleToString(max);
						statisticsMin = Common.doubleToString(min);
					} else {
						statisticsVarriance = "";
						statisticsMeanSquareDeviation = "";
						statisticsMeanDeviation = "";
						statisticsMax = "";
						statisticsMin = "";
					}
				} else {// 字符有不能转为double的进行清空
					statisticsN = "";
					statisticsSum = "";
					statisticsAverage = "";
					statisticsVarriance = "";
					statisticsMeanSquareDeviation = "";
					statisticsMeanDeviation = "";
					statisticsMax = "";
					statisticsMin = "";
				}
			}
			// 有可能会出现非法字符数字的错误，在出现这样错误时将统计结果清空
			catch (Exception e) {
				statisticsN = "";
				statisticsSum = "";
				statisticsAverage = "";
				statisticsVarriance = "";
				statisticsMeanSquareDeviation = "";
				statisticsMeanDeviation = "";
				statisticsMax = "";
				statisticsMin = "";
				e.printStackTrace();
			}
		} // if(inputText.equals("")) {

		// Runs in every branch, including after clearing, so the rows always match the current
		// fields.
		statisticsListViewAdapter.notifyDataSetChanged();

	} // public void calcStatistics

	@Override
	public void onResume() {
		super.onResume();
	} // public void onResume() {

	@Override
	public void onPause() {
		super.onPause();
	} // public void onPause() {

	// 显示listview
	class ListViewHolder2 {
		TextView textView1;
		TextView textView2;
		TextView textView3;
	}

	/**
	 * Row values exist for positions 0 to 7 only, matching the eight statistics fields; labels
	 * come from R.array.statistics_array by position.
	 */
	class StatisticsListviewAdapter extends BaseAdapter {
		ListViewHolder2 holder;

		/**
		 * -1 highlights no row until setSelectItem is called from the item click listener.
		 */
		private int selectItem = -1;

		public StatisticsListviewAdapter() {
		}

		@Override
		public int getCount() {
			return Constant.STATISTICS_EQUATION_ARRAY.length;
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
		public View getView(int position, View convertView, ViewGroup parent) {
			// Views are inflated only when none is recycled; the holder stored as the tag spares
			// later calls the findViewById lookups.
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(R.layout.statistics_listview, parent, false);
				holder = new ListViewHolder2();
				holder.textView1 = (TextView) convertView.findViewById(R.id.statistics_name);
				holder.textView3 = (TextView) convertView.findViewById(R.id.statistics_result);
				textHistoryListviewChoosedPosition = 0;
				convertView.setTag(holder);
			} else {
				holder = (ListViewHolder2) convertView.getTag();
			}
			String[] array = getResources().getStringArray(R.array.statistics_array);
			holder.textView1.setText(array[position]);
			if (position == selectItem) { // 选中效果为同项目主题色
				convertView.setBackgroundColor(Color.argb(0xFF, 0xFF, 0xBE, 0x29));
			} else { // 其余行为透明
				convertView.setBackgroundColor(Color.TRANSPARENT);
			}
			// The position order here must match the switch in CopyButtonListener, or the copied
			// value will differ from the row shown.
			switch (position) {
			case 0:
				holder.textView3.setText(String.valueOf(statisticsN));
				break;
			case 1:
				holder.textView3.setText(String.valueOf(statisticsSum));
				break;
			case 2:
				holder.textView3.setText(String.valueOf(statisticsAverage));
				break;
			case 3:
				holder.textView3.setText(String.valueOf(statisticsVarriance));
				break;
			case 4:
				holder.textView3.setText(String.valueOf(statisticsMeanSquareDeviation));
				break;
			case 5:
				holder.textView3.setText(String.valueOf(statisticsMeanDeviation));
				break;
			case 6:
				holder.textView3.setText(String.valueOf(statisticsMax));
				break;
			case 7:
				holder.textView3.setText(String.valueOf(statisticsMin));
				break;
			default:
				break;
			} // switch (position) {

			return convertView;
		} // public View getView(int position, View convertView, ViewGroup
			// parent) {

		public void setSelectItem(int selectItem) {
			this.selectItem = selectItem;
		}
	}

	// 复制监听器
	class CopyButtonListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			String copyString = "";
			// Uses the position saved by the item click listener in statisticsListPostion, not the
			// adapter's selectItem.
			switch (statisticsListPostion) {
			case 0:
				copyString = statisticsN;
				break;
			case 1:
				copyString = statisticsSum;
				break;
			case 2:
				copyString = statisticsAverage;
				break;
			case 3:
				copyString = statisticsVarriance;
				break;
			case 4:
				copyString = statisticsMeanSquareDeviation;
				break;
			case 5:
				copyString = statisticsMeanDeviation;
				break;
			case 6:
				copyString = statisticsMax;
				break;
			case 7:
				copyString = statisticsMin;
				break;

			default:
				break;
			} // switch (statisticsListPostion) {

			// A value is stored both in HelloWorldActivity.myClipBoard and on the system
			// clipboard. An empty value, or no row picked, only shows the not-copied toast.
			if (copyString != null && !copyString.equals("")) {

				HelloWorldActivity.myClipBoard = copyString;
				ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
				cm.setText(HelloWorldActivity.myClipBoard);
				Toast.makeText(StatisticsActivity.this,
						copyString + " " + getResources().getString(R.string.string_copied), Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(StatisticsActivity.this,
						getResources().getString(R.string.string_not_copied_yet), Toast.LENGTH_SHORT).show();

			}

		} // public void onClick(View v) {
	} // class CopyButtonListener implements View.OnClickListener {
} // public class StatisticsActivity extends Activity {
