/*
 * Holds the static machinery of a calculator. firstDivEquation turns typed text into tokens, and
 * beginCalcEquation clears the shared trace and publishes the token list in mStrList. calcEquation
 * then collapses bracket pairs from the innermost outward, sending function calls to functionCalc1
 * and flat runs to basicEquationCalc. Both rewrite that same list in place, and each step is
 * appended to equationStr. Constant and function tables are rebuilt from string resources on every
 * call and merged with stored entries from DbOperate. Other helpers format results by preference,
 * convert decimals to and from fractions, collect device identifiers, encode the signing
 * certificate, fetch remote data and write status flags to preferences.
 */
package velvazo.helloworld;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.math.MathContext;
import java.math.RoundingMode;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.URL;
import java.net.URLConnection;
import java.security.MessageDigest;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipFile;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.apache.commons.math3.fraction.BigFraction;

public class Common {
	/**
	 * Token list given to beginCalcEquation. calcEquation and basicEquationCalc reduce this same
	 * list in place, so addToComputingProgressString reads it after each step to render the
	 * current state of the whole expression. It keeps pointing at the last list passed in until
	 * the next beginCalcEquation.
	 */
	public static List<String> mStrList;

	/**
	 * Infinity and NaN are returned untouched because the BigDecimal constructor rejects them with
	 * NumberFormatException. new BigDecimal(double) keeps the exact binary value, so HALF_UP acts
	 * on that value. 2.675 is stored slightly below 2.675 and rounds to 2.67 at two places, while
	 * 2.5 rounds to 3 at zero places.
	 */
	public static Double round(Double doubleVal, int roundTo) {
		if (doubleVal.isInfinite() || doubleVal.isNaN()) {
			return doubleVal;
		}
		BigDecimal bdVal = new BigDecimal(doubleVal);
		bdVal = bdVal.setScale(roundTo, RoundingMode.HALF_UP);
		return bdVal.doubleValue();
	}

	public static void round(BigDecimal bdVal, int roundTo) {
		bdVal = bdVal.setScale(roundTo, RoundingMode.HALF_UP);
		bdVal.doubleValue();
	}

	/**
	 * Accepts whatever Double.valueOf parses, so "1e5", "NaN", "Infinity", text with surrounding
	 * spaces and suffixed forms such as "2d" all count as numbers, while "" and "E" return false.
	 * A null argument is not caught and throws NullPointerException instead of returning false.
	 * The calculator uses this test to tell operand tokens apart from operators, names and
	 * brackets.
	 */
	public static boolean isDouble(String str) {
		try {
			Double.valueOf(str);
			return true;
		} catch (NumberFormatException e) {
			return false;
		}
	}

	/**
	 * Works on the text from Double.toString. 3.0 prints as "3.0", the trailing ".0" is cut and
	 * "3" parses, so the result is true; 3.5 stays "3.5" and fails. Magnitudes from 1e7 upward
	 * print in exponent form such as "1.0E7" and return false, as do values outside the int range.
	 * -0.0 becomes "-0" and counts as an integer. basicEquationCalc uses this to choose the exact
	 * BigDecimal path for powers.
	 */
	static boolean isInteger(double a) {
		try {
			String str = Double.toString(a);
			if (str.length() >= 2
					&& str.charAt(str.length() - 2) == '.'
					&& str.charAt(str.length() - 1) == '0')
				str = str.substring(0, str.length() - 2);

			Integer.valueOf(str);
			return true;
		} catch (NumberFormatException e) {
			return false;
		}
	}

	/**
	 * True only for a character that Integer.valueOf accepts on its own, which covers '0' to '9'.
	 * A lone '+' or '-' is rejected because it is a sign without digits.
	 */
	static boolean isInteger(char c) {
		try {
			Integer.valueOf(String.valueOf(c));
			return true;
		} catch (NumberFormatException e) {
			return false;
		}
	}

	/**
	 * Uses the same ".0" trimming as isInteger, so 4.0 gives 4. Any value that isInteger rejects,
	 * such as 2.5 or 1.0E7, throws NumberFormatException here, which is why callers test isInteger
	 * first.
	 */
	static int doubleToInt(double n) {
		String str = Double.toString(n);
		if (str.length() >= 2
				&& str.charAt(str.length() - 2) == '.'
				&& str.charAt(str.length() - 1) == '0')
			str = str.substring(0, str.length() - 2);
		return Integer.valueOf(str);
	}

	static String doubleToString(double n) {
		// Rounding to 14 places first hides binary noise: 0.1+0.2, which is 0.30000000000000004 as
		// a double, comes out as 0.3.
		double result = Common.round(n, 14);

		// The English locale fixes '.' as the decimal mark whatever the device language, and
		// turning grouping off keeps commas out. Raising the fraction limit to 310 keeps every
		// digit that survives the rounding instead of the default three.
		NumberFormat nf = NumberFormat.getInstance(Locale.ENGLISH);
		nf.setMaximumFractionDigits(310);
		nf.setGroupingUsed(false);
		String str = nf.format(result);

		if (str.length() >= 2
				&& str.charAt(str.length() - 2) == '.'
				&& str.charAt(str.length() - 1) == '0')
			str = str.substring(0, str.length() - 2);
		return str;
	}

	public static String getLocaleLanguage() {
		Locale l = Locale.getDefault();

		// Joins language and country with a hyphen, for example "zh-CN". When the default locale
		// has no country the result ends in a bare hyphen, such as "en-".
		String lang = String.format("%s-%s", l.getLanguage(), l.getCountry());
		return lang;
	}

	// 判断某年是否为闰年
	public static boolean isLeapYear(int theYear) {
		// A year divisible by 4 is leap unless it is divisible by 100; a year divisible by 100 is
		// leap only if it is also divisible by 400.
		if ((theYear % 4 == 0 && theYear % 100 != 0) || (theYear % 400 == 0))
			return true;
		else
			return false;
	}

	// 时间比较,t1在t2之前
	public static boolean timeCompare(String strT1, String strT2) throws ParseException {
		// Both strings must fit the pattern, otherwise parse throws ParseException to the caller.
		// The result is true only when t1 is strictly earlier; equal instants return false.
		SimpleDateFormat timeSdf = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss", Locale.getDefault());
		Date t1 = timeSdf.parse(strT1);
		Date t2 = timeSdf.parse(strT2);
		if (t1.before(t2)) {
			return true;
		}
		return false;
	}

