/*
 * Maps ten fixed background drawable names to their resource ids in a HashMap, then copies the
 * keys and values into two lists that the getters return. Both lists are filled in one pass over
 * the map, so they follow HashMap iteration order rather than the order of the put calls.
 */
package com.example.b;

import com.example.welcome.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class BackgroundImages {
	/**
	 * Entry i here names the drawable whose resource id is entry i of ids.
	 */
	private ArrayList names;
	private ArrayList ids;
	Map  drawables = new HashMap();
	public BackgroundImages()
	{
		
		populate();
	}
	
	private void populate()
	{
		names = new ArrayList();
		ids = new ArrayList();
		drawables.put("bg_cloudy_day_morning1", R.drawable.bg_cloudy_day_morning1);
		drawables.put("bg_cloudy_day3", R.drawable.bg_cloudy_day3);
		drawables.put("bg_cloudy_day4", R.drawable.bg_cloudy_day4);
		drawables.put("bg_fine_day_morning1", R.drawable.bg_fine_day_morning1);
		drawables.put("bg_fine_day2", R.drawable.bg_fine_day2);
		drawables.put("bg_night2", R.drawable.bg_night2);
		drawables.put("bg_night3", R.drawable.bg_night3);
		drawables.put("bg_overcast_day3", R.drawable.bg_overcast_day3);
		drawables.put("bg_overcast_day4", R.drawable.bg_overcast_day4);
		drawables.put("bg_overcast_morning1", R.drawable.bg_overcast_morning1);
		
		// Each key's value is added right after the key itself, which keeps the two lists aligned
		// index for index.
		Iterator it = drawables.keySet().iterator();
		while(it.hasNext())
		{
			String  key = it.next().toString();
			names.add(key);
			Object value = drawables.get(key.toString());
			ids.add(value);
		}
	}
	
	public ArrayList getNames()
	{
		return names;
	}
	
	public ArrayList getIds()
	{
		return ids;
	}
	

}
