/*
 * RecyclerView adapter listing photo folders; each row shows a Glide-loaded cover from the
 * folder's first image, the folder name, its image count and a mark on the selected row. A row
 * click moves selectedPosition, rebinds all rows so the mark follows, and sends the folder's name
 * and images to the OnFolderSelectListener. setFolders replaces the list and refreshes the view.
 */
package com.pelrevia.flowerrecog.util.photoutils.libray.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.pelrevia.flowerrecog.R;
import com.pelrevia.flowerrecog.util.photoutils.libray.bean.PhotoFolder;
import com.pelrevia.flowerrecog.util.photoutils.libray.bean.PhotoItem;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FolderAdapter extends RecyclerView.Adapter<FolderAdapter.FolderViewHolder> {
    private List<PhotoFolder> folders = new ArrayList<>();
    private OnFolderSelectListener listener;
    private Context context;
    /**
     * Index of the row showing the selected mark; it starts at 0, so the first folder is marked
     * before any click.
     */
    private int selectedPosition = 0;

    public FolderAdapter(Context context) {
        this.context = context;
    }

    /**
     * Keeps the given list itself; it must be non-null because getItemCount reads its size.
     */
    public void setFolders(List<PhotoFolder> folders) {
        this.folders = folders;
        notifyDataSetChanged();
    }

    @Override
    public FolderViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_folder, parent, false);
        return new FolderViewHolder(v);
    }

    @Override
    public void onBindViewHolder(FolderViewHolder holder, final int position) {
        final PhotoFolder folder = folders.get(position);
        // The same placeholder drawable shows while loading and when the cover cannot be loaded.
        Glide.with(context).load(new File(folder.getFirstImagePath()))
                .placeholder(R.drawable.ic_placeholder)
                .error(R.drawable.ic_placeholder)
                .centerCrop()
                .into(holder.cover);
        holder.name.setText(folder.getName());
        holder.count.setText(context.getString(R.string.num_postfix, folder.getImageCount()));
        // Set on every bind because rows are recycled; a reused row would otherwise keep a stale
        // mark.
        holder.selectedMark.setVisibility(selectedPosition == position ? View.VISIBLE : View.GONE);
        // The click handler captures the position and folder from this bind.
        holder.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a listener a click does nothing, not even moving the mark.
                if (listener != null) {
                    selectedPosition = position;
                    // Rebinding every row hides the old mark and shows the new one.
                    notifyDataSetChanged();
                    listener.onFolderSelected(folder.getName(), folder.getImages());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return folders.size();
    }

    public void setListener(OnFolderSelectListener listener) {
        this.listener = listener;
    }

    public interface OnFolderSelectListener {
        void onFolderSelected(String name, List<PhotoItem> photos);
    }

    /**
     * Caches the row's views so binding does not look them up again; root is the whole row and
     * takes the click.
     */
    class FolderViewHolder extends RecyclerView.ViewHolder {
        View root;
        ImageView cover;
        TextView name;
        TextView count;
        ImageView selectedMark;

        public FolderViewHolder(View itemView) {
            super(itemView);
            root = itemView;
            cover = (ImageView) itemView.findViewById(R.id.first_image);
            name = (TextView) itemView.findViewById(R.id.folder_name);
            count = (TextView) itemView.findViewById(R.id.image_num);
            selectedMark = (ImageView) itemView.findViewById(R.id.is_selected);
        }
    }
}
