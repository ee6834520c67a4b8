package com.example.entertainment;

public interface OnItemSelectedListener {
/**
 * Called with the title of the chosen item.
 */
public void onItemSelected(String title);
}
