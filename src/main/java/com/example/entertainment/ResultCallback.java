/*
 * Single-method callback that receives an int result.
 */
package com.example.entertainment;

public interface ResultCallback {
    void onResult(int result);

}
