/*
 * Looks up a file's name and URL by POSTing to a page and cutting the JSON object that follows the
 * "fileDown.init" marker out of the response, then downloads that file with the shared
 * FileDownloadTask. The download runs on the thread that calls downloadFile. Meanwhile a Timer
 * posts progress to the parent Handler every two seconds. Results reach the Handler as messages:
 * what -1 with msgObj on any failure, 2 with arg1 holding the percentage, and 1 with obj holding
 * the saved path. The download task and the timer are created once per instance and reused by
 * every call.
 */
package com.example.download;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取fileinfo信息,解析后下载文件
 *
 */
public class FileDownloader {
    private final String tag = this.getClass().getSimpleName();
    private final String logPrefix = tag + " INFO ";
    FileDownloadTask downloader = new FileDownloadTask();
    Handler handler;
    private TimerTask progressTask;
    // Timer for tracking progress.
    private final Timer timer = new Timer();

    public FileDownloader(Handler parentHandler) {
        handler = parentHandler;
    }

    /**
     * Returns null when the response lacks the marker, when the JSON cannot be parsed, or when any
     * step throws. Each failure is only printed, never thrown.
     */
    private FileInfo fetchFileInfo(String url) {
        int start;
        int end;
        FileInfo info = null;

        try {
            // post获取信息
            HttpClient client = new DefaultHttpClient();
            HttpPost post;
            post = new HttpPost(url);
            HttpResponse response;
            response = client.execute(post);
            HttpEntity entity = response.getEntity();
            String str = EntityUtils.toString(entity);

            // 查找fileinfo
            String marker = "fileDown.init";
            if (!str.contains(marker)) {
                System.out.println("getfileinfo response error");
            } else {
                int pos = str.indexOf(marker);

                // 得到fileinfo部分
                start = pos + marker.length() + 1;
                // The text from start up to and including the first "}" is taken as the object.
                // For a response containing fileDown.init({"name":"a","url":"b"}), start skips the
                // marker and one more character to land on "{". If no "}" follows, end + 1 is 0
                // and substring throws, so the catch below yields null.
                end = str.indexOf("}", start);
                String jsonstr = str.substring(start, end + 1);

                // 如果解析Json失败,返回空
                info = parseFileInfo("{\"fileinfo\":" + jsonstr + "}");
            }

        } catch (Exception e) {
            System.out.println("getfileurl error");
            e.printStackTrace();
        }
        return info;
    }

    /**
     * Expects {"fileinfo":{...}} and reads its "name" and "url" strings. Either key missing, or
     * fileinfo not being an object, makes the method return null instead of a partly filled
     * FileInfo.
     */
    private FileInfo parseFileInfo(String jsonStr) {
        FileInfo info;
        try {
            info = new FileInfo();
            JSONObject json = new JSONObject(jsonStr);
            JSONObject fileinfo = (JSONObject) json.get("fileinfo");// 解析fileinfo对象
            info.fileName = fileinfo.getString("name");
            info.fileUrl = fileinfo.getString("url");
        } catch (JSONException e) {
            System.out.println(e.toString());
            System.out.println("parsejson error!");
            info = null;
        } catch (Exception e) {
            System.out.println(e.toString());
            System.out.println("parsejson error");
            info = null;
        }
        return info;
    }

    public float getProgress() {
        return downloader.getProgress();
    }

    /**
     * Blocks until the download ends, because startDownload runs the transfer directly on this
     * thread. The file is saved as filePath + name + "_temp", so filePath must end with a
     * separator to land inside that directory.
     */
    public void downloadFile(String fileUrl, String filePath, String msgObj) {
        try {
            // 获取到链接及重命名
            FileInfo fileInfo = fetchFileInfo(fileUrl);
            if (fileInfo == null) {
                Log.w(logPrefix, "getfile fileinfo error");// 判断是否为空
                Message msg = new Message();
                // -1: no result
                msg.what = -1;
                msg.obj = msgObj;
                handler.sendMessage(msg);

            } else {
                Log.w(logPrefix, "url: " + fileInfo.fileUrl);
                // The first progress tick comes 2000 ms after scheduling, so a download that
                // finishes sooner sends only the progress and finished messages below.
                progressTask = new ProgressTimerTask(this, msgObj);
                // Schedule a task to update progress.
                timer.schedule(progressTask, 2000, 2000);

                downloader.startDownload(fileInfo.fileUrl, filePath, fileInfo.fileName
                        + "_temp");

                // Any final state other than COMPLETE, including ERROR or an early return during
                // setup, is reported as failure.
                if (downloader.getState() == FileDownloadTask.COMPLETE) {
                    Log.w(logPrefix, "downfile OK: " + fileInfo.fileName + "_temp");
                    Message msg = new Message();
                    // 2: progress
                    msg.what = 2;
                    // Progress is downloadedBytes / totalSize * 100 truncated to int. For example,
                    // 5000 of 5000 bytes gives 100.
                    msg.arg1 = (int) this.getProgress();
                    msg.obj = msgObj;
                    handler.sendMessage(msg);

                    msg = new Message();
                    // 1: download finished, obj is the saved file path
                    msg.what = 1;
                    // Rebuilt from the same parts passed to startDownload, so it names the file
                    // just written.
                    msg.obj = filePath + fileInfo.fileName + "_temp";
                    handler.sendMessage(msg);

                } else {
                    Log.w(logPrefix, "downfile error: " + fileInfo.fileName + "_temp");
                    Message msg = new Message();
                    msg.what = -1;
                    msg.obj = msgObj;
                    handler.sendMessage(msg);
                }
            }

        } catch (Exception e) {
            System.out.println("workthread exception");
            e.printStackTrace();
            // This catch covers exceptions from setup or message sending. Failures inside the
            // download itself are already caught by the task and show up as a non-COMPLETE state.
            Message msg = new Message();
            msg.what = -1;
            msg.obj = msgObj;
            handler.sendMessage(msg);
        }
        // Cancel the progress timer.
        timer.cancel();

    }

}
