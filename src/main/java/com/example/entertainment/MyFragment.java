/*
 * Shows one category's articles in a pull-to-refresh list backed by a CursorLoader over
 * mContentProvider.contentUri, newest _id first. The loader's category and id come from
 * EntainmentMainActivity's static category, defaulting to news_society, so getInstance() must not
 * be null when the view and loader are created. A pull-down asks the host, through onDone, to
 * refresh from the network; load-more only handles its indicator.
 */
package com.example.entertainment;

import android.app.Activity;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager.LoaderCallbacks;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.example.welcome.R;

public class MyFragment extends Fragment implements LoaderCallbacks,
		IXListViewListener {

	final String tag = "MyFragment";

	private XListView listView;
	private ALLCursorAdpater cursorAdapter;
	private Cursor cursor;
	private OnDoneCallback articleListener;
	private Handler handler;
	private String sortOrder = "_id DESC";

	public MyFragment() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.d(tag, "fragment oncreate");
		setHasOptionsMenu(true);

		handler = new Handler();
		// cursor is still null here, so the list starts empty until onLoadFinished swaps in data.
		cursorAdapter = new ALLCursorAdpater(getActivity(), cursor);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

		// The host activity must implement OnDoneCallback, or attaching fails with a
		// ClassCastException. The listener is taken only once for each fragment object.
		if (this.articleListener == null) {
			try {
				articleListener = (OnDoneCallback) activity;
			} catch (ClassCastException ex) {
				throw new ClassCastException(activity.toString()
						+ " must implement OnArticleSelectedListener");
			}
		}
	}

	@Override
	public void onDestroy() {
		Log.d(tag, "fragment onDestroy");
		super.onDestroy();
	}

	@Override
	public Loader onCreateLoader(int id, Bundle bundle) {
		String category = null;
		// A null category is recorded under the errolog preference, and the query falls back to
		// news_society.
		if (EntainmentMainActivity.getInstance().category == null) {
			String errlog = "categorynull";
			CommonPrefs.getEditor(getActivity()).putString("errolog", errlog)
					.commit();
			category = "news_society";
		} else {
			category = EntainmentMainActivity.getInstance().category;
		}
		String[] selectionArgs = new String[] { category };

		CursorLoader cursorLoader = new CursorLoader(getActivity(),
				mContentProvider.contentUri, null, "category = ?",
				selectionArgs, sortOrder);
		Log.d(tag, "fragment onCreateLoader id =" + id + ",category="
				+ category);
		// Content changes are delivered to onLoadFinished at most once per second.
		cursorLoader.setUpdateThrottle(1000L);
		return cursorLoader;
	}

	@Override
	public void onLoadFinished(Loader loader, Object cursor) {
		handleCursor(loader, (Cursor) cursor);
	}

	@Override
	public void onLoaderReset(Loader loader) {
		Log.d(tag, "fragment onLoaderReset");
		cursorAdapter.swapCursor(null);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		Log.d(tag, "fragment onCreateView");
		initCategoryLoader();

		ViewGroup rootView = (ViewGroup) inflater.inflate(
				R.layout.entainmentxlist_new, container, false);

		listView = (XListView) rootView.findViewById(R.id.xListView);
		listView.setPullLoadEnable(false);
		listView.setPullRefreshEnable(true);
		listView.setAdapter(cursorAdapter);
		listView.setXListViewListener(this);

		return rootView;
	}

	// 按当前category找到loader的id
	void initCategoryLoader() {

		// The loader id is the category's index in nav_drawer_items_englis, or 0 when it has no
		// match. With categories [a, b, c] and category c, the id is 2. initLoader reuses an
		// existing loader with that id, keeping its original query.
		int index = 0;

		String[] categories = EntainmentMainActivity.getInstance()
				.getResources()
				.getStringArray(R.array.nav_drawer_items_englis);
		for (int i = 0; i < categories.length; i++) {
			String categoryString = null;
			if (EntainmentMainActivity.getInstance().category == null) {
				categoryString = "news_society";
				Log.d(tag, "EntainmentMainActivity.getMainActivity().category"
						+ " == null");
			} else {
				categoryString = EntainmentMainActivity.getInstance().category;
			}
			if (categoryString.equals(categories[i])) {
				index = i;
			}
		}
		getActivity().getSupportLoaderManager().initLoader(index, null, this);
	}

	public void handleCursor(Loader loader, Cursor result) {
		// Needs a cursor with at least three columns; the third name is only logged.
		String pcolumn = result.getColumnNames()[2];
		int pcolumncount = result.getColumnCount();
		Log.d(tag, "fragment onLoadFinished Cursor.getColumnCount="
				+ pcolumncount + ",clum name=" + pcolumn);
		cursorAdapter.swapCursor(result);
	}

	@Override
	public void onRefresh() {
		Log.d(tag, "顶部下拉");
		// The refresh indicator stop is scheduled for two seconds later, whether or not the
		// network is available.
		handler.postDelayed(new RefreshEndRunnable(this), 2000);

		boolean isNetworkOk = SyreTix.UpdateUtil.isNetworkAvailable(getActivity());
		if (isNetworkOk == true) {
			articleListener.onDone();
		} else {
			Toast.makeText(getActivity(), "网络不可用", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onLoadMore() {
		Log.d(tag, "底部上拉");
		// Only the indicator is handled here and no data loads; onCreateView turns pull-load off.
		handler.postDelayed(new LoadMoreEndRunnable(this), 1000);
	}

	/**
	 * Stops both list indicators and sets the refresh-time label to "刚刚".
	 */
	final void finishRefresh() {
		listView.stopRefresh();
		listView.stopLoadMore();
		listView.setRefreshTime("刚刚");
	}
}
