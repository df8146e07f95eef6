/*
 * Shows a help page in a web view, choosing the Chinese or the default HTML asset from the
 * device's default locale. It honours the shared portrait-lock preference, and its single button
 * closes the screen.
 */
package velvazo.helloworld;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.Button;

import java.util.Locale;

public class IntroduceActivity extends Activity {

  public String getLocaleLanguage() {
    Locale pLocale = Locale.getDefault();
    // Joins language and country with a hyphen, so Chinese in China gives "zh-CN"; a locale with
    // no country gives a trailing hyphen such as "en-".
    return String.format("%s-%s", pLocale.getLanguage(), pLocale.getCountry());
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The no-title feature must be requested before setContentView, or the framework throws.
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    if (PreferenceManager.getDefaultSharedPreferences(this).getBoolean(
        "portrait_mode_check_box", false)) {
      setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }
    setContentView(R.layout.introduce);
    WebView webView = (WebView) this.findViewById(R.id.introducewebview);
    // Only an exact "zh-CN" match loads the Chinese page; "zh-TW" or a bare "zh-" falls back to
    // help.html.
    if ("zh-CN".equals(getLocaleLanguage())) {
      webView.loadUrl("file:///android_asset/html/help-zh-rCN.html");
    } else {
      webView.loadUrl("file:///android_asset/html/help.html");
    }
    // 配置按钮
    Button beginToStartButton = (Button) this
        .findViewById(R.id.beginToStartButton);
    beginToStartButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Finishing sets no result and simply returns to whatever screen opened this one.
        IntroduceActivity.this.finish();
      }
    });
  }

  @Override
  public void onResume() {
    super.onResume();
  }

  @Override
  public void onPause() {
    super.onPause();
  }

}
