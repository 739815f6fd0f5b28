/*
 * Lists media folders in a RecyclerView, where each item's itemType chooses a header row (0) or a
 * folder row (any other value). Folder rows show the folder name, its item count and a cover image
 * with rounded corners. The cover comes from a Fresco fallback chain: the file at the item's path,
 * then the item's thumbnail URL if present, then a URL from the application context for the name.
 * Rounding and theme tint are fixed when onCreateViewHolder builds a holder, while text and text
 * colours are reset on each bind.
 */
package app.adapter;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Size;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.appyet.context.ApplicationContext;
import com.appyet.entity.mediastore.MediaStoreItem;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.learn.complete.ms.excel.R;

import app.util.FileUtils;
import util.DisplayUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MediaFolderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public List<MediaStoreItem> items;
    public final ApplicationContext context;
    public final int itemLayout;
    /**
     * Based on 200 dp in pixels and applied only to the two fallback requests.
     */
    public final com.facebook.imagepipeline.common.ResizeOptions resizeOptions;
    public final Size thumbSize;

    public static class FolderViewHolder extends RecyclerView.ViewHolder {
        public TextView name;
        public TextView folderCount;
        public SimpleDraweeView image;

        public FolderViewHolder(View itemView)
        {
            super(itemView);
            this.name = (TextView)itemView.findViewById(R.id.media_file_name);
            this.folderCount = (TextView)itemView.findViewById(R.id.media_folder_count);
            this.image = (SimpleDraweeView)itemView.findViewById(R.id.media_file_image);
        }
    }

    public static class HeaderViewHolder extends RecyclerView.ViewHolder {
        public TextView headerTitle;

        public HeaderViewHolder(View headerView) {
            super(headerView);
            this.headerTitle = (TextView)headerView.findViewById(R.id.group_ba_title);
        }
    }

    public MediaFolderAdapter(ApplicationContext context, List<MediaStoreItem> items, int itemLayout) {
        this.context = context;
        this.items = items;
        this.itemLayout = itemLayout;

        // For example, at a density of 3.0, 200 dp is 600 pixels, giving 600 by 600 for both
        // resizeOptions and thumbSize.
        int resizeSize = DisplayUtils.dpToPx(context, 200);
        this.resizeOptions = new com.facebook.imagepipeline.common.ResizeOptions(resizeSize, resizeSize);
        this.thumbSize = new Size(resizeSize, resizeSize);
    }

    public MediaStoreItem getItem(int position)
    {
        // Returns null for a null list; otherwise the position must be within the list.
        if (items == null) return null;
        return this.items.get(position);
    }

    @Override
    public int getItemCount() {
        if (items == null) return 0;
        return this.items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Returns the stored itemType unchanged: 0 means header and anything else a folder row.
        return this.items.get(position).itemType;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        int type = getItemViewType(position);
        if(type == 0) {
            HeaderViewHolder vh = (HeaderViewHolder) holder;
            // Headers take their title from the item's name.
            vh.headerTitle.setText(this.items.get(position).name);
        }
        else {
            MediaStoreItem item = items.get(position);
            FolderViewHolder vh = (FolderViewHolder) holder;
            // A null item hides the name and the count. Visibility is set in both branches because
            // a recycled holder keeps whatever the previous bind left.
            if (item != null) {
                vh.name.setText(item.name);
                vh.name.setVisibility(View.VISIBLE);
                // String.valueOf makes setText receive text; passing the int directly would make
                // TextView treat it as a string resource id.
                vh.folderCount.setText(String.valueOf(item.count));
                vh.folderCount.setVisibility(View.VISIBLE);
            } else {
                vh.name.setVisibility(View.GONE);
                vh.folderCount.setVisibility(View.GONE);
            }

            // Name and count share the current theme's title colour, read at each bind.
            if (vh.name != null) {
                if (context.themeManager.isDarkTheme()) {
                    vh.name.setTextColor(context.getResources().getColor(R.color.theme_dark_title));
                    vh.folderCount.setTextColor(context.getResources().getColor(R.color.theme_dark_title));
                } else {
                    vh.name.setTextColor(context.getResources().getColor(R.color.theme_light_title));
                    vh.folderCount.setTextColor(context.getResources().getColor(R.color.theme_light_title));
                }
            }

            // The array has three requests for an item with a thumbnailUrl and two without one.
            // The local file request is built without resize options, unlike the two fallbacks.
            List<ImageRequest> requests = new ArrayList<>();
            Uri uri = Uri.fromFile(new File(items.get(position).path));

            // 首先是文件
            requests.add(ImageRequestBuilder.newBuilderWithSource(uri).build());

            if (!TextUtils.isEmpty(item.thumbnailUrl)) {
                requests.add(ImageRequestBuilder.newBuilderWithSource(Uri.parse(item.thumbnailUrl)).setResizeOptions(resizeOptions).build());
            }

            requests.add(ImageRequestBuilder.newBuilderWithSource(Uri.parse(context.getThumbnailUrl(item.name))).setResizeOptions(resizeOptions).build());

            ImageRequest[] requestArray = requests.toArray(new ImageRequest[requests.size()]);

            // The listener checks only whether the captured local file exists and logs it when it
            // is missing, whatever origin or outcome it is given.
            com.facebook.drawee.controller.AbstractDraweeController controller = com.facebook.drawee.backends.pipeline.Fresco.newDraweeControllerBuilder().setFirstAvailableImageRequests(requestArray, false).setAutoPlayAnimations(false).setOldController(vh.image.getController()).setImageOriginListener(new com.facebook.drawee.backends.pipeline.info.ImageOriginListener() {
                @Override
                public void onImageLoaded(String controllerId, int imageOrigin, boolean successful, String ultimateProducerName) {
                    // 如果没文件，输出日志
                    if (!FileUtils.exists(uri)) {
                        FileUtils.log(FileUtils.toFile(uri.toString()), uri.toString());
                    }
                }
            }).build();

            // Setting the controller starts loading for this item; the old controller was handed
            // to the builder above for reuse.
            vh.image.setController(controller);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type)
    {
        // Headers get their group bar tinted with the theme colour when created.
        if(type == 0) {
            View headerView = LayoutInflater.from(parent.getContext()).inflate(R.layout.media_local_header, parent, false);
            HeaderViewHolder headerViewHolder = new HeaderViewHolder(headerView);

            View headerGroupBar = headerView.findViewById(R.id.group_bar_tag);
            headerGroupBar.setBackgroundColor(this.context.themeManager.getThemeColor());

            return headerViewHolder;
        }
        else {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(this.itemLayout, parent, false);
            FolderViewHolder viewHolder = new FolderViewHolder(itemView);

            // Corners are rounded to 10 dp. With an overlay colour, Fresco paints the area outside
            // the rounded corners in a solid colour instead of clipping it. That colour is chosen
            // to match the dark or light background of the theme at creation time.
            com.facebook.drawee.generic.RoundingParams roundingParams = com.facebook.drawee.generic.RoundingParams.fromCornersRadius(0.0F);
            roundingParams.setCornersRadius(DisplayUtils.dpToPx(context, 10));
            if (this.context.themeManager.isDarkTheme()) {
                roundingParams.setOverlayColor(this.context.getResources().getColor(R.color.main_background_dark));
            }
            else {
                roundingParams.setOverlayColor(this.context.getResources().getColor(R.color.card_background_light));
            }

            // The rounding is set once on the holder's drawee hierarchy and stays across binds.
            viewHolder.image.getHierarchy().setRoundingParams(roundingParams);

            return viewHolder;
        }
    }
}
