/*
 * Sets up, outside the layout editor, a WebView with JavaScript, DOM storage, databases and an app
 * cache under the files directory. Zoom is off, layout uses the page viewport in a single column,
 * and the view installs its own page client. Cache mode follows connectivity: normal loading when
 * connected, cache first when offline. It is set at construction and again on each change
 * NetworkUtils reports. setProgressBar installs a chrome client built around the given bar.
 */
package com.cydenia.duojiao.v1.component.webview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.cydenia.duojiao.v1.util.NetworkUtils;

/**
 * This class provide useful WebView wrapper.
 */
public class MFWebView extends WebView {

	private static final String APP_CACHE_DIRNAME = "/webcache";// webView 缓存目录
	private String tag = "MFWebView";

	public MFWebView(Context context) {
		super(context);
		// isInEditMode is true in the layout preview, where settings setup is skipped.
		if (!isInEditMode()) {
			initWebView();
		}
	}

	public MFWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		if (!isInEditMode()) {
			initWebView();
		}
	}

	public MFWebView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		if (!isInEditMode()) {
			initWebView();
		}
	}

	public void setProgressBar(ProgressBar mProgressBar) {
		// Replaces any chrome client set earlier, so only the latest bar is passed on.
		this.setWebChromeClient(new MFWebChromeClient(mProgressBar));
	}

	@SuppressLint({ "NewApi", "SetJavaScriptEnabled" })
	private void initWebView() {
		WebSettings settings = getSettings();
		settings.setDefaultTextEncodingName("UTF-8");//设置WebView的字符编码
		settings.setLoadWithOverviewMode(true);
		settings.setJavaScriptEnabled(true);
		settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);//设置布局算法为单列
		settings.setBuiltInZoomControls(false);//启用或禁用使用内置缩放机制
		settings.setSupportZoom(false);//设置是否支持缩放
		settings.setUseWideViewPort(true);//告诉WebView使用页面提供的viewport
		settings.setLoadWithOverviewMode(true);

		// Offline, LOAD_CACHE_ELSE_NETWORK serves cached copies even when stale, so pages loaded
		// before can still open.
		if (NetworkUtils.isConnected(getContext())) {
			setNetworkAvailable(true);
			settings.setCacheMode(WebSettings.LOAD_DEFAULT);
		} else {
			setNetworkAvailable(false);
			settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		}
		// 设置WebView的DomStorage和db存储
		settings.setDomStorageEnabled(true);
		settings.setDatabaseEnabled(true);
		// 配置应用缓存

		String cacheDirPath = getContext().getFilesDir().getAbsolutePath()
				+ APP_CACHE_DIRNAME;// 缓存目录
		// The cache lives in the app's internal files directory plus /webcache.
		settings.setAppCachePath(cacheDirPath);
		settings.setAppCacheEnabled(true);// 启用AppCache

		setWebViewClient(new MFWebViewClient());

		//网络监测
		NetworkUtils.setOnNetworkChangedListener(new NetworkUtils.OnNetworkChangedListener() {
			@Override
			public void onChange(boolean isConnected) {
				// Repeats the construction-time choice so cache mode keeps tracking connectivity
				// after setup.
				if (isConnected) {
					setNetworkAvailable(true);
					getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
				}else{
					setNetworkAvailable(false);
					getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
				}
			}
		});
	}
}
