/*
 * Receives a drawer entry's itemName with its englishName when it is selected, or the itemName
 * alone when it is deselected.
 */
package com.example.entertainment;

public abstract interface DrawerActionListener
{
  public abstract void onSelectItem(String itemName, String englishName);

  public abstract void onDeselectItem(String itemName);
}
