package com.example.newduanzi;

import android.os.SystemClock;
import android.util.Log;

import com.example.b.DownloadJob;
import com.example.baiduyun.BDPCSSD;
import com.example.util.GlobalVar;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Background poller that drains a queue of DownloadJobs once a second and reports
 * progress through DownloadCallback.
 */
public class DownloadThread extends Thread implements BDPCSSD.BDPCSSDCallback {
    private final String tag = "NewDownlaodThread";
    private final String infoTag = tag + " INFO ";
    private final String errorTag = tag + " ERROR ";
    private String itemId;
    private String fileName;
    private String fileUrl;
    private DownloadCallback callback;
    private boolean running = true;
    private DownloadJob threadInfo;
    /**
     * These flags and the queue are shared with other threads: the flags are volatile, and the
     * queue is a synchronized list, locked for its iterations and its take at the head.
     */
    volatile boolean fileDeleteRequested = false;
    volatile boolean hasPendingTasks = false;

    List threadInfoQueue = Collections.synchronizedList(new ArrayList());
    /** Item ids whose started download failed, so that the loop drops their jobs. */
    List failedDownloads = Collections.synchronizedList(new ArrayList());
    ArrayList spareList = new ArrayList();

    public void clearPending() {
    	threadInfoQueue.clear();
    	hasPendingTasks = false;
    }
    
    public void registerCallback(DownloadCallback callback) {
        this.callback = callback;
        Log.w(infoTag, "regist downloadThreadCallback");
    }

    /**
     * Adds a job keyed by itemIndex, kept as its item id, unless a job with that key is already
     * queued.
     */
    public void addDownload(String itemIndex, String url, String imageName) {
      synchronized (threadInfoQueue) {
        for (DownloadJob queued : (List<DownloadJob>)threadInfoQueue)
        {
        	if(queued.getItemId().equals(itemIndex))
        	{
        		Log.w(infoTag, "Already add to download list of index is "+itemIndex);
        		return;
        	}
        }
        	
        DownloadJob job = new DownloadJob();
        job.setItemId(itemIndex);
        job.setUrl(url);
        job.setFileName(imageName);
        Log.w(infoTag, "ADD to mThreadInfoArray of "+job.getFileName());
        job.setStarted(false);
        // New jobs go to the front, so the most recently added one is tried next.
        threadInfoQueue.add(0, job);
        hasPendingTasks = true;
      }
    }

    public void unregisterCallback() {
        callback = null;
        Log.w(infoTag, "unregist downloadThreadCallback");
    }

    /**
     * Ends the run loop after its current pass; nothing is deleted here.
     */
    public void requestFileDelete() {
        fileDeleteRequested = true;
    }

    @Override
    public long getId() {
        return super.getId();
    }

    @Override
    public Thread.State getState() {
        return super.getState();
    }

    @Override
    public void interrupt() {
        super.interrupt();
    }

    @Override
    public boolean isInterrupted() {
        return super.isInterrupted();
    }

    /**
     * Progress events reach the callback as type 10; result events use 11 for success and -1 for
     * failure.
     */
    @Override
    public void onPercentBDPCSSD(String itemIndex, int percent) {
        if (callback != null) {
            callback.onDownloadProgress(10, itemIndex, percent);
        } else {
            Log.e(errorTag, "mdownlaodcallback is null");
        }
    }

