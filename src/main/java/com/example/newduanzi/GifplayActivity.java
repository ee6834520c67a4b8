/*
 * Shows one cached GIF. onCreate sets the layout and an optional background, and initViews shows
 * the progress bar and hides the WebView. The intent's string array then supplies url, file name,
 * size and item id. The file name is looked up under GlobalVar.imageCachePath and either rendered
 * in the WebView through a small HTML page, or the activity finishes at once. The intent values
 * live in static fields, so they are shared by every instance and keep the last values after it
 * closes.
 */
package com.example.newduanzi;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.NavUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.example.util.GlobalVar;
import com.example.welcome.R;
import com.example.welcome.SlideActivity;

import java.io.File;
import java.io.InputStream;

public class GifplayActivity extends Activity
{

    static String url;
    static String width;
    static String itemId;
    static String height;
    static int maxSize;
    static String fileName;
    WebView webView;
    ProgressBar progressBar;
    InputStream inputStream=null;
    // 显示gif
    private void showGif(String fileName)
    {
        String path = "file:///" + GlobalVar.imageCachePath + fileName;
        Log.w("NewGifplay INFO ", "Gif path is " + path);
        // 显示webview
        webView.setVisibility(WebView.VISIBLE);
        // 隐藏progressbar
        progressBar.setVisibility(ProgressBar.GONE);
        // 滚动条覆盖在内容之上
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        // 隐藏滚动条
        webView.setVerticalScrollBarEnabled(false);
        // 隐藏滚动条
        webView.setHorizontalScrollBarEnabled(false);
        // Zoom is enabled and the background made transparent so the activity's background shows
        // around the image. A null base url and mime type load the snippet as an HTML page holding
        // only the centred img.
        final WebSettings settings = webView.getSettings();
        // 添加缩放控制
        settings.setBuiltInZoomControls(true);
        // 设置缩放
        settings.setSupportZoom(true);
        // 设置背景透明
        webView.setBackgroundColor(Color.TRANSPARENT);
        // 装载图片
        webView.loadDataWithBaseURL(null, "<center><img src=" + path + "></center>", null, null, "");
    }
    // 初始化activity
    private void initViews()
    {
        // The size strings are reset here but are overwritten from the intent right after
        // initViews returns.
        width = "";
        height = "";
        // 显示图片的webview
        webView = (WebView) findViewById(R.id.webview_dz);
        // 显示等待的progressbar
        progressBar = (ProgressBar) findViewById(R.id.Gifplay_progress);
        // The bar is set to 1 of 100 before anything loads, and nothing else in this class
        // advances it.
        progressBar.setMax(100);
        progressBar.setProgress(1);
        // 加载webview和progressbar
        webView.setVisibility(WebView.GONE);
        progressBar.setVisibility(ProgressBar.VISIBLE);
        maxSize=100000;
    }
   
    // 检查gif是否存在
    private int checkGifExists(String gifname)
    {
        // 1:正确
        // 0: 文件不存在
        // -1:错误
        int result = -1;
        // An empty name skips the lookup and returns -1, the same result as a failed check.
        // Otherwise 1 means the file exists and 0 means it does not; the name is joined onto the
        // cache path with no separator added.
        if (gifname.length() != 0)
        {
            // 取文件名
            final String path = GlobalVar.imageCachePath + gifname;
            try
            {
                final File tempFile = new File(path);
                result = tempFile.exists() ? 1 : 0;
            }
            catch (Exception e)
            {
                Log.e(" ERROR ", "CheckBitmapExist  error ");
            }
        }
        // 返回结果
        return result;
    }

    @Override
    public void finish()
    {
        super.finish();
        Log.v("NewGifplay INFO ", "Gifplay activity finish");
    }
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gifplay);
        // 设置背景
        final View view = this.findViewById(R.id.gif_bg_swticher);
        // A backgroundResId of 0 means none was chosen, so the layout's own background stays.
        if (SlideActivity.backgroundResId != 0)
        {
            view.setBackgroundResource(SlideActivity.backgroundResId);
        }
        // 初始化页面
        initViews();
        // 初始化intent来中出参数
        Intent intent = getIntent();
        // 获取传入的指令
        String[] result = intent.getStringArrayExtra("com.example.newduanzi.AllActivity.MESSAGE");
        // The extra must hold at least five strings in this order: url, file name, width, height,
        // item id. A missing extra or a shorter array throws here.
        Log.i("NewGifplay INFO ", "message of url " + result[0] + " and filename " + result[1]);
        // 判断传入的图片是否合法,合法的话就显示出来,否则结束
        url = result[0];
        fileName = result[1];
        width = result[2];
        height = result[3];
        itemId = result[4];
        // Both -1 and 0 finish the activity without showing anything; only 1 goes on to showGif.
        switch (checkGifExists(fileName))
        {
            case -1:
            {
                Log.d("NewGifplay Message", "MSG_CHECK_BITMAP_ERROR SEND and arg1 is ");
                finish();
                break;
            }
            case 0:
            {
                Log.d("NewGifplay INFO ", "GIF NOT EXIST");
                finish();
                break;
            }
            case 1:
            {
                Log.v("NewGifplay INFO ", "GIF EXIST of " + url);
                showGif(fileName);
                break;
            }
        }
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.gifplay, menu);
        return true;
    }
    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        Log.v("NewGifplay INFO ", "Gifplay activity onDestroy");
        // The WebView is stopped, freed and destroyed only when initViews has set it, and the
        // progress bar is assumed to be set along with it.
        if (webView != null)
        {
            webView.stopLoading();
            webView.freeMemory();
            webView.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
            webView.destroy();
        }
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        switch (keyCode)
        {
            case KeyEvent.KEYCODE_BACK:
            {
                finish();
                return true;
            }
        }
        // Back is consumed here by finishing the activity; other keys go on to the system.
        return super.onKeyDown(keyCode, event);
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
            // NavUtils goes up to the parent activity declared for this one.
            case android.R.id.home:
                // Up 按钮：返回上一级
                NavUtils.navigateUpFromSameTask(this);
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
    @Override
    protected void onPause()
    {
        // onPause, onResume and finish add only a log line to the default behaviour.
        super.onPause();
        Log.v("NewGifplay INFO ", "Gifplay activity onPause");
    }
    @Override
    protected void onResume()
    {
        super.onResume();
        Log.v("NewGifplay INFO ", "Gifplay activity onResume");
    }
}
