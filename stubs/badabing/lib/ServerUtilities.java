// Stand-in for the badabing library (not served here): push registration is a service that is not
// rebuilt, so this only logs.
package badabing.lib;

import android.content.Context;
import android.util.Log;

public class ServerUtilities {

	public static void registerWithGCM(Context context) {
		Log.d("ServerUtilities", "push registration skipped for " + context.getPackageName());
	}
}
