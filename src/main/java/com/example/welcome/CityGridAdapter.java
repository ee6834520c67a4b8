/*
 * Grid adapter for the add-city screen that shows each city from a list of maps keyed cityName and
 * cityProvince. A cell is marked when the activity reports that city as already added. Mode 3
 * shows the name alone, centred; any other mode adds " - province".
 */
package com.example.welcome;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;
import java.util.Map;

// city name grid adapter
class CityGridAdapter extends BaseAdapter {

	private Context context;
	private List cities;
	private int displayMode = 3;
	final CityMnagerAddCityActivity activity;

	public CityGridAdapter(CityMnagerAddCityActivity activity, Context context) {
		this.activity = activity;
		this.context = context;
	}

	public void setDisplayMode(int mode) {
		displayMode = mode;
	}

	public void setCities(List list) {
		this.cities = list;
	}

	@Override
	public int getCount() {
		// setCities must run first; the adapter keeps a reference to the caller's list rather than
		// its own copy.
		return cities.size();
	}

	@Override
	public Object getItem(int position) {

		// Returns the position, not the map; the city itself has to be read from the list.
		return position;
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// A new cell is inflated on every call; convertView is not reused.
		LinearLayout gridItem = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.citymanager_add_grad_item, null);

		TextView cityNameView = (TextView) gridItem.findViewById(R.id.citymangaer_add_griditem_city_name);
		TextView cityParentNameView = (TextView) gridItem.findViewById(R.id.citymangaer_add_griditem_city_namge_parent);
		ImageView imageView = (ImageView) gridItem.findViewById(R.id.citymangaer_add_griditem_city_selected);

		Map map = (Map) cities.get(position);
		String cityName = (String) map.get("cityName");
		String cityParentName = (String) map.get("cityProvince");

		switch (displayMode) {
		case 3:

			if (activity.isCityAdded(cityName)) {
				imageView.setVisibility(View.VISIBLE);
			}

			// In mode 3 the entry with exactly this name also shows the mark, whether or not it
			// was added.
			if (cityName.equals("定位")) {
				imageView.setVisibility(View.VISIBLE);
			}

			gridItem.setGravity(Gravity.CENTER);
			cityNameView.setText(cityName);
			break;
		default:
			cityNameView.setText(cityName);
			cityParentNameView.setVisibility(View.VISIBLE);
			cityParentNameView.setText(" - " + cityParentName);
			if (activity.isCityAdded(cityName)) {
				imageView.setVisibility(View.VISIBLE);
			}

		}

		return gridItem;
	}

}
