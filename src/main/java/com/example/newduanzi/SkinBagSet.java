/*
 * Lists the skin-bag series stored in SkinBag.db and lets a used or saved one be opened. onCreate
 * fills parallel lists, one entry per SkinBagSeries row after the first, and binds the name,
 * thumbnail, use-state and information lists to SkinBagAdapter. A click on a used or saved series
 * posts its name to SkinBagHandler. startBackgroundTask runs a DownloadTask on a new thread, and
 * changeUseState updates one row's state and redraws the list. An image name returned by a child
 * activity comes back through onActivityResult and is passed on to this activity's own caller.
 */
package com.example.newduanzi;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.example.cache.WeatherDatabaseHelper;
import com.example.welcome.R;

import java.util.ArrayList;

public class SkinBagSet extends Activity implements AdapterView.OnItemClickListener{
	
	private final String className = this.getClass().getSimpleName();
	final String logTag = className + " INFO ";
	
	private ListView listView;
	
	/**
	 * Parallel lists indexed by list position: entry i of each describes the same series.
	 * progresses is filled but not passed to the adapter.
	 */
	ArrayList<String> seriesNames;
	ArrayList<String> thumbnailNames;
	ArrayList<Integer> useStates;
	ArrayList<String> informations;
	ArrayList<Integer> progresses;
	
	SkinBagAdapter adapter;
	WeatherDatabaseHelper dbHelper;
	
	private final String zeroValue = String.valueOf(0);
	final String oneValue = String.valueOf(1);

	/**
	 * stateUsed, stateSaved and stateNone are the values kept in useStates; stateOn is the value
	 * the usestate and state columns hold when set.
	 */
	private final int stateNone = 0, stateUsed = 1, stateSaved = 2, stateOther = 3;
	private final int stateOn = 1;
	private final int fullProgress = 100;
	
	Boolean loading = false;
	
    Handler handler = new SkinBagHandler(this);
    	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
	
	    super.onCreate(savedInstanceState);
	    
	    setContentView(R.layout.skinbagset);
	    
		listView = (ListView)findViewById(R.id.skinbagset_listview);
		
		seriesNames = new ArrayList<String>();
		thumbnailNames = new ArrayList<String>();
		useStates = new ArrayList<Integer>();
		informations = new ArrayList<String>();
		progresses = new ArrayList<Integer>();
		
	    dbHelper = new WeatherDatabaseHelper(getApplicationContext(), "SkinBag.db", 2);
		SQLiteDatabase db = dbHelper.getReadableDatabase();			
		Cursor cursor = db.query("SkinBagSeries", null, null, null, null, null, null);
		if (null == cursor) Log.e(logTag, "error in onCreate");
		if (cursor.getCount() <= 0) Log.w(logTag, "error of getCount in onCreat");
    	
    	cursor.moveToFirst();
    	// skip the first row
    	cursor.moveToNext();
        while(cursor.isAfterLast() == false){
	        Log.w(logTag, "series is " + cursor.getString(cursor.getColumnIndex("series")));
	        seriesNames.add(cursor.getString(cursor.getColumnIndex("series")));
	        thumbnailNames.add(cursor.getString(cursor.getColumnIndex("thumbnailname")));
	        
	        // use state of the series: in use, saved or none
	        if (stateOn == cursor.getInt(cursor.getColumnIndex("usestate"))) {
	        	// Chosen whenever usestate is 1, whatever state holds. So usestate 1 with state 1
	        	// counts as used, usestate 0 with state 1 as saved, and any other pair as none.
	        	useStates.add(stateUsed);
	        }else if (stateOn == cursor.getInt(cursor.getColumnIndex("state"))) {
	        	useStates.add(stateSaved);
	        
	        }else{
	        	useStates.add(stateNone);
	        }
	        informations.add(cursor.getString(cursor.getColumnIndex("information")));
	        Log.w(logTag, "cursor.getString(cursor.getColumnIndex(information)) is" + cursor.getString(cursor.getColumnIndex("information")));
	        
	        // full progress when the series is saved
	        if (stateOn == cursor.getInt(cursor.getColumnIndex("state"))) {
	        	// Progress follows only the state column, so a used row whose state is 0 gets 0.
	        	progresses.add(fullProgress);
	        }else{
	        	progresses.add(0);
	        }
	        cursor.moveToNext();	        
        }
        cursor.close();
        db.close();
	    
	    adapter = new SkinBagAdapter(SkinBagSet.this, seriesNames, thumbnailNames, useStates, informations, this);
	    listView.setAdapter(adapter);
	    listView.setOnItemClickListener(this);

	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}        

    @Override
	protected void onPause() {
	    super.onPause();
	}

	@Override
	protected void onResume() {
	    super.onResume();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// only a downloaded series has its images on disk: show them
		if (useStates.get(position) == stateUsed || useStates.get(position) == stateSaved) {
			// The series name travels in message.obj, so SkinBagHandler does the work from its
			// message queue rather than inside this click.
			Message message = new Message();
			message.what = SkinBagHandler.REQUIRE_SHOW_SKINBAGIMG;
			message.obj = seriesNames.get(position);
			handler.sendMessage(message);
		}
	}

	void startBackgroundTask(String requestURL, String seriesName) {
		// Each call starts its own thread, so repeated calls run their DownloadTasks concurrently;
		// the loading flag is not consulted here.
		new Thread(new DownloadTask(SkinBagSet.this, requestURL, seriesName)).start();
	}
    
	// sets the use state of a series and refreshes the list; false if the series is unknown
	boolean changeUseState (String series, int useState) {
		boolean ifUpData = true;
		if(!seriesNames.contains(series)) {
			Log.w(logTag, "error in changeUsestatewithUI with "+ series);
			ifUpData = false;
		} else {
			// indexOf returns the first match, so with duplicate series names only the first row
			// changes.
			int listId = seriesNames.indexOf(series);
			useStates.set(listId, useState);
			Log.w(logTag,"Change usestate to " + useState + " of " + series);
			// notifyDataSetChanged must run on the UI thread, so a caller on a background thread
			// has to post this call, for example through handler.
			adapter.notifyDataSetChanged();
		}		
		return ifUpData;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// requestCode is only logged: any child result that carries an intent is treated as a
		// selection.
		Log.w(logTag, "requestCode is " + requestCode + " resultCode is " + resultCode);
		// Backing out of the child returns no intent: nothing was chosen. A choice comes with
		// result code 0 too, so the extra, not the code, tells them apart.
		if (data == null) return;
		Intent finishData=new Intent();
		// SkinBagSelection's only result intent carries this key, so the chosen image name is read
		// here and forwarded under the key SkinBagSet.
		String skinbagSelection = data.getExtras().getString("SkinBagSelection");
		Log.w(logTag, "data.getExtras().getString(SkinBagSelection) is " + data.getExtras().getString("SkinBagSelection"));
		finishData.putExtra("SkinBagSet", skinbagSelection);
		setResult(0, finishData);
		Log.w(logTag, "setResult of 0");
		SkinBagSet.this.finish();
	}

}
