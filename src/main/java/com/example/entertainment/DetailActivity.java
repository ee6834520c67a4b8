/*
 * Shows one article, named by the "id" extra, and its comments on two pages of a
 * VerticalSlidingView: a WebView page and a pull-to-refresh XListView. onCreate builds the pages,
 * reads stored HTML from the article_detail table, posts MSG_LOAD_HTML to the handler, and starts
 * a comments request handled by CommentsResponseHandler. showHtml renders htmlContent, falling
 * back to the database and posting MSG_NO_CONTENT when neither has content; saveArticleDetail
 * stores content and sets htmlContent. Title-bar popups lead to reload, text size, comments and
 * sharing. showShareDialog sets up the social service and its SSO handlers, which onActivityResult
 * consults later.
 */
package com.example.entertainment;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.example.setting.SettingActivity;
import com.example.welcome.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.RequestType;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.UMSsoHandler;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.sso.QZoneSsoHandler;
import com.umeng.socialize.sso.SinaSsoHandler;
import com.umeng.socialize.sso.TencentWBSsoHandler;

import org.json.JSONArray;

public class DetailActivity extends Activity implements IXListViewListener{

	private VerticalSlidingView slidingView;
	/**
	 * Index 0 holds the web page and index 1 the comment page, matching the order in which
	 * initViews adds them to slidingView.
	 */
	private View[] pageViews = new View[2];
	private int[] layoutIds = {R.layout.entainment_slideview_layout1_webview,
			R.layout.entainment_slideview_comment_list};

	private LinearLayout commentLayout;

	DisplayImageOptions imageOptions;

	public final String itemIdKey = "item_id";	
	/**
	 * Message codes posted to handler by onCreate, showHtml and showCommentList; they only need to
	 * differ from each other.
	 */
	final int MSG_LOAD_HTML = 50;
	final int MSG_NO_CONTENT = 51;
	final int MSG_SHOW_SHARE = 52;
	final int MSG_SHOW_COMMENTS = 53;

	/**
	 * Static, so every DetailActivity instance shares one value and the most recent onCreate sets
	 * it; loadComments and showHtml read it.
	 */
	static String  itemId;
	/**
	 * Cached article HTML, set from the database in onCreate or by saveArticleDetail. showHtml
	 * prefers it to another database read.
	 */
	private String htmlContent;

	final String commentAction = "com.dese.entaiment.comment";
	private XListView mListView;
	Handler handler = new DetailHandler(this);
	private CommentAdapter adapter;
	
	UMSocialService mController ;

	WebView webView;
	Toast toast;
	PopupWindow addPopup,morePopup;
	private View addPopupView,morePopupView;
	JSONArray commentArray;

