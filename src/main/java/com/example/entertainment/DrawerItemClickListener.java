/*
 * On a click, saves the flag string the adapter prepared for this row under "sel_flag" and
 * notifies the adapter's menuListener. It then tells the adapter's drawerListener whether the item
 * was selected or deselected. The row's flag at bind time decides the direction: "0" means it was
 * unchecked, so the click selects it. Any exception in this path is swallowed without a log.
 */
package com.example.entertainment;

import android.view.View;

import com.example.welcome.R;

/**
 * Descr: select the Drawer items,if unselect ,unselect it and remove the tab.
 * or select it,and insert a tab
 */
class DrawerItemClickListener implements View.OnClickListener {
    final DrawerListAdapter adapter;
    private final String itemName;
    private final String flag;
    /**
     * Both builders hold the full flag string, with this row's position already set to "1" in
     * selectedFlags and to "0" in unselectedFlags.
     */
    private final StringBuilder selectedFlags;
    private final StringBuilder unselectedFlags;

    DrawerItemClickListener(DrawerListAdapter adapter, String itemName, String flag, StringBuilder selectedFlags, StringBuilder unselectedFlags) {
        this.adapter = adapter;
        this.itemName = itemName;
        this.flag = flag;
        this.selectedFlags = selectedFlags;
        this.unselectedFlags = unselectedFlags;
    }

    public void onClick(View view) {
        try {
            String[] itemNames = EntainmentMainActivity.getInstance().getResources().getStringArray(R.array.nav_drawer_items);
            // Searches nav_drawer_items for itemName; when nothing matches, the index falls back
            // to 0, so the first English name is used.
            int i = 0;
            while (true) {
                if (i >= itemNames.length) {
                    i = 0;
                    break;
                }
                if (itemNames[i].equals(this.itemName)) {
                    break;
                }
                i++;
            }

            if (this.flag.equals("0")) {
                CommonPrefs.getEditor(EntainmentMainActivity.getInstance()).putString("sel_flag", this.selectedFlags.toString()).commit();
                this.adapter.menuListener.onMenuChanged();
                String[] englishNames = EntainmentMainActivity.getInstance().getResources().getStringArray(R.array.nav_drawer_items_englis);

                    // The English array is indexed by position in nav_drawer_items, so both
                    // resource arrays must list their items in the same order.
                    this.adapter.drawerListener.onSelectItem(this.itemName, englishNames[i]);

            } else {
                CommonPrefs.getEditor(EntainmentMainActivity.getInstance()).putString("sel_flag", this.unselectedFlags.toString()).commit();
                this.adapter.menuListener.onMenuChanged();
                this.adapter.drawerListener.onDeselectItem(this.itemName);
            }
            return;
        } catch (Exception e) {

        }
    }
}
