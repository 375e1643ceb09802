/*
 * A full-screen in-app browser that loads the URL from the "url" extra, which start puts on the
 * launching intent. onCreate reads the URL, then initView sets up the top bar, the progress bar
 * and the WebView and loads the page. The back key steps through web history before the activity
 * closes.
 */
package com.zalratec.popcollage.view;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.daldato.lazyswipe.ui.CommonProgressbar;
import com.zalratec.pipcamera.R;
import com.zalratec.popcollage.BaseActivity;

public class PipWebActivity extends BaseActivity {

	private CommonProgressbar progressBar;
	private WebView mWebView = null;
	private String mUrl = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, because window features cannot be requested once
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.pip_webview_layout);
		// Read before initView, which loads this value into the WebView.
		mUrl = getIntent().getStringExtra("url");
		initView();
	}

	private void initView() {
		TopBarLayout topBar = (TopBarLayout)findViewById(R.id.top_bar);
		topBar.setOnBackClickListener(new TopBarLayout.OnBackClickListener() {
			@Override
			public void onBackClick() {
				finish();
			}
		});
		
		progressBar = (CommonProgressbar)findViewById(R.id.message_box_progressbar);
		progressBar.setVisibility(View.VISIBLE);
		progressBar.setMax(100);
		
		mWebView = (WebView) findViewById(R.id.webview);
		// 竖直滚动条绘制在内容之上
		mWebView.setVerticalScrollbarOverlay(true);
		// Below API level 19, the three named built-in JavaScript interfaces are removed so page
		// script cannot call them.
		if (mWebView != null && Build.VERSION.SDK_INT < 19) {
			mWebView.removeJavascriptInterface("searchBoxJavaBridge_");
			mWebView.removeJavascriptInterface("accessibility");
			mWebView.removeJavascriptInterface("accessibilityTraversal");
			mWebView.getSettings().setSavePassword(false);
		}
		
		WebSettings settings = mWebView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setSaveFormData(false);
		settings.setSavePassword(false);
		settings.setSupportZoom(false);
		// LOAD_NO_CACHE makes the WebView fetch from the network without using cached copies.
		settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		mWebView.loadUrl(mUrl);
	}
	
	@Override
    protected String getPageName() {
        return null;
    }

    public static void start(Context context, String url) {
		Intent intent = new Intent(context, PipWebActivity.class);
		// NEW_TASK allows starting from a context that is not an activity; any failure to start is
		// silently dropped.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("url", url);
		
		try {
			context.startActivity(intent);
		} catch (Exception e) {
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back returns to the previous web page while one exists; only then does the activity
		// handle the key itself.
		if (keyCode == KeyEvent.KEYCODE_BACK && mWebView != null
				&& mWebView.canGoBack()) {
			mWebView.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
