// Stand-in for the badabing library (not served here): the store's rate prompt is not rebuilt, so
// this only logs.
package badabing.lib.apprater;

import android.content.Context;
import android.util.Log;

public class AppRater {

	public static void app_launched(Context context) {
		Log.d("AppRater", "rate prompt skipped for " + context.getPackageName());
	}
}
