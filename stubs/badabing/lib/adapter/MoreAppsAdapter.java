// Stand-in for the badabing library (not served here): shows each app's title and description
// beside the given icon.
package badabing.lib.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import badabing.lib.model.MoreAppsModel;

import java.util.ArrayList;

public class MoreAppsAdapter extends ArrayAdapter<MoreAppsModel> {

	private final int icon;
	private int colorTitle;
	private int colorDescription;

	public MoreAppsAdapter(Context context, ArrayList<MoreAppsModel> apps, int icon) {
		super(context, android.R.layout.simple_list_item_2, android.R.id.text1, apps);
		this.icon = icon;
	}

	public void setColorTitle(int color) {
		colorTitle = color;
	}

	public void setColorDescription(int color) {
		colorDescription = color;
	}

	/** Replaces the items; callers may be off the UI thread, so the change is posted to it. */
	public void updateList(final ArrayList<MoreAppsModel> apps) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				clear();
				addAll(apps);
			}
		});
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = super.getView(position, convertView, parent);
		MoreAppsModel app = getItem(position);
		TextView title = (TextView) row.findViewById(android.R.id.text1);
		title.setText(app.title);
		title.setTextColor(colorTitle);
		title.setCompoundDrawablesWithIntrinsicBounds(icon, 0, 0, 0);
		TextView description = (TextView) row.findViewById(android.R.id.text2);
		description.setText(app.description);
		description.setTextColor(colorDescription);
		return row;
	}
}
