/*
 * Runs the tabbed entertainment news screen. onCreate makes one action bar tab for each '1' in the
 * saved selection flags and sets up the sliding side menu, and the drawer callbacks later add or
 * remove tabs. A refresh goes from onDone to sendHttpRequest, which chooses a list URL from the
 * category's cached bottom time and posts a what=1 message carrying {category, url};
 * requestArticleList takes that array, shows the loading state and starts the HTTP call. The
 * database helpers reassign the shared mContentProvider.dbHelper and database fields before each
 * query. Fragments read the static instance and category through getInstance().
 */
package com.example.entertainment;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import com.actionbarsherlock.app.ActionBar;
import com.example.welcome.R;
import com.example.welcome.WebViewActivity;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import net.ecom.android.EcomManager;
import net.ecom.android.ecom.EcManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EntainmentMainActivity extends BaseActivity implements
		OnItemSelectedListener, OnDoneCallback, DrawerActionListener {

	private static EntainmentMainActivity instance = null;

	final String tag = "MainActivity";

	final int stateIdle = 0;
	final int stateLoading = 1;
	final int stateDone = 2;
	final int stateError = 3;

	private View actionBarView;
	/**
	 * Set in this class only by onRestoreInstanceState. onDone sends it to sendHttpRequest, and
	 * MyFragment reads it to choose its query category and loader id, using news_society when it
	 * is null.
	 */
	public static String category;
	private SlidingMenu slidingMenu;

	protected ImageLoader imageLoader = ImageLoader.getInstance();

	public static EntainmentMainActivity getInstance() {
		return instance;
	}

	/**
	 * Each new instance replaces the static reference, so getInstance() returns the most recently
	 * constructed activity; onDestroy clears it when it is still this one.
	 */
	public EntainmentMainActivity() {
		super();
		instance = this;
	}

	/**
	 * Needs the custom view set in onCreate to contain actionbar_btn_add, otherwise view is null
	 * here; the click listener receives this activity.
	 */
	void setupActionBarButton(ActionBar actionBar) {
		View view = actionBar.getCustomView()
				.findViewById(R.id.actionbar_btn_add);

		view.setOnClickListener(new ReloadCategoryClickListener(this));
	}

	/*
	 * DrawerActionListener implements start
	 */

	@Override
	public void onDeselectItem(String title) {
		removeTab(title);
	}

	/**
	 * Removes the first tab whose text equals title. When no tab matches, index keeps its starting
	 * value and the last tab is removed: with tabs [A, B, C] and title X, index stays 2 and C
	 * goes. The early return stops removeTabAt(-1) when there are no tabs.
	 */
	public void removeTab(String title) {

		final ActionBar actionBar = getSupportActionBar();
		if (actionBar.getTabCount() <= 0) {
			return;
		}

		int tabCount = actionBar.getTabCount();
		int index = tabCount - 1;
		for (int i = 0; i < actionBar.getTabCount(); i++) {
			if (actionBar.getTabAt(i).getText().equals(title)) {
				index = i;
				break;
			}
		}

		actionBar.removeTabAt(index);
	}

	@Override
	public void onSelectItem(String title, String category) {
		createCategoryTab(title, category);
	}

	/**
	 * Returns true when category_list holds at least one row whose cate_item_id equals the given
	 * item id. Returns false when the database is not open.
	 */
	boolean hasItem(String itemId) {
		// Reassigns the shared helper and database fields, so the query below uses the writable
		// handle from DatabaseHelper.getInstance.
		mContentProvider.dbHelper = DatabaseHelper
				.getInstance(getApplicationContext());
		mContentProvider.database = mContentProvider.dbHelper
				.getWritableDatabase();

		boolean isInserted = false;

		if (!mContentProvider.database.isOpen()) {
			Log.e(tag, " sld_writable already open by other"
					+ " process erro!!");
			isInserted = false;
		} else {
			Cursor cursor = mContentProvider.database.query(
					"category_list", null,
					"cate_item_id = ?", new String[] { itemId }, null, null,
					null);

			if (cursor.getCount() > 0) {
				isInserted = true;
				cursor.close();
			} else {
				isInserted = false;
				cursor.close();
			}
		}
		return isInserted;
	}

	/**
	 * Adds the tab at the end of the bar. Its FragmentTabListener gets this activity twice, the
	 * category key and MyFragment.class, and it handles selection of the tab.
	 */
	public void createCategoryTab(String title, String category) {
		final ActionBar actionBar = getSupportActionBar();
		ActionBar.Tab tab = actionBar
				.newTab()
				.setText(title)
				.setTabListener(
						new FragmentTabListener(this, this,
								category, MyFragment.class));
		actionBar.addTab(tab);
	}

	/*
	 * DrawerActionListener implements end
	 */

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Log.d(tag, "onCreate");
		// Has to run before setContentView. It turns on the indeterminate progress spinner that
		// setLoading shows and hides.
		requestWindowFeature((long) Window.FEATURE_INDETERMINATE_PROGRESS);
		setContentView(R.layout.frame_content);

		actionBarView = getLayoutInflater().inflate(R.layout.title_custorm,
				null);

		final ActionBar actionBar = getSupportActionBar();

		actionBar.setCustomView(actionBarView, new ActionBar.LayoutParams(
				ActionBar.LayoutParams.WRAP_CONTENT,
				ActionBar.LayoutParams.WRAP_CONTENT));

		actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);

		// Each setDisplayOptions(int) call replaces the whole option set, so after these three
		// calls only DISPLAY_SHOW_HOME is left.
		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);

		actionBar.setDisplayOptions(ActionBar.DISPLAY_USE_LOGO);

		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_HOME);

		// These per-flag setters turn the custom view, home icon, logo and home button back on one
		// at a time, on top of the replaced option set.
		actionBar.setDisplayShowCustomEnabled(true);
		actionBar.setDisplayShowHomeEnabled(true); // 显示APP图标
		actionBar.setDisplayUseLogoEnabled(true);
		actionBar.setHomeButtonEnabled(true); // 图标可点击

		// sel_flag holds one '0' or '1' character per drawer item. DefaultSettings.flags is used
		// when nothing is saved.
		String categoryList = CommonPrefs.getPrefs(this).getString("sel_flag",
				DefaultSettings.flags);

		// Character i maps to index i of both arrays: nav_drawer_items gives the tab title and
		// nav_drawer_items_englis gives the category key. Flags "101" make tabs for items 0 and 2.
		// Each array must be at least as long as the flag string.
		for (int i = 0; i < categoryList.length(); i++) {
			String categoryState = categoryList.substring(i, i + 1);

			if (categoryState.equals("1")) {
				String[] array = EntainmentMainActivity.getInstance()
						.getResources()
						.getStringArray(R.array.nav_drawer_items);
				String[] array2 = EntainmentMainActivity.getInstance()
						.getResources()
						.getStringArray(R.array.nav_drawer_items_englis);

				createCategoryTab(array[i], array2[i]);
			}
		}

		// Restores the tab index saved in onSaveInstanceState. The tabs must already exist at this
		// point, so this step comes after the loop.
		if (savedInstanceState != null) {
			actionBar.setSelectedNavigationItem(savedInstanceState.getInt(
					"tab", 0));
		}

		setupActionBarButton(actionBar);
		// Needs the custom view set above. It shows the add button and hides the spinner.
		setLoading(false);

		// The left menu layout goes behind the content and frame_right_menu is the secondary menu.
		// The transaction below puts a MenuFragment into the left_menu container.
		setBehindContentView(R.layout.frame_left_menu);

		slidingMenu = getSlidingMenu();
		slidingMenu.setMode(SlidingMenu.LEFT);
		slidingMenu.setSecondaryMenu(R.layout.frame_right_menu);
		slidingMenu.setShadowDrawable(R.drawable.drawer_shadow);
		slidingMenu.setShadowWidthRes(R.dimen.shadow_width);
		slidingMenu.setBehindOffsetRes(R.dimen.slidingmenu_offset);
		slidingMenu.setFadeDegree(0.35f);
		// Only a drag that starts at the screen margin opens the menu, so horizontal swipes
		// elsewhere stay with the content.
		slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);

		android.support.v4.app.FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		ft.replace(R.id.left_menu, new MenuFragment());
		ft.commit();
	}

	/**
	 * Built by a field initializer when the activity object is created, so it exists before
	 * onCreate. sendHttpRequest and requestArticleList post their messages to it.
	 */
	Handler handler = new MainHandler(this);

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		Log.d(tag, "onSaveInstanceState");

		// If category is null nothing is stored under that key, and onRestoreInstanceState then
		// reads null back into the static field.
		outState.putInt("tab", getSupportActionBar().getSelectedNavigationIndex());
		if (category != null) {
			outState.putString("category", category);
		}
	}

	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);

		category = savedInstanceState.getString("category");
		Log.d(tag, "onRestoreInstanceState");
	}

	/**
	 * Expects params as {category, url}. It turns on the loading state and queues a what=3 message
	 * for 5000 ms later, before the response has arrived, then starts the GET.
	 * NewsListResponseHandler gets this activity and the category to parse the reply.
	 */
	public void requestArticleList(String[] params) {
		setLoading(true);

		Message msg = handler.obtainMessage();
		msg.what = 3;
		handler.sendMessageDelayed(msg, 5000);
		String category = params[0];
		String url = params[1];

		HttpClientHolder.getClient().get(url,
				new NewsListResponseHandler(this, category) // 解析cp数据
		);
	}

	public void sendHttpRequest(String category) {

		// 判断网络状态 ， 如果无网络则返回
		if (!SyreTix.UpdateUtil.isNetworkAvailable(this)) {
			Toast.makeText(this, "网络不可用", Toast.LENGTH_LONG).show();
			return;
		}

		Log.d(tag, "sendHttpReqMsgToHandle category = " + category);

		// 首先获取上次的更新时间.
		String updatetime = getCachedUpdateTime(category);
		String url = null;

		// With no cached bottom time the URL is built with an empty time and 15 items. Otherwise
		// it uses the cached time and 20 items.
		if (updatetime == null) {
			url = UrlUtil.buildNewsListUrl(this, category, "", 15);
		} else {
			url = UrlUtil.buildNewsListUrl(this, category, updatetime, 20);
		}

		Message msg = handler.obtainMessage();
		// The order is {category, url}, as requestArticleList reads it. Any code that routes what=1
		// messages relies on this order.
		String[] request = new String[] { category, url };

		msg.what = 1;
		msg.obj = request;
		handler.sendMessage(msg);
	}

	/**
	 * Uses the shared ImageLoader singleton; ImageLoadingLogListener receives the load events.
	 */
	void loadImage(String url) {
		imageLoader.loadImage(url, new ImageLoadingLogListener(this));
	}

	/**
	 * param[0] is a JSON array of {url, uri} objects and param[1] is one {url, uri} object;
	 * nothing loads when either one is null or empty. Each address is url + "/" + uri, so url
	 * "base" with uri "x.jpg" gives "base/x.jpg".
	 */
	void loadImageList(String[] param) {

		Log.i(tag, "loadImageList imagelist[0]=" + param[0]);
		int imagenumber = 0;
		String middleImage = null;
		String imageList = null;
		imageList = param[0];
		middleImage = param[1];

		if ((param[0] == null) || (param[1] == null) || param[0].equals("")
				|| param[1].equals("")) {
			Log.i(tag, "loadImageList imagelist = null");

		} else {

			JSONArray arr = null;
			// The catch sits outside the loop, so a malformed entry stops loading of the entries
			// after it.
			if (!imageList.equals("[]") && imageList != null) {
				try {
					arr = new JSONArray(imageList);
					imagenumber = arr.length();
					for (int i = 0; i < imagenumber; i++) {
						String url_str_url = arr.getJSONObject(i).getString(
								"url");
						String url_str_uri = arr.getJSONObject(i).getString(
								"uri");
						String url_str_real = url_str_url + "/" + url_str_uri;
						Log.d(tag, "loadImageList url_str_real=" + url_str_real);
						loadImage(url_str_real);
					}
				} catch (JSONException e) {
					Log.e(tag, "loadImageList imagelist3  JSONArray erro!1");
					e.printStackTrace();
				}
			}

			// The middle image is loaded only when the list is exactly "[]" and the middle object
			// is not "{}".
			if (!middleImage.equals("{}") && middleImage != null) {
				if (imageList.equals("[]")) {
					JSONObject obj = null;
					try {
						obj = new JSONObject(middleImage);
						String url_url = obj.getString("url");
						String url_uri = obj.getString("uri");
						String url = url_url + "/" + url_uri;
						loadImage(url);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		}
	}

	/**
	 * Each element must be a String[] with the item id at index 0. After a toast with the count,
	 * the article HTML is fetched only for items without stored non-empty content.
	 */
	void fetchUpdatedArticles(ArrayList updateItemList) {
		int itemsNumber = updateItemList.size();

		if (itemsNumber > 0) {
			Toast.makeText(this, "有" + itemsNumber + "条更新", Toast.LENGTH_SHORT)
					.show();
		} else {
			Toast.makeText(this, "暂无条更新，请休息,或者浏览其他类别", Toast.LENGTH_SHORT)
					.show();
		}

		for (int count = 0; count < updateItemList.size(); count++) {

			String[] itemArray = (String[]) updateItemList.get(count);
			String itemId = itemArray[0];
			String pUrl = UrlUtil.buildArticleUrl(this, itemId);
			Log.i(tag, "getHtmlDataFromNetWorkToDatabase pUrl = " + pUrl);

			if (!hasArticleDetail(itemId)) {
				fetchHtml(pUrl);
			}
		}
	}

	/**
	 * While loading, the add button is hidden and the spinner shown; otherwise the reverse.
	 */
	void setLoading(boolean isLoading) {
		final ActionBar actionBar = getSupportActionBar();

		View customView = actionBar.getCustomView();
		View addButton = customView.findViewById(R.id.actionbar_btn_add);

		if (isLoading == true) {
			addButton.setVisibility(View.GONE);
			setSupportProgressBarIndeterminateVisibility(isLoading);
		} else {
			addButton.setVisibility(View.VISIBLE);
			setSupportProgressBarIndeterminateVisibility(isLoading);
		}
	}

	/**
	 * All four values must be non-null or only an error is logged. Any existing row with the same
	 * item_id is deleted first, so this path leaves one row per item. insert returns -1 on
	 * failure.
	 */
	void insertArticleDetail(String itemId, String content,
			String imageDetail, String thumbImage) {

		if ((itemId == null) || (content == null) || (imageDetail == null)
				|| (thumbImage == null)) {
			Log.e(tag,
					"InsertArticle_Detail_Table parameter erro!!"
							+ " item_id == null || content == null"
							+ "||image_detail ==null||thumb_image==null");
		} else {
			mContentProvider.dbHelper = DatabaseHelper
					.getInstance(getApplicationContext());
			mContentProvider.database = mContentProvider.dbHelper
					.getWritableDatabase();

			if (!mContentProvider.database.isOpen()) {
				Log.e(tag, "sld_writable already open by other process"
						+ " erro!!");
			} else {
				Cursor cursor = mContentProvider.database.query(
						"article_detail",
						null, "item_id = ?", new String[] { itemId }, null,
						null, null);

				if (cursor.getCount() > 0) {
					cursor.close();
					Log.e(tag,
							"The same news deatail itemid "
									+ "already inserted");

					mContentProvider.database.delete(
							"article_detail",
							"item_id = ?", new String[] { itemId });

					Log.w(tag, "Delet the same item_id");

				} else {
					cursor.close();
				}

				// 往数据库中插入数据
				ContentValues values = new ContentValues();
				values.put("item_id", itemId);
				values.put("content", content);
				values.put("image_detail", imageDetail);
				values.put("thumb_image", thumbImage);

				long rowid = mContentProvider.database.insert(
						"article_detail",
						null, values);
				if (rowid == -1) {
					Log.e(tag, "insert"
							+ " DATABASE_TABLE_NAME_ARTICLE_DETAIL erro!!");
				} else {
					values.clear();
				}
			}
		}
	}

	/**
	 * Returns the botomtime of the first category_fresh row for category. It returns null when the
	 * database is not open, when no row matches, or when the column lookup throws.
	 */
	String getCachedUpdateTime(String category) {
		String returnvalue = null;
		String bottomTime = null;

		mContentProvider.dbHelper = DatabaseHelper
				.getInstance(getApplicationContext());
		mContentProvider.database = mContentProvider.dbHelper
				.getReadableDatabase();

		// 从category_fresh表中查出指定category的botomtime
		if (!mContentProvider.database.isOpen()) {

			Log.e("", "getHtmlDataFromDB"
					+ " sld_writable already open by other process"
					+ " erro!!");
			return returnvalue;
		} else {
			String[] selectionArgs = new String[] { category };
			String selection = "category = ?";

			Cursor cursor = mContentProvider.database.query(
					"category_fresh", null,
					selection, selectionArgs, null, null, null);

			if (cursor.moveToFirst()) {
				try {
					bottomTime = cursor.getString(cursor
							.getColumnIndexOrThrow("botomtime"));
					returnvalue = bottomTime;

					cursor.close();
				} catch (Exception e) {
					returnvalue = null;
				}
			} else {
				cursor.close();
			}
		}
		return returnvalue;
	}

	/**
	 * Returns true only when a row for item_id exists and its content is non-empty. A row with
	 * null or empty content gives false, so fetchUpdatedArticles fetches that article again.
	 */
	boolean hasArticleDetail(String item_id) {

		mContentProvider.dbHelper = DatabaseHelper
				.getInstance(getApplicationContext());
		mContentProvider.database = mContentProvider.dbHelper
				.getWritableDatabase();

		// 判断是否在数据库中已经存在此记录，如果存在 ，则不再发送网络请求。
		if (!mContentProvider.database.isOpen()) {
			Log.e(tag, " sld_writable already open by other" + " process erro!!");
		} else {
			Cursor cursor = mContentProvider.database.query(
					"article_detail", null,
					"item_id = ?", new String[] { item_id }, null, null, null);

			if (cursor.getCount() > 0) {

				if (cursor.moveToFirst()) {
					String content = cursor.getString(cursor
							.getColumnIndexOrThrow("content"));

					if ((content == null) || (content.equals(""))) {
						cursor.close();
						return false;
					}
				}
				cursor.close();

				Log.w(tag, "Delet the same item_id");
				return true;

			} else {
				cursor.close();
			}
		}
		return false;
	}

	/**
	 * ArticleContentResponseHandler gets this activity and parses the reply.
	 */
	void fetchHtml(String url) {

		HttpClientHolder.getClient().get(url,
				new ArticleContentResponseHandler(this) // 解析cp数据
		);

	}

	/**
	 * databaseService is started on each destroy. The static reference is cleared only while it
	 * still points here, so a newer instance is not wiped.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		Log.d(tag, "onDestroy");
		Intent intent = new Intent(EntainmentMainActivity.this, databaseService.class);
		startService(intent);
		if (instance == this) {
			instance = null;
		}
	}

	@Override
	public void onItemSelected(String id) {

		Log.d(tag, "Click Item ID  = " + id);

		// Two ids open special screens and log an analytics event. Any other id is taken as an
		// article item id: its is_clicked is set to 1 through the content resolver, then
		// DetailActivity opens with it as the "id" extra.
		if (id.equals("item_ad_yy")) {
			Intent intent = new Intent(this, WebViewActivity.class);
			startActivity(intent);
			MobclickAgent.onEvent(this, "eyy");
		} else if (id.equals("item_ad_tj")) {
			EcomManager.getInstance(this).init("YOUR_ECOM_APP_ID",
					"YOUR_ECOM_APP_SECRET", false);
			EcManager.showEcomView(this);
			MobclickAgent.onEvent(this, "etj");
		} else {

			// 点击文章item后，将其is_clicked设置为1
			ContentValues values = new ContentValues();
			values.put("is_clicked", "1");
			getContentResolver().update(mContentProvider.contentUri, values,
					"item_id = ?", new String[] { id });

			Intent intent = new Intent();
			intent.putExtra("id", id);
			intent.setClass(this, DetailActivity.class);
			startActivity(intent);
			
			// overridePendingTransition exists from API level 5.
			if(Build.VERSION.SDK_INT>4){
			    overridePendingTransition(R.anim.slide_left, R.anim.push_left_out);  
			}		
		}
	}

	@Override
	public void onDone() {
		// Uses the static category. MyFragment's pull-to-refresh reaches this method through
		// OnDoneCallback.
		sendHttpRequest(category);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed and closes the activity only when the sliding menu is not showing;
		// other keys (volume and the like) go on to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			if (!slidingMenu.isMenuShowing()) {
				this.finish();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	
	@Override
	public void onResume() {
		super.onResume();
		// The "detailScreen" page start here pairs with the page end in onPause.
		MobclickAgent.onPageStart("detailScreen");
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("detailScreen");
		MobclickAgent.onPause(this);
	}
}
