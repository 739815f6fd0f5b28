/*
 * A RecyclerView adapter for the home list of ForumBrowseFragment.HomeItem entries, which mixes
 * four kinds of row picked by the item's type string: a header, a group title, a search box and a
 * regular item. getItemViewType turns the type strings into the codes 0, 2, 3 and 1.
 * onCreateViewHolder inflates the matching layout and holder for each code, and onBindViewHolder
 * branches on the same strings, so all three must stay in step. The search box sends queries to
 * the owning fragment's search method. Regular items show a title, an optional subtitle, a badge,
 * a selected state and a thumbnail. setItems diffs a new list against the current one and copies
 * it into the existing list object.
 */
package app.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.net.Uri;
import android.text.TextUtils;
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

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import chuangyuan.ycj.videolibrary.R;

import q.rorbin.badgeview.Badge;
import q.rorbin.badgeview.QBadgeView;
import util.DisplayUtils;
import util.ErrorLogger;

import com.appyet.context.ApplicationContext;
import com.appyet.fragment.ForumBrowseFragment;
import com.appyet.view.ClearableEditText;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.google.android.material.card.MaterialCardView;

import java.util.ArrayList;
import java.util.List;

public class HomeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public ApplicationContext context;
    /**
     * Gets every search query typed into the search row, and a null query when the text is
     * cleared.
     */
    public ForumBrowseFragment owner;
    /**
     * setItems mutates this list object rather than replacing it, so anyone holding the same list
     * sees each update.
     */
    public List<ForumBrowseFragment.HomeItem> items;
    public ResizeOptions thumbSize;
    public int layoutRes;
    /**
     * Title size in dp. The tablet branch does the compound assignment on an int, so 13 * 1.2f =
     * 15.6 is truncated to 15.
     */
    public int textSize;
    /**
     * Fixed at construction. Row colours follow this flag, not the theme manager.
     */
    public boolean dark;
    /**
     * Chooses which of two header layouts is inflated.
     */
    public boolean tabBar;

    public HomeAdapter(ApplicationContext context, ForumBrowseFragment owner, List<ForumBrowseFragment.HomeItem> items, int layoutRes, boolean tabBar, boolean dark) {
        this.context = context;
        this.items = items;
        this.layoutRes = layoutRes;
        this.dark = dark;
        this.owner = owner;
        this.tabBar = tabBar;
        int px = DisplayUtils.dpToPx(context, 150.0F);
        this.thumbSize = new ResizeOptions(px, px);
        this.textSize = 13;
        if (this.context.getResources().getBoolean(R.bool.is_tablet)) {
            textSize *= 1.2f;
        }
    }

    /**
     * Unlike getItemCount, this has no null check on the list.
     */
    public ForumBrowseFragment.HomeItem getItem(int position) {
        return this.items.get(position);
    }

    /**
     * Finds the row through HomeItem.equals. The item is passed as a payload, but only the
     * two-argument onBindViewHolder is overridden, so the whole row is bound again.
     */
    public void updateItem(ForumBrowseFragment.HomeItem item) {
        if (this.items != null && item != null) {
            int index = items.indexOf(item);
            if (index >= 0) {
                notifyItemChanged(index, item);
            }
        }
    }

    /**
     * The diff runs against the current contents before they are replaced, and the results are
     * sent to this adapter. Then the new entries are copied into the same list object, which must
     * not be null here.
     */
    public void setItems(List<ForumBrowseFragment.HomeItem> items) {
        DiffUtil.DiffResult result = DiffUtil.calculateDiff(new HomeItemDiffCallback(items, this.items));
        result.dispatchUpdatesTo(this);
        this.items.clear();
        this.items.addAll(items);
    }

    @Override
    public int getItemCount() {
        return this.items != null ? this.items.size() : 0;
    }


    @Override
    public int getItemViewType(int position) {
        ForumBrowseFragment.HomeItem item = this.items.get(position);

        if (item.type != null && item.type.equals("_HEADER")) {
            return 0;
        }

        if (item.type != null && item.type.equals("_GROUP")) {
            return 2;
        }

        if (item.type != null && item.type.equals("_SEARCH")) {
            return 3;
        }

        return 1;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ForumBrowseFragment.HomeItem item = this.items.get(position);
        // Headers carry no data, so nothing is bound.
        if (item.type != null && item.type.equals("_HEADER")) {
            return;
        }

        if (item.type != null && item.type.equals("_GROUP")) {
            GroupViewHolder groupholder = (GroupViewHolder) holder;
            groupholder.groupTitle.setText(item.title);
            if (this.dark) {
                groupholder.groupTitle.setTextColor(this.context.getResources().getColor(com.learn.complete.ms.excel.R.color.theme_dark_title));
            } else {
                groupholder.groupTitle.setTextColor(this.context.getResources().getColor(com.learn.complete.ms.excel.R.color.theme_light_title));
            }
            return;
        }

        if (item.type != null && item.type.equals("_SEARCH")) {
            SearchViewHolder search = (SearchViewHolder) holder;
            // The clear icon goes on the leading side of the text: left in right-to-left layouts,
            // right otherwise.
            if (this.context.isRtl()) {
                search.searchEdit.setClearIconLocation(ClearableEditText.Location.LEFT);
            } else {
                search.searchEdit.setClearIconLocation(ClearableEditText.Location.RIGHT);
            }
            // Each bind replaces the listeners a reused holder got from an earlier bind.
            search.searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    // Only the keyboard's search action is handled: the query is trimmed, sent to
                    // the owner, and the keyboard is hidden. Returning true consumes the action.
                    // Other actions return false and keep their default handling.
                    if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                        HomeAdapter.this.owner.search(v.getText().toString().trim());
                        InputMethodManager inputManager = (InputMethodManager) HomeAdapter.this.context.getSystemService(Context.INPUT_METHOD_SERVICE);
                        inputManager.hideSoftInputFromWindow(search.searchEdit.getWindowToken(), 0);
                        return true;
                    }
                    return false;
                }
            });
            search.searchEdit.setListener(new ClearableEditText.Listener() {
                @Override
                public void didClearText() {
                    // Clearing the field sends null, not an empty string.
                    HomeAdapter.this.owner.search(null);
                }
            });
            if (this.dark) {
                search.searchEdit.setTextColor(this.context.getResources().getColor(com.learn.complete.ms.excel.R.color.theme_dark_title));
            } else {
                search.searchEdit.setTextColor(this.context.getResources().getColor(com.learn.complete.ms.excel.R.color.theme_light_title));
            }
            return;
        }

        final ItemViewHolder itemHolder = (ItemViewHolder) holder;
        itemHolder.title.setText(item.title);
        if (this.dark) {
            itemHolder.title.setTextColor(this.context.getResources().getColor(com.learn.complete.ms.excel.R.color.theme_dark_title));
            itemHolder.subtitle.setTextColor(this.context.getResources().getColor(com.learn.complete.ms.excel.R.color.theme_dark_footer));
        } else {
            itemHolder.title.setTextColor(this.context.getResources().getColor(com.learn.complete.ms.excel.R.color.theme_light_title));
            itemHolder.subtitle.setTextColor(this.context.getResources().getColor(com.learn.complete.ms.excel.R.color.theme_light_footer));
        }

        // Set on every bind because holders are reused.
        itemHolder.title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, this.textSize);
        if (this.context.getResources().getBoolean(R.bool.is_tablet)) {
            itemHolder.title.setTypeface(null, Typeface.BOLD);
        }

        // A null or empty subtitle is hidden with GONE, so it takes no space in the row.
        if (TextUtils.isEmpty(item.subtitle)) {
            itemHolder.subtitle.setVisibility(View.GONE);
        } else {
            itemHolder.subtitle.setVisibility(View.VISIBLE);
            itemHolder.subtitle.setText(item.subtitle);
        }

        if (item.badgeText == null) {
            itemHolder.badge.hide(false);
        } else {
            itemHolder.badge.setBadgeText(item.badgeText);
        }

        // This runs after the badge-text step, so its result is what shows: a check mark and the
        // selected background when the item is selected, otherwise a hidden badge and the normal
        // background.
        if (item.selected) {
            itemHolder.badge.setBadgeText("√");
            itemHolder.root.setBackgroundColor(this.context.getResources().getColor(com.learn.complete.ms.excel.R.color.home_item_background_selected));
        } else {
            itemHolder.badge.hide(false);
            itemHolder.root.setBackgroundColor(this.context.getResources().getColor(com.learn.complete.ms.excel.R.color.home_item_background));
        }

        // One request is built per URL, each scaled to the 150dp thumb size so Fresco decodes
        // smaller bitmaps. A URL that throws while being built is logged and skipped, and the rest
        // are still tried.
        List<ImageRequest> requests = new ArrayList<>();
        if (item.thumbnailUrls != null && item.thumbnailUrls.size() > 0) {
            for (String url : item.thumbnailUrls) {
                try {
                    ImageRequest request = ImageRequestBuilder
                            .newBuilderWithSource(Uri.parse(url))
                            .setLocalThumbnailPreviewsEnabled(false)
                            .setResizeOptions(this.thumbSize)
                            .build();
                    requests.add(request);
                } catch (Exception ex) {
                    ErrorLogger.log(ex);
                }
            }
        }
        ImageRequest[] requestArray = requests.toArray(new ImageRequest[requests.size()]);
        // The controller shows the first request in the array that can be served. When there are
        // no requests, the thumb is hidden.
        if (requestArray.length > 0) {
            AbstractDraweeController controller = Fresco.newDraweeControllerBuilder().setFirstAvailableImageRequests(requestArray, false).setAutoPlayAnimations(false).setOldController(itemHolder.thumb.getController()).build();
            itemHolder.thumb.setController(controller);
            itemHolder.thumb.setVisibility(View.VISIBLE);
        } else {
            itemHolder.thumb.setVisibility(View.GONE);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // View type 0 is the header, and its layout depends on whether a tab bar is present.
        if (viewType == 0) {
            int layoutId = com.learn.complete.ms.excel.R.layout.home_list_header_footer;
            if (!this.tabBar) {
                layoutId = com.learn.complete.ms.excel.R.layout.home_list_header_footer_notabbar;
            }

            View view = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
            HeaderViewHolder holder = new HeaderViewHolder(view);
            return holder;
        }

        if (viewType == 2) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(com.learn.complete.ms.excel.R.layout.explore_home_list_group, parent, false);
            // The group's tag view takes the theme's primary colour once, when the holder is
            // created.
            View tag = view.findViewById(com.learn.complete.ms.excel.R.id.group_title_tag);
            tag.setBackgroundColor(this.context.themeManager.getPrimaryColor());
            GroupViewHolder holder = new GroupViewHolder(view);
            return holder;
        } else if (viewType == 3) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(com.learn.complete.ms.excel.R.layout.explore_home_list_search, parent, false);
            SearchViewHolder holder = new SearchViewHolder(view);
            return holder;
        }

        // Regular rows use layoutRes. Their badge colours come from the theme manager and replace
        // the defaults set in ItemViewHolder.
        View view = LayoutInflater.from(parent.getContext()).inflate(this.layoutRes, parent, false);
        ItemViewHolder itemHolder = new ItemViewHolder(view);
        itemHolder.badge.setBadgeBackgroundColor(this.context.themeManager.getBadgeBackgroundColor());
        itemHolder.badge.setBadgeTextColor(this.context.themeManager.getBadgeTextColor());
        return itemHolder;
    }

    public static class ItemViewHolder extends RecyclerView.ViewHolder {

        public RelativeLayout root;
        public MaterialCardView card;
        public TextView title;
        public TextView subtitle;
        public SimpleDraweeView thumb;
        public LinearLayout thumbWrap;
        public Badge badge;

        public ItemViewHolder(@NonNull View itemView) {
            super(itemView);

            this.root = (RelativeLayout) itemView.findViewById(com.learn.complete.ms.excel.R.id.home_item_root);
            this.card = (MaterialCardView) itemView.findViewById(com.learn.complete.ms.excel.R.id.card_view);
            this.title = (TextView) itemView.findViewById(com.learn.complete.ms.excel.R.id.home_item_title);
            this.subtitle = (TextView) itemView.findViewById(com.learn.complete.ms.excel.R.id.home_item_subtitle);
            this.thumb = (SimpleDraweeView) itemView.findViewById(com.learn.complete.ms.excel.R.id.home_item_thumb);
            this.thumbWrap = (LinearLayout) itemView.findViewById(com.learn.complete.ms.excel.R.id.home_item_thumb_wrap);
            // One QBadgeView per holder, bound to thumbWrap so it is drawn over the thumbnail
            // area. Padding, text size and gravity offset are set here once.
            this.badge = new QBadgeView(itemView.getContext())
                    .setBadgePadding(0.0F, true)
                    .setBadgeTextSize(17.0F, true)
                    .setBadgeTextColor(itemView.getContext().getResources().getColor(com.learn.complete.ms.excel.R.color.explore_badge_text_color))
                    .setBadgeBackgroundColor(itemView.getContext().getResources().getColor(com.learn.complete.ms.excel.R.color.explore_badge_bg_color))
                    .setShowShadow(false)
                    .setGravityOffset(0.0F, 0.0F, true).bindTarget(this.thumbWrap);
        }
    }

    /**
     * Has no child views to look up, because headers are never bound with data.
     */
    public static class HeaderViewHolder extends RecyclerView.ViewHolder {

        public HeaderViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    public static class GroupViewHolder extends RecyclerView.ViewHolder {

        public TextView groupTitle;

        public GroupViewHolder(@NonNull View itemView) {
            super(itemView);
            this.groupTitle = (TextView) itemView.findViewById(com.learn.complete.ms.excel.R.id.group_title);
        }
    }

    public static class SearchViewHolder extends RecyclerView.ViewHolder {

        public ClearableEditText searchEdit;

        public SearchViewHolder(@NonNull View itemView) {
            super(itemView);
            this.searchEdit = (ClearableEditText) itemView.findViewById(com.learn.complete.ms.excel.R.id.search_edittext);
        }
    }
}
