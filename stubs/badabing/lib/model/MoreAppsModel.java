// Stand-in for the badabing library (not served here): one app of the more-apps list.
package badabing.lib.model;

public class MoreAppsModel {

	public final String title;
	public final String description;

	public MoreAppsModel(String title, String description) {
		this.title = title;
		this.description = description;
	}
}
