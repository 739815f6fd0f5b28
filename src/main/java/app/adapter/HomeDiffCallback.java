/*
 * Diff rules for home rows: a header matches only a header, and rows match by id or, when they
 * have no id, by title.
 */
package app.adapter;

import com.appyet.fragment.HomeFragment;

import java.util.List;
import java.util.Objects;

public class HomeDiffCallback extends ItemDiffCallback<HomeFragment.HomeItem> {
	public HomeDiffCallback(List<HomeFragment.HomeItem> newList, List<HomeFragment.HomeItem> oldList) {
		super(newList, oldList);
	}

	@Override
	protected boolean sameItem(HomeFragment.HomeItem o, HomeFragment.HomeItem n) {
		// Example: two non-header rows with null ids and the title "News" match; a row with id 5
		// never matches a row whose id is null, in either order.
		return o.header == n.header && (o.id != null ? o.id.equals(n.id) : n.id == null && Objects.equals(o.title, n.title));
	}

	@Override
	protected boolean sameContents(HomeFragment.HomeItem o, HomeFragment.HomeItem n) {
		return Objects.equals(o.title, n.title) && Objects.equals(o.badgeText, n.badgeText)
				&& Objects.equals(o.imageUrls, n.imageUrls);
	}
}
