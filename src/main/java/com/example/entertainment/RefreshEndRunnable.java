/*
 * Runnable that calls finishRefresh on the fragment it was built with, so the end of a refresh can
 * be scheduled.
 */
package com.example.entertainment;

class RefreshEndRunnable implements Runnable {
    final MyFragment fragment;

    RefreshEndRunnable(MyFragment fragment) {
        this.fragment = fragment;

    }

    public void run() {
        this.fragment.finishRefresh();
    }

}
