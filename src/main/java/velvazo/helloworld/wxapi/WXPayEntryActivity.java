/*
 * Shows the outcome of a WeChat payment on the wxpay_result layout. onCreate and onNewIntent both
 * pass the intent to the SDK, so a reused instance still gets onResp. On success it reads the
 * chosen plan from PayActivity's static fields, computes a start and end date, encrypts them with
 * the trade number and fee, stores them in preferences and through DbOperate, then posts to the
 * handler, which sets the success text. A failed payment sets the failure text at once.
 */
package velvazo.helloworld.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.widget.TextView;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.text.SimpleDateFormat;
import java.util.Date;

import velvazo.helloworld.AESUtils;
import velvazo.helloworld.DbOperate;
import velvazo.helloworld.MyBase;
import velvazo.helloworld.R;
import velvazo.helloworld.PayActivity;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI api;
    TextView textView;

    /**
     * Message code that only this handler recognizes.
     */
    private static final int WX_PAY_SUCCESS = 1001;

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == WX_PAY_SUCCESS) {
                textView.setText(MyBase.decode3("") +
                        "\n\n" + MyBase.decode3("") + "\n\n" +
                        MyBase.decode3(""));
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wxpay_result);

        textView = (TextView) findViewById(R.id.wxText);

        api = WXAPIFactory.createWXAPI(this, MyBase.decode3(""));
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return the newest intent.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // Only pay responses are handled; others leave the layout's text as it is.
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
                try {
                    // A non-numeric period throws NumberFormatException, caught below, so nothing
                    // is stored.
                    int month = Integer.valueOf(PayActivity.priceInfoList.get(PayActivity.choosedPosition).getPeriodNo());
                    int plusYear = 0;
                    if (month != 0) {
                        // Integer division: 12 gives 3 years, 3 gives 0, so the end date equals
                        // the start date.
                        plusYear = month / 4;
                    }
                    SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    Date now_time = new Date();
                    String startDate = formatter.format(now_time);    //当前日期
                    // getYear and setYear use years since 1900, so adding plusYear moves the date
                    // by that many years; a lenient calendar rolls 29 February to 1 March in a
                    // non-leap target year.
                    int year = now_time.getYear();
                    now_time.setYear(year + plusYear); //加年后的日期
                    String endDate = formatter.format(now_time);      //到期日
                    startDate = AESUtils.encryptData(startDate);
                    endDate = AESUtils.encryptData(endDate);
                    String outTradeNo = AESUtils.encryptData(PayActivity.alipayOutTradeNo);
                    String totalFee = AESUtils.encryptData(PayActivity.wxTotalFee);

                    SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
                    SharedPreferences.Editor editor = sp.edit();
                    editor.putString(MyBase.decode3(""), MyBase.decode3(""));
                    editor.putBoolean(MyBase.decode3(""), true);
                    editor.putString(MyBase.decode3(""), MyBase.decode3(""));
                    editor.putString("", startDate);
                    editor.putString("", endDate);
                    editor.putString("", outTradeNo);
                    // commit writes synchronously before the DbOperate writes.
                    editor.commit();

                    DbOperate.addOrUpdateKey("", startDate);
                    DbOperate.addOrUpdateKey("", endDate);
                    DbOperate.addOrUpdateKey("", outTradeNo);
                    // The fee is stored only through DbOperate, not in preferences.
                    DbOperate.addOrUpdateKey("", totalFee);

                    // The success text is set through the handler rather than directly.
                    Message mesage = new Message();
                    mesage.what = WX_PAY_SUCCESS;
                    handler.sendMessage(mesage);

                } catch (Exception e) {
                    e.printStackTrace();
                }
                //支付成功
                PayActivity.wxpaySuccess = true;
            } else {
                // Any non-zero error code, including a user cancel, shows this text.
                textView.setText(MyBase.decode3("") +
                        "\n\n" + MyBase.decode3("")
                        + "\n\n" + MyBase.decode3(""));

            }
        }
    }
}
