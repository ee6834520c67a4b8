/*
 * Live wallpaper service whose only own work is handing the system a LiveWallpaperEngine, created
 * with this service passed in twice, each time an engine is requested.
 */
package com.example.dynamicwallpaper;

import android.service.wallpaper.WallpaperService;

public class DeseWallpaperService extends WallpaperService {
	private final String tag = "DeseWallpaperService";
	private final String infoTag = tag + " INFO ";
	private final String errTag = tag + " ERROR ";

	public DeseWallpaperService() {
		super();
	}

	@Override
	public void onCreate() {
		super.onCreate();
	}

	@Override
	public Engine onCreateEngine() {
		return new LiveWallpaperEngine(this, this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

}
