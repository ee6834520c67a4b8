package com.example.entertainment;

/**
 * Keeps a strong reference to the fragment until it has run.
 */
class LoadMoreEndRunnable implements Runnable {
    final MyFragment fragment;

    LoadMoreEndRunnable(MyFragment fragment) {
        this.fragment = fragment;

    }

    /**
     * Same as the refresh one: only ends the refresh indicator.
     */
    public void run() {
        this.fragment.finishRefresh();
    }

}
