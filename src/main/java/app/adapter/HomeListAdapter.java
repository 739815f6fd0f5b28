/*
 * Feeds a RecyclerView with home entries that are either header rows or image items, split by each
 * entry's header flag. onCreateViewHolder picks the header layout by showTabBar. For item rows it
 * sets theme badge colors and gives thumbnails round or rounded-corner shapes. onBindViewHolder
 * then fills in the title, badge and thumbnail. The fragment changes the shared items list through
 * setItems and removeItem, which also notify the RecyclerView.
 */
package app.adapter;

import android.graphics.Typeface;
import android.net.Uri;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import chuangyuan.ycj.videolibrary.R;

import com.appyet.context.ApplicationContext;
import com.appyet.fragment.HomeFragment;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.google.android.material.card.MaterialCardView;

import util.DisplayUtils;
import util.ErrorLogger;
import util.ImageCacheUtils;

import java.util.ArrayList;
import java.util.List;

public class HomeListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
	public List<HomeFragment.HomeItem> items;
	public ApplicationContext context;
	public int layoutId;
	/**
	 * Chooses between the two header layouts in onCreateViewHolder.
	 */
	public boolean showTabBar;
	public int textSize;
	public com.facebook.imagepipeline.common.ResizeOptions resizeOptions;

	public HomeListAdapter(ApplicationContext context, List<HomeFragment.HomeItem> items, int layoutId, boolean showTabBar) {
		this.context = context;
		this.items = items;
		this.layoutId = layoutId;
		this.showTabBar = showTabBar;
		// Square thumbnail decode bound: 144 dp converted to pixels.
		int size = DisplayUtils.dpToPx(context, 144);
		resizeOptions = new com.facebook.imagepipeline.common.ResizeOptions(size, size);
		// 13 dip on phones; tablets get (int) (13 * 1.2) = 15.
		int st = 13;
		//平板
		if (context.getResources().getBoolean(R.bool.is_tablet)) {
			st = (int) (st * 1.2f);
		}
		textSize = st;
	}

	public HomeFragment.HomeItem getItem(int position) {
		return this.items.get(position);
	}

	/**
	 * Removes the first entry equal to item, then notifies the removal plus a change from that
	 * position on, so later rows rebind with their new positions. A null item, a null list or an
	 * absent item does nothing.
	 */
	public void removeItem(HomeFragment.HomeItem item) {
		if (items != null && item != null) {
			int pos = items.indexOf(item);
			if (pos >= 0) {
				items.remove(pos);
				notifyItemRemoved(pos);
				notifyItemRangeChanged(pos, items.size());
			}
		}
	}

	public void setItems(List<HomeFragment.HomeItem> items) {
		DiffUtil.calculateDiff(new HomeDiffCallback(items, this.items)).dispatchUpdatesTo(this);
		this.items.clear();
		this.items.addAll(items);
	}

	@Override
	public int getItemCount() {
		return this.items != null ? this.items.size() : 0;
	}

	@Override
	public long getItemId(int position) {
		// Entries with no id get fixed ids by place: -1 at position 0 and -2 at the last position.
		// For three entries with a null-id header at each end and id 7 in the middle, the ids are
		// -1, 7, -2. Every other position returns its stored id.
		if (position == 0 && items.get(position).id == null) {
			return -1L;
		} else if (position == items.size() - 1 && items.get(position).id == null) {
			return -2L;
		} else {
			return items.get(position).id;
		}
	}

	@Override
	public int getItemViewType(int position) {
		// A true header flag gives view type 0 and false gives 1.
		return items.get(position).header ? 0 : 1;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		final HomeFragment.HomeItem item = this.items.get(position);
		if (item.header) {
			// headers have nothing to bind
		} else {
			ItemViewHolder itemHolder = (ItemViewHolder) holder;
			itemHolder.title.setText(item.title);
			if (context.themeManager.isDarkTheme()) {
				itemHolder.title.setTextColor(context.getResources().getColor(com.learn.complete.ms.excel.R.color.theme_dark_title));
			} else {
				itemHolder.title.setTextColor(context.getResources().getColor(com.learn.complete.ms.excel.R.color.theme_light_title));
			}
			itemHolder.title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
			if (context.getResources().getBoolean(R.bool.is_tablet)) {
				itemHolder.title.setTypeface(null, Typeface.BOLD);
			}
			if (item.badgeText == null) {
				itemHolder.badge.hide(false);
			} else {
				itemHolder.badge.setBadgeText(item.badgeText);
			}

			// One request per image URL; a URL whose request fails to build is logged and skipped.
			List<ImageRequest> arl = new ArrayList<ImageRequest>();
			List<ImageRequest> tempArl = new ArrayList<ImageRequest>();
			if (!item.header) {
				if (item.imageUrls != null && item.imageUrls.size() > 0) {
					for (String imageUrl : item.imageUrls) {
						try {
							Uri uri = Uri.parse(imageUrl);
							ImageRequest request = ImageRequestBuilder.newBuilderWithSource(uri).setLocalThumbnailPreviewsEnabled(false).setResizeOptions(resizeOptions).build();
							arl.add(request);
							if (ImageCacheUtils.isCached(uri)) {
								tempArl.add(request);
							}
						} catch (Exception e) {
							ErrorLogger.log(e);
						}
					}
				}
			}

			if (!item.header) {
				ImageRequest[] requests = arl.toArray(new ImageRequest[arl.size()]);
				if (requests.length > 0) {
					// Shows the first request that can be loaded and reuses the holder's previous
					// controller; with no usable URL the thumbnail is hidden.
					com.facebook.drawee.controller.AbstractDraweeController controller = com.facebook.drawee.backends.pipeline.Fresco.newDraweeControllerBuilder().setFirstAvailableImageRequests(requests, false).setAutoPlayAnimations(false).setOldController(itemHolder.thumb.getController()).build();
					itemHolder.thumb.setController(controller);
					itemHolder.thumb.setVisibility(View.VISIBLE);
				} else {
					itemHolder.thumb.setVisibility(View.GONE);
				}
			} else {
				itemHolder.thumb.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		RecyclerView.ViewHolder vh;
		if (viewType == 0) {
			// Header layout, with or without room for a tab bar, depending on showTabBar.
			if (showTabBar) {
				View view = LayoutInflater.from(parent.getContext()).inflate(com.learn.complete.ms.excel.R.layout.home_list_header_footer, parent,
						false);
				vh = new HeaderViewHolder(view);
			} else {
				View view = LayoutInflater.from(parent.getContext()).inflate(com.learn.complete.ms.excel.R.layout.home_list_header_footer_notabbar,
						parent, false);
				vh = new HeaderViewHolder(view);
			}
		} else {
			View view = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
			ItemViewHolder itemHolder = new ItemViewHolder(view);
			// Badge colors come from the theme manager and are set once per holder.
			itemHolder.badge.setBadgeBackgroundColor(context.themeManager.getBadgeBackgroundColor()); // 背景色
			itemHolder.badge.setBadgeTextColor(context.themeManager.getBadgeTextColor());

			// Thumbnail style 1 gives a circle; any other style gives 10 dp corners. The overlay
			// color is painted over the area the rounding cuts away. It is the dark main
			// background or the light card background, depending on the theme.
			com.facebook.drawee.generic.RoundingParams roundingParams = com.facebook.drawee.generic.RoundingParams.fromCornersRadius(0);
			if (context.settings.getThumbnailStyle() == 1) {
				roundingParams.setRoundAsCircle(true);
			} else {
				roundingParams.setCornersRadius(DisplayUtils.dpToPx(context, 10));
			}
			if (context.themeManager.isDarkTheme()) {
				roundingParams.setOverlayColor(context.getResources().getColor(com.learn.complete.ms.excel.R.color.main_background_dark));
			} else {
				roundingParams.setOverlayColor(context.getResources().getColor(com.learn.complete.ms.excel.R.color.card_background_light));
			}
			itemHolder.thumb.getHierarchy().setRoundingParams(roundingParams);

			vh = itemHolder;
		}

		return vh;
	}

	public static class HeaderViewHolder extends RecyclerView.ViewHolder {

		public HeaderViewHolder(View view) {
			super(view);
		}
	}

	/**
	 * Views of an item row, looked up once per holder; the badge is bound to the thumbnail wrapper
	 * with no shadow and zero offset.
	 */
	public static class ItemViewHolder extends RecyclerView.ViewHolder {
		public TextView title;
		public TextView subtitle;
		public MaterialCardView card;
		public q.rorbin.badgeview.Badge badge;
		public SimpleDraweeView thumb;
		public LinearLayout thumbWrap;

		public ItemViewHolder(View view) {
			super(view);
			card = (MaterialCardView) view.findViewById(com.learn.complete.ms.excel.R.id.card_view);
			title = (TextView) view.findViewById(com.learn.complete.ms.excel.R.id.home_item_title);
			subtitle = (TextView) view.findViewById(com.learn.complete.ms.excel.R.id.home_item_subtitle);
			thumb = (SimpleDraweeView) view.findViewById(com.learn.complete.ms.excel.R.id.home_item_thumb);
			thumbWrap = (LinearLayout) view.findViewById(com.learn.complete.ms.excel.R.id.home_item_thumb_wrap);
			badge = new q.rorbin.badgeview.QBadgeView(view.getContext()).setShowShadow(false).setGravityOffset(0, 0, true).bindTarget(thumbWrap);
		}
	}

}