	private final String errorTag = "DetailActivity ERROR ";
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * Comment-avatar style options use the same placeholder drawable for loading, an empty URI and
	 * failure; built in onCreate.
	 */
	void initImageOptions(){
		imageOptions = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.umeng_socialize_action_personal_normal)
		.showImageForEmptyUri(R.drawable.umeng_socialize_action_personal_normal)
		.showImageOnFail(R.drawable.umeng_socialize_action_personal_normal) 
		.cacheInMemory(true)
		.cacheOnDisc(true)
		.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
		.resetViewBeforeLoading(true)
		.displayer(new FadeInBitmapDisplayer(10))
		.build();
	}
	/**
	 * Shows the comment page over the web page, and ends any pull-refresh state the list header is
	 * in, before posting MSG_SHOW_COMMENTS.
	 */
	final void showCommentList(){
		commentLayout.setVisibility(LinearLayout.VISIBLE);
		webView.setVisibility(LinearLayout.INVISIBLE);
		
		mListView.stopRefresh();
		
		Message msg = handler.obtainMessage();
		msg.what = MSG_SHOW_COMMENTS;
		handler.sendMessage(msg);
	}

	/**
	 * Setting mScreenIndex to 0 makes the sliding view treat the web page as current after this
	 * switch.
	 */
	final void showWebView(){
		Log.d("DetailActivity", "layout1AnimStart");
		webView.setVisibility(LinearLayout.VISIBLE);
		commentLayout.setVisibility(LinearLayout.INVISIBLE);
		slidingView.mScreenIndex = 0;
		
		mListView.stopRefresh();
	}

	/**
	 * Must run after mController is assigned, which showShareDialog does first. The SSO handlers
	 * registered here are the ones onActivityResult looks up by request code.
	 */
	private void configureShare(){
		mController.getConfig().removePlatform(SHARE_MEDIA.DOUBAN);
		mController.getConfig().removePlatform(SHARE_MEDIA.EMAIL);
		mController.getConfig().removePlatform(SHARE_MEDIA.RENREN);
		mController.getConfig().removePlatform(SHARE_MEDIA.EMAIL);
		mController.getConfig().removePlatform(SHARE_MEDIA.SMS);
		mController.getConfig().setPlatformOrder(SHARE_MEDIA.SINA,SHARE_MEDIA.TENCENT,SHARE_MEDIA.QQ,SHARE_MEDIA.WEIXIN,SHARE_MEDIA.WEIXIN_CIRCLE);
		mController.getConfig().setDefaultShareLocation(false);
		mController.getConfig().setSsoHandler(new SinaSsoHandler());
		mController.getConfig().setSsoHandler(new TencentWBSsoHandler());
		mController.getConfig().setSsoHandler(new QZoneSsoHandler(this));
	}
	/**
	 * Returns the content column of the first article_detail row with this item_id. It returns
	 * null when the database is not open, no row matches, or reading the column throws. It
	 * reassigns mContentProvider's dbHelper and database fields each time rather than relying on
	 * an earlier assignment.
	 */
	public String loadContentFromDb(String item_id)
	{
		String htmlDataFromDB = null;
		mContentProvider.dbHelper = DatabaseHelper.getInstance(this);
		mContentProvider.database = mContentProvider.dbHelper.getWritableDatabase();


		if(!mContentProvider.database.isOpen())
		{
			Log.e("", "getHtmlDataFromDB sld_writable already open by other process erro!!");
		}
		else
		{
			String[] selection = { item_id };
			// The ? placeholder is bound to item_id, so the id is passed as an argument instead of
			// being spliced into the SQL text.
			Cursor contentCursor = mContentProvider.database.query("article_detail", null, "item_id = ?", selection, null, null, null);
		
			if(!contentCursor.moveToFirst())
			{
				contentCursor.close();
				Log.e("DetailActivity", "getHtmlDataFromDB content is null");
				
				
			}else{
				try {
					String content_detail = contentCursor.getString(contentCursor
							.getColumnIndexOrThrow("content"));
					htmlDataFromDB = content_detail;
					contentCursor.close();
				} catch (Exception e) {
					Log.e("DetailActivity", "getHtmlDataFromDB erro ="+e);
				}
			}
		}
		return htmlDataFromDB;
	}

	/**
	 * The share text is content followed directly by dUrl with no separator. pUrl becomes the
	 * share image, and the app icon is used when it is null.
	 */
	public void showShareDialog(Context context, final String content, final String pUrl,
			final String dUrl) {
		// The controller is created anew for each dialog; onActivityResult later reads the one
		// stored here.
		mController = com.umeng.socialize.controller.UMServiceFactory.getUMSocialService("entainment", RequestType.SOCIAL);
		LayoutInflater pop_inflater = LayoutInflater.from(context);

		View shareView = pop_inflater.inflate(R.layout.sns_layout, null);

		final PopupWindow shareWnd = new PopupWindow(shareView,
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

		configureShare();
		mController.setShareContent(content+dUrl);
		Log.d("DetailActivity", "pUrl="+pUrl+"\n dUrl="+dUrl);
		if(pUrl!=null) {
			mController.setShareMedia(new UMImage(this,pUrl));
		} else {
			mController.setShareMedia(new UMImage(this, R.drawable.icon));
		}
		mController.getConfig().supportWXPlatform(this, "YOUR_WEIXIN_APP_ID", dUrl);
		mController.getConfig().supportWXCirclePlatform(this, "YOUR_WEIXIN_APP_ID", dUrl);

		((TextView) shareView.findViewById(R.id.tv_sina)).setOnClickListener(new ShareSinaClickListener(this, shareWnd));
		((TextView) shareView.findViewById(R.id.tv_tencent)).setOnClickListener(new ShareTencentClickListener(this, shareWnd));
		((TextView) shareView.findViewById(R.id.tv_weixin)).setOnClickListener(new WeChatSessionShareListener(this, shareWnd,context, content,dUrl,pUrl));
		((TextView) shareView.findViewById(R.id.tv_weixin_fri)).setOnClickListener(new WeChatMomentsShareListener(this, shareWnd,context, content,dUrl,pUrl));
		SettingActivity.showPopupWindow((Activity) context, shareWnd);

	}

	/**
	 * Stores nothing, only logging, when any argument is null. Otherwise it deletes any row with
	 * the same item_id and then inserts, so this method leaves at most one article_detail row per
	 * id.
	 */
	void saveArticleDetail(String item_id, String content, String image_detail,
			String thumb_image) {
		if (item_id == null || content == null || image_detail == null
				|| thumb_image == null) {
			Log.e("DetailActivity",
					"InsertArticle_Detail_Table parameter erro!! item_id == null || content == null||image_detail ==null||thumb_image==null");
		} else {
			mContentProvider.dbHelper = DatabaseHelper.getInstance(getApplicationContext());
			mContentProvider.database = mContentProvider.dbHelper
					.getWritableDatabase();
			if (!mContentProvider.database.isOpen()) {
				Log.e("DetailActivity",
						"sld_writable already open by other process erro!!");
			} else {
				String whereClause = "item_id = ?";
				String[] whereArgs = { item_id };
				Cursor detailCursor = mContentProvider.database.query(
						"article_detail",
						null, whereClause, whereArgs, null, null, null);
				// replace an already stored detail of the same item
				if(detailCursor.getCount() > 0){
					detailCursor.close();
					Log.e("DetailActivity", "The same news deatail itemid already inserted");
					mContentProvider.database.delete( "article_detail",
						  whereClause, whereArgs);
					 Log.w("DetailActivity", "Delet the same item_id");
				}else{
				detailCursor.close();
				
				}
				 
					ContentValues initialValues = new ContentValues();
					initialValues.put(
							"item_id",
							item_id);
					initialValues.put( "content", content);
					initialValues.put( "image_detail",  image_detail);
					initialValues.put( "thumb_image",  thumb_image);
					long rowId = mContentProvider.database.insert(
							"article_detail", null,
							initialValues);
					initialValues.clear();
					// Set even when the insert fails (rowId -1), so the next showHtml still has
					// the content without reading the database.
					htmlContent = content;
					if (rowId == -1) {
						
						Log.e("DetailActivity",
								"insert DATABASE_TABLE_NAME_ARTICLE_DETAIL erro!!");
					}

			}
		}
	}
	
	/**
	 * Must run after slidingView is found in onCreate, because the pages are added to it here;
	 * adding the web page first makes it index 0. The back, more and add buttons are looked up in
	 * the activity's own content view.
	 */
	void initViews() {
		LayoutInflater inflater = LayoutInflater.from(DetailActivity.this);
		
		View view; 
		view = inflater.inflate(R.layout.entainment_slideview_layout1_webview, null);
		pageViews[0] = view;
		webView = (WebView) view
				.findViewById(R.id.webview_local);
		
		
		view = 
				inflater.inflate(R.layout.entainment_slideview_comment_list, null);
		pageViews[1] = view;
		mListView = (XListView) view.findViewById(R.id.detail_mListView);
		commentLayout = (LinearLayout) view.findViewById(R.id.detail_comment);
		TextView hintText = (TextView)commentLayout.findViewById(R.id.xlistview_header_hint_textview);
		// Replaces the pull header's hint on the comment page, because pulling down there returns
		// to the article rather than reloading.
		hintText.setText("下拉返回到网页内容");
		TextView lastUpdateText =(TextView)commentLayout.findViewById(R.id.xlistview_header_lasttime);
		lastUpdateText.setVisibility(View.GONE);
		ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		slidingView.addView(pageViews[0], lp);
		slidingView.addView(pageViews[1], lp);
		
		TextView back_to_HList = (TextView) findViewById(R.id.back);
		back_to_HList.setOnClickListener(new FinishClickListener(this));


		TextView top_more_btn = (TextView) findViewById(R.id.top_more_title);
		top_more_btn.setOnClickListener(new MorePopupClickListener(this));

		ImageView top_add_btn = (ImageView) findViewById(R.id.top_add_title);
		top_add_btn.setOnClickListener(new AddPopupClickListener(this));
	}
	
	/**
	 * The popup and its view are created on the first call and reused, while the listeners are set
	 * again on each show. With width 200 on a 720-pixel-wide display, xPos is 360 - 100 = 260, an
	 * offset from the anchor's left edge.
	 */
	void showMorePopup(View v) {


		if (morePopup == null) {
			LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			morePopupView = layoutInflater.inflate(R.layout.detail_more_btn, null);
			morePopup = new PopupWindow(morePopupView, 200, ViewGroup.LayoutParams.WRAP_CONTENT);
		}
		// A background drawable together with focusable and outside-touchable lets a tap outside
		// the popup dismiss it.
		morePopup.setFocusable(true);
		morePopup.setOutsideTouchable(true);
		morePopup.setBackgroundDrawable(new BitmapDrawable());

		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		int xPos = wm.getDefaultDisplay().getWidth() / 2 - morePopup.getWidth() / 2;
		morePopup.showAsDropDown(v, xPos, 0);
	
		LinearLayout refreshBtn = (LinearLayout) morePopupView.findViewById(R.id.reflesh);
		refreshBtn.setOnClickListener(new ReloadArticleClickListener(this));
		
		LinearLayout smallSize_btn = (LinearLayout) morePopupView.findViewById(R.id.txsize_small);
		smallSize_btn.setOnClickListener(new TextSize2ClickListener(this));
		
		smallSize_btn.setOnLongClickListener(new TextSize1LongClickListener(this));
		
		LinearLayout middleSize_btn = (LinearLayout) morePopupView.findViewById(R.id.txsize_middle);
		middleSize_btn.setOnClickListener(new TextSize3ClickListener(this));
		
		LinearLayout largeSize_btn = (LinearLayout) morePopupView.findViewById(R.id.txsize_large);
		largeSize_btn.setOnClickListener(new TextSize4ClickListener(this));

	}
	
	/**
	 * Built and placed the same way as showMorePopup, with the same fixed width of 200 and centred
	 * offset.
	 */
	void showAddPopup(View v) {


		if (addPopup == null) {
			LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			addPopupView = layoutInflater.inflate(R.layout.detail_bar_add_btn, null);
			addPopup = new PopupWindow(addPopupView, 200, ViewGroup.LayoutParams.WRAP_CONTENT);
		}
		addPopup.setFocusable(true);
		addPopup.setOutsideTouchable(true);
		addPopup.setBackgroundDrawable(new BitmapDrawable());

		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		int xPos = wm.getDefaultDisplay().getWidth() / 2 - addPopup.getWidth() / 2;
		addPopup.showAsDropDown(v, xPos, 0);
		LinearLayout collectBtn = (LinearLayout) addPopupView.findViewById(R.id.collect);
		collectBtn.setOnClickListener(new ComingSoonClickListener(this));
		LinearLayout getComment = (LinearLayout) addPopupView.findViewById(R.id.getcomment);
		getComment.setOnClickListener(new CommentsClickListener(this));
		LinearLayout forwarded =(LinearLayout) addPopupView.findViewById(R.id.forwarded);
		forwarded.setOnClickListener(new ForwardClickListener(this));


	}

	/**
	 * Replaces the adapter's whole data set with the new array, then redraws the list.
	 */
	void updateComments(JSONArray commentArray){
		adapter.setData(commentArray);
		adapter.notifyDataSetChanged();
		
	}
	/**
	 * Uses the static itemId, so it must run after onCreate has read the intent extra.
	 */
	void loadComments(){
		
		
		// The request built by buildCommentsUrl is handed to CommentsResponseHandler.
		String url = UrlUtil.buildCommentsUrl(this, itemId);
		HttpClientHolder.getClient().get(url,
				new CommentsResponseHandler(this));
	}

	void fetchArticle(String item_id) {
		String articleUrl = UrlUtil.buildArticleUrl(this, item_id);
		fetchJson(articleUrl);
	}

	/**
	 * The GET is asynchronous; ArticleDetailResponseHandler receives the response after this
	 * method returns.
	 */
	void fetchJson(String url) {
		HttpClientHolder.getClient().get(url, new ArticleDetailResponseHandler(this));
	}

	
	/**
	 * When both htmlContent and the database are empty, it posts MSG_NO_CONTENT and also falls
	 * through to the toast branch below. A database hit is cached in htmlContent for later calls.
	 */
	public void showHtml() {
		String data = htmlContent;
		if (data == null) {
			data = loadContentFromDb(itemId);
			if (data == null) {
				Message msg = handler.obtainMessage();
				msg.what = MSG_NO_CONTENT;
				handler.sendMessage(msg);
			}else{
				htmlContent = data;
			}
		}
		
		webView.getSettings().setJavaScriptEnabled(true);
		if (data != null) {
			try {
				WebSettings settings = webView.getSettings();
				settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
				// The text-size preference defaults to 3 (LARGER): 1 gives SMALLER, 2 NORMAL and 4
				// LARGEST, and any other value keeps LARGER.
				int textSizeIdx = CommonPrefs.getPrefs(this).getInt("webviewTextSize", 3);
				WebSettings.TextSize textSize = WebSettings.TextSize.LARGER;
				switch(textSizeIdx){
				case 1:
					textSize = WebSettings.TextSize.SMALLER;
					break;
				case 2:
					textSize = WebSettings.TextSize.NORMAL;
					break;
				case 3:
					textSize = WebSettings.TextSize.LARGER;
					break;
				case 4:
					textSize = WebSettings.TextSize.LARGEST;
					break;
				}
				settings.setTextSize(textSize);
				// strip the image toggle block and the source notice, hide avatars and turn image links into img tags
				data = data.replaceFirst("\\s*<div\\s+id=\"toggle_img\"\\s*>\\s*<a(\\s+[a-zA-Z_]+=\"[^\"]*\")*\\s*>[^<>]*</a>\\s*</div>\\s*", "");
				data = data.replaceAll("内容来源自.+以便在移动设备上查看", "");
				data = data.replace("class=\"avatar\" onerror=\"hideElement","class=\"avatar\"  height=\"0\" width=\"0\" onerror=\"hideElement");
				data = data.replaceAll("%3A", ":");
				data = data.replaceAll("%2F", "/");
				// Turns the opening of an image anchor whose href is a large_image link with a url
				// parameter into "img src", so the parameter value becomes the image source.
				data = data.replaceAll("a\\s+class=\"image\"\\s+href=\"bytedance://large_image\\?url", "img src");

				System.out.println("data====" + data);
			} catch (Exception e) {
				Log.e("DetailActivity", "replaceAll erro!!");
			}

			// A null base URL and the UTF-8 encoding are used, so relative links in the HTML have
			// no page to resolve against.
			webView.loadDataWithBaseURL(null, data, "text/html", "UTF-8", null);
		} else {
			Toast.makeText(this, "请重试", Toast.LENGTH_SHORT).show();
		}

	}
	/**
	 * 
	 * @param item_id
	 * @return String[]{shareURL,title,image_list}
	 */
	String[] loadShareInfoFromDb(String item_id)
	{
		// Returns {share_url, title, image_list} from the article_news row for item_id. It returns
		// null when the database is not open, no row matches, or a column is missing.
		String[] shareInfo = new String[3];
		mContentProvider.dbHelper = DatabaseHelper.getInstance(this);
		mContentProvider.database = mContentProvider.dbHelper.getWritableDatabase();


		if(!mContentProvider.database.isOpen())
		{
			Log.e("", "getHtmlDataFromDB sld_writable already open by other process erro!!");
			shareInfo = null;
		}
		else
		{
			String[] selectionArgs = { item_id };
			Cursor contentCursor = mContentProvider.database.query("article_news", null, "item_id = ?", selectionArgs, null, null, null);
		
			if(!contentCursor.moveToFirst())
			{
				contentCursor.close();
				Log.e("DetailActivity", "getHtmlDataFromDB content is null");
				shareInfo = null;
				
			}else{
				try {
					String shareUrl = contentCursor.getString(contentCursor
							.getColumnIndexOrThrow("share_url"));
					shareInfo[0] = shareUrl;
					String share_title = contentCursor.getString(contentCursor
							.getColumnIndexOrThrow("title"));
					shareInfo[1] = share_title;
					String share_img_url = contentCursor.getString(contentCursor
							.getColumnIndexOrThrow("image_list"));
					shareInfo[2] = share_img_url;
					contentCursor.close();
				} catch (Exception e) {
					Log.e("DetailActivity", "getHtmlDataFromDB erro ="+e);
					shareInfo = null;
				}
			}
		}
		return shareInfo;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data); 
		// Passes the result to the SSO handler that configureShare registered for this request
		// code; codes without a handler get null and are ignored.
		UMSsoHandler ssoHandler = mController.getConfig().getSsoHandler(requestCode);
		if(ssoHandler != null){
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		Intent intent = getIntent();
		// The article id comes from the "id" extra; the same value is later used as item_id in
		// every query and URL.
		itemId =intent.getStringExtra("id");
		setContentView(R.layout.entainmentwebview);
		slidingView = (VerticalSlidingView) findViewById(R.id.mojitutourial_sliding_view);
		slidingView.setSlidingCallBack(new DetailPageListener(this));
		initViews();
		// Read before MSG_LOAD_HTML is posted, so the queued load can use the cached HTML.
		htmlContent = loadContentFromDb(itemId);
		Message msg = handler.obtainMessage();
		msg.what = MSG_LOAD_HTML;
		// Posted rather than run directly, so the load happens after onCreate returns, once the
		// handler processes the message.
		handler.sendMessage(msg);
		loadComments();
		initImageOptions();
		mListView.setPullRefreshEnable(true);
	    mListView.setPullLoadEnable(true);
	    
		 adapter = new CommentAdapter(this, this);
		 mListView.setAdapter(adapter); 
		 mListView.setXListViewListener(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes the activity; other keys (volume and the like) go on to the default
		// handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	private boolean firstFocus = true;
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Only the first focus gain shows the web page and resets the screen index; later focus
		// changes, such as a popup closing, leave the current page alone.
		if(firstFocus){
			showWebView();
			firstFocus = false;
		}
	}
	@Override
	public void onRefresh() {
		 // A pull-down on the comment list returns to the article, as the hint text set in
		 // initViews says.
		 Log.d("DetailActivity", "xlistview on refresh");
    	showWebView();
	}
	@Override
	public void onLoadMore() {
		 // The load-more gesture only logs here; no further comments are requested.
		 Log.d("DetailActivity", "xlistview   onLoadMore");
	}
}