	/**
	 * Scans every network the connectivity service reports, not only the active one, and succeeds
	 * on the first whose type name is "WIFI" and which is connected. A missing service or a null
	 * array gives false.
	 */
	public static boolean isWiFiActive(Context context) {
        ConnectivityManager connectivity = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        if (connectivity != null) {
            NetworkInfo[] info = connectivity.getAllNetworkInfo();
            if (info != null) {
                for (int i = 0; i < info.length; i++) {
                    if (info[i].getTypeName().equals("WIFI")
                            && info[i].isConnected()) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

	public static boolean isCracked(Context context) {
		// If reading or encoding the signature throws, the exception is printed and sign keeps its
		// initial value, so the method still returns a result instead of failing.
		String sign = "";
		try {
			int flags = PackageManager.GET_SIGNATURES;
			PackageInfo packageInfo = context.getPackageManager()
					.getPackageInfo(context.getPackageName(), flags);
			Signature[] signatures = packageInfo.signatures;
			// Only the first certificate in the signatures array is read. Its character form goes
			// through newEncode2 so it can be compared with a value kept in that encoded form.
			String strr = signatures[0].toCharsString();
			System.out.println(strr);
			sign = newEncode2(
					strr);
		} catch (Exception e) {
			e.printStackTrace();
		}

		String rightSign = "";
		try {
			rightSign = "";
		} catch (Exception e) {

		}
		// Returns true only when the encoded signature equals rightSign exactly.
		if (!sign.equals(rightSign)) {
			return false;
		} else {
			return true;
		}
	}

	/**
	 * Reads the separator style from default shared preferences. "2" puts a space every three
	 * digits of the integer part, "3" every four, and any other value, including the default "1",
	 * returns the text unchanged. The fraction after the first '.' is copied as it is.
	 */
	static String resultWithThousandSeperator(String resultStr, Context context) {
		SharedPreferences sp = PreferenceManager
				.getDefaultSharedPreferences(context);
		String resultPerThousandSignStrategy = sp.getString(
				"display_result_separator_list_preference", "1");

		if (resultPerThousandSignStrategy.equals("2")) { // 三位一分隔
			String[] strList = resultStr.split("\\.");
			String returnStr = "";
			if (strList != null) {
				// A space follows position i when (i+1) has the same remainder modulo 3 as the
				// integer part's length and i is not the last digit, which counts groups from the
				// right. For "1234567.89" the length is 7 and 7 % 3 = 1, so spaces follow i = 0
				// and 3, giving "1 234 567.89". A leading '-' gets no space but still counts in
				// the length, so "-1234" becomes "-1 234".
				for (int i = 0; i < strList[0].length(); i++) {
					char c = strList[0].charAt(i);
					if (c == '-') {
						returnStr += c;
						continue;
					}
					if ((i + 1) % 3 == strList[0].length() % 3
							&& i != strList[0].length() - 1) {
						returnStr += c + " ";
					} else {
						returnStr += c;
					}
				}
				if (strList.length > 1) {
					returnStr += "." + strList[1];
				}
			}
			return returnStr;
		} else if (resultPerThousandSignStrategy.equals("3")) { // 四位一分隔
			String[] strList = resultStr.split("\\.");
			String returnStr = "";
			if (strList != null) {
				// Same rule with groups of four. "123456789" has length 9 and 9 % 4 = 1, so spaces
				// follow i = 0 and 4, giving "1 2345 6789".
				for (int i = 0; i < strList[0].length(); i++) {
					char c = strList[0].charAt(i);
					if (c == '-') {
						returnStr += c;
						continue;
					}
					if ((i + 1) % 4 == strList[0].length() % 4
							&& i != strList[0].length() - 1) {
						returnStr += c + " ";
					} else {
						returnStr += c;
					}
				}
				if (strList.length > 1) {
					returnStr += "." + strList[1];
				}
			}
			return returnStr;
		} else {
			return resultStr;
		}
	}

	static String removePerThousandSign(String resultStr) {
		// Reverses resultWithThousandSeperator by deleting every space, so it also removes spaces
		// that were not inserted as separators.
		return resultStr.replace(" ", "");
	}

	public static float getZoomFactor(Context context) {
		// Returns a width in inches: part of the screen width in pixels divided by the dots per
		// inch. Portrait uses half the width and landscape 30 percent. A 1080-pixel-wide portrait
		// screen at 480 dpi gives 540 / 480 = 1.125.
		Configuration configuration = context.getResources().getConfiguration();
		DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();

		double screenWidth = 0;
		int densityDPI = 0;

		if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			screenWidth = displayMetrics.widthPixels * 0.3;
			densityDPI = displayMetrics.densityDpi;
		} else {
			screenWidth = displayMetrics.widthPixels * 0.5;
			densityDPI = displayMetrics.densityDpi;
		}

		float zoomFactor = (float) (screenWidth / densityDPI);
		return zoomFactor;
	}

	/**
	 * Builds a fresh table on every call. Row 0 comes from DbOperate.getConstantArray, and the
	 * following rows hold the built-in groups marked by the comments inside. Display names are
	 * taken by index from the constant_name string array, which therefore needs at least 63
	 * entries or construction throws ArrayIndexOutOfBoundsException. The code and value fields are
	 * what the name lists and checkConstant read. checkConstant calls this for every token it
	 * inspects, so resources and the database are read again each time.
	 */
	public static MyConstant[][] getMyConstantTwoDimensionArray(Context context) {
		String[] constantName = context.getResources().getStringArray(
				R.array.constant_name);
		MyConstant[][] myConstantsTwoDimensionArray = new MyConstant[][] {
				DbOperate.getConstantArray(),
				{ // 数学
						new MyConstant(constantName[0], "π",
								3.141592653589793, "", ""),
						new MyConstant(constantName[1], "e",
								2.7182818284590455, "", ""),
						new MyConstant(constantName[2], "φ",
								0.618033988749895,
								"", "(5<sup>1/2</sup>-1)/2") },
				{// 物理
						new MyConstant(constantName[3], "c", 2.997924584E08,
								"m·s<sup>-1</sup>", ""),
						new MyConstant(constantName[4], "μ0", 1.2566370614e-6,
								"N·A<sup>-2</sup>", ""),
						new MyConstant(constantName[5], "ε0", 8.854187817e-12,
								"F·m<sup>-1</sup>", "1/(μ0·c<sup>2</sup>)"),
						new MyConstant(constantName[6], "Z0", 376.730313461,
								"μ0·c", "Ω"),
						new MyConstant(constantName[7], "g0", 9.80665,
								"m·s<sup>-2</sup>", ""),
						new MyConstant(constantName[8], "G", 6.67428e-11,
								"m<sup>3</sup>·kg<sup>-1</sup>·s<sup>-s</sup>",
								""),
						new MyConstant(constantName[9], "h", 6.62606896e-34,
								"J·s", ""),
						new MyConstant(constantName[10], "hbar",
								1.054571628e-34, "J·s", "h/(2π)"),
						new MyConstant(constantName[11], "mP", 2.17644e-8,
								"kg", "(hbar·c/G)<sup>1/2<sup>"),
						new MyConstant(constantName[12], "Tp",
								1.416785e32, "K",
								"(hbar·c<sup>5</sup>/G)<sup>1/2</sup>/k"),
						new MyConstant(constantName[13], "lp", 1.616252e-35,
								"m", ""),
						new MyConstant(constantName[14], "tp", 5.39124e-44, "s",
								"lp/c") },
				{// 化学
						new MyConstant(constantName[15], "NA", 6.02214179e23,
								"mol<sup>-1</sup>", ""),
						new MyConstant(constantName[16], "u", 1.660538782e-27,
								"kg", "1/12·m·(<sup>12</sup>C)"),
						new MyConstant(constantName[17], "F", 96485.3399,
								"C·mol<sup>-1</sup>", ""),
						new MyConstant(constantName[18], "R", 8.314472,
								"J·mol<sup>-1</sup>·K<sup>-1</sup>", ""),
						new MyConstant(constantName[19], "κ", 1.3806504e-23,
								"J·K<sup>-1</sup>", "R/NA"),
						new MyConstant(constantName[20], "σ", 5.6704e-8,
								"W·m<sup>-2</sup>·K<sup>-4</sup>",
								"π<sup>2</sup>k<sup>4</sup>/(60hbar<sup>3</sup>·c<sup>2</sup>"),
						new MyConstant(constantName[21], "c1", 3.74177118e-16,
								"W·m<sup>2</sup>", "2π·h·c<sup>2</sup>"),
						new MyConstant(constantName[22], "c2", 0.014387752,
								"m·K", "hc/k"),
						new MyConstant(constantName[23], "b", 0.0028977685,
								"m·K", "λ<sub>max</sub>·T"),
						new MyConstant(constantName[24], "b\u02ca", 5.878933e10,
								"Hz·K<sup>-1</sup>", "v<sub>max</sub>/T") },
				{// 电磁
						new MyConstant(constantName[25], "\u0435", 1.602176487e-19,
								"C", ""),
						new MyConstant(constantName[26], "φ0", 2.067833667e-15,
								"Wb", ""),
						new MyConstant(constantName[27], "G0", 7.7480917e-5,
								"s", "2e<sup>2</sup>/h"),
						new MyConstant(constantName[28], "KJ", 4.83597891e14,
								"HzV<sup>-1</sup>", ""),
						new MyConstant(constantName[29], "RK", 25812.807557,
								"Ω", "h/e<sup>2</sup>"),
						new MyConstant(constantName[30], "μB", 9.27400915e-24,
								"J·T<sup>-1</sup>", "e·hbar/2m<sub>e</sub>"),
						new MyConstant(constantName[31], "μN", 5.05078324e-27,
								"J·T<sup>-1</sup>", "e·hbar/2m<sub>p</sub>") },
				{// 原子
						new MyConstant(constantName[32], "α", 0.007297353, "",
								"e<sup>2</sup>/(4π·ε0·hbar·c)"),
						new MyConstant(constantName[33], "R∞", 1.097373157e7,
								"m<sup>-1</sup>", "α<sup>2</sup>·m<sub>e·</sub>c/(2h)"),
						new MyConstant(constantName[34], "\u0430∞", 5.2917720859e-11,
								"m", "4π·ε0·hbar<sup>2</sup>/m<sub>e<sub>·e<sup>2</sup>"),
						new MyConstant(constantName[35], "Eh", 4.35974394e-18,
								"J", "2R∞·h·c"),
						new MyConstant(constantName[36], "eV", 1.602176487e-19,
								"J", ""),
						new MyConstant(constantName[37], "me", 9.10938215e-31,
								"kg", ""),
						new MyConstant(constantName[38], "Me",
								5.4857990943e-7, "kg·mol<sup>-1</sup>",
								"NA·me"),
						new MyConstant(constantName[39], "λC",
								2.4263102175e-12, "m", "h/m<sub>e</sub>·c"),
						new MyConstant(constantName[40], "re",
								2.8179402894e-15, "m",
								"e<sup>2</sup>/(4π·ε0·m<sub>e</sub>·c<sup>2</sup>)"),
						new MyConstant(constantName[41], "σe", 6.652458558e-29,
								"m<sup>2</sup>", "(8π/3)r<sub>e</sub><sup>2</sup>"),
						new MyConstant(constantName[42], "μe",
								-9.28476377e-24, "J·T<sup>-1</sup>", ""),
						new MyConstant(constantName[43], "ae",
								0.00115965218111, "", "|μe|/μB-1"),
						new MyConstant(constantName[44], "ge",
								-2.0023193043622, "", ""),
						new MyConstant(constantName[45], "γe", 1.76085977e11,
								"s<sup>-1</sup>T<sup>-1</sup>", "2|μe|/hbar"),
						new MyConstant(constantName[46], "mμ", 1.8835313e-28,
								"kg", ""),
						new MyConstant(constantName[47], "Mμ", 1.134289256e-4,
								"kg·mol<sup>-1</sup>", ""),
						new MyConstant(constantName[48], "μμ",
								-4.49044786e-26, "J·T<sup>-1</sup>", ""),
						new MyConstant(constantName[49], "aμ", 0.00116592069,
								"", ""),
						new MyConstant(constantName[50], "gμ", -2.0023318414,
								"", "-2(1+aμ)"),
						new MyConstant(constantName[51], "mτ", 0.0316777,
								"kg", ""),
						new MyConstant(constantName[52], "Mτ", 0.00190768,
								"kg·mol<sup>-1</sup>", ""),
						new MyConstant(constantName[53], "mp", 1.672621637e-27,
								"kg", ""),
						new MyConstant(constantName[54], "Mp",
								0.00100727646677, "kg·mol<sup>-1</sup>",
								"NA·mp"),
						new MyConstant(constantName[55], "Rp", 8.768e-16, "m",
								""),
						new MyConstant(constantName[56], "μp", 1.410606662e-26,
								"J·T<sup>-1</sup>", ""),
						new MyConstant(constantName[57], "gp", 5.585694713, "",
								"2μp/μN"),
						new MyConstant(constantName[58], "mn", 1.674927211e-27,
								"kg", ""),
						new MyConstant(constantName[59], "Mn",
								0.00100866491597, "kg·mol<sup>-1</sup>", ""),
						new MyConstant(constantName[60], "μn",
								-9.6623641e-27, "J·T<sup>-1</sup>", ""),
						new MyConstant(constantName[61], "gn", -3.82608545,
								"", "2μn/μN)"),
						new MyConstant(constantName[62], "γn", 1.83247185e8,
								"s<sup>-1</sup>T<sup>-1</sup>", "2|μn|/hbar"), } };
		return myConstantsTwoDimensionArray;
	}

	/**
	 * Rebuilds the function catalogue on each call in four groups: general arithmetic,
	 * trigonometry, exponentials and logarithms, and the counting functions P and C. The first
	 * constructor argument picks the description from function_desc, so that array needs indexes 0
	 * to 49. In this class only the name field is read. Those names feed the tokenizer's lists,
	 * and evaluation in functionCalc1 dispatches on the same strings.
	 */
	public static MyFunction[][] getMyFunctionTwoDimensionArray(Context context) {
		String[] functionDesc = context.getResources().getStringArray(
				R.array.function_desc);
		// The entry with an empty name pairs with the empty-name branch of functionCalc1, which
		// computes ln(1 + x). The tokenizer's length check skips it when matching names, because
		// every string ends with the empty string.
		MyFunction[][] myFunctionsTwoDimensionArray = new MyFunction[][] {
				{
				new MyFunction(32, "pow", "pow(x,y)", functionDesc[32],
						"pow(2,3)=8 pow(2,-2)=0.25", ""),
						new MyFunction(44, "sqrt", "sqrt(x)",
								functionDesc[44], "sqrt(16)=4", ""),
						new MyFunction(8, "cbrt", "cbrt(x)", functionDesc[8],
								"", ""),
						new MyFunction(22, "hypot", "hypot(x,y)",
								functionDesc[22], "hypot(3,4)=5", ""),
						new MyFunction(0, "abs", "abs(x)", functionDesc[0],
								"abs(-5)=5 abs(5)=5", ""),
						new MyFunction(34, "quo", "", functionDesc[34], "", ""),
						new MyFunction(36, "rem", "rem(x,y)",
								functionDesc[36],
								"rem(7,3)=1 rem(7,-3)=1 rem(-7,3)=-1 rem(-7,-3)=-1",
								""),
						new MyFunction(23, "IEEEremainder",
								"IEEEremainder(x,y)", functionDesc[23],
								"IEEEremainder(10,3)=1 IEEEremainder(11,3)=-1",
								""),
						new MyFunction(30, "max", "max(x,y)",
								functionDesc[30], "max(-2,3)=3", ""),
						new MyFunction(31, "min", "min(x,y)",
								functionDesc[31], "min(-2,3)=-2", ""),
						new MyFunction(21, "gcd", "", functionDesc[21], "", ""),
						new MyFunction(24, "lcm", "", functionDesc[24], "", ""),
						new MyFunction(35, "random", "random()",
								functionDesc[35], "ramdom()", ""),
						new MyFunction(9, "ceil", "ceil(x)", functionDesc[9],
								"ceil(2.4)=3 ceil(-2.4)=-2", ""),
						new MyFunction(20, "floor", "floor(x)",
								functionDesc[20],
								"floor(3.6)=3 floor(-3.6)=-4", ""),
						new MyFunction(
								37,
								"round",
								"round(x)",
								functionDesc[37],
								"round(2.1)=2 round(2.7)=3 round(-2.1)=-2 round(-2.7)=-3 round(2.5)=3 round(-2.5)=-2",
								""),
						new MyFunction(38, "signum", "signum(x)",
								functionDesc[38],
								"signum(5)=1 signum(0)=0 signum(-5)=-1", "") },
				{
				new MyFunction(41, "sin", "sin(x)", functionDesc[41],
						"sin(30)=0.5", ""),
						new MyFunction(10, "cos", "cos(x)", functionDesc[10],
								"cos(60)=0.5", ""),
						new MyFunction(45, "tan", "tan(x)", functionDesc[45],
								"tan(45)=1", ""),
						new MyFunction(15, "csc", "csc(x)", functionDesc[15],
								"", ""),
						new MyFunction(16, "cscr", "cscr(x)",
								functionDesc[16], "", ""),
						new MyFunction(39, "sec", "sec(x)", functionDesc[39],
								"sec(60)=1/cos(60)=2", ""),
						new MyFunction(40, "secr", "secr(x)",
								functionDesc[40],
								"secr(1/3*π)=1/cosr(1/3*π)=2", ""),
						new MyFunction(13, "cot", "cot(x)", functionDesc[13],
								"", ""),
						new MyFunction(14, "cotr", "cotr(x)",
								functionDesc[14],
								"cotr(1/4*π)=1/tanr(1/4*π)=1", ""),
						new MyFunction(3, "asin", "asin(x)", functionDesc[3],
								"asin(0.5)=30", ""),
						new MyFunction(1, "acos", "acos(x)", functionDesc[1],
								"acos(0.5)=60", ""),
						new MyFunction(5, "atan", "atan(x)", functionDesc[5],
								"atan(1)=45", ""),
						new MyFunction(42, "sinr", "sinr(x)",
								functionDesc[42], "sinr(1/6*π)=0.5", ""),
						new MyFunction(11, "cosr", "cosr(x)",
								functionDesc[11], "cosr(1/3*π)=0.5", ""),
						new MyFunction(46, "tanr", "tanr(x)",
								functionDesc[46], "tanr(1/4*π)=1", ""),
						new MyFunction(4, "asinr", "asinr(x)",
								functionDesc[4],
								"asinr(0.5)=1/6*π", ""),
						new MyFunction(2, "acosr", "acosr(x)",
								functionDesc[2], "acosr(0.5)=1/3*π", ""),
						new MyFunction(6, "atanr", "atanr(x)",
								functionDesc[6], "atanr(1)=1/4*π", ""),
						new MyFunction(43, "sinh", "sinh(x)",
								functionDesc[43],
								"sinh(2)=(e^2-e^(-2))/2", ""),
						new MyFunction(12, "cosh", "cosh(x)",
								functionDesc[12],
								"cosh(2)=(e^(2)+e^(-2))/2", ""),
						new MyFunction(47, "tanh", "tanh(x)",
								functionDesc[47], "", ""),
				new MyFunction(7, "atan2", "atan2(x,y)",
						functionDesc[7],
						"atan2(1,1)=1/4*π atan2(1,-1)=3/4*π", ""),
						new MyFunction(48, "toDegrees", "toDegrees(x)",
								functionDesc[48], "toDegrees(π÷3)=60", ""),
						new MyFunction(49, "toRadians", "toRadians(x)",
								functionDesc[49],
								"toRadians(45)=1/4*π", "") },
				{
				new MyFunction(18, "exp", "exp(x)", functionDesc[18],
						"exp(2)=e^2", ""),
						new MyFunction(19, "expm1", "expm1(x)",
								functionDesc[19],
								"expm1(3)=e^3-1", ""),
						new MyFunction(25, "ln", "ln(x)", functionDesc[25],
								"", ""),
						new MyFunction(26, "lg", "lg(x)", functionDesc[26],
								"", ""),
						new MyFunction(27, "log", "log(x,y)",
								functionDesc[27],
								"log(2,8)=3 log(10,0.01)=-2", ""),
						new MyFunction(28, "log2", "log2(x)",
								functionDesc[28], "log2(8)=3 log2(32)=5", ""),
						new MyFunction(29, "", "", functionDesc[29], "", "") },
				{
				new MyFunction(33, "P", "", functionDesc[33], "", ""),
						new MyFunction(17, "C", "", functionDesc[17], "", "") } };
		return myFunctionsTwoDimensionArray;
	}

	/**
	 * Applies MyBase.decodeFast twice, reading the bytes as UTF-8 after each pass so the first
	 * output is fed back in as text. Any failure, including a decoding error, yields "".
	 */
	public static String decode2(String sign) {
		try {
			byte[] secondRembyte = MyBase.decodeFast(sign);
			String secondRemSign = new String(secondRembyte, "UTF-8");
			byte[] firstRembyte = MyBase.decodeFast(secondRemSign);
			String firstRemSign = new String(firstRembyte, "UTF-8");
			String trueSign = firstRemSign;
			return trueSign;
		} catch (Exception e) {
			return "";
		}
	}

	/**
	 * Lists the names from DbOperate.getFunctions first, each cut at its first '(' so "f(x,y)"
	 * gives "f", followed by every built-in name in table order, duplicates included. If the
	 * stored list is null or an entry throws, the error is printed and only the built-ins are
	 * added. The whole list is rebuilt from the database and resources on every call.
	 */
	public static List<String> getDefinedFunctionNameList(Context context) {
		System.out.println("getDefinedFunctionsNameList");
		List<String> list = new LinkedList<String>();
		List<DefinedFunction> selfDefinedfunctionList = DbOperate.getFunctions();
		System.out.println("getDefinedFunctionsNameList 2");
		System.out.println("selfDefinedfunctionList =" + selfDefinedfunctionList);
		MyFunction[][] myFunctionsTwoDimensionArray = Common
				.getMyFunctionTwoDimensionArray(context);
		System.out.println("getFunctionNameList 21");
		try {
			for (DefinedFunction df : selfDefinedfunctionList) {
				String functionNameWithoutBrackets = df.getFunctionName().split("\\(")[0];
				list.add(functionNameWithoutBrackets);
				System.out.println("自定义函数:" + functionNameWithoutBrackets);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		System.out.println("getFunctionAndConstantNameList 3");
		for (MyFunction[] myFunctionArray : myFunctionsTwoDimensionArray) {
			for (MyFunction myFunction : myFunctionArray) {
				list.add(myFunction.name);
			}
		}
		return list;
	}

	/**
	 * Collects the code of every constant, row 0 first, then appends the variables X, Y and Z,
	 * which checkConstant later replaces with values read from preferences.
	 */
	public static List<String> getDefinedConstantNameList(Context context) {
		System.out.println("getDefinedConstantNameList");
		List<String> list = new LinkedList<String>();
		MyConstant[][] myConstantsTwoDimensionArray = Common
				.getMyConstantTwoDimensionArray(context);
		for (MyConstant[] myConstantList : myConstantsTwoDimensionArray) {
			for (MyConstant myConstant : myConstantList) {
				list.add(myConstant.code);
			}
		}

		list.add("X");
		list.add("Y");
		list.add("Z");
		return list;
	}

	/**
	 * Merges the two lists above in one pass: stored function names cut at '(', built-in function
	 * names, constant codes, then X, Y and Z.
	 */
	public static List<String> getFunctionAndConstantNameList(Context context) {
		System.out.println("getFunctionAndConstantNameList 1");
		List<String> list = new LinkedList<String>();
		List<DefinedFunction> selfDefinedfunctionList = DbOperate.getFunctions();
		System.out.println("getFunctionAndConstantNameList 2");
		System.out.println("selfDefinedfunctionList =" + selfDefinedfunctionList);
		MyFunction[][] myFunctionsTwoDimensionArray = Common
				.getMyFunctionTwoDimensionArray(context);
		MyConstant[][] myConstantsTwoDimensionArray = Common
				.getMyConstantTwoDimensionArray(context);

		System.out.println("getFunctionAndConstantNameList 21");
		try {
			for (DefinedFunction df : selfDefinedfunctionList) {
				String functionNameWithoutBrackets = df.getFunctionName().split("\\(")[0];
				list.add(functionNameWithoutBrackets);
				System.out.println("自定义函数:" + functionNameWithoutBrackets);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		System.out.println("getFunctionAndConstantNameList 3");
		for (MyFunction[] myFunctionArray : myFunctionsTwoDimensionArray) {
			for (MyFunction myFunction : myFunctionArray) {
				list.add(myFunction.name);
			}
		}
		System.out.println("getFunctionAndConstantNameList 4");
		for (MyConstant[] myConstantList : myConstantsTwoDimensionArray) {
			for (MyConstant myConstant : myConstantList) {
				list.add(myConstant.code);
			}
		}
		list.add("X");
		list.add("Y");
		list.add("Z");
		return list;
	}

	/**
	 * 拆分数学方程式 将字符串形式的数学方程式拆分 解析出函数方程式,基本方程式以及剩余的散落的各种字符
	 * 
	 * @param mathStr
	 *            数学方程式文本
	 * @return list 拆分结果字符串列表
	 */
	// 首次拆分只处理可立刻判断的执行最高运算的数字或函数
	public static List firstDivEquation(String mathStr, Context context) {

		// Walks the text once and cuts it at each of the 14 separator characters. Every separator
		// becomes its own token, and the text between two separators is classified as a number, a
		// function name, a constant code, or a single number buried in other text. It returns null
		// when one segment holds two or more numbers; otherwise it returns the tokens in input
		// order. For example, "sin(30)+2π" gives ["sin", "(", "30", ")", "+", "2", "π"].
		char separators[] = { '+', '-', '×', '÷', '*', '/', '^', '√', '%', '‰', '!', '(', ')', ',' };
		getFunctionAndConstantNameList(context);
		String s;
		List tokens = new LinkedList();// list,存储被转化的字符串;

		// 科学计数法中有时含有减号，而这里又以减号做为方程式的拆分界限符号
		// 因此将其中的减号暂时替换成另一个减号字符
		mathStr = mathStr.replace("E-", "E\ufe63");

		int pos = 0;
		for (int i = 0; i < mathStr.length(); i++) {
			char c = mathStr.charAt(i);
			// The bound 14 must stay equal to separators.length, so adding a separator means
			// raising it here and in divEquation.
			for (int j = 0; j < 14; j++)
				if (c == separators[j]) {
					s = mathStr.substring(pos, i);
					s = s.trim();

					if (!"".equals(s)) {
						// 判断——是数字，函数还是常量,还是其他
						if (Common.isDouble(s)) {
							tokens.add(s);
						} else {
							if (s.contains("E\ufe63")) {
								// 科学技术法下无法判断为浮点数，但属于数字
								tokens.add(s);
							} else {
								// s不是数字，接下来判断是否函数或常数
								// 函数判断
								boolean isFunctionFlag = false;
								try {
									// The separator at i decides whether the segment can be a
									// function name: only text directly before '(' is looked up
									// among function names.
									if ('(' == mathStr.charAt(i)) {
										// 当前分隔符是左括号，说明前面的字符串是函数
										isFunctionFlag = true;
									}
								} catch (Exception e) {
									isFunctionFlag = false;
								}

								// Both name lists are rebuilt here for every segment, which
								// re-reads the database and resources each time.
								List<String> definedFunctionNameList = Common
										.getDefinedFunctionNameList(context);
								if (isFunctionFlag) {
									List<String> list = new ArrayList<String>();
									if (definedFunctionNameList != null
											&& definedFunctionNameList.size() > 0) {
										// Matching is by suffix, so text ahead of the name does
										// not block a match. When several names fit, the last
										// non-empty one in list order wins. That is why "asin"
										// beats "sin" for the segment "asin": the inverse
										// functions come later in the table.
										for (String s2 : definedFunctionNameList) {
											if (s.endsWith(s2)) {
												list.add(s2);
											}
										}
									}

									String str3 = "";
									if (list.size() > 0) {
										for (String s4 : list) {
											// Skips the empty function name, which every segment
											// ends with.
											if (s4.length() > 0) {
												str3 = s4;
											}
										}
										tokens.add(str3);
										isFunctionFlag = true;
									} else {
										// No known name ends the segment, so it falls through to
										// the constant and number checks even though '(' follows
										// it.
										isFunctionFlag = false;
									}
								}

								boolean isConstantFlag = false;
								// 获取常量名称列表
								List<String> definedConstantNameList = Common
										.getDefinedConstantNameList(context);
								if (!isFunctionFlag) {
									List<String> list = new ArrayList<String>();
									// Prefix matching also keeps the last matching code in list
									// order, with row 0 constants first and the built-in groups
									// after them.
									for (String s2 : definedConstantNameList) {
										if (s.startsWith(s2)) {
											list.add(s2);
										}
									}

									String str3 = "";
									if (list.size() > 0) {
										for (String s4 : list) {
											if (s4.length() > 0) {
												str3 = s4;
											}
										}
									}

									// A code that is only a prefix of the segment counts only when
									// the next character is a space or lies above 'z', as 'π' and
									// '·' do. So "ex" is not read as the constant e followed by x.
									if (!"".equals(str3) && s.startsWith(str3)) {
										if (s.equals(str3)) {
											tokens.add(str3);
											isConstantFlag = true;
										} else {
											// 常量后紧跟空格或非ASCII字符时才认定为常量
											char stuffChar = s.charAt(str3
													.length());
											if (' ' == stuffChar
													|| stuffChar > 'z') {
												tokens.add(str3);
												isConstantFlag = true;
											}
										}
									} else {
										isConstantFlag = false;
									}

									// When no code starts the segment, a code ending it is tried
									// instead.
									if (!isConstantFlag) {
										// 还需要再判断常量是否在字符串尾部
										List<String> list2 = new ArrayList<String>();
										for (String s2 : definedConstantNameList) {
											if (s.endsWith(s2)) {
												list2.add(s2);
											}
										}

										String str4 = "";
										if (list2.size() > 0) {
											for (String s4 : list2) {
												if (s4.length() > 0) {
													str4 = s4;
												}
											}
										}

										if (!"".equals(str4)
												&& s.endsWith(str4)) {
											if (s.equals(str4)) {
												tokens.add(str4);
												isConstantFlag = true;
											} else {
												// stuffChar is the character just before the matched
												// code. A space, a character above 'z', or a numeric
												// prefix makes the match a constant. A numeric
												// prefix is emitted as its own token, so "2Me" gives
												// "2" then "Me", and
												// addMultiplySymbolInBasicEquation later inserts the
												// "×" between them. "Me" beats "e" here because it
												// comes later in the list.
												char stuffChar = s.charAt(s
														.length() - 1
														- str4.length());
												// 常量前是数字时，数字与常量相乘，如2g
												String numStr = s.substring(0, s.length() - str4.length()).trim();
												if (' ' == stuffChar
														|| stuffChar > 'z' || Common.isDouble(numStr)) {
													if (Common.isDouble(numStr)) {
														tokens.add(numStr);
													}
													tokens.add(str4);
													isConstantFlag = true;
												}
											}
										}

									}
								} else {
									isConstantFlag = false;
								}

								// 既不是函数也不是常量时，确认字符串是否包含数字
								if (!isFunctionFlag && !isConstantFlag) {
									// The pattern finds signed integers and decimals. With exactly
									// one match only that number is kept and the other characters
									// are dropped, so "ab12" gives "12". With two or more, as in
									// "1a2", the whole input is rejected with null. With none, the
									// segment produces no token.
									String patternStr = "(-?\\d+)(\\.\\d+)?";
									Pattern pattern = Pattern
											.compile(patternStr);
									Matcher matcher = pattern.matcher(s);
									String numStr = "";
									int i2 = 0;
									while (matcher.find()) {
										if (numStr.equals("")) {
											numStr = matcher.group();
										}
										i2++;
									}
									if (i2 == 1) {
										tokens.add(numStr);
									} else if (i2 > 1) {
										// 此方程式是个错误式
										return null;
									}
								}
								// 既不是数字，函数，常量，也不含有数字，直接忽略
							}
						}
					}
					// pos moves past the separator, and the separator is appended after any token
					// produced for the segment, so operators and brackets keep their order.
					pos = i + 1;
					s = String.valueOf(mathStr.charAt(i));
					tokens.add(s);
				}

			// 处理字符串尾部未被分隔符截断的部分
			if (i == mathStr.length() - 1) {
				// Handles the text after the last separator. When the final character is itself a
				// separator, the branch above has already moved pos past it, so this segment is
				// empty and skipped. Trailing text here is never followed by '(', so it is only
				// matched as a constant or a number.
				s = mathStr.substring(pos, i + 1);
				s = s.trim();

				if (!"".equals(s)) {
					// 判断——是数字，函数还是常量,还是其他
					if (Common.isDouble(s)) {
						tokens.add(s);
					} else {
						if (s.contains("E\ufe63")) {
							tokens.add(s);
						} else {
							// s不是数字，接下来判断是否函数或常数
							// 函数判断
							boolean isFunctionFlag = false;
							try {
								if ('(' == mathStr.charAt(i)) {
									isFunctionFlag = true;
								}
							} catch (Exception e) {
								isFunctionFlag = false;
							}

							List<String> definedFunctionNameList = Common
									.getDefinedFunctionNameList(context);
							if (isFunctionFlag) {
								List<String> list = new ArrayList<String>();
								if (definedFunctionNameList != null
										&& definedFunctionNameList.size() > 0) {
									for (String s2 : definedFunctionNameList) {
										if (s.endsWith(s2)) {
											list.add(s2);
										}
									}
								}

								String str3 = "";
								if (list.size() > 0) {
									for (String s4 : list) {
										if (s4.length() > 0) {
											str3 = s4;
										}
									}
									tokens.add(str3);
									isFunctionFlag = true;
								} else {
									isFunctionFlag = false;
								}
							}

							boolean isConstantFlag = false;
							// 获取常量名称列表
							List<String> definedConstantNameList = Common
									.getDefinedConstantNameList(context);
							if (!isFunctionFlag) {
								List<String> list = new ArrayList<String>();
								for (String s2 : definedConstantNameList) {
									if (s.startsWith(s2)) {
										list.add(s2);
									}
								}

								String str3 = "";
								if (list.size() > 0) {
									for (String s4 : list) {
										if (s4.length() > 0) {
											str3 = s4;
										}
									}
								}

								if (!"".equals(str3) && s.startsWith(str3)) {
									if (s.equals(str3)) {
										tokens.add(str3);
										isConstantFlag = true;
									} else {
										// 常量后紧跟空格或非ASCII字符时才认定为常量
										char stuffChar = s.charAt(str3.length());
										if (' ' == stuffChar || stuffChar > 'z') {
											tokens.add(str3);
											isConstantFlag = true;
										}
									}
								} else {
									isConstantFlag = false;
								}

								if (!isConstantFlag) {
									// 还需要再判断常量是否在字符串尾部
									List<String> list2 = new ArrayList<String>();
									for (String s2 : definedConstantNameList) {
										if (s.endsWith(s2)) {
											list2.add(s2);
										}
									}

									String str4 = "";
									if (list2.size() > 0) {
										for (String s4 : list2) {
											if (s4.length() > 0) {
												str4 = s4;
											}
										}
									}

									if (!"".equals(str4) && s.endsWith(str4)) {
										if (s.equals(str4)) {
											tokens.add(str4);
											isConstantFlag = true;
										} else {
											char stuffChar = s.charAt(s.length()
													- 1 - str4.length());
											String numStr = s.substring(0, s.length() - str4.length()).trim();
											if (' ' == stuffChar
													|| stuffChar > 'z' || Common.isDouble(numStr)) {
												if (Common.isDouble(numStr)) {
													tokens.add(numStr);
												}
												tokens.add(str4);
												isConstantFlag = true;
											}
										}
									}

								}
							} else {
								isConstantFlag = false;
							}

							// 既不是函数也不是常量时，确认字符串是否包含数字
							if (!isFunctionFlag && !isConstantFlag) {
								String patternStr = "(-?\\d+)(\\.\\d+)?";
								Pattern pattern = Pattern.compile(patternStr);
								Matcher matcher = pattern.matcher(s);
								String numStr = "";
								int i2 = 0;
								while (matcher.find()) {
									if (numStr.equals("")) {
										numStr = matcher.group();
									}
									i2++;
								}
								if (i2 == 1) {
									tokens.add(numStr);
								} else if (i2 > 1) {
									// 此方程式是个错误式
									return null;
								}
							}
						}
					}
				}
			}
		}

		// 将科学计数法中替换过的减号改回减号
		for (int i = 0; i < tokens.size(); i++) {
			// Puts "E-" back inside exponent tokens, so "1.5E-7" leaves as a single number token.
			tokens.set(i, ((String) tokens.get(i)).replace("E\ufe63", "E-"));
		}
		System.out.println("首次拆分结果：" + tokens);
		return tokens;
	}

	// 进行仅含+-*/的算式的拆分
	public static List divEquation(String mathStr) {
		// Splits on the same 14 separators without classifying anything; this is used for stored
		// function bodies in functionCalc1 and functionCalc. Kept segments are not trimmed. Text
		// between two separators is added only when not blank, but the tail after the last
		// separator is always added. A body ending in a separator, such as "x*(y+1)", therefore
		// gets a trailing "" token.
		char separators[] = { '+', '-', '×', '÷', '*', '/', '^', '√', '%', '‰', '!', '(', ')', ',' };
		String s;
		List<String> tokens = new LinkedList<String>();// list,存储被转化的字符串;

		mathStr = mathStr.replace("E-", "E\ufe63");
		int pos = 0;
		for (int i = 0; i < mathStr.length(); i++) {
			char c = mathStr.charAt(i);
			for (int j = 0; j < 14; j++)
				if (c == separators[j]) {
					s = mathStr.substring(pos, i);
					if (!"".equals(s.trim())) {
						tokens.add(s);
					}
					pos = i + 1;
					s = String.valueOf(mathStr.charAt(i));
					tokens.add(s);
				}

			if (i == mathStr.length() - 1) {
				s = mathStr.substring(pos, i + 1);
				tokens.add(s);
			}
		}

		for (int i = 0; i < tokens.size(); i++) {
			tokens.set(i, tokens.get(i).replace("E\ufe63", "E-"));
		}
		System.out.println(tokens);
		return tokens;
	}

	/**
	 * Text trace of the current calculation. beginCalcEquation sets it to "", and each
	 * addToComputingProgressString call appends "=", the rendered token list and a newline, so it
	 * holds one line per recorded step. It stays null until the first beginCalcEquation.
	 */
	public static String equationStr;

	/**
	 * Returns the trace built by the most recent calculation; read it after beginCalcEquation has
	 * returned.
	 */
	public static String getComputingProgressString() {
		return equationStr;
	}

	/**
	 * Does nothing when isFunction is true, so steps this code records while evaluating a stored
	 * function body, which uses its own list, stay out of the trace. Requires beginCalcEquation to
	 * have run first: otherwise mStrList is null and the loop throws, and equationStr would start
	 * as "null".
	 */
	public static void addToComputingProgressString(boolean isFunction) {
		if (!isFunction) {
			String tempStr = "";
			String lastStr = "";
			for (String s : mStrList) {
				// A token ending in ".0" has every ".0" in it removed, so "12.0" shows as "12".
				if (s.endsWith(".0")) {
					s = s.replace(".0", "");
				}

				// 两个数字相邻时补上乘号
				if (Common.isDouble(s) && Common.isDouble(lastStr)) {
					tempStr += "×" + s;
				} else {
					tempStr += s;
				}
				lastStr = s;
			}

			equationStr += "=" + tempStr + "\n";
		}
	}

	public static String beginCalcEquation(Context context, List<String> strList) {
		// The trace is cleared and the list published before evaluation, because every recorded
		// step inside calcEquation reads mStrList and appends to equationStr. The caller's list is
		// reduced in place.
		equationStr = "";
		Common.mStrList = strList;
		return calcEquation(context, strList, false);
	}

	/**
	 * 计算数学方程式 将字符串形式的数学方程式进行运算，供ResultActivity使用
	 * 
	 * @param strList
	 *            字符串存放的是方程式中操作数，函数名与符号
	 * @return 数字运算结果的字符串形式
	 */
	public static String calcEquation(Context context, List<String> strList,
			boolean isFunction) {
		// Removes bracket pairs from the deepest level outward, turning each pair into one value
		// in the list, then evaluates what remains as a flat expression. For "2×(3+(4-1))" the
		// depth is 2: "(4-1)" becomes "3.0", then "(3+3.0)" becomes "6.0", and the final pass
		// gives 12. The list is changed in place, partly through subList views handed to
		// basicEquationCalc. With isFunction true the result comes back as Double.toString text,
		// which functionCalc1 parses.
		System.out.println("substrlist：" + strList);

		// Finds the greatest nesting depth; each '(' raises the running level and each ')' lowers
		// it.
		int maxLayer = 0;
		int tempLayer = 0;
		for (int i = 0; i < strList.size(); i++) {
			String str = strList.get(i);
			if ("(".equals(str)) {
				tempLayer++;
			}

			if (")".equals(str)) {
				tempLayer--;
			}
			if (maxLayer < tempLayer) {
				maxLayer = tempLayer;
			}
		}
		System.out.println("最深括号层数：" + maxLayer);

		for (int curLayer = maxLayer; curLayer > 0; curLayer--) {
			System.out.println("当前括号层数：" + curLayer);
			// Counts the pairs at depth curLayer. The ')' branch counts only brackets that close a
			// deeper pair, and earlier passes have already collapsed every deeper pair. So the
			// count equals the number of '(' that reach this depth.
			int leftBracketsCount = 0;
			tempLayer = 0;
			for (int i = 0; i < strList.size(); i++) {
				String str = strList.get(i);

				if ("(".equals(str)) {
					tempLayer++;
					if (tempLayer == curLayer) {
						leftBracketsCount++;
					}
				}

				if (")".equals(str)) {
					tempLayer--;
					if (tempLayer == curLayer) {
						leftBracketsCount++;
					}
				}
			}
			System.out.println("当前最深层的个数：" + leftBracketsCount);
			System.out.println("list：" + strList);
			for (int i2 = 0; i2 < leftBracketsCount; i2++) {
				// 在当前括号层数上从左到右选取一对括号
				boolean foundLeftBracket = false;
				int tempLayer2 = 0;
				int curLayerLeftBracketIndex = 0;
				boolean foundRightBracket = false;
				int curLayerRightBracketIndex = 0;
				// Each round takes the leftmost '(' at this depth and the first ')' after it. With
				// no deeper pairs left, that ')' is its partner, and pairs handled in earlier
				// rounds are already gone, so the scan lands on the next unprocessed pair.
				for (int j = 0; j < strList.size(); j++) {
					String str = strList.get(j);
					if ("(".equals(str)) {
						tempLayer2++;
						if (tempLayer2 == curLayer) {
							curLayerLeftBracketIndex = j;
							foundLeftBracket = true;
						}
					}

					if (")".equals(str)) {
						tempLayer2--;
						if (foundLeftBracket) {
							foundRightBracket = true;
							curLayerRightBracketIndex = j;
						}
					}
					if (foundRightBracket) {
						break;
					}
				}
				System.out.println("开始括号位置:" + curLayerLeftBracketIndex);
				System.out.println("结束括号位置:" + curLayerRightBracketIndex);
				// Both indexes stay 0 when no pair is found, so the round does nothing.
				if (curLayerRightBracketIndex > curLayerLeftBracketIndex) {
					System.out.println("startPos为：" + curLayerLeftBracketIndex);
					// The token just before '(' decides the path. If it names a built-in or stored
					// function, the bracket holds arguments; otherwise it is plain grouping.
					int functionNameIndex = curLayerLeftBracketIndex - 1;
					if (functionNameIndex >= 0
							&& Common.isStrInFuntionArray(context, strList
									.get(functionNameIndex))) {
						// 当前处理的是一个函数
						System.out.println("是函数");
						// Implicit multiplications inside the arguments are inserted first. The
						// returned count moves the end index by the same number, because each "×"
						// pushes the ')' one place to the right.
						int argumentStartPos = curLayerLeftBracketIndex + 1;
						// 先补上括号内隐藏的乘号，结束位置随插入的乘号个数后移
						int argumentEndPos = curLayerRightBracketIndex
								+ Common.addMultiplySymbolInBasicEquation(context,
										strList.subList(argumentStartPos, curLayerRightBracketIndex));
						for (int t = argumentStartPos; t < argumentEndPos; t++) {
							",".equals(strList.get(t));
						}
						// 从右向左按逗号拆分参数并逐个计算
						List<Double> argumentValueList = new LinkedList<Double>();
						// Arguments are evaluated from the last comma backwards. Each
						// basicEquationCalc call shrinks its slice to one token and shifts only
						// tokens to its right, so the indexes still to be visited on the left stay
						// valid. Values arrive last-first and are reversed below: "max(2,5)"
						// collects [5.0, 2.0] and passes [2.0, 5.0].
						for (int t = argumentEndPos - 1; t >= argumentStartPos; t--) {
							if (",".equals(strList.get(t))) {
								List<String> argumentList = strList.subList(t + 1, argumentEndPos);
								System.out.println("list[" + t + "] =" + argumentList);
								argumentValueList.add(Double.valueOf(Common.basicEquationCalc(context,
										argumentList, isFunction)));
								argumentEndPos = t;
							} else if (t == argumentStartPos) {
								List<String> argumentList = strList.subList(argumentStartPos, argumentEndPos);
								System.out.println("listEnd[" + t + "] =" + argumentList);
								argumentValueList.add(Double.valueOf(Common.basicEquationCalc(context,
										argumentList, isFunction)));
							}
						}
						Collections.reverse(argumentValueList);
						double result = Common.functionCalc1(context,
								strList.get(functionNameIndex), argumentValueList);
						System.out.println("result=" + result);
						System.out.println("BEFORE subStrList=" + strList);

						// 去掉从左括号到右括号之间的内容
						int tempSize = strList.size();
						// Deletes from '(' up to and including the first ')' that slides into that
						// position, leaving the function name just before. For ["2", "×", "sqrt",
						// "(", "16.0", ")"] the last three tokens go, and "sqrt" is then
						// overwritten with "4.0".
						boolean findOutBracket = false;
						for (int t = curLayerLeftBracketIndex; t < tempSize; t++) {
							if (")".equals(strList.get(curLayerLeftBracketIndex))) {
								findOutBracket = true;
							}
							strList.remove(curLayerLeftBracketIndex);
							System.out.println("t=" + t + "   subStrList="
									+ strList);

							if (findOutBracket)
								break;
						}
						System.out.println("AFTER subStrList=" + strList);
						// 将结果替换函数名
						strList.set(functionNameIndex,
								String.valueOf(result));
						// Written after the list is rewritten, so the trace line shows the call
						// already replaced by its value.
						Common
								.addToComputingProgressString(isFunction);
					} else {
						// 当前操作数非函数
						System.out.println("不是函数");
						// For plain brackets the contents collapse to a single token, leaving "(",
						// the value, ")".
						int argumentStartPos = curLayerLeftBracketIndex + 1;
						double result = Common.basicEquationCalc(context,
								strList.subList(argumentStartPos, curLayerRightBracketIndex), isFunction);
						System.out.println("本次结果为：" + result);
						System.out.println(strList);
						// 去掉左右括号
						strList.remove(curLayerLeftBracketIndex);
						// Removing '(' slid the value to curLayerLeftBracketIndex and the ')' to
						// argumentStartPos, so this removal takes the ')'. "(1+2)" ends as
						// ["3.0"].
						strList.remove(argumentStartPos);
						Common
								.addToComputingProgressString(isFunction);
					}

					System.out.println("subStrList=" + strList);
				}
			}
		}

		// What remains after every bracket is gone is a flat expression.
		Double bresult = Common.basicEquationCalc(context, strList, isFunction);

		String finalResultStr;
		// Stored function bodies get unformatted text that Double.valueOf can read back. Top-level
		// results are shaped by the user's display preferences.
		if (isFunction) {
			finalResultStr = bresult.toString();
		} else {
			finalResultStr = setResultDecimalPrecision(context, bresult);
			System.out.println("finalResultStr = " + finalResultStr);
			System.out.println("运算步骤 为：  " + equationStr);
		}

		return finalResultStr;

	}

	/**
	 * With scientific notation off, the value is rounded HALF_UP to the places in
	 * "decimal_place_list_preference" (default "14") and printed as plain digits, so 2/3 at 4
	 * places gives "0.6667". With it on, no rounding is done and the text goes through
	 * Double.toString. That form switches to an exponent from 1e7 upward and below 1e-3, so
	 * 12345678 gives "1.2345678E7". A non-numeric places value makes parseInt throw.
	 */
	public static String setResultDecimalPrecision(Context context,
			double result) {
		SharedPreferences sp = PreferenceManager
				.getDefaultSharedPreferences(context);
		boolean scientificNotationFlag = sp.getBoolean(
				"scientific_notation_check_box", false);
		String decPlace = sp.getString("decimal_place_list_preference", "14");
		// 非科学计数法时按设定的小数位数舍入
		if (!scientificNotationFlag) {
			result = Common.round(result, Integer.parseInt(decPlace));
		}

		String finalResultStr;
		if (scientificNotationFlag) {
			NumberFormat nf = NumberFormat.getInstance(Locale.ENGLISH);
			nf.setMaximumFractionDigits(310);
			nf.setGroupingUsed(false);
			String formatted = nf.format(result);
			// NumberFormat prints infinity as "∞", which Double.valueOf cannot parse, so infinite
			// values keep the formatted text.
			finalResultStr = Double.isInfinite(result) ? formatted : String.valueOf(Double.valueOf(formatted));
		} else {
			NumberFormat nf = NumberFormat.getInstance(Locale.ENGLISH);
			nf.setMaximumFractionDigits(310);
			nf.setGroupingUsed(false);
			finalResultStr = nf.format(result);
		}

		return finalResultStr;
	}

	/**
	 * 在基本算式中增加乘号
	 * 
	 * @return 插入的乘号个数
	 */
	public static int addMultiplySymbolInBasicEquation(Context context,
			List<String> subStrList) {
		// Finds each place where two numbers sit side by side and inserts "×" there, returning how
		// many were inserted so calcEquation can shift its closing index. Constant codes and X, Y,
		// Z are replaced by values first, so ["2", "π"] becomes ["2", "×", "3.141592653589793"]. A
		// list with fewer than two tokens is left as it is and gives 0.
		List recorfFlagIndexList = new LinkedList();
		for (int i = 0; i < subStrList.size();) {
			if (i + 1 < subStrList.size()) {
				// checkConstant writes the value into the list, so both neighbours are numbers by
				// the time they are compared. Most tokens are checked twice, once as the right
				// neighbour and once as the left.
				checkConstant(context, subStrList, i);
				checkConstant(context, subStrList, i + 1);

				String current = subStrList.get(i);
				String next = subStrList.get(i + 1);
				if (Common.isDouble(current) && Common.isDouble(next)) {
					recorfFlagIndexList.add(Integer.valueOf(i + 1));
				}
			}
			i++;
		}

		if (recorfFlagIndexList.size() > 0) {
			// Inserting from the highest recorded index down leaves each earlier recorded position
			// unchanged. Going upward would push every later position off by one per insert.
			for (int i = recorfFlagIndexList.size() - 1; i >= 0; i--) {
				subStrList.add(((Integer) recorfFlagIndexList.get(i)).intValue(),
						"×");
			}
			System.out.println("插入乘号后的算式为： " + subStrList.toString());
		} else {
			return 0;
		}

		return recorfFlagIndexList.size();
	}

	public static void addMultiplySymbolInBasicEquationSimple(Context context,
			List<String> subStrList) {
		// The same insertion without resolving constants. It runs between the passes of
		// basicEquationCalc, after an operator has just been folded into a number next to another
		// number: once "3!2" has become ["6.0", "2"], this adds the "×". The size is read once,
		// before any insertion.
		List recorfFlagIndexList = new LinkedList();
		int listSize = subStrList.size();
		for (int i = 0; i < listSize;) {
			if (i + 1 < listSize) {
				String current = subStrList.get(i);
				String next = subStrList.get(i + 1);
				if (Common.isDouble(current) && Common.isDouble(next)) {
					recorfFlagIndexList.add(Integer.valueOf(i + 1));
				}
			}
			i++;
		}

		if (recorfFlagIndexList.size() > 0) {
			for (int i = recorfFlagIndexList.size() - 1; i >= 0; i--) {
				subStrList.add(((Integer) recorfFlagIndexList.get(i)).intValue(),
						"×");
			}
		}

	}

	/**
	 * 对基本算式（此算式中已无方程式或函数）进行计算
	 * 
	 * @param subStrList
	 *            存放算式中操作数与符号的字符串列表
	 * @return 算式结果
	 */
	public static double basicEquationCalc(Context context, List<String> subStrList,
			boolean isFunction) {

		// Evaluates a bracket-free token list in fixed passes. The order is implicit
		// multiplication, factorial, percent, per mille, roots, powers, multiplication and
		// division, then addition and subtraction; finally any tokens left are multiplied
		// together. Each pass folds one operator at a time, rescanning from the left, and writes
		// the result back into the list. The caller's list or subList view ends with the result in
		// its first slot. Every fold is recorded through addToComputingProgressString.
		System.out.println("开始计算基本算式： " + subStrList.toString());
		/***********************************************************************
		 * 第零步要先插入隐藏乘号
		 **********************************************************************/
		addMultiplySymbolInBasicEquation(context, subStrList);
		// A leading "-" gets a "0" in front, so ["-", "5"] is computed as 0 - 5.
		if (subStrList != null && subStrList.size() > 1) {
			String firstStr = subStrList.get(0);
			if (firstStr.equals("-")) {
				subStrList.add(0, "0");
			}

		}

		/***********************************************************************
		 * 在计算乘法和加减法之前要先进行阶乘运算，乘方，百分号和千分号
		 * 再比较安全
		 **********************************************************************/
		// 阶乘计算
		int factorialCount = 0;
		// Operators are counted once up front. Each outer round then folds the leftmost remaining
		// one, because positions move after every fold.
		for (int i2 = 0; i2 < subStrList.size(); i2++) {
			String token = subStrList.get(i2);
			if ("!".equals(token)) {
				factorialCount++;
			}
		}
		for (int i = 0; i < factorialCount; i++) {
			for (int i3 = 0; i3 < subStrList.size();) {
				String token = subStrList.get(i3);
				if ("!".equals(token)) {
					// Postfix operators take the token to their left, so each "!" must follow an
					// operand.
					i3--;
					String operandStr = String.valueOf(subStrList.get(i3));
					// Strips a trailing ".0" so earlier results such as "6.0" parse as an int. A
					// fractional operand makes Integer.valueOf throw NumberFormatException.
					if (operandStr.length() > 2
							&& operandStr.charAt(operandStr.length() - 2) == '.'
							&& operandStr.charAt(operandStr.length() - 1) == '0')
						operandStr = operandStr.substring(0, operandStr.length() - 2);
					int multiplyUpTo = Integer.valueOf(operandStr);
					double stepResultValue = 1;
					// The product is formed in double. 0! and negative operands give 1, 170! is
					// the largest finite result, and 171! is Infinity. Chained marks are handled
					// by rescanning: "3!!" gives 6, then 720.
					for (long factor = 1; factor <= multiplyUpTo; factor++) {
						stepResultValue *= (double) factor;
					}
					// Removing the operand shifts "!" into its slot, and that slot then receives
					// the result.
					subStrList.remove(i3);
					subStrList.set(i3, String.valueOf(stepResultValue));

					Common.addToComputingProgressString(isFunction);
					break;
				}
				i3++;
			}
		}

		// 在计算百分号前增加将隐式乘号变成显式乘号的步骤
		addMultiplySymbolInBasicEquationSimple(context, subStrList);
		// 百分号计算
		int percentCount = 0;
		for (int i2 = 0; i2 < subStrList.size(); i2++) {
			String token = subStrList.get(i2);
			if ("%".equals(token)) {
				percentCount++;
			}
		}
		for (int i = 0; i < percentCount; i++) {
			for (int i3 = 0; i3 < subStrList.size();) {
				String token = subStrList.get(i3);
				if ("%".equals(token)) {
					i3--;
					// Divides the operand on the left by 100, so "50%" becomes 0.5. The per mille
					// pass below divides by 1000 in the same way.
					double percent = Double.valueOf(String
							.valueOf(subStrList.get(i3)));
					percent = percent / 100;
					subStrList.remove(i3);
					subStrList.set(i3, String.valueOf(percent));
					Common.addToComputingProgressString(isFunction);
					break;
				}
				i3++;
			}
		}

		// 在计算千分号前增加将隐式乘号变成显式乘号的步骤
		addMultiplySymbolInBasicEquationSimple(context, subStrList);
		// 千分号计算
		int permillageCount = 0;
		for (int i2 = 0; i2 < subStrList.size(); i2++) {
			String token = subStrList.get(i2);
			if ("‰".equals(token)) {
				permillageCount++;
			}
		}
		for (int i = 0; i < permillageCount; i++) {
			for (int i3 = 0; i3 < subStrList.size();) {
				String token = subStrList.get(i3);
				if ("‰".equals(token)) {
					i3--;
					double percent = Double.valueOf(String
							.valueOf(subStrList.get(i3)));
					percent = percent / 1000;
					subStrList.remove(i3);
					subStrList.set(i3, String.valueOf(percent));
					Common.addToComputingProgressString(isFunction);
					break;
				}
				i3++;
			}
		}

		// 在计算平方根和指数乘方前增加将隐式乘号变成显式乘号的步骤
		addMultiplySymbolInBasicEquationSimple(context, subStrList);
		// 开方计算
		int radicalCount = 0;
		for (int i2 = 0; i2 < subStrList.size(); i2++) {
			String token = subStrList.get(i2);
			if ("√".equals(token)) {
				radicalCount++;
			}
		}
		for (int i = 0; i < radicalCount; i++) {
			for (int i3 = 0; i3 < subStrList.size();) {
				String token = subStrList.get(i3);
				// Constant codes beside the root sign are resolved before any number is read. At
				// index 0 only the right side exists.
				if ("√".equals(token)) {

					// 先把两侧的常量替换为数值

					if (i3 == 0) {
						Common.checkConstant(context, subStrList, i3 + 1);
					} else {
						Common.checkConstant(context, subStrList, i3 - 1);
						Common.checkConstant(context, subStrList, i3 + 1);
					}

					// With nothing on the left, or a non-number such as an operator, the token
					// after "√" gets a square root: ["0", "-", "√", "4"] becomes ["0", "-",
					// "2.0"]. A number on the left is the degree, so "3√8" computes 8^(1/3) and
					// replaces all three tokens.
					if (i3 == 0) {
						// 开根号操作的算式在根号左边无数字
						// 那么做一次开2次方根的运算
						double radicand = Double.valueOf(String
								.valueOf(subStrList.get(i3 + 1)));
						subStrList.remove(i3);
						subStrList.set(i3, String.valueOf(Math.pow(radicand, 0.5)));
					} else if (Common.isDouble(String.valueOf(subStrList
							.get(i3 - 1)))) {
						double rootDegree = Double.valueOf(String.valueOf(subStrList
								.get(i3 - 1)));
						double radicand = Double.valueOf(String.valueOf(subStrList
								.get(i3 + 1)));
						// Two removals at i3-1 drop the degree and the "√". The radicand, now at
						// i3-1, receives the result.
						subStrList.remove(i3 - 1);
						subStrList.remove(i3 - 1);
						subStrList.set(i3 - 1, String.valueOf(Math.pow(radicand,
								(1 / rootDegree))));
					} else {
						double radicand = Double.valueOf(String
								.valueOf(subStrList.get(i3 + 1)));
						subStrList.remove(i3);
						subStrList.set(i3, String.valueOf(Math.pow(radicand, 0.5)));
					}

					Common.addToComputingProgressString(isFunction);
					break;
				}
				i3++;
			}
		}

		// 指数乘方计算
		int powerCount = 0;
		for (int i2 = 0; i2 < subStrList.size(); i2++) {
			String token = subStrList.get(i2);
			if ("^".equals(token)) {
				powerCount++;
			}
		}
		for (int i = 0; i < powerCount; i++) {
			for (int i3 = 0; i3 < subStrList.size();) {
				String token = subStrList.get(i3);
				if ("^".equals(token)) {
					// 先把两侧的常量替换为数值，再进行计算
					Common.checkConstant(context, subStrList, i3 - 1);
					Common.checkConstant(context, subStrList, i3 + 1);
					// Both neighbours are kept as text so the base can be rebuilt exactly as a
					// BigDecimal below.
					String strNum1 = String.valueOf(subStrList.get(i3 - 1));
					String strNum2 = String.valueOf(subStrList.get(i3 + 1));

					double num1 = Double.valueOf(strNum1);
					double num2 = Double.valueOf(strNum2);

					double resultValue = 1;
					// Powers fold left to right, so "2^3^2" gives (2^3)^2 = 64.
					subStrList.remove(i3 - 1);
					subStrList.remove(i3 - 1);
					// A positive whole exponent is applied by repeated BigDecimal multiplication
					// of the base's text, so 1.1^2 gives exactly 1.21 where double arithmetic
					// gives 1.2100000000000002. Zero, negative and fractional exponents use
					// Math.pow. The base text must be something BigDecimal parses.
					if (isInteger(num2)) {
						int exponent = doubleToInt(num2);
						if (exponent > 0) {
							// 正整数次幂用BigDecimal连乘以保证精度
							BigDecimal base = new BigDecimal(strNum1);
							BigDecimal bdResult = base;
							for (int p = 0; p < exponent - 1; p++) {
								bdResult = bdResult.multiply(base);
							}
							System.out.println("bdResult=" + bdResult);
							resultValue = bdResult.doubleValue();
							System.out.println("resultValue=" + resultValue);
						} else {
							resultValue = Math.pow(num1, num2);
						}
					} else {
						resultValue = Math.pow(num1, num2);
					}
					subStrList.set(i3 - 1, String.valueOf(resultValue));
					Common.addToComputingProgressString(isFunction);
					break;
				}
				i3++;
			}

		}
		
		// 常规做法，先乘除，后加减
		int addsubIndexNum = 0;
		// Counted once, like the passes above; each round then handles the leftmost matching
		// operator.
		int multidivIndexNum = 0;
		for (int i2 = 0; i2 < subStrList.size(); i2++) {
			String token = subStrList.get(i2);
			if ("+".equals(token) || "-".equals(token)) {
				addsubIndexNum++;
			}
			if ("×".equals(token) || "÷".equals(token) || "*".equals(token)
					|| "/".equals(token)) {
				multidivIndexNum++;
			}
		}
		// Multiplication and division share one left-to-right scan, so "8÷2×2" gives 8. Operands
		// are rebuilt as BigDecimal from their text, which keeps decimal inputs exact: "0.1×3"
		// gives "0.3" rather than 0.30000000000000004.
		for (int i = 0; i < multidivIndexNum; i++) {
			// 每次都从头查找，因为计算后位置会变动
			for (int i3 = 0; i3 < subStrList.size();) {
				String token = subStrList.get(i3);
				if ("×".endsWith(token) || "*".endsWith(token)) {
					Common.checkConstant(context, subStrList, i3 - 1);
					Common.checkConstant(context, subStrList, i3 + 1);
					// 乘法
					BigDecimal left = new BigDecimal(subStrList.get(i3 - 1));
					BigDecimal right = new BigDecimal(subStrList.get(i3 + 1));
					BigDecimal product = left.multiply(right);
					subStrList.remove(i3 - 1);
					subStrList.remove(i3 - 1);
					subStrList.set(i3 - 1, String.valueOf(product.doubleValue()));
					Common.addToComputingProgressString(isFunction);
					break;
				} else if ("÷".endsWith(token) || "/".endsWith(token)) {
					Common.checkConstant(context, subStrList, i3 - 1);
					Common.checkConstant(context, subStrList, i3 + 1);
					// 除法
					BigDecimal left = new BigDecimal(subStrList.get(i3 - 1));
					BigDecimal right = new BigDecimal(subStrList.get(i3 + 1));
					// The quotient is rounded to 25 significant digits. An exact BigDecimal
					// quotient such as 1/3 never terminates, and divide without a MathContext
					// would throw. A zero divisor still throws ArithmeticException.
					BigDecimal quotient = left.divide(right, new MathContext(25));
					subStrList.remove(i3 - 1);
					subStrList.remove(i3 - 1);
					subStrList.set(i3 - 1, String.valueOf(quotient.doubleValue()));
					Common.addToComputingProgressString(isFunction);
					break;
				}
				i3++;
			}
		}

		// Addition and subtraction also fold strictly left to right, so "5-2+1" gives 4.
		for (int i = 0; i < addsubIndexNum; i++) {
			// 每次都从头查找，因为计算后位置会变动
			for (int i3 = 0; i3 < subStrList.size();) {
				String token = subStrList.get(i3);
				if ("+".endsWith(token)) {
					Common.checkConstant(context, subStrList, i3 - 1);
					Common.checkConstant(context, subStrList, i3 + 1);
					// 加法
					BigDecimal left = new BigDecimal(subStrList.get(i3 - 1));
					BigDecimal right = new BigDecimal(subStrList.get(i3 + 1));
					BigDecimal sum = left.add(right);
					subStrList.remove(i3 - 1);
					subStrList.remove(i3 - 1);
					subStrList.set(i3 - 1, String.valueOf(sum.doubleValue()));
					Common.addToComputingProgressString(isFunction);
					System.out.println("strstr = " + token);
					System.out.println("subStrList = " + subStrList);
					break;
				} else if ("-".endsWith(token)) {
					Common.checkConstant(context, subStrList, i3 - 1);
					Common.checkConstant(context, subStrList, i3 + 1);
					// 减法
					BigDecimal left = new BigDecimal(subStrList.get(i3 - 1));
					BigDecimal right = new BigDecimal(subStrList.get(i3 + 1));
					System.out.println("bd1=" + left + " bd2=" + right);
					BigDecimal difference = left.subtract(right);
					subStrList.remove(i3 - 1);
					subStrList.remove(i3 - 1);
					subStrList.set(i3 - 1, String.valueOf(difference.doubleValue()));
					Common.addToComputingProgressString(isFunction);
					break;
				}
				i3++;
			}
		}
		// 剩下的操作数逐个相乘
		Common.checkConstant(context, subStrList, 0);
		System.out.println("最后剩下的平级字符组为：" + subStrList.toString());
		// Any tokens still left, such as a lone number, are multiplied together. Empty tokens and
		// stray ")" are skipped. Each partial product goes into the earlier slot and the later
		// token is removed.
		Double result = (double) 1;
		for (int i = 0; i < subStrList.size(); i++) {
			String s = subStrList.get(i);
			if (s == null || s.equals("") || s.equals(")")) {
				continue;
			}
			double n = Double.parseDouble(s);
			result *= n;
			if (i > 0) {
				subStrList.remove(i);
				subStrList.set(i - 1, String.valueOf(result));
				Common.addToComputingProgressString(isFunction);
				i--; // 下一个操作数已移到i位置
			}
		}
		System.out.println("本次基本算式结果为：" + result);

		// Writing the result into slot 0 is what a subList caller sees: its range has shrunk to
		// this single value.
		subStrList.set(0, String.valueOf(result));
		return result;
	}

	/**
	 * 对基本算式（此算式中已无方程式或函数）进行计算
	 * 
	 * @param mathStr
	 *            算式
	 * @return 算式结果
	 */
	public static double basicEquationCalc(Context context, String mathStr) {
		// Tokenises a flat expression on 11 operator characters (no brackets or commas) and
		// evaluates it with tracing on, so mStrList must already be set by beginCalcEquation.
		// Nothing is classified or trimmed, so "2+3" gives ["2", "+", "3"] and then 5. The tail is
		// always added, so a trailing operator leaves an empty last token.
		char separators[] = { '+', '-', '×', '÷', '*', '/', '^', '√', '%', '‰', '!' };
		String s;
		List<String> tokens = new LinkedList<String>(); // list,存储被转化的字符串;
		int pos = 0;
		for (int i = 0; i < mathStr.length(); i++) {
			char c = mathStr.charAt(i);
			for (int j = 0; j < 11; j++)
				if (c == separators[j]) {
					s = mathStr.substring(pos, i);
					if (!"".equals(s.trim())) {
						tokens.add(s);
					}
					pos = i + 1;
					s = String.valueOf(mathStr.charAt(i));
					tokens.add(s);
				}
			if (i == mathStr.length() - 1) {
				s = mathStr.substring(pos, i + 1);
				tokens.add(s);
			}
		}
		return Common.basicEquationCalc(context, tokens, false);
	}

	// 把常量名或X、Y、Z替换为对应的值
	public static void checkConstant(Context context, List<String> subStrList, int i) {
		// Replaces the token at i with a constant's value or a variable's value, then records a
		// trace step if anything changed. Every constant is compared and the last match wins. Row
		// 0 comes first, so a built-in with the same code overrides it. An index outside the list
		// throws, so callers must pass a valid neighbour position.
		MyConstant[][] myConstantsTwoDimensionArray = Common
				.getMyConstantTwoDimensionArray(context);
		String str = subStrList.get(i);

		boolean isConstantInputFlag = false; // 标记式中是否含有常数

		int myConstantsTwoDimensionArrayLength = myConstantsTwoDimensionArray.length - 1;
		for (int group = 0; group <= myConstantsTwoDimensionArrayLength; group++) {
			int index = 0;
			while (index <= myConstantsTwoDimensionArray[group].length - 1) {
				if (str.equals(myConstantsTwoDimensionArray[group][index].code)) {
					subStrList.set(i, String
							.valueOf(myConstantsTwoDimensionArray[group][index].value));
					isConstantInputFlag = true;
				}
				index++;
			}
		}

		// X，Y，Z的值从Activity的偏好设置中读取
		SharedPreferences preferences = ((Activity) context).getPreferences(Context.MODE_PRIVATE);
		// 默认为"0"
		String xStr = preferences.getString("x_value", "0");
		String yStr = preferences.getString("y_value", "0");
		String zStr = preferences.getString("z_value", "0");
		String[] variableNames = new String[] { "X", "Y", "Z" };
		String[] inputValueList = new String[] { xStr, yStr, zStr };
		// X, Y and Z were read above from the preferences of the Activity the context is cast to;
		// a non-Activity context throws ClassCastException. getPreferences opens a file private to
		// that Activity class, so values saved under another Activity are not seen, and each
		// missing value reads as "0".
		for (int p = 0; p <= 2; p++) {
			if (str.equals(variableNames[p])) {
				subStrList.set(i, inputValueList[p]);

				isConstantInputFlag = true;
			}
		}
		// The trace line is written with isFunction false, even while a stored function body is
		// being evaluated.
		if (isConstantInputFlag) {
			Common.addToComputingProgressString(false);
		}
	}

	/**
	 * 选择不同函数使用不同的操作数进行计算
	 * 
	 * @param name
	 *            函数标识字符
	 * @param arguementValueList
	 *            存放的是一个或两个操作数
	 * @return 函数计算结果
	 */
	public static double functionCalc1(Context context, String name, List<Double> arguementValueList) {
		// Dispatches on the exact name. Plain trigonometric names take degrees and their inverses
		// return degrees: sin(30) is about 0.5 and asin(0.5) about 30. Names ending in r work in
		// radians. A name with no built-in branch is looked up among stored functions, and an
		// unknown name returns 0. Each branch reads a fixed number of arguments; too few make get
		// throw IndexOutOfBoundsException.
		if ("abs".equals(name)) {
			return Math.abs(Double.valueOf(String.valueOf(arguementValueList
					.get(0))));
		} else if ("acos".equals(name)) {
			return Math.toDegrees(Math.acos(Double.valueOf(String
					.valueOf(arguementValueList.get(0)))));
		} else if ("acosr".equals(name)) {
			return Math.acos(Double.valueOf(String.valueOf(arguementValueList
					.get(0))));
		} else if ("asin".equals(name)) {
			return Math.toDegrees(Math.asin(Double.valueOf(String
					.valueOf(arguementValueList.get(0)))));
		} else if ("asinr".equals(name)) {
			return Math.asin(Double.valueOf(String.valueOf(arguementValueList
					.get(0))));
		} else if ("atan".equals(name)) {
			return Math.toDegrees(Math.atan(Double.valueOf(String
					.valueOf(arguementValueList.get(0)))));
		} else if ("atanr".equals(name)) {
			return Math.atan(Double.valueOf(String.valueOf(arguementValueList
					.get(0))));
		} else if ("atan2".equals(name)) {
			return Math.atan2(Double.valueOf(String.valueOf(arguementValueList
					.get(0))), Double.valueOf(String
					.valueOf(arguementValueList.get(1))));
		} else if ("cbrt".equals(name)) {
			return Math.cbrt(Double.valueOf(String.valueOf(arguementValueList
					.get(0))));
		} else if ("ceil".equals(name)) {
			return Math.ceil(Double.valueOf(String.valueOf(arguementValueList
					.get(0))));
		} else if ("cos".equals(name)) {
			return Math.cos(Math.toRadians(Double.valueOf(String
					.valueOf(arguementValueList.get(0)))));
		} else if ("cosr".equals(name)) {
			return Math.cos(Double.valueOf(String.valueOf(arguementValueList
					.get(0))));
		} else if ("cosh".equals(name)) {
			return Math.cosh(Double.valueOf(String.valueOf(arguementValueList
					.get(0))));
		} else if ("cot".equals(name)) {
			return 1 / Math.tan(Math.toRadians(Double.valueOf(String
					.valueOf(arguementValueList.get(0)))));
		} else if ("cotr".equals(name)) {
			return 1 / Math.tan(Double.valueOf(String.valueOf(arguementValueList
					.get(0))));
		} else if ("csc".equals(name)) {
			return 1 / Math.sin(Math.toRadians(Double.valueOf(String
					.valueOf(arguementValueList.get(0)))));
		} else if ("cscr".equals(name)) {
			return 1 / Math.sin(Double.valueOf(String.valueOf(arguementValueList
					.get(0))));
		} else if ("C".equals(name)) {
			// C(n, k) is n·(n-1)·…·(n-k+1) divided by k!, both built in BigDecimal. The division
			// is exact because the quotient is a whole number: C(5, 2) = 20 / 2 = 10. Both
			// arguments must be whole after the ".0" is cut, or parseInt throws
			// NumberFormatException.
			String str1 = String.valueOf(arguementValueList.get(0));
			if (str1.length() >= 2
					&& str1.charAt(str1.length() - 2) == '.'
					&& str1.charAt(str1.length() - 1) == '0')
				str1 = str1.substring(0, str1.length() - 2);
			String str2 = String.valueOf(arguementValueList.get(1));
			if (str2.length() >= 2
					&& str2.charAt(str2.length() - 2) == '.'
					&& str2.charAt(str2.length() - 1) == '0')
				str2 = str2.substring(0, str2.length() - 2);

			int num1 = Integer.parseInt(str1);
			int num2 = Integer.parseInt(str2);

			BigDecimal bd = new BigDecimal(1);
			for (int i = num1; i >= (num1 - num2 + 1); i--) {
				bd = bd.multiply(new BigDecimal(i));
			}

			BigDecimal bd2 = new BigDecimal(1);
			for (int i = 1; i <= num2; i++) {
				bd2 = bd2.multiply(new BigDecimal(i));
			}
			return bd.divide(bd2).doubleValue();
		} else if ("exp".equals(name)) {
			return Math.exp(Double.valueOf(String.valueOf(arguementValueList
					.get(0))));
		} else if ("expm1".equals(name)) {
			return Math.expm1(Double.valueOf(String
					.valueOf(arguementValueList.get(0))));
		} else if ("floor".equals(name)) {
			return Math.floor(Double.valueOf(String
					.valueOf(arguementValueList.get(0))));
		} else if ("gcd".equals(name)) {
			double num1 = Double.valueOf(String.valueOf(arguementValueList
					.get(0)));
			double num2 = Double.valueOf(String.valueOf(arguementValueList
					.get(1)));
			// The arguments go back to text and lose ".0" so BigInteger can read them. They must
			// be whole and print without an exponent, which means a magnitude below 1e7. gcd(12,
			// 18) gives 6.
			String str1 = String.valueOf(num1);
			if (str1.length() >= 2
					&& str1.charAt(str1.length() - 2) == '.'
					&& str1.charAt(str1.length() - 1) == '0')
				str1 = str1.substring(0, str1.length() - 2);
			String str2 = String.valueOf(num2);
			if (str2.length() >= 2
					&& str2.charAt(str2.length() - 2) == '.'
					&& str2.charAt(str2.length() - 1) == '0')
				str2 = str2.substring(0, str2.length() - 2);
			return new BigInteger(str1).gcd(new BigInteger(str2)).doubleValue();
		} else if ("hypot".equals(name)) {
			return Math.hypot(Double.valueOf(String.valueOf(arguementValueList
					.get(0))), Double.valueOf(String.valueOf(arguementValueList
					.get(1))));
		} else if ("IEEEremainder".equals(name)) {
			return Math.IEEEremainder(Double.valueOf(String
					.valueOf(arguementValueList.get(0))), Double.valueOf(String
					.valueOf(arguementValueList.get(1))));
		} else if ("lcm".equals(name)) {
			double num1 = Double.valueOf(String.valueOf(arguementValueList
					.get(0)));
			double num2 = Double.valueOf(String.valueOf(arguementValueList
					.get(1)));
			String str1 = String.valueOf(num1);
			if (str1.length() >= 2
					&& str1.charAt(str1.length() - 2) == '.'
					&& str1.charAt(str1.length() - 1) == '0')
				str1 = str1.substring(0, str1.length() - 2);
			String str2 = String.valueOf(num2);
			if (str2.length() >= 2
					&& str2.charAt(str2.length() - 2) == '.'
					&& str2.charAt(str2.length() - 1) == '0')
				str2 = str2.substring(0, str2.length() - 2);

			// lcm is a·b / gcd(a, b), so lcm(4, 6) = 24 / 2 = 12. With both arguments 0 the gcd is
			// 0 and the division throws ArithmeticException.
			BigInteger bi1 = new BigInteger(str1);
			BigInteger bi2 = new BigInteger(str2);
			BigInteger gcd = bi1.gcd(bi2);
			return bi1.multiply(bi2).divide(gcd).doubleValue();
		} else if ("ln".equals(name)) {
			return Math.log(Double
					.valueOf(String.valueOf(arguementValueList.get(0))));
		} else if ("lg".equals(name)) {
			return Math.log10(Double.valueOf(String
					.valueOf(arguementValueList.get(0))));
		} else if ("log".equals(name)) {
			// The first argument is the base: log(2, 8) = log10(8) / log10(2) = 3.
			double base = (Double.valueOf(String
					.valueOf(arguementValueList.get(0))));
			return Math.log10(Double.valueOf(String
					.valueOf(arguementValueList.get(1))))
					/ Math.log10(base);
		} else if ("log2".equals(name)) {
			return Math.log10(Double.valueOf(String
					.valueOf(arguementValueList.get(0))))
					/ Math.log10(2);
		} else if ("".equals(name)) {
			// The catalogue entry with no name maps here and computes ln(1 + x).
			return Math.log1p(Double.valueOf(String
					.valueOf(arguementValueList.get(0))));
		} else if ("max".equals(name)) {
			return Math.max(Double.valueOf(String.valueOf(arguementValueList
					.get(0))), Double.valueOf(String
					.valueOf(arguementValueList.get(1))));
		} else if ("min".equals(name)) {
			return Math.min(Double.valueOf(String.valueOf(arguementValueList
					.get(0))), Double.valueOf(String
					.valueOf(arguementValueList.get(1))));
		} else if ("pow".equals(name)) {
			return Math.pow(Double.valueOf(String.valueOf(arguementValueList
					.get(0))), Double.valueOf(String
					.valueOf(arguementValueList.get(1))));
		} else if ("P".equals(name)) {
			// P(n, k) is the falling product n·(n-1)·…·(n-k+1), so P(5, 2) = 5·4 = 20. k = 0 runs
			// no factor and gives 1.
			String str1 = String.valueOf(arguementValueList.get(0));
			if (str1.length() >= 2
					&& str1.charAt(str1.length() - 2) == '.'
					&& str1.charAt(str1.length() - 1) == '0')
				str1 = str1.substring(0, str1.length() - 2);
			String str2 = String.valueOf(arguementValueList.get(1));
			if (str2.length() >= 2
					&& str2.charAt(str2.length() - 2) == '.'
					&& str2.charAt(str2.length() - 1) == '0')
				str2 = str2.substring(0, str2.length() - 2);

			int num1 = Integer.parseInt(str1);
			int num2 = Integer.parseInt(str2);

			BigDecimal bd = new BigDecimal(1);
			for (int i = num1; i >= (num1 - num2 + 1); i--) {
				bd = bd.multiply(new BigDecimal(i));
			}

			return bd.doubleValue();
		} else if ("quo".equals(name)) {
			String str1 = String.valueOf(arguementValueList.get(0));
			if (str1.length() >= 2
					&& str1.charAt(str1.length() - 2) == '.'
					&& str1.charAt(str1.length() - 1) == '0')
				str1 = str1.substring(0, str1.length() - 2);
			String str2 = String.valueOf(arguementValueList.get(1));
			if (str2.length() >= 2
					&& str2.charAt(str2.length() - 2) == '.'
					&& str2.charAt(str2.length() - 1) == '0')
				str2 = str2.substring(0, str2.length() - 2);

			int num1 = Integer.parseInt(str1);
			int num2 = Integer.parseInt(str2);
			// int division truncates toward zero: quo(7, 2) = 3 and quo(-7, 2) = -3. A zero
			// divisor throws ArithmeticException.
			return num1 / num2;
		} else if ("random".equals(name)) {
			return Math.random();
		} else if ("rem".equals(name)) {
			String str1 = String.valueOf(arguementValueList.get(0));
			if (str1.length() >= 2
					&& str1.charAt(str1.length() - 2) == '.'
					&& str1.charAt(str1.length() - 1) == '0')
				str1 = str1.substring(0, str1.length() - 2);
			String str2 = String.valueOf(arguementValueList.get(1));
			if (str2.length() >= 2
					&& str2.charAt(str2.length() - 2) == '.'
					&& str2.charAt(str2.length() - 1) == '0')
				str2 = str2.substring(0, str2.length() - 2);

			int num1 = Integer.parseInt(str1);
			int num2 = Integer.parseInt(str2);
			// The dividend is widened to double, so the sign follows the dividend, as in rem(-7,
			// 3) = -1. A zero divisor gives NaN instead of throwing.
			return (double) num1 % num2;
		} else if ("round".equals(name)) {
			// Math.round rounds halves toward positive infinity, so round(2.5) = 3 and round(-2.5)
			// = -2.
			return Math.round(Double.valueOf(String
					.valueOf(arguementValueList.get(0))));
		} else if ("signum".equals(name)) {
			return Math.signum(Double.valueOf(String
					.valueOf(arguementValueList.get(0))));
		} else if ("sec".equals(name)) {
			return 1 / Math.cos(Math.toRadians(Double.valueOf(String
					.valueOf(arguementValueList.get(0)))));
		} else if ("secr".equals(name)) {
			return 1 / Math.cos(Double.valueOf(String.valueOf(arguementValueList
					.get(0))));
		} else if ("sin".equals(name)) {
			return Math.sin(Math.toRadians(Double.valueOf(String
					.valueOf(arguementValueList.get(0)))));
		} else if ("sinr".equals(name)) {
			return Math.sin(Double.valueOf(String.valueOf(arguementValueList
					.get(0))));
		} else if ("sinh".equals(name)) {
			return Math.sinh(Double.valueOf(String.valueOf(arguementValueList
					.get(0))));
		} else if ("sqrt".equals(name)) {
			return Math.sqrt(Double.valueOf(String.valueOf(arguementValueList
					.get(0))));
		} else if ("tan".equals(name)) {
			return Math.tan(Math.toRadians(Double.valueOf(String
					.valueOf(arguementValueList.get(0)))));
		} else if ("tanr".equals(name)) {
			return Math.tan(Double.valueOf(String.valueOf(arguementValueList
					.get(0))));
		} else if ("tanh".equals(name)) {
			return Math.tanh(Double.valueOf(String.valueOf(arguementValueList
					.get(0))));
		} else if ("toDegrees".equals(name)) {
			return Math.toDegrees(Double.valueOf(String
					.valueOf(arguementValueList.get(0))));
		} else if ("toRadians".equals(name)) {
			return Math.toRadians(Double.valueOf(String
					.valueOf(arguementValueList.get(0))));
		} else {
			// The first stored function whose name before '(' matches is used. Each body token
			// equal to a parameter name is replaced by the argument at the same position. With
			// body "x*y+1", f(2,3) becomes ["2.0", "*", "3.0", "+", "1"] and evaluates to 7.0
			// through calcEquation with isFunction true. The body is re-tokenised for every stored
			// function visited.
			for (DefinedFunction df : DbOperate.getFunctions()) {
				String functionName = df.getFunctionName();
				List list = divEquation(df.getExpression());
				String[] strList = functionName.split("\\(");
				if (strList[0].equals(name)) {
					// 找到自定义函数
					double result = 0;
					String equationString = "";

					// strList[1] is everything after the first '(' of the stored name, for example
					// "x,y)". Dropping ')' and splitting at commas gives the parameter names in
					// order.
					String preStr = strList[1];
					// 用传入的参数值替换表达式中的形参
					preStr = preStr.replace(")", "");
					String[] preStrArray = preStr.split(",");
					for (int t = 0; t < list.size(); t++) {
						for (int ii = 0; ii < preStrArray.length; ii++) {
							String s = (String) list.get(t);
							String preStr2 = preStrArray[ii];
							if (s.equals(preStr2)) {
								list.set(t, String.valueOf(arguementValueList
										.get(ii)));
							}
						}
					}
					for (Object s : list) {
						equationString += (String) s;
					}
					result = Double.valueOf(Common.calcEquation(context,
							list, true));
					return result;
				}
			}
		}

		return 0;
	}

	/**
	 * Encodes in four steps: MyBase.encode2, the character shuffle of toDisorderedString, a 5-bit
	 * left rotation of each default-charset byte, then upper-case hex so the rotated bytes stay
	 * printable. newDecode2 undoes these steps in reverse order, so changing the rotation count or
	 * the shuffle here needs the same change there.
	 */
	public static String newEncode2(String sign) {
		String firstRemSign = MyBase.encode2(sign);
		String secondRemSign = toDisorderedString(firstRemSign);
		byte[] thirdRembyte = secondRemSign.getBytes();
		int byteRotateLeftCount = 5;
		byte[] fourthRembyte = byteArrayRotateLeft(thirdRembyte,
				byteRotateLeftCount);
		String thirdRemSign = byte2hex(fourthRembyte);
		return thirdRemSign;
	}
	
	/**
	 * 计算函数--有特殊功能的函数请在此处添加代码
	 * @param context
	 * @param name  函数名称
	 * @param arguementValueList  输入的参数，无不限个数
	 * @return 双精度浮点数值的函数计算结果
	 */
	public static double functionCalc(Context context, String name,
			List arguementValueList) {
		// A variant of functionCalc1 over a raw list. Most branches pass the argument through
		// String.valueOf, so text and numbers both work. gcd, lcm, ln, lg, log, log2, the unnamed
		// entry, quo and rem cast the argument to String and throw ClassCastException for numbers.
		// There is no P or C branch, so those names fall through to the stored-function lookup.
		if ("abs".equals(name)) {
			return Math.abs(Double.valueOf(String.valueOf(arguementValueList
					.get(0))));
		} else if ("acos".equals(name)) {
			return Math.toDegrees(Math.acos(Double.valueOf(String
					.valueOf(arguementValueList.get(0)))));
		} else if ("acosr".equals(name)) {
			return Math.acos(Double.valueOf(String.valueOf(arguementValueList
					.get(0))));
		} else if ("asin".equals(name)) {
			return Math.toDegrees(Math.asin(Double.valueOf(String
					.valueOf(arguementValueList.get(0)))));
		} else if ("asinr".equals(name)) {
			return Math.asin(Double.valueOf(String.valueOf(arguementValueList
					.get(0))));
		} else if ("atan".equals(name)) {
			return Math.toDegrees(Math.atan(Double.valueOf(String
					.valueOf(arguementValueList.get(0)))));
		} else if ("atanr".equals(name)) {
			return Math.atan(Double.valueOf(String.valueOf(arguementValueList
					.get(0))));
		} else if ("atan2".equals(name)) {
			return Math.atan2(Double.valueOf(String.valueOf(arguementValueList
					.get(0))), Double.valueOf(String
					.valueOf(arguementValueList.get(1))));
		} else if ("cbrt".equals(name)) {
			return Math.cbrt(Double.valueOf(String.valueOf(arguementValueList
					.get(0))));
		} else if ("ceil".equals(name)) {
			return Math.ceil(Double.valueOf(String.valueOf(arguementValueList
					.get(0))));
		} else if ("cos".equals(name)) {
			return Math.cos(Math.toRadians(Double.valueOf(String
					.valueOf(arguementValueList.get(0)))));
		} else if ("cosr".equals(name)) {
			return Math.cos(Double.valueOf(String.valueOf(arguementValueList
					.get(0))));
		} else if ("cosh".equals(name)) {
			return Math.cosh(Double.valueOf(String.valueOf(arguementValueList
					.get(0))));
		} else if ("cot".equals(name)) {
			return 1 / Math.tan(Math.toRadians(Double.valueOf(String
					.valueOf(arguementValueList.get(0)))));
		} else if ("cotr".equals(name)) {
			return 1 / Math.tan(Double.valueOf(String.valueOf(arguementValueList
					.get(0))));
		} else if ("csc".equals(name)) {
			return 1 / Math.sin(Math.toRadians(Double.valueOf(String
					.valueOf(arguementValueList.get(0)))));
		} else if ("cscr".equals(name)) {
			return 1 / Math.sin(Double.valueOf(String
					.valueOf(arguementValueList.get(0))));
		} else if ("exp".equals(name)) {
			return Math.exp(Double.valueOf(String.valueOf(arguementValueList
					.get(0))));
		} else if ("expm1".equals(name)) {
			return Math.expm1(Double.valueOf(String
					.valueOf(arguementValueList.get(0))));
		} else if ("floor".equals(name)) {
			return Math.floor(Double.valueOf(String
					.valueOf(arguementValueList.get(0))));
		} else if ("gcd".equals(name)) {
			// The list element must already be text; trimming ".0" then lets BigInteger parse it.
			String str1 = (String) arguementValueList.get(0);
			if (str1.length() >= 2
					&& str1.charAt(str1.length() - 2) == '.'
					&& str1.charAt(str1.length() - 1) == '0')
				str1 = str1.substring(0, str1.length() - 2);
			String str2 = (String) arguementValueList.get(1);
			if (str2.length() >= 2
					&& str2.charAt(str2.length() - 2) == '.'
					&& str2.charAt(str2.length() - 1) == '0')
				str2 = str2.substring(0, str2.length() - 2);
			return new BigInteger(str1).gcd(new BigInteger(str2)).doubleValue();
		} else if ("hypot".equals(name)) {
			return Math.hypot(Double.valueOf(String.valueOf(arguementValueList
					.get(0))), Double.valueOf(String
					.valueOf(arguementValueList.get(1))));
		} else if ("IEEEremainder".equals(name)) {
			return Math.IEEEremainder(Double.valueOf(String
					.valueOf(arguementValueList.get(0))), Double.valueOf(String
					.valueOf(arguementValueList.get(1))));
		} else if ("lcm".equals(name)) {
			String str1 = (String) arguementValueList.get(0);
			if (str1.length() >= 2
					&& str1.charAt(str1.length() - 2) == '.'
					&& str1.charAt(str1.length() - 1) == '0')
				str1 = str1.substring(0, str1.length() - 2);
			String str2 = (String) arguementValueList.get(1);
			if (str2.length() >= 2
					&& str2.charAt(str2.length() - 2) == '.'
					&& str2.charAt(str2.length() - 1) == '0')
				str2 = str2.substring(0, str2.length() - 2);

			BigInteger bi1 = new BigInteger(str1);
			BigInteger bi2 = new BigInteger(str2);
			BigInteger gcd = bi1.gcd(bi2);
			return bi1.multiply(bi2).divide(gcd).doubleValue();
		} else if ("ln".equals(name)) {
			return Math
					.log(Double.valueOf((String) arguementValueList.get(0)));
		} else if ("lg".equals(name)) {
			return Math.log10(Double.valueOf((String) arguementValueList.get(0)));
		} else if ("log".equals(name)) {
			double base = Double.valueOf((String) arguementValueList.get(0));
			return Math.log10(Double.valueOf((String) arguementValueList.get(1)))
					/ Math.log10(base);
		} else if ("log2".equals(name)) {
			return Math.log10(Double.valueOf((String) arguementValueList.get(0)))
					/ Math.log10(2);
		} else if ("".equals(name)) {
			return Math.log1p(Double.valueOf((String) arguementValueList.get(0)));
		} else if ("max".equals(name)) {
			return Math.max(Double.valueOf(String.valueOf(arguementValueList
					.get(0))), Double.valueOf(String
					.valueOf(arguementValueList.get(1))));
		} else if ("min".equals(name)) {
			return Math.min(Double.valueOf(String.valueOf(arguementValueList
					.get(0))), Double.valueOf(String
					.valueOf(arguementValueList.get(1))));
		} else if ("pow".equals(name)) {
			return Math.pow(Double.valueOf(String.valueOf(arguementValueList
					.get(0))), Double.valueOf(String
					.valueOf(arguementValueList.get(1))));
		} else if ("quo".equals(name)) {
			String str1 = (String) arguementValueList.get(0);
			if (str1.length() >= 2
					&& str1.charAt(str1.length() - 2) == '.'
					&& str1.charAt(str1.length() - 1) == '0')
				str1 = str1.substring(0, str1.length() - 2);
			String str2 = (String) arguementValueList.get(1);
			if (str2.length() >= 2
					&& str2.charAt(str2.length() - 2) == '.'
					&& str2.charAt(str2.length() - 1) == '0')
				str2 = str2.substring(0, str2.length() - 2);
			// Integer division truncates toward zero before the result is widened to double.
			return Integer.parseInt(str1) / Integer.parseInt(str2);
		} else if ("random".equals(name)) {
			return Math.random();
		} else if ("rem".equals(name)) {
			String str1 = (String) arguementValueList.get(0);
			if (str1.length() >= 2
					&& str1.charAt(str1.length() - 2) == '.'
					&& str1.charAt(str1.length() - 1) == '0')
				str1 = str1.substring(0, str1.length() - 2);
			String str2 = (String) arguementValueList.get(1);
			if (str2.length() >= 2
					&& str2.charAt(str2.length() - 2) == '.'
					&& str2.charAt(str2.length() - 1) == '0')
				str2 = str2.substring(0, str2.length() - 2);
			return (double) Integer.parseInt(str1) % Integer.parseInt(str2);
		} else if ("round".equals(name)) {
			return Math.round(Double.valueOf(String
					.valueOf(arguementValueList.get(0))));
		} else if ("signum".equals(name)) {
			return Math.signum(Double.valueOf(String
					.valueOf(arguementValueList.get(0))));
		} else if ("sec".equals(name)) {
			return 1 / Math.cos(Math.toRadians(Double.valueOf(String
					.valueOf(arguementValueList.get(0)))));
		} else if ("secr".equals(name)) {
			return 1 / Math.cos(Double.valueOf(String.valueOf(arguementValueList
					.get(0))));
		} else if ("sin".equals(name)) {
			return Math.sin(Math.toRadians(Double.valueOf(String
					.valueOf(arguementValueList.get(0)))));
		} else if ("sinr".equals(name)) {
			return Math.sin(Double.valueOf(String.valueOf(arguementValueList
					.get(0))));
		} else if ("sinh".equals(name)) {
			return Math.sinh(Double.valueOf(String.valueOf(arguementValueList
					.get(0))));
		} else if ("sqrt".equals(name)) {
			return Math.sqrt(Double.valueOf(String.valueOf(arguementValueList
					.get(0))));
		} else if ("tan".equals(name)) {
			return Math.tan(Math.toRadians(Double.valueOf(String
					.valueOf(arguementValueList.get(0)))));
		} else if ("tanr".equals(name)) {
			return Math.tan(Double.valueOf(String.valueOf(arguementValueList
					.get(0))));
		} else if ("tanh".equals(name)) {
			return Math.tanh(Double.valueOf(String.valueOf(arguementValueList
					.get(0))));
		} else if ("toDegrees".equals(name)) {
			return Math.toDegrees(Double.valueOf(String
					.valueOf(arguementValueList.get(0))));
		} else if ("toRadians".equals(name)) {
			return Math.toRadians(Double.valueOf(String
					.valueOf(arguementValueList.get(0))));
		} else {
			// The same stored-function lookup as in functionCalc1. Arguments are substituted
			// through String.valueOf, so text arguments are inserted unchanged.
			for (DefinedFunction df : DbOperate.getFunctions()) {
				String functionName = df.getFunctionName();
				List list = divEquation(df.getExpression());
				String[] strList = functionName.split("\\(");
				if (strList[0].equals(name)) {
					// 找到自定义函数
					double result = 0;
					String equationString = "";

					String preStr = strList[1];
					// 用传入的参数值替换表达式中的形参
					preStr = preStr.replace(")", "");
					String[] preStrArray = preStr.split(",");
					for (int t = 0; t < list.size(); t++) {
						for (int ii = 0; ii < preStrArray.length; ii++) {
							String s = (String) list.get(t);
							String preStr2 = preStrArray[ii];
							if (s.equals(preStr2)) {
								list.set(t, String.valueOf(arguementValueList
										.get(ii)));
							}
						}
					}
					for (Object s : list) {
						equationString += (String) s;
					}
					result = Double.valueOf(Common.calcEquation(context,
							list, true));
					return result;
				}
			}
		}

		return 0;
	}

	/**
	 * 如果在函数列表里面找到xxx，则返回true
	 * 
	 * @param name
	 *            方程式中的操作函数的名称
	 * @return 是否包含该操作函数，boolean类型
	 */
	public static boolean isStrInFuntionArray(Context context, String name) {
		// Trimmed names are compared with Constant.functionArray first, then with each stored
		// function name cut at its first '('. calcEquation uses the answer to decide whether a
		// bracket holds arguments or is plain grouping.
		for (int i = 0; i < Constant.functionArray.length; i++) {
			if (Constant.functionArray[i].trim().equals(name.trim())) {
				return true;
			}
		}
		// 判断输入的函数是否为自定义函数
		for (DefinedFunction df : DbOperate.getFunctions()) {
			String s = df.getFunctionName();
			String[] strList = s.split("\\(");
			if (strList[0].equals(name)) {
				return true;
			}
		}

		return false;
	}

	/**
	 * 此字符串是否含有除字母外的元素
	 * 
	 * @param str
	 *            输入字符串
	 * @return boolean类型，字符串只包含字母返回true，否则为false
	 */
	public static boolean isComposedByCharacter(String str) {
		// True only for one or more ASCII letters: "" and "é" give false, and "abc" gives true.
		return str.matches("[a-zA-Z]+");
	}

	/**
	 * 监测函数或常量名是否合法
	 * 
	 * @param name
	 *            函数名或常量名
	 * @return boolean类型，名称合法返回true，否则为false
	 */
	public static boolean isNameCheckOk(String name) {
		// A name passes when it is non-empty, does not start with a digit and contains none of the
		// listed characters. The list includes every separator firstDivEquation splits on, so an
		// accepted name stays one segment when tokenised. "k2" passes; "2k", "a b" and "f(x)"
		// fail.
		boolean isOk = false;
		try {
			char[] specialChars = {
					// ASCII中的符号
					'+', '-', '×', '*', '÷', '/', '√', '^', '(', ')', '!', '%',
					'‰', ',', '=', ':', '|', '.',
					'{', '}', '[', ']', ';', '<', '>', '?', '~', '&', '±',
					' ', '\u00b0', '\u2032', '\u2033',
					// 回车换行和制表符
					'\n', '\b', '\t', '\f', '\r',
					// 单双引号和反斜杠
					'"', '\'', '\\',
					// 全角标点
					'\uff01', '\uff08', '\uff09', '\u300a', '\u300b', '\uff1f',
					'\u201c', '\u201d', '\uff1a', '\u3010', '\u3011' };
			isOk = true;
			// Only the start is tested for digits: "^(\\d+)" needs at least one digit as the first
			// character.
			if (name == null || name.equals("")
					|| name.matches("^(\\d+)(.*)")) {
				isOk = false;
			} else {
				// The loop keeps going after a hit, but a single hit is enough to make the result
				// false.
				for (int i = 0; i < specialChars.length; i++) {
					boolean isInNameFlag = name.indexOf(specialChars[i]) != -1;
					if (isInNameFlag) {
						isOk = false;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return isOk;
	}

	/**
	 * Prefers the telephony device ID when it has 14 or 15 characters and is not all zeros,
	 * returned upper-case. Otherwise it takes the Wi-Fi MAC address with '-', ':' and the
	 * full-width colon removed, also upper-case. Any exception, such as a SecurityException from
	 * getDeviceId without phone-state permission, is printed and skips the MAC step, so the empty
	 * initial value is returned.
	 */
	public static String getUuid(Context context) {
		String serial = "";
		try {
			TelephonyManager tm = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			String imeiStr;
			imeiStr = tm.getDeviceId();
			if (imeiStr != null && !"".equals(imeiStr)) {
				if ((imeiStr.length() == 15 || imeiStr.length() == 14)) {
					if (!"000000000000000".equals(imeiStr)
							&& !"00000000000000".equals(imeiStr)) {
						return imeiStr.toUpperCase();
					}
				}
			}

			WifiManager wm = (WifiManager) context
					.getSystemService(Context.WIFI_SERVICE);
			serial = wm.getConnectionInfo().getMacAddress();
			if (serial != null && !"".equals(serial)) {
				serial = serial.replaceAll("-", "");
				serial = serial.replaceAll(":", "");
				serial = serial.replaceAll("\uff1a", "");
				return serial.toUpperCase();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return serial;
	}

	/**
	 * Gathers distinct, non-empty identifiers in order of discovery. It starts with the getUuid
	 * result, then calls getImei for slots 0 to 2 through reflection, then getOperatorBySlot with
	 * "getDeviceIdGemini" and "getDeviceId". Failures at any stage are swallowed, and whatever has
	 * been gathered is returned.
	 */
	public static ArrayList<String> getImeiList(Context context) {
		ArrayList<String> imeiList = new ArrayList<String>();
		try {
			String founduuid = getUuid(context);
			if (founduuid != null && !founduuid.equals("")) {
				imeiList.add(founduuid);
			}
		} catch (Exception e) {
		}
		try {
			TelephonyManager tm = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);

			Class clazz = tm.getClass();

			Method getDeviceIdGemini;
			String imeiStr1 = null;
			String imeiStr2 = null;
			String imeiStr3 = null;
			try {
				// getDeclaredMethod finds only a method declared on the manager's runtime class
				// itself, not an inherited one. The three calls share one try, so if slot 0 or 1
				// throws, the later slots stay null.
				getDeviceIdGemini = clazz.getDeclaredMethod("getImei",
						new Class[] { int.class });
				imeiStr1 = (String) getDeviceIdGemini.invoke(tm,
						new Object[] { 0 });
				imeiStr2 = (String) getDeviceIdGemini.invoke(tm,
						new Object[] { 1 });
				imeiStr3 = (String) getDeviceIdGemini.invoke(tm,
						new Object[] { 2 });
			} catch (Exception e) {
			}

			// Each candidate is added only when no equal string is already present, so an
			// identifier found by several routes appears once.
			if (imeiStr1 != null && !imeiStr1.equals("")) {
				boolean isSame = false;
				for (String s : imeiList) {
					if (s.equals(imeiStr1)) {
						isSame = true;
					}
				}
				if (!isSame) {
					imeiList.add(imeiStr1);
				}
			}
			if (imeiStr2 != null && !imeiStr2.equals("")) {
				boolean isSame = false;
				for (String s : imeiList) {
					if (s.equals(imeiStr2)) {
						isSame = true;
					}
				}
				if (!isSame) {
					imeiList.add(imeiStr2);
				}
			}

			if (imeiStr3 != null && !imeiStr3.equals("")) {
				boolean isSame = false;
				for (String s : imeiList) {
					if (s.equals(imeiStr3)) {
						isSame = true;
					}
				}
				if (!isSame) {
					imeiList.add(imeiStr3);
				}
			}
		} catch (Exception ignored) {
		}

		String imeiStr0 = null;
		String imeiStr1 = null;
		String imeiStr2 = null;
		try {
			imeiStr0 = getOperatorBySlot(context, "getDeviceIdGemini", 0);
			imeiStr1 = getOperatorBySlot(context, "getDeviceIdGemini", 1);
			imeiStr2 = getOperatorBySlot(context, "getDeviceIdGemini", 2);
		} catch (Exception e) {
			imeiStr0 = null;
			imeiStr1 = null;
			e.printStackTrace();
			try {
				imeiStr0 = getOperatorBySlot(context, "getDeviceId", 0);
				imeiStr1 = getOperatorBySlot(context, "getDeviceId", 1);
				imeiStr2 = getOperatorBySlot(context, "getDeviceId", 2);
			} catch (Exception e2) {
				e2.printStackTrace();
			}

		}
		try {

			if (imeiStr0 != null && !imeiStr0.equals("")) {
				boolean isSame = false;
				for (String s : imeiList) {
					if (s.equals(imeiStr0)) {
						isSame = true;
					}
				}
				if (!isSame) {
					imeiList.add(imeiStr0);
				}
			}

			if (imeiStr1 != null && !imeiStr1.equals("")) {
				boolean isSame = false;
				for (String s : imeiList) {
					if (s.equals(imeiStr1)) {
						isSame = true;
					}
				}
				if (!isSame) {
					imeiList.add(imeiStr1);
				}
			}

			if (imeiStr2 != null && !imeiStr2.equals("")) {
				boolean isSame = false;
				for (String s : imeiList) {
					if (s.equals(imeiStr2)) {
						isSame = true;
					}
				}
				if (!isSame) {
					imeiList.add(imeiStr2);
				}
			}
		} catch (Exception e3) {
		}

		return imeiList;
	}

	/**
	 * Calls the named method that takes one int, passing the slot number, and returns the result's
	 * toString. It returns null when the method is missing, the call fails, or the call returns
	 * null; failures are printed, not thrown.
	 */
	private static String getOperatorBySlot(Context context,
			String predictedMethodName, int slotID) {
		String inumeric = null;
		TelephonyManager telephony = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		Class<?> telephonyClass;
		try {
			telephonyClass = Class.forName(telephony.getClass().getName());
			Method getSimID;
			getSimID = telephonyClass.getMethod(predictedMethodName, int.class);
			Object ob_phone = getSimID.invoke(telephony, slotID);
			if (ob_phone != null) {
				inumeric = ob_phone.toString();
			}
		} catch (Exception e) {

			e.printStackTrace();

		}
		return inumeric;
	}

	/**
	 * 获取不重复数字序列
	 * 
	 * @param range
	 *            随机限定范围
	 */
	public static int[] getSequence(int range) {
		// Starts from 0..range-1 and swaps each position with a random one, so the result always
		// holds every value exactly once; range 4 might give [2, 0, 3, 1]. Range 0 gives an empty
		// array, and a negative range throws NegativeArraySizeException.
		int[] temp = new int[range];
		for (int i = 0; i < range; i++) {
			temp[i] = i;
		}
		Random random = new Random();
		for (int i = 0; i < temp.length; i++) {
			int p = random.nextInt(range);
			int t = temp[i];
			temp[i] = temp[p];
			temp[p] = t;
		}
		return temp;
	}

	/**
	 * Two lower-case hex digits per byte. Masking with 0xFF turns a negative byte such as -1 into
	 * 255, printed "ff", and single digits get a leading '0'.
	 */
	public static String bytes2HexString(byte[] b) {
		String ret = "";
		for (int i = 0; i < b.length; i++) {
			String hex = Integer.toHexString(b[i] & 0xFF);
			if (hex.length() == 1) {
				hex = '0' + hex;
			}
			ret += hex;
		}
		return ret;
	}

	/**
	 * The same double decodeFast as decode2, but only UnsupportedEncodingException is caught here,
	 * giving "". Any other failure reaches the caller.
	 */
	public static String decode2_1(String sign) {
		String trueSign = "";
		try {
			byte[] secondRembyte = MyBase.decodeFast(sign);
			String secondRemSign = new String(secondRembyte, "UTF-8");
			byte[] firstRembyte = MyBase.decodeFast(secondRemSign);
			String firstRemSign = new String(firstRembyte, "UTF-8");
			trueSign = firstRemSign;
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();

		}

		return trueSign;
	}

	/**
	 * MD5 of the string's bytes in the platform default charset, written as 32 upper-case hex
	 * digits; a digest failure returns null. checkAuthExpireByDB compares this form with the first
	 * part of a server reply.
	 */
	public final static String md(String sign) {
		String code = null;
		char hexDigits[] = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9',
				'A', 'B', 'C', 'D', 'E', 'F' };
		try {
			byte[] strTemp = sign.getBytes();
			MessageDigest mdTemp = MessageDigest.getInstance("MD5");
			mdTemp.update(strTemp);
			// 获得密文
			byte[] md = mdTemp.digest();
			// 把密文转换成十六进制的字符串形式
			int j = md.length;
			char str[] = new char[j * 2];
			int k = 0;
			for (int i = 0; i < j; i++) {
				byte byte0 = md[i];
				// The byte widens to a sign-extended int, so the mask is needed. For 0xAB (-85),
				// -85 >>> 4 & 0xf gives 0xA and -85 & 0xf gives 0xB, producing "AB".
				str[k++] = hexDigits[byte0 >>> 4 & 0xf];
				str[k++] = hexDigits[byte0 & 0xf];
			}
			code = new String(str);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return code;
	}

	/**
	 * SHA-1 over the UTF-8 bytes, written as 40 lower-case hex digits by bytes2HexString. Null
	 * input gives null, and a digest failure is printed and also gives null.
	 */
	public static String strToCode(String str) {
		if (str == null) {
			return null;
		}
		MessageDigest messageDigest = null;
		String hex = null;
		try {
			messageDigest = MessageDigest.getInstance("SHA-1");
			messageDigest.reset();
			messageDigest.update(str.getBytes("UTF8"));
			hex = bytes2HexString(messageDigest.digest());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return hex;
	}

	/**
	 * The same two-digit hex as bytes2HexString but upper-case, so {10, -1} gives "0AFF".
	 * newEncode2 relies on it so that rotated bytes of any value survive as printable text.
	 */
	public static String byte2hex(byte[] b) {
		StringBuffer sb = new StringBuffer();
		for (int n = 0; n < b.length; n++) {
			String stmp = (Integer.toHexString(b[n] & 0XFF));
			sb.append((stmp.length() == 1) ? "0" + stmp : stmp);
		}
		return sb.toString().toUpperCase();
	}

	/**
	 * Reverses byte2hex, reading two hex digits per byte in either case: "0aFF" gives {10, -1}. An
	 * odd trailing digit is ignored, and a non-hex pair throws NumberFormatException.
	 */
	public static byte[] hex2byte(String hex) {
		int length = hex.length() / 2;
		byte[] ret = new byte[length];
		for (int i = 0; i < length; i++) {
			int pos = i * 2;
			ret[i] = (byte) Integer.parseInt(hex.substring(pos, pos + 2), 16);
		}
		return ret;
	}

	/**
	 * Reads the CRC-32 recorded in the installed package archive for its classes.dex entry. Any
	 * failure, including a missing entry, is printed and returns 0.
	 */
	public static long getDexCrc(Context context) {
		long crc = 0;

		try {
			crc = new ZipFile(context.getApplicationContext().getPackageCodePath())
					.getEntry("classes.dex").getCrc();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return crc;
	}

	/**
	 * The inverse of newEncode2: hex to bytes, rotate each byte right by 5, rebuild the string,
	 * undo the shuffle with toOrderedString, then MyBase.decode2. Any exception returns null
	 * rather than the initial value.
	 */
	public static String newDecode2(String sign) {
		String trueSign = "";
		try {
			byte[] firstRemByte = hex2byte(sign);
			int rotateRightBytes = 5;
			byte[] secondRemByte = byteArrayRotateRight(firstRemByte,
					rotateRightBytes);
			String secondRemSign = new String(secondRemByte);
			String thirdRemSign = toOrderedString(secondRemSign);
			thirdRemSign = MyBase.decode2(thirdRemSign);
			trueSign = thirdRemSign;
		} catch (Exception e) {
			return null;
		}

		return trueSign;
	}

	/**
	 * Interleaves the first half with the second half, then swaps each adjacent pair. "abcd"
	 * splits into "ab" and "cd", interleaves to "acbd" and swaps to "cadb". For odd lengths the
	 * second half is one longer and its last character stays at the end, so "abcde" gives "cadbe".
	 */
	public static String toDisorderedString(String sign) {

		String str03 = "";
		String str04 = "";
		String easyPart = sign.substring(0, sign.length() / 2);
		String difficultPart = sign.substring(sign.length() / 2,
				sign.length());
		// 前后两半交叉拼接
		for (int i = 0; i < difficultPart.length(); i++) {
			// Characters are taken alternately from each half. The first half, shorter by one for
			// odd lengths, runs out first.
			if (i < easyPart.length()) {
				str03 = str03 + easyPart.charAt(i);
			}
			str03 = str03 + difficultPart.charAt(i);
		}
		// 相邻两个字符互换位置
		for (int i = 0; i < str03.length(); i++) {
			// Pairs are emitted swapped. A last character left without a partner at an even index
			// is copied as it is.
			if (i % 2 == 1) {
				str04 = str04 + str03.charAt(i) + str03.charAt(i - 1);
			} else if (i == str03.length() - 1) {
				str04 = str04 + str03.charAt(i);
			}
		}
		return str04;
	}

	/**
	 * Rotates each byte independently into a new array of the same length; the input array is not
	 * changed.
	 */
	public static byte[] byteArrayRotateRight(byte[] fromByteArray,
			int rotatePos) {
		byte[] toByteArray = new byte[fromByteArray.length];
		for (int i = 0; i < fromByteArray.length; i++) {
			toByteArray[i] = byteRotateRight(fromByteArray[i], rotatePos);
		}
		return toByteArray;
	}

	/**
	 * Undoes toDisorderedString. The pair swap builds str01, but the final split reads the
	 * original argument: its odd positions hold the first half and its even positions the second
	 * half. For "cadb" the odd positions give "ab" and the even ones "cd", restoring "abcd";
	 * "cadbe" gives "ab" + "cde". str01 only supplies the loop length, which equals the input
	 * length.
	 */
	public static String toOrderedString(String unorderedSign) {
		String str01 = "";
		for (int i = 0; i < unorderedSign.length(); i++) {
			if (i % 2 == 1) {
				str01 = str01 + unorderedSign.charAt(i)
						+ unorderedSign.charAt(i - 1);
			} else if (i == unorderedSign.length() - 1) {
				str01 = str01 + unorderedSign.charAt(i);
			}
		}
		String oddStr = "";
		String evenStr = "";
		for (int i = 0; i < str01.length(); i++) {
			if (i % 2 == 1) {
				oddStr += unorderedSign.charAt(i);
			} else {
				evenStr += unorderedSign.charAt(i);
			}
		}

		return oddStr + evenStr;
	}

	/**
	 * Counterpart of byteArrayRotateRight, used by newEncode2; each byte is rotated left into a
	 * new array.
	 */
	public static byte[] byteArrayRotateLeft(byte[] fromByteArray,
			int rotatePos) {
		byte[] toByteArray = new byte[fromByteArray.length];
		for (int i = 0; i < fromByteArray.length; i++) {
			toByteArray[i] = byteRotateLeft(fromByteArray[i], rotatePos);
		}
		return toByteArray;
	}

	/**
	 * Circular left shift within 8 bits, where bits pushed past bit 7 come back at the bottom. For
	 * 0x81 (1000 0001) by 5, ls is 0x1020 and rs is 0x10. The cast keeps the low byte 0x30 (0011
	 * 0000). rotatePos is expected between 0 and 8.
	 */
	public static byte byteRotateLeft(byte fromByte, int rotatePos) {
		// The mask removes the sign extension of negative bytes before shifting, otherwise high
		// one bits would leak into rs.
		int mask = 0x000000FF;
		int temp = fromByte & mask;
		// 循环左移rotatePos位
		int ls = temp << rotatePos;
		int rs = temp >>> (8 - rotatePos);
		return (byte) (ls | rs);
	}

	/**
	 * The inverse of byteRotateLeft for the same count. For 0x30 by 5, ls = 0x30 << 3 = 0x180 and
	 * rs = 1, and the low byte of 0x181 is 0x81 again. Shift binds more loosely than minus, so
	 * temp << 8 - rotatePos shifts by 8 - rotatePos.
	 */
	public static byte byteRotateRight(byte fromByte, int rotatePos) {
		// Mask with AND
		int mask = 0x000000FF;
		int temp = fromByte & mask;

		// 循环右移rotatePos位
		int ls = temp << 8 - rotatePos;
		int rs = temp >>> rotatePos;
		return (byte) (ls | rs);
	}

	/**
	 * Reads a stored time under a decoded key, with a fixed default when the key is absent, and
	 * encodes the signing certificate as isCracked does. When the elapsed-time and random tests
	 * below pass and the encoded signature differs from rightSign, it stages false for another
	 * decoded key in the given preferences. Every exception is swallowed.
	 */
	public static void processCrack(final Context context,
			SharedPreferences sp01) {
		try {
			long firstInstallTime = sp01.getLong(newDecode2(
					""), 1446386731385L);
			long currentTime = System.currentTimeMillis();
			long timeLength = currentTime - firstInstallTime;

			String authDisorderedSign = "";
			try {
				String authSign = "";
				int flags = PackageManager.GET_SIGNATURES;
				PackageInfo packageInfo = context.getPackageManager()
						.getPackageInfo(context.getPackageName(), flags);
				Signature[] signatures = packageInfo.signatures;
				String strr = signatures[0].toCharsString();
				authSign = strr;

				authDisorderedSign = Common.newEncode2(authSign);
			} catch (Exception e) {
				e.printStackTrace();
			}

			String rightSign = "img1";
			try {
				rightSign = "";
			} catch (Exception exception) {
			}

			// 5·24·60·60·1000 = 432,000,000 ms fits in an int, so the constant is computed without
			// overflow before being compared with the long. Math.random() lies in [0, 1), so the
			// following test passes when the draw exceeds 5/6, about once in six calls.
			if (timeLength >= 5 * 24 * 60 * 60 * 1000) {
				// 5日为间隔
				if (Math.random() * 6 > 5d && !authDisorderedSign.equals(rightSign)) {
					sp01
							.edit()
							.putBoolean(
									newDecode2(
											""),
									false);
					sp01.edit().commit();
				}
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Sizes the buffer from the file length, reads once, and decodes with the default charset. On
	 * an exception the buffer is still returned, with zero bytes where nothing was read.
	 */
	public static String readFileToString(File file) {
		int size = Long.valueOf(file.length()).intValue();

		byte[] bytes = new byte[size];
		try {
			FileInputStream fis = new FileInputStream(file);
			fis.read(bytes);
			fis.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return new String(bytes);
	}

	/**
	 * Saves the URL's last path segment into uzipPath, overwriting a file of the same name. It
	 * fetches the data with a GET request in 4 KB chunks, unpacks the archive there with
	 * ZipUtils.unzip, and returns a File for cur.xml in that folder. An unzip IOException is only
	 * printed, so the returned File may point to nothing. Other failures return null.
	 */
	public static File downloadUzipAndReadFile(final String downloadPath,
			String uzipPath) {
		String[] sArray = downloadPath.split("/");
		String fileName = sArray[sArray.length - 1];

		OutputStream os = null;
		InputStream is = null;
		try {
			// 建立输出流
			File file = new File(uzipPath + "//" + fileName);
			if (!file.exists()) {
				file.createNewFile();
			}
			os = new FileOutputStream(file);

			// 建立连接
			URL url = new URL(downloadPath);

			// 打开HttpUrlConnection连接
			HttpURLConnection con = (HttpURLConnection) url.openConnection();

			// 提交的方式设置为GET
			con.setRequestMethod("GET");

			// 允许输入流
			con.setDoInput(true);
			// 不允许输出流
			con.setDoOutput(false);
			// 不允许缓存
			con.setUseCaches(false);
			// 设置请求属性
			con.addRequestProperty("User-Agent",
					"Mozilla/4.0 (compatible; MSIE 6.0; Windows NT 5.0)");
			// 打开已连接的远程对象
			con.connect();
			// 通过缓冲区在输入流和输出流之间来回读取写出，实现下载功能
			is = con.getInputStream();

			// 设置4096大小的缓存
			byte[] bs = new byte[1024 * 4];
			int count = -1;
			while ((count = is.read(bs)) != -1) {
				os.write(bs, 0, count);
			}
			// Streams are flushed and closed before unzipping, so the archive is complete on disk
			// when ZipUtils reads it.
			os.flush();

			// 关闭
			if (is != null)
				is.close();
			if (os != null)
				os.close();

			try {
				ZipUtils.unzip(uzipPath + "//" + fileName, uzipPath);
			} catch (IOException e) {
				e.printStackTrace();
			}

			// The File is built whether or not the archive held cur.xml; callers must check that
			// it exists.
			return new File(uzipPath + "//cur.xml");
		} catch (Exception e) {
			System.out.println("读取失败！");
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Cuts the last segment off the canonical files directory path, giving its parent:
	 * "/a/b/files" becomes "/a/b". Returns null if resolving the path fails.
	 */
	public static String getAppPath(Context context) {
		try {
			String path = context.getFilesDir().getCanonicalPath();
			path = path.substring(0, path.lastIndexOf("/"));
			return path;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * 直接将内部存储的数据文件导出到外部SdCard中
	 */
	public static void exportTextToSdCard() {
		// Runs the three DbOperate exports in a fixed order (texts, then functions, then
		// constants) and logs a label before each.
		String methodName = "";
		methodName = "导出文本";
		System.out.println(methodName);
		DbOperate.exportTextToSdCard();
		methodName = "导出函数";
		System.out.println(methodName);
		DbOperate.exportFunctionToSdCard();
		methodName = "导出常量";
		System.out.println(methodName);
		DbOperate.exportConstantToSdCard();
		
		System.out.println("完成导出");
	}

	/**
	 * True when an active network exists and reports itself available. It does not check that
	 * anything can actually be reached.
	 */
	public static boolean isGoodNet(Context context) {
		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = connectivityManager.getActiveNetworkInfo();
		if (info != null && info.isAvailable()) {
			return true;
		}
		return false;
	}

	/**
	 * Takes the MAC from WifiManager. When that value is null, empty, contains "00:00:00:00", or
	 * is 10 characters or shorter, it falls back to the wlan0 interface address, formatted as
	 * colon-separated lower-case hex pairs. If the fallback fails the same test the result is
	 * null; otherwise it is lower-cased.
	 */
	public static String getMacAddress(Context context) {
		WifiManager wifi = (WifiManager) context
				.getSystemService(Context.WIFI_SERVICE);
		String mac = wifi.getConnectionInfo().getMacAddress();
		String hMac = null;
		try {
			// Without a wlan0 interface getByName returns null, and the resulting exception is
			// swallowed, leaving hMac null.
			byte[] hardwareAddress = NetworkInterface.getByName("wlan0").getHardwareAddress();
			StringBuilder sb = new StringBuilder();
			for (int i = 0; i < hardwareAddress.length; i++) {
				if (i > 0) {
					sb.append(':');
				}
				sb.append(String.format("%02x", hardwareAddress[i] & 0xff));
			}
			hMac = sb.toString();
		} catch (Exception ignored) {
		}

		if (mac == null || mac.equals("") || mac.contains("00:00:00:00")
				|| mac.length() <= 10) {
			if (hMac == null || hMac.equals("") || hMac.contains("00:00:00:00")
					|| hMac.length() <= 10) {
				mac = null;
			} else {
				mac = hMac;
			}
		}

		if (mac != null)
			mac = mac.toLowerCase();

		return mac;
	}

	/**
	 * Each character is drawn uniformly from the 62 letters and digits in base; a length of 0 or
	 * less returns "".
	 */
	public static String getRandomString(int length) { // length表示生成字符串的长度
		String base = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
		Random random = new Random();
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < length; i++) {
			int number = random.nextInt(base.length());
			sb.append(base.charAt(number));
		}
		return sb.toString();
	}

	// 获取本机Ip
	public static String getUserIp(Context context) {
		// Returns the first address, across all interfaces in enumeration order, that is not
		// loopback and whose text contains no "::". That drops compressed IPv6 forms but not an
		// IPv6 address written without "::". Returns "" when nothing matches or enumeration fails.
		String ipaddress = "";
		try {
			Enumeration<NetworkInterface> en = NetworkInterface
					.getNetworkInterfaces();
			// 遍历所用的网络接口
			while (en.hasMoreElements()) {
				// 得到每一个网络接口绑定的所有ip
				NetworkInterface nif = en.nextElement();
				Enumeration<InetAddress> inet = nif.getInetAddresses();
				// 遍历每一个接口绑定的所有ip
				while (inet.hasMoreElements()) {
					InetAddress ip = inet.nextElement();
					if (!ip.isLoopbackAddress()
							&& !ip.getHostAddress().toString().contains("::")) {
						ipaddress = ip.getHostAddress().toString();
						return ipaddress;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ipaddress;

	}

	// 向指定 URL 发送POST方法的请求
	public static String sendHttpPost(String url, String param) {
		// Setting doOutput makes the HTTP connection send a POST. The body is param written as it
		// is in the default charset, and no content type is set here. Connect and read each time
		// out after 5 seconds. Response lines are joined without separators. On any error the text
		// read so far, possibly "", is returned, and both streams are closed in finally.
		PrintWriter out = null;
		BufferedReader in = null;
		String result = "";
		try {
			URL realUrl = new URL(url);
			// 打开和URL之间的连接
			URLConnection conn = realUrl.openConnection();
			// 设置连接超时时间
			conn.setConnectTimeout(5000);
			// 设置读取数据超时时间
			conn.setReadTimeout(5000);
			// 发送POST请求必须设置如下两行
			conn.setDoOutput(true);
			conn.setDoInput(true);

			// 获取URLConnection对象对应的输出流
			out = new PrintWriter(conn.getOutputStream());
			// 发送请求参数
			out.print(param);
			// flush输出流的缓冲
			out.flush();
			// 定义BufferedReader输入流来读取URL的响应
			in = new BufferedReader(
					new InputStreamReader(conn.getInputStream()));
			String line;
			while ((line = in.readLine()) != null) {
				result += line;
			}
		} catch (Exception e) {
			System.out.println("发送 POST 请求出现异常！" + e);
			e.printStackTrace();
		}
		// 使用finally块来关闭输出流、输入流
		finally {
			try {
				if (out != null) {
					out.close();
				}
				if (in != null) {
					in.close();
				}
			} catch (IOException ex) {
				ex.printStackTrace();
			}
		}
		return result;
	}

	/**
	 * Computes a to the power n by repeated BigInteger multiplication; n of 0 or less gives 1.
	 * pow(10, 3) = 1000, which decimalToFraction uses as a decimal scale.
	 */
	static BigInteger pow(int a, int n) {
		BigInteger r = new BigInteger("1");
		if (n == 0)
			return r;

		for (int i = 0; i < n; i++) {
			r = r.multiply(new BigInteger(String.valueOf(a)));
		}
		return r;
	}

	/**
	 * Reads three encrypted values from the DbOperate key store under decoded names. If the first
	 * is present, the end time is decrypted and compared with now. When now is earlier and the
	 * decrypted number is at least 5, two strings and a true flag go to the default preferences.
	 * Every other outcome, including any exception, clears the strings and sets the flag false.
	 * commit writes synchronously.
	 */
	static void checkAuthExpireByDB2(Context context) {
		SharedPreferences.Editor editor = PreferenceManager
				.getDefaultSharedPreferences(context).edit();

		try {
			String cryStart = DbOperate.getKey(MyBase.decode3(""));
			String cryEnd = DbOperate.getKey(MyBase.decode3(""));
			String cryMSign = DbOperate.getKey(MyBase.decode3(""));

			if (!TextUtils.isEmpty(cryStart)) {
				String end = AESUtils.decryptData(cryEnd);
				end = end.trim();

				// The current time is formatted in the same layout that timeCompare parses.
				SimpleDateFormat sdf = new SimpleDateFormat(
						"yyyy-MM-dd HH:mm:ss");
				String curr = sdf.format(new Date());

				if (timeCompare(curr, end)) {
					String mSign = AESUtils.decryptData(cryMSign);
					// A number that fails to parse stays 0, which leads to the false branch.
					float realMSign = 0;
					try {
						realMSign = Float.valueOf(mSign);
					} catch (Exception e01) {
					}

					if (realMSign != 0 && realMSign >= 5) {
						editor.putString(MyBase.decode3(MyBase.decode3("")),
								MyBase.decode3(MyBase.decode3("")));
						editor.putString(MyBase.decode3(MyBase.decode3("")),
								MyBase.decode3(MyBase.decode3("")));
						editor.putBoolean(
								MyBase.decode3(MyBase.decode3("")),
								true);
						editor.commit();
					} else {
						editor.putString(MyBase.decode3(MyBase.decode3("")),
								"");
						editor.putString(MyBase.decode3(MyBase.decode3("")),
								"");
						editor.putBoolean(
								MyBase.decode3(MyBase.decode3("")),
								false);
						editor.commit();
					}
				} else {
					editor.putString(MyBase.decode3(MyBase.decode3("")),
							"");
					editor.putString(MyBase.decode3(MyBase.decode3("")),
							"");
					editor.putBoolean(
							MyBase.decode3(MyBase.decode3("")),
							false);
					editor.commit();
				}
			} else {
				editor.putString(MyBase.decode3(MyBase.decode3("")),
						"");
				editor.putString(MyBase.decode3(MyBase.decode3("")),
						"");
				editor.putBoolean(
						MyBase.decode3(MyBase.decode3("")),
						false);
				editor.commit();
			}
		} catch (Exception e) {
			editor.putString(MyBase.decode3(MyBase.decode3("")),
					"");
			editor.putString(MyBase.decode3(MyBase.decode3("")),
					"");
			editor.putBoolean(
					MyBase.decode3(MyBase.decode3("")),
					false);
			editor.commit();
			e.printStackTrace();
		}
	}
	
	/**
	 * Reads five encrypted values from the key store. Depending on which are present it checks a
	 * stored end date, asks a server asynchronously, or writes default values. Any exception
	 * writes cleared strings and a false flag.
	 */
	static void checkAuthExpireByDB(final Context context) {
		SharedPreferences.Editor editor = PreferenceManager
				.getDefaultSharedPreferences(context).edit();
		try {
			String cryM = DbOperate.getKey(MyBase.decode3(""));
			String cryStart = DbOperate.getKey(MyBase.decode3(""));
			String cryEnd = DbOperate.getKey(MyBase.decode3(""));
			String cryTrade = DbOperate.getKey(MyBase.decode3(""));
			String cryMSign = DbOperate.getKey(MyBase.decode3(""));
			String cryM2 = AESUtils.decryptData(cryM).trim();

			if (!TextUtils.isEmpty(!TextUtils.isEmpty(cryM) || cryM2.contains("**") ? "" : cryM)) {
				String start = AESUtils.decryptData(cryStart);
				start = start.trim();
				String end = AESUtils.decryptData(cryEnd);
				end = end.trim();

				if (timeCompare(start, end)) {
					SimpleDateFormat sdf = new SimpleDateFormat(
							"yyyy-MM-dd HH:mm:ss");
					String curr = sdf.format(new Date());
					if (timeCompare(curr, end)) {
						String mSign = AESUtils.decryptData(cryMSign);
						float realMSign = 0;
						try {
							realMSign = Float.valueOf(mSign);
						} catch (Exception e01) {
						}

						if (realMSign != 0 && realMSign >= 5) {
							editor.putString(MyBase.decode3(MyBase.decode3("")),
									MyBase.decode3(MyBase.decode3("")));
							editor.putString(MyBase.decode3(MyBase.decode3("")),
									MyBase.decode3(MyBase.decode3("")));
							editor.putBoolean(
									MyBase.decode3(MyBase.decode3("")),
									true);
							editor.commit();
						} else {
							editor.putString(MyBase.decode3(MyBase.decode3("")),
									"");
							editor.putString(MyBase.decode3(MyBase.decode3("")),
									"");
							editor.putBoolean(
									MyBase.decode3(MyBase.decode3("")),
									false);
							editor.commit();
						}
					} else {
						editor.putString(MyBase.decode3(MyBase.decode3("")),
								"");
						editor.putString(MyBase.decode3(MyBase.decode3("")),
								"");
						editor.putBoolean(
								MyBase.decode3(MyBase.decode3("")),
								false);
						editor.commit();
					}
				}
			} else if (!TextUtils.isEmpty(cryTrade)) {
				// With a stored trade value, a one-field form is posted asynchronously through
				// OkHttp and the method returns at once. The reply is handled later on an OkHttp
				// worker thread, which is why the callback opens its own editor instead of reusing
				// the one above.
				final String trade51 = AESUtils.decryptData(cryTrade).trim();
				// A new client is created on every call.
				OkHttpClient mOkHttpClient = new OkHttpClient();
				FormBody.Builder builder = new FormBody.Builder();
				builder.add(MyBase.decode3(MyBase.decode3("")),
						MyBase.decode3(cryTrade));

				builder.build();
				Request request = new Request.Builder()
						.url(MyBase.decode2(""))
						.post(builder.build()).build();
				Call call = mOkHttpClient.newCall(request);
				call.enqueue(new Callback() {
					@Override
					public void onResponse(Call call, Response response) throws IOException {
						String mSign;
						String sign;
						String realEmail;
						String cryEmail;
						String email;
						try {
							// The reply is split on '.'. The first part must equal the upper-case
							// MD5 hex of the decrypted trade value, otherwise nothing is stored. A
							// reply with fewer than five parts makes the array access throw, which
							// is caught and ends the callback.
							String jsonResult = response.body().string().trim();
							String trade52 = Common.md(trade51 + "");
							String[] arr = jsonResult.split("\\.");
							if (!trade52.equals(arr[0]))
								return;
							try {
								mSign = arr[1];
								sign = arr[2];
								realEmail = arr[3];
								cryEmail = arr[4];
								email = AESUtils.decryptData(cryEmail);
							} catch (Exception e) {
								e.printStackTrace();
								return;
							}
						} catch (Exception e) {
							e.printStackTrace();
							return;
						}

						// A value that does not parse leaves realMSign at 0.
						float realMSign = 0;
						try {
							realMSign = Float.valueOf(email);
						} catch (Exception e) {
						}

						try {
							// && binds tighter than ||. The callback returns when both the fourth
							// and third parts are empty, or when the number is non-zero and below
							// 5. Otherwise the values go to both the preferences and the key
							// store.
							if (TextUtils.isEmpty(realEmail) && TextUtils
									.isEmpty(sign)
									|| realMSign != 0 && !(realMSign >= 5)) {
								return;
							}

							SharedPreferences.Editor editor4 = PreferenceManager
									.getDefaultSharedPreferences(context).edit();
							editor4.putString(
									MyBase.decode3(MyBase.decode3("")),
									MyBase.decode3(MyBase.decode3("")));
							editor4.putBoolean(
									MyBase.decode3(MyBase.decode3("")),
									true);
							editor4.putString(
									MyBase.decode3(MyBase.decode3("")),
									MyBase.decode3(MyBase.decode3("")));
							editor4.putString(
									MyBase.decode3(""),
									mSign);
							editor4.putString(
									MyBase.decode3(""),
									sign);
							editor4.putString(
									MyBase.decode3(""),
									realEmail);
							editor4.commit();
							DbOperate.addOrUpdateKey(MyBase.decode3(""),
									mSign);
							DbOperate.addOrUpdateKey(MyBase.decode3(""),
									sign);
							DbOperate.addOrUpdateKey(MyBase.decode3(""),
									realEmail);
							DbOperate.addOrUpdateKey(MyBase.decode3(""),
									cryEmail);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					// Network failures are ignored, leaving stored values as they were.
					@Override
					public void onFailure(Call call, IOException e) {

					}
				});
			} else {
				// With no trade value either, the two strings are cleared but the flag is set
				// true.
				editor.putString(MyBase.decode3(MyBase.decode3("")),
						"");
				editor.putString(MyBase.decode3(MyBase.decode3("")),
						"");
				editor.putBoolean(
						MyBase.decode3(MyBase.decode3("")),
						true);
				editor.commit();
			}
		} catch (Exception e) {
			editor.putString(MyBase.decode3(MyBase.decode3("")),
					"");
			editor.putString(MyBase.decode3(MyBase.decode3("")),
					"");
			editor.putBoolean(
					MyBase.decode3(MyBase.decode3("")),
					false);
			editor.commit();
			e.printStackTrace();
		}
	}

	// 小数转分数，循环节写在花括号中，如 0.1{6}
	static BigFraction decimalToFraction(String decimalStr) {
		// Reads "whole.digits{repeat}" and returns whole + digits/10^d + repeat/(99…9·10^d), with
		// one 9 per repeating digit and d the number of plain digits. "0.1{6}" gives 1/10 + 6/90 =
		// 1/6. "1.{3}" has no plain digits, giving 1 + 3/9 = 4/3. Text without a dot is read as an
		// integer. Input with more than one dot, or anything BigInteger rejects, returns null.
		BigFraction repeatPart = new BigFraction(new BigInteger("0"));
		BigFraction decimalPart = new BigFraction(new BigInteger("0"));
		BigFraction result = null;
		try {
			String[] parts = decimalStr.split("\\.");
			if (parts != null && parts.length == 1) {
				result = new BigFraction(new BigInteger(parts[0]));
			} else if (parts != null && parts.length == 2) {
				String decimals = parts[1];
				BigFraction integerPart = new BigFraction(new BigInteger(parts[0]));
				System.out.println(parts[0]);
				if (decimals.contains("{")) {
					String[] repeatParts = decimals.split("\\{");
					decimals = repeatParts[0];
					String repeatStr = repeatParts[1];
					if (repeatStr.contains("}")) {
						repeatStr = repeatStr.replace("}", "");
					}
					String nines = "";
					for (int i = 0; i < repeatStr.length(); i++) {
						nines = nines + "9";
					}
					// Repeating digits over as many nines give the value of the repeating block,
					// since 6/9 = 0.666…. The extra 10^d shifts the block past the d plain digits.
					BigInteger ninesValue = new BigInteger(nines);
					BigInteger scale = pow(10, decimals.length());
					BigInteger repeatValue = new BigInteger(repeatStr);
					BigInteger denominator = ninesValue.multiply(scale);
					repeatPart = new BigFraction(repeatValue, denominator);
				}
				// Plain digits are read as one integer over 10^d, so "25" gives 25/100. With no
				// plain digits this part stays 0.
				BigInteger scale = pow(10, decimals.length());
				if (!decimals.equals("")) {
					BigInteger decimalValue = new BigInteger(decimals);
					decimalPart = new BigFraction(decimalValue, scale);
				}
				result = decimalPart.add(integerPart).add(repeatPart);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	// 分数转小数，循环节写在花括号中
	static String fractionToDecimal(String integerStr, String numeratorStr, String denominatorStr) {
		// Turns whole + numerator/denominator into decimal text by long division, with the
		// repeating block in braces. 3/4 stops when the remainder reaches 0 and gives "0.75". 1/6
		// gives "0.1{6}" and 1/3 gives "0.{3}", which decimalToFraction reads back. A null or
		// empty whole part counts as none; a zero denominator is printed and returns "".
		try {
			BigInteger numerator = new BigInteger(numeratorStr);
			BigInteger denominator = new BigInteger(denominatorStr);
			BigInteger[] quotientAndRemainder = (integerStr != null && !integerStr.equals("")
					? denominator.multiply(new BigInteger(integerStr)).add(numerator)
					: numerator).divideAndRemainder(denominator);
			BigInteger quotient = quotientAndRemainder[0];
			BigInteger remainder = quotientAndRemainder[1];
			ArrayList<BigInteger> digitList = new ArrayList<BigInteger>();
			ArrayList<BigInteger> remainderList = new ArrayList<BigInteger>();
			BigInteger zero = new BigInteger("0");
			BigInteger nextRemainder = zero;
			// 长除法，余数重复出现时说明找到循环节
			for (; remainder.compareTo(zero) != 0; remainder = nextRemainder) {
				// Each step multiplies the remainder by 10; the quotient is the next digit and the
				// new remainder feeds the next step. For 1/6, 10/6 gives digit 1 with remainder 4,
				// and 40/6 gives digit 6 with remainder 4 again.
				BigInteger[] digitAndRemainder = remainder.multiply(new BigInteger("10"))
						.divideAndRemainder(denominator);
				BigInteger digit = digitAndRemainder[0];
				nextRemainder = digitAndRemainder[1];
				// Only steps that produce a non-zero digit record their remainder; steps with a
				// zero digit store null in its place.
				if (digit.compareTo(zero) > 0) {
					digitList.add(digit);
					remainderList.add(remainder);
				} else {
					digitList.add(digit);
					remainderList.add(null);
				}
				// The condition reduces to "nextRemainder was recorded before and this digit is
				// non-zero". The loop then stops, and nextRemainder marks where the cycle began.
				if (remainderList.contains(nextRemainder)
						&& (!remainderList.contains(nextRemainder) || digit.compareTo(new BigInteger("0")) != 0)) {
					break;
				}
			}
			String decimals = "";
			boolean hasRepeat = false;
			for (int i = 0; i < remainderList.size(); i++) {
				BigInteger r = remainderList.get(i);
				BigInteger d = digitList.get(i);
				System.out.println(i + " :" + r);
				// The digit whose recorded remainder equals nextRemainder opens the brace, and the
				// brace closes after the last digit. For 1/6 the remainder 4 belongs to the digit
				// 6.
				if (r != null && r.compareTo(nextRemainder) == 0) {
					decimals = decimals + "{" + d;
					hasRepeat = true;
				} else {
					decimals = decimals + d;
				}
			}
			if (hasRepeat) {
				decimals = decimals + "}";
			}
			// With no digits only the integer quotient is returned, so 6/3 gives "2".
			return !decimals.equals("") ? quotient.toString() + "." + decimals : quotient.toString();
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}

}
