package com.example.entertainment;

class FragmentRetryRunnable implements Runnable {
    final MyFragment fragment;

    FragmentRetryRunnable(MyFragment fragment) {
        this.fragment = fragment;

    }

    /**
     * Same as the load runnable: only ends the refresh indicator.
     */
    public void run() {
        this.fragment.finishRefresh();
    }

}
