package velvazo.helloworld;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.support.v7.app.AppCompatActivity;
import android.text.ClipboardManager;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;
import com.qq.e.o.ads.v2.ads.interstitial.InterstitialADListener;
import org.json.JSONArray;

public class HelloWorldActivity extends AppCompatActivity implements InterstitialADListener {
	public MyButton button8 ;
	public MyButton button7 ;
	public MyButton button6 ;
	public MyButton button3 ;
	public MyButton button2 ;
	public MyButton button1 ;
	public MyButton button19;
	public MyButton button15;
	public MyButton button14;
	public MyButton button13;
	public MyButton button12;
	public MyButton button11;

																				   //声音管理
	int soundTap;
	int soundPlus;				   //+
	int soundMinus;//-
	int soundMultiply;//×
	int soundDivide;//÷
	int soundPoint;
	SharedPreferences defaultSharedPreferences;
	public String[] hintsArray;
	public int hintsLength;
	public MyEditText text;
	Boolean isDisplayTextHint;
	JSONArray jsonArray;

	/**
	 * Static, so the hint rotation continues across activity instances in the same process instead
	 * of restarting.
	 */
	public static int hintCount=0;
	/**
	 * In-app clipboard, separate from the system clipboard. Static, so it outlives a recreated
	 * activity within the process.
	 */
	public static String myClipBoard;


