package velvazo.helloworld;

import android.content.Intent;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceScreen;

/**
 * 设置界面
 * Every setting lives in the default preferences under the key the other screens read. The result
 * code tells the main screen (request 3) what to apply: 36 orientation, 32 full screen, 33 keep
 * screen on, 35 sound, 34 keypad labels, 37 theme, 31 a change that needs nothing, 30 no change.
 */
public class SettingActivity extends PreferenceActivity implements Preference.OnPreferenceChangeListener
{
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.setting);
		setResult(30, new Intent()); // 未修改
		PreferenceScreen screen = getPreferenceScreen();
		for (int i = 0; i < screen.getPreferenceCount(); i++)
		{
			screen.getPreference(i).setOnPreferenceChangeListener(this);
		}
		findPreference("theme").setOnPreferenceClickListener(new Preference.OnPreferenceClickListener()
		{
			public boolean onPreferenceClick(Preference preference)
			{
				Intent intent = new Intent();
				intent.setClass(SettingActivity.this, ThemeActivity.class);
				startActivityForResult(intent, 1);
				return true;
			}
		});
	}

	public boolean onPreferenceChange(Preference preference, Object newValue)
	{
		String key = preference.getKey();
		int code = 31;
		if (key.equals("portrait_mode_check_box"))
		{
			code = 36;
		}
		else if (key.equals("full_screen_check_box"))
		{
			code = 32;
		}
		else if (key.equals("keep_screen_on_check_box"))
		{
			code = 33;
		}
		else if (key.equals("sound_setup_list_preference"))
		{
			code = 35;
		}
		else if (key.equals("one_to_nine_in_reverse_check_box")
				|| key.equals("plus_minus_multiply_divide_in_reverse_check_box")
				|| key.equals("multiply_divide_substitution_check_box"))
		{
			code = 34;
		}
		setResult(code, new Intent());
		return true;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == 39) // 主题已更换
		{
			setResult(37, new Intent());
		}
	}
}
