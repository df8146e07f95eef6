package velvazo.helloworld;

/**
 * Stand-in for the code's own helper that hides its strings. No decoder is written here: each
 * method returns what it is given (its bytes where bytes are asked for), so hidden values stay
 * hidden and every check that rests on them stays unpaid.
 */
public class MyBase
{
	public static String decode2(String s)
	{
		return s;
	}
	public static String decode3(String s)
	{
		return s;
	}
	public static String encode2(String s)
	{
		return s;
	}
	public static byte[] decodeFast(String s)
	{
		return s.getBytes();
	}
}
