/*
 * Single-method callback invoked when some work is done; it passes no arguments and returns
 * nothing.
 */
package com.example.entertainment;

public interface OnDoneCallback {
    public void onDone();
}
