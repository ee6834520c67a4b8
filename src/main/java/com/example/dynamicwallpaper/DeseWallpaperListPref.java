/*
 * List preference that shows a preview image beside its title. The image starts as one of three
 * backgrounds picked at random and changes to match each newly chosen value. The preference
 * listens to its own changes and maps the chosen string to a drawable, and each bind puts the
 * current drawable into the row's image.
 */
package com.example.dynamicwallpaper;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.preference.ListPreference;
import android.preference.Preference;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.welcome.R;

import java.util.Random;

public class DeseWallpaperListPref extends ListPreference implements
		Preference.OnPreferenceChangeListener {
	private ImageView previewView;
	private Drawable backgroundDrawable;

	public DeseWallpaperListPref(Context context, AttributeSet attrs) {
		super(context, attrs);

		Random r = new Random();

		// nextInt(10) yields 0 to 9. Values 0–4 give bg_fine_day2 (5 in 10), 5–6 give bg_night2 (2
		// in 10), and 7–9 give bg_fine_day_morning1 (3 in 10).
		int i = r.nextInt(10);
		switch (i) {
		case 0:
		case 1:
		case 2:
		case 3:
		case 4:
			this.backgroundDrawable = context.getResources().getDrawable(
					R.drawable.bg_fine_day2);
			break;
		case 5:
		case 6:

			this.backgroundDrawable = context.getResources().getDrawable(
					R.drawable.bg_night2);
			break;
		case 7:
		case 8:
		case 9:
			
			this.backgroundDrawable = context.getResources().getDrawable(
					R.drawable.bg_fine_day_morning1);
			break;
		default:
			this.backgroundDrawable = context.getResources().getDrawable(
					R.drawable.bg_cloudy_day_morning1);
			break;

		}

		// Registers this object as its own listener, so onPreferenceChange below runs for every
		// new value.
		setOnPreferenceChangeListener(this);

	}

	@Override
	protected void onBindView(View view) {
		super.onBindView(view);
		
		// Kept so onPreferenceChange can swap the preview without a rebind. It stays null until
		// the row is first bound.
		previewView = (ImageView) view.findViewById(R.id.item_image);
		previewView.setImageDrawable(this.backgroundDrawable);

		
		TextView title = ((TextView) view.findViewById(R.id.item_title));
		title.setText(getTitle());

	}

	@Override
	protected View onCreateView(ViewGroup parent) {
		LayoutInflater li = LayoutInflater.from(getContext());
		return li.inflate(R.layout.wallpaper_listpref, parent, false);
	}

	@Override
	protected void onDialogClosed(boolean positiveResult) {
		super.onDialogClosed(positiveResult);
	}

	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue) {
		Log.w("Listpref", "" + getValue());
		Log.w("wallpaper", "newValue " + newValue.toString());
		
		// Each value is checked against every name in turn, and the last match wins. A value
		// matching no name keeps -1 and leaves the preview unchanged. Several names map to
		// bg_cloudy_day_morning1: for example, "bg_night1" shows that image, while "bg_night3"
		// shows bg_night3.
		String s = newValue.toString();
		//默认值
		int newId = -1;
		if (s.equals("bg_cloudy_day_morning1")) {
			newId = R.drawable.bg_cloudy_day_morning1;
		}
		if (s.equals("bg_cloudy_day1")) {
			newId = R.drawable.bg_cloudy_day_morning1;
		}
		if (s.equals("bg_cloudy_day2")) {
			newId = R.drawable.bg_cloudy_day_morning1;
		}

		if (s.equals("bg_cloudy_day3")) {
			newId = R.drawable.bg_cloudy_day3;
		}
		if (s.equals("bg_cloudy_day4")) {
			newId = R.drawable.bg_cloudy_day4;
		}

		if (s.equals("bg_fine_day_morning1")) {
			newId = R.drawable.bg_fine_day_morning1;
		}
		if (s.equals("bg_fine_day1")) {
			newId = R.drawable.bg_cloudy_day_morning1;
		}
		if (s.equals("bg_fine_day2")) {
			newId = R.drawable.bg_fine_day2;
		}
		if (s.equals("bg_fine_day3")) {
			newId = R.drawable.bg_cloudy_day_morning1;
		}
		if (s.equals("bg_fine_day4")) {
			newId = R.drawable.bg_cloudy_day_morning1;
		}
		if (s.equals("bg_night1")) {
			newId = R.drawable.bg_cloudy_day_morning1;
		}
		if (s.equals("bg_night2")) {
			newId = R.drawable.bg_night2;
		}
		if (s.equals("bg_night3")) {
			newId = R.drawable.bg_night3;
		}
		if (s.equals("bg_night4")) {
			newId = R.drawable.bg_cloudy_day_morning1;
		}
		if (s.equals("bg_night5")) {
			newId = R.drawable.bg_cloudy_day_morning1;
		}
		if (s.equals("bg_overcast_day1")) {
			newId = R.drawable.bg_cloudy_day_morning1;
		}
		if (s.equals("bg_overcast_day2")) {
			newId = R.drawable.bg_cloudy_day_morning1;
		}
		if (s.equals("bg_overcast_day3")) {
			newId = R.drawable.bg_overcast_day3;
		}
		if (s.equals("bg_overcast_day4")) {
			newId = R.drawable.bg_overcast_day4;
		}
		if (s.equals("bg_overcast_morning1")) {
			newId = R.drawable.bg_overcast_morning1;
		}

		
		if (newId != -1) {
			this.backgroundDrawable = getContext().getResources().getDrawable(
					newId);

			// previewView is null if the change arrives before the row was ever bound. The new
			// drawable is still stored and shown on the next bind.
			if (previewView != null && this.backgroundDrawable != null) {
				previewView.setImageDrawable(this.backgroundDrawable);
			}
		}

		// Returning true lets the new value be saved.
		return true;
	}

	@Override
	public void setOnPreferenceChangeListener(
			Preference.OnPreferenceChangeListener listener) {
		super.setOnPreferenceChangeListener(listener);
	}

}
