/*
 * Signals that the drawer's saved selection changed; DrawerItemClickListener calls it after each
 * commit to "sel_flag".
 */
package com.example.entertainment;

public abstract interface MenuUpdateListener
{
  public abstract void onMenuChanged();
}
