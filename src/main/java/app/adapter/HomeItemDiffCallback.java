/*
 * Diff rules for the forum browse rows: a row is known by its type and title, and it is rebound
 * when its subtitle, badge, selection or thumbnail list changes.
 */
package app.adapter;

import com.appyet.fragment.ForumBrowseFragment;

import java.util.List;
import java.util.Objects;

public class HomeItemDiffCallback extends ItemDiffCallback<ForumBrowseFragment.HomeItem> {
	public HomeItemDiffCallback(List<ForumBrowseFragment.HomeItem> newList, List<ForumBrowseFragment.HomeItem> oldList) {
		super(newList, oldList);
	}

	@Override
	protected boolean sameItem(ForumBrowseFragment.HomeItem o, ForumBrowseFragment.HomeItem n) {
		// Two null types are equal here, so plain rows with equal titles count as the same row.
		return Objects.equals(o.type, n.type) && Objects.equals(o.title, n.title);
	}

	@Override
	protected boolean sameContents(ForumBrowseFragment.HomeItem o, ForumBrowseFragment.HomeItem n) {
		return Objects.equals(o.subtitle, n.subtitle) && Objects.equals(o.badgeText, n.badgeText)
				&& o.selected == n.selected && Objects.equals(o.thumbnailUrls, n.thumbnailUrls);
	}
}
