/*
 * Matches old and new feed rows for the list diff by stored id, then decides whether a matched row
 * must be rebound. That decision checks the app-wide playing item and play state as well as the
 * item's own fields.
 */
package app.adapter;

import com.appyet.context.ApplicationContext;
import com.appyet.data.FeedItem;

import java.util.List;
import java.util.Objects;

public class FeedItemDiffCallback extends ItemDiffCallback<FeedItem> {
	private final ApplicationContext context;

	public FeedItemDiffCallback(ApplicationContext context, List<FeedItem> newItems, List<FeedItem> oldItems) {
		super(newItems, oldItems);
		this.context = context;
	}

	@Override
	protected boolean sameItem(FeedItem o, FeedItem n) {
		// The same instance matches, or two items whose ids are non-null and equal; an item with a
		// null id matches only itself.
		return o == n || (o.getFeedItemId() != null && o.getFeedItemId().equals(n.getFeedItemId()));
	}

	@Override
	protected boolean sameContents(FeedItem o, FeedItem n) {
		// The old row must also be rebound when the playing item or its play state has changed.
		boolean playing = n.getFeedItemId() != null && n.getFeedItemId().equals(context.playingFeedItemId);
		// Example: the new item's id equals context.playingFeedItemId but the old item has
		// isPlaying false, so this returns false; if both are playing and the old playState
		// differs from context.playState, it also returns false.
		if (o.isPlaying != playing || (playing && o.playState != context.playState)) {
			return false;
		}
		return Objects.equals(o.getTitle(), n.getTitle()) && Objects.equals(o.getSnippet(), n.getSnippet())
				&& Objects.equals(o.getThumbnail(), n.getThumbnail()) && Objects.equals(o.getPubDate(), n.getPubDate())
				&& o.getIsRead() == n.getIsRead() && o.getIsStar() == n.getIsStar()
				&& Objects.equals(o.getEnclosureDuration(), n.getEnclosureDuration())
				&& Objects.equals(o.getEnclosureCurrentPosition(), n.getEnclosureCurrentPosition())
				&& o.getArticleStatus() == n.getArticleStatus();
	}
}
