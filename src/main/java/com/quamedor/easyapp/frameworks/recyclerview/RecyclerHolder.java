/*
 * Base view holder that binds one ITEM to a RecyclerView row. Subclasses show the item's content
 * in setItem and its image in loadImage, which is given an IFramework, and they look up child
 * views through findViewById on the row's itemView.
 */
package com.quamedor.easyapp.frameworks.recyclerview;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.quamedor.easyapp.frameworks.base.IFramework;

public abstract class RecyclerHolder<ITEM> extends RecyclerView.ViewHolder {
    /**
     * Loads the item's image.
     */
    public abstract void loadImage(IFramework framework, ITEM item);

    protected View findViewById(int id) {
        return itemView.findViewById(id);
    }

    public RecyclerHolder(View itemView) {
        super(itemView);
    }

    /**
     * Shows the item's content.
     */
    public abstract void setItem(ITEM item);
}