    @Override
    public void onResultBaiduImage(int resultCode, int dataType, String reason, String itemIndex) {
            Log.w(infoTag, "onResultBDPCSSD of ResultCode is " + resultCode + " and Type is " + dataType + " and Reason is " + reason + " and itemIndex is " + itemIndex);
            // Only resultCode 1 counts as success; every other code, not just -1, is reported as
            // failure with percent 0.
            switch (resultCode) {
                case 1:
                    if (callback != null) {
                        callback.onDownloadProgress(11, itemIndex, 100);
                    } else {
                        Log.e(errorTag, "mdownlaodcallback is null");
                    }
                    break;
                case -1:
                    Log.w(infoTag, "Failure of reason is " + reason);
                    if (callback != null) {
                        callback.onDownloadProgress(-1, itemIndex, 0);
                    } else {
                        Log.e(errorTag, "mdownlaodcallback is null");
                    }
                    break;
                default:
                    Log.w(infoTag, "default of reason is " + reason);
                    if (callback != null) {
                        callback.onDownloadProgress(-1, itemIndex, 0);
                    } else {
                        Log.e(errorTag, "mdownlaodcallback is null");
                    }
                    break;
            }
            // A failed download is noted, so a later pass drops its job.
            if (resultCode != 1) {
                failedDownloads.add(itemIndex);
            }
    }


    @Override
    public void onResultBaiduData(int resultCode, int dataType, List listData) {
    }

    @Override
    public void onResultBaiduPage(int resultCode, int dataType, String reason, String pageFilePath) {
    }

    @Override
    public synchronized void start() {
        super.start();
    }

    /**
     * Each pass takes the head of the queue and either drops it, rotates it to the back, or starts
     * a download and then requeues it.
     */
    @Override
    public void run() {
            super.run();
            while (running) {

                if (hasPendingTasks) {

                    if (threadInfoQueue.size() > 0) {

                        // clearPending may empty the queue since the size check: then nothing is taken.
                        synchronized (threadInfoQueue) {
                            threadInfo = threadInfoQueue.isEmpty() ? null : (DownloadJob) threadInfoQueue.remove(0);
                        }

                        if (threadInfo == null) {
                            Log.e(errorTag, "mThreadInfo is null");
                            continue;
                        }

                        File realFile = new File(GlobalVar.imageCachePath + threadInfo.getFileName());
                        // A job whose final file already exists is dropped for good, as is one whose
                        // download failed (below).
                        if(realFile.exists()&&realFile.isFile())
                        {
                        	Log.w(infoTag, "Download file exist and remove "+threadInfo.getItemId());
                        	threadInfo = null;
                    		continue;
                        }
                        
                        // A started job already has a download running, so it is moved to the
                        // back and left alone, unless that download failed: then it leaves the
                        // queue, and the next request for its image adds it anew.
                        if(threadInfo.isStarted())
                        {
                          if(!failedDownloads.remove(threadInfo.getItemId()))
                            threadInfoQueue.add(threadInfo);
                          threadInfo = null;
                          continue;
                        }
                        
                                itemId = threadInfo.getItemId();
                                fileUrl = threadInfo.getUrl();
                                fileName = threadInfo.getFileName();
                                BDPCSSD bdRequest = new BDPCSSD(itemId, fileName, fileUrl);
                                bdRequest.registBDPCSSDCallback(this);
                                if (bdRequest.getBaiduImage("middle/" + String.valueOf((Integer.valueOf(itemId).intValue()) / 100) + "/" + fileName, GlobalVar.imageCachePath + fileName + "_temp", itemId) < 0) {
                                    Log.w(infoTag, "Not Start BDPCSSD of download " + itemId);
                                    // When the start fails, the job stays not started and is retried
                                    // on a later pass.
                                    threadInfo.setStarted(false);
                                    threadInfoQueue.add(threadInfo);
                                } else {
                                    Log.w(infoTag, "Start BDPCSSD of download " + itemId);
                                    threadInfo.setStarted(true);
                                    threadInfoQueue.add(threadInfo);
                                }
                                threadInfo = null;
                        }
                }

                    // This is checked on every pass, even when there are no pending tasks.
                    if (fileDeleteRequested) {
                        Log.w(infoTag, "in filedelete");
                        fileDeleteRequested = false;
                        running = false;
                    }
                SystemClock.sleep(1000L);
                }

                Log.v(infoTag, "Download thread stop");
            }
}
