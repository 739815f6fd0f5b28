/*
 * Tells the list diff when two explore rows are the same row and when a matched row must be
 * rebound; the base class settles null rows before either method runs.
 */
package app.adapter;

import com.appyet.fragment.ExploreFragment;

import java.util.List;
import java.util.Objects;

public class ExploreDiffCallback extends ItemDiffCallback<ExploreFragment.ExploreItem> {
	public ExploreDiffCallback(List<ExploreFragment.ExploreItem> newList, List<ExploreFragment.ExploreItem> oldList) {
		super(newList, oldList);
	}

	@Override
	protected boolean sameItem(ExploreFragment.ExploreItem o, ExploreFragment.ExploreItem n) {
		// A row is known by its type plus title, so a renamed feed or group counts as one row
		// removed and another inserted, not as a changed row.
		return Objects.equals(o.type, n.type) && Objects.equals(o.title, n.title);
	}

	@Override
	protected boolean sameContents(ExploreFragment.ExploreItem o, ExploreFragment.ExploreItem n) {
		return Objects.equals(o.badgeText, n.badgeText) && o.selected == n.selected
				&& Objects.equals(o.imageUrls, n.imageUrls);
	}
}
