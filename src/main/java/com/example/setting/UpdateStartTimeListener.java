/*
 * Time picker callback for AutoUpdateSetting that shows the chosen start time as the start
 * preference's summary and saves it under "update_start_time".
 */
package com.example.setting;

import android.app.TimePickerDialog;
import android.widget.TimePicker;

class UpdateStartTimeListener implements TimePickerDialog.OnTimeSetListener{

	final AutoUpdateSetting setting;
	
	UpdateStartTimeListener(AutoUpdateSetting setting){
		this.setting=setting;
		
	}
	
	@Override
	public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
		String hour = String.valueOf(hourOfDay);
    	String min = String.valueOf(minute);
    	// Adding the int 0 to a string prepends "0", so 7 hours and 3 minutes become "07:03".
    	if(hourOfDay<10)
    		hour = 0+hour;
    	if(minute<10)
    		min = 0+min;
    	String time = new StringBuilder().append(hour).append(":").append(min).toString();
    	setting.startTimePreference.setSummary(time);
    	setting.saveSetting("update_start_time", time);
		
	}

}
