/*
 * Runs a currency converter screen: a top panel shows the chosen currency and an amount, and a
 * drag-sortable list shows each currency's converted value. onCreate builds currencyList from a
 * saved XML file, or from resource arrays with blank rates, and may start GetCurrencyTask. That
 * task downloads and parses rates on a background thread, stores them in currenciesOnline and
 * sends INVALIDATE to myHandler, which merges them into currencyList and redraws the list.
 * Pressing back saves the list order and rates, the last update time and the lock state, which
 * onCreate reads again on the next start.
 */
package velvazo.helloworld;

import android.app.ListActivity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.mobeta.android.dslv.DragSortListView;

import java.io.File;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CurrencyConvActivity extends ListActivity {
	private DragSortListView mDragSortListView;
	private ArrayList<String> list;
	/**
	 * The adapter holds this same list object, so drag reordering, rate merging and saving all act
	 * on one list.
	 */
	private List<Currency> currencyList;

	/**
	 * Message code GetCurrencyTask sends to myHandler after every download attempt, whether it
	 * worked or failed.
	 */
	static final int INVALIDATE = 11;
	/**
	 * Code of the currency in the top panel; getView divides each row's rate by this currency's
	 * rate, and it stays "USD" until a row is clicked.
	 */
	String choosedCurrencyCode ="USD";
	/**
	 * Text in the form "yyyy-MM-dd HH:mm", or empty when no refresh has ever been saved.
	 */
	String lastUpdateTime = "";
	TextView topCurrencyDescription;
	ImageView topImageView;
	TextView topSymbolView;
	EditText topEditText;
	ImageButton currencyRefreshImageButton;
	ImageButton currencyLockImageButton;
	TextView currencyLastUpdateTimeTextView;
	SharedPreferences currencyActivityPreferences;
	SharedPreferences.Editor currencyActivityPreferencesEditor;
	/**
	 * Written by the background task and read by the handler; null tells the handler the refresh
	 * failed.
	 */
	ArrayList<Currency> currenciesOnline;

	DragListviewAdapter dragListviewAdapter;
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.currency_main);
        // Preferences private to this activity, holding the keys "currency_last_update_time" and
        // "currency_lock" that onKeyDown writes.
        currencyActivityPreferences = this.getPreferences(MODE_PRIVATE);
        currencyActivityPreferencesEditor = currencyActivityPreferences.edit();
        topImageView=(ImageView)this.findViewById(R.id.currency_top_flag);
        topSymbolView=(TextView) this.findViewById(R.id.currency_top_symbol);
        topEditText=(EditText)this.findViewById(R.id.currency_top_edittext);
        topCurrencyDescription=(TextView)this.findViewById(R.id.currency_top_description);

        currencyRefreshImageButton = (ImageButton)this.findViewById(R.id.currency_refresh_image_button);
        currencyLockImageButton = (ImageButton)this.findViewById(R.id.currency_lock_image_button);
        currencyLastUpdateTimeTextView = (TextView)this.findViewById(R.id.currency_last_update_time_textview);
        topEditText.setSelection(topEditText.getText().length());//把光标定位到文字末尾
        
        System.out.println("初始化汇率列表");
        // Must run before the adapter is built, because the adapter keeps the list reference made
        // here.
        this.initCurrencyList();
        
        mDragSortListView = (DragSortListView) getListView();
        mDragSortListView.setDropListener(onDrop);
        mDragSortListView.setDragScrollProfile(ssProfile);        
        dragListviewAdapter = new DragListviewAdapter(this,currencyList);
        mDragSortListView.setAdapter(dragListviewAdapter);
        mDragSortListView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,
					int position, long id) {

				// Puts the clicked currency in the top panel; notifyDataSetChanged then makes
				// getView recompute every row against the new chosen rate.
				Currency data = currencyList.get(position);
				topImageView.setImageResource(data.getFlagId());
				topSymbolView.setText(data.getSymbol());
		        topEditText.setSelection(topEditText.getText().length());//把光标定位到文字末尾
				topCurrencyDescription.setText(data.getCode() + "    "
						+ data.getCurrencyName());
				choosedCurrencyCode = currencyList.get(position).getCode();
				dragListviewAdapter.notifyDataSetChanged();
			}
        	
        });

        currencyRefreshImageButton.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View view) {
				System.out.println("汇率刷新");
				// A download starts only when Common.isGoodNet reports a network; the icon keeps
				// spinning until myHandler clears the animation.
				if(Common.isGoodNet(CurrencyConvActivity.this)){
					System.out.println("网络正常");
					Animation refreshImageRotateAnimation = AnimationUtils.loadAnimation(CurrencyConvActivity.this, R.anim.rotate_image);
					LinearInterpolator lir = new LinearInterpolator(); 	  
					refreshImageRotateAnimation.setInterpolator(lir); 	  
					if (refreshImageRotateAnimation != null) { 
						currencyRefreshImageButton.startAnimation(refreshImageRotateAnimation); 
					} 
	                
					new GetCurrencyTask().execute();
				}
				else{
					System.out.println("网络不正常");
					Toast.makeText(CurrencyConvActivity.this, getResources().getString(R.string.no_available_network),Toast.LENGTH_SHORT).show();
				}
			}
        	
        });
 
        //锁定按钮
        currencyLockImageButton.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View view) {
		        // The lock icon means dragging is off; onKeyDown saves the lock as the opposite of
		        // isDragEnabled.
		        if(mDragSortListView.isDragEnabled()){
		        	mDragSortListView.setDragEnabled(false);
		        	currencyLockImageButton.setImageResource(R.drawable.icon_lock);
		        }
		        else{
		        	mDragSortListView.setDragEnabled(true);
		        	currencyLockImageButton.setImageResource(R.drawable.icon_unlock);
		        }
		        
			}
        	
        });

        //获取上次更新时间并显示
        lastUpdateTime = currencyActivityPreferences.getString("currency_last_update_time", "");
        currencyLastUpdateTimeTextView.setText(lastUpdateTime);
        
        //获取上次锁定状态并更新
        boolean isLocked = currencyActivityPreferences.getBoolean("currency_lock", false);
        if(isLocked){
        	mDragSortListView.setDragEnabled(false);
        	currencyLockImageButton.setImageResource(R.drawable.icon_lock);
        }
        else{
        	mDragSortListView.setDragEnabled(true);
        	currencyLockImageButton.setImageResource(R.drawable.icon_unlock);
        }

        try{
	        // No saved time means a download starts at once. Otherwise it starts only when the
	        // saved time is over ten minutes old: saved 10:00 and now 10:11 gives 660000 ms, which
	        // exceeds 600000 and refreshes; at 10:05 it does not.
	        if(lastUpdateTime.equals("")){
				if(Common.isGoodNet(CurrencyConvActivity.this)){
					System.out.println("网络正常");
					Animation refreshImageRotateAnimation = AnimationUtils.loadAnimation(CurrencyConvActivity.this, R.anim.rotate_image);
					LinearInterpolator lir = new LinearInterpolator(); 	  
					refreshImageRotateAnimation.setInterpolator(lir); 	  
					if (refreshImageRotateAnimation != null) {
						currencyRefreshImageButton.startAnimation(refreshImageRotateAnimation); 
					}  
					new GetCurrencyTask().execute();
				}
				else{
					System.out.println("网络不正常");
					Toast.makeText(CurrencyConvActivity.this, getResources().getString(R.string.no_available_network),Toast.LENGTH_SHORT).show();
				}
			
	        }
	        else{
	        	if(Common.isGoodNet(CurrencyConvActivity.this)){
	        		//获取当前时间
	        		Date now = new Date();
					SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
					// A stored string that does not match the pattern throws ParseException,
					// caught below, so no refresh starts.
					Date lastUpdateDate=dateFormat.parse(lastUpdateTime);
			        System.out.println("lastUpdateTime="+lastUpdateTime);
			        System.out.println("lastUpdateDate1="+lastUpdateDate);
					long diff = now.getTime() - lastUpdateDate.getTime();
					if(diff>10*60*1000){
						Animation refreshImageRotateAnimation = AnimationUtils.loadAnimation(CurrencyConvActivity.this, R.anim.rotate_image);
						LinearInterpolator lir = new LinearInterpolator(); 	  
						refreshImageRotateAnimation.setInterpolator(lir); 	  
						if (refreshImageRotateAnimation != null) { 
							currencyRefreshImageButton.startAnimation(refreshImageRotateAnimation); 
						} 
						new GetCurrencyTask().execute();
					}
	        	}
				else{
					Toast.makeText(CurrencyConvActivity.this, getResources().getString(R.string.no_available_network),Toast.LENGTH_SHORT).show();
				}
	        }
        }
        catch (ParseException e) {
			e.printStackTrace();
		}
        
    }

	class DragListviewAdapter extends BaseAdapter {

		private Context context;
		/**
		 * The same list object as currencyList, so remove and insert also change the activity's
		 * list and its saved order.
		 */
		List<Currency> items;

		public DragListviewAdapter(Context context, List<Currency> items) {
			this.context = context;
			this.items = items;
		}

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int position) {
			return items.get(position);
		}

		public void remove(int position) {
			items.remove(position);
			this.notifyDataSetChanged();
		}

		public void insert(Currency currency, int position) {
			items.add(position, currency);
			this.notifyDataSetChanged();
		}

		@Override
		public long getItemId(int position) {
			// The id is only the position, so a row's id changes when it is moved.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Currency data = (Currency) getItem(position);

			ViewHolder viewHolder = null;

			// Builds a row view and its holder once, then reuses the holder stored in the tag when
			// the list recycles the view.
			if (null == convertView) {
				viewHolder = new ViewHolder();
				convertView = LayoutInflater.from(context).inflate(
						R.layout.currency_listview_item, null);
				viewHolder.ivflag = (ImageView) convertView
						.findViewById(R.id.flag_imageview);
				viewHolder.tvExpression = (TextView) convertView
						.findViewById(R.id.expression_edittext);
				viewHolder.tvCurrency = (TextView) convertView
						.findViewById(R.id.currency_textview);
				viewHolder.ivDragHandle = (ImageView) convertView
						.findViewById(R.id.drag_handle);
				
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}

			//currentCurrencyExchangeRate为当前项货币汇率
			//choosedCurrencyExchangeRate为当前选中货币汇率
			String currentCurrencyExchangeRate = currencyList.get(position).getExchangeRate();
			// Stays "0" when no row matches choosedCurrencyCode, which makes the row show blank
			// below.
			String choosedCurrencyExchangeRate = "0";
			for (Currency choosedCurrency : currencyList) {

				if ( choosedCurrency.getCode().equals(choosedCurrencyCode)) {
					choosedCurrencyExchangeRate = choosedCurrency.getExchangeRate();
				}
			} 
			
			String showExchangeRate = data.getExchangeRate();
			
			//若输入框存在则需动态计算汇率，输入框无内容则直接返回默认值
			if(Common.isDouble(topEditText.getText().toString()) && Common.isDouble(showExchangeRate)){
				String amount=topEditText.getText().toString();
				System.out.println("amount="+amount);
				System.out.println("currentCurrencyExchangeRate="+currentCurrencyExchangeRate);
				System.out.println("choosedCurrencyExchangeRate="+choosedCurrencyExchangeRate);
				if( choosedCurrencyExchangeRate != null
						&& !(choosedCurrencyExchangeRate.equals("0")) 
						&&  !(choosedCurrencyExchangeRate.equals(""))){
					// The amount is scaled by this row's rate over the chosen rate: amount "100",
					// row rate "7" and chosen rate "1" give 700.0, and Common.round(..., 8) then
					// yields the displayed number.
					Double exchangeResult = 
							Double.valueOf(amount)*Double.valueOf(currentCurrencyExchangeRate)/Double.valueOf(choosedCurrencyExchangeRate);
					
					showExchangeRate = String.valueOf(Common.round(exchangeResult,8).doubleValue());
				}
				else{
					// A missing or zero chosen rate leaves the row blank rather than dividing by
					// it.
					showExchangeRate = "";
				}
			}
			//去掉末尾的“.0”
			if( showExchangeRate.length()>=2 
					&& showExchangeRate.charAt(showExchangeRate.length() - 2) =='.' 
					&& showExchangeRate.charAt(showExchangeRate.length() - 1) =='0'){
				showExchangeRate = showExchangeRate.substring(0, showExchangeRate.length() - 2);
			}
			viewHolder.tvExpression.setText(data.getSymbol()
					+ "  " + showExchangeRate);
			viewHolder.tvCurrency.setText(data.getCode() + "  "
					+ data.getCurrencyName());
			
			viewHolder.ivflag.setImageResource(data.getFlagId());

			return convertView;
		}

		class ViewHolder {
			ImageView ivflag;
			TextView tvCurrency;
			TextView tvExpression;
			ImageView ivDragHandle;
		}
	}

	private DragSortListView.DropListener onDrop = new DragSortListView.DropListener() {
		@Override
		public void drop(int from, int to) {
			if (from != to) {
				// The item is read before it is removed, then inserted at the target index of the
				// shortened list.
				Currency data = (Currency) dragListviewAdapter.getItem(from);
				dragListviewAdapter.remove(from);
				dragListviewAdapter.insert(data, to);
			}
		}
	};

	private DragSortListView.RemoveListener onRemove = new DragSortListView.RemoveListener() {
		@Override
		public void remove(int which) {
			dragListviewAdapter.remove(which);
		}
	};


	private DragSortListView.DragScrollProfile ssProfile = new DragSortListView.DragScrollProfile() {
		@Override
		public float getSpeed(float w, long t) {
			// Near the edge (w above 0.8) the speed is the row count over 0.001, so 20 rows give
			// 20000; otherwise it is 10 times w, so w = 0.5 gives 5.
			if (w > 0.8f) {
				// Traverse all views in a millisecond
				return ((float) dragListviewAdapter.getCount()) / 0.001f;
			} else {
				return 10.0f * w;
			}
		}
	};





	/**
	 * Only does the download and parsing off the main thread; all view changes are handed to
	 * myHandler.
	 */
	class GetCurrencyTask extends AsyncTask<Object,Integer,Object>{

		@Override
		protected Object doInBackground(Object... arg0) {	
			try{
				// Common.downloadUzipAndReadFile fetches from the address Common.newDecode2
				// returns, into the app's files directory, and XmlOperate parses the returned file
				// into Currency objects.
				File xmlFile=Common.downloadUzipAndReadFile(Common.newDecode2("492B0EAAE90DEA6A8EA94BE8EAC9C8A8494CED668A4B88A949A9E946A92AEA4FC94BAE096A6DAD260F6C2DC84C0EAA0986CA26AD8A0DE84BA6A9EE6D6C4BE84FC9EA480B0A6D8A26062CA7AD"), 
						CurrencyConvActivity.this.getFilesDir().getCanonicalPath());
				currenciesOnline = XmlOperate.getDownloadCurrencies(xmlFile);
				// Copying the rates into the list, the list redraw, animation stop and time display
				// happen on the handler's thread via INVALIDATE.
				myHandler.sendEmptyMessage(INVALIDATE);
			}
			catch(Exception e){
				System.out.println("getCurrencyTask error!");
				e.printStackTrace();
				// Clearing the field makes the handler take its failure branch, which stops the
				// spinning icon and shows a toast.
				currenciesOnline = null;
				myHandler.sendEmptyMessage(INVALIDATE);
			}
			return null;
		}
		
	}

	
	/**
	 * A Handler built without a looper binds to the thread that creates it, so handleMessage runs
	 * on the activity's thread and may touch views.
	 */
	Handler myHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case INVALIDATE:
				// Null means the refresh failed or nothing was parsed from the download. The old
				// rates stay and a toast reports no response.
				if(currenciesOnline != null){
					updateCurrencyList();
					dragListviewAdapter.notifyDataSetChanged();
		
	                currencyRefreshImageButton.clearAnimation(); //清除动画 

	                DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm"); 
					Date now = new Date();
					// The new time is kept in memory and shown; it reaches preferences only when
					// onKeyDown saves it.
					lastUpdateTime = formatter.format(now);
					System.out.println("now="+now); 
					System.out.println("lastUpdateDate="+lastUpdateTime); 
					//更新显示的时间
					currencyLastUpdateTimeTextView.setText(lastUpdateTime);
				}
				else{
					currencyRefreshImageButton.clearAnimation();
					Toast.makeText(CurrencyConvActivity.this, getResources().getString(R.string.no_response_from_server),Toast.LENGTH_SHORT).show();
				}
				break;
			}
			super.handleMessage(msg);
		}

	};
	
	/**
	 * 初始化汇率列表
	 */
	void initCurrencyList(){
        // The four resource arrays and Constant.FLAG_IDS are read by the same index, so entry i of
        // each describes one currency.
        Resources res = getResources();
        String[] codes = res.getStringArray(R.array.currency_codes);
        String[] names = res.getStringArray(R.array.currency_names);
        String[] symbols = res.getStringArray(R.array.currency_symbols);
        String[] countries = res.getStringArray(R.array.currency_countries);
        
        currencyList = new ArrayList<Currency>();
        
        String dirName=Common.getAppPath(this)+"/XmlFiles";
        
    	// Reads the rates last saved by onKeyDown from XmlFiles/currencies.xml under
    	// Common.getAppPath.
    	XmlOperate xmlOperate = new XmlOperate(dirName,"currencies.xml");
    	ArrayList<XmlCurrency> currencies = null;
    	currencies = xmlOperate.getXmlCurrencies();
    	
    	//不存在本地汇率信息
    	if(currencies == null||currencies.size()==0){
    		for(int i=0;i<codes.length;i++){
    			Currency currencyItem = new Currency(
        				codes[i],
        				names[i],
        				"",
        				symbols[i],
        				countries[i],
        				Constant.FLAG_IDS[i],
        				"");
                currencyList.add(currencyItem);
    		}
    	}
    	else{
    		//循环本地汇率列表创建Currency
    		for(XmlCurrency currency:currencies){
        			// The list follows the saved file's order, which keeps drag order across
        			// restarts; saved codes absent from the resources are skipped.
        			for(int i=0;i<codes.length;i++){
        				if(codes[i].equals(currency.getCode())){        					
                			Currency currencyItem = new Currency(
                					codes[i],
	                				names[i],
	                				currency.getExchangeRate(),
	                				symbols[i],
	                				countries[i],
	                				Constant.FLAG_IDS[i],
	                				currency.getUpdateTime());
	                        currencyList.add(currencyItem);
        				}
        			}
    		}
        }
        
	}
	
	/**
	 * 更新汇率列表
	 */
	void updateCurrencyList(){

		//在线汇率列表currencyListOnline中，第一位填写USD的默认值
		boolean isFindUSDInOnlineAny = false;
		// Scans the download for a USD entry.
		for(Currency currencyOnline:currenciesOnline){
    		if("USD".equals(currencyOnline.getCode())){
    			isFindUSDInOnlineAny = true;
    		}
    	}
		
		// When the download has no USD, resource entry 0 is put first with rate "1" and the
		// current time as "yyyy-MM-dd HH:mm:ss".
		if((currenciesOnline != null) && !isFindUSDInOnlineAny){
			 Resources res = getResources();
		        String[] codes = res.getStringArray(R.array.currency_codes);
		        String[] names = res.getStringArray(R.array.currency_names);
		        String[] symbols = res.getStringArray(R.array.currency_symbols);
		        String[] countries = res.getStringArray(R.array.currency_countries);
	    		Date now = new Date();
	    		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	    		String nowString = formatter.format(now);
	    		Currency curreyItemDefault = new Currency
	    				(codes[0],
	    				names[0],
	    				"1",
	    				symbols[0],
	    				countries[0],
	                    Constant.FLAG_IDS[0],
	                    nowString);
				currenciesOnline.add(0, curreyItemDefault);
    	}
		// Copies rate and update time onto each list currency with the same code; downloaded codes
		// absent from the list are ignored, and list currencies absent from the download keep
		// their old rates.
		for(Currency currencyOnline:currenciesOnline){
	    	for(Currency currencyDevice:currencyList){
	
	    		if(currencyDevice.getCode().equals(currencyOnline.getCode())){
	    			currencyDevice.setExchangeRate(currencyOnline.getExchangeRate());
	    			currencyDevice.setUpdateTime(currencyOnline.getUpdateTime());
	    		}
	    		if(currencyDevice.getCode().equals("USD")){

	    		}
	    	}
    	}
		System.out.println("currency counts = " + currencyList.size());
		System.out.println("currencylist = " + currencyList);

	}
	
    //按返回键时保存汇率列表、更新时间和锁定状态
    @Override public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the back key saves; every key still goes on to the superclass handler.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
        	String dirName=Common.getAppPath(this)+"/XmlFiles";
    		XmlOperate xmlOperate = new XmlOperate(dirName,"currencies.xml");
        	// Saves the list in its current order, so drag moves and merged rates survive a
        	// restart.
        	xmlOperate.saveCurrencyList(currencyList, lastUpdateTime);
        	currencyActivityPreferencesEditor.putString("currency_last_update_time", lastUpdateTime);
        	currencyActivityPreferencesEditor.putBoolean("currency_lock", mDragSortListView.isDragEnabled() ? false : true);
        	// commit writes synchronously before the superclass handles the back key.
        	currencyActivityPreferencesEditor.commit();

		}
        return super.onKeyDown(keyCode, event);
    }


	@Override
	public void onResume() {
		super.onResume();
	}

    @Override
    public void onPause()
    {
         super.onPause();
    }
}
