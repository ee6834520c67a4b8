/*
 * Pairs a wallpaper's display name with its drawable resource id; the adapter reads the id to
 * decode the image.
 */
package com.example.dynamicwallpaper;

class WallpaperItem {
    private String name;
    private int resId;

    public WallpaperItem() {
        super();
    }

    public WallpaperItem(String name, int resId) {
        super();
        this.name = name;
        this.resId = resId;
    }

    public int getResId() {
        return this.resId;
    }

}
