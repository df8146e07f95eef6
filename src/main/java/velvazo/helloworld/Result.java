/*
 * Takes the raw payment result string, cuts out the text after result= and checks its signature;
 * isSignOk stays false unless parseResult gets that far and the check passes.
 */
package velvazo.helloworld;

/**
 * 支付宝支付结果：resultStatus={..};memo={..};result={..}，
 * isSignOk 表示 result 的签名用支付宝公钥校验通过
 */
public class Result {

	String mResult;
	boolean isSignOk = false;

	public Result(String result) {
		this.mResult = result;
	}

	public void parseResult() {
		try {
			String src = mResult.replace("{", "").replace("}", "");
			// The search starts at ;memo=, so result= is taken from the last field; e.g.
			// {9000};memo={};result={a=1&sign_type="RSA"&sign="xyz"} signs a=1 with signature xyz.
			int pos = src.indexOf("result=", src.indexOf(";memo="));
			String result = src.substring(pos + "result=".length());
			isSignOk = checkSign(result);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 签名内容为 &sign_type= 之前的部分，签名为 sign="..." 的值
	private boolean checkSign(String result) {
		int pos = result.indexOf("&sign_type=");
		int signPos = result.indexOf("&sign=");
		if (pos < 0 || signPos < 0) {
			return false;
		}
		String signContent = result.substring(0, pos);
		String sign = result.substring(signPos + "&sign=".length()).replace("\"", "");
		return Rsa.doCheck(signContent, sign, MyBase.decode2(""));
	}
}
