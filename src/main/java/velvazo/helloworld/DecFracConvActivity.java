/*
 * Runs a two-tab converter screen: one tab turns a decimal typed on an on-screen keypad into a
 * mixed fraction and an improper fraction, and the other turns an integer, numerator and
 * denominator into a decimal. onCreate applies the window preferences, inflates the layout, adds
 * and styles the tabs, and stores preference handles in fields before it calls the two init
 * methods, which read those fields. Both tabs update their results from TextWatchers on every
 * edit. On the fraction tab, the keypad writes into whichever of the three fields last gained
 * focus, as tracked in focusEditText.
 */
package velvazo.helloworld;

import android.app.TabActivity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;
import android.widget.Toast;

import java.math.BigDecimal;
import java.math.BigInteger;

import org.apache.commons.math3.fraction.BigFraction;

public class DecFracConvActivity extends TabActivity {

	/**
	 * Set near the end of onCreate from the default preferences; the two init methods read this
	 * field, not the local of the same name declared inside onCreate.
	 */
	SharedPreferences defaultSharedPreferences;
    SharedPreferences.Editor defaultSharedPreferencesEditor;
    SharedPreferences mySharedPreferences;
    SharedPreferences.Editor mySharedPreferencesEditor;
    SharedPreferences.Editor helloWorldActivityPreferencesEditor;
    
    
	/**
	 * Order matters here: the layout must be inflated into the tab content frame before addTab
	 * looks up the content ids, and the preference fields must be set before the two init methods
	 * run.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    
	    //retrieve preferences from xml
        SharedPreferences defaultSharedPreferences; 
        defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);

	    // Each of these preferences defaults to false when absent, so without saved settings the
	    // screen is not full screen, not locked to portrait, and may turn off.
	    boolean fullScreen = defaultSharedPreferences.getBoolean("full_screen_check_box", false);
	    if (defaultSharedPreferences.getBoolean("portrait_mode_check_box", false)) setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT); 
	    if (fullScreen) {
	        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
	    } else {
	        // When full screen is off, the fullscreen bit is masked out of the current window
	        // attributes and FLAG_LAYOUT_NO_LIMITS is cleared, so a flag left on the window
	        // earlier does not persist.
	        WindowManager.LayoutParams attrs = getWindow().getAttributes();
	        attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
	        getWindow().setAttributes(attrs);
	        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
	    }

	    if (defaultSharedPreferences.getBoolean("keep_screen_on_check_box", false)) {
	        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	    }
	    
	    
	    //dynamic tab
		TabHost	tabHost=getTabHost();
        
		//return a new LayoutInflater which uses the given context to inflate the views	using themes and styles within this object's context.
		//getTabContentView() :   Returns the tab content view frame that contains your tab content.
		//attachToRoot:  whether the inflated hierarchy should be attached to the root parameter?  if false, root is only used to create the correct sub-set of layout params for the root view to the XML, rather	than to attach the inflated hierarchy automatically to the root.
		LayoutInflater.from(this).inflate(R.layout.dec_frac_conv, tabHost.getTabContentView(), true);    
			
		Resources res=getResources();
		
		// setContent with a view id finds that view inside the tab content frame, which is why the
		// inflate call above has to come first; the tags identify the tabs, and the indicators
		// show localized labels.
		tabHost.addTab(tabHost.newTabSpec("DecToFracTab").setIndicator(res.getString(R.string.decimal_to_fraction)).setContent(R.id.dectofrac_tab_layout));
        tabHost.addTab(tabHost.newTabSpec("FracToDecTab").setIndicator(res.getString(R.string.fraction_to_decimal)).setContent(R.id.fractodec_tab_layout));

        
        // change appearance of tab beyond this point
        TabWidget tabWidget = tabHost.getTabWidget();	
        // Styles each tab indicator once at startup: height from the screen size, title at 22 sp,
        // and blue with white text for the selected tab, white with black text for the others.
        for (int i=0; i<tabWidget.getChildCount(); i++){
        	    	
	    	//set tab height to 14% of the zoomFactor
	        View tabView = tabWidget.getChildAt(i);
	        // This value is in pixels, because getZoomFactor returns the shorter
	        // display side in pixels. For example, a 1080-pixel short side gives 1080 × 0.14 =
	        // 151.2, which truncates to 151.
	        int heightInPixels = (int) (this.getZoomFactor()*0.14);
	        // Writes straight into the existing layout params, so the indicator's other layout
	        // settings stay as they were.
	        tabView.getLayoutParams().height = heightInPixels;
	        
	        // android.R.id.title is the TextView inside the default tab indicator that holds the
	        // label string.
	        TextView tv =(TextView) getTabWidget().getChildAt(i).findViewById(android.R.id.title); //for Tab Title
	        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
	        
	        if(tabHost.getCurrentTab() == i){								     	        
	        	tabWidget.getChildAt(i).setBackgroundColor(res.getColor(R.color.blue));
	        	tv.setTextColor(res.getColor(R.color.white));
	        }else{
	        	tabWidget.getChildAt(i).setBackgroundColor(res.getColor(R.color.white));
	        	tv.setTextColor(res.getColor(R.color.black));
	        }
	    }
        
      //react to tab selection 
        tabHost.setOnTabChangedListener( new TabHost.OnTabChangeListener()
        {
            // Repaints every tab on each change rather than only the old and new ones; with two
            // tabs this keeps the colours consistent whichever tab was selected before.
            public void onTabChanged(String tabid)
            {
            	for (int i=0; i<getTabWidget().getChildCount(); i++)
            	{
            	    View tabView = getTabWidget().getChildAt(i);
            	    TextView tv =(TextView) getTabWidget().getChildAt(i).findViewById(android.R.id.title); //for Tab Title
            	    
            	    if(tabHost.getCurrentTab() == i)
            	    {
            	        tabView.setBackgroundColor(res.getColor(R.color.blue));
            	        tv.setTextColor(res.getColor(R.color.white));
            	    }
            	    else
            	    {
            	        tabView.setBackgroundColor(res.getColor(R.color.white));
            	        tv.setTextColor(res.getColor(R.color.black));
            	    }	
            	}
            	
            }
        });
			
				
        // These fields must be set before decimalToFractionInit and fractionToDecimalInit run,
        // because both call getString on this.defaultSharedPreferences; if they ran first, the
        // field would still be null and onCreate would throw.
        this.defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        defaultSharedPreferencesEditor = this.defaultSharedPreferences.edit();
        // Opens a separate private preferences file named mySharedPreferences, distinct from the
        // default preferences read above.
        mySharedPreferences = this.getSharedPreferences("mySharedPreferences", Context.MODE_PRIVATE);
        mySharedPreferencesEditor = mySharedPreferences.edit();
                		
		// Each init method looks up its own tab's views by id and wires its listeners, so both
		// tabs are live from the start, even though only one is visible.
		decimalToFractionInit();
		fractionToDecimalInit();
	}
	
	
	/**
	 * Returns the shorter side of the default display in pixels, whatever the orientation; for a
	 * 1080 by 1920 screen it returns 1080.
	 */
	public float getZoomFactor(){       //function that return tabHost Zoom Factor.

		getResources().getConfiguration();
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
	    double width = dm.widthPixels;
	    double height = dm.heightPixels;
	    // Taking the minimum keeps the result the same in portrait and landscape, so tab heights
	    // do not jump when the device rotates.
	    double scaleFactor = Math.min(width, height);
		return (float) scaleFactor;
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
     * The digit, delete and AC buttons of the fraction tab all act on this field. It starts as the
     * integer field and then follows the three focus listeners.
     */
    EditText focusEditText = null;		//maintain the display editText that is in focus or previous in focus
    
    
    /***************************************** dec_to_frac init START ************************************************/   
    void decimalToFractionInit(){
		  	// retrieve current settings of the app first 
	  		String font_size_str = defaultSharedPreferences.getString("font_size", "28");
	  		// These settings are read once per init; pass is captured by the listeners below, so a
	  		// later preference change takes effect only when the activity is created again.
	  		String screen_mode_str = defaultSharedPreferences.getString("screen_mode", "normal");
	  		boolean isDefaultTheme = defaultSharedPreferences.getBoolean("isDefaultTheme", false);
	  		boolean pass = screen_mode_str.equals("landscape") && font_size_str.equals("24") && isDefaultTheme ? true:false; 	// pass is true for landscape screen_mode, font size 24 and the default theme
	  			  			
		 	// The single input field of the decimal tab; every keypad button edits it at its
		 	// cursor, and its TextWatcher recomputes both fraction displays.
		 	final MyEditText inputEditText = (MyEditText) findViewById(R.id.dectofrac_edittext);
		 	
		 	final Button oneButton = (Button) findViewById(R.id.dectofrac_one_button); 
		 	final Button twoButton = (Button) findViewById(R.id.dectofrac_two_button);
		 	final Button threeButton = (Button) findViewById(R.id.dectofrac_three_button);
		 	final Button fourButton = (Button) findViewById(R.id.dectofrac_four_button);
		 	final Button fiveButton = (Button) findViewById(R.id.dectofrac_five_button);
		 	final Button sixButton = (Button) findViewById(R.id.dectofrac_six_button);
		 	final Button sevenButton = (Button) findViewById(R.id.dectofrac_seven_button);
		 	final Button eightButton = (Button) findViewById(R.id.dectofrac_eight_button);
		 	final Button nineButton = (Button) findViewById(R.id.dectofrac_nine_button);
		 	final Button zeroButton = (Button) findViewById(R.id.dectofrac_zero_button);
		 	final Button pointButton = (Button) findViewById(R.id.dectofrac_point_button);
		 	final Button bracketsButton = (Button) findViewById(R.id.dectofrac_brackets_button);
		 	
		 	final MyImageButton delButton = (MyImageButton) findViewById(R.id.dectofrac_del_button);
		 	final MyImageButton acButton = (MyImageButton) findViewById(R.id.dectofrac_ac_button);
		 	
		 	
		 	// The first fraction layout shows the mixed form: the whole part in integer and the
		 	// proper remainder over the denominator.
		 	LinearLayout ll = (LinearLayout) findViewById(R.id.dectofrac_fraction_layout1);
		 	final TextView integer = (TextView) ll.findViewById(R.id.no_edit_fraction_integer);
		 	final TextView numerator = (TextView) ll.findViewById(R.id.no_edit_fraction_numerator);
		 	final TextView denominator = (TextView) ll.findViewById(R.id.no_edit_fraction_denominator);
			 
		 	integer.setText("");
			numerator.setText("");
			denominator.setText("");
			
			// The second fraction layout reuses the same child ids but shows the improper form;
			// its integer view is always left blank.
			ll = (LinearLayout) findViewById(R.id.dectofrac_fraction_layout2);
		 	final TextView integer1 = (TextView) ll.findViewById(R.id.no_edit_fraction_integer);
		 	final TextView numerator1 = (TextView) ll.findViewById(R.id.no_edit_fraction_numerator);
		 	final TextView denominator1 = (TextView) ll.findViewById(R.id.no_edit_fraction_denominator);
		 	
		 	integer1.setText("");
			numerator1.setText("");
			denominator1.setText("");
			
		 	
		    // Each digit button inserts its own label text at the cursor, so the characters
		    // entered come from the button labels in the layout, not from constants here.
		    oneButton.setOnClickListener(new View.OnClickListener() {
		        public void onClick(View v) {
		        	insertText(inputEditText, oneButton.getText().toString());
		        }
		    });
		         
		    twoButton.setOnClickListener(new View.OnClickListener() {
		        public void onClick(View v) {
		        	insertText(inputEditText, twoButton.getText().toString());
		        }
		    });
		         
		    threeButton.setOnClickListener(new View.OnClickListener() {
		        public void onClick(View v) {
		        	insertText(inputEditText, threeButton.getText().toString());
		        }
		    });
		         
		    fourButton.setOnClickListener(new View.OnClickListener() {
		        public void onClick(View v) {
		        	insertText(inputEditText, fourButton.getText().toString());
		        }
		    });
		         
		    fiveButton.setOnClickListener(new View.OnClickListener() {
		        public void onClick(View v) {
		        	insertText(inputEditText, fiveButton.getText().toString());
		        }
		    });
		         
		    sixButton.setOnClickListener(new View.OnClickListener() {
		        public void onClick(View v) {
		        	insertText(inputEditText, sixButton.getText().toString());
		        }
		    });
		         
		    sevenButton.setOnClickListener(new View.OnClickListener() {
		        public void onClick(View v) {
		        	insertText(inputEditText, sevenButton.getText().toString());
		        }
		    });
		    
		    eightButton.setOnClickListener(new View.OnClickListener() {
		        public void onClick(View v) {
		        	insertText(inputEditText, eightButton.getText().toString());
		        }
		    });
		    
		    nineButton.setOnClickListener(new View.OnClickListener() {
		        public void onClick(View v) {
		        	insertText(inputEditText, nineButton.getText().toString());
		        }
		    });
		    
		    zeroButton.setOnClickListener(new View.OnClickListener() {
		        public void onClick(View v) {
		        	insertText(inputEditText, zeroButton.getText().toString());
		        }
		    });
		    
		    pointButton.setOnClickListener(new View.OnClickListener() {
		        public void onClick(View v) {
		        	insertText(inputEditText, pointButton.getText().toString());
		        }
		    });
		    
		    // Only when pass is true does this button insert its label; otherwise it shows a toast
		    // and leaves the input unchanged.
		    bracketsButton.setOnClickListener(new View.OnClickListener() {
		        public void onClick(View v) {
		        	   if (pass){
		        		   int cursorPosition = inputEditText.getSelectionStart();
		        		   insertText(inputEditText, bracketsButton.getText().toString()); 
		        		   // Moves the cursor to one past the insert point; with a two-character
		        		   // label inserted at position 3, the cursor lands at 4, between the two
		        		   // characters.
		        		   inputEditText.setSelection(cursorPosition+1, cursorPosition+1);	
		        	   }else{	
		        	       	// The toast text is a string resource passed through Common.newDecode2
		        	       	// before display.
		        	       	Toast toast = Toast.makeText(DecFracConvActivity.this, Common.newDecode2(getResources().getString(R.string.v_c226717eebf76f2a52c5988ee550f1a19b4b9890a727de26)), Toast.LENGTH_SHORT);
		        	       	toast.show(); 	
		        	   }
		        }
		    });
		    
		    // Deletes the one character just before the cursor; at position 0 there is nothing
		    // before it, so the press does nothing.
		    delButton.setOnClickListener(new View.OnClickListener() {
		        public void onClick(View v) {
		        	int position = inputEditText.getSelectionStart();		//current position of cursor
		        	if(position > 0)
		        		inputEditText.getText().delete(position - 1, position);    	//delete one character before cursor
		        }
		    });
		    
		    // Clearing the text fires the TextWatcher below, and that blanks or recomputes the
		    // fraction displays.
		    acButton.setOnClickListener(new View.OnClickListener() {
		        public void onClick(View v) {
		        	inputEditText.getText().clear();
		        }
		    });
					          
		    // Recomputes both fraction displays after every edit to the input, whether from the
		    // keypad, delete, AC or the soft keyboard.
		    inputEditText.addTextChangedListener(new TextWatcher(){
				@Override
				public void afterTextChanged(Editable s) {
					// Common.decimalToFraction may return null, which the check below handles;
					// with null, getNumerator throws inside the try, the catch swallows it, and
					// the null branch then clears all six views.
					BigFraction bFrac = Common.decimalToFraction(inputEditText.getText().toString());
					BigInteger numeratorBigInt, denominatorBigInt, integerBigInt, remainderBigInt;
								
					try{
						
						numeratorBigInt = bFrac.getNumerator();
						denominatorBigInt = bFrac.getDenominator();
						// BigInteger divide truncates toward zero and remainder keeps the
						// numerator's sign; for 7/4, integer is 1 and remainder is 3, and for -7/4
						// they are -1 and -3.
						integerBigInt = numeratorBigInt.divide(denominatorBigInt);
						remainderBigInt = numeratorBigInt.remainder(denominatorBigInt);			
						// Picks one of three shapes: a denominator of 1 shows only the whole
						// number (5/1 gives "5"); a zero whole part with a nonzero remainder shows
						// only the fraction (3/4 gives "3/4"); anything else shows both (7/4 gives
						// 1 and 3/4).
						if(denominatorBigInt.compareTo(BigInteger.ONE) == 0){
							integer.setText(String.valueOf(integerBigInt));
							numerator.setText("");
							denominator.setText("");					
						}else if(integerBigInt.compareTo(BigInteger.ZERO) == 0 && remainderBigInt.compareTo(BigInteger.ZERO) != 0){ //if only fractional part						
							integer.setText("");
							numerator.setText(String.valueOf(remainderBigInt));
							denominator.setText(String.valueOf(denominatorBigInt));								
						}else{		//if integer + fraction											
							integer.setText(String.valueOf(integerBigInt));
							numerator.setText(String.valueOf(remainderBigInt));
							denominator.setText(String.valueOf(denominatorBigInt));
								
						}							
						
						// The improper display always shows the full numerator over the
						// denominator, with no whole part, so 7/4 stays "7/4" here.
						integer1.setText("");
						
						numerator1.setText(String.valueOf(numeratorBigInt));
						denominator1.setText(String.valueOf(denominatorBigInt));					
						
					}catch(Exception e){
					}
					// Runs after the try, so a null result clears the displays even though the
					// exception it caused was swallowed above.
					if(bFrac == null){
						integer.setText("");
						numerator.setText("");
						denominator.setText("");
						
						integer1.setText("");
						numerator1.setText("");
						denominator1.setText("");	
					}	
				}
		    	@Override
				public void beforeTextChanged(CharSequence s, int start, int count,	int after) {
				}

				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
			
				}
		    	
		    });

	 }
    
