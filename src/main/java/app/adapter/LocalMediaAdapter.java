/*
 * Shows local media store entries in a RecyclerView, where each item's own itemType picks a header
 * row (0) or a media row (any other value). Media rows show the name, a duration for local videos,
 * and an image loaded through a Fresco fallback chain. The chain tries the file on disk, then the
 * item's thumbnail URL if one is set, then a thumbnail URL the application context derives from
 * the name. A listener on the controller logs through FileUtils when the local file is missing.
 */
package app.adapter;

import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.appyet.context.ApplicationContext;
import com.appyet.entity.mediastore.MediaStoreItem;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.learn.complete.ms.excel.R;

import app.util.FileUtils;
import util.DateUtils2;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class LocalMediaAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Held by reference; getItemCount and getItem treat null as an empty list.
     */
    public List<MediaStoreItem> items;
    public final ApplicationContext context;
    public final int itemLayout;
    /**
     * Fixed at 200 by 200 pixels, not scaled by density, and shared by every image request.
     */
    public final com.facebook.imagepipeline.common.ResizeOptions resizeOptions;

    public static class MediaViewHolder extends RecyclerView.ViewHolder {
        public TextView name;
        public SimpleDraweeView image;

        public TextView info;
        public LinearLayout infoWrap;

        public MediaViewHolder(View itemView)
        {
            super(itemView);
            this.name = (TextView)itemView.findViewById(R.id.media_file_name);
            this.image = (SimpleDraweeView)itemView.findViewById(R.id.media_file_image);

            this.info = (TextView)itemView.findViewById(R.id.media_info_text);
            this.infoWrap = (LinearLayout)itemView.findViewById(R.id.media_info);
        }
    }

    public static class HeaderViewHolder extends RecyclerView.ViewHolder {
        public TextView headerTitle;

        public HeaderViewHolder(View headerView) {
            super(headerView);
            this.headerTitle = (TextView)headerView.findViewById(R.id.group_ba_title);
        }
    }

    public LocalMediaAdapter(ApplicationContext context, List<MediaStoreItem> items, int itemLayout) {
            this.context = context;
            this.items = items;
            this.itemLayout = itemLayout;

            this.resizeOptions = new com.facebook.imagepipeline.common.ResizeOptions(200, 200);
    }

    public MediaStoreItem getItem(int position)
    {
        // Returns null for a null list; otherwise the position must lie within the list or
        // List.get throws.
        if (items == null) return null;
        return this.items.get(position);
    }

    @Override
    public int getItemCount() {
        if (items == null) return 0;
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Returns the stored itemType unchanged, so onCreateViewHolder and onBindViewHolder must
        // read the same values: 0 is a header and any other value is a media row.
        return this.items.get(position).itemType;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        // Reading the type through getItemViewType keeps the cast below in step with the holder
        // onCreateViewHolder built.
        int type = getItemViewType(position);

        if(type == 0) {
            HeaderViewHolder vh = (HeaderViewHolder) holder;
            // Header rows use the item's name field as the section title.
            vh.headerTitle.setText(this.items.get(position).name);
        }
        else {
            MediaViewHolder vh = (MediaViewHolder) holder;
            MediaStoreItem item = items.get(position);

            // A null item hides the text views instead of binding them. Each branch sets
            // visibility explicitly because a recycled holder may have been hidden by an earlier
            // bind.
            if (item != null) {
                vh.name.setText(item.name);
                vh.name.setVisibility(View.VISIBLE);

                // Only media of type Local.Video show the duration. Every other type hides both
                // the text and its wrapper.
                if(item.mediaType.equals("Local.Video")) {
                    vh.info.setText(DateUtils2.formatDuration(item.duration));
                    vh.info.setVisibility(View.VISIBLE);
                    vh.infoWrap.setVisibility(View.VISIBLE);
                }
                else {
                    vh.info.setVisibility(View.GONE);
                    vh.infoWrap.setVisibility(View.GONE);
                }
            } else {
                vh.name.setVisibility(View.GONE);
                vh.info.setVisibility(View.GONE);
                vh.infoWrap.setVisibility(View.GONE);
            }

            if (vh.name != null) {
                if (context.themeManager.isDarkTheme()) {
                    vh.name.setTextColor(context.getResources().getColor(R.color.theme_dark_title));
                } else {
                    vh.name.setTextColor(context.getResources().getColor(R.color.theme_light_title));
                }
            }

            // Requests are tried in order: the file at the item's path, the item's own thumbnail
            // URL when non-empty, and the URL from context.getThumbnailUrl for the name. For an
            // item without a thumbnailUrl the array holds two requests.
            List<ImageRequest> requests = new ArrayList<>();
            Uri uri = Uri.fromFile(new File(items.get(position).path));

            requests.add(ImageRequestBuilder.newBuilderWithSource(uri).setResizeOptions(resizeOptions).build());

            if (!TextUtils.isEmpty(item.thumbnailUrl)) {
                requests.add(ImageRequestBuilder.newBuilderWithSource(Uri.parse(item.thumbnailUrl)).setResizeOptions(resizeOptions).build());
            }

            requests.add(ImageRequestBuilder.newBuilderWithSource(Uri.parse(context.getThumbnailUrl(item.name))).setResizeOptions(resizeOptions).build());

            ImageRequest[] requestArray = requests.toArray(new ImageRequest[requests.size()]);

            // Fresco shows the first request that yields an image, and the old controller is
            // passed so it can be reused for a recycled holder. The listener reads the uri
            // captured for this bind, so its check concerns this item's file.
            com.facebook.drawee.controller.AbstractDraweeController controller = com.facebook.drawee.backends.pipeline.Fresco.newDraweeControllerBuilder().setFirstAvailableImageRequests(requestArray, false).setAutoPlayAnimations(false).setOldController(vh.image.getController()).setImageOriginListener(new com.facebook.drawee.backends.pipeline.info.ImageOriginListener() {
                @Override
                public void onImageLoaded(String controllerId, int imageOrigin, boolean successful, String ultimateProducerName) {
                    // 如果没文件，输出日志
                    if (!FileUtils.exists(uri)) {
                        FileUtils.log(FileUtils.toFile(uri.toString()), uri.toString());
                    }
                }
            }).build();

            vh.image.setController(controller);
        }
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type)
    {
        // Header views get their group bar tinted with the theme colour once, at creation. Media
        // rows use the constructor's layout.
        if(type == 0)
        {
            View headerView = LayoutInflater.from(parent.getContext()).inflate(R.layout.media_local_header, parent, false);
            HeaderViewHolder headerViewHolder = new HeaderViewHolder(headerView);

            View headerGroupBar = headerView.findViewById(R.id.group_bar_tag);
            headerGroupBar.setBackgroundColor(this.context.themeManager.getThemeColor());

            return headerViewHolder;
        }
        else {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(this.itemLayout, parent, false);
            MediaViewHolder viewHolder = new MediaViewHolder(itemView);
            return viewHolder;
        }
    }
}
