/*
 * Reads an auth callback map, then pulls four fields out of its result text. Only the keys
 * resultStatus, result and memo are taken from the map. result is split on &, and pairs starting
 * with alipay_open_id=, user_id=, result_code= or success= fill the matching field; if a key
 * repeats, the last one wins.
 */
package velvazo.helloworld.aliapi;

import android.text.TextUtils;

import java.util.Map;

/**
 * 支付宝授权结果：resultStatus、memo、result 三项，
 * result 中再拆出 success、result_code、alipay_open_id、user_id
 */
public class AuthResult {

	private String resultStatus;
	private String result;
	private String memo;
	private String resultCode;
	private String alipayOpenId;
	private String userId;
	private String success;

	public AuthResult(Map<String, String> rawResult, boolean removeBrackets) {
		// A null map leaves every field null.
		if (rawResult == null) {
			return;
		}
		for (String key : rawResult.keySet()) {
			if (TextUtils.equals(key, "resultStatus")) {
				resultStatus = rawResult.get(key);
			} else if (TextUtils.equals(key, "result")) {
				result = rawResult.get(key);
			} else if (TextUtils.equals(key, "memo")) {
				memo = rawResult.get(key);
			}
		}

		// A missing or empty result leaves the four parsed fields null.
		if (TextUtils.isEmpty(result)) {
			return;
		}
		for (String value : result.split("&")) {
			if (value.startsWith("alipay_open_id=")) {
				alipayOpenId = getValue("alipay_open_id=", value, removeBrackets);
			} else if (value.startsWith("user_id=")) {
				userId = getValue("user_id=", value, removeBrackets);
			} else if (value.startsWith("result_code=")) {
				resultCode = getValue("result_code=", value, removeBrackets);
			} else if (value.startsWith("success=")) {
				success = getValue("success=", value, removeBrackets);
			}
		}
	}

	// 去掉前缀，按需去掉两端的引号
	private String getValue(String header, String data, boolean removeBrackets) {
		String value = data.substring(header.length());
		// With removeBrackets, success="true" yields true; the length check stops a lone quote
		// from reaching substring(1, 0), which would throw.
		if (removeBrackets && value.startsWith("\"") && value.endsWith("\"") && value.length() > 1) {
			value = value.substring(1, value.length() - 1);
		}
		return value;
	}

	public String getResultStatus() {
		return resultStatus;
	}

	public String getMemo() {
		return memo;
	}

	public String getResult() {
		return result;
	}

	public String getResultCode() {
		return resultCode;
	}

	public String getAlipayOpenId() {
		return alipayOpenId;
	}

	public String getUserId() {
		return userId;
	}

	public String getSuccess() {
		return success;
	}
}
