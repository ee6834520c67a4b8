package com.example.dynamicwallpaper;

/**
 * The name is stored but only the resource id is read.
 */
class WallpaperItem {
    private String name;
    private int resId;

    public WallpaperItem() {
        super();
    }

    public WallpaperItem(String s, int id) {
        super();
        this.name = s;
        this.resId = id;
    }

    public int getResId() {
        return this.resId;
    }

}
