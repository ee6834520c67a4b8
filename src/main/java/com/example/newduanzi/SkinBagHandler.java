/*
 * Drives the skin-bag screen of SkinBagSet from its message queue. A state-button click
 * (STATEBUTTON_ONCLICK) checks the SkinBagSeries table and posts REQUIRE_DOWNLOAD_SKINBAGSET,
 * which reads the series url and starts the background task. DOWNLOAD_PERCENT moves a row's
 * progress, and DOWNLOAD_SUCCESS renames the "_temp" download and posts REQUIRE_UNZIP_FILE, which
 * unpacks the archive and records state and save path in both tables. Every case reads or writes
 * the activity's parallel lists seriesNames, useStates and progresses, where one index means one
 * series, and follow-up steps are posted back through activity.handler. The use states seen in the
 * code are 0 downloadable, 3 downloading, 2 downloaded and 1 in use.
 */
package com.example.newduanzi;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.example.cache.WeatherDatabaseHelper;
import com.example.util.DeseUtil;
import com.example.util.GlobalVar;

import java.io.File;
import java.io.IOException;
import java.util.zip.ZipException;

class SkinBagHandler extends Handler {

    /**
     * These are values of Message.what. Only REQUIRE_SHOW_SKINBAGIMG and STATEBUTTON_ONCLICK are
     * visible outside this class, so other classes of the package can post them.
     */
    private static final int DOWNLOAD_ERROR = -1;
    private static final int DOWNLOAD_SUCCESS = 1;
    private static final int DOWNLOAD_PERCENT = 2;
    private static final int REQUIRE_DOWNLOAD_SKINBAGSET = 4;
    private static final int REQUIRE_UPDATE_SKINBAGUI = 5;
    static final int REQUIRE_SHOW_SKINBAGIMG = 6;
    private static final int REQUIRE_UPDATE_SKINBAGDB = 7;
    private static final int REQUIRE_UNZIP_FILE = 8;
    static final int STATEBUTTON_ONCLICK = 100;
    /**
     * These tables are queried through activity.dbHelper, and every query and update here filters
     * them by a "series" column holding the series name.
     */
    private static final String DATABASE_TABLE_SkinBagSeries = "SkinBagSeries";
    private static final String DATABASE_TABLE_SkinBagImg = "SkinBagImg";

    final SkinBagSet activity;

    /**
     * The no-argument Handler constructor binds to the looper of the constructing thread, so every
     * case runs there. The cases change the activity's lists and adapter without locks, which
     * relies on that thread being the one that uses them.
     */
    SkinBagHandler(SkinBagSet skinbagset) {
        super();
        activity = skinbagset;
    }

