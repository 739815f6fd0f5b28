/*
 * Feeds a RecyclerView from a list of explore items, where each item's type string picks one of
 * three row kinds. A header row binds nothing, a group row shows only a title, and a regular row
 * shows a themed title, a tick badge for selection and a thumbnail loaded through Fresco.
 * getItemViewType and onCreateViewHolder agree on the numeric codes 0, 2 and 1. onBindViewHolder
 * re-reads the type string to choose its holder cast, so both mappings must change together. The
 * list object is shared with the caller: replaceItems diffs against it and then rewrites it in
 * place rather than swapping the reference.
 */
package app.adapter;

import android.graphics.Typeface;
import android.net.Uri;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import chuangyuan.ycj.videolibrary.R;

import com.appyet.context.ApplicationContext;
import com.appyet.fragment.ExploreFragment;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import util.DisplayUtils;
import util.ErrorLogger;

import java.util.ArrayList;
import java.util.List;

public class HomeListAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Held by reference, not copied, so replaceItems changes the caller's list too. getItemCount
     * treats null as empty, and RecyclerView only asks for positions below that count.
     */
    public List<ExploreFragment.ExploreItem> items;

    public ApplicationContext context;
    /**
     * Layout resource inflated for regular rows only; header and group rows use fixed layouts.
     */
    public int itemLayout;

    /**
     * Shared by every thumbnail request so decoded images are downsampled to a square of 150 dp in
     * pixels.
     */
    public com.facebook.imagepipeline.common.ResizeOptions resizeOptions;
    public int titleTextSize;

    /**
     * Holds the views of a regular row. The badge is built once per holder and attached to
     * thumbWrap, and onCreateViewHolder then overrides its colours with the theme's; binding only
     * shows or hides it.
     */
    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout root;
        public TextView title;
        public SimpleDraweeView thumb;
        public LinearLayout thumbWrap;
        public q.rorbin.badgeview.Badge badge;

        public ItemViewHolder(View itemView) {
            super(itemView);

            this.root = (RelativeLayout) itemView.findViewById(com.learn.complete.ms.excel.R.id.home_item_root);
            this.title = (TextView) itemView.findViewById(com.learn.complete.ms.excel.R.id.home_item_title);
            this.thumb = (SimpleDraweeView) itemView.findViewById(com.learn.complete.ms.excel.R.id.home_item_thumb);
            this.thumbWrap = (LinearLayout) itemView.findViewById(com.learn.complete.ms.excel.R.id.home_item_thumb_wrap);

            // bindTarget attaches the badge to thumbWrap, so the tick is drawn on the thumbnail's
            // wrapper rather than on the title. The true flags on padding, text size and gravity
            // offset mark those values as dp.
            this.badge = new q.rorbin.badgeview.QBadgeView(itemView.getContext()).setBadgePadding(0, true).setBadgeTextSize(17.0f, true).setBadgeTextColor(itemView.getContext().getResources().getColor(com.learn.complete.ms.excel.R.color.explore_badge_text_color)).setBadgeBackgroundColor(itemView.getContext().getResources().getColor(com.learn.complete.ms.excel.R.color.explore_badge_bg_color)).setShowShadow(false).setGravityOffset(0.0f, 0.0f, true).bindTarget(this.thumbWrap);
            this.badge.setBadgeText("√");
            this.badge.setBadgeTextColor(itemView.getContext().getResources().getColor(com.learn.complete.ms.excel.R.color.explore_badge_text_color));
            this.badge.setBadgeBackgroundColor(itemView.getContext().getResources().getColor(com.learn.complete.ms.excel.R.color.explore_badge_bg_color));
        }
    }

    /**
     * Group rows show only a section title.
     */
    public static class GroupViewHolder extends RecyclerView.ViewHolder {
        public TextView title;

        public GroupViewHolder(View view) {
            super(view);
            this.title = (TextView) view.findViewById(com.learn.complete.ms.excel.R.id.group_title);
        }
    }

    /**
     * Header rows have nothing to bind; the holder only wraps the inflated view.
     */
    public static class HeaderFooterViewHolder extends RecyclerView.ViewHolder {
        public HeaderFooterViewHolder(View view) {
            super(view);
        }
    }

    public HomeListAdapter2(ApplicationContext context, List<ExploreFragment.ExploreItem> items, int itemLayout) {
        this.context = context;
        this.items = items;
        this.itemLayout = itemLayout;

        // Converts 150 dp to pixels; for example, at a density of 2.0 this is 300, giving resize
        // options of 300 by 300.
        int resizeSize = DisplayUtils.dpToPx(context, 150);
        this.resizeOptions = new com.facebook.imagepipeline.common.ResizeOptions(resizeSize, resizeSize);
        this.titleTextSize = 13;
        if (context.getResources().getBoolean(R.bool.is_tablet)) {
            // The compound assignment narrows back to int: 13 * 1.2 = 15.6 is truncated to 15. The
            // tablet flag is a resource boolean, so it follows the resource qualifiers the device
            // matches.
            this.titleTextSize *= 1.2;
        }
    }

    public ExploreFragment.ExploreItem getItem(int position) {
        return this.items.get(position);
    }

    public List<ExploreFragment.ExploreItem> getItems() {
        return this.items;
    }

    /**
     * Rebinds one row after its fields were changed in place. indexOf relies on ExploreItem
     * equality, so only the first equal element is refreshed, and a null list, a null item or an
     * absent item is ignored. The item is sent as the change payload, but the two-argument
     * onBindViewHolder here ignores payloads and rebinds the whole row.
     */
    public void refreshItem(ExploreFragment.ExploreItem item) {
        if (items == null || item == null) return;
        int position = items.indexOf(item);
        if (position >= 0) {
            notifyItemChanged(position, item);
        }
    }

    public void replaceItems(List<ExploreFragment.ExploreItem> items) {
        // The diff is computed and dispatched before this.items is rewritten. ExploreDiffCallback
        // decides which items count as the same and whose contents changed.
        final DiffUtil.DiffResult result = DiffUtil.calculateDiff(new ExploreDiffCallback(items, this.items));
        result.dispatchUpdatesTo(this);

        // Requires this.items to be non-null. The list is refilled in place, so any outside
        // reference to it sees the new contents.
        this.items.clear();
        this.items.addAll(items);
    }

    @Override
    public int getItemCount() {
        if (items != null) {
            return items.size();
        } else {
            return 0;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Maps the type string to the codes onCreateViewHolder switches on: _HEADER gives 0,
        // _GROUP gives 2, and null or any other string gives 1, a regular row. For example, a type
        // of "video" yields 1.
        ExploreFragment.ExploreItem item = this.items.get(position);
        if (item.type != null) {
            if (item.type.equals("_HEADER")) return 0;
            if (item.type.equals("_GROUP")) return 2;
        }

        return 1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ExploreFragment.ExploreItem item = items.get(position);
        // Branches on the same strings as getItemViewType, so each cast below matches the holder
        // created for that type.
        if (item.type != null && item.type.equals("_HEADER")) {
            // 头部不需要绑定数据

        } else if (item.type != null && item.type.equals("_GROUP")) {
            GroupViewHolder vh = (GroupViewHolder) holder;
            vh.title.setText(item.title);

        } else {
            ItemViewHolder vh = (ItemViewHolder) holder;
            vh.title.setText(item.title);

            // Colour, size and typeface are set on every bind because holders are recycled between
            // items.
            if (context.themeManager.isDarkTheme()) {
                vh.title.setTextColor(context.getResources().getColor(com.learn.complete.ms.excel.R.color.theme_dark_title));
            } else {
                vh.title.setTextColor(context.getResources().getColor(com.learn.complete.ms.excel.R.color.theme_light_title));
            }

            // Titles are 13 dp, or 15 dp on tablets.
            vh.title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, this.titleTextSize);
            // Bold is applied only on tablets. Phone rows keep the typeface their layout defines.
            if (context.getResources().getBoolean(R.bool.is_tablet)) {
                vh.title.setTypeface(null, Typeface.BOLD);
            }

            // Selected rows set the tick text and a highlighted background, and unselected rows
            // hide the badge without animation. Both branches set the background so a recycled
            // holder never keeps the previous item's look.
            if (item.selected) {
                vh.badge.setBadgeText("√");
                vh.root.setBackgroundColor(context.getResources().getColor(com.learn.complete.ms.excel.R.color.home_item_background_selected));
            } else {
                vh.badge.hide(false);
                vh.root.setBackgroundColor(context.getResources().getColor(com.learn.complete.ms.excel.R.color.home_item_background));
            }

            // Builds one request per image URL, in list order. A URL whose request fails to build
            // is logged and skipped, so the rest still load.
            final List<ImageRequest> requests = new ArrayList<>();
            if (item.imageUrls != null && item.imageUrls.size() > 0) {
                for (String url : item.imageUrls) {
                    try {
                        requests.add(ImageRequestBuilder.newBuilderWithSource(Uri.parse(url)).setLocalThumbnailPreviewsEnabled(false).setResizeOptions(resizeOptions).build());
                    } catch (Exception e) {
                        ErrorLogger.log(e);
                    }
                }
            }

            ImageRequest[] requestArray = requests.toArray(new ImageRequest[requests.size()]);
            // The controller is replaced and the thumb made visible only when at least one request
            // was built; otherwise the thumb is hidden.
            if (requestArray.length > 0) {
                // With setFirstAvailableImageRequests, Fresco shows the first of these requests
                // that yields an image; false means it does not first probe every request against
                // the cache alone. Passing the old controller lets Fresco reuse it for a recycled
                // holder, and animations do not start on their own.
                com.facebook.drawee.controller.AbstractDraweeController controller = com.facebook.drawee.backends.pipeline.Fresco.newDraweeControllerBuilder().setFirstAvailableImageRequests(requestArray, false).setAutoPlayAnimations(false).setOldController(vh.thumb.getController()).build();
                vh.thumb.setController(controller);

                vh.thumb.setVisibility(View.VISIBLE);

            } else {
                vh.thumb.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
        // Inflates the layout for the code from getItemViewType. Theme colours for the group tag
        // and the badge are read only here, so existing holders keep them until new ones are
        // created.
        if (type == 0) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(com.learn.complete.ms.excel.R.layout.home_list_header_footer, parent, false);
            HeaderFooterViewHolder viewHolder = new HeaderFooterViewHolder(itemView);
            return viewHolder;
        } else if (type == 2) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(com.learn.complete.ms.excel.R.layout.explore_home_list_group, parent, false);
            GroupViewHolder viewHolder = new GroupViewHolder(itemView);

            View groupBarTag = itemView.findViewById(com.learn.complete.ms.excel.R.id.group_title_tag);
            groupBarTag.setBackgroundColor(this.context.themeManager.getThemeColor());
            return viewHolder;
        } else {
            // Any code other than 0 and 2 becomes a regular row using the layout given to the
            // constructor.
            View itemView = LayoutInflater.from(parent.getContext()).inflate(this.itemLayout, parent, false);
            ItemViewHolder viewHolder = new ItemViewHolder(itemView);
            viewHolder.badge.setBadgeBackgroundColor(context.themeManager.getBadgeBackgroundColor());
            viewHolder.badge.setBadgeTextColor(context.themeManager.getBadgeTextColor());
            return viewHolder;
        }
    }
}
