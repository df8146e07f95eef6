package velvazo.helloworld;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.support.v7.app.AppCompatActivity;
import android.text.ClipboardManager;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Gallery;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;
import com.qq.e.o.ads.v2.ads.interstitial.InterstitialADListener;
import java.util.ArrayList;
import java.util.HashMap;

public class HelloWorldActivity extends AppCompatActivity implements
		InterstitialADListener {

	/**
	 * Static and shared by all instances; holds the last text copied by copy().
	 */
	public static String myClipBoard;
	public static int constantCategoryPosition = 0;

	/**
	 * Replaced on each category selection with that category's constants.
	 */
	public static MyConstant[] myConstantArray;

	SharedPreferences defaultSharedPreferences;
	SharedPreferences helloWorldActivityPreferences;
	SharedPreferences.Editor helloWorldActivityPreferencesEditor;
	
	// 首次运行标志位，否则不会读取存储的位置
	boolean isFirstRun = true;

	
	/**
	 * Deletes from the start of the cursor's line up to the cursor. c[i] is the offset where line
	 * i starts; the split keeps trailing empty lines, so the offsets stay exact. With "12\n34" and
	 * the cursor at 4, c is [0, 3] and offsets 3 to 4 are deleted.
	 */
	private void backspaceButtonLongPressed() {
		
		MyEditText view1 = (MyEditText) this.text;
		int mCursorPosition = view1.getSelectionStart();

		String str0 = view1.getText().toString();
		String[] lines = str0.split("\n", -1);
		int[] c = new int[lines.length];
		boolean issovled = false;
		int addCharCount = 0;
		String addString = "";
		int lineCursor = 0;
		for (int i = 0; i < lines.length; i++) {
			if (i == 0) {
				lineCursor = 0;
			} else {
				lineCursor = lineCursor + lines[i - 1].length() + 1;
			}
			if (lineCursor > mCursorPosition && issovled == false) {
				issovled = true;
				// 光标所在的行
				addCharCount = i - 1;
				addString = lines[addCharCount];
			}
			c[i] = lineCursor;
		}

		// No line starts after the cursor, so the cursor is on the last line.
		if (issovled == false && lines.length > 0) {
			addString = lines[lines.length - 1];
			addCharCount = lines.length - 1;
		}

		// 删除从行首到光标处的内容
		if (mCursorPosition > c[addCharCount])
			delStrFromText(c[addCharCount], mCursorPosition);
	}

	/**
	 * Deletes one character before the cursor; at position 0 nothing happens.
	 */
	private void backspaceButtonPressed() {

		MyEditText view1 = (MyEditText) this.text;
		int mCursorPosition = view1.getSelectionStart();
		if (mCursorPosition > 0)
			delStrFromText(mCursorPosition - 1, mCursorPosition);

	}

	Resources res;
	
	public MyEditText text;

	/**
	 * Inserts text0 at the cursor. A repeat of the character before the cursor is dropped, and a
	 * preceding character listed in shield0 is replaced. Operators go through
	 * checkContinuousOperation.
	 */
	public void replaceOperator(char text0, char[] shield0, char[] shield1) {
		MyEditText view1 = text;
		int mCursorPosition = view1.getSelectionStart();
		String str0 = view1.getText().toString();
		boolean needadd = true;
		boolean lastCharSaved = false;

		char lastChar = '_', thisChar = '_';

		// At cursor 0, charAt(-1) throws, lastCharSaved stays false, and the character is always
		// inserted.
		try {
			lastChar = str0.charAt(mCursorPosition - 1);
			lastCharSaved = true;
		} catch (Exception e) {
		}

		try {
			thisChar = str0.charAt(mCursorPosition);
		} catch (Exception e) {
		}

		if (lastCharSaved == false) {
			needadd = true;
		} else {

			if (lastChar == text0) {
				// 与前一个字符相同，不再重复输入
				needadd = false;
			} else {
				// 前一个字符需要被替换时，用新字符替换它
				for (int k = 0; k < shield0.length; k++) {
					if (lastChar == shield0[k]) {

						delStrFromText(mCursorPosition - 1, mCursorPosition);

						addStrToText(text0 + "");

						needadd = false;
					}
				}
			}

		}
		if (needadd) {

			if (text0 == '+' || text0 == '-' || text0 == '×' || text0 == '*'
					|| text0 == '÷' || text0 == '/') {
				checkContinuousOperation(text0);
			} else {
				addStrToText(text0 + "");
			}
		}
	}

	/**
	 * Inserts an operator, but on an empty line below another line it first inserts the text after
	 * the first '=' of the line above, minus thousands separators. With "2+3=5" above and the
	 * cursor on an empty line, '+' inserts "5+".
	 */
	public void checkContinuousOperation(char c) {
		MyEditText view1 = text;
		int oldCurrentPostion = view1.getSelectionStart();
		boolean isCurrentLine = false;
		String str0 = view1.getText().toString();
		int currentCharCount = 0;
		String[] lines = str0.split("\n", -1);
		String currentLineText = "";
		int charCounter = 0;
		for (int i = 0; i < lines.length; i++) {
			if (i == 0) {
				charCounter = 0;
			} else
				charCounter = charCounter + lines[i - 1].length() + 1;

			// This matches only when the cursor is exactly at a line start, so typing mid-line
			// never pulls in the line above.
			if (charCounter == oldCurrentPostion) {

				currentCharCount = i;
				isCurrentLine = true;
				currentLineText = lines[currentCharCount];
				break;

			}

		}

		String s = c + "";
		if (isCurrentLine) {

			if (currentCharCount > 0) {
				if ("".equals(currentLineText)) {
					// 光标在空行的行首时，以上一行的结果继续运算
					String tempStr = lines[currentCharCount - 1];
					String result = null;
					
					// A line above with no '=' throws here; that is swallowed and only the
					// operator is inserted.
					try {
						result = tempStr.split("=")[1];
						
						result = Common.removePerThousandSign(result);
						if (result != null && !"".equals(result))
							
							s = result + c;

					} catch (Exception e) {
						
					}
				}
			}
		}

		addStrToText(s);
	}

	private void moreList() {

		
		AlertDialog.Builder builder = new AlertDialog.Builder(this);

		// 设置一个带图标的列表adapter
		builder.setAdapter(
				new ImageListAdapter(R.array.help_and_about_array,
						Constant.HELP_AND_ABOUT_IMAGE_IDS),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Any choice or a cancel clears the flag, so it never stays set after the
						// dialog closes.
						isHelpListViewshow = false;
						Intent i = new Intent();
						// which is the row position in the adapter built from
						// help_and_about_array, so these cases must follow that array's order.
						switch (which) {
						case 0:
							i.setClass(HelloWorldActivity.this,
									HelpActivity.class);
							startActivity(i);
							break;
						case 1:
							watchVideo();
							break;
						case 2:
							newFeature();
							break;
						case 3:
							baiduUpdateCheck(false);
							break;
						case 4:
							about();

							break;
						case 5:
							suggestion();
							break;
						case 6:
							shareToFriends(res.getString(R.string.share_app),
									res.getString(R.string.share_ideacalc));
							break;
						case 7:
							qrCodeDownload();
							break;
						case 8:
							privacyPolicy();
							break;
						default:
							break;
						}
					}
				});

		builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				isHelpListViewshow = false;
			}
		});

		builder.show();

	}
	
	boolean isHelpListViewshow = false;

	private void watchVideo() {
		ConnectivityManager cwjManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);

		// startActivity throws if nothing can open the link; that is caught and only logged.
		if (isGoodNet()) {
			Intent webIntent = new Intent(); // 声明一个Intent对象用来向系统申请启动activity
			try {
				webIntent.setAction(Intent.ACTION_VIEW); // 设置Intent的action属性
															// ACTION_VIEW
															// 会根据后面的网址让系统自动选择浏览器
				// 根据语言自动选择站点的版本：中文版和英文版
				webIntent.setData("zh-CN".equals(getLocaleLanguage()) ? Uri.parse("http://v.youku.com/v_show/id_XMTI4ODcwOTA3Mg.html") : Uri.parse("http://www.youtube.com/watch?v=mxvdLZxK_fI&feature=youtu.be"));
				
				startActivity(webIntent); // 向系统申请使用指定Intent启动一个新的activity
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			new AlertDialog.Builder(this)
					.setTitle(res.getString(R.string.hint))
					.setMessage(
							res.getString(R.string.suggest_to_open_wifi))
					.setPositiveButton(R.string.yes_i_know,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {

								}
							}).create().show();

		}
	}
	
	/**
	 * Half the screen's short side in inches. A 1080 px short side at 480 dpi gives 1080 * 0.5 /
	 * 480 = 1.125.
	 */
	private float getTextZoomFactor() {
		float zoomFactor = 1.0f;
		DisplayMetrics dm = new DisplayMetrics();  
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int deviceWidth = Math.max(dm.heightPixels, dm.widthPixels);
		int deviceHeight = Math.min(dm.heightPixels, dm.widthPixels);
		
		// 屏幕短边长度（英寸）的一半
		zoomFactor = (float) (deviceHeight * 0.5 / dm.densityDpi);
		
		return zoomFactor;
	}

	// 屏幕短边的像素数
	private int getDeviceDisplayWidth() {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		return Math.min(dm.widthPixels, dm.heightPixels);
	}

	// 屏幕长边的像素数
	private int getDeviceDisplayHeight() {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		return Math.max(dm.widthPixels, dm.heightPixels);
	}

	public void openConstantDialog() {
		// 定义LayoutInflater对象
		
		final Resources res = getResources();
		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		
		// 获取listview_dialog中定义的View对象
		View layout = inflater.inflate(R.layout.listview_dialog, null);
		
		// 获取其中定义的ListView对象
		final ListView listView = (ListView) layout.findViewById(R.id.ListView01);  
		// 获取其中定义的Gallery对象
		final Gallery gallery = (Gallery) layout.findViewById(R.id.gallery);
		
		// 取得常量分类的名称
		String[] titles = getResources().getStringArray(R.array.constant_category);
		
		gallery.setAdapter(new ImageAdapter(this, titles, getZoomFactor()));
		// The saved category is read before the dialog is built. setSelection then fires
		// onItemSelected, which fills the list for that category.
		constantCategoryPosition = helloWorldActivityPreferences.getInt("constantCategoryPosition", 0);
		
		gallery.setSelection(constantCategoryPosition);
		
		// 读取对应的常量数据
		final MyConstant[][] myConstantTwoDimensionArray = Common.getMyConstantTwoDimensionArray(this);

		// 选中分类时高亮该分类，并显示该分类下的常量列表
		gallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				constantCategoryPosition = position;
				TextView selectedTextView = (TextView) ((LinearLayout) view).findViewById(R.id.gallery_textview);
				selectedTextView.setBackgroundColor(res.getColor(R.color.blue));
				selectedTextView.setTextColor(Color.parseColor("#ffffffff"));
				// Only the Gallery's visible children are reset to the unselected colours, because
				// the loop walks getChildCount.
				for (int i = 0; i < parent.getChildCount(); i++) {
					LinearLayout child = (LinearLayout) parent.getChildAt(i);
					if (child != view) {
						TextView otherTextView = (TextView) child.findViewById(R.id.gallery_textview);
						otherTextView.setBackgroundColor(res.getColor(R.color.white));
						otherTextView.setTextColor(Color.parseColor("#ff000000"));
					}
				}

				myConstantArray = myConstantTwoDimensionArray[position];
				ArrayList<HashMap<String, Object>> listItems = new ArrayList<>();
				for (int i = 0; i < myConstantArray.length; i++) {
					HashMap<String, Object> map = new HashMap<>();
					map.put("ConstantItemTitle", myConstantArray[i].name);
					map.put("ConstantItemText", Html.fromHtml(myConstantArray[i].value + " " + myConstantArray[i].unit));
					listItems.add(map);
				}
				SimpleAdapter listAdapter = new SimpleAdapter(HelloWorldActivity.this, listItems, R.layout.constant_listview,
						new String[]{"ConstantItemTitle", "ConstantItemText"},
						new int[]{R.id.ConstantItemTitle, R.id.ConstantItemText});
				listView.setAdapter(listAdapter);
				listView.setScrollbarFadingEnabled(false);

				if (isFirstRun) {
					// 定位到上次保存的列表位置
					int savedPosition = helloWorldActivityPreferences.getInt("constantListPosition", 0);
					// A saved position beyond the current category's list length falls back to 0.
					int selection = myConstantArray == null || savedPosition <= myConstantArray.length ? savedPosition : 0;
					listView.setSelection(selection);
				} else {
					isFirstRun = false;
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		
		// 创建一个AlertDialog 
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		// 通过Builder设置View属性
		builder.setView(layout);
		
		// The list position is saved at three points: cancel, item click and scroll idle.
		// Reopening the dialog restores the last one.
		builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
			// 对话框被取消的时候触发的事件处理器，如同监听back键一样
			@Override
			public void onCancel(DialogInterface dialog) {
				// 保存信息
				saveConstantListViewPosition(listView);
			}
		});
		// 创建一个Dialog
		AlertDialog constantSearchDialog = builder.create();
		
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			 
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				saveConstantListViewPosition(listView);
				int categotyPosition = gallery.getSelectedItemPosition();
				// The category comes from the Gallery's current selection and the row from the
				// click. The constant's code is inserted at the cursor, and the dialog closes
				// after the position is saved.
				MyConstant constantVo = myConstantTwoDimensionArray[categotyPosition][position];
				HelloWorldActivity.this.addStrToText(constantVo.code);
				constantSearchDialog.dismiss();
			}
		});
		
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (scrollState == SCROLL_STATE_IDLE) {
					saveConstantListViewPosition(listView);
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				
			}
		});
		Window dialogWindow = constantSearchDialog.getWindow();
		dialogWindow.setGravity(Gravity.TOP);
		
		constantSearchDialog.setInverseBackgroundForced(true);
		constantSearchDialog.show();
	}

	// 保存常量分类和常用常量列表的移动后的位置
	public void saveConstantListViewPosition(final ListView listView) {
		// 获得常用常量列表移动后的位置，用于下次进入常量界面时，定位所使用的位置，由于是可变长的列表，所以这个方法也不能保证定位的准确性
		int currentPosition = listView.getFirstVisiblePosition();
		
		System.out.println("保存常量分类位置 = " + constantCategoryPosition);
		helloWorldActivityPreferencesEditor.putInt("constantCategoryPosition", constantCategoryPosition);
		helloWorldActivityPreferencesEditor.putInt("constantListPosition", currentPosition);
		helloWorldActivityPreferencesEditor.commit();
	}

	/**
	 * mode 0 copies the number at the cursor, 1 the cursor's line and 2 the whole text. Each value
	 * matches one branch only.
	 */
	public void copy(int mode) {
		String font_size = defaultSharedPreferences.getString("font_size", "28");
		String screen_mode = defaultSharedPreferences.getString("screen_mode", "high_density");
        boolean isDefaultTheme = defaultSharedPreferences.getBoolean("isDefaultTheme", false);
		// 全部复制
		if (mode == 2) {
			// Whole-text copy runs only when all three stored preferences hold exactly these
			// values. Any other combination shows a dialog whose positive button opens
			// PurchaseActivity, and nothing is copied.
			if (!(screen_mode.equals("landscape") && font_size.equals("24") && isDefaultTheme))
			{
				Resources res = getResources();
				new AlertDialog.Builder(HelloWorldActivity.this)
				.setTitle(res.getString(R.string.hint))
				.setMessage(Common.newDecode2(res.getString(R.string.v_c226717eebf76f2a52c5988ee550f1a19b4b9890a727de26)))
				.setPositiveButton(
						Common.newDecode2(res.getString(R.string.v_486cf5fa34d85cd976e77d6f3325e805486ac538f08c2a72)),
						new DialogInterface.OnClickListener() {
							public void onClick(
									DialogInterface dialog,
									int whichButton) {
								try {
									Intent intent = new Intent(); // 声明一个Intent对象用来向系统申请启动activity
									intent.setClass(HelloWorldActivity.this, PurchaseActivity.class);
									startActivity(intent); // 向系统申请使用指定Intent启动一个新的activity
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						})
				.setNegativeButton(res.getString(R.string.yes_i_know),
						new DialogInterface.OnClickListener() {
							public void onClick(
									DialogInterface dialog,
									int whichButton) {

							}
						}).show();
				return;
			} else {
				String str0 = text.getText().toString().trim();
				if (str0 == null || str0.equals("")) {
					Toast.makeText(
							this,
							getResources().getString(R.string.string_not_copied_yet),
							Toast.LENGTH_SHORT).show();
				} else {
					// myClipBoard keeps the app's own copy alongside the system clipboard.
					myClipBoard = str0;
					ClipboardManager cmb = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
					cmb.setText(str0);
					Toast.makeText(
							this,
							getResources().getString(R.string.whole_text_copied),
							Toast.LENGTH_SHORT).show();
				}
			}
		}
		// 本行复制
		if (mode == 1) {
			
			// Finds the cursor's line with the same start-offset scan as
			// backspaceButtonLongPressed; an empty line copies nothing.
			MyEditText view = text;
			int mCursorPosition;
			mCursorPosition = view.getSelectionStart();

			String str0 = view.getText().toString();
			String[] lines = str0.split("\n", -1);
			int[] c = new int[lines.length];
			String addString = "";
			boolean issovled = false;
			int lineCursor = 0;
			for (int i = 0; i < lines.length; i++) {
				if (i == 0) {
					lineCursor = 0;
				} else {
					lineCursor = lineCursor + lines[i - 1].length() + 1;
				}
				if (lineCursor > mCursorPosition && issovled == false) {
					issovled = true;
					// 光标所在的行
					addString = lines[i - 1];
				}
				c[i] = lineCursor;
				System.out.println("第" + i + "行:" + lines[i]);
				System.out.println("第" + i + "行位置:" + c[i]);
			}
			if (issovled == false && lines.length > 0) {
				addString = lines[lines.length - 1];
			}

			if (addString == null || addString.equals("")) {
				Toast.makeText(
						HelloWorldActivity.this,
						getResources().getString(
								R.string.string_not_copied_yet),
						Toast.LENGTH_SHORT).show();
			} else {
				myClipBoard = addString;
				ClipboardManager cmb = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
				cmb.setText(addString);
				Toast.makeText(
						HelloWorldActivity.this,
						addString
								+ " "
								+ getResources().getString(
										R.string.string_copied),
						Toast.LENGTH_SHORT).show();
			}

		}

		// 普通复制
		if (mode == 0) {

			try {

				String currentTimeStr = getCurrentNumericalString();
				if (currentTimeStr != null && !currentTimeStr.equals("")) {
					// 保存处理过千位符的数字到粘贴板
					myClipBoard = Common.removePerThousandSign(currentTimeStr);
					ClipboardManager cmb = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
					// 但是在复制板里看到的是完整的
					cmb.setText(currentTimeStr);
					Toast.makeText(
							HelloWorldActivity.this,
							currentTimeStr
									+ " "
									+ getResources().getString(
											R.string.string_copied),
							Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(
							HelloWorldActivity.this,
							getResources()
									.getString(R.string.string_copy_hint),
							Toast.LENGTH_SHORT).show();
				}
			} catch (Exception e) {
				Toast.makeText(HelloWorldActivity.this,
						getResources().getString(R.string.string_copy_hint),
						Toast.LENGTH_SHORT).show();
			}
		}

	}
	
	/**
	 * Expands left from the cursor and right from it over one number. A character counts only
	 * under its rule. A digit or space always counts. '.' counts next to a digit on either side.
	 * 'E' counts before a digit or '-'. '-' counts only as a sign: at text start or after '(',
	 * newline, 'E' or '=', and before a digit, '.' or 'E'. With "7×-1.5E-2" and the cursor at the
	 * end, the '-' after '×' fails the sign rule, so the result is "1.5E-2". Spaces count, so the
	 * result can carry spaces at its ends.
	 */
	private String getCurrentNumericalString() {
		
		/**
		 * 从光标位置向左右两边扩展，取出光标处的数字
		 * 数字可以包含小数点、空格、科学计数法的E以及作为正负号的减号
		 */
		char[] numChars = {'0','1','2','3','4','5','6','7','8','9','0',' ','E'};

		String str = text.getText().toString();
		System.out.println("str=" + str);
		// 获得字符串的长度
		int textLength = str.length();
		System.out.println("textLength=" + textLength);
		// 获取光标所在的位置
		int mCursorPosition = text.getSelectionStart();
		// start and end move only past accepted characters, so substring(start, end) stays in
		// range. With no number at the cursor it returns "", which copy(0) reports with a hint.
		int start = mCursorPosition;
		for (int i = mCursorPosition - 1; i >= 0; i--) {
			System.out.println("i=" + i);
			char ch1 = str.charAt(i);
			System.out.println("ch1=" + ch1);
			String chLeftStr = null;
			if (i == 0)
				chLeftStr = null;
			else
				chLeftStr = String.valueOf(str.charAt(i -  1));
			String chRightStr = null;
			if (i == textLength - 1)
				chRightStr = null;
			else
				chRightStr = String.valueOf(str.charAt(i + 1));
		
			boolean canContinue = false;
			
			// After any other left neighbour this '-' is an operator, so the scan stops and the
			// minus stays out of the number.
			if (ch1 == '-') {
				char[] numChars2 = {'0','1','2','3','4','5','6','7','8','9','0','.','E'};
				if (chLeftStr != null && !chLeftStr.equals("(") && !chLeftStr.equals("\n") && !chLeftStr.equals("E") && !chLeftStr.equals("=")) {
				} else {
					for (int j = 0; j < numChars2.length; j++) {
						if (chRightStr != null && chRightStr.equals(numChars2[j] + "")) {
							canContinue = true;
							start = i;
						}
					}
				}
			} else if (ch1 == 'E') {
				char[] numChars2 = {'0','1','2','3','4','5','6','7','8','9','0','-'};
				for (int j = 0; j < numChars2.length; j++) {
					if (chRightStr != null && chRightStr.equals(numChars2[j] + "")) {
						canContinue = true;
						start = i;
					}
				}
			} else if (ch1 == '.') {
				char[] numChars2 = {'0','1','2','3','4','5','6','7','8','9','0'};
				for (int j = 0; j < numChars2.length; j++) {
					if ((chLeftStr != null && chLeftStr.equals(numChars2[j] + "")) || (chRightStr != null && chRightStr.equals(numChars2[j] + ""))) {
						canContinue = true;
						start = i;
					}
				}
			} else {
				for (int j = 0; j < numChars.length; j++) {
					if (ch1 == numChars[j]) {
						canContinue = true;
						start = i;
					}
				}
			}
			if (!canContinue) {
				break;
			}
		}
		System.out.println("start=" + start);
		
		int end  = mCursorPosition;
		for (int i = mCursorPosition; i < textLength; i++) {
			char ch2 = str.charAt(i);
			System.out.println("ch2=" + ch2);

			String chLeftStr = null;
			if (i == 0)
				chLeftStr = null;
			else
				chLeftStr = String.valueOf(str.charAt(i - 1));
			String chRightStr = null;
			if (i == textLength - 1)
				chRightStr = null;
			else
				chRightStr = String.valueOf(str.charAt(i + 1));
		
			
			
			boolean canContinue = false;

			if (ch2 == '-') {
				char[] numChars2 = {'0','1','2','3','4','5','6','7','8','9','0','.','E'};
				if (chLeftStr != null && !chLeftStr.equals("(") && !chLeftStr.equals("\n") && !chLeftStr.equals("E") && !chLeftStr.equals("=")) {
				} else {
					for (int j = 0; j < numChars2.length; j++) {
						if (chRightStr != null && chRightStr.equals(numChars2[j] + "")) {
							canContinue = true;
							end = i + 1;
						}
					}
				}
			} else if (ch2 == 'E') {
				char[] numChars2 = {'0','1','2','3','4','5','6','7','8','9','0','-'};
				for (int j = 0; j < numChars2.length; j++) {
					if (chRightStr != null && chRightStr.equals(numChars2[j] + "")) {
						canContinue = true;
						end = i + 1;
					}
				}
			} else if (ch2 == '.') {
				char[] numChars2 = {'0','1','2','3','4','5','6','7','8','9','0'};
				for (int j = 0; j < numChars2.length; j++) {
					if ((chLeftStr != null && chLeftStr.equals(numChars2[j] + "")) || (chRightStr != null && chRightStr.equals(numChars2[j] + ""))) {
						canContinue = true;
						end = i + 1;
					}
				}
			} else {
				for (int j = 0; j < numChars.length; j++) {
					if (ch2 == numChars[j]) {
						canContinue = true;
						end = i + 1;
					}
				}
			}
			if (!canContinue) {
				break;
			}
		}
		System.out.println("end=" + end);
		return str.substring(start, end);
	}
	
	
	/**
	 * Clears the whole text through delStrFromText, and does nothing when the text is already
	 * empty.
	 */
	public void clearButtonPressed() {

		MyEditText view1 = (MyEditText) this.text;
		if (!(view1.getText().toString().equals(""))) {
			int mCursorPosition;
			mCursorPosition = view1.getSelectionStart();
			delStrFromText(0, view1.getText().toString().length());
		}
	}

	
}
