/*
 * Feeds a RecyclerView with local media, split by each entry's itemType into group header rows
 * (type 0) and file rows. File rows show the name and a formatted duration. Their thumbnail comes
 * through Fresco from the first source that loads: the file itself, then the entry's thumbnail URL
 * when set, then a URL the application context builds from the name. After a thumbnail loads, the
 * file URI is recorded in ImageCacheUtils.
 */
package app.adapter;

import android.net.Uri;
import android.text.TextUtils;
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

import util.DateUtils2;
import util.ImageCacheUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MediaListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
	public List<MediaStoreItem> items;
	public final ApplicationContext context;
	public final int layoutId;
	/**
	 * Fixed 200 by 200 pixel decode bound for every thumbnail request.
	 */
	public final com.facebook.imagepipeline.common.ResizeOptions resizeOptions;

	public MediaListAdapter(ApplicationContext context, List<MediaStoreItem> items, int layoutId) {
		this.context = context;
		this.items = items;
		this.layoutId = layoutId;
		resizeOptions = new com.facebook.imagepipeline.common.ResizeOptions(200, 200);
	}

	/**
	 * Returns null when there is no list; a position out of range still throws.
	 */
	public MediaStoreItem getItem(int position) {
		if (this.items == null) {
			return null;
		} else {
			return this.items.get(position);
		}
	}

	@Override
	public int getItemCount() {
		return this.items == null ? 0 : this.items.size();
	}

	@Override
	public int getItemViewType(int position) {
		// itemType 0 is a group row, any other value a file row; onCreateViewHolder switches on
		// the same value.
		return items.get(position).itemType;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		if (getItemViewType(position) == 0) {
			((GroupViewHolder) holder).title.setText(items.get(position).name);
		} else {

			FileViewHolder fileHolder = (FileViewHolder) holder;
			MediaStoreItem item = items.get(position);
			// A null entry hides name and duration so a recycled row does not keep text from its
			// previous entry.
			if (item != null) {
				fileHolder.name.setText(item.name);
				fileHolder.name.setVisibility(View.VISIBLE);
				fileHolder.duration.setText(DateUtils2.formatDuration(item.duration));
				fileHolder.duration.setVisibility(View.VISIBLE);
			} else {
				fileHolder.name.setVisibility(View.GONE);
				fileHolder.duration.setVisibility(View.GONE);
			}
			if (fileHolder.name != null) {
				if (context.themeManager.isDarkTheme()) {
					fileHolder.name.setTextColor(context.getResources().getColor(R.color.theme_dark_title));
					fileHolder.duration.setTextColor(context.getResources().getColor(R.color.theme_dark_title));
				} else {
					fileHolder.name.setTextColor(context.getResources().getColor(R.color.theme_light_title));
					fileHolder.duration.setTextColor(context.getResources().getColor(R.color.theme_light_title));
				}
			}

			// The order sets the priority: the file path first, then thumbnailUrl if it is not
			// empty, then the default thumbnail URL from the context.
			List<ImageRequest> arl = new ArrayList<ImageRequest>();
			final Uri uri = Uri.fromFile(new File(items.get(position).path));
			ImageRequest request = ImageRequestBuilder.newBuilderWithSource(uri).setResizeOptions(resizeOptions).build();
			arl.add(request);
			if (!TextUtils.isEmpty(item.thumbnailUrl)) {
				ImageRequest thumbRequest = ImageRequestBuilder.newBuilderWithSource(Uri.parse(item.thumbnailUrl)).setResizeOptions(resizeOptions)
						.build();
				arl.add(thumbRequest);
			}
			ImageRequest defaultThumbRequest = ImageRequestBuilder
					.newBuilderWithSource(Uri.parse(context.getThumbnailUrl(item.name))).setResizeOptions(resizeOptions).build();
			arl.add(defaultThumbRequest);
			ImageRequest[] requests = arl.toArray(new ImageRequest[arl.size()]);
			// Shows the first request that loads and reuses the holder's old controller. When
			// loading finishes, it stores the file URI under the key ImageCacheUtils derives from
			// it, unless the URI is already cached.
			com.facebook.drawee.controller.AbstractDraweeController controller = com.facebook.drawee.backends.pipeline.Fresco.newDraweeControllerBuilder().setFirstAvailableImageRequests(requests, false).setAutoPlayAnimations(false).setOldController(fileHolder.image.getController())
					.setImageOriginListener(new com.facebook.drawee.backends.pipeline.info.ImageOriginListener() {
						@Override
						public void onImageLoaded(String controllerId, int imageOrigin, boolean successful, String ultimateProducerName) {
							if (!ImageCacheUtils.isCached(uri)) {
								ImageCacheUtils.putInCache(ImageCacheUtils.getCacheKey(uri.toString()), uri.toString());
							}
						}
					}).build();
			fileHolder.image.setController(controller);
		}
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// create a new view
		if (viewType == 0) {
			View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.media_local_header, parent, false);
			GroupViewHolder vh = new GroupViewHolder(view);
			// The group's tag bar is tinted with the theme accent color once, when the holder is
			// created.
			view.findViewById(R.id.group_bar_tag).setBackgroundColor(context.themeManager.getAccentColor());
			return vh;
		} else {
			// File rows use the layout id passed to the constructor.
			View view = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
			FileViewHolder vh = new FileViewHolder(view);
			return vh;
		}
	}

	public static class GroupViewHolder extends RecyclerView.ViewHolder {
		public TextView title;

		public GroupViewHolder(View view) {
			super(view);
			title = (TextView) view.findViewById(R.id.group_ba_title);

		}
	}

	/**
	 * Views of a file row, looked up once per holder.
	 */
	public static class FileViewHolder extends RecyclerView.ViewHolder {
		public TextView name, duration;
		public SimpleDraweeView image;

		public FileViewHolder(View view) {
			super(view);
			name = (TextView) view.findViewById(R.id.media_file_name);

			image = (SimpleDraweeView) view.findViewById(R.id.media_file_image);

			duration = (TextView) view.findViewById(R.id.media_folder_duration);
		}
	}
}
