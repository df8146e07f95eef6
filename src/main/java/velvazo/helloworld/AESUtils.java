package velvazo.helloworld;

/**
 * Stand-in for the code's own encryption of the stored licence. No cipher is written here: each
 * method returns what it is given, so no stored value can make the program paid.
 */
public class AESUtils
{
	public static String encryptData(String data)
	{
		return data;
	}
	public static String decryptData(String data)
	{
		return data;
	}
}
