/*
 * Shows the images of one skin-bag series in a grid and returns the chosen image's name to the
 * caller. onCreate reads the series name from the "selection" extra and loads the matching
 * SkinBagImg rows from SkinBag.db into four parallel lists, which go to SkinBagSelectionAdapter. A
 * grid click reads imageNames at that position, sets it as the result with code 0 and finishes.
 */
package com.example.newduanzi;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.example.cache.WeatherDatabaseHelper;
import com.example.welcome.R;

import java.util.ArrayList;

public class SkinBagSelection extends Activity implements AdapterView.OnItemClickListener{  
	private final String className = this.getClass().getSimpleName();
	private final String logTag = className + " INFO ";
	
	/**
	 * imageNames, titles, savePaths and infos are filled in step, so index i of each list belongs
	 * to the same row and to grid position i.
	 */
	private ArrayList imageNames;
	private ArrayList titles;	 
	private ArrayList savePaths;	
	private ArrayList infos;
	
	private GridView gridView;

	@Override
	protected void onCreate(Bundle savedInstanceState)  
	{  
	    super.onCreate(savedInstanceState);    
	    setContentView(R.layout.skinbagselection);    
	    
	    gridView = (GridView)findViewById(R.id.skinbagselection_gridview);
	    
	    Intent data = getIntent();
		Bundle bundle = data.getExtras();
		String seriesName = bundle.getString("selection");
		Log.w(logTag, "seriesName is " + seriesName);
		// Same database name and version as SkinBagSet uses, so both screens read one SkinBag.db.
		WeatherDatabaseHelper dbHelper = new WeatherDatabaseHelper(SkinBagSelection.this, "SkinBag.db", 2);
		SQLiteDatabase db = dbHelper.getReadableDatabase();			
		String condition = "series = ?";
        String[] select = {seriesName};
        Cursor cursor = db.query("SkinBagImg", null, condition, select, null, null, null);
        if (null == cursor) {
        	Log.w(logTag, "null setResult of 0");
        	SkinBagSelection.this.finish();
        }
        if (cursor.getCount() <= 0){
        	cursor.close();
        	Log.w(logTag, "getCount setResult of 0");
        	// Finishing without setResult gives the caller a null intent, which
        	// SkinBagSet.onActivityResult returns on.
        	SkinBagSelection.this.finish();
		}
        titles = new ArrayList();
        imageNames = new ArrayList();
        savePaths = new ArrayList();
        infos = new ArrayList();

    	cursor.moveToFirst();
    	while(cursor.isAfterLast() == false){
    		// getColumnIndex gives -1 for a missing column and getString then throws, so the table
    		// must have all four columns.
    		titles.add(cursor.getString(cursor.getColumnIndex("imagetitle")));
    		imageNames.add(cursor.getString(cursor.getColumnIndex("imagename")));
    		savePaths.add(cursor.getString(cursor.getColumnIndex("savepath")));
    		infos.add(cursor.getString(cursor.getColumnIndex("information")));
    		cursor.moveToNext();	        
    	}
        cursor.close();
        db.close();
        
        SkinBagSelectionAdapter skinBagSelectionAdapter = new SkinBagSelectionAdapter(SkinBagSelection.this, titles, imageNames, savePaths, infos, this);
	    gridView.setAdapter(skinBagSelectionAdapter);
	    gridView.setOnItemClickListener(this);
	}  
      
    @Override  
    public void onItemClick(AdapterView<?> parent, View view, int position,long id) {  
        Log.w(logTag, "onItemClick is " + position + " of " + id);
        Intent data=new Intent();
		// The raw list holds the strings read from the cursor, hence the cast;
		// SkinBagSet.onActivityResult reads this same extra key.
		data.putExtra("SkinBagSelection", (String) imageNames.get(position));
		setResult(0, data);
		Log.w(logTag, "setResult of 0");
		SkinBagSelection.this.finish();
    }

  @Override
protected void onStart() {
	super.onStart();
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
protected void onStop() {
	super.onStop();
}     
}
