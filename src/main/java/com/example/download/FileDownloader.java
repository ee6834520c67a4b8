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
     * Posts to url and pulls the JSON object that follows "fileDown.init" in the response body;
     * returns null if the marker is absent, the request fails or the JSON does not parse.
     */
    private FileInfo fetchFileInfo(String url) {
        int start;
        int end;
        FileInfo info = null;

        try {
            // post获取信息
            HttpClient MyClient = new DefaultHttpClient();
            HttpPost myPost;
            myPost = new HttpPost(url);
            HttpResponse myResponse;
            myResponse = MyClient.execute(myPost);
            HttpEntity entity = myResponse.getEntity();
            String str = EntityUtils.toString(entity);

            // 查找fileinfo
            String fi = "fileDown.init";
            if (!str.contains(fi)) {
                System.out.println("getfileinfo response error");
            } else {
                int pos = str.indexOf(fi);

                // 得到fileinfo部分
                start = pos + fi.length() + 1;
                // Only the first closing brace is taken, so the object must not nest other
                // objects.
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
     * Returns null unless both "name" and "url" are present in the fileinfo object.
     */
    private FileInfo parseFileInfo(String jsonStr) {
        FileInfo jinfo;
        try {
            jinfo = new FileInfo();
            JSONObject jso = new JSONObject(jsonStr);
            JSONObject fileinfo = (JSONObject) jso.get("fileinfo");// 解析fileinfo对象
            jinfo.fileName = fileinfo.getString("name");
            jinfo.fileUrl = fileinfo.getString("url");
        } catch (JSONException e) {
            System.out.println(e.toString());
            System.out.println("parsejson error!");
            jinfo = null;
        } catch (Exception e) {
            System.out.println(e.toString());
            System.out.println("parsejson error");
            jinfo = null;
        }
        return jinfo;
    }

    public float getProgress() {
        return downloader.getProgress();
    }

    /**
     * Fetches the file info page, downloads the named file into filePath with a "_temp" suffix,
     * and reports through the handler: what -1 on failure, what 2 for progress, what 1 with the
     * saved path on success.
     */
    public void downloadFile(String fileUrl, String filePath, String msgObj) {
        try {
            // 获取到链接及重命名
            FileInfo fi = fetchFileInfo(fileUrl);
            if (fi == null) {
                Log.w(logPrefix, "getfile fileinfo error");// 判断是否为空
                Message msg = new Message();
                // -1: no result
                msg.what = -1;
                msg.obj = msgObj;
                handler.sendMessage(msg);

            } else {
                Log.w(logPrefix, "url: " + fi.fileUrl);
                progressTask = new ProgressTimerTask(this, msgObj);
                // Schedule a task to update progress.
                timer.schedule(progressTask, 2000, 2000);

                // This call blocks until the transfer ends, so downloadFile must run off the main
                // thread.
                downloader.startDownload(fi.fileUrl, filePath, fi.fileName
                        + "_temp");

                if (downloader.getState() == FileDownloadTask.COMPLETE) {
                    Log.w(logPrefix, "downfile OK: " + fi.fileName + "_temp");
                    Message msg = new Message();
                    // 2: progress
                    msg.what = 2;
                    // The final progress is posted before the finished message so the receiver
                    // sees the last value first.
                    msg.arg1 = (int) this.getProgress();
                    msg.obj = msgObj;
                    handler.sendMessage(msg);

                    msg = new Message();
                    // 1: download finished, obj is the saved file path
                    msg.what = 1;
                    // filePath is joined directly with the name, so it must end with a separator.
                    msg.obj = filePath + fi.fileName + "_temp";
                    handler.sendMessage(msg);

                } else {
                    Log.w(logPrefix, "downfile error: " + fi.fileName + "_temp");
                    Message msg = new Message();
                    msg.what = -1;
                    msg.obj = msgObj;
                    handler.sendMessage(msg);
                }
            }

        } catch (Exception e) {
            System.out.println("workthread exception");
            e.printStackTrace();
            Message msg = new Message();
            msg.what = -1;
            msg.obj = msgObj;
            handler.sendMessage(msg);
        }
        // Cancel the progress timer.
        timer.cancel();

    }

}
