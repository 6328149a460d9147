/*
 * Page loader behind a list view. requestData may first hand the cached first page to the view,
 * then call the subclass's loadNetData, which sends through mHandler. The matching
 * ListResponseHandler turns the answer into onResult or onError, which parse it, store a first
 * page in a per-list file under the app cache directory, and report back through IBaseListView. A
 * sequence number carried by each handler lets only the newest request reach the view.
 */
package com.cydenia.duojiao.thinksnsbase.base;

import android.content.Context;
import android.text.TextUtils;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.cydenia.duojiao.thinksnsbase.bean.ListData;
import com.cydenia.duojiao.thinksnsbase.bean.SociaxItem;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.nio.charset.Charset;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 分页列表的数据加载：子类在 loadNetData 里用 mHandler、mCurrentPage（或 getMaxId）和 getPageSize 请求，
 * 应答经 parseList 解析后交给 IBaseListView。第一页可以写入缓存，下次先读缓存再请求网络。
 */
public abstract class BaseListPresenter<T extends SociaxItem> {

	/** 请求进行中（先到的缓存数据也在此状态下交给界面） */
	static final int REFRESH_LOADING = 21;
	/** 网络应答已处理 */
	static final int REFRESH_DONE = 22;
	private static final int PAGE_SIZE = 10;

	protected Context mContext;
	private IBaseListView<T> mBaseListView;
	protected AsyncHttpResponseHandler mHandler;
	public int mCurrentPage = 1;
	protected int maxId = 0;
	protected boolean isReadCache = true;
	/**
	 * The fragment reads this to choose the footer state and to decide when the pull widget is
	 * re-enabled; it stays REFRESH_LOADING from requestData until an answer is handled.
	 */
	public int refreshState = REFRESH_DONE;
	protected double mLatitude;
	protected double mLongitude;
	private boolean mSaveCache = true;
	private String mCacheKey;
	/**
	 * Each handler copies this number when created; only the handler whose copy still matches may
	 * deliver results.
	 */
	private int mRequestSeq = 0;

	public BaseListPresenter(Context context, IBaseListView<T> baseListView) {
		mContext = context;
		mBaseListView = baseListView;
		// Gives subclasses a handler before the first requestData, with sequence 0.
		mHandler = new ListResponseHandler(mRequestSeq);
	}

	/** 解析服务器应答 */
	public abstract ListData<T> parseList(String result);

	/** 把缓存读出的对象转回列表 */
	protected abstract ListData<T> readList(Serializable seri);

	public abstract String getCachePrefix();

	/** 发出请求，应答交给 mHandler */
	public abstract void loadNetData();

	public int getPageSize() {
		return PAGE_SIZE;
	}

	public void setCacheKey(String key) {
		mCacheKey = key;
	}

	public void setSaveCache(boolean saveCache) {
		mSaveCache = saveCache;
	}

	public int getMaxId() {
		return maxId;
	}

	public void setMaxId(int maxId) {
		this.maxId = maxId;
	}

	public void setCurrentPage(int page) {
		mCurrentPage = page;
	}

	public void setLoaction(double latitude, double longitude) {
		mLatitude = latitude;
		mLongitude = longitude;
	}

	/**
	 * 请求当前页。第一页且 isReadCache 时先把缓存交给界面；refresh 为 false 且读到缓存时不再请求网络。
	 */
	public void requestData(boolean refresh) {
		// A new handler per request, so answers to any earlier request carry an old number and are
		// ignored. loadNetData must use mHandler as set here.
		mHandler = new ListResponseHandler(++mRequestSeq);
		refreshState = REFRESH_LOADING;
		ListData<T> cache = null;
		if (isReadCache && isFirstPage()) {
			cache = readCache();
			if (cache != null) {
				// The view's success handler advances the page and maxId from the cached rows,
				// which is why the reset below must follow it.
				mBaseListView.onLoadDataSuccess(cache);
				if (refresh) {
					// 网络的第一页会替换缓存，界面推进的分页退回第一页
					mCurrentPage = 1;
					maxId = 0;
				}
			}
		}
		// refresh true always goes to the network; refresh false goes there only when no cache was
		// read, otherwise the request ends here with the cached rows.
		if (refresh || cache == null) {
			loadNetData();
		} else {
			refreshState = REFRESH_DONE;
			mBaseListView.onLoadComplete();
		}
	}

	/** 从第一页重新加载 */
	public void loadInitData(boolean refresh) {
		mCurrentPage = 1;
		maxId = 0;
		requestData(refresh);
	}

