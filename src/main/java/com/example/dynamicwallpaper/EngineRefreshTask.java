/*
 * Runnable that asks its LiveWallpaperEngine to draw one frame each time it runs.
 */
package com.example.dynamicwallpaper;

class EngineRefreshTask implements Runnable {
    final LiveWallpaperEngine engine;

    EngineRefreshTask(LiveWallpaperEngine engine) {
        this.engine = engine;
    }

    @Override
    public void run() {
        engine.drawFrame();
    }
}
