/*
 * Feeds a RecyclerView with explore entries of four kinds: headers, group titles, a search box and
 * image items. getItemViewType maps each entry's type string to a view type number, and
 * onCreateViewHolder inflates the layout and holder for that number. onBindViewHolder then casts
 * the holder back by testing the same strings, so the three methods must stay in step. Image items
 * load one thumbnail through Fresco from the first of their URLs that can be loaded, decoded no
 * larger than resizeOptions. setItems and refreshItem let the fragment update the shared items
 * list and keep the RecyclerView notified.
 */
package app.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.net.Uri;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import chuangyuan.ycj.videolibrary.R;

import com.appyet.context.ApplicationContext;
import com.appyet.fragment.ExploreFragment;
import com.appyet.view.ClearableEditText;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.google.android.material.card.MaterialCardView;

import util.DisplayUtils;
import util.ErrorLogger;

import java.util.ArrayList;
import java.util.List;

public class ExploreListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	/**
	 * Backing list, refilled in place by setItems; getItemCount treats null as empty.
	 */
	public List<ExploreFragment.ExploreItem> items;
	public ApplicationContext context;
	public int layoutId;
	public ExploreFragment fragment;
	public int textSize;
	/**
	 * Square decode bound of 150 dp converted to pixels, shared by every thumbnail request so
	 * large images are downsampled before display.
	 */
	public com.facebook.imagepipeline.common.ResizeOptions resizeOptions;

	public ExploreListAdapter(ApplicationContext context, ExploreFragment fragment, List<ExploreFragment.ExploreItem> items, int layoutId) {
		this.context = context;
		this.items = items;
		this.layoutId = layoutId;
		this.fragment = fragment;
		int size = DisplayUtils.dpToPx(context, 150);
		resizeOptions = new com.facebook.imagepipeline.common.ResizeOptions(size, size);
		// Title size in dip: 13 on phones, and on tablets 13 * 1.2 = 15.6, which the int cast
		// truncates to 15.
		int st = 13;
		//平板
		if (context.getResources().getBoolean(R.bool.is_tablet)) {
			st = (int) (st * 1.2f);
		}
		textSize = st;
	}

	public ExploreFragment.ExploreItem getItem(int position) {
		return this.items.get(position);
	}

	public List<ExploreFragment.ExploreItem> getItems() {
		return items;
	}

	/**
	 * Rebinds one row in place. The position comes from indexOf, so it depends on the item's
	 * equals; a null list, a null item or an item not in the list is ignored. The item goes along
	 * as a payload, but only the two-argument onBindViewHolder is overridden, so the whole row is
	 * rebound.
	 */
	public void refreshItem(ExploreFragment.ExploreItem item) {
		if (items != null && item != null) {

			int pos = items.indexOf(item);
			if (pos >= 0) {
				notifyItemChanged(pos, item);
			}
		}
	}

	public void setItems(List<ExploreFragment.ExploreItem> items) {
		// Works out the inserts, removals, moves and changes between the given list and the
		// current one and sends them to this adapter. It then copies the new entries into the
		// existing list object instead of replacing the reference.
		DiffUtil.calculateDiff(new ExploreDiffCallback(items, this.items)).dispatchUpdatesTo(this);
		this.items.clear();
		this.items.addAll(items);
	}

	@Override
	public int getItemCount() {
		return this.items != null ? this.items.size() : 0;
	}

	@Override
	public int getItemViewType(int position) {
		// _HEADER maps to 0, _GROUP to 2, _SEARCH to 3, and any other value, null included, to 1
		// for a regular item; onCreateViewHolder switches on these numbers.
		ExploreFragment.ExploreItem item = this.items.get(position);
		if (item.type != null && item.type.equals("_HEADER")) {
			return 0;
		} else if (item.type != null && item.type.equals("_GROUP")) {
			return 2;
		} else if (item.type != null && item.type.equals("_SEARCH")) {
			return 3;
		}
		return 1;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		final ExploreFragment.ExploreItem item = this.items.get(position);
		// The same string tests as getItemViewType, so the cast in each branch matches the holder
		// created for that type.
		if (item.type != null && item.type.equals("_HEADER")) {
			// headers have nothing to bind
		} else if (item.type != null && item.type.equals("_GROUP")) {
			((GroupViewHolder) holder).groupTitle.setText(item.title);
		} else if (item.type != null && item.type.equals("_SEARCH")) {
			final SearchViewHolder searchHolder = (SearchViewHolder) holder;
			// Puts the clear icon at the start side of the field: left for right-to-left layouts,
			// right otherwise.
			if (context.isRtl()) {
				searchHolder.searchEdit.setClearIconLocation(ClearableEditText.Location.LEFT);
			} else {
				searchHolder.searchEdit.setClearIconLocation(ClearableEditText.Location.RIGHT);
			}
			searchHolder.searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
				@Override
				public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
					boolean ret = false;
					// Only the IME search action is consumed: the keyboard is hidden and true is
					// returned. Other actions return false and keep their default handling.
					if (actionId == EditorInfo.IME_ACTION_SEARCH) {
						InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow(searchHolder.searchEdit.getWindowToken(), 0);
						ret = true;
					}
					return ret;
				}
			});
			searchHolder.searchEdit.setListener(new ClearableEditText.Listener() {

				@Override
				public void didClearText() {
				}
			});
		} else {
			final ItemViewHolder itemHolder = (ItemViewHolder) holder;
			itemHolder.title.setText(item.title);
			// Color, size and weight are set again on every bind because holders are recycled
			// between rows.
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
			// Runs after the badgeText step, so it overwrites that text. Selected items get a
			// check mark and the selected background; all others get empty badge text and the
			// normal background.
			if (item.selected) {
				itemHolder.badge.setBadgeText("√");
				itemHolder.root.setBackgroundColor(context.getResources().getColor(com.learn.complete.ms.excel.R.color.home_item_background_selected));
			} else {
				itemHolder.badge.setBadgeText("");
				itemHolder.root.setBackgroundColor(context.getResources().getColor(com.learn.complete.ms.excel.R.color.home_item_background));
			}
			// Builds one request per URL. A URL whose request throws is logged and skipped, so one
			// bad entry does not blank the thumbnail.
			List<ImageRequest> arl = new ArrayList<ImageRequest>();
			if (item.imageUrls != null && item.imageUrls.size() > 0) {
				for (String imageUrl : item.imageUrls) {
					try {
						ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(imageUrl)).setLocalThumbnailPreviewsEnabled(false).setResizeOptions(resizeOptions)
								.build();
						arl.add(request);
					} catch (Exception e) {
						ErrorLogger.log(e);
					}
				}
			}
			ImageRequest[] requests = arl.toArray(new ImageRequest[arl.size()]);
			// With no usable URL, the thumbnail is hidden.
			if (requests.length > 0) {
				// The controller shows the first request in the array that can be loaded, with
				// animation autoplay off. The holder's old controller is passed in so it can be
				// reused for the recycled view.
				com.facebook.drawee.controller.AbstractDraweeController controller = com.facebook.drawee.backends.pipeline.Fresco.newDraweeControllerBuilder().setFirstAvailableImageRequests(requests, false).setAutoPlayAnimations(false).setOldController(itemHolder.thumb.getController()).build();
				itemHolder.thumb.setController(controller);
				itemHolder.thumb.setVisibility(View.VISIBLE);
			} else {
				itemHolder.thumb.setVisibility(View.GONE);
			}

		}
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		RecyclerView.ViewHolder vh;
		if (viewType == 0) {
			View view = LayoutInflater.from(parent.getContext()).inflate(com.learn.complete.ms.excel.R.layout.home_list_header_footer, parent,
					false);
			vh = new HeaderViewHolder(view);
		} else if (viewType == 2) {
			View view = LayoutInflater.from(parent.getContext()).inflate(com.learn.complete.ms.excel.R.layout.explore_home_list_group, parent,
					false);
			// The group's tag strip is tinted with the theme accent color once, when the holder is
			// created.
			view.findViewById(com.learn.complete.ms.excel.R.id.group_title_tag).setBackgroundColor(context.themeManager.getAccentColor());
			vh = new GroupViewHolder(view);
		} else if (viewType == 3) {
			View view = LayoutInflater.from(parent.getContext()).inflate(com.learn.complete.ms.excel.R.layout.explore_home_list_search, parent,
					false);
			vh = new SearchViewHolder(view);
		} else {
			// Regular items use the layout id given to the constructor, so the caller chooses the
			// row style.
			View view = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
			ItemViewHolder itemHolder = new ItemViewHolder(view);
			// Theme badge colors are applied after the holder's constructor has set its resource
			// colors, so these are the ones shown.
			itemHolder.badge.setBadgeBackgroundColor(context.themeManager.getBadgeBackgroundColor()); // 背景色
			itemHolder.badge.setBadgeTextColor(context.themeManager.getBadgeTextColor());
			vh = itemHolder;
		}

		return vh;
	}

	public static class HeaderViewHolder extends RecyclerView.ViewHolder {

		public HeaderViewHolder(View view) {
			super(view);
		}
	}

	public static class GroupViewHolder extends RecyclerView.ViewHolder {
		public TextView groupTitle;

		public GroupViewHolder(View view) {
			super(view);
			groupTitle = (TextView) view.findViewById(com.learn.complete.ms.excel.R.id.group_title);
		}
	}

	/**
	 * Holds a regular row's views, looked up once so binding does not search the view tree again.
	 */
	public static class ItemViewHolder extends RecyclerView.ViewHolder {
		public TextView title;
		public TextView subtitle;
		public MaterialCardView card;
		public q.rorbin.badgeview.Badge badge;
		public SimpleDraweeView thumb;
		public RelativeLayout root;
		public LinearLayout thumbWrap;

		public ItemViewHolder(View view) {
			super(view);
			card = (MaterialCardView) view.findViewById(com.learn.complete.ms.excel.R.id.card_view);
			root = (RelativeLayout) view.findViewById(com.learn.complete.ms.excel.R.id.home_item_root);
			title = (TextView) view.findViewById(com.learn.complete.ms.excel.R.id.home_item_title);
			subtitle = (TextView) view.findViewById(com.learn.complete.ms.excel.R.id.home_item_subtitle);
			thumb = (SimpleDraweeView) view.findViewById(com.learn.complete.ms.excel.R.id.home_item_thumb);
			thumbWrap = (LinearLayout) view.findViewById(com.learn.complete.ms.excel.R.id.home_item_thumb_wrap);
			// Creates a badge attached to the thumbnail wrapper, with zero padding, text size 17,
			// no shadow, zero gravity offset and colors from the explore badge resources.
			badge = new q.rorbin.badgeview.QBadgeView(view.getContext()).setBadgePadding(0, true).setBadgeTextSize(17, true).setBadgeTextColor(view.getContext().getResources().getColor(com.learn.complete.ms.excel.R.color.explore_badge_text_color))
					.setBadgeBackgroundColor(view.getContext().getResources().getColor(com.learn.complete.ms.excel.R.color.explore_badge_bg_color)).setShowShadow(false)
					.setGravityOffset(0, 0, true).bindTarget(thumbWrap);
			badge.setBadgeTextColor(view.getContext().getResources().getColor(com.learn.complete.ms.excel.R.color.explore_badge_text_color));
			badge.setBadgeBackgroundColor(view.getContext().getResources().getColor(com.learn.complete.ms.excel.R.color.explore_badge_bg_color));
		}
	}

	/**
	 * Search row; its editor and clear listeners are attached in onBindViewHolder.
	 */
	public static class SearchViewHolder extends RecyclerView.ViewHolder {

		public ClearableEditText searchEdit;

		public SearchViewHolder(View view) {
			super(view);
			searchEdit = (ClearableEditText) view.findViewById(com.learn.complete.ms.excel.R.id.search_edittext);
		}
	}

}
