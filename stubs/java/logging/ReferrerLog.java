package logging;

import android.util.Log;

/** Stand-in del registro del cliente de referrer */
public class ReferrerLog {
	public static void log(String message) {
		Log.d("InstallReferrer", message);
	}
}
