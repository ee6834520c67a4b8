/*
 * Feeds the city manager list from CityManagerActivity's static cityCount, cityNames and editMode,
 * plus one trailing cell for adding a city. Rows below cityCount are inflated fresh and filled
 * with cached forecast and current weather from WeatherDao. The trailing cell hides its add layout
 * in edit mode. Row views are kept in fields, so bindViews must run before bindItem for the same
 * row.
 */
package com.example.welcome;

import android.content.Context;
import android.content.res.Resources;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.weather.CityWeather;
import com.example.weather.WeatherInfo;
import com.example.cache.WeatherDao;

/**
 * weather list view adapter
 */
class CityListAdapter extends BaseAdapter {

	private Context context;
	TextView cityView;
	ImageView weatherIcon;
	TextView conditionView;
	TextView publishView;
	TextView temperatureView;
	View deleteButton;
	View addLayout;
	Resources resources;
	final CityManagerActivity activity;

	CityListAdapter(CityManagerActivity activity, Context context) {
		this.activity = activity;
		this.context = context;
		this.resources = context.getResources();
		System.out.println(" ===come in to new LayoutArryAdapter======= ");
	}

	@Override
	public int getCount() {
		// One extra position holds the add cell: three cities give positions 0 to 2 for cities and
		// 3 for adding.
		return CityManagerActivity.cityCount + 1;
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = new View(context);
			AbsListView.LayoutParams layoutParams;

			layoutParams = new AbsListView.LayoutParams(80, 105);
			convertView.setLayoutParams(layoutParams);
		}

		// Each row is inflated anew rather than reusing convertView, so the field views always
		// belong to this row.
		if (CityManagerActivity.cityCount != 0 && position < CityManagerActivity.cityCount) {
			convertView = LayoutInflater.from(context).inflate(R.layout.citymanager_item, null);

			bindViews(convertView);
			bindItem(position);
		}
		// With no cities, position 0 is the add cell.
		if (CityManagerActivity.cityCount == 0 || position == CityManagerActivity.cityCount) {
			convertView = LayoutInflater.from(context).inflate(R.layout.citymanager_add_img, null);
			addLayout = convertView.findViewById(R.id.citymanager_add_layout);

			if (CityManagerActivity.editMode) {
				addLayout.setVisibility(View.INVISIBLE);
			}
			if (!CityManagerActivity.editMode) {
				addLayout.setVisibility(View.VISIBLE);
			}

		}

		return convertView;
	}

	void bindItem(int position) {
		CityWeather forecast = WeatherDao.getWeather(CityManagerActivity.cityNames[position], context);
		WeatherInfo weather = WeatherDao.getSsWeather(CityManagerActivity.cityNames[position], context);
		// Both cached records are needed; if either is missing, the row shows the city name with
		// the not-synced placeholder text and icon code 99.
		if (forecast != null && weather != null) {
			cityView.setText(weather.city);
			temperatureView.setText(weather.temperature + "°");
			publishView.setText(weather.time + "更新");
			conditionView.setText(forecast.imgTitle1);
			// Falls back to condition 1 when img1 is not a number.
			int conditionId = 1;
			try {
				conditionId = Integer.parseInt(forecast.img1);
			} catch (Exception e) {
				Log.d("CityManagerActvity", "erro in line=473");

			}
			SyreTix.DrawableLookup iconMapper = new SyreTix.DrawableLookup();
			this.weatherIcon.setImageResource(iconMapper.getDrawableId("d", conditionId, resources));
		} else {
			cityView.setText(CityManagerActivity.cityNames[position]);
			temperatureView.setText("未同步");
			publishView.setText("未同步");
			conditionView.setText("未同步");
			SyreTix.DrawableLookup iconMapper = new SyreTix.DrawableLookup();
			this.weatherIcon.setImageResource(iconMapper.getDrawableId("d", 99, resources));
		}

		// The delete button shows only in edit mode.
		if (CityManagerActivity.editMode) {
			deleteButton.setVisibility(View.VISIBLE);
		}
		if (!CityManagerActivity.editMode) {
			deleteButton.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Overwrites the shared view fields with this row's children; bindItem writes into whichever
	 * row was bound last.
	 */
	void bindViews(View view) {
		cityView = (TextView) view.findViewById(R.id.citymanager_item_city);
		weatherIcon = (ImageView) view.findViewById(R.id.citymanager_item_weather_icon);
		conditionView = (TextView) view.findViewById(R.id.citymanager_item_weather_condition);
		temperatureView = (TextView) view.findViewById(R.id.citymanager_item_temperature);
		deleteButton = view.findViewById(R.id.citymanager_item_delete);
		publishView = (TextView) view.findViewById(R.id.citymanager_item_publish);

	}
}
