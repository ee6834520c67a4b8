/*
 * Holds one grid cell's image and title views so recycled cells skip findViewById.
 */
package com.example.dynamicwallpaper;

import android.widget.ImageView;
import android.widget.TextView;

class ViewHolder {
    public ImageView image;
    public TextView title;
}
