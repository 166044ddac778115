/*
 * Grid adapter for picking photos, with an optional camera tile at position 0 that shifts each
 * picture index by one. The selection lives in the selected list, matched to photos by path rather
 * than identity and capped at maxCount; each change is reported through
 * OnImageSelectListener.onSelectionChanged. Tapping a picture either toggles its selection or asks
 * the listener to handle it, depending on selectMode, previewEnabled and whether a listener is
 * set. Selected and unselected thumbnails get different colour overlays.
 */
package com.pelrevia.flowerrecog.util.photoutils.libray.adapter;

import android.content.Context;
import android.graphics.PorterDuff;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.pelrevia.flowerrecog.R;
import com.pelrevia.flowerrecog.util.photoutils.libray.bean.PhotoItem;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ImageGridAdapter
        extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View types from getItemViewType; TYPE_CAMERA appears only at position 0 when showCamera is
     * set.
     */
    public static final int TYPE_CAMERA = 1;
    public static final int TYPE_PICTURE = 2;
    private OnImageSelectListener listener;
    private Context context;
    private boolean showCamera = true;
    private boolean previewEnabled = true;
    // mode 2 hides the check mark of each picture
    private int selectMode = 1;
    /**
     * Upper bound on selected.size(); toggleSelection refuses additions once it is reached.
     */
    private int maxCount;
    private List<PhotoItem> photos = new ArrayList<>();
    /**
     * Compared by path in isSelected and toggleSelection, so PhotoItems built from initialPaths
     * match real photos with the same path.
     */
    private List<PhotoItem> selected = new ArrayList<>();
    private ArrayList<String> initialPaths;

    public ImageGridAdapter(Context context, int maxCount, int mode, boolean showCamera, boolean enablePreview, ArrayList<String> initialPaths) {
        this.context = context;
        this.selectMode = mode;
        this.maxCount = maxCount;
        this.showCamera = showCamera;
        this.previewEnabled = enablePreview;
        this.initialPaths = initialPaths;
        // Runs before any listener can be set, so the initial selection triggers no
        // onSelectionChanged.
        loadInitialSelection();
    }

    /**
     * Seeds selected with PhotoItems carrying only a path and zeros for the other two fields; it
     * appends, so calling it again adds duplicates.
     */
    public void loadInitialSelection() {
        if (initialPaths != null && initialPaths.size() != 0) {
            for (String path : initialPaths) {
                PhotoItem photo = new PhotoItem(path, 0L, 0L);
                this.selected.add(photo);
            }
        }
    }

    public void setPhotos(List<PhotoItem> photos) {
        this.photos = photos;
        notifyDataSetChanged();
    }

    /**
     * Replaces the list itself and notifies the listener, while toggleSelection changes the
     * current list in place.
     */
    public void setSelected(List<PhotoItem> selected) {
        this.selected = selected;
        notifyDataSetChanged();
        if (listener != null) {
            listener.onSelectionChanged(this.selected);
        }
    }

    @Override
    public int getItemViewType(int position) {
        return (showCamera && position == 0) ? TYPE_CAMERA : TYPE_PICTURE;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_CAMERA) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_camera, parent, false);
            return new CameraViewHolder(itemView);
        } else {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_picture, parent, false);
            return new PictureViewHolder(itemView);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (getItemViewType(position) == TYPE_CAMERA) {
            ((CameraViewHolder) holder).root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onCameraClick();
                    }
                }
            });
        } else {
            final PictureViewHolder pictureHolder = (PictureViewHolder) holder;
            // Example: with showCamera, adapter position 3 maps to photos index 2.
            final PhotoItem photo = photos.get(showCamera ? position - 1 : position);

            Glide.with(context)
                    .load(new File(photo.getPath()))
                    .centerCrop()
                    .thumbnail(0.5f)
                    .placeholder(R.drawable.image_placeholder)
                    .error(R.drawable.image_placeholder)
                    .dontAnimate()
                    .into(pictureHolder.thumbnail);

            if (selectMode == 2) {
                pictureHolder.checkMark.setVisibility(View.GONE);
            }

            // Runs on every bind because holders are recycled; a reused row would otherwise keep
            // the previous photo's check state and overlay.
            setItemSelected(pictureHolder, isSelected(photo));

            // The check mark gets its own toggle only when preview is on, since the row click then
            // goes to the listener instead.
            if (previewEnabled) {
                pictureHolder.checkMark.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        toggleSelection(pictureHolder, photo);
                    }
                });
            }
            pictureHolder.root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The row toggles only when selectMode is not 2 and preview is off, or when no
                    // listener is set; for example mode 1 with preview on, or mode 2 with a
                    // listener, sends the tap to onPictureClick.
                    if ((selectMode != 2 && !previewEnabled) || listener == null) {
                        toggleSelection(pictureHolder, photo);
                    } else {
                        listener.onPictureClick(photo, showCamera ? position - 1 : position);
                    }
                }
            });

        }
    }

    @Override
    public int getItemCount() {
        // The camera tile adds one row beyond the photo count.
        return showCamera ? photos.size() + 1 : photos.size();
    }

    private void toggleSelection(PictureViewHolder holder, PhotoItem photo) {
        // The check mark's selected state, set by setItemSelected at bind time, stands for
        // membership in selected.
        boolean isSelected = holder.checkMark.isSelected();
        // Deselecting is allowed at the cap; with maxCount 3 and 3 selected, only a fourth
        // addition is blocked and the toast is shown.
        if (selected.size() >= maxCount && !isSelected) {
            Toast.makeText(context, context.getString(R.string.message_max_num, maxCount), Toast.LENGTH_LONG).show();
            return;
        }

        if (isSelected) {
            // Removes the first entry with the same path; the break right after the remove ends
            // the loop before the iterator could detect the change.
            Iterator<PhotoItem> iterator = selected.iterator();
            while (iterator.hasNext()) {
                PhotoItem item = iterator.next();
                if (item.getPath().equals(photo.getPath())) {
                    selected.remove(item);
                    break;
                }
            }
        } else {
            selected.add(photo);
        }
        // Updates only this holder instead of notifying the adapter.
        setItemSelected(holder, !isSelected);
        if (listener != null) {
            listener.onSelectionChanged(selected);
        }
    }

    /**
     * Returns the live list, so changes by the caller alter the adapter's selection.
     */
    public List<PhotoItem> getSelected() {
        return selected;
    }

    public List<PhotoItem> getPhotos() {
        return photos;
    }

    /**
     * Linear scan by path, run for each bound picture.
     */
    public boolean isSelected(PhotoItem photo) {
        for (PhotoItem item : selected) {
            if (item.getPath().equals(photo.getPath())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Both branches replace the filter, which keeps recycled rows from keeping an old overlay.
     */
    public void setItemSelected(PictureViewHolder holder, boolean isSelected) {
        holder.checkMark.setSelected(isSelected);
        if (isSelected) {
            holder.thumbnail.setColorFilter(context.getResources().getColor(R.color.image_overlay2), PorterDuff.Mode.SRC_ATOP);
        } else {
            holder.thumbnail.setColorFilter(context.getResources().getColor(R.color.image_overlay), PorterDuff.Mode.SRC_ATOP);
        }
    }

    public void setListener(OnImageSelectListener listener) {
        this.listener = listener;
    }

    /**
     * onPictureClick receives the index into photos, already adjusted for the camera tile.
     */
    public interface OnImageSelectListener {
        void onCameraClick();

        void onPictureClick(PhotoItem photo, int position);

        void onSelectionChanged(List<PhotoItem> selectedPhotos);
    }

    static class CameraViewHolder extends RecyclerView.ViewHolder {
        View root;

        public CameraViewHolder(View itemView) {
            super(itemView);
            root = itemView;
        }
    }

    /**
     * Caches the thumbnail and check mark views; root is the whole cell and takes the row click.
     */
    static class PictureViewHolder extends RecyclerView.ViewHolder {
        ImageView thumbnail;
        ImageView checkMark;
        View root;

        public PictureViewHolder(View itemView) {
            super(itemView);
            root = itemView;
            thumbnail = (ImageView) itemView.findViewById(R.id.picture);
            checkMark = (ImageView) itemView.findViewById(R.id.check);
        }
    }
}
