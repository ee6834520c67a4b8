/*
 * Shows one of three cursor-backed lists in an XListView, chosen by GlobalVar.currentIndex: type 1
 * reads TupianContentProvider, type 2 DuanziContentProvider and type 3 CollectionContentProvider.
 * A CursorLoader keeps ALLCursorAdpater in step with that provider. Pull-to-refresh, pull-up, the
 * refresh icon and the random button ask a BDPCSSD client for a page, and onResultBaiduData
 * inserts the returned items into the same provider so the loader reloads the list. Adapter
 * callbacks queue image downloads on one shared DownloadThread, whose progress goes into each
 * row's percent column, and open the share, comment, collect and GIF screens. onCreate fixes type
 * and contentUri first; onStart reads online config and registers callbacks before it may start
 * the first refresh, and onStop and onDestroy undo that registration.
 */
package com.example.newduanzi;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.LoaderManager.LoaderCallbacks;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.example.baiduyun.BDPCSSD;
import com.example.baiduyun.BDPCSSD.BDPCSSDCallback;
import com.example.baiduyun.BaiduData;
import com.example.listApater.ALLCursorAdpater;
import com.example.listApater.AdapterCallback;
import com.example.newXview.XListView;
import com.example.newXview.XListViewListener;
import com.example.setting.SettingActivity;
import com.example.util.DeseJsonParser;
import com.example.util.DeseUtil;
import com.example.util.GlobalVar;
import com.example.util.PageInfo;
import com.example.util.UmOnlineConfig;
import com.example.welcome.R;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.RequestType;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.UMSsoHandler;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.sso.SinaSsoHandler;
import com.umeng.socialize.sso.TencentWBSsoHandler;

import java.io.File;
import java.io.FileInputStream;
import java.text.DateFormat;
import java.util.Date;
import java.util.List;
import java.util.Random;

/**
 * Acts as the listener for every source of events on this screen: view clicks, BDPCSSD page and
 * data results, the support LoaderManager, the adapter's per-item buttons, XListView pull gestures
 * and DownloadThread progress.
 */
