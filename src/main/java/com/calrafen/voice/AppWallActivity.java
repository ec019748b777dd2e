/*
 * Shows a list of other apps fetched through the badabing library after registering with GCM. The
 * list arrives in a library callback: the first result builds the adapter and attaches it to the
 * ListView, and later results only swap the adapter's list.
 */
package com.calrafen.voice;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.widget.ListView;

import badabing.lib.ServerUtilities;
import badabing.lib.Utils;
import badabing.lib.adapter.MoreAppsAdapter;
import badabing.lib.model.MoreAppsModel;

import java.util.ArrayList;

public class AppWallActivity extends Activity {

	private ListView listViewMoreApps;
	private MoreAppsAdapter adapter = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setTitle(R.string.more_app);

		ServerUtilities.registerWithGCM(getApplicationContext());

		setContentView(R.layout.activity_app_wall);

		listViewMoreApps = (ListView) findViewById(R.id.appList);

		Utils.requestMoreApps(this, new Utils.MoreAppsListener() {

			@Override
			public void onMoreApps(boolean isFromCache, ArrayList<MoreAppsModel> listApps) {
				// The adapter field tells the first result from later ones, so a repeated callback
				// reuses the attached adapter instead of building a new one.
				if (adapter == null) {
					adapter = Utils.getDefaultAdapter(AppWallActivity.this, listApps,R.drawable.ic_launcher);
					adapter.setColorTitle(Color.WHITE);
					adapter.setColorDescription(Color.WHITE);
					// The view call goes through runOnUiThread so it runs on the UI thread
					// whichever thread delivers the callback.
					AppWallActivity.this.runOnUiThread(new Runnable() {

						@Override
						public void run() {
							listViewMoreApps.setAdapter(adapter);
						}
					});
				} else {
					adapter.updateList(listApps);
				}
			}

			@Override
			public void onRefresh(ArrayList<MoreAppsModel> listApps) {
			}

			@Override
			public void onError() {
				Log.d("AppWallActivity", "onCreate");
			}
		});

	}
}
