/*
 * Builds the auth parameter map, turns it into a query string, and signs it with RSA. Both string
 * builders sort the keys first because a HashMap has no fixed order. buildOrderParam URL-encodes
 * the values, while getSign signs the raw values and URL-encodes only the Base64 signature.
 */
package velvazo.helloworld.aliapi;

import android.util.Base64;

import java.net.URLEncoder;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 支付宝授权参数的构造与签名
 */
public class OrderInfoUtil2_0 {

	/**
	 * 构造授权参数列表
	 */
	public static Map<String, String> buildAuthInfoMap(String pid, String app_id, String target_id, boolean rsa2) {
		Map<String, String> keyValues = new HashMap<String, String>();
		keyValues.put("app_id", app_id);
		keyValues.put("pid", pid);
		keyValues.put("apiname", "com.alipay.account.auth");
		keyValues.put("method", "alipay.open.auth.sdk.code.get");
		keyValues.put("app_name", "mc");
		keyValues.put("biz_type", "openservice");
		keyValues.put("product_id", "APP_FAST_LOGIN");
		keyValues.put("scope", "kuaijie");
		keyValues.put("target_id", target_id);
		keyValues.put("auth_type", "AUTHACCOUNT");
		// getSign takes its own rsa2 flag; passing the same value keeps sign_type and the digest
		// (SHA256WithRSA or SHA1WithRSA) in step.
		keyValues.put("sign_type", rsa2 ? "RSA2" : "RSA");
		return keyValues;
	}

	/**
	 * 构造参数串：key=value（value 经 URL 编码），按 key 排序以 & 连接
	 */
	public static String buildOrderParam(Map<String, String> map) {
		List<String> keys = new ArrayList<String>(map.keySet());
		Collections.sort(keys);
		StringBuilder sb = new StringBuilder();
		for (String key : keys) {
			// The & goes before every pair but the first, so there is no leading or trailing
			// separator; an empty map gives an empty string.
			if (sb.length() > 0) {
				sb.append("&");
			}
			// For example, {b="x y", a="1"} gives a=1&b=x+y, since URLEncoder writes a space as +.
			sb.append(buildKeyValue(key, map.get(key), true));
		}
		return sb.toString();
	}

	/**
	 * 对参数签名，返回 sign=签名（URL 编码）；私钥无效时签名为空
	 */
	public static String getSign(Map<String, String> map, String rsaKey, boolean rsa2) {
		List<String> keys = new ArrayList<String>(map.keySet());
		Collections.sort(keys);
		StringBuilder authInfo = new StringBuilder();
		for (String key : keys) {
			if (authInfo.length() > 0) {
				authInfo.append("&");
			}
			// Same sort and join as buildOrderParam but without encoding, so the map above is
			// signed as a=1&b=x y.
			authInfo.append(buildKeyValue(key, map.get(key), false));
		}

		String encodedSign = "";
		try {
			PrivateKey priKey = KeyFactory.getInstance("RSA")
					.generatePrivate(new PKCS8EncodedKeySpec(Base64.decode(rsaKey, Base64.DEFAULT)));
			Signature signature = Signature.getInstance(rsa2 ? "SHA256WithRSA" : "SHA1WithRSA");
			signature.initSign(priKey);
			signature.update(authInfo.toString().getBytes("UTF-8"));
			String oriSign = Base64.encodeToString(signature.sign(), Base64.NO_WRAP);
			// The Base64 text can contain +, / and =, which are percent-encoded here.
			encodedSign = URLEncoder.encode(oriSign, "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "sign=" + encodedSign;
	}

	private static String buildKeyValue(String key, String value, boolean isEncode) {
		StringBuilder sb = new StringBuilder();
		sb.append(key);
		sb.append("=");
		if (isEncode) {
			try {
				sb.append(URLEncoder.encode(value, "UTF-8"));
			} catch (Exception e) {
				// If encoding throws, the raw value is appended instead.
				sb.append(value);
			}
		} else {
			sb.append(value);
		}
		return sb.toString();
	}
}