    @Override
    public void handleMessage(Message message) {
        String seriesName;

        switch (message.what) {
            // obj is the series name and arg1 the percent, and only the first matching index is
            // set. With seriesNames ["old", "new"], obj "new" and arg1 50, progresses[1] becomes
            // 50; an unknown name changes nothing but still refreshes the list.
            case DOWNLOAD_PERCENT:
                Log.w(activity.logTag, "recieved DOWNLOAD_PERCENT of " + message.obj);
                int percent = message.arg1;
                String change = (String) message.obj;
                for (int i = 0; i < activity.seriesNames.size(); i++) {
                    if (activity.seriesNames.get(i).equals(change)) {
                        activity.progresses.set(i, percent);
                        Log.w(activity.logTag, "percent of " + i + " is " + percent);
                        break;
                    }
                }

                // The refresh is skipped while the adapter is null, so progress values set before
                // it exists show once it is created.
                if (activity.adapter != null)
                    activity.adapter.notifyDataSetChanged();
                break;

            // Outside loading mode, obj is the downloaded file's path ending in "_temp". The file
            // is renamed without that marker, and the new path is posted for unzipping.
            case DOWNLOAD_SUCCESS:
                Log.w(activity.logTag, "DOWNLOAD_SUCCESS RECIEVED");
                // Loading mode posts the unzip request a second later with no path, and
                // REQUIRE_UNZIP_FILE never reads a path in loading mode.
                if (activity.loading) {
                    Message message1 = new Message();
                    message1.what = REQUIRE_UNZIP_FILE;
                    activity.handler.sendMessageDelayed(message1, 1000L);
                    Log.w(activity.logTag, "TEST REQUIRE_UNZIP_FILE SEND");
                } else {

                    String destTempPath = (String) message.obj;
                    Log.w(activity.logTag, "destTempPath is " + destTempPath);
                    File destTempFile = new File(destTempPath);
                    if (destTempFile.exists() && destTempFile.isFile()) {
                        // String.replace removes every "_temp" in the whole path. For
                        // ".../autumn/autumn.zip_temp" the target is ".../autumn/autumn.zip".
                        String destPath = destTempPath.replace("_temp", "");
                        File mDestFile = new File(destPath);
                        // renameTo reports failure by returning false rather than throwing, so the
                        // else branch deletes the temp file and shows the failure itself.
                        if (destTempFile.renameTo(mDestFile)) {
                            Message message2 = new Message();
                            message2.what = REQUIRE_UNZIP_FILE;
                            message2.obj = destPath;
                            activity.handler.sendMessage(message2);
                            Log.w(activity.logTag, "REQUIRE_UNZIP_FILE SEND");
                        } else {
                            Log.w(activity.logTag, "Failure rename the file of " + destTempPath);
                            destTempFile.delete();
                            Toast.makeText(activity.getApplicationContext(), "下载失败，请稍后再试", Toast.LENGTH_SHORT).show();
                            // The series (the name of the file's folder) can be downloaded again.
                            activity.changeUseState(destTempFile.getParentFile().getName(), 0);
                        }
                    } else {
                        // A missing temp file is only logged: no toast is shown and the series
                        // keeps its current use state.
                        Log.w(activity.logTag, "NOT FIND The file of " + destTempPath);
                    }
                }
                break;

            // obj is the series name. The toast appears only when changeUseState reports the reset
            // to 0 as done, and an unknown name is only logged.
            case DOWNLOAD_ERROR:
                Log.w(activity.logTag, "DOWNLOAD_ERROR RECIEVED of " + message.obj);
                seriesName = (String) message.obj;
                if (activity.seriesNames.contains(seriesName)) {
                    if (activity.changeUseState(seriesName, 0))
                        Toast.makeText(activity, "下载失败，网络异常", Toast.LENGTH_SHORT).show();
                } else {
                    Log.w(activity.logTag, "error in DOWNLOAD_ERROR of wrong series");
                }
                break;

            // obj is the series name. The url comes from the first matching SkinBagSeries row, and
            // the database is opened and closed within this case.
            case REQUIRE_DOWNLOAD_SKINBAGSET:
                Log.w(activity.logTag, "REQUIRE_DOWNLOAD_SKINBAGSET RECIEVED");
                seriesName = (String) message.obj;
                if (!activity.seriesNames.contains(seriesName)) {
                    Log.w(activity.logTag, "error of REQUIRE_DOWNLOAD_SKINBAGSET");
                } else {
                    String url;
                    SQLiteDatabase skinbagDB = activity.dbHelper.getReadableDatabase();
                    Cursor cursor = skinbagDB.query(DATABASE_TABLE_SkinBagSeries, null, "series = ?", new String[]{seriesName}, null, null, null);
                    // The download starts only when the series row exists; the cursor and database
                    // are closed first, on either branch.
                    if (cursor != null && cursor.getCount() > 0) {
                        cursor.moveToFirst();
                        url = cursor.getString(cursor.getColumnIndex("url"));
                        cursor.close();
                        skinbagDB.close();
                        activity.startBackgroundTask(url, seriesName);
                    } else {
                        Log.w(activity.logTag, "error of series or state");
                        if (cursor != null) cursor.close();
                        skinbagDB.close();
                        break;
                    }

                    //TEST zone
                    if (activity.loading) {
                        // Loading mode posts simulated events for the series "new": 10% after 1 s,
                        // 50% after 2 s, 100% after 2.5 s, then DOWNLOAD_SUCCESS after 3 s. That
                        // success posts the unzip one second later.
                        Message message3 = new Message();
                        message3.what = DOWNLOAD_SUCCESS;
                        message3.arg1 = 10;
                        activity.handler.sendMessageDelayed(message3, 3000L);
                        Log.w(activity.logTag, "Test SEND DOWNLOAD_SUCCESS");

                        Message message4 = new Message();
                        message4.what = DOWNLOAD_PERCENT;
                        message4.arg1 = 10;
                        message4.obj = "new";
                        activity.handler.sendMessageDelayed(message4, 1000L);
                        Log.w(activity.logTag, "Test SEND DOWNLOAD_PERCENT");
                        Message message5 = new Message();

                        message5.what = DOWNLOAD_PERCENT;
                        message5.arg1 = 50;
                        message5.obj = "new";
                        activity.handler.sendMessageDelayed(message5, 2000L);
                        Log.w(activity.logTag, "Test SEND DOWNLOAD_PERCENT");
                        Message message6 = new Message();
                        message6.what = DOWNLOAD_PERCENT;
                        message6.arg1 = 100;
                        message6.obj = "new";
                        activity.handler.sendMessageDelayed(message6, 2500L);
                        Log.w(activity.logTag, "Test SEND DOWNLOAD_PERCENT");
                    }
                }
                break;

            case REQUIRE_UNZIP_FILE:
                Log.w(activity.logTag, "REQUIRE_UNZIP_FILE of " + message.obj);

                // Loading mode marks "new" as installed under skinBagPath without unzipping
                // anything.
                if (activity.loading) {
                    Toast.makeText(activity.getApplicationContext(), "下载成功", Toast.LENGTH_SHORT).show();
                    // saveTestPath is stored as the savepath of "new", and its SkinBagSeries state
                    // takes activity.oneValue, as a real unzip does.
                    String saveTestPath = GlobalVar.skinBagPath + File.separator + "new";

                    Log.w(activity.logTag, "test unzip file");
                    SQLiteDatabase skinbagDB = activity.dbHelper.getWritableDatabase();
                    ContentValues contentValues = new ContentValues();
                    contentValues.put("state", activity.oneValue);
                    skinbagDB.update(DATABASE_TABLE_SkinBagSeries, contentValues, "series = ?", new String[]{"new"});
                    // ContentValues is cleared between updates so that a column meant for one
                    // table is not also sent to the other.
                    contentValues.clear();
                    contentValues.put("savepath", saveTestPath);
                    skinbagDB.update(DATABASE_TABLE_SkinBagImg, contentValues, "series = ?", new String[]{"new"});
                    contentValues.clear();
                    skinbagDB.close();
                    activity.changeUseState("new", 2);
                } else

                {
                    // obj is the renamed archive path posted by DOWNLOAD_SUCCESS.
                    String destZipPath = (String) message.obj;
                    Boolean unzipResult = false;
                    File zipFile = new File(destZipPath);
                    if (zipFile.exists() && zipFile.isFile()) {
                        try {
                            // The archive is unpacked beside itself; on failure unzipResult stays
                            // false, a toast is shown and the series can be downloaded again.
                            DeseUtil.unzipFile(zipFile, zipFile.getParent());
                            unzipResult = true;
                        } catch (ZipException e) {
                            e.printStackTrace();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        Log.w(activity.logTag, "result in unzip is " + unzipResult);
                        if (unzipResult) {
                            Toast.makeText(activity, "下载成功", Toast.LENGTH_SHORT).show();
                            // savePath is the archive's folder and saveSeries is that folder's
                            // last name, so the folder must carry the series name. For example,
                            // ".../skin/autumn/autumn.zip" gives savePath ".../skin/autumn" and
                            // saveSeries "autumn".
                            String savePath = (((String) message.obj).substring(0, ((String) message.obj).lastIndexOf(File.separator)));
                            Log.w(activity.logTag, "serise is " + savePath);
                            String saveSeries = savePath.substring(savePath.lastIndexOf(File.separator) + 1);

                            // Both tables are updated by series name: SkinBagSeries gets state
                            // oneValue, and SkinBagImg gets savepath and the same state. Only then
                            // is the UI state set to 2.
                            SQLiteDatabase skinbagDB = activity.dbHelper.getWritableDatabase();
                            ContentValues contentValues = new ContentValues();
                            contentValues.put("state", activity.oneValue);
                            skinbagDB.update(DATABASE_TABLE_SkinBagSeries, contentValues, "series = ?", new String[]{saveSeries});
                            contentValues.clear();
                            contentValues.put("savepath", savePath);
                            contentValues.put("state", activity.oneValue);
                            skinbagDB.update(DATABASE_TABLE_SkinBagImg, contentValues, "series = ?", new String[]{saveSeries});
                            contentValues.clear();
                            skinbagDB.close();
                            activity.changeUseState(saveSeries, 2);
                        } else {
                            Toast.makeText(activity, "下载失败，请稍后再试", Toast.LENGTH_SHORT).show();
                            // On a failed unzip the series name is taken from the archive's
                            // folder, by the same rule as saveSeries.
                            activity.changeUseState(zipFile.getParentFile().getName(), 0);
                        }
                    } else {
                        // With no archive a toast is shown, but the use state is not reset.
                        Log.w(activity.logTag, "Unzip file not exist");
                        Toast.makeText(activity.getApplicationContext(), "下载失败，请稍后再试", Toast.LENGTH_SHORT).show();
                    }
                }
                break;

            // if changed complete, update UI
            case REQUIRE_UPDATE_SKINBAGUI:
                // obj is the series name. States 1 and 3 are kept and 0 becomes 3. State 2 becomes
                // the single in-use entry after every other 1 is demoted to 2, and any other value
                // resets to 0.
                Log.w(activity.logTag, "REQUIRE_UPDATE_SKINBAGUI RECIEVED");
                seriesName = (String) message.obj;
                if (activity.seriesNames.contains(seriesName)) {
                    // indexOf returns the first match, so a duplicated series name always acts on
                    // its first row.
                    int position = activity.seriesNames.indexOf(seriesName);
                    switch (activity.useStates.get(position)) {
                        case 1:
                        case 3:
                            break;
                        case 0:
                            activity.useStates.set(position, 3);
                            Log.w(activity.logTag, "change state to DOWNLOADING");
                            break;

                        case 2:

                            // Each pass turns one 1 into 2, so the loop ends. With useStates [1,
                            // 2, 1] and position 1, the result is [2, 1, 2].
                            while (activity.useStates.contains(1)) {
                                activity.useStates.set(activity.useStates.indexOf(1), 2);
                            }
                            activity.useStates.set(position, 1);
                            Log.w(activity.logTag, "change state to DOWNLOADFINISHED");
                            break;

                        default:
                            activity.useStates.set(position, 0);
                            break;
                    }
                    activity.adapter.notifyDataSetChanged();
                } else {
                    Log.w(activity.logTag, "seriesnames not conclude " + message.obj);
                }
                break;

            // update useState
            case REQUIRE_UPDATE_SKINBAGDB:
                // Stores a state change for the series in obj. arg1 2 sets its SkinBagSeries state
                // to 1, arg1 1 makes it the row with usestate 1, and any other value is only
                // logged.
                Log.w(activity.logTag, "RECIEVED REQUIRE_UPDATE_SKINBAGDB");
                seriesName = (String) message.obj;
                // arg1 is turned into text, so the comparisons with "2" and "1" below stand for
                // the ints 2 and 1.
                change = message.arg1 + "";
                if (!activity.seriesNames.contains(seriesName)) {
                    Log.w(activity.logTag, "ERROR in REQUIRE_UPDATE_SKINBAGDB");
                } else {
                    if (change.equals("2")) {
                        new WeatherDatabaseHelper(activity, "SkinBag.db", 2);
                        SQLiteDatabase skinbagDB = activity.dbHelper.getWritableDatabase();
                        ContentValues contentValues = new ContentValues();
                        contentValues.put("state", 1);
                        skinbagDB.update(DATABASE_TABLE_SkinBagSeries, contentValues, "series = ?", new String[]{seriesName});
                        contentValues.clear();
                        skinbagDB.close();
                    } else if (change.equals("1")) {
                        new WeatherDatabaseHelper(activity, "SkinBag.db", 2);
                        SQLiteDatabase skinbagDB = activity.dbHelper.getWritableDatabase();
                        ContentValues contentValues = new ContentValues();
                        // usestate is cleared on every row first, so that after the next update no
                        // other series is marked in use.
                        contentValues.put("usestate", 0);
                        skinbagDB.update(DATABASE_TABLE_SkinBagSeries, contentValues, null, null);
                        contentValues.put("usestate", 1);
                        skinbagDB.update(DATABASE_TABLE_SkinBagSeries, contentValues, "series = ?", new String[]{seriesName});
                        contentValues.clear();
                        skinbagDB.close();
                    } else {
                        Log.w(activity.logTag, "ERROR of updatecause");
                    }
                }
                break;

            case REQUIRE_SHOW_SKINBAGIMG:
                Log.w(activity.logTag, "REQUIRE_SHOW_SKINBAGIMG RECIEVED");
                // The database helper is closed before SkinBagSelection starts, and the
                // "selection" extra carries the series name.
                activity.dbHelper.close();
                seriesName = (String) message.obj;
                Intent intent = new Intent(activity, SkinBagSelection.class);
                intent.putExtra("selection", seriesName);
                activity.startActivity(intent);
                break;

            case STATEBUTTON_ONCLICK:
                // arg1 is the row position in seriesNames, and a position out of range throws from
                // get. States 1 and 3 have no case, so clicking them does nothing.
                Log.w(activity.logTag, "position of " + message.arg1 + " is clicked");
                change = message.arg1 + "";
                int position = Integer.parseInt(change);
                seriesName = activity.seriesNames.get(position);
                switch (activity.useStates.get(position)) {
                    //if download, change state and change downloading button
                    case 0:
                        // A download starts only if the database row for this series also still
                        // has state 0, so the list and the table must agree. The row then shows 3,
                        // and REQUIRE_DOWNLOAD_SKINBAGSET is posted only if changeUseState returns
                        // true.
                        SQLiteDatabase skinbagDB = activity.dbHelper.getReadableDatabase();
                        Cursor cursor = skinbagDB.query(DATABASE_TABLE_SkinBagSeries, null, "series = ? and state = 0", new String[]{seriesName}, null, null, null);
                        if (cursor == null) {
                            Log.w(activity.logTag, " error with query DATABASE_TABLE_SkinBagSeries");
                            skinbagDB.close();
                            break;
                        }
                        if (cursor.getCount() == 0) {
                            Log.w(activity.logTag, "no suitable find of " + seriesName);
                            cursor.close();
                            skinbagDB.close();
                            break;
                        }
                        cursor.close();
                        skinbagDB.close();
                        if (activity.changeUseState(seriesName, 3)) {
                            Message message3 = new Message();
                            message3.what = REQUIRE_DOWNLOAD_SKINBAGSET;
                            message3.obj = activity.seriesNames.get(position);
                            activity.handler.sendMessage(message3);
                            Log.w(activity.logTag, "REQUIRE_DOWNLOAD_SKINBAGSET SEND");
                        } else {
                            Log.w(activity.logTag, "error in STATEBUTTONCLICK of changeUsestatewithUI");
                        }
                        break;

                    case 2:
                        // Choosing a downloaded series first sets every in-use series back to 2.
                        // It then marks this one 1 and posts REQUIRE_UPDATE_SKINBAGDB with arg1 1
                        // to store it.
                        int k = 0;
                        //change the inuse to downloaded
                        while (k < activity.useStates.size()) {
                            if (activity.useStates.get(k) == 1) {
                                seriesName = activity.seriesNames.get(k);
                                activity.changeUseState(seriesName, 2);
                            }
                            k++;
                        }
                        // The boolean from changeUseState decides whether the database is told; on
                        // false only a log line is written.
                        if (activity.changeUseState(activity.seriesNames.get(position), 1)) {
                            Message message4 = new Message();
                            message4.what = REQUIRE_UPDATE_SKINBAGDB;
                            message4.obj = activity.seriesNames.get(position);
                            message4.arg1 = 1;
                            activity.handler.sendMessage(message4);
                            Log.w(activity.logTag, "REQUIRE_UPDATE_SKINBAGDB SEND and arg1 is " + message4.arg1 + " obj is " + message4.obj);
                        } else {
                            Log.w(activity.logTag, "error in STATEBUTTONCLICK of changeUsestatewithUI");
                        }
                        break;
                }
                break;
            default:
                break;
        }
    }

}
