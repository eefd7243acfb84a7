/*
 * Holds a list item's root view and an integer view type that adapters read back while binding.
 * The one-argument constructor sets the type to 0.
 */
package com.velretro.camera.classic.view;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class ItemViewHolder extends RecyclerView.ViewHolder {
    public final View contentView;
    public final int viewType;

    public ItemViewHolder(View contentView) {
        super(contentView);
        this.contentView = contentView;
        viewType = 0;
    }

    public ItemViewHolder(View contentView, int type) {
        super(contentView);
        this.contentView = contentView;
        viewType = type;
    }
}
