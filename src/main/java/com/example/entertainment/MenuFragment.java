/*
 * Fills the side menu list with one NavDrawerItem per entry of nav_drawer_items, pairing each
 * title with the icon resource at the same index, and shows them through DrawerListAdapter. The
 * most recently created fragment is kept in a static field for getInstance(). onMenuChanged
 * refreshes the list when the menu data changes.
 */
package com.example.entertainment;

import android.content.res.TypedArray;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.example.welcome.R;

import java.util.ArrayList;

public class MenuFragment extends Fragment implements MenuUpdateListener {

	// nav drawer title
	private String[] menuTitles;

	// nav drawer icon
	private TypedArray menuIcons;

	private ListView listView;

	private DrawerListAdapter adapter;

	private ArrayList menuItems;

	private int selectedIndex = -1;

	private static MenuFragment instance = null;

	public static MenuFragment getInstance() {
		return instance;
	}

	private void initViews(View view) {
		listView = (ListView) view.findViewById(R.id.left_menu);

		// Initialize data
		menuTitles = getResources().getStringArray(R.array.nav_drawer_items);
		// Icon ids are copied out before recycle() below; an entry with no resource stores -1.
		menuIcons = getResources().obtainTypedArray(R.array.nav_drawer_icons);

		menuItems = new ArrayList();

		for (int i = 0; i < menuTitles.length; i++) {
			menuItems.add(new NavDrawerItem(menuTitles[i], menuIcons
					.getResourceId(i, -1)));
		}

		menuIcons.recycle();

		adapter = new DrawerListAdapter(getActivity(), menuItems);
		listView.setAdapter(adapter);
	}

	@Override
	public void onMenuChanged() {
		// adapter stays null until onCreateView has run, so an earlier call does nothing.
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		instance = this;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_menu, null);
		initViews(view);

		return view;
	}
}