public class AllActivity extends FragmentActivity implements View.OnClickListener,BDPCSSDCallback,LoaderCallbacks,
		AdapterCallback, XListViewListener, DownloadCallback {
	
	private final String logTag = "AllActivity"; 
	/**
	 * Prefixes for log messages, so info and error lines from this screen can be told apart when
	 * the log is filtered.
	 */
	private final String infoTag = logTag + " INFO ";
	private final String errorTag = logTag + " ERROR ";
	
	XListView			listView;
	ImageView			refreshView;
	Toast				toast;
	private Button 		randomButton;
	
	private long 			lastTime =0;
	
	/**
	 * Still null when onCreate passes it to the adapter constructor; the real cursor reaches the
	 * adapter later through swapCursor in onCursorLoaded.
	 */
	private Cursor			cursor;
	/**
	 * Set in onCreate from type, and used by every query, insert, update and delete that refresh,
	 * load-more, download progress and result handling perform.
	 */
	private Uri				contentUri;
	/**
	 * Created in onCreate on the main thread. onResultBaiduData posts its toast and animation
	 * runnables through it, so they run on that thread whichever thread delivers the result.
	 */
	private Handler			handler;
	
	private final int 		modeNone = 0;
	private final int 		modeOne = 1;
	private final int 		modeTwo = 2;
	/**
	 * Stays -1 until onCreate copies GlobalVar.currentIndex into it. 1 selects the picture
	 * provider and table, 2 the text provider and table, 3 the local collection with no remote
	 * source; onCreate finishes the activity on any other value.
	 */
	private int				type = -1;
	
	private ALLCursorAdpater	    adapter;
	private Animation rotateAnimation;
	/**
	 * Created lazily by the first image request that has no cached file; one thread then serves
	 * every later request until onDestroy drops it.
	 */
	private DownloadThread			downloadThread;
	
	/**
	 * Holds the service last built by showShareDialog or onCommentClick; onActivityResult reads it
	 * to finish an SSO login started from either one.
	 */
	UMSocialService 				socialService;

	/**
	 * Created once in registerCallbacks for types 1 and 2, kept through onStop so replies to
	 * requests already sent still arrive, and released in onDestroy.
	 */
	private BDPCSSD					baiduClient;
	
	/**
	 * Builds the share popup for one item. The social service key comes from the item kind, so
	 * shares and comments on the same item reach the same entity. The title becomes the share
	 * text, and the cached image file is attached when present. A failure to build the UMImage,
	 * whether Exception or Error, is logged and the share goes ahead with text only.
	 */
	private void showShareDialog(final Context context, final String itemID,final String itemTitle,final String url,final String imageName,
			final int imageWidth,final int imageHeight) {
		View view = LayoutInflater.from(context).inflate(R.layout.sns_layout, null);
		final PopupWindow window = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		// A width or height of 0 marks a text item, which takes the "DeseDZ_" key. Anything else
		// is a picture with "DeseTP_". The same rule and prefixes appear in onCommentClick,
		// onCollectClick and onResultBaiduData.
		if ((0==imageWidth) || (0==imageHeight)){
			//段子,初始化
			socialService = UMServiceFactory.getUMSocialService(
					"DeseDZ_" + itemID, RequestType.SOCIAL);
		}
		else{
			//图片,初始化
			socialService = UMServiceFactory.getUMSocialService(
					"DeseTP_" + itemID, RequestType.SOCIAL);
		}
		
		// 设置分享内容
		socialService.setShareContent(itemTitle);
		// Only the local cache is consulted here. A picture whose download has not finished (its
		// file still carries the _temp suffix) is shared without media.
		File imageFile = new File(GlobalVar.imageCachePath + imageName); 
		
		if(imageFile.exists() && imageFile.isFile()){
			try {
				socialService.setShareMedia(new UMImage(AllActivity.this, imageFile));
			} catch (Exception e) {
				e.printStackTrace();
				Log.e(errorTag, "setShareMedia Exception");
			} catch (Error e) {
				e.printStackTrace();
				Log.e(errorTag, "setShareMedia Error");
			}

		}
		// Must run after the service is chosen, because configShare registers the SSO handlers on
		// the socialService field, which was assigned just above.
		configShare(socialService);
		
		TextView sinaText = (TextView) view.findViewById(R.id.tv_sina);
		// Every platform handler receives the window. The two Weixin handlers also receive the
		// context, the size, the title and the image name.
		sinaText.setOnClickListener(new SinaShareClick(this, window));

		TextView tencentText = (TextView)view.findViewById(R.id.tv_tencent);
		tencentText.setOnClickListener(new TencentShareClick(this, window));

		TextView weixinText = (TextView)view.findViewById(R.id.tv_weixin);
		weixinText.setOnClickListener(new WeixinShareClick(this, window,
				context, imageWidth,imageHeight,itemTitle,imageName));

		TextView weixinCircleText = (TextView)view.findViewById(R.id.tv_weixin_fri);
		weixinCircleText.setOnClickListener(new WeixinCircleShareClick(this, window,
				context, imageWidth,imageHeight,itemTitle,imageName));
		
		// The context is cast to Activity, so callers have to pass an Activity; the only caller,
		// onForwardClick, passes AllActivity.this.
		SettingActivity.showPopupWindow((Activity)context, window);
	}
	
	/**
	 * Prepares a service for the share panel. It binds the entity to this activity, removes the
	 * platforms the popup has no entry for, orders the four that remain, turns off location and
	 * adds the Sina and Tencent SSO handlers. Both callers pass the socialService field itself, so
	 * the handlers added through this.socialService sit on the same object that onActivityResult
	 * queries.
	 */
	private void configShare(UMSocialService socialService){
		socialService.initEntity(AllActivity.this,null);
		socialService.getConfig().removePlatform(SHARE_MEDIA.DOUBAN);
		socialService.getConfig().removePlatform(SHARE_MEDIA.EMAIL);
		socialService.getConfig().removePlatform(SHARE_MEDIA.RENREN);
		socialService.getConfig().removePlatform(SHARE_MEDIA.EMAIL);
		socialService.getConfig().removePlatform(SHARE_MEDIA.QZONE);
		socialService.getConfig().removePlatform(SHARE_MEDIA.QQ);
		socialService.getConfig().removePlatform(SHARE_MEDIA.SMS);
		socialService.getConfig().setPlatformOrder(SHARE_MEDIA.SINA,
				SHARE_MEDIA.TENCENT, SHARE_MEDIA.WEIXIN,SHARE_MEDIA.WEIXIN_CIRCLE);
		socialService.getConfig().setDefaultShareLocation(false);
		this.socialService.getConfig().setSsoHandler(new SinaSsoHandler());
		this.socialService.getConfig().setSsoHandler(new TencentWBSsoHandler());
		
	}

	
	/**
	 * Maps the screen type to its remote table and asks baiduClient for one page. The result
	 * arrives later in onResultBaiduData, and pageUpdate comes back with it: 0 from refresh, 1
	 * from load-more, 2 from the random button, which makes the result handler clear the provider
	 * first. The method returns true only when getBaiduData accepted the request. The collection
	 * screen and unknown types never send a request.
	 */
	private boolean updateBaiduData(int page, int pageUpdate){
		boolean bDownloadStarting = false;
	
		String table = null;
		switch(type){
		case 1:
			table = GlobalVar.baiduPicTable;
			break;
		case 2:
			table = GlobalVar.baiduTextTable;
			break;
		case 3:
			Log.e(errorTag, "Error in updateBaiduData in collection");
			return bDownloadStarting;
		default:
			Log.e(errorTag, "Error in updateBaiduData");
			return bDownloadStarting;
		}
		Log.w(infoTag, "Update page is " + page + " and table is " + table);
		
		// A false result only means the request was not started; callers then stop their spinners
		// and show a toast themselves.
		if(!baiduClient.getBaiduData(page,table,pageUpdate)){
			Log.w(infoTag, "mBDPCSSD.newgetBaiduDat failure in updateBaiduData");
		}else{
			bDownloadStarting = true;
			Log.w(infoTag, "Start the thread for newgetBaiduData");
		}
		
		return bDownloadStarting;
	}
	
	
	/**
	 * Called from onStart before any refresh, because updateBaiduData needs baiduClient. The
	 * collection screen registers only the adapter callback, since onCreate disabled its pull
	 * gestures and it has no remote source. The null check keeps one BDPCSSD client across
	 * repeated onStart calls.
	 */
	private void registerCallbacks(){
		if(3 != type){
			if (listView != null) {
				listView.setXListViewListener(this);
			}
			if (refreshView != null) {
				refreshView.setOnClickListener(this);
			}
			if (randomButton != null) {
				randomButton.setOnClickListener(this);
			}
			if(baiduClient == null){
				Log.w(infoTag, "Regist BDPCSSDCallback");
				baiduClient = new BDPCSSD();
				baiduClient.registBDPCSSDCallback(this);
			}
		}
		else{
			Log.v(infoTag, "Collection no need regist callback");
		}
		if (adapter != null) {
			adapter.registerCallback(this);
		}
	}
	
	/**
	 * Called from onStop. It detaches the view, list and adapter listeners. baiduClient stays
	 * registered, so a page request still in flight can still write its rows to the provider after
	 * the screen stops.
	 */
	private void unregisterCallbacks() {
		//百度线程不取消注册
		if (refreshView != null) {
			refreshView.setOnClickListener(null);
		}
		if (randomButton != null) {
			randomButton.setOnClickListener(null);
		}
		if (adapter != null) {
			adapter.unregisterCallback();
		}
		if (listView != null) {
			listView.setXListViewListener(null);
		}
	}
	
	/**
	 * Finds the next page to request from what is already stored. The first row under
	 * GlobalVar.orderBy gives a page through integer division of indexid by 10; for example,
	 * indexid 57 gives page 5, and page 6 is then requested. An empty table starts at a random
	 * page. A pageMax of 0 (no max-page config) or a page already at pageMax requests nothing and
	 * returns false.
	 */
	private boolean updateWithRefresh() {
		int currentPage;
		boolean bDownloadStarting = false;
		
		// This cursor is used only to read a page number and is closed before the network request
		// is made.
		Cursor mCursor = getContentResolver().query(contentUri, null, null, null, GlobalVar.orderBy);
		if(mCursor != null){
			if (mCursor.moveToFirst()) {
				currentPage =  mCursor.getInt(mCursor.getColumnIndex("indexid"))/10;
			} else {
				currentPage = 0;
				Log.w(infoTag, "mcursor.moveToFirst() is false");
			}
			
			Log.w(infoTag, "the max page is " + currentPage);
			mCursor.close();	
		}
		else{
			Log.w(infoTag, "mcursor is null");
			return bDownloadStarting;
		}
		
		int pageMax = 0;
		switch(type){
		case 1:
			pageMax = GlobalVar.BaiduPic_MaxPage_value;
			break;
		case 2:
			pageMax = GlobalVar.BaiduText_MaxPage_value;
			break;
		default:
			break;
		}
		
		// When the max page comes from onStart's config, 0 means no value was ever set, and the
		// method returns false without a request.
		if(0 != pageMax){
			if(currentPage < pageMax){
				//初始为随机取，确保刷新有效
				if(0 == currentPage){
					// A page in the older half (1..pageMax/2+1) leaves newer pages for later refreshes.
					int halfPage = pageMax / 2;
					// For example, pageMax 20 gives halfPage 10; nextInt(11) yields 0..10, so the
					// page is 1..11. A pageMax of 1 gives halfPage 0 and always page 1.
					Random ran = new Random();
					currentPage = ran.nextInt(halfPage + 1) + 1;
				}
				else{
					// One past the page of the first stored row, requested with pageUpdate 0.
					currentPage++;
				}
			}else{
				//没有新页面
				return bDownloadStarting;
			}	
		}
		else{
			return bDownloadStarting;
		}
		
		if(!updateBaiduData(currentPage,0)){
			Log.e(errorTag, "updateBaiduData failure in updataWithRefresh");
		}else{
			bDownloadStarting = true;
			Log.w(infoTag, "updateBaiduData start of page is " + currentPage + " in updataWithRefresh");
		}
		return bDownloadStarting;
	}
	
	/**
	 * Extends the list downward with older content. An empty table returns false without a toast;
	 * onLoadMore handles that case first by calling onRefresh. Returns true only when a request
	 * was started.
	 */
	private boolean updateWithLoadMore() {
		int mPrePage;
		boolean bDownloadStarting = false;
	
		Cursor mcursor = getContentResolver().query(
				contentUri, null, null, null, GlobalVar.orderBy);
		if(mcursor != null){
			if (mcursor.moveToLast()) {
				// The last row under GlobalVar.orderBy gives the oldest page stored; indexid/10 of it
				// is the page before, requested with pageUpdate 1 to extend the list downward.
				mPrePage =  mcursor.getInt(mcursor.getColumnIndex("indexid"))/10;
			} else {
				Log.w(infoTag, "mcursor.moveToLast() is false");
				mcursor.close();
				return bDownloadStarting;
			}
			Log.w(infoTag, "the mPrepage is " + mPrePage);
			mcursor.close();	
		}
		else{
			Log.w(infoTag, "mcursor is null");
			return bDownloadStarting;
		}
		
		// For example, a last row with indexid 7 gives page 0, so a toast is shown and nothing is
		// requested. A last row with indexid 43 requests page 4.
		if(mPrePage <= 0){
			if (toast != null) {
				toast.cancel();
			}	
			Toast.makeText(AllActivity.this, "暂无更新",
					Toast.LENGTH_SHORT).show();
			//没有更早页面
			return bDownloadStarting;
		}
		
		if(!updateBaiduData(mPrePage,1)){
			Log.e(errorTag, "updateBaiduData failure in updataWithLoadMore");
		}else{
			bDownloadStarting = true;
			Log.w(infoTag, "updateBaiduData start of page is " + mPrePage + " in updateWithLoadMore");
		}
		
		return bDownloadStarting;
	}
	
	
	/**
	 * Jumps to a uniformly chosen page. For example, maxPage 20 gives nextInt(20)+1, a page from 1
	 * to 20. It uses pageUpdate 2, so onResultBaiduData deletes every stored row before inserting
	 * the new page. The collection screen and a max page of 0 return without any feedback.
	 */
	private void randomPage(){
		int maxPage = 0;
		
		switch(type){
		case 1:
			maxPage = GlobalVar.BaiduPic_MaxPage_value;
			break;
		case 2:
			maxPage = GlobalVar.BaiduText_MaxPage_value;
			break;
		default:
			return;
		}
		
		if(maxPage > 0){
			Log.w(infoTag, "BaiduMaxPage is " + maxPage);
			Random ran = new Random();
			int randomPage = ran.nextInt(maxPage) + 1;
			if(!updateBaiduData(randomPage,2)){
				if (toast != null) {
					toast.cancel();
				}	
				Toast.makeText(AllActivity.this, "穿越失败",
						Toast.LENGTH_SHORT).show();
				//穿越失败
				return;
			}else{
				//穿越成功
				refreshView.startAnimation(rotateAnimation);
				Log.w(infoTag, "Random page is " + randomPage);
				return;
			}
		}
	}
	

	/**
	 * Reads the MaxPageNum file in the image cache directory with a single read into a 1024-byte
	 * buffer, then parses it with DeseJsonParser.parsePages. Returns true only for type 1 or 2
	 * when parsing gives a non-null PageInfo. The parsed counts are only logged; GlobalVar max
	 * pages are set in onStart, not here. Any exception, including a missing or empty file, is
	 * logged and gives false.
	 */
	private boolean readBaiduPage(){
		boolean bGot = false;
		
		String filePath = GlobalVar.imageCachePath + "MaxPageNum";
		File pagefile = new File(filePath);
		if(pagefile.exists() && pagefile.isFile()){
			Log.w(infoTag, "READ BAIDU BaiduMaxPage");
			
			try{
				byte[] data = new byte[1024];
				int len = -1;
				FileInputStream inputStream = new FileInputStream(pagefile);
				DeseJsonParser mDeseJsonParser = new DeseJsonParser();
				len = inputStream.read(data);
				inputStream.close();
				String jsonStr = new String(data,0,len);
				PageInfo mPageInfo = mDeseJsonParser.parsePages(jsonStr);
				
				switch(type){
				case 1:
					if(mPageInfo != null){
						Log.w(infoTag, "Pic Page from Baidu is " + Integer.valueOf(mPageInfo.pic));
						bGot = true;
					}
					break;
				case 2:
					if(mPageInfo != null){
						Log.w(infoTag, "Text Page from Baidu is " + Integer.valueOf(mPageInfo.text));
						bGot = true;
					}
					break;
				case 3:
					Log.d(infoTag,"No need readBaiduPage in collection");
					break;
				default:
					Log.e(errorTag, "Error in readBaiduPage");
					break;
				}
				
			}catch(Exception e){
				e.printStackTrace();
				Log.e(errorTag, "Exception in readBaiduPage");
			}
		
		}
		else{
			Log.w(infoTag, "BaiduPage file not exist");
		}	
		return bGot;
	}
	//下拉刷新时
	@Override
	public void onRefresh() {
		// Called by the XListView pull gesture, by onStart and onLoadMore when the provider is
		// empty, and by onResultBaiduPage. The rotation starts before the request. If no request
		// starts, the pull state and the animation are stopped at once and a toast is shown. If a
		// request does start, only the refresh time is set here, and the stop is left to the
		// result path that posts AnimationUpdater.
		boolean bDownloadStarting = false;
		Log.w(infoTag, "onRefresh");
	
		if (DeseUtil.isNetworkAvailable(AllActivity.this)) {
			
			refreshView.startAnimation(rotateAnimation);
			
			bDownloadStarting = updateWithRefresh();
			
			if(!bDownloadStarting){
				listView.stopRefresh();
				refreshView.clearAnimation();
				if (toast != null) {
					toast.cancel();
				}
				
				Toast.makeText(AllActivity.this, "网络繁忙请稍后再试",
						Toast.LENGTH_SHORT).show();
			}
			else{
				Date curDate = new Date(System.currentTimeMillis());
				String time = DateFormat.getTimeInstance().format(curDate);
				
				Log.w(infoTag, "Update the lastest get Baidu Maxpage");
				listView.setRefreshTime(time);
			}
			
		} else {
			listView.stopRefresh();
			if (toast != null) {
				toast.cancel();
			}
			Toast toast = Toast.makeText(AllActivity.this, "请检查网络连接",
					Toast.LENGTH_SHORT);
			toast.show();
		}
	}

	/**
	 * Called by the adapter for each item whose image it needs. Nothing happens when the final
	 * file already exists in the cache. Otherwise the single download thread is created on first
	 * use, started if it is not running, and given the request through addDownload.
	 */
	@Override
	public void requestImageDownload(String fileIndex, String imageUrl,
			String imageName) {
		String filePath = GlobalVar.imageCachePath + imageName;
		File imageFile = new File(filePath);
		if (!imageFile.exists()) {
			Log.w(infoTag, "onAdapterDownloadImage of index is " + fileIndex);
			
			if(downloadThread == null){
				downloadThread = new DownloadThread();
				downloadThread.setName("DeseDLThread");
				downloadThread.registerCallback(this);
				Log.w(infoTag,"DownloadThread created");
			}
			
			try{
				// The isAlive guard keeps start() from being called a second time on a thread that
				// is already running.
				if(!downloadThread.isAlive()){
						downloadThread.start();
						Log.w(infoTag, "DownloadThread start");
				}
				downloadThread.addDownload(fileIndex, imageUrl, imageName);
			}catch(Exception e){
				e.printStackTrace();
				Log.e(errorTag, "mDownloadThread.start() error");
			}
		}
	}

	/**
	 * Receives progress from DownloadThread. Code -1 deletes any leftover _temp file for the item
	 * before it is written again. Code 10 stores the percentage in the row, so the list can show
	 * progress. Code 11 stores the final percentage and renames the _temp file to the bare image
	 * name. Every other code is only logged.
	 */
	@Override
	public void onDownloadProgress(int statusCode, String itemIndex,
			int progressValue) {
		Log.w(infoTag, "StatusCode is " + statusCode + " and itmeIndex is "
				+ itemIndex + " and percent is " + progressValue);
		Cursor cursor;
		switch (statusCode) {
		case -1:
			// DownloAD START
			cursor = getContentResolver().query(contentUri, null,
					"itemid = ?", new String[] { itemIndex },
					GlobalVar.orderBy);
			// Only the first row matching itemid is read, because itemid is expected to identify
			// one row.
			if (cursor != null && (cursor.getCount() > 0)) {
				cursor.moveToFirst();
				// 检查_temp文件是否存在
				String mImageName = cursor
						.getString(cursor
								.getColumnIndex("imagename"));
				cursor.close();
				String tempfilePath = GlobalVar.imageCachePath + mImageName
						+ "_temp";
				File mFile = new File(tempfilePath);
				if (mFile.exists() && mFile.isFile()) {
					mFile.delete();
					Log.w(infoTag, "Delete the tempfile of itemid is "
							+ itemIndex);
				}
			}

			break;
		case 10:
			Log.w(infoTag, "Download onprogressing of " + itemIndex
					+ " and percent is " + progressValue);
			// One update per progress report; the loader's 1000 ms throttle in onCreateLoader
			// limits how often the list reloads as a result.
			ContentValues values = new ContentValues();
			values.put("percent", progressValue);
			this.getContentResolver().update(contentUri, values,
					"itemid = ?", new String[] { itemIndex });
			break;
		case 11:
			// Finish
			Log.w(infoTag, "Download finish");
			Log.w(infoTag, "Download onprogressing of " + itemIndex
					+ " and percent is " + progressValue);
			ContentValues values_finish = new ContentValues();
			values_finish.put("percent", progressValue);
			this.getContentResolver().update(contentUri, values_finish,
					"itemid = ?", new String[] { itemIndex });
			cursor = getContentResolver().query(contentUri, null,
					"itemid = ?", new String[] { itemIndex },
					GlobalVar.orderBy);
			if (cursor != null) {
				if ((cursor.getCount() > 0)) {
					cursor.moveToFirst();
					// 去掉_temp
					String mImageName = cursor
							.getString(cursor
									.getColumnIndex("imagename"));
					cursor.close();
					String tempfilePath = GlobalVar.imageCachePath + mImageName
							+ "_temp";
					String filePath = GlobalVar.imageCachePath + mImageName;
					File mTempFile = new File(tempfilePath);
					// Renaming to the bare image name is the step that requestImageDownload and
					// showShareDialog check for, so until it happens the item counts as not yet
					// downloaded.
					if (mTempFile.exists() && mTempFile.isFile()) {
						File destFile = new File(filePath);
						mTempFile.renameTo(destFile);
					}
				}
				cursor.close();
			}
			break;
		default:
			Log.e(errorTag, "Error of " + "downloadInfoCallback");
			break;
		}
	}

	// 滑动到底部
	@Override
	public void onLoadMore() {
		// Called when the list is pulled past its end. With an empty provider it falls back to
		// onRefresh, because there is no last row to page back from. The rotation starts only when
		// a request actually went out; otherwise stopLoadMore runs at once so the footer does not
		// keep spinning.
		boolean bDownloadStarting = false;
		Log.w(infoTag, "onLoadMore");

		if (DeseUtil.isNetworkAvailable(AllActivity.this)) {
			
			//执行最初数据获取
			Cursor cursor = getContentResolver().query(contentUri, null, null, null,
					GlobalVar.orderBy);
			if (cursor != null) {
				if ((cursor.getCount() == 0)) {
					cursor.close();
					onRefresh();
					return;
				}
			}
			cursor.close();

			bDownloadStarting = updateWithLoadMore();
			if(bDownloadStarting){
				Log.d(infoTag, "Start ani onLoadMore");
				refreshView.startAnimation(rotateAnimation);
			}else{
				listView.stopLoadMore();
			}
			
		}
		else{
			listView.stopLoadMore();
			if (toast != null) {
				toast.cancel();
			}
			Toast toast = Toast.makeText(AllActivity.this, "请检查网络连接",
					Toast.LENGTH_SHORT);
			toast.show();
		}
	}

	/**
	 * Called only from onLoadFinished; it hands the loader's new cursor to the adapter.
	 */
	public void onCursorLoaded(Loader loader, Cursor cursor) {
		adapter.swapCursor(cursor);
	}

	@Override
	public void onPlayClick(String itemIndex, String imgUrl, String gifName,
			int w, int h) {
		// GifplayActivity has to read these by position: 0 url, 1 gif name, 2 width, 3 height, 4
		// item index. Width and height travel as strings.
		String[] gifmessage = new String[5];
		gifmessage[0] = imgUrl;
		gifmessage[1] = gifName;
		gifmessage[2] = String.valueOf(w);
		gifmessage[3] = String.valueOf(h);
		gifmessage[4] = itemIndex;

		Intent intent = new Intent(AllActivity.this, GifplayActivity.class);
		intent.putExtra("com.example.newduanzi.AllActivity.MESSAGE", gifmessage);
		Log.d(infoTag, "Start GIFPLAY activity");
		startActivity(intent);
	}

	/**
	 * Toggles collection for an item. On the picture and text screens, is_collected flips through
	 * 1 - collected (0 becomes 1, 1 becomes 0). The same ContentValues is then filled with a full
	 * copy of the source row and inserted into the collection when the item was not collected
	 * before. Otherwise the collection entry is deleted.
	 */
	@Override
	public void onCollectClick(String itemIndex, String imageUrl,
			String imageName, String text, int duanziTupian) {

		// In the collection screen duanziTupian carries the row's duanzi_tupian: 2 is a text row
		// and anything else is a picture row. The entry is removed from the collection and its flag
		// is cleared in the source table.
		if (type == 3) {
			ContentValues values = new ContentValues();
			values.put("is_collected", 0);
			if (duanziTupian == 2) {
				getContentResolver()
						.delete(CollectionContentProvider.contentUri,
								"itemid =? and duanzi_tupian =?",
								new String[] { itemIndex, String.valueOf(duanziTupian) });
				getContentResolver().update(DuanziContentProvider.contentUri,
						values, "itemid =?",
						new String[] { itemIndex });
				UMServiceFactory.getUMSocialService(
						"DeseDZ_" + itemIndex, RequestType.SOCIAL);
			} else {
				getContentResolver()
						.delete(CollectionContentProvider.contentUri,
								"itemid =? and duanzi_tupian =?",
								new String[] { itemIndex, String.valueOf(duanziTupian) });
				getContentResolver().update(TupianContentProvider.contentUri,
						values, "itemid =?",
						new String[] { itemIndex });
				UMServiceFactory.getUMSocialService(
						"DeseTP_" + itemIndex, RequestType.SOCIAL);
			}

			DeseUtil.isNetworkAvailable(AllActivity.this);
			if (toast != null) {
				toast.cancel();
			}
			Toast.makeText(AllActivity.this, "取消收藏", Toast.LENGTH_SHORT)
					.show();
			return;
		}

		Cursor cursor = getContentResolver().query(contentUri, null,
				"itemid = ?", new String[] { itemIndex },
				GlobalVar.orderBy);
		if (cursor != null) {
			if (cursor.getCount() > 0) {
				cursor.moveToFirst();
				int collected = cursor.getInt(cursor
						.getColumnIndex("is_collected"));
				ContentValues values = new ContentValues();
				// The update runs before the copy is built, and the copy reuses this
				// ContentValues, so a newly inserted collection row also carries is_collected 1.
				values.put("is_collected", 1 - collected);
				getContentResolver().update(contentUri, values,
						"itemid = ?", new String[] { itemIndex });
				// 新建收藏

				values.put("itemid", cursor.getString(cursor
						.getColumnIndex("itemid")));

				values.put("indexid", cursor.getInt(cursor
						.getColumnIndex("indexid")));

				values.put("writer", cursor.getString(cursor
						.getColumnIndex("writer")));

				values.put("url", cursor.getString(cursor
						.getColumnIndex("url")));

				values.put("created_at", cursor.getString(cursor
						.getColumnIndex("created_at")));

				values.put("imagename", cursor.getString(cursor
						.getColumnIndex("imagename")));

				values.put("text", cursor.getString(cursor
						.getColumnIndex("text")));

				// Type 3 marks the copy as a collection row. duanzi_tupian keeps the source kind,
				// which the collection-screen branch above later uses to choose the table whose
				// flag it clears.
				values.put("type", 3);

				values.put("duanzi_tupian", cursor.getInt(cursor
						.getColumnIndex("duanzi_tupian")));

				values.put("size", cursor.getString(cursor
						.getColumnIndex("size")));

				values.put("width", cursor.getInt(cursor
						.getColumnIndex("width")));

				values.put("height", cursor.getInt(cursor
						.getColumnIndex("height")));

				values.put("is_gif", cursor.getInt(cursor
						.getColumnIndex("is_gif")));

				values.put("collect", cursor.getInt(cursor
						.getColumnIndex("collect")));

				values.put("comment", cursor.getInt(cursor
						.getColumnIndex("comment")));

				values.put("forward", cursor.getInt(cursor
						.getColumnIndex("forward")));

				values.put("percent", cursor.getInt(cursor
						.getColumnIndex("percent")));

				values.put("sourceID", cursor.getInt(cursor
						.getColumnIndex("sourceID")));

				// get duanzi type
				int duanziorpic = cursor.getInt(cursor
						.getColumnIndex("duanzi_tupian"));

				// 检查是否收藏过了
				if (1 == collected) {
					// 已经收藏
					// 删除收藏
					getContentResolver().delete(
							CollectionContentProvider.contentUri,
							"itemid = ? and duanzi_tupian =?",
							new String[] { itemIndex,
									String.valueOf(duanziTupian) });
					if (toast != null) {
						toast.cancel();
					}
					Toast.makeText(AllActivity.this, "取消收藏",
							Toast.LENGTH_SHORT).show();
					DeseUtil.isNetworkAvailable(AllActivity.this);
				} else {
					// 未收藏
					getContentResolver().insert(
							CollectionContentProvider.contentUri,
							values);
					if (toast != null) {
						toast.cancel();
					}
					Toast.makeText(AllActivity.this, "收藏成功",
							Toast.LENGTH_SHORT).show();
					DeseUtil.isNetworkAvailable(AllActivity.this);
				}
			}
			cursor.close();
		}

	}

	/**
	 * Cuts the title so that the title plus the fixed 40-character suffix stays within 280
	 * characters. For example, a 300-character title is cut to 240 and becomes exactly 280 once
	 * the suffix is added. Shorter titles are only extended.
	 */
	@Override
	public void onForwardClick(String itemIndex, String url, String imageName,
			String itemTitle, int w, int h) {
		//为追加的广告词留出长度
		if(itemTitle.length() > 280 - "@sample_account http://share.example/app".length()){
			itemTitle = itemTitle.substring(0,280 - "@sample_account http://share.example/app".length());
		}
		
		showShareDialog(AllActivity.this,itemIndex,itemTitle + "@sample_account http://share.example/app",url, imageName, w, h);


	}

	/**
	 * Opens the comment screen for an item, offline or not. It uses the same DeseDZ_/DeseTP_ key
	 * rule as showShareDialog, so comments and shares count against one social entity. configShare
	 * runs first, so an SSO login started from the comment screen can be completed in
	 * onActivityResult.
	 */
	@Override
	public void onCommentClick(String itemIndex,String url,String imageName,
			String itemTitle,int w,int h) {
		Log.w(infoTag, "Comment itemid is " + itemIndex);
		
		
		if(!DeseUtil.isNetworkAvailable(AllActivity.this)){
			if (toast != null) {
				toast.cancel();
			}
			Toast.makeText(AllActivity.this, "无网络连接", Toast.LENGTH_SHORT).show();
		}else{
			if ((0 == w) || (0 == h)) {
				// 段子
				socialService = UMServiceFactory.getUMSocialService(
						"DeseDZ_" + itemIndex, RequestType.SOCIAL);
			} else {
				socialService = UMServiceFactory.getUMSocialService(
						"DeseTP_" + itemIndex, RequestType.SOCIAL);
			}
			
			configShare(socialService);
			socialService.openComment(AllActivity.this, false);
		}

	}
	
	/**
	 * Hands the login result to the SSO handler that configShare registered for this request code.
	 * Before any share or comment has been opened, socialService is still null and nothing is
	 * forwarded.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	/**使用SSO授权必须添加如下代码 */
	super.onActivityResult(requestCode, resultCode, data);
	if(socialService != null) {
		UMSsoHandler ssoHandler = socialService.getConfig().getSsoHandler(requestCode) ;
		if(ssoHandler != null){
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}
}
	
	 /**
	  * Handles the two title-bar controls. The random button calls randomPage when online. The
	  * refresh icon runs the same request as a pull refresh, but it does not set the list's
	  * refresh time.
	  */
	 @Override
	 public void onClick(View v) {
		 switch (v.getId()) {
		 case R.id.title_random_tunnel:
	 			Log.v(infoTag, "title_random_tunnel click");
	 			
	 			if(!DeseUtil.isNetworkAvailable(AllActivity.this)){
	 				if (toast != null) {
	 					toast.cancel();
	 				}
	 				Toast.makeText(AllActivity.this, "请检查网络连接",
	 						Toast.LENGTH_SHORT).show();
	 			}
	 			else{
	 				randomPage();
	 			}
				break;
		 
		 case R.id.title_refresh_layout:
			 	Log.v(infoTag, "title_refresh_layout click");
			 	
				if(!DeseUtil.isNetworkAvailable(AllActivity.this)){
					if (toast != null) {
						toast.cancel();
					}
					Toast.makeText(AllActivity.this, "请检查网络连接",
							Toast.LENGTH_SHORT).show();
				}else{
					refreshView.startAnimation(rotateAnimation);
					
					if(!updateWithRefresh()){
						listView.stopRefresh();
						refreshView.clearAnimation();
						
						if (toast != null) {
							toast.cancel();
						}
						
						Toast.makeText(AllActivity.this, "网络繁忙请稍后再试",
								Toast.LENGTH_SHORT).show();
					}
				}
				break;
		 
				default:
					Log.v(infoTag, "No suitable target clicked");
		 }
	}

	/**
	 * type has to be read before the title, adapter, loader and contentUri are chosen. The loader
	 * id equals type. The collection screen turns off both pull gestures and hides the random
	 * button, which is why registerCallbacks skips those listeners for it.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.allactivity_main);
		
		Log.v(infoTag, "onCreate");
		
		if(handler == null){
			handler = new Handler();
		}
	
		type = GlobalVar.currentIndex;
		
		TextView title = (TextView) findViewById(R.id.title_center_txt);
		switch(type){
		case 1:
			title.setText("图片");
			break;
		case 2:
			title.setText("段子");
			break;
		case 3:
			title.setText("收藏");
			break;
		default:
			Log.e(errorTag, "错误");
			break;
		}
		
		refreshView = (ImageView) this.findViewById(R.id.title_refresh_layout);
		randomButton = (Button) this.findViewById(R.id.title_random_tunnel);
		listView = (XListView) this.findViewById(android.R.id.list);
		
		rotateAnimation = AnimationUtils.loadAnimation(this, R.anim.rotate_anim);
		
		listView.setPullLoadEnable(true);
		listView.setPullRefreshEnable(true);
		
		// Kick off the loader
		Bundle arg = null;
		
		switch (type) {
		case 1:
			Log.w(infoTag, "Oncreat of Flag_tupian");
			adapter = new ALLCursorAdpater(this, cursor,
					1);
			getSupportLoaderManager().initLoader(1,
					arg, this);

			contentUri = TupianContentProvider.contentUri;
			randomButton.setVisibility(View.VISIBLE);

			break;
		case 2:
			Log.w(infoTag, "Oncreat of Flag_duanzi");
			adapter = new ALLCursorAdpater(this, cursor,
					2);
			getSupportLoaderManager().initLoader(2,
					arg, this);

			contentUri = DuanziContentProvider.contentUri;
			randomButton.setVisibility(View.VISIBLE);
			break;
		case 3:
			Log.w(infoTag, "Oncreat of Flag_collection");
			adapter = new ALLCursorAdpater(this, cursor,
					3);
			getSupportLoaderManager().initLoader(3,
					arg, this);
			contentUri = CollectionContentProvider.contentUri;
			listView.setPullLoadEnable(false);
			listView.setPullRefreshEnable(false);
			randomButton.setVisibility(View.GONE);
			break;
		default:
			Log.e(errorTag, "Error in onCreate");
			finish();
			break;
		}
		
		listView.setAdapter(adapter);
		
		// Gives the toast field a non-null object, so the toast.cancel() calls across the class
		// always have a target.
		toast = new Toast(this);
	}

	/**
	 * Chooses the URI from type, not from the loader id, so it matches contentUri.
	 * setUpdateThrottle(1000L) makes the loader wait at least one second after a load finishes
	 * before it reloads, so bursts of inserts or percent updates cause few list reloads.
	 */
	@Override
	public Loader onCreateLoader(int id, Bundle args) {

		CursorLoader cursorLoader = null;

		switch (type) {
		case 1:
			Log.w(infoTag, "onCreateLoader with Flag_tupian");
			cursorLoader = new CursorLoader(this,
					TupianContentProvider.contentUri, null, null, null,
					GlobalVar.orderBy);
			break;
		case 2:
			Log.w(infoTag, "onCreateLoader with Flag_duanzi");
			cursorLoader = new CursorLoader(this,
					DuanziContentProvider.contentUri, null, null, null,
					GlobalVar.orderBy);
			break;
		case 3:
			Log.w(infoTag, "onCreateLoader with Flag_collection");
			cursorLoader = new CursorLoader(this,
					CollectionContentProvider.contentUri, null, null, null,
					GlobalVar.orderBy);
			break;
		default:
			Log.e(errorTag, "Error in onCreateLoader");
			finish();
			break;
		}
		cursorLoader.setUpdateThrottle(1000L);
		Log.w(infoTag, "onCreateLoader");
		return cursorLoader;
	}

	/**
	 * The download callback is removed first, so the thread stops calling into this activity
	 * before its pending work is cleared and the file deletion is requested. baiduClient is
	 * unregistered and dropped here, because onStop left it registered.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		if(downloadThread != null){
			downloadThread.unregisterCallback();
		}
		if(baiduClient != null){
			baiduClient.unregistBDPCSSDCallback();
			baiduClient = null;
		}
		if(downloadThread != null){
			downloadThread.clearPending();
			downloadThread.requestFileDelete();
			downloadThread = null;
		}
	}

	/**
	 * Returns true for every key except Back on the collection screen, so the framework's default
	 * handling does not run for the D-pad and volume keys, which are only logged. Back finishes
	 * the picture and text screens directly, and uses normal Back handling on the collection
	 * screen.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_DPAD_CENTER:
			
			Log.v(infoTag, "KEYBOARD PRESSED CENTER");
		
			break;
		case KeyEvent.KEYCODE_DPAD_DOWN:
			Log.v(infoTag, "KEYBOARD PRESSED DOWN");
	
			
			break;
		case KeyEvent.KEYCODE_DPAD_LEFT:
		case KeyEvent.KEYCODE_VOLUME_UP:
			Log.d(infoTag, "KEYBOARD PRESSED CENTER");
	
	
			break;
		case KeyEvent.KEYCODE_DPAD_RIGHT:
		case KeyEvent.KEYCODE_VOLUME_DOWN:
			Log.v(infoTag, "KEYBOARD PRESSED CENTER");
	
			
			break;
		case KeyEvent.KEYCODE_DPAD_UP:
			Log.v(infoTag, "KEYBOARD PRESSED UP");
		
			
			break;
		case KeyEvent.KEYCODE_BACK:
		
			if(type == 3){
				return super.onKeyDown(keyCode, event);
			}
			else{
				finish();
			}
			break;
		}
		return true;
	}

	/**
	 * The loader is raw-typed, so the data object is cast to the Cursor that onCreateLoader's
	 * CursorLoader produces.
	 */
	@Override
	public void onLoadFinished(Loader loader, Object data) {
		onCursorLoaded(loader, (Cursor) data);
	}

	/**
	 * Clears the adapter's cursor so the list stops reading the cursor the loader is releasing.
	 */
	@Override
	public void onLoaderReset(Loader loader) {
		adapter.swapCursor(null);
		Log.w(infoTag, "onLoaderReset");
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		Log.w(infoTag, "new intent");
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		com.tencent.stat.i.e(this);
		// Stops any pull or load spinner that is still running, so it is not left spinning when
		// the screen comes back.
		if(listView.isRefreshing()){
			listView.stopRefresh();
		}
		if(listView.isLoadingMore()){
			listView.stopLoadMore();
		}	
		if(toast != null){
			toast.cancel();
		}
	}

	/**
	 * Per-item progress from BDPCSSD is ignored; image progress reaches this screen through
	 * onDownloadProgress.
	 */
	@Override
	public void onPercentBDPCSSD(String itemIndex, int percent) {
		Log.v(infoTag, "No actions");
	}

	
	@Override
	protected void onRestart() {
		super.onRestart();
	}
		

	/**
	 * Handles a page returned by the BDPCSSD client. On code 1 it posts EmptyListToast, clears the
	 * provider for random jumps (pageUpdate 2) and inserts each item as a new row. Code -1 posts
	 * BusyNetworkToast. After any code, AnimationUpdater is posted with pageUpdate, so the
	 * spinners are handled on the handler's thread.
	 */
	@Override
	public void onResultBaiduData(int returncode,
			int pageUpdate, List<BaiduData> mList) {
		Log.w(infoTag, "ResultCode is " + returncode + " in onResultBaiduData");
		switch(returncode){
		case 1:
			handler.post(new EmptyListToast(this,mList));
			
			if(pageUpdate == 2){
				getContentResolver().delete(contentUri, null, null);
			}
			
			ContentValues values = new ContentValues();
			String itemID = "";
			// Comment and share counts are read from the social entity of each item only while the
			// network is available. When it is not, every row gets these initial values.
			int likeCount = 0,commentCount = 2,shareCount = 3;
			boolean bAvailable = DeseUtil.isNetworkAvailable(AllActivity.this);
			for(int i = 0;i < mList.size();i++){
				if(bAvailable){
					if (type == 2) {
						// The key uses the same DeseDZ_ for type 2 and DeseTP_ for type 1 prefixes
						// as the share and comment code, so the counts read here belong to the
						// entities those screens use.
						itemID = "DeseDZ_" + String.valueOf(mList.get(i).index);
					}
					if (type == 1) {
						itemID = "DeseTP_" + String.valueOf(mList.get(i).index);
					}
					UMSocialService service = UMServiceFactory.getUMSocialService(
							itemID,RequestType.SOCIAL);
					likeCount = service.getEntity().getLikeCount();
					commentCount = service.getEntity().getCommentCount();
					shareCount = service.getEntity().getShareCount();
					
				}
				
				// One ContentValues object is reused for every item, but each key is put on every
				// pass, so no field carries over from the previous item.
				values.put("indexid", mList.get(i).index);

				values.put("itemid", String.valueOf(mList.get(i).index));

				values.put("writer", mList.get(i).writer);

				values.put("url", mList.get(i).image0);
				Log.w(infoTag,"url is " + mList.get(i).image0);
				values.put("created_at",
						String.valueOf(System.currentTimeMillis()));

				values.put("imagename", mList.get(i).imagename);

				values.put("text", mList.get(i).text);

				values.put("type", type);

				// For rows fetched here, duanzi_tupian equals the screen type, 1 or 2.
				// onCollectClick later compares its duanziTupian argument against this column.
				values.put("duanzi_tupian", type);

				// An empty size is stored as 0. Any other value goes through Integer.valueOf, so
				// non-numeric text throws NumberFormatException out of this callback.
				if(!mList.get(i).size.equals("")){
					values.put("size",
							Integer.valueOf(mList.get(i).size));
				}
				else{
					values.put("size",
							0);
				}
				values.put("width", mList.get(i).width);

				values.put("height", mList.get(i).height);

				values.put("is_gif", mList.get(i).is_gif);

				values.put("is_collected", 0);
				values.put("collect", 0);
				values.put("comment", commentCount);
				values.put("forward", shareCount);
				
				values.put("percent", 0);
				values.put("sourceID", 3);

				getContentResolver().insert(contentUri, values);
			}
			break;
		case -1:
			Log.w(errorTag, "failure in onResultBaiduData");
			handler.post(new BusyNetworkToast(this));
			break;
		}
		
		Log.w(infoTag, "Clear ani");
		handler.post(new AnimationUpdater(this,pageUpdate));
	}

	/**
	 * Left empty; images are fetched by DownloadThread, not through BDPCSSD.
	 */
	@Override
	public void onResultBaiduImage(int returncode,
			int type, String reason, String itemIndex) {
	}
	
	/**
	 * On code 1 it re-reads the max-page file and starts a refresh only if the file parses. On
	 * code -1 it stops the rotation. Other codes are only logged.
	 */
	@Override
	public void onResultBaiduPage(int returncode, int type,String resultMsg,String resultUrl) {
		Log.w(infoTag, "onResultBaiduPage with ResultCode " + returncode);
		switch(returncode){
		case 1:
			if(readBaiduPage()){
				onRefresh();
			}
			break;
		case -1:
			if(refreshView != null){
				refreshView.clearAnimation();
			}
			Log.w(infoTag, "onResultBaiduPage failure with Reason " + resultMsg);
			break;
		default:
			Log.w(infoTag, "onResultBaiduPage default");
			break;
		}
		

	}
	
	
	
	@Override
	protected void onResume() {
		super.onResume();
		com.tencent.stat.i.d(this);
		
		// The flag is cleared before the reset, so the percent column is zeroed once per flag. The
		// reset covers the text and collection providers.
		if(GlobalVar.isUpdating){
			GlobalVar.isUpdating = false;
			ContentValues values = new ContentValues();
			values.put("percent", 0);
			getContentResolver().update(DuanziContentProvider.contentUri, values, null,
					null);
			this.getContentResolver().update(CollectionContentProvider.contentUri, values,
					null, null);
		}


	}

	/**
	 * Reads online config on every start. Each value replaces its GlobalVar default only when it
	 * is not empty, so a missing key keeps the previous value. The max-page values go through
	 * Integer.valueOf. The order matters: table names and max pages must be set, and
	 * registerCallbacks must create baiduClient, before the empty-provider check below may call
	 * onRefresh.
	 */
	@Override
	protected void onStart() {
		super.onStart();

		//更新在线配置
		String configValue;
		configValue = UmOnlineConfig.getOnlineConfig(this,"Baidu_TOKENLIST");
		if(!configValue.equals("")){
			GlobalVar.baiduTokenList = configValue;
		}
		Log.w(infoTag, "GlobalVar.BaiduTokenList_value length is " + GlobalVar.baiduTokenList.length());
		
		configValue = UmOnlineConfig.getOnlineConfig(AllActivity.this,"Baidu_TOKEN");
		if(!configValue.equals("")){
			GlobalVar.baiduToken = configValue;
		}
		Log.w(infoTag, "GlobalVar.BaiduTokenList_value length is " + GlobalVar.baiduTokenList.length());
		
		switch(type){
		case 1:
			configValue = UmOnlineConfig.getOnlineConfig(this,"BaiduPic_MaxPage");
			if(!configValue.equals("")){
				GlobalVar.BaiduPic_MaxPage_value = Integer.valueOf(configValue);
				Log.w(infoTag, "GlobalVar.BaiduPic_MaxPage_value is " + GlobalVar.BaiduPic_MaxPage_value);
			}
			break;
		case 2:
			configValue = UmOnlineConfig.getOnlineConfig(this,"BaiduText_MaxPage");
			if(!configValue.equals("")){
				GlobalVar.BaiduText_MaxPage_value = Integer.valueOf(configValue);
				Log.w(infoTag, "GlobalVar.BaiduText_MaxPage_value is " + GlobalVar.BaiduText_MaxPage_value);
			}
			break;
		case 3:
			break;
		default:
			Log.e(errorTag, "Error in onStart");
			break;
		}

		configValue = UmOnlineConfig.getOnlineConfig(this,"Baidu_Sina_Dir1");
		if(!configValue.equals("")){
			GlobalVar.deseListUrl = configValue;
		}
		Log.w(infoTag, "GlobalVar.Baidu_Sina_Dir_value is " + GlobalVar.deseListUrl);
		
		switch(type){
		case 1:
			configValue = UmOnlineConfig.getOnlineConfig(this,"BaiduPicDB_Tablename");
			if(!configValue.equals("")){
				GlobalVar.baiduPicTable = configValue;
			}
			Log.w(infoTag,"GlobalVar.tablename_baidu_pic is " + GlobalVar.baiduPicTable);
			break;
		case 2:
			configValue = UmOnlineConfig.getOnlineConfig(this,"BaiduTextDB_Tablename");
			if(!configValue.equals("")){
				GlobalVar.baiduTextTable = configValue;
			}
			Log.w(infoTag,"GlobalVar.tablename_baidu_text is " + GlobalVar.baiduTextTable);
			break;
		case 3:
			Log.d(infoTag, "No need in collection");
			break;
		default:
			break;
		}
		
		configValue = UmOnlineConfig.getOnlineConfig(this,"BaiduToken_Switch");
		if(!configValue.equals("")){
			GlobalVar.baiduTokenSwitch = configValue;
		}
		Log.w(infoTag,"GlobalVar.BaiduToken_Switch_value is " + GlobalVar.baiduTokenSwitch);
		
		// Must come before the refresh below, because updateBaiduData calls baiduClient, which is
		// created here.
		registerCallbacks();
		
		
		// The first fill happens here: an empty picture or text provider starts a refresh. The
		// collection screen only shows a toast when it is empty or cannot be queried.
		if (type != 3) {
			Cursor cursor = getContentResolver().query(contentUri, null, null, null,
					GlobalVar.orderBy);
			if (cursor != null) {
				if ((cursor.getCount() == 0)) {
					cursor.close();
					onRefresh();
				} else {
					cursor.close();
				}
			}
		} else {
			Cursor cursor = getContentResolver().query(contentUri, null, null, null,
					GlobalVar.orderBy);
			if (cursor != null) {
				if (cursor.getCount() <= 0) {
					if (toast != null) {
						toast.cancel();
					}
					Toast.makeText(AllActivity.this, "暂无收藏", Toast.LENGTH_SHORT)
							.show();
				}
				cursor.close();
			} else {
				if (toast != null) {
					toast.cancel();
				}
				Toast.makeText(AllActivity.this, "暂无收藏", Toast.LENGTH_SHORT)
						.show();
			}
		}
	}

	/**
	 * Pairs with registerCallbacks in onStart, so the listeners are attached again each time the
	 * screen becomes visible.
	 */
	@Override
	protected void onStop() {
		super.onStop();
		unregisterCallbacks();
	}
}
