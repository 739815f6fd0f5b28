/*
 * A RecyclerView adapter that lists File objects, one row each, showing the file name,
 * last-modified date, a size with a unit, and an icon or image thumbnail picked from the file's
 * MIME type. onCreateViewHolder inflates layoutRes into a FileViewHolder, and onBindViewHolder
 * fills it from the file at that position. Taps on a row's menu view go to the registered
 * OnItemClickListener along with the row position. removeFile takes a file out of the shared list
 * and tells the RecyclerView which rows moved, so later rows are bound again with their new
 * positions.
 */
package app.adapter;

import android.graphics.Color;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.appyet.context.ApplicationContext;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.learn.complete.ms.excel.R;

import util.DateUtils2;
import util.DisplayUtils;
import util.ErrorLogger;
import util.MimeTypeUtils;

import java.io.File;
import java.text.DecimalFormat;
import java.util.Date;
import java.util.List;

public class FileAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    /**
     * Null until setListener is called; taps made while it is null are ignored.
     */
    public OnItemClickListener listener;
    public ApplicationContext context;
    /**
     * Kept by reference, not copied, so removeFile also changes the caller's list. A null list
     * counts as empty.
     */
    public List<File> files;
    public ResizeOptions thumbSize;
    public int layoutRes;

    public interface OnItemClickListener {
        void onItemClick(int position, View view);
    }

    public FileAdapter(ApplicationContext context, List<File> files, int layoutRes) {
        this.context = context;
        this.files = files;
        this.layoutRes = layoutRes;
        // A square of 150dp in pixels for this screen's density.
        int px = DisplayUtils.dpToPx(context, 150.0F);
        this.thumbSize = new ResizeOptions(px, px);
    }

    /**
     * Returns null only when the list itself is null; a position outside the list still throws
     * from List.get.
     */
    public File getItem(int position) {
        if (this.files != null) {
            return this.files.get(position);
        } else {
            return null;
        }
    }

    /**
     * The lookup uses File.equals, which compares paths. notifyItemRemoved animates the removed
     * row, and the range change rebinds the rows after it, because each menu click listener holds
     * the position it was bound with.
     */
    public void removeFile(File file) {
        if (this.files != null && file != null) {
            int index = files.indexOf(file);
            if (index >= 0) {
                files.remove(index);
                notifyItemRemoved(index);
                notifyItemRangeChanged(index, files.size());
            }
        }
    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return this.files != null ? this.files.size() : 0;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Safe only because onCreateViewHolder never makes any other holder type.
        FileViewHolder fileHolder = (FileViewHolder) holder;
        // Any exception while binding is logged, and the row is left partly filled instead of
        // crashing the list.
        try {
            fileHolder.menu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (FileAdapter.this.listener != null) {
                        // The position is the one captured at bind time. The listener field is
                        // read when the tap happens, so a listener set after binding still
                        // receives the call.
                        FileAdapter.this.listener.onItemClick(position, v);
                    }
                }
            });
            File file = getItem(position);
            // Colours are set again on every bind because holders are reused between light and
            // dark content.
            if (this.context.themeManager.isDarkTheme()) {
                fileHolder.title.setTextColor(context.getResources().getColor(R.color.theme_dark_title));
                fileHolder.modified.setTextColor(context.getResources().getColor(R.color.theme_dark_footer));
                fileHolder.size.setTextColor(context.getResources().getColor(R.color.theme_dark_footer));
            } else {
                fileHolder.title.setTextColor(context.getResources().getColor(R.color.theme_light_title));
                fileHolder.modified.setTextColor(context.getResources().getColor(R.color.theme_light_footer));
                fileHolder.size.setTextColor(context.getResources().getColor(R.color.theme_light_footer));
            }
            // title
            String title = "";
            if (file != null) {
                title = file.getName();
            }
            fileHolder.title.setText(title);
            // modified
            String modified = DateUtils2.format(this.context, new Date(file.lastModified()), null);
            fileHolder.modified.setText(modified);
            // size
            DecimalFormat df = new DecimalFormat("#.#");
            String size = "";
            // Both thresholds are strict. 1572864 bytes is over 1048576, and 1572864 / 1048576 =
            // 1.5, so it shows as "1.5" with the megabyte unit. Exactly 1048576 bytes shows as
            // "1024" kilobytes, and exactly 1024 bytes shows as "1024" bytes.
            if (file.length() > 1048576) {
                size = String.format("%s", df.format(file.length() / (1024 * 1024.0))) + " " + this.context.getResources().getString(R.string.megabyte_short);
            } else if (file.length() > 1024) {
                size = String.format("%s", df.format(file.length() / 1024.0)) + " " + this.context.getResources().getString(R.string.kilobyte_short);
            } else {
                size = String.format("%s", df.format(file.length())) + " " + this.context.getResources().getString(R.string.bytes);
            }
            fileHolder.size.setText(size);
            // icon/thumb
            String mimeType = MimeTypeUtils.getMimeType(file.getPath());
            // Types are matched by substring. A null or unmatched type falls back to the generic
            // file icon. The generic icon's tint from an earlier bind is cleared first.
            fileHolder.icon.clearColorFilter();
            if (mimeType != null) {
                if (mimeType.contains("audio")) {
                    fileHolder.icon.setImageResource(R.drawable.ic_audio);
                } else if (mimeType.contains("image") || mimeType.contains("video")) {
                    // Images and videos both load through Fresco from the local file URI. With
                    // progressive rendering and local thumbnail previews turned off, only the
                    // final decoded image appears.
                    ImageRequest request = ImageRequestBuilder
                            .newBuilderWithSource(Uri.fromFile(file))
                            .setProgressiveRenderingEnabled(false)
                            .setLocalThumbnailPreviewsEnabled(false)
                            .build();
                    PipelineDraweeControllerBuilder builder =
                            Fresco.newDraweeControllerBuilder();
                    // Passing the recycled view's controller lets Fresco reuse it instead of
                    // building a new one.
                    builder.setOldController(fileHolder.icon.getController());
                    builder.setImageRequest(request);
                    // Animated images stay on a still frame until they are started.
                    builder.setAutoPlayAnimations(false);
                    // Load failures and intermediate images get no handling beyond what these
                    // empty overrides do.
                    builder.setControllerListener(new BaseControllerListener<ImageInfo>() {
                        @Override
                        public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
                            super.onFinalImageSet(id, imageInfo, animatable);
                        }

                        @Override
                        public void onFailure(String id, Throwable throwable) {
                        }

                        @Override
                        public void onIntermediateImageSet(String id, ImageInfo imageInfo) {
                        }
                    });
                    fileHolder.icon.setController(builder.build());
                } else {
                    // The generic icon gets a blue tint at alpha 200 of 255. This tint is what
                    // clearColorFilter removes when the holder is next bound.
                    fileHolder.icon.setImageResource(R.drawable.ic_insert_drive_file_grey600_24dp);
                    fileHolder.icon.setColorFilter(Color.argb(200, 60, 178, 239));
                }
            } else {
                fileHolder.icon.setImageResource(R.drawable.ic_insert_drive_file_grey600_24dp);
                fileHolder.icon.setColorFilter(Color.argb(200, 60, 178, 239));
            }
        } catch (Exception ex) {
            ErrorLogger.log(ex);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the view itself. The parent is
        // passed so the layout's params are still applied.
        View view = LayoutInflater.from(parent.getContext()).inflate(this.layoutRes, parent, false);
        FileViewHolder holder = new FileViewHolder(view);
        return holder;
    }

    /**
     * Looks up the row's child views once, so each later bind reuses the same references.
     */
    public static class FileViewHolder extends RecyclerView.ViewHolder {

        public TextView title;
        public TextView modified;
        public TextView size;
        public SimpleDraweeView icon;
        public ImageView menu;

        public FileViewHolder(@NonNull View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(com.just.agentweb.R.id.title);
            modified = (TextView) itemView.findViewById(R.id.modified);
            size = (TextView) itemView.findViewById(R.id.size);
            icon = (SimpleDraweeView) itemView.findViewById(com.just.agentweb.R.id.icon);
            menu = (ImageView) itemView.findViewById(R.id.context);
        }
    }
}
