// Stand-in for the badabing library (not served here). requestMoreApps stands for the more-apps
// server: it reads a JSON array of {"title", "description"} from the address in the system property
// moreapps.url (a file: or localhost http: address).
package badabing.lib;

import android.content.Context;

import badabing.lib.adapter.MoreAppsAdapter;
import badabing.lib.model.MoreAppsModel;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

public class Utils {

	public interface MoreAppsListener {
		void onMoreApps(boolean isFromCache, ArrayList<MoreAppsModel> listApps);

		void onRefresh(ArrayList<MoreAppsModel> listApps);

		void onError();
	}

	/** Reads the list on a background thread and hands it to onMoreApps, or calls onError. */
	public static void requestMoreApps(Context context, final MoreAppsListener listener) {
		new Thread(new Runnable() {
			public void run() {
				ArrayList<MoreAppsModel> apps = new ArrayList<MoreAppsModel>();
				try (InputStream in = new URL(System.getProperty("moreapps.url")).openStream()) {
					JSONArray array = new JSONArray(new String(in.readAllBytes(), StandardCharsets.UTF_8));
					for (int i = 0; i < array.length(); i++) {
						JSONObject app = array.getJSONObject(i);
						apps.add(new MoreAppsModel(app.getString("title"), app.optString("description")));
					}
				} catch (Exception e) {
					listener.onError();
					return;
				}
				listener.onMoreApps(false, apps);
			}
		}).start();
	}

	public static MoreAppsAdapter getDefaultAdapter(Context context, ArrayList<MoreAppsModel> apps, int icon) {
		return new MoreAppsAdapter(context, apps, icon);
	}
}