	/** 之后到达的应答都不再交给界面 */
	public void cancelRequest() {
		// Nothing is aborted on the network; the answer still arrives but no longer matches the
		// sequence number.
		mHandler = new ListResponseHandler(++mRequestSeq);
	}

	private boolean isFirstPage() {
		return mCurrentPage <= 1 && maxId == 0;
	}

	private File getCacheFile() {
		String prefix = getCachePrefix();
		// A file name is needed, so caching is off only when both key and prefix are empty; prefix
		// "feed" with key "7" gives "list_feed_7", and with no key gives "list_feed_".
		if (TextUtils.isEmpty(mCacheKey) && TextUtils.isEmpty(prefix)) {
			return null;
		}
		String name = (prefix == null ? "" : prefix) + "_" + (mCacheKey == null ? "" : mCacheKey);
		return new File(mContext.getCacheDir(), "list_" + name);
	}

	private ListData<T> readCache() {
		File file = getCacheFile();
		if (file == null || !file.exists()) {
			return null;
		}
		ObjectInputStream in = null;
		FileInputStream fis = null;
		try {
			fis = new FileInputStream(file);
			in = new ObjectInputStream(fis);
			// Any failure, including an unreadable file or a failing readList, returns null, which
			// requestData treats as no cache and so requests the network.
			return readList((Serializable) in.readObject());
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			try {
				// Closing the object stream also closes the file stream below it; the file stream
				// is closed directly only when the object stream was never created.
				if (in != null) in.close();
				else if (fis != null) fis.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private void writeCache(ListData<T> list) {
		File file = getCacheFile();
		if (file == null) {
			return;
		}
		ObjectOutputStream out = null;
		try {
			out = new ObjectOutputStream(new FileOutputStream(file));
			out.writeObject(list);
		} catch (Exception e) {
			e.printStackTrace();
			// A failed write leaves no partial file behind, so the previous cache is lost as well.
			file.delete();
		} finally {
			try {
				if (out != null) out.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/** {"status":0,"msg":"..."} 这样的应答给出服务器的错误消息，其他应答为 null */
	private static String serverError(String result) {
		try {
			JSONObject json = new JSONObject(result);
			// Only objects with a status other than 1 count as errors: status 0 with an empty msg
			// gives "请求失败", status 1 or no status gives null, and a non-numeric status falls back
			// to 1.
			if (json.has("status") && json.optInt("status", 1) != 1) {
				String msg = json.optString("msg");
				return TextUtils.isEmpty(msg) ? "请求失败" : msg;
			}
		} catch (Exception e) {
			// 不是 JSON 对象（如数组），交给 parseList
		}
		return null;
	}

	private void onResult(String result) {
		// Set before any callback, so the view's setRefreshLoadedState re-enables the widget and
		// loadMore is no longer blocked.
		refreshState = REFRESH_DONE;
		mBaseListView.onRequestNetworkSuccess();
		// A null body skips the error check and goes to parseList as null.
		String error = result == null ? null : serverError(result);
		if (error != null) {
			onError(error);
			return;
		}
		ListData<T> list = parseList(result);
		if (list == null) {
			list = new ListData<T>();
		}
		// Written before the view sees the rows, because the view's success handler advances page
		// and maxId, after which isFirstPage would be false.
		if (mSaveCache && isFirstPage()) {
			writeCache(list);
		}
		mBaseListView.onLoadDataSuccess(list);
		mBaseListView.onLoadComplete();
	}

	private void onError(String error) {
		refreshState = REFRESH_DONE;
		// The view's success handler has not run, so isFirstPage still reflects the request; a
		// later page gets null, which the fragment shows as a retry footer.
		mBaseListView.onLoadDataError(isFirstPage() ? error : null);
		mBaseListView.onLoadComplete();
	}

	private class ListResponseHandler extends AsyncHttpResponseHandler {
		private final int seq;

		ListResponseHandler(int seq) {
			this.seq = seq;
		}

		private boolean isCurrent() {
			// Answers are also dropped once the fragment is no longer added.
			return seq == mRequestSeq && mBaseListView.isFragmentAdded();
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
			if (isCurrent()) {
				onResult(responseBody == null ? null : new String(responseBody, Charset.forName("UTF-8")));
			}
		}

		@Override
		public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
			if (!isCurrent()) {
				return;
			}
			// 401 shows the login panel with no error toast; every other failure, including having
			// no response at all, gets the generic network message.
			if (statusCode == 401) {
				refreshState = REFRESH_DONE;
				mBaseListView.onNoLogin("请先登录");
				mBaseListView.onLoadComplete();
			} else {
				onError("网络连接失败，请检查网络");
			}
		}
	}
}
