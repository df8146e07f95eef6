/*
 * Handles the result WeChat sends back after a login authorization request. onCreate creates the
 * API object and hands it the launching intent, which calls onResp; on a successful login the code
 * goes to getRequest. getRequest makes a GET request, reads two identifiers from the JSON reply on
 * the UI thread, and posts the open id with the device id to a second endpoint. That second reply
 * reaches the handler, which checks its first dot-separated field against Common.md of the open
 * id, stores the token and time fields in default shared preferences and through DbOperate, and
 * then starts PayActivity.
 */
package velvazo.helloworld.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.IOException;
import java.util.Locale;

import velvazo.helloworld.AESUtils;
import velvazo.helloworld.Common;
import velvazo.helloworld.DbOperate;
import velvazo.helloworld.MyBase;
import velvazo.helloworld.PayActivity;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI iwxapi;
    TextView textView;

    /**
     * Compared with the type of every response in onResp, so only responses of type 1 are read as
     * login results.
     */
    public int WX_LOGIN = 1;
    /**
     * Message code the second request's callback uses to reach the handler; handleMessage ignores
     * any other code.
     */
    private int WX_AUTHORIZE = 1001;

    private SendAuth.Resp resp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Passing true as the last argument asks the SDK to check the app signature.
        iwxapi = WXAPIFactory.createWXAPI(this, Common.newDecode2(""), true);
        // The SDK reads the intent and calls back onReq or onResp on this activity.
        iwxapi.handleIntent(getIntent(), this);
    }

    /**
     * Passes the default locale's language and country codes to String.format as arguments.
     */
    public String getLocaleLanguage() {
        //获取设备当前的区域对象
        Locale locale = Locale.getDefault();

        //获取当前默认区域的国家及语言
        return String.format("", locale.getLanguage(), locale.getCountry());
    }

    /**
     * Android OpenSDK 获取 response 中 Code 错误码
     *
     * @param resp 响应请求
     */
    @Override
    public void onResp(BaseResp resp) {
        if (resp.getType() == WX_LOGIN) {
            this.resp = (SendAuth.Resp) resp;
            // Cancel and denied each show a long toast; any other error code matches no case and
            // just reaches finish().
            switch (this.resp.errCode) {
                case BaseResp.ErrCode.ERR_USER_CANCEL://-2
                    Toast.makeText(this, MyBase.decode3(""), Toast.LENGTH_LONG).show();
                    break;
                case BaseResp.ErrCode.ERR_AUTH_DENIED://-4
                    Toast.makeText(this, MyBase.decode3(""),
                            Toast.LENGTH_LONG).show();
                    break;
                case BaseResp.ErrCode.ERR_OK://0
                    // String.valueOf turns a null code into the text "null" rather than throwing.
                    String code = String.valueOf(this.resp.code);
                    getRequest(code);
                    break;
            }
        }
        // Runs for every response, including right after getRequest starts; the requests go on
        // asynchronously and their callbacks still use this activity.
        finish();
    }


    private void getRequest(String code) {
        // The login code is joined into the query string as it is, with no URL encoding.
        String apiRequest = MyBase.decode2("")
                + Common.newDecode2("") + "&" + MyBase.decode3("") +
                "=" + Common.newDecode2("") +
                "&" + MyBase.decode3("") + "=" + code + "&" +
                MyBase.decode3("");

        OkHttpClient client = new OkHttpClient();
        Request request = new Request.Builder()
                .url(apiRequest)
                .method("GET", null)
                .build();
        Call call = client.newCall(request);
        // OkHttp runs these callbacks on a worker thread, not the UI thread.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // string() reads and consumes the body, so it can be read only once.
                final String data = response.body().string();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            JSONObject jsonObject = new JSONObject(data);
                            // getString throws JSONException when a key is missing, which the
                            // catch below logs, ending the flow.
                            String unionId = jsonObject.getString(MyBase.decode3(""));
                            final String openId = jsonObject.getString(MyBase.decode3(""));
                            String deviceId = Common.getUuid(WXEntryActivity.this);
                            // Replaces a null or empty id so the form field is never null.
                            deviceId = TextUtils.isEmpty(deviceId) ? "" : deviceId;

                            OkHttpClient client = new OkHttpClient();
                            FormBody.Builder formBody = new FormBody.Builder();
                            formBody.add(MyBase.decode3(""), openId);
                            formBody.add(MyBase.decode3(""), deviceId);
                            RequestBody requestBody = formBody.build();
                            Request request = new Request.Builder()
                                    .url(MyBase.decode2(""))
                                    .post(requestBody)
                                    .build();
                            Call call = client.newCall(request);
                            call.enqueue(new Callback() {
                                @Override
                                public void onFailure(Call call, IOException e) {

                                }

                                @Override
                                public void onResponse(Call call, Response response) throws IOException {
                                    final String data = response.body().string().trim();
                                    Bundle bundle = new Bundle();
                                    // The open id travels with the reply because handleMessage
                                    // runs later and has no other way to get it.
                                    bundle.putString(MyBase.decode3(""), data);
                                    bundle.putString(MyBase.decode3(""), openId);
                                    Message message = new Message();
                                    message.setData(bundle);
                                    message.what = WX_AUTHORIZE;
                                    // The handler was created on the main thread, so handleMessage
                                    // runs on the UI thread.
                                    handler.sendMessage(message);
                                }
                            });
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        });
    }

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == WX_AUTHORIZE) {
                try {
                    String openId = msg.getData().getString(MyBase.decode3(""));
                    String data = msg.getData().getString(MyBase.decode3(""));
                    String openId_md = Common.md(openId + "");
                    // The reply must hold at least five fields split on a literal dot (escaped, as
                    // a bare "." would match any character); "a.b.c.d.e" gives retData[0]="a" to
                    // retData[4]="e", while fewer fields throw and are caught below.
                    String[] retData = data.split("\\.");
                    String openId_decrypt = retData[0];
                    if (openId_md.equals(openId_decrypt)) {
                        String token = retData[1];
                        String now_time = retData[2];
                        String expired_time = retData[3];
                        String timestamp = retData[4];

                        // Decrypted only for this log line; the stored values stay as received.
                        System.out.println("now_time="+AESUtils.decryptData(now_time).trim()+"  expired_time="+
                                AESUtils.decryptData(expired_time).trim());

                        // Nothing is saved or started unless both time fields are non-empty.
                        if (!TextUtils.isEmpty(expired_time) && !TextUtils.isEmpty(now_time)) {

                            SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(WXEntryActivity.this);
                            SharedPreferences.Editor editor = sp.edit();
                            editor.putString(MyBase.decode3(""), MyBase.decode3(""));
                            editor.putBoolean(MyBase.decode3(""), true);
                            editor.putString(MyBase.decode3(""), MyBase.decode3(""));
                            editor.putString("", token);
                            editor.putString("", now_time);
                            editor.putString("", expired_time);
                            // commit writes synchronously, so the values are stored before
                            // PayActivity starts.
                            editor.commit();

                            // The same values go through DbOperate as well, plus the timestamp,
                            // which preferences do not get.
                            DbOperate.addOrUpdateKey("", token);
                            DbOperate.addOrUpdateKey("", now_time);
                            DbOperate.addOrUpdateKey("", expired_time);
                            DbOperate.addOrUpdateKey("", timestamp);

                            Intent intent = new Intent(WXEntryActivity.this, PayActivity.class);
                            intent.putExtra(MyBase.decode3(""), openId);
                            WXEntryActivity.this.startActivity(intent);
                            finish();
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };

    /**
     * Requests sent from WeChat are ignored.
     */
    @Override
    public void onReq(BaseReq baseReq) {
    }
}
