package com.example.entertainment;

class FragmentLoadRunnable implements Runnable {
    final MyFragment fragment;

    FragmentLoadRunnable(MyFragment fragment) {
        this.fragment = fragment;

    }

    /**
     * Ends the fragment's refresh indicator; posted to run later.
     */
    public void run() {
        this.fragment.finishRefresh();
    }

}