    /**
     * Inserts at the selection start, so typed text goes where the cursor is rather than at the
     * end, and an existing selection is not replaced.
     */
    public void insertText(EditText editText, String addText){	 	 		 			
		int position = editText.getSelectionStart();		//current position of cursor 		 			 			
		editText.getText().insert(position, addText);		//Insert the string at the current position	 
	}
    
    /***************************************** dec_to_frac init END ************************************************/  

    
    
    /** get fraction as input and produce decimal output **/
    /***************************************** frac_to_dec init START *********************************************/
    void fractionToDecimalInit(){
	 		  	// retrieve current settings of the app first 
		 		String font_size_str = defaultSharedPreferences.getString("font_size", "28");
		 		// Reads the same display settings as the decimal tab; here pass selects whether
		 		// Common.fractionToDecimal or the local BigDecimal formula computes the result.
		 		String screen_mode_str = defaultSharedPreferences.getString("screen_mode", "normal");
		 		boolean isDefaultTheme = defaultSharedPreferences.getBoolean("isDefaultTheme", false);
		 		boolean pass = screen_mode_str.equals("landscape") && font_size_str.equals("24") && isDefaultTheme ? true:false; 	// pass is true for landscape screen_mode, font size 24 and the default theme
		 			  			
			 	// The three input fields share child ids with the read-only fraction layout but
			 	// use the editable variants; resultEditText receives the computed decimal.
			 	LinearLayout ll = (LinearLayout) findViewById(R.id.fractodec_fraction_layout1);
			 	final EditText integerEditText = (EditText) ll.findViewById(R.id.edit_fraction_integer);
			 	final EditText numeratorEditText = (EditText) ll.findViewById(R.id.edit_fraction_numerator);
			 	final EditText denominatorEditText = (EditText) ll.findViewById(R.id.edit_fraction_denominator);
			 	final EditText resultEditText = (EditText) findViewById(R.id.fractodec_result_edittext);
			 
			 	// Each of the three watchers re-reads all three fields, so editing any one of them
			 	// recomputes the decimal from the whole current fraction.
			 	integerEditText.addTextChangedListener(new TextWatcher(){
			     		@Override
			     		public void onTextChanged(CharSequence s, int start, int before, int count) {}
			     
			     		@Override
			     		public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			     
			     		@Override
			     		public void afterTextChanged(Editable s) { 
			     			// change back background color of EditText when it changes
		    				try{
			     			// An empty field is shaded LTGRAY; these watchers only set this shade
			     			// and do not reset it when text is entered.
			     			if(integerEditText.getText().toString().trim().equals("")){			//when integerEditText is empty its background color must change.
			     				integerEditText.setBackgroundColor(Color.LTGRAY);
			     			}
				     		String integer;
				     		// Any field whose text is null is treated as an empty string, so the
				     		// parsing below always receives a String.
				     		if(integerEditText.getText() != null)
				     			integer = integerEditText.getText().toString();
				     		else
				     			integer = "";
				     		
				     		String numerator;
				     		if(numeratorEditText.getText() != null)
				     			numerator = numeratorEditText.getText().toString();
				     		else
				     			numerator = "";
				     		
				     		String denominator;
				     		if(denominatorEditText.getText() != null)
				     			denominator = denominatorEditText.getText().toString();
				     		else
				     			denominator = "";
				     		
				     		// With pass set, the three raw strings go to Common.fractionToDecimal
				     		// unchanged, including any empty fields.
				     		if(pass){
				     			resultEditText.setText(Common.fractionToDecimal(integer, numerator, denominator));				     			
				     		}else{
				     			// compute (den * integer + num) / den directly
				     			BigDecimal num = new BigDecimal(numerator), den = new BigDecimal(denominator),
				     					   result;
				     			// An empty whole part counts as 0, but an empty numerator or
				     			// denominator makes the BigDecimal constructor throw, and the
				     			// catch then blanks the result.
				     			if(integer.equals(""))
				     				integer = "0";
				     			// Computes (den × integer + num) / den at scale 32 with half-up
				     			// rounding; 2 and 3/4 gives 4 × 2 + 3 = 11, and 11 / 4 prints as
				     			// 2.75 followed by thirty more zeros, while a zero denominator
				     			// throws ArithmeticException, which is caught and blanks the
				     			// result.
				     			result = den.multiply(new BigDecimal(integer)).add(num).divide(den,32,BigDecimal.ROUND_HALF_UP);	//32 is the preferred number of decimal points			     			
				     			resultEditText.setText(result.toString());
				     		}	
			     		}
		    				catch(Exception e){resultEditText.setText("");}
			     		}
			 	});	
			 	
			 	// Same recompute as the integer watcher, triggered by numerator edits, and it
			 	// shades the numerator field when that field is empty.
			 	numeratorEditText.addTextChangedListener(new TextWatcher(){
		     		
		         		@Override
		         		public void onTextChanged(CharSequence s, int start, int before, int count) {}
		         
		         		@Override
		         		public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
		         
		         		@Override
		         		public void afterTextChanged(Editable s) {
		         			
		         			// change background color of EditText when it changes
		         			try{
		         			if(numeratorEditText.getText().toString().trim().equals(""))			//when numeratorEditText is empty its background color must change.
		         				numeratorEditText.setBackgroundColor(Color.LTGRAY);
		         			
			     			String integer;
				     		if(integerEditText.getText() != null)
				     			integer = integerEditText.getText().toString();
				     		else
				     			integer = "";
				     		
				     		String numerator;
				     		if(numeratorEditText.getText() != null)
				     			numerator = numeratorEditText.getText().toString();
				     		else
				     			numerator = "";
				     		
				     		String denominator;
				     		if(denominatorEditText.getText() != null)
				     			denominator = denominatorEditText.getText().toString();
				     		else
				     			denominator = "";
				     		
				     		if(pass){
				     			resultEditText.setText(Common.fractionToDecimal(integer, numerator, denominator));				     			
				     		}else{
				     			// compute (den * integer + num) / den directly
				     			BigDecimal num = new BigDecimal(numerator), den = new BigDecimal(denominator),
				     					   result;
				     			if(integer.equals(""))
				     				integer = "0";
				     			result = den.multiply(new BigDecimal(integer)).add(num).divide(den,32,BigDecimal.ROUND_HALF_UP);	//32 is the preferred number of decimal points
				     			resultEditText.setText(result.toString());
				     		}		     			
		         			}catch(Exception e){resultEditText.setText("");}
		     			}
			 	});	
			 	
			 	// Same recompute again for denominator edits; a denominator of 0 ends in the catch
			 	// and an empty result.
			 	denominatorEditText.addTextChangedListener(new TextWatcher(){
		     		
		         		@Override
		         		public void onTextChanged(CharSequence s, int start, int before, int count) {}
		         
		         		@Override
		         		public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
		         
		         		@Override
		         		public void afterTextChanged(Editable s) {
		 
		         			// change background color of EditText when it changes
		         			try{
		         			if(denominatorEditText.getText().toString().trim().equals(""))			//when denominatorEditText is empty its background color must change.
		         				denominatorEditText.setBackgroundColor(Color.LTGRAY);
		         			
		         			String integer;
				     		if(integerEditText.getText() != null)
				     			integer = integerEditText.getText().toString();
				     		else
				     			integer = "";
				     		
				     		String numerator;
				     		if(numeratorEditText.getText() != null)
				     			numerator = numeratorEditText.getText().toString();
				     		else
				     			numerator = "";
				     		
				     		String denominator;
				     		if(denominatorEditText.getText() != null)
				     			denominator = denominatorEditText.getText().toString();
				     		else
				     			denominator = "";
				     		
				     		if(pass){
				     			resultEditText.setText(Common.fractionToDecimal(integer, numerator, denominator));				     			
				     		}else{
				     			// compute (den * integer + num) / den directly
				     			BigDecimal num = new BigDecimal(numerator), den = new BigDecimal(denominator),
				     					   result;
				     			if(integer.equals(""))
				     				integer = "0";
				     			result = den.multiply(new BigDecimal(integer)).add(num).divide(den,32,BigDecimal.ROUND_HALF_UP);	//32 is the preferred number of decimal points				     			
				     			resultEditText.setText(result.toString());
				     		}	
		         			}catch(Exception e){resultEditText.setText("");}
		     				
		     			}
			 	});	
			 	
			 	
		    // The watchers are already attached, so any change these resets make goes through the
		    // same recompute and shading path.
		    numeratorEditText.setText(""); 	
			denominatorEditText.setText("");  
			integerEditText.setText("");              
			// Starts with the integer field shaded as the active one, and the keypad acts on it
			// until another field gains focus.
			integerEditText.setBackgroundColor(Color.LTGRAY); 
			focusEditText = integerEditText;

			// Each focus listener records its field in focusEditText and shades only that field
			// LTGRAY, which is how the keypad knows its target and the user sees which field is
			// active.
			integerEditText.setOnFocusChangeListener(new View.OnFocusChangeListener(){
				@Override
				public void onFocusChange(View v, boolean hasFocus) {		 
					if(hasFocus){
						focusEditText = integerEditText;				
						integerEditText.setBackgroundColor(Color.LTGRAY);
						// The two fields without focus get the fixed colour 0xffe5e5e5, so only
						// the focused one carries LTGRAY.
						numeratorEditText.setBackgroundColor(0xffe5e5e5);	
						denominatorEditText.setBackgroundColor(0xffe5e5e5);						
					}
				}
			});
			
			numeratorEditText.setOnFocusChangeListener(new View.OnFocusChangeListener(){
				@Override
				public void onFocusChange(View v, boolean hasFocus) {		 
					if(hasFocus){
						focusEditText = numeratorEditText;
						integerEditText.setBackgroundColor(0xffe5e5e5);
						numeratorEditText.setBackgroundColor(Color.LTGRAY);	
						denominatorEditText.setBackgroundColor(0xffe5e5e5);						
					}
				}
			});
			
			denominatorEditText.setOnFocusChangeListener(new View.OnFocusChangeListener(){
				@Override
				public void onFocusChange(View v, boolean hasFocus) {		 
					if(hasFocus){
						focusEditText = denominatorEditText;
						integerEditText.setBackgroundColor(0xffe5e5e5);
						numeratorEditText.setBackgroundColor(0xffe5e5e5);	
						denominatorEditText.setBackgroundColor(Color.LTGRAY);						
					}
				}
			});
 					
				
				// This tab's keypad has digits only, with no point or bracket button, so keypad
				// input into the three fields is whole numbers.
				final Button oneButton = (Button) findViewById(R.id.fractodec_one_button); 
				final Button twoButton = (Button) findViewById(R.id.fractodec_two_button);
				final Button threeButton = (Button) findViewById(R.id.fractodec_three_button);
				final Button fourButton = (Button) findViewById(R.id.fractodec_four_button);
				final Button fiveButton = (Button) findViewById(R.id.fractodec_five_button);
				final Button sixButton = (Button) findViewById(R.id.fractodec_six_button);
				final Button sevenButton = (Button) findViewById(R.id.fractodec_seven_button);
				final Button eightButton = (Button) findViewById(R.id.fractodec_eight_button);
				final Button nineButton = (Button) findViewById(R.id.fractodec_nine_button);
				final Button zeroButton = (Button) findViewById(R.id.fractodec_zero_button);
				
				final MyImageButton delButton = (MyImageButton) findViewById(R.id.fractodec_del_button);
				final MyImageButton acButton = (MyImageButton) findViewById(R.id.fractodec_ac_button);
				 
			    oneButton.setOnClickListener(new View.OnClickListener() {
			        public void onClick(View v) {
			        	// focusEditText is read at click time, not when the listener is made, so
			        	// each press goes to the field that most recently gained focus.
			        	insertText(focusEditText, oneButton.getText().toString());
			        }
			    });
			         
			    twoButton.setOnClickListener(new View.OnClickListener() {
			        public void onClick(View v) {
			        	insertText(focusEditText, twoButton.getText().toString());
			        }
			    });
			         
			    threeButton.setOnClickListener(new View.OnClickListener() {
			        public void onClick(View v) {
			        	insertText(focusEditText, threeButton.getText().toString());
			        }
			    });
			         
			    fourButton.setOnClickListener(new View.OnClickListener() {
			        public void onClick(View v) {
			        	insertText(focusEditText, fourButton.getText().toString());
			        }
			    });
			         
			    fiveButton.setOnClickListener(new View.OnClickListener() {
			        public void onClick(View v) {
			        	insertText(focusEditText, fiveButton.getText().toString());
			        }
			    });
			         
			    sixButton.setOnClickListener(new View.OnClickListener() {
			        public void onClick(View v) {
			        	insertText(focusEditText, sixButton.getText().toString());
			        }
			    });
			         
			    sevenButton.setOnClickListener(new View.OnClickListener() {
			        public void onClick(View v) {
			        	insertText(focusEditText, sevenButton.getText().toString());
			        }
			    });
			    
			    eightButton.setOnClickListener(new View.OnClickListener() {
			        public void onClick(View v) {
			        	insertText(focusEditText, eightButton.getText().toString());	
			        }
			    });
			    
			    nineButton.setOnClickListener(new View.OnClickListener() {
			        public void onClick(View v) {
			        	insertText(focusEditText, nineButton.getText().toString());	
			        }
			    });
			    
			    zeroButton.setOnClickListener(new View.OnClickListener() {
			        public void onClick(View v) {
			        	insertText(focusEditText, zeroButton.getText().toString());				        	    
			        }
			    });
			    
			    // Deletes the character before the cursor in the field that last gained focus; at
			    // position 0 the press does nothing.
			    delButton.setOnClickListener(new View.OnClickListener() {
			        public void onClick(View v) {
			        	int position = focusEditText.getSelectionStart();		//current position of cursor
			        	if(position > 0)
			        		focusEditText.getText().delete(position - 1, position);    	//delete one character before cursor
			        }
			    });
			    
			    // Empties only the field that last gained focus; its watcher then recomputes, and
			    // because that field is now empty it is shaded as well.
			    acButton.setOnClickListener(new View.OnClickListener() {
			        public void onClick(View v) {
			        	focusEditText.getText().clear();
			        }
			    });
										
		}
		
		/***************************************** frac_to_dec init END ************************************************/
    
}
