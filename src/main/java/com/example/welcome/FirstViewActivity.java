/*
 * Runs the splash screen. On creation it prepares the city database, opens and immediately closes
 * the forecast, main and SkinBag databases through WeatherDatabaseHelper, and loads animation
 * flags into GlobalVar. It then picks cache paths for images and skin packs and copies the bundled
 * "old" skin images from drawable resources into the skin directory named by the SkinBagImg table.
 * After a channel check, it posts message 1 to a FirstViewHandler with a 200 ms delay.
 * startTabSelectorActivity records a slide-in transition pair in SyreTix.PendingTransition before
 * starting TabSelectorActivity and finishing, and onPause applies and clears that pair.
 */
package com.example.welcome;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.Window;

import com.example.cache.CityDatabase;
import com.example.cache.WeatherDao;
import com.example.cache.WeatherDatabaseHelper;
import com.example.util.GlobalVar;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class FirstViewActivity extends Activity {
	private final String TAG="FirstViewActivity";
	private final String logTag="FirstViewActivity INFO ";
	private Handler handler=new FirstViewHandler(this);
	private void copyRawResourceToFile(int rawRes,String desFileName) {
		Log.w(logTag,desFileName+"");
		try {
			// The resource is opened first, so a missing one leaves no open or empty output file.
			InputStream ins=getResources().openRawResource(rawRes);
			OutputStream fos=new FileOutputStream(desFileName);
			// The buffer is sized by what available() reports, and the loop keeps reading until
			// read returns 0 or less, so a stream longer than the buffer is still copied in
			// chunks.
			byte[] buffer=new byte[ins.available()];
			int length=ins.read(buffer);
			while(length>0)
			{
				fos.write(buffer,0,length);
				length=ins.read(buffer);
			}
			fos.flush();
			ins.close();
			fos.close();
			
		}catch(Exception e) {
			e.printStackTrace();
			Log.w(logTag,"Error in CopyDrawableDataToSD");
		}
	}
    final void startTabSelectorActivity()
    {
    	Intent intent=new Intent(this,TabSelectorActivity.class);
        // The transition is only recorded above API 4; onPause checks the same level before
        // applying it.
        if(Build.VERSION.SDK_INT>4) {
        	SyreTix.PendingTransition.set(R.anim.push_left_in, R.anim.push_left_out);
        }
        startActivity(intent);
        // Finishing means Back from the tab screen does not return to the splash, and it drives
        // onPause, where the recorded transition is applied.
        finish();
    }
    public void loadAnimationSettings() {
    	 // For either setting, a value other than 0 or 1 leaves the current GlobalVar flag
    	 // unchanged.
    	 int backgroundAnimation = WeatherDao.getWeatherSettingValue("BKAN",this);
    	 int weatherAnimation = WeatherDao.getWeatherSettingValue("WAN",this);
    	 if (weatherAnimation == 1) {
    		 GlobalVar.weatherAnimationFlag = true;
    	 }
    	 if (weatherAnimation == 0) {
    		 GlobalVar.weatherAnimationFlag = false; 
    	 }
    	 if (backgroundAnimation == 1) {
    		 GlobalVar.backgroundAnimationFlag = true;
    	 }
    	 if (backgroundAnimation == 0) {
    		 GlobalVar.backgroundAnimationFlag = false;
    	 }
     }
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
    	super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        CityDatabase citydb=new CityDatabase(getApplicationContext());
        citydb.init();
        WeatherDatabaseHelper forecastDbHelper=new WeatherDatabaseHelper(this,GlobalVar.forecastDbName,GlobalVar.forecastDbVersion);
        SQLiteDatabase forecastdb=forecastDbHelper.getWritableDatabase();
        forecastdb.close();
        WeatherDatabaseHelper deseDbHelper=new WeatherDatabaseHelper(this,GlobalVar.deseDbName,GlobalVar.deseDbVersion);
        SQLiteDatabase desedb=deseDbHelper.getWritableDatabase();
        desedb.close();
        WeatherDatabaseHelper skinbag_db=new WeatherDatabaseHelper(this,"SkinBag.db",2);
        SQLiteDatabase skinbagdb=skinbag_db.getWritableDatabase();
        skinbagdb.close();
        MobclickAgent.updateOnlineConfig(getApplicationContext());
        loadAnimationSettings();
        // getExternalCacheDir exists only from API 8, so API 7 and below fall back to the internal
        // cache even with storage mounted. Both API 8 and later branches use the external cache
        // directory.
        if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
        {
        	if(Build.VERSION.SDK_INT<=7)
        	{
        		GlobalVar.imageCachePath=this.getCacheDir().getPath()+GlobalVar.imageSubPath;
        		GlobalVar.skinBagPath=this.getCacheDir().getPath()+GlobalVar.skinDir;
        	}else if(Build.VERSION.SDK_INT>7&&Build.VERSION.SDK_INT<=19)
        	{
        		GlobalVar.imageCachePath=getExternalCacheDir().getPath()+GlobalVar.imageSubPath;
        		GlobalVar.skinBagPath=getExternalCacheDir().getPath()+GlobalVar.skinDir;
        	}else
        	{
        		GlobalVar.imageCachePath=getExternalCacheDir().getPath()+GlobalVar.imageSubPath;
        		GlobalVar.skinBagPath=getExternalCacheDir().getPath()+GlobalVar.skinDir;
        	}
        }else
        {
        	GlobalVar.imageCachePath=this.getCacheDir().getPath()+GlobalVar.imageSubPath;
        	GlobalVar.skinBagPath=this.getCacheDir().getPath()+GlobalVar.skinDir;
        }
        Log.w("INFO_TAG","GlobalVar.pathimg is "+GlobalVar.imageCachePath);
        Log.w("INFO_TAG","GlobalVar.skinbagpath is "+GlobalVar.skinBagPath);
        File mdir=new File(GlobalVar.imageCachePath);
        if(mdir.exists()==false)
        {
        	// mkdirs also creates missing parents of the image path; a failure is not logged and
        	// is otherwise ignored.
        	if(mdir.mkdirs())
        	  Log.w(logTag,"DIR  made");
        }else
        {
        	Log.w(logTag,"DIR has been made");
        } 
        
        File f_skinbagpath=new File(GlobalVar.skinBagPath);
        if(f_skinbagpath.exists()==false)
        {
        	// mkdir creates only the last path component, so the skin directory's parent must
        	// already exist for this to succeed.
        	if(f_skinbagpath.mkdir())
        		Log.w(logTag,"skinbagpath DIR made");
        }else
        {
        	Log.w(logTag,"skinbagpath DIR has been made");
        }
        WeatherDatabaseHelper dbHelper_skinbag=new WeatherDatabaseHelper(this,"SkinBag.db",2);
        SQLiteDatabase db_skinbag=dbHelper_skinbag.getWritableDatabase();
        String path1=GlobalVar.skinBagPath+File.separator+"old";
        File myf=new File(path1);
        // A plain file named old is deleted and replaced by a directory, so the image copies below
        // can be written inside it.
        if(myf.exists()==false)
        	myf.mkdir();
        else if(myf.isFile())
        {
        	myf.delete();
        	myf.mkdir();
        }
        ContentValues values=new ContentValues();
        values.put("savepath", path1);
        // Every SkinBagImg row in series old is pointed at this directory before its images are
        // copied, so the stored savepath matches where the files land.
        db_skinbag.update("SkinBagImg", values,"series = ?", new String[]{"old"});
        values.clear();
        Cursor cursor=db_skinbag.query("SkinBagImg", null,"series = ?", new String[]{"old"}, null, null, null);
        if(cursor!=null)
        {
        	cursor.moveToFirst();
        	while(!cursor.isAfterLast()) {
        		String imagename1=cursor.getString(cursor.getColumnIndex("imagename"));
        		// Drops the extension. For example, an imagename of sky.png gives sky, which is
        		// looked up as drawable sky and written to skinBagPath/old/sky.jpg. Each name must
        		// contain a dot, or substring receives -1 and throws.
        		String new_imagename1=imagename1.substring(0, imagename1.lastIndexOf("."));
        		Log.w(logTag,"imagename1 is"+new_imagename1);
        		String newpath1=GlobalVar.skinBagPath+File.separator+"old"+File.separator+new_imagename1+".jpg";
        		copyRawResourceToFile(getResources().getIdentifier(new_imagename1,"drawable",getPackageName()),newpath1);
        		cursor.moveToNext();
        	}
        	cursor.close();
        }
        
        db_skinbag.close();
        dbHelper_skinbag.close();
        
        File f_skinbagpath1=new File(GlobalVar.skinBagPath);
        String [] skinbagItem=new String[0];
        // list() is only called on an existing directory, so otherwise skinbagItem stays an empty
        // array and the loop is skipped; the block only logs the entries.
        if(f_skinbagpath1.exists()==true&&(f_skinbagpath1.isDirectory()==true))
        {
        	skinbagItem=f_skinbagpath1.list();
        }
        if(skinbagItem.length>0)
        {
        	for(int i=0;i<skinbagItem.length;i++)
        	{
        		Log.w(logTag,"skinName of "+i+" is "+skinbagItem[i]);
        	}
        }
        ChannelConfig channelConfig=new ChannelConfig();
        channelConfig.checkChannel(this);
        // The handler was created on the UI thread, so message 1 is handled only after onCreate
        // returns; the MaxPageNum cleanup below therefore always runs first.
        handler.sendEmptyMessageDelayed(1,200);
        // The path is built by plain concatenation with no separator, so "MaxPageNum" is appended
        // directly to imageCachePath.
        String pnumpath=GlobalVar.imageCachePath+"MaxPageNum";
        File ff1=new File(pnumpath);
        // Only a regular file is removed; a directory with that name is left in place.
        if(ff1.exists()==true) {
            if(ff1.isFile()==true) {
            	Log.w(logTag,"Delete the old MaxPageNum");
            	ff1.delete();
            }
        }
    }
    @Override
    protected void onPause()
    {
        // Both animations must be nonzero. The pair is reset after use, so a later pause does not
        // replay it.
        if(Build.VERSION.SDK_INT>4
        		&&SyreTix.PendingTransition.enterAnim!=0)
        {
        	if(SyreTix.PendingTransition.exitAnim!=0)
        	{
        		overridePendingTransition(SyreTix.PendingTransition.enterAnim,
        				SyreTix.PendingTransition.exitAnim);
        		SyreTix.PendingTransition.reset();
        	}
        }
        super.onPause();
    }
 
}
