package com.example.newduanzi;

import android.util.Log;

import com.example.download.FileDownloader;
import com.example.util.GlobalVar;

import java.io.File;

/**
 * Runnable that downloads one file into its own folder under GlobalVar.skinBagPath; progress and
 * completion are reported through the owner's handler.
 */
class DownloadTask implements Runnable {
	
	final SkinBagSet owner;  
	private final String url;
	private final String fileName;
    
	
	public DownloadTask(SkinBagSet owner, String url, String fileName){
		this.owner=owner;
		this.url=url;
		this.fileName=fileName;
	}

	@Override
	public void run() {
		String filePath = GlobalVar.skinBagPath + File.separator + fileName + File.separator;
		FileDownloader threadLoader = new FileDownloader(owner.handler); 
		Log.w(owner.logTag, "Start download " + fileName +" from "+ url);
		threadLoader.downloadFile(url, filePath, fileName);
	}
}
