package app.util;

import android.util.Log;

/**
 * Logging utility controlled by a flag that can be enabled or disabled.
 * Nothing is logged when the tag or the message is null.
 */
public abstract class LogUtils
{
	/**
	 * Read on every call, so setting it to false silences all later debug and error output at
	 * once.
	 */
	public static boolean enabled = true;

	public static void debug(String tag, String message)
	{
		if (tag == null || message == null || !enabled)
		{
			return;
		}
		Log.d(tag, message);
	}

	public static void error(String tag, String message)
	{
		if (tag == null || message == null || !enabled)
		{
			return;
		}
		Log.e(tag, message);
	}
}
