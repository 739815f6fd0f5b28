/*
 * Shows a list of feed items in a RecyclerView, where each position is a top spacer, an ad slot or
 * an item row in a list or card layout. The constructor copies the items and works out image
 * resize targets and pixel sizes from the display. For each entry, getItemViewType turns the entry
 * and the viewMode string into a numeric type, onCreateViewHolder inflates the layout for that
 * type, and onBindViewHolder fills it in. Null entries in the list mark non-item rows: a null at
 * index 0 becomes the spacer and a null anywhere else becomes an ad. Item rows read shared
 * playback, theme and settings state from the application context, and store the download state
 * they look up on each FeedItem.
 */
package app.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.PorterDuff;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.text.format.DateUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import antonkozyriatskyi.circularprogressindicator.CircularProgressIndicator;

import chuangyuan.ycj.videolibrary.R;

import com.appyet.context.AppSettings;
import com.appyet.context.ApplicationContext;
import com.appyet.data.Feed;
import com.appyet.data.FeedItem;
import com.appyet.data.Module;
import com.appyet.exoplayer.DownloadTracker;
import com.appyet.exoplayer.ExoDownLoadManger;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.google.android.exoplayer2.offline.Download;
import com.google.android.material.card.MaterialCardView;

import ads.AdHelper;
import util.DateUtils2;
import util.DisplayUtils;
import util.ErrorLogger;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

/**
 * Three holder types are used: AdViewHolder for ads, ActionBarViewHolder for the spacer, and
 * ItemViewHolder for every item view type, whichever of the two item layouts it was inflated from.
 */