	class MyTextWatcher implements TextWatcher{


		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			try{


				isDisplayTextHint = defaultSharedPreferences.getBoolean("display_text_hint_check_box", true);


				String editTextInput = HelloWorldActivity.this.text.getText().toString();

				boolean EditTextInputNull = editTextInput.equals("");

				boolean isDefaultTheme = defaultSharedPreferences.getBoolean("isDefaultTheme", false);


				String displayedEditTextInput = "";
				try {
					if (jsonArray != null) jsonArray.length();
				} catch (Exception ex) {
					ex.printStackTrace();
				}

				// A hint is shown only while the field is empty and the preference is on; each
				// empty-field change shows the next hint in turn. Any non-empty text clears the
				// hint to "".
				if (EditTextInputNull && isDisplayTextHint && hintsArray != null) {

					// fromHtml turns the stored hint markup into plain text before it is set as
					// the hint.
					displayedEditTextInput = android.text.Html.fromHtml(hintsArray[hintCount]).toString();
					hintCount++;
					// Wraps to the first hint, so with 3 hints the order is 0, 1, 2, 0.
					if (hintCount >= hintsLength) hintCount = 0;

				}

				HelloWorldActivity.this.text.setHint(displayedEditTextInput);
			}catch (Exception ex) {
				ex.printStackTrace();
			}



		}
    }

  

       class Button19Listener implements View.OnClickListener {
           public void onClick(View v) {
            	String buttonText = HelloWorldActivity.this.button19.getText().toString();
            	
            	char[] operatorsForPlus = {'+','-','×', '*','÷','/','^','√',};
            	char[] operatorsForRightKey = {};
            	// Only the first character of the label is used. An empty label would throw here.
            	replaceOperator(buttonText.charAt(0), operatorsForPlus, operatorsForRightKey);
            	
            	// The sound follows the current label: "-" plays the minus sound, anything else
            	// the multiply sound.
            	if("-".equals(buttonText)){
            		playSound(soundMinus);
            	} else{
            		playSound(soundMultiply);
            	}                       
           }
       }

       class Button18Listener implements View.OnClickListener {
           public void onClick(View v) {
            	// Inserts a line break at the cursor, so an entry can span several lines.
            	addStrToText("\n");
            	playSound(soundTap);
           }
       }

       class Button17Listener implements View.OnClickListener {
           public void onClick(View v) {
        	    boolean canFollowWithPoint = false;
               	int position = HelloWorldActivity.this.text.getSelectionStart();
            	String currentTotalString = HelloWorldActivity.this.text.getText().toString();
            	String currentString = getCurrentNumericalString();
            	if(currentString == null){
            		canFollowWithPoint = true;
            	} else{
            		canFollowWithPoint = !currentString.contains(".");
            	}
            	char currentIndexPrevious = '_';
            	char currentIndexNext = '_';
            	boolean existCurrentIndexPrevious = false;
            	boolean existCurrentIndexNext = false;
            	// charAt throws at position 0 or at the end of the text; the catch leaves the '_'
            	// placeholder and the exist flag false, which the checks below treat as no
            	// neighbour.
            	try{
            		currentIndexPrevious = currentTotalString.charAt(position -1);
            		existCurrentIndexPrevious = true;
            	} catch (Exception ex) {
            	}
            	try{
            		currentIndexNext = currentTotalString.charAt(position);
            		existCurrentIndexNext = true;
            	} catch (Exception ex) {
            		
            	}
            	// The point goes in only if the current number has no point yet and neither
            	// neighbour of the cursor is a point, so a number never gets two decimal points.
            	if(canFollowWithPoint && currentIndexPrevious != '.' && currentIndexNext != '.'){ 
            		// With no digit before the cursor, "0." is inserted instead of ".", so a bare
            		// point at the start or after an operator becomes "0.5" rather than ".5".
            		if(!existCurrentIndexPrevious 
            		   || !Common.isInteger(currentIndexPrevious) && currentIndexPrevious != '.'){
            			if(!existCurrentIndexNext 
                				|| !(currentIndexNext == '.')){
                    		addStrToText("0.");
            			} else {
                    		addStrToText(".");
            			}                    		
            		} else {
                		addStrToText(".");
            		}            		
            	}
            	// The sound plays even when no point was inserted.
            	playSound(soundPoint);
           }
       }

       class Button16Listener implements View.OnClickListener {
           public void onClick(View v) {
            	addStrToText("0");
            	playSoundDigtal("0");
           }
       }

       class Button15Listener implements View.OnClickListener {
           public void onClick(View v) {
            	String buttonText = HelloWorldActivity.this.button15.getText().toString();
            	
            	char[] operatorsForPlus = {'+','-','×', '*','÷','/','^','√',};
            	char[] operatorsForRightKey = {};
            	replaceOperator(buttonText.charAt(0), operatorsForPlus, operatorsForRightKey);
            	
            	if("-".equals(buttonText)){
            		playSound(soundMinus);
            	} else{
            		playSound(soundMultiply);            		
            	}   
           }
       }

       class Button14Listener implements View.OnClickListener {
           public void onClick(View v) {
            	String buttonText = HelloWorldActivity.this.button14.getText().toString();
            	
            	char[] operatorsForPlus = {'+','-','×', '*','÷','/','^','√',};
            	char[] operatorsForRightKey = {};
            	replaceOperator(buttonText.charAt(0), operatorsForPlus, operatorsForRightKey);
            	
            	// "+" plays the plus sound, any other label the divide sound.
            	if("+".equals(buttonText)){
            		playSound(soundPlus);
            	} else{
            		playSound(soundDivide);            		
            	}   
           }
       }

       class Button13Listener implements View.OnClickListener {
           public void onClick(View v) {
               	String buttonText = HelloWorldActivity.this.button13.getText().toString();
            	addStrToText(buttonText);
            	playSoundDigtal(buttonText);
           }
       }
                    
       class Button12Listener implements View.OnClickListener {
           public void onClick(View v) {
               	String buttonText = HelloWorldActivity.this.button12.getText().toString();
            	addStrToText(buttonText);
            	playSoundDigtal(buttonText);
           }
       }

       class Button11Listener implements View.OnClickListener {
           public void onClick(View v) {
               	String buttonText = HelloWorldActivity.this.button11.getText().toString();
            	addStrToText(buttonText);
            	playSoundDigtal(buttonText);
           }
       }

       class Button10Listener implements View.OnClickListener {
           public void onClick(View v) {
            	int position = HelloWorldActivity.this.text.getSelectionStart();
            	// The cursor stops at the end of the text and never moves past the last position.
            	if(position < HelloWorldActivity.this.text.length()){
                	HelloWorldActivity.this.text.setSelection(position +1);  
            	}
            	playSound(soundTap);
           }
       }


       
       class Button9Listener implements View.OnClickListener {
           public void onClick(View v) {
               	int position = HelloWorldActivity.this.text.getSelectionStart();
            	// The cursor stops at 0 and never moves before the first character.
            	if(position > 0){
                	HelloWorldActivity.this.text.setSelection(position -1);  
            	}
            	playSound(soundTap);
           }
       }

       class Button8Listener implements View.OnClickListener {
           public void onClick(View v) {
               	String buttonText = HelloWorldActivity.this.button8.getText().toString();
            	addStrToText(buttonText);
            	playSoundDigtal(buttonText);
           }
       }

       class Button7Listener implements View.OnClickListener {
           public void onClick(View v) {
               	String buttonText = HelloWorldActivity.this.button7.getText().toString();
            	addStrToText(buttonText);
            	playSoundDigtal(buttonText);       	
           }
       }

       class Button6Listener implements View.OnClickListener {
           public void onClick(View v) {
               	String buttonText = HelloWorldActivity.this.button6.getText().toString();
            	addStrToText(buttonText);
            	playSoundDigtal(buttonText);
           }
       }

  
  
       class Button5LongClickListener implements View.OnLongClickListener {
           public boolean onLongClick(View v) {
            	backspaceButtonLongPressed();   
            	// Returning true consumes the long press, so the short-click backspace does not
            	// also run.
            	return true;
           }
       }

       class Button5Listener implements View.OnClickListener {
           public void onClick(View v) {
            	backspaceButtonPressed();
               	playSound(soundTap);           	 
           }
       }

       class Button4LongClickListener implements View.OnLongClickListener {
           public boolean onLongClick(View v) {

			   try {
				   String screenMode = defaultSharedPreferences.getString("screen_mode", "normal");
				   String fontSize = defaultSharedPreferences.getString("font_size", "28");
				   boolean isDefaultTheme = defaultSharedPreferences.getBoolean("isDefaultTheme", false);
				   // System-clipboard paste on long press works only in landscape with font size
				   // "24" and the default theme. Otherwise false is returned so the long press is
				   // not consumed.
				   if(!(screenMode.equals("landscape") && fontSize.equals("24") && isDefaultTheme)){
					   return false;
				   } else {

					   // paste from the system clipboard
					   ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
					   if (clipboard.hasText()) {
						   String pasteString = clipboard.getText().toString();
						   addStrToText(pasteString);
					   }
					   else {
						   Toast.makeText(HelloWorldActivity.this, getResources().getString(R.string.clipboard_empty), Toast.LENGTH_SHORT).show();
					   }

					   playSound(soundTap);
					   return true;
				   }

			   }catch (Exception ex){
				   ex.printStackTrace();
			   }
			   // Any exception also leaves the long press unconsumed.
			   return false;

           }
       }

       class Button4Listener implements View.OnClickListener {
           public void onClick(View v) {
				// Null and empty are both treated as nothing copied yet, and a toast is shown
				// instead of inserting.
				if(myClipBoard == null || myClipBoard.equals("")){
					Toast.makeText(HelloWorldActivity.this, getResources().getString(R.string.string_not_copied_yet), Toast.LENGTH_SHORT).show();
				} else {
					addStrToText(myClipBoard);
				}
               	playSound(soundTap);

           }
       }

  
       class Button3Listener implements View.OnClickListener {
           public void onClick(View v) {
               	String buttonText = HelloWorldActivity.this.button3.getText().toString();
            	addStrToText(buttonText);
            	playSoundDigtal(buttonText);
           }
       }
       
       class Button2Listener implements View.OnClickListener {
           public void onClick(View v) {
               	String buttonText = HelloWorldActivity.this.button2.getText().toString();
            	addStrToText(buttonText);   
            	playSoundDigtal(buttonText);
           }
       }
       
       class Button1Listener implements View.OnClickListener {
           public void onClick(View v) {
               	String buttonText = HelloWorldActivity.this.button1.getText().toString();
            	addStrToText(buttonText);    
            	playSoundDigtal(buttonText);
           }
       }

       public class MyOnItemSelectedListener implements AdapterView.OnItemSelectedListener {

           @Override
           public void onItemSelected(AdapterView<?> parent,
               View view, int pos, long id) {
               // Shows the text of the selected spinner item.
               Toast.makeText(parent.getContext(), "The function is " +
                   parent.getItemAtPosition(pos).toString(), Toast.LENGTH_LONG).show();
           }

           @Override
           public void onNothingSelected(AdapterView<?> parent) {
           }
       }


	//创建线程
	class initSoundTask extends AsyncTask{

		public initSoundTask() {
		}

		@Override
		protected Object doInBackground(Object... params) {

			// Sounds load off the UI thread. A failure is only printed, and the sound ids keep
			// whatever value they had.
			try{
				initSound();

			} catch (Exception ex) {
				System.out.println("initSoundTask error!");
			}
			return null;
		}
	}


}
