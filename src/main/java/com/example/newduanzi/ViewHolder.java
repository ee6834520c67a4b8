/*
 * Caches the title, image and information views of one selection row, kept in the row view's tag
 * by SkinBagSelectionAdapter.
 */
package com.example.newduanzi;

import android.widget.ImageView;
import android.widget.TextView;

class ViewHolder {

    final SkinBagSelectionAdapter adapter;
    public TextView title;
    public ImageView image;
    public TextView information;

    ViewHolder(SkinBagSelectionAdapter skinbagselectionadapter) {
        super();
        adapter = skinbagselectionadapter;
    }
}
