/*
 * Signs text with a Base64 PKCS#8 RSA private key and checks text against a Base64 X.509 public
 * key, both with SHA1WithRSA over the UTF-8 bytes. Failures are printed and turned into null or
 * false instead of being thrown.
 */
package velvazo.helloworld;

import android.util.Base64;

import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

/**
 * 支付宝订单的 RSA 签名与验签（SHA1WithRSA，密钥为 Base64）
 */
public class Rsa {

	private static final String SIGN_ALGORITHMS = "SHA1WithRSA";

	// 签名失败时返回 null
	public static String sign(String content, String privateKey) {
		try {
			PrivateKey priKey = KeyFactory.getInstance("RSA")
					.generatePrivate(new PKCS8EncodedKeySpec(Base64.decode(privateKey, Base64.DEFAULT)));
			Signature signature = Signature.getInstance(SIGN_ALGORITHMS);
			signature.initSign(priKey);
			signature.update(content.getBytes("UTF-8"));
			// NO_WRAP keeps the Base64 signature on one line, with no line breaks inside it.
			return Base64.encodeToString(signature.sign(), Base64.NO_WRAP);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	// 验签，密钥或签名无效时为 false
	public static boolean doCheck(String content, String sign, String publicKey) {
		try {
			PublicKey pubKey = KeyFactory.getInstance("RSA")
					.generatePublic(new X509EncodedKeySpec(Base64.decode(publicKey, Base64.DEFAULT)));
			Signature signature = Signature.getInstance(SIGN_ALGORITHMS);
			signature.initVerify(pubKey);
			signature.update(content.getBytes("UTF-8"));
			// A malformed key or signature, or null content, ends in the catch and gives false.
			return signature.verify(Base64.decode(sign, Base64.DEFAULT));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}
}
