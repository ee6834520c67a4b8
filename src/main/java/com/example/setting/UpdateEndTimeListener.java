/*
 * Time picker callback for AutoUpdateSetting that shows the chosen end time as the end
 * preference's summary and saves it under "update_end_time".
 */
package com.example.setting;

import android.app.TimePickerDialog;
import android.widget.TimePicker;

class UpdateEndTimeListener implements TimePickerDialog.OnTimeSetListener{

final AutoUpdateSetting setting;
	
	UpdateEndTimeListener(AutoUpdateSetting setting){
		this.setting=setting;
		
	}
	
	@Override
	public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
		String hour = String.valueOf(hourOfDay);
    	String min = String.valueOf(minute);
    	// Adding the int 0 to a string prepends "0", so 9 hours and 5 minutes become "09:05".
    	if(hourOfDay<10)
    		hour = 0+hour;
    	if(minute<10)
    		min = 0+min;
    	String time = new StringBuilder().append(hour).append(":").append(min).toString();
    	setting.endTimePreference.setSummary(time);
    	setting.saveSetting("update_end_time", time);
		
	}

}
