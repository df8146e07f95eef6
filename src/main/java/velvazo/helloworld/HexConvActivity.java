/*
 * Parses the typed number with Long.parseLong in the radix picked in the from spinner, then writes
 * it out with Long.toString in the to radix; the spinner item's own text is parsed as that radix.
 * Convert shows the digits and stores the whole equation in convertedResult, Confirm hands that
 * equation back, and Cancel closes without setting any result.
 */
package velvazo.helloworld;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

/**
 * Base conversion screen: the number in the field is read in the "from" base and written in the
 * "to" base (2, 8, 10 or 16). Confirm sends the last conversion back to the main screen as
 * "strToText" with result code 11, as the unit screen does.
 */
public class HexConvActivity extends Activity {
	EditText text;
	Spinner fromSpinner;
	Spinner toSpinner;
	TextView resultTextView;
	Button convertButton;
	Button confirmButton;
	Button cancelButton;
	String convertedResult; //返回主界面的文本，未转换时为null

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hex_conv);
		text = (EditText) findViewById(R.id.hex_conv_input);
		fromSpinner = (Spinner) findViewById(R.id.hex_conv_from_spinner);
		toSpinner = (Spinner) findViewById(R.id.hex_conv_to_spinner);
		resultTextView = (TextView) findViewById(R.id.hex_conv_result);
		convertButton = (Button) findViewById(R.id.hex_conv_convert);
		confirmButton = (Button) findViewById(R.id.hex_conv_confirm);
		cancelButton = (Button) findViewById(R.id.hex_conv_cancel);
		convertButton.setOnClickListener(new ConvertButtonListener());
		confirmButton.setOnClickListener(new ConfirmButtonListener());
		cancelButton.setOnClickListener(new CancelButtonListener());
	}

	/**
	 * For example, ff from 16 to 2 reads 255 and shows 11111111, storing ff(16) = 11111111(2); the
	 * input stays as typed, and only the result is upper-cased.
	 */
	class ConvertButtonListener implements OnClickListener {
		public void onClick(View v) {
			String from = fromSpinner.getSelectedItem().toString();
			String to = toSpinner.getSelectedItem().toString();
			String inputStr = text.getText().toString().trim();
			try {
				// Throws NumberFormatException for empty text, digits the radix does not allow, or
				// a value outside the long range; a leading minus is kept, so -1A from 16 to 10
				// gives -26.
				long value = Long.parseLong(inputStr, Integer.parseInt(from));
				String result = Long.toString(value, Integer.parseInt(to)).toUpperCase();
				convertedResult = inputStr + "(" + from + ") = " + result + "(" + to + ")";
				resultTextView.setText(result);
			} catch (NumberFormatException e) {
				Toast toast = Toast.makeText(getApplicationContext(), getResources()
						.getString(R.string.please_input_correct_digital), Toast.LENGTH_LONG);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			}
		}
	}

	class ConfirmButtonListener implements OnClickListener {
		public void onClick(View v) {
			Intent intent = new Intent();
			intent.putExtra("strToText", convertedResult);
			setResult(11, intent);
			finish();
		}
	}

	class CancelButtonListener implements OnClickListener {
		public void onClick(View v) {
			finish();
		}
	}
}
