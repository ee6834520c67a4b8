/*
 * Binds NavDrawerItem entries to drawer rows, each with an icon, a title and a check image. The
 * check image follows the "sel_flag" preference, which holds one character per row, with "1"
 * meaning checked. For each row the adapter builds the two flag strings a toggle would store. It
 * then attaches a DrawerItemClickListener that commits one of them and notifies menuListener and
 * drawerListener.
 */
package com.example.entertainment;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.welcome.R;

import java.util.List;

public class DrawerListAdapter extends BaseAdapter {

    private Context context;
    /**
     * Holds NavDrawerItem objects; getView casts each entry to that type.
     */
    private List items;

    /**
     * Both listeners are filled lazily in getView from the MenuFragment and activity singletons,
     * and DrawerItemClickListener reads them from these fields.
     */
    MenuUpdateListener menuListener;
    DrawerActionListener drawerListener;

    public DrawerListAdapter(Context context, List navDrawerItems) {
        this.context = context;
        this.items = navDrawerItems;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View v = convertView;

        // Reuses the recycled row when the list supplies one and inflates drawer_list_item only
        // otherwise.
        if (v == null) {
            LayoutInflater vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = vi.inflate(R.layout.drawer_list_item, null);
        }

        ImageView imgIcon = (ImageView) v.findViewById(R.id.icon);
        TextView txtTitle = (TextView) v.findViewById(R.id.title);
        final ImageView selectImage =(ImageView) v.findViewById(R.id.select);
        imgIcon.setImageResource(((NavDrawerItem) items.get(position)).getIconRes());
        final String title = ((NavDrawerItem) items.get(position)).getTitle();
        txtTitle.setText(title);
        SharedPreferences prefs = CommonPrefs.getPrefs(EntainmentMainActivity.getInstance());
        // The flag string needs at least position+1 characters or substring throws;
        // DefaultSettings.flags is used until a value has been saved.
        String flags = prefs.getString("sel_flag",DefaultSettings.flags);
        final String flag = flags.substring(position, position+1);
        Log.d("listadapter","Flagstr ="+flags+",flagpostion="+flag+",postion="+position);
        // Example: with flags "1010" at position 1, selectedFlags is "1110" and unselectedFlags is
        // "1010". Neither is stored until a click commits one.
        final StringBuilder selectedFlags=new StringBuilder(flags).replace(position, position+1, "1");
        final StringBuilder unselectedFlags=new StringBuilder(flags).replace(position, position+1, "0");
        if (flag.equals("1")){
            selectImage.setImageResource(R.drawable.singlechoice_selected);
        }else {
            selectImage.setImageResource(R.drawable.singlechoice_noselect);
        }
        if (menuListener==null){
            menuListener=MenuFragment.getInstance();
        }
        if (drawerListener==null){
            drawerListener= EntainmentMainActivity.getInstance();
        }
        selectImage.setOnClickListener( new DrawerItemClickListener(this,title,flag,selectedFlags,unselectedFlags));
        return v;
    }

}
