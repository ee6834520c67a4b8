package com.example.entertainment;

public interface OnItemSelectedListener {
/**
 * Called with the id of the chosen item.
 */
public void onItemSelected(String id);
}