public class FeedItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	/**
	 * Image shown on a thumbnail when building its image requests throws, so a recycled row does
	 * not keep showing the previous item's picture.
	 */
	public static final Uri pixelUri = Uri.parse("assets://html/pixel.webp");

	/**
	 * Looked up by the feed id of each bound item. When the feed is missing, feed is null during
	 * binding, and the publisher line and publication date are then hidden.
	 */
	public final Hashtable<Long, Feed> feedsById;
	/**
	 * Keyed by module id; supplies the module passed to getFeedIconUrls when the feed icon
	 * requests for a row are built.
	 */
	public final Hashtable<Long, Module> modulesById;
	/**
	 * Card height in pixels: 140dp on tablets and 130dp otherwise, converted with the display
	 * metrics. For example, a phone at density 2.0 gets 260 px.
	 */
	public final int cardHeight;
	/**
	 * Layout for items that have all three thumbnails; -1 means there is no card layout, and
	 * getItemViewType then sends every item to itemLayout.
	 */
	public final int cardLayout;
	/**
	 * Layout for item rows that do not qualify for cardLayout; it is inflated for types 1, 17 to
	 * 28 and 31.
	 */
	public final int itemLayout;
	/**
	 * 12dp converted to pixels for the current display.
	 */
	public final int padding;
	public ApplicationContext context;
	public String viewMode;
	/**
	 * Extra pixels added to the spacer row's height in onCreateViewHolder; they are not part of
	 * its minimum height.
	 */
	public int extraHeight;
	/**
	 * When true, binding sets only the title text and its read-state colour, plus the star and
	 * media info. It also keeps the thumbnail visible for items that have no image of their own.
	 */
	public boolean titleOnly;
	public boolean enableAds;
	/**
	 * 24dp square decode target for the small feed icon next to the subtitle.
	 */
	public com.facebook.imagepipeline.common.ResizeOptions smallSize;
	/**
	 * Decode target for the main thumbnail, for thumb1 and thumb2, and for the feed icons used as
	 * thumbnail fallbacks; the constructor sets it from the module layout.
	 */
	public com.facebook.imagepipeline.common.ResizeOptions magazineSize;
	public Module module;
	/**
	 * An ad bound at exactly this position uses the context's "at position" ad loaders; every
	 * other ad position uses the regular loaders.
	 */
	public final int adPosition;
	/**
	 * The adapter's own list, read by position during binding; a null entry turns its position
	 * into the spacer or an ad.
	 */
	public List<FeedItem> items;
	public int thumbSize;
	public final boolean withPadding;

	public boolean selectable;

	/**
	 * Only the list is copied here; the FeedItem objects are shared with the caller, so the flags
	 * binding writes (isPlaying, playState, DownloadState) are visible on the caller's objects.
	 */
	public FeedItemAdapter(ApplicationContext context,
			List<FeedItem> feedItems, Module module,
			Hashtable<Long, Feed> feedsById,
			Hashtable<Long, Module> modulesDictionary, int itemLayout,
			int cardLayout, int extraHeight, boolean titleOnly,
			boolean enableAds, String viewMode, boolean withPadding, int adPosition) {

		this.extraHeight = extraHeight;
		this.withPadding = withPadding;
		this.module = module;
		this.feedsById = feedsById;
		this.modulesById = modulesDictionary;
		this.items = new ArrayList<FeedItem>();
		this.items.addAll(feedItems);
		this.itemLayout = itemLayout;
		this.cardLayout = cardLayout;
		this.titleOnly = titleOnly;
		this.enableAds = enableAds;
		this.context = context;
		this.viewMode = viewMode;
		this.adPosition = adPosition;

		thumbSize = DisplayUtils.dpToPx(context, 1.0f);

		// Settings are loaded here, before binding reads the list style from them.
		this.context.settings.load();
		this.cardHeight = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, this.context.getResources().getBoolean(R.bool.is_tablet) ? 140 : 130, this.context
						.getResources().getDisplayMetrics());
		this.padding = DisplayUtils.dpToPx(context, 12.0f);

		// Full display size in pixels for the current orientation; it is used only to size
		// magazine images.
		Display display = ((WindowManager) this.context.getSystemService(Context.WINDOW_SERVICE))
				.getDefaultDisplay();
		DisplayMetrics outMetrics = new DisplayMetrics();
		display.getMetrics(outMetrics);
		int displayWidth = outMetrics.widthPixels;
		int displayHeight = outMetrics.heightPixels;

		// In the magazine layout, images are decoded at a square of the shorter screen side, so a
		// 1080x1920 display gives 1080x1080 in either orientation. Other layouts use a fixed 140dp
		// square. The null checks let a missing module or layout fall through to the fixed size.
		if (module != null && module.getLayout() != null && module.getLayout().equals("CARD_MAGAZINE")) {
			if (displayHeight < displayWidth) {
				displayWidth = displayHeight;
			}
			magazineSize = new com.facebook.imagepipeline.common.ResizeOptions(displayWidth, displayWidth);
		} else {
			int magzineHeight = DisplayUtils.dpToPx(this.context, 140.0f);
			int magzineWidth = magzineHeight;
			magazineSize = new com.facebook.imagepipeline.common.ResizeOptions(magzineWidth, magzineHeight);
		}

		// Square icon size; at density 3.0 this is 72x72 px.
		int smallHeight = DisplayUtils.dpToPx(this.context, 24.0f);
		int smallWidth = smallHeight;
		smallSize = new com.facebook.imagepipeline.common.ResizeOptions(smallWidth, smallHeight);
	}

	/**
	 * Adds the new items after the current end and reports only the inserted range. For example,
	 * 10 existing items plus 5 new ones notifies an insertion at 10 with count 5. Null or empty
	 * input changes nothing.
	 */
	public void appendItems(List<FeedItem> items) {
		if (this.items != null && items != null && items.size() > 0) {
			int startPos = this.items.size();
			this.items.addAll(items);
			notifyItemRangeInserted(startPos, items.size());
		}
	}

	/**
	 * Returns the live list, not a copy; changing it directly bypasses the RecyclerView
	 * notifications.
	 */
	public List<FeedItem> getItems() {
		return items;
	}

	/**
	 * Returns null both for an index out of range and for a null placeholder entry;
	 * getItemViewType uses that null to pick the spacer or ad type.
	 */
	public FeedItem getItem(int position) {
		if (items != null && position >= 0 && position < items.size()) {
			return items.get(position);
		}
		return null;
	}
	
	/**
	 * indexOf compares with equals and removes only the first match. After the removal notice, the
	 * rows from that index onward are asked to rebind, because binding reads the position, for
	 * example when comparing it with adPosition.
	 */
	public void removeItem(FeedItem feedItem) {
		if (items != null && feedItem != null) {
			int position = items.indexOf(feedItem);
			if (position >= 0) {
				items.remove(position);
				notifyItemRemoved(position);
				notifyItemRangeChanged(position, items.size()); 
			}
		}
	}

	public void setSelectable(boolean selectable) {
		this.selectable = selectable;
	}

	@Override
	public int getItemCount() {
		// A null list counts as zero rows.
		return items == null ? 0 : items.size();
	}

	@Override
	public int getItemViewType(int position) {
		// Item rows get a type from viewMode in one of two ranges. With three thumbnails and a
		// card layout the type is 5 to 16 or 30, falling back to 2; otherwise it is 17 to 28 or
		// 31, falling back to 1. For example, CARD_FLAT gives 7 or 19. These numbers must match
		// the case lists in onCreateViewHolder and onBindViewHolder.
		FeedItem item = getItem(position);
		if (item != null) {
			// All three thumbnail fields must be non-null for the card range. Non-null is enough
			// here, while thumb1 and thumb2 are only shown during binding when they start with
			// "http".
			if (cardLayout != -1 && item.getThumbnail() != null && item.getThumbnail1() != null
					&& item.getThumbnail2() != null) {
				if (viewMode.equals("LIST")) {
					return 5;
				} else if (viewMode.equals("LIST_RICH")) {
					return 30;
				} else if (viewMode.equals("CARD_LIST")) {
					return 6;
				} else if (viewMode.equals("CARD_FLAT")) {
					return 7;
				} else if (viewMode.equals("CARD_MAGAZINE")) {
					return 8;
				} else if (viewMode.equals("CARD_MAGAZINE_FLAT")) {
					return 9;
				} else if (viewMode.equals("CARD_MAGAZINE_X2")) {
					return 10;
				} else if (viewMode.equals("CARD_MAGAZINE_FLAT_X2")) {
					return 11;
				} else if (viewMode.equals("CARD_MAGAZINE_X3")) {
					return 12;
				} else if (viewMode.equals("CARD_MAGAZINE_FLAT_X3")) {
					return 13;
				} else if (viewMode.equals("TILE")) {
					return 14;
				} else if (viewMode.equals("GRID")) {
					return 15;
				} else if (viewMode.equals("GRID_COMPACT")) {
					return 16;
				} else {
					return 2;
				}
			} else {
				if (viewMode.equals("LIST")) {
					return 17;
				} else if (viewMode.equals("LIST_RICH")) {
					return 31;
				} else if (viewMode.equals("CARD_LIST")) {
					return 18;
				} else if (viewMode.equals("CARD_FLAT")) {
					return 19;
				} else if (viewMode.equals("CARD_MAGAZINE")) {
					return 20;
				} else if (viewMode.equals("CARD_MAGAZINE_FLAT")) {
					return 21;
				} else if (viewMode.equals("CARD_MAGAZINE_X2")) {
					return 22;
				} else if (viewMode.equals("CARD_MAGAZINE_FLAT_X2")) {
					return 23;
				} else if (viewMode.equals("CARD_MAGAZINE_X3")) {
					return 24;
				} else if (viewMode.equals("CARD_MAGAZINE_FLAT_X3")) {
					return 25;
				} else if (viewMode.equals("TILE")) {
					return 26;
				} else if (viewMode.equals("GRID")) {
					return 27;
				} else if (viewMode.equals("GRID_COMPACT")) {
					return 28;
				} else {
					return 1;
				}
			}
		} else {
			// A null entry at index 0 is the spacer: type -2 in landscape and -1 otherwise, which
			// gives different heights. A null entry at any other index is an ad.
			if (position == 0) {
				// Action bar spacer
				if (context.orientation == Configuration.ORIENTATION_LANDSCAPE) {
					return -2;
				} else {
					return -1;
				}
			} else {
				// Ad - View Type == 0
				return 0;
			}
		}
	}

	/**
	 * The item itself is passed as the change payload. Only the two-argument onBindViewHolder is
	 * overridden, so the whole row is still rebound, but the payload lets RecyclerView keep the
	 * existing holder for the update.
	 */
	public void updateItem(FeedItem item) {
		if (items != null && item != null) {
			int position = items.indexOf(item);
			if (position >= 0) {
				notifyItemChanged(position, item);
			}
		}
	}

	/**
	 * The diff is computed against the current list before it is overwritten, since the callback
	 * reads both the new list and the current one. The contents are then replaced in place, so a
	 * list returned earlier by getItems stays the adapter's list.
	 */
	public void replaceItems(List<FeedItem> newItems) {
		FeedItemDiffCallback callback = new FeedItemDiffCallback(context, newItems, items);
		DiffUtil.calculateDiff(callback).dispatchUpdatesTo(this);
		items.clear();
		items.addAll(newItems);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		// The switch uses the holder's type rather than recomputing it, so each case can cast to
		// the holder class that onCreateViewHolder created for that type.
		switch (holder.getItemViewType()) {
		case 0:
			AdViewHolder adViewHolder = (AdViewHolder) holder;
			// Ads use the large banner size by default and the rectangle size in any viewMode
			// starting with CARD_MAGAZINE. That prefix also covers the FLAT, X2 and X3 variants.
			AdHelper.AdSize adSize = AdHelper.AdSize.LARGE_BANNER;
			if (viewMode != null && (viewMode.startsWith("CARD_MAGAZINE"))) {
				adSize = AdHelper.AdSize.RECTANGLE;
			}
			// There are four ad loaders on the shared context: list or magazine, each in an
			// at-position and a regular version.
			if (position == adPosition) {
				if (viewMode != null && (viewMode.startsWith("CARD_MAGAZINE"))) {
					context.magazineAdAtPosition.load(adViewHolder.adContainer, adSize);
				} else {
					context.listAdAtPosition.load(adViewHolder.adContainer, adSize);
				}
			} else {
				if (viewMode != null && (viewMode.startsWith("CARD_MAGAZINE"))) {
					context.magazineAd.load(adViewHolder.adContainer, adSize);
				} else {
					context.listAd.load(adViewHolder.adContainer, adSize);
				}
			}
			break;
		// Spacer rows only take up space, so there is nothing to bind.
		case -2:
			break;
		case -1:
			break;
		case 1:
		case 2:
		case 5:
		case 6:
		case 7:
		case 8:
		case 9:
		case 10:
		case 11:
		case 12:
		case 13:
		case 14:
		case 15:
		case 16:
		case 17:
		case 18:
		case 19:
		case 20:
		case 21:
		case 22:
		case 23:
		case 24:
		case 25:
		case 26:
		case 27:
		case 28:
		case 30:
		case 31:
			// An exception anywhere in item binding is logged, and the row stays as far as it got.
			// The inner try blocks limit some failures to the thumbnail alone.
			try
			{
				// Get Item Data
				ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
				FeedItem item = items.get(position);
				// The feed comes from the lookup table, not from item.getFeed(), so settings such
				// as showing the publisher or the date come from the table's Feed object.
				Feed feed = feedsById.get(item.getFeed().getFeedId());

				try
				{
		    		
					// Only layouts that contain the playing icon track playback. An item counts as
					// playing when its id equals the context's playingFeedItemId, and it then
					// copies the shared playState.
					if (itemViewHolder.playingIcon != null)
					{
						// Playing State based on itemid
						if (item.getFeedItemId() != null && item.getFeedItemId().equals(context.playingFeedItemId))
						{
							item.isPlaying = true;
							item.playState = context.playState;
						} else
						{
							item.isPlaying = false;
						}
				        
						if (item.isPlaying)
						{
							// playState 1 shows the animated icon tinted with the accent colour;
							// any other state of the playing item shows the pause icon instead.
							if (context.playState == 1)
							{
								// The running check stops a rebind from restarting the animation
								// from its first frame.
								if (!itemViewHolder.playingAnimation.isRunning())
				    			{
									itemViewHolder.playingAnimation.start();
				    			}
								itemViewHolder.playingIcon.setVisibility(View.VISIBLE);
								itemViewHolder.playingIcon.setBackgroundTintList(ColorStateList.valueOf(context.themeManager.getAccentColor()));
								itemViewHolder.pauseIcon.setVisibility(View.GONE);					
							} else
							{
								itemViewHolder.playingIcon.setVisibility(View.GONE);
								itemViewHolder.pauseIcon.setVisibility(View.VISIBLE);
							}										
						} else
						{
							// The holder may be reused from a row that was playing, so its
							// animation must be stopped and both icons hidden.
							if (itemViewHolder.playingAnimation.isRunning())
			    			{
								itemViewHolder.playingAnimation.stop();
			    			}
			    			itemViewHolder.playingIcon.setVisibility(View.GONE);
			    			itemViewHolder.pauseIcon.setVisibility(View.GONE);
						}
					}
					
					// Hide the thumbnail if the item has no enclosure and no image
					if (feed != null && item.getEnclosureLink() == null && item.getThumbnailMD5() == null && 
						!(feed.getFavIcon() != null && feed.getFavIcon().startsWith("http") && item.getEnclosureLink() != null))
					{
						// An item with no enclosure and no thumbnail hash has its thumbnail
						// hidden. It stays visible when the list is title-only or the feed uses
						// the module image as default, so the feed icon requests below can fill
						// it.
						if (!titleOnly && (feed.getIsModuleImageDefault() == false))
						{
							itemViewHolder.thumb.setVisibility(View.GONE);	
						} else
						{
							itemViewHolder.thumb.setVisibility(View.VISIBLE);
						}
					} else
					{
						itemViewHolder.thumb.setVisibility(View.VISIBLE);
					}	
				} catch (Exception ex)
				{
					// If the visibility checks throw, the thumbnail is hidden, so the image
					// loading below is skipped for this row.
					itemViewHolder.thumb.setVisibility(View.GONE);
					ErrorLogger.log(ex);
				}
				
				ArrayList<String> sourceList = null;
				try
				{
					// Requests are tried in order, the item's own thumbnail first and then each
					// feed icon URL, and Fresco shows the first one that loads. The false argument
					// means Fresco does not try a cache-only pass first.
					if (itemViewHolder.thumb != null && itemViewHolder.thumb.getVisibility() == View.VISIBLE)
					{
						List<ImageRequest> requests = new ArrayList<ImageRequest>();
						
						// Only thumbnail strings starting with "http" are requested; any other
						// value skips straight to the feed icons.
						if (item.getThumbnail() != null && item.getThumbnail().startsWith("http"))
						{
							ImageRequest imageRequest = ImageRequestBuilder
									.newBuilderWithSource(Uri.parse(item.getThumbnail()))
									.setLocalThumbnailPreviewsEnabled(false)
									.setProgressiveRenderingEnabled(false)
									.setResizeOptions(magazineSize)
									.build();
							requests.add(imageRequest);
						}
						
						if (itemViewHolder.thumb != null && itemViewHolder.thumb.getVisibility() == View.VISIBLE) {
							// The result is kept in sourceList, so the subtitle icon further down
							// reuses it instead of asking the context again.
							sourceList = context.getFeedIconUrls(modulesById.get(feed.getModuleId()), feed, AppSettings.IconSize.Small);
	
							if (sourceList != null) {
								for (String source : sourceList) {
									// A source that fails to build a request is logged and
									// skipped, so the remaining icon URLs are still tried.
									try {
										ImageRequest imageRequest = ImageRequestBuilder
												.newBuilderWithSource(Uri.parse(source))
												.setLocalThumbnailPreviewsEnabled(false)
												.setResizeOptions(magazineSize)
												.build();
										requests.add(imageRequest);
									} catch (Exception ex) {
										ErrorLogger.log(ex);
									}
								}
							}
						}
						
						if (itemViewHolder.thumb != null && itemViewHolder.thumb.getVisibility() == View.VISIBLE)
						{
							// setOldController lets Fresco reuse the controller already attached
							// to a recycled view instead of creating a new one.
							if (requests.size() > 0)
							{
								// First available image request wins
								com.facebook.drawee.controller.AbstractDraweeController controller = com.facebook.drawee.backends.pipeline.Fresco
										.newDraweeControllerBuilder()
										.setFirstAvailableImageRequests(requests.toArray(new ImageRequest[requests.size()]), false)
										.setAutoPlayAnimations(context.metadata.MetadataSetting.IsAutoPlayGif)
										.setOldController(itemViewHolder.thumb.getController()).build();
								itemViewHolder.thumb.setController(controller);
							}
						}
					}
				} catch (Exception ex) {
					// When the thumbnail step fails, the bundled placeholder image is shown and
					// the error is logged.
					itemViewHolder.thumb.setImageURI(pixelUri);
					ErrorLogger.log(ex);
				}
				
				// thumb1
				if (item.getThumbnail1() != null && item.getThumbnail1().startsWith("http")
						&& item.getThumbnail2() != null && item.getThumbnail2().startsWith("http")) {
					// thumb1 and thumb2 are shown only when both are "http" URLs. Each gets its
					// own controller with a single request, and a layout without one of the views
					// simply skips it.
					if (itemViewHolder.thumb1 != null) {
						// Show Image
						try {
							itemViewHolder.thumb1.setVisibility(View.VISIBLE);
							ImageRequest[] requestList = new ImageRequest[] { ImageRequestBuilder
									.newBuilderWithSource(Uri.parse(item.getThumbnail1()))
									.setLocalThumbnailPreviewsEnabled(false)
									.setProgressiveRenderingEnabled(false)
									.setResizeOptions(magazineSize)
									.build() };

							com.facebook.drawee.controller.AbstractDraweeController controller = com.facebook.drawee.backends.pipeline.Fresco
									.newDraweeControllerBuilder()
									.setFirstAvailableImageRequests(requestList)
									.setAutoPlayAnimations(context.metadata.MetadataSetting.IsAutoPlayGif)
									.setOldController(itemViewHolder.thumb1.getController()).build();
							itemViewHolder.thumb1.setController(controller);
						} catch (Exception ex) {
							itemViewHolder.thumb1.setImageURI(pixelUri);
							ErrorLogger.log(ex);
						}
					}

					if (itemViewHolder.thumb2 != null) {
						// Show Image
						try {
							itemViewHolder.thumb2.setVisibility(View.VISIBLE);
							ImageRequest[] requestList = new ImageRequest[] { ImageRequestBuilder
									.newBuilderWithSource(Uri.parse(item.getThumbnail2()))
									.setLocalThumbnailPreviewsEnabled(false)
									.setProgressiveRenderingEnabled(false)
									.setResizeOptions(magazineSize)
									.build() };

							com.facebook.drawee.controller.AbstractDraweeController controller = com.facebook.drawee.backends.pipeline.Fresco
									.newDraweeControllerBuilder()
									.setFirstAvailableImageRequests(requestList)
									.setAutoPlayAnimations(context.metadata.MetadataSetting.IsAutoPlayGif)
									.setOldController(itemViewHolder.thumb2.getController()).build();
							itemViewHolder.thumb2.setController(controller);
						} catch (Exception ex) {
							itemViewHolder.thumb2.setImageURI(pixelUri);
							ErrorLogger.log(ex);
						}
					}
				} else {
					// Both extra thumbnails are hidden only when the layout has both views.
					if (itemViewHolder.thumb1 != null && itemViewHolder.thumb2 != null) {
						itemViewHolder.thumb1.setVisibility(View.GONE);
						itemViewHolder.thumb2.setVisibility(View.GONE);
					}
				}
				
				// In title-only mode only the title is bound, with the theme's colours chosen by
				// the read state.
				if (!this.titleOnly) {
					if (itemViewHolder.title != null) {
						itemViewHolder.title.setText(item.getTitle());
					}

					// The subtitle shows the feed title when it is non-blank and the feed allows
					// the publisher to be shown. Visibility is set on the wrapping layout when
					// there is one, otherwise on the text view.
					if (itemViewHolder.subtitle != null) {
						// User can hide publisher, even if feed has it
						if (feed != null && feed.getTitle() != null && feed.getTitle().trim().length() != 0
								&& feed.getIsShowPublisher()) {

							if (itemViewHolder.subtitleLayout != null) {
								itemViewHolder.subtitleLayout.setVisibility(View.VISIBLE);
							} else {
								itemViewHolder.subtitle.setVisibility(View.VISIBLE);
							}
							itemViewHolder.subtitle.setText(feed.getTitle());

							if (itemViewHolder.subtitleIcon != null) {
								// Fetched here only when the thumbnail step did not already fetch
								// the icon URLs, for example because the thumbnail was hidden.
								if (sourceList == null) {
									sourceList = context.getFeedIconUrls(modulesById.get(feed.getModuleId()), feed,
											AppSettings.IconSize.Small);
								}

								if (sourceList != null) {
									List<ImageRequest> requests = new ArrayList<ImageRequest>();
									for (String source : sourceList) {
										try {
											ImageRequest imageRequest = ImageRequestBuilder
													.newBuilderWithSource(Uri.parse(source))
													.setLocalThumbnailPreviewsEnabled(false)
													.setResizeOptions(smallSize)
													.build();
											requests.add(imageRequest);
										} catch (Exception ex) {
											ErrorLogger.log(ex);
										}
									}

									// If no icon request could be built, the icon is INVISIBLE and
									// keeps its space; if there is no URL list at all, the icon is
									// GONE.
									if (requests.size() > 0) {
										com.facebook.drawee.controller.AbstractDraweeController controller = com.facebook.drawee.backends.pipeline.Fresco
												.newDraweeControllerBuilder()
												.setFirstAvailableImageRequests(requests.toArray(new ImageRequest[requests.size()]),
														false)
												.setAutoPlayAnimations(false)
												.setOldController(itemViewHolder.subtitleIcon.getController())
												.build();

										itemViewHolder.subtitleIcon.setController(controller);
										itemViewHolder.subtitleIcon.setVisibility(View.VISIBLE);
									} else {
										itemViewHolder.subtitleIcon.setVisibility(View.INVISIBLE);
									}
								} else {
									if (itemViewHolder.subtitleIcon != null) {
										itemViewHolder.subtitleIcon.setVisibility(View.GONE);
									}
								}
							}
						} else {
							if (itemViewHolder.subtitleLayout != null) {
								itemViewHolder.subtitleLayout.setVisibility(View.GONE);
							} else {
								itemViewHolder.subtitle.setVisibility(View.GONE);
							}
						}
					} else {
						if (itemViewHolder.subtitleLayout != null) {
							itemViewHolder.subtitleLayout.setVisibility(View.GONE);
						}
					}

					if (itemViewHolder.snippet != null) {
						itemViewHolder.snippet.setText(item.getSnippet());
					}

					if (itemViewHolder.star != null) {
						if (item.getIsStar()) {
							itemViewHolder.star.setVisibility(View.VISIBLE);
							itemViewHolder.star.setColorFilter(context.themeManager.getAccentColor());
						} else {
							itemViewHolder.star.setVisibility(View.GONE);
						}
					}

					if (itemViewHolder.podcastIcon != null) {
						if (item.getEnclosureLink() != null) {
							itemViewHolder.podcastIcon.setVisibility(View.VISIBLE);
							// The enclosure type is checked for "video" ignoring case, to pick
							// between the movie icon and the audio icon.
							if (item.getEnclosureType().toLowerCase().contains("video")) {
								itemViewHolder.podcastIcon.setImageResource(com.learn.complete.ms.excel.R.drawable.status_movie);
							} else {
								itemViewHolder.podcastIcon.setImageResource(com.learn.complete.ms.excel.R.drawable.status_audio);
							}
						} else {
							itemViewHolder.podcastIcon.setVisibility(View.GONE);
						}
					}

					if (itemViewHolder.progressBar != null) {
						if (item.getEnclosureLink() != null) {
							// The maximum is the enclosure duration when it is positive, otherwise
							// 1. For example, duration 300 with position 120 fills 40% of the bar.
							if (item.getEnclosureDuration() != null && item.getEnclosureDuration() > 0) {
								itemViewHolder.progressBar.setMax(item.getEnclosureDuration());
							} else {
								itemViewHolder.progressBar.setMax(1);
							}

							// The bar is shown only when a playback position is stored for the
							// enclosure.
							if (item.getEnclosureCurrentPosition() != null) {
								itemViewHolder.progressBar.setProgress(item.getEnclosureCurrentPosition());
								itemViewHolder.progressBar.setVisibility(View.VISIBLE);
							} else {
								itemViewHolder.progressBar.setVisibility(View.GONE);
							}
						} else {
							itemViewHolder.progressBar.setVisibility(View.GONE);
						}
					}

					if (item.getPubDate() == null) {
						if (itemViewHolder.pubDate != null) {
							itemViewHolder.pubDate.setVisibility(View.INVISIBLE);
						}
					} else {
						// The time is relative to the moment of binding, at minute resolution, so
						// the text only updates when the row is bound again.
						CharSequence relativeTime = DateUtils.getRelativeTimeSpanString(item.getPubDate().getTime(),
								System.currentTimeMillis(), DateUtils.MINUTE_IN_MILLIS,
								DateUtils.FORMAT_ABBREV_ALL);

						if (itemViewHolder.pubDate != null) {
							itemViewHolder.pubDate.setText(relativeTime);

							// The text is set even when the feed hides dates, so switching the
							// feed setting only needs a rebind.
							if (feed != null && feed.getIsShowPubDate()) {
								itemViewHolder.pubDate.setVisibility(View.VISIBLE);
							} else {
								itemViewHolder.pubDate.setVisibility(View.GONE);
							}
						}
					}

					// The adapter always hides the comment count and its icon when the layout has
					// both.
					if (itemViewHolder.comments != null && itemViewHolder.commentsIcon != null) {
						itemViewHolder.comments.setVisibility(View.GONE);
						itemViewHolder.commentsIcon.setVisibility(View.GONE);
					}
					
					if (itemViewHolder.downloadWrap != null)
					{
						// DownloadState -2 means the state has not been looked up yet. The
						// download tracker is queried once by media URL, and the state and
						// percentage are cached on the item, with -1 meaning no download. Later
						// binds use the cached values.
						if (item.DownloadState == -2)
						{
							Download download = null;
							DownloadTracker downloadTracker = ExoDownLoadManger.getSingle().getExoDownloadTracker();
							if (item.getMediaUrl() != null && downloadTracker != null)
							{
								download = downloadTracker.getDownload(item.getMediaUrl());
							}
							if (download != null)
							{
								item.DownloadState = download.state;
								item.PercentDownloaded = download.getPercentDownloaded();
							} else
							{
								item.DownloadState = -1;
							}
						}

						// Values of 0 and above are ExoPlayer Download states; negative values
						// hide the whole download area.
						if (item.DownloadState >= 0)
						{
							if (item.DownloadState == Download.STATE_COMPLETED)
							{
								itemViewHolder.downloadIcon.setImageResource(R.drawable.arrow_down_circle_outline);
								itemViewHolder.downloadIcon.setColorFilter(context.themeManager.getCompletedColor());
								itemViewHolder.downloadProgress.setVisibility(View.GONE);
							} else if (item.DownloadState == Download.STATE_DOWNLOADING) {
								
								// The percentage is truncated, so 42.9 becomes 42.
								int percent = (int) item.PercentDownloaded;
								
								// The ring animates only when progress moves forward; when it
								// moves back, for example on a reused holder, it jumps there. An
								// equal value is left alone.
								if (itemViewHolder.downloadProgress.getProgress() > percent) {
									itemViewHolder.downloadProgress.setAnimationEnabled(false);
									itemViewHolder.downloadProgress.setCurrentProgress(percent);
								} else if (itemViewHolder.downloadProgress.getProgress() < percent) {
									itemViewHolder.downloadProgress.setAnimationEnabled(true);
									itemViewHolder.downloadProgress.setCurrentProgress(percent);
								}
								// A percentage of zero or below hides the ring and shows the plain
								// arrow in the accent colour.
								if (percent <= 0) {
									if (itemViewHolder.downloadProgress.getVisibility() != View.GONE) {
										itemViewHolder.downloadProgress.setVisibility(View.GONE);
									}
									itemViewHolder.downloadIcon.setImageResource(R.drawable.arrow_down_circle_outline);
									itemViewHolder.downloadIcon.setColorFilter(context.themeManager.getAccentColor());
								} else {
									// The progress colour is set only when the ring becomes
									// visible, not on every progress update.
									if (itemViewHolder.downloadProgress.getVisibility() != View.VISIBLE) {
										itemViewHolder.downloadProgress.setVisibility(View.VISIBLE);
										itemViewHolder.downloadProgress.setProgressColor(context.themeManager.getAccentColor());
									}
									itemViewHolder.downloadIcon.setImageResource(com.learn.complete.ms.excel.R.drawable.arrow_down_circle_outline_down);
									itemViewHolder.downloadIcon.setColorFilter(context.themeManager.getAccentColor());
								}
							} else if (item.DownloadState == Download.STATE_QUEUED) {
								itemViewHolder.downloadIcon.setImageResource(com.learn.complete.ms.excel.R.drawable.clock_check_outline);
								itemViewHolder.downloadIcon.setColorFilter(context.themeManager.getAccentColor());
								itemViewHolder.downloadProgress.setVisibility(View.GONE);
							} else {
								itemViewHolder.downloadIcon.setImageResource(R.drawable.arrow_down_circle_outline);
								itemViewHolder.downloadIcon.setColorFilter(context.themeManager.getAccentColor());
								itemViewHolder.downloadProgress.setVisibility(View.GONE);
							}

							itemViewHolder.downloadIcon.setVisibility(View.VISIBLE);
							itemViewHolder.downloadWrap.setVisibility(View.VISIBLE);
						} else {
							itemViewHolder.downloadWrap.setVisibility(View.GONE);
							itemViewHolder.downloadIcon.setVisibility(View.GONE);
							itemViewHolder.downloadProgress.setVisibility(View.GONE);
						}
					}

					// Set Podcast Layout
					if (itemViewHolder.podcastLayout != null && itemViewHolder.podcastText != null) {
						// Show Layout
						if (item.getEnclosureLink() != null) {
							// The same enclosure duration is shown as text, formatted by
							// DateUtils2.formatDuration.
							itemViewHolder.podcastLayout.setVisibility(View.VISIBLE);
							itemViewHolder.podcastText
									.setText(DateUtils2.formatDuration(item.getEnclosureDuration()));
						} else {
							itemViewHolder.podcastLayout.setVisibility(View.GONE);
						}
					}

					// Increase size for Tablet
					float rate = 1.0f;
					// On tablets every text size below is multiplied by 1.2, so a 17dp title
					// becomes 20.4dp.
					if (context.getResources().getBoolean(R.bool.is_tablet)) {
						rate = 1.2f;
					}

					// Classic Rich
					if (itemViewHolder.snippet != null) {
						// The snippet is shown only with the ClassicRich list style; every other
						// style and layout combination hides it.
						if (context.settings.getListStyle() == AppSettings.ListStyle.ClassicSimple) {
							itemViewHolder.snippet.setVisibility(View.GONE);
						} else if (context.settings.getListStyle() == AppSettings.ListStyle.ClassicRich) {
							itemViewHolder.snippet.setVisibility(View.VISIBLE);
						} else if (itemLayout == com.learn.complete.ms.excel.R.layout.feeditem_list_item_classic_mg_card_light
								&& (item.getThumbnailMD5() != null || itemViewHolder.thumb.getVisibility() == View.VISIBLE)) {
							itemViewHolder.snippet.setVisibility(View.GONE);
						} else {
							itemViewHolder.snippet.setVisibility(View.GONE);
						}
					}

					// The article icon appears only while an article download is pending;
					// completed and other states hide it.
					if (itemViewHolder.articleIcon != null) {
						if (item.getArticleStatus() == FeedItem.ArticleStatusEnum.DownloadCompleted) {
							itemViewHolder.articleIcon.setVisibility(View.GONE);
						} else if (item.getArticleStatus() == FeedItem.ArticleStatusEnum.DownloadPending) {
							itemViewHolder.articleIcon.setImageResource(com.learn.complete.ms.excel.R.drawable.article_red);
							itemViewHolder.articleIcon.setVisibility(View.VISIBLE);
						} else {
							itemViewHolder.articleIcon.setVisibility(View.GONE);
						}
					}
					
					if (itemViewHolder.title != null) {
						// Sizes are set on every bind, as dp times the tablet rate, so they
						// override the sizes in the layout.
						itemViewHolder.title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17*rate);
						if (itemViewHolder.subtitle != null) {
							itemViewHolder.subtitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11*rate);
						}
						if (itemViewHolder.snippet != null) {
							itemViewHolder.snippet.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14*rate);
						}
						if (itemViewHolder.pubDate != null) {
							itemViewHolder.pubDate.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12*rate);
						}
						if (itemViewHolder.podcastText != null) {
							itemViewHolder.podcastText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14*rate);
						}
					}
					

					// Apply colors for the read state
					context.themeManager.applyItemColors(item.getIsRead(), 
							itemViewHolder.title, 
							itemViewHolder.pubDate, 
							itemViewHolder.snippet, 
							itemViewHolder.podcastText,
							itemViewHolder.subtitle,
							null, 
							null, 
							null, 
							itemViewHolder.cardView,
							itemViewHolder.frameLayout,
							viewMode);
				} else {
					// In title-only mode the title uses the theme's title colour when the item is
					// unread and its footer colour when read, with a dark or light variant each.
					if (itemViewHolder.title != null) {
						itemViewHolder.title.setText(item.getTitle());
						itemViewHolder.title.setVisibility(View.VISIBLE);
						if (!item.getIsRead()) {
							itemViewHolder.title.setTextColor(context.getResources().getColor(context.themeManager.isDarkTheme() ?
									com.learn.complete.ms.excel.R.color.theme_dark_title : com.learn.complete.ms.excel.R.color.theme_light_title));
						} else {
							itemViewHolder.title.setTextColor(context.getResources().getColor(context.themeManager.isDarkTheme() ?
									com.learn.complete.ms.excel.R.color.theme_dark_footer : com.learn.complete.ms.excel.R.color.theme_light_footer));
						}
					}
				}

				// The star is bound again here, outside the title-only branch, so title-only rows
				// also show it.
				if (itemViewHolder.star != null) {
					if (item.getIsStar()) {
						itemViewHolder.star.setVisibility(View.VISIBLE);
						itemViewHolder.star.setColorFilter(context.themeManager.getAccentColor());
					} else {
						itemViewHolder.star.setVisibility(View.GONE);
					}
				}

				if (itemViewHolder.mediaInfo != null) {
					// The media badge needs both an enclosure and a visible thumbnail; its
					// duration text appears only when the duration is positive.
					if (item.getEnclosureLink() != null && itemViewHolder.thumb.getVisibility() == View.VISIBLE) {
						itemViewHolder.mediaInfo.setVisibility(View.VISIBLE);
						if (item.getEnclosureDuration() != null && item.getEnclosureDuration() > 0) {
							itemViewHolder.mediaInfoText.setVisibility(View.VISIBLE);
							itemViewHolder.mediaInfoText.setText(DateUtils2.formatDuration(item.getEnclosureDuration()));
						} else {
							itemViewHolder.mediaInfoText.setVisibility(View.GONE);
						}
					} else {
						itemViewHolder.mediaInfo.setVisibility(View.GONE);
					}
				}
			} catch (Exception ex) {
				// Errors are logged and the row stays partly bound rather than failing the whole
				// list.
				ErrorLogger.log(ex);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// The spacer height is 56dp in portrait and 48dp in landscape, plus 46dp with padding. For
		// example, portrait with padding gives 102dp, which is 306 px at density 3, plus
		// extraHeight. The minimum height leaves out extraHeight.
		int margin = 0;
		if (withPadding) {
			margin = 46;
		}
		switch (viewType) {
		case -1:
			margin += 56;
			int pixelNormal = DisplayUtils.dpToPx(context, margin);
			View actionbarSpaceViewNormal = LayoutInflater.from(parent.getContext()).inflate(
					com.learn.complete.ms.excel.R.layout.actionbar_adapter_item, parent, false);
			actionbarSpaceViewNormal.setLayoutParams(new FrameLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, pixelNormal + extraHeight));
			actionbarSpaceViewNormal.setMinimumHeight(pixelNormal);
			ActionBarViewHolder actionbarHolderNormal = new ActionBarViewHolder(actionbarSpaceViewNormal);
			return actionbarHolderNormal;
		case -2:
			margin += 48;
			int pixel = DisplayUtils.dpToPx(context, margin);
			View actionbarSpaceView = LayoutInflater.from(parent.getContext()).inflate(
					com.learn.complete.ms.excel.R.layout.actionbar_adapter_item, parent, false);
			actionbarSpaceView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, pixel
					+ extraHeight));
			actionbarSpaceView.setMinimumHeight(pixel);
			ActionBarViewHolder actionbarHolder = new ActionBarViewHolder(actionbarSpaceView);
			return actionbarHolder;
		case 0:
			// The ad view comes from AdHelper; the ad itself is loaded into its container during
			// binding.
			View adView = AdHelper.createAdView(context);
			AdViewHolder adHolder = new AdViewHolder(adView);
			return adHolder;
		case 1:
		case 17:
		case 18:
		case 19:
		case 20:
		case 21:
		case 22:
		case 23:
		case 24:
		case 25:
		case 26:
		case 27:
		case 28:
		case 31:
			// List - Card
			View feedItemView = LayoutInflater.from(parent.getContext()).inflate(itemLayout, parent, false);
			ItemViewHolder itemViewHolder = new ItemViewHolder(feedItemView);
			if (itemViewHolder.progressBar != null)
			{
				// Layouts that have a progress bar get it tinted once, when the holder is created,
				// rather than on every bind.
				itemViewHolder.progressBar.getProgressDrawable().setColorFilter(context.themeManager.getProgressColor(), PorterDuff.Mode.SRC_IN);
			}
			return itemViewHolder;

		case 2:
		case 5:
		case 6:
		case 7:
		case 8:
		case 9:
		case 10:
		case 11:
		case 12:
		case 13:
		case 14:
		case 15:
		case 16:
		case 30:
			// Card - List
			View cardView = LayoutInflater.from(parent.getContext()).inflate(cardLayout, parent, false);
			ItemViewHolder cardViewHolder = new ItemViewHolder(cardView);
			if (cardViewHolder.progressBar != null)
			{
				cardViewHolder.progressBar.getProgressDrawable().setColorFilter(context.themeManager.getProgressColor(), PorterDuff.Mode.SRC_IN);
			}
			return cardViewHolder;
		}

		// A view type that none of the cases list gets no holder.
		return null;
	}

	/**
	 * adContainer is the view the ad loaders fill; both views are found by id in the view AdHelper
	 * creates.
	 */
	public static class AdViewHolder extends RecyclerView.ViewHolder {

		public LinearLayout adRoot;
		public RelativeLayout adContainer;

		public AdViewHolder(View view) {
			super(view);
			this.adContainer = (RelativeLayout) view.findViewById(com.learn.complete.ms.excel.R.id.ad_view_layout);
			this.adRoot = (LinearLayout) view.findViewById(com.learn.complete.ms.excel.R.id.ad_root);
		}
	}

	/**
	 * The spacer row has no child views to look up.
	 */
	public static class ActionBarViewHolder extends RecyclerView.ViewHolder {
		public ActionBarViewHolder(View view) {
			super(view);

		}
	}

	/**
	 * Every field is found by id in whichever layout was inflated, and is null when that layout
	 * lacks the view, so binding checks most of them before use.
	 */
	public static class ItemViewHolder extends RecyclerView.ViewHolder {

        public RelativeLayout downloadWrap;
		public CircularProgressIndicator downloadProgress;
		public ImageView downloadIcon;
		
		public LinearLayout mediaInfo;
		public TextView mediaInfoText;

		public TextView title;
		public TextView subtitle;
		public TextView snippet;
		public TextView pubDate;
		public TextView podcastText;
		public TextView comments;
		public ProgressBar progressBar;
		public FrameLayout selectableItem;
		public SimpleDraweeView thumb;
		public SimpleDraweeView thumb1;
		public SimpleDraweeView thumb2;
		public SimpleDraweeView subtitleIcon;
		public LinearLayout contentLayout;
		public LinearLayout subtitleLayout;
		public LinearLayout podcastLayout;
		public MaterialCardView cardView;
		public RelativeLayout frameLayout;
		public ImageView podcastIcon;
		public ImageView articleIcon;
		public ImageView star;
		public ImageView commentsIcon;
		public ImageView playingIcon;
		public ImageView pauseIcon;
		public AnimationDrawable playingAnimation;

		public ItemViewHolder(View view) {
			super(view);
			
			this.downloadWrap = (RelativeLayout) view.findViewById(com.learn.complete.ms.excel.R.id.exo_media_player_download_wrap);
			this.downloadProgress = (CircularProgressIndicator) view.findViewById(com.learn.complete.ms.excel.R.id.exo_media_player_download_progress);
			this.downloadIcon = (ImageView) view.findViewById(com.learn.complete.ms.excel.R.id.exo_media_player_download);
			
			this.mediaInfo = (LinearLayout) view.findViewById(com.learn.complete.ms.excel.R.id.feeditem_item_media_info);
			this.mediaInfoText = (TextView) view.findViewById(com.learn.complete.ms.excel.R.id.feeditem_item_media_info_text);
			
			this.title = (TextView) view.findViewById(com.learn.complete.ms.excel.R.id.feeditem_item_title);
			this.snippet = (TextView) view.findViewById(com.learn.complete.ms.excel.R.id.feeditem_item_snippet);
			this.subtitle = (TextView) view.findViewById(com.learn.complete.ms.excel.R.id.feeditem_item_subtitle);
			this.pubDate = (TextView) view.findViewById(com.learn.complete.ms.excel.R.id.feeditem_item_pubdate);
			this.podcastText = (TextView) view.findViewById(com.learn.complete.ms.excel.R.id.feeditem_item_podcasttxt);
			this.selectableItem = (FrameLayout) view.findViewById(com.learn.complete.ms.excel.R.id.selectableItem);

			this.star = (ImageView) view.findViewById(com.learn.complete.ms.excel.R.id.feeditem_item_star);
			this.podcastIcon = (ImageView) view.findViewById(com.learn.complete.ms.excel.R.id.feeditem_item_podcast);
			this.articleIcon = (ImageView) view.findViewById(com.learn.complete.ms.excel.R.id.feeditem_item_article);

			this.progressBar = (ProgressBar) view.findViewById(com.learn.complete.ms.excel.R.id.feeditem_item_progressbar);

			this.thumb = (SimpleDraweeView) view.findViewById(com.learn.complete.ms.excel.R.id.feeditem_item_thumb);
			this.thumb1 = (SimpleDraweeView) view.findViewById(com.learn.complete.ms.excel.R.id.feeditem_item_thumb1);
			this.thumb2 = (SimpleDraweeView) view.findViewById(com.learn.complete.ms.excel.R.id.feeditem_item_thumb2);
			this.contentLayout = (LinearLayout) view.findViewById(com.learn.complete.ms.excel.R.id.feeditem_item_content);
			this.podcastLayout = (LinearLayout) view.findViewById(com.learn.complete.ms.excel.R.id.feeditem_item_podcast_layout);

			this.comments = (TextView) view.findViewById(com.learn.complete.ms.excel.R.id.feeditem_item_comments);
			this.commentsIcon = (ImageView) view.findViewById(com.learn.complete.ms.excel.R.id.feeditem_item_comments_icon);
			this.subtitleIcon = (SimpleDraweeView) view.findViewById(com.learn.complete.ms.excel.R.id.feeditem_item_subtitle_icon);
			this.subtitleLayout = (LinearLayout) view.findViewById(com.learn.complete.ms.excel.R.id.feeditem_item_subtitle_layout);
			this.cardView = (MaterialCardView) view.findViewById(com.learn.complete.ms.excel.R.id.feeditem_item_cardview);
			this.frameLayout = (RelativeLayout) view.findViewById(com.learn.complete.ms.excel.R.id.feeditem_item_frame);
			
			this.playingIcon = (ImageView) view.findViewById(com.learn.complete.ms.excel.R.id.exo_media_player_playing);
	    	// The playing animation is the icon's background drawable, so any layout with this
	    	// icon needs an AnimationDrawable background, or this cast throws.
	    	if (playingIcon != null) {
	    		this.playingAnimation = (AnimationDrawable) playingIcon.getBackground();
	    	}
			this.pauseIcon = (ImageView) view.findViewById(com.learn.complete.ms.excel.R.id.exo_media_player_pause);
		}
	}
}
