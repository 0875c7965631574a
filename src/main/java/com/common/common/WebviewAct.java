/*
 * Shows a web page in a full-screen activity built in code: a title bar with back and close
 * controls, a thin progress strip, the web view, and a bottom bar that closes the screen. onCreate
 * picks the online address when a network type is reported and an online address was given,
 * otherwise the offline one, and initUIView builds the views and loads it. The web view client and
 * chrome client feed page events back into the shared views and the url field. A main-frame or SSL
 * load error makes loadOfflineUrl switch url to the offline address once. Back presses stop
 * loading, go back in history or finish.
 */
package com.common.common;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.common.ct.CtUrlHelper;
import com.common.common.net.NetUtil;
import com.common.common.utils.CommonUtil;
import com.common.common.webview.FixedWebViewClient;

public class WebviewAct extends Activity{
	private WebView webView;
	private LinearLayout progress;
	private LinearLayout rootLayout;
	private TextView tv_title;
	/**
	 * Height in pixels of the progress strip; its width, from 0 up to screenWidth, is what shows
	 * progress.
	 */
	private final int progressHeight = 4;
	private String onlineUrl;
	private String offlineUrl;
	/**
	 * Address currently shown; it starts as the chosen online or offline one and is switched by
	 * loadOfflineUrl, whose equality test against offlineUrl relies on it.
	 */
	private String url;
	private int screenWidth;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		rootLayout = new LinearLayout(this);
		rootLayout.setBackgroundColor(Color.argb(255, 30, 30, 30));
		rootLayout.setOrientation(LinearLayout.VERTICAL);
		setContentView(rootLayout, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

		Bundle extras = getIntent().getExtras();
        onlineUrl = extras.getString("onlineUrl");
        offlineUrl = extras.getString("offlineUrl");

        String networkType = NetUtil.checkNetworkType(UserAppEnv.getAppMain());
        url = offlineUrl;
        // An empty network type is read as no connection; in that case, or when no online address
        // was passed, the offline address stays.
        if (!TextUtils.isEmpty(networkType) && !TextUtils.isEmpty(onlineUrl)){
        	url = onlineUrl;
        }
        initUIView(url);
	}

	private void initUIView(String url) {
		screenWidth = BaseActivityHelper.getScreenWidth(this);
		ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
				 ViewGroup.LayoutParams.MATCH_PARENT,
				 ViewGroup.LayoutParams.WRAP_CONTENT);

		//标题栏 start
		RelativeLayout titleLayout = new RelativeLayout(this);
		titleLayout.setPadding(15, 15, 15, 15);
		titleLayout.setBackgroundColor(Color.WHITE);
		rootLayout.addView(titleLayout, layoutParams);

		RelativeLayout.LayoutParams ll = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		ll.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
		ll.addRule(RelativeLayout.CENTER_VERTICAL,RelativeLayout.TRUE);
		ImageView backBtn = new ImageView(this);
		int resBackId = CtUrlHelper.getIdByName("drawable", "back");
		backBtn.setBackgroundResource(resBackId);
		titleLayout.addView(backBtn, ll);
		backBtn.setOnClickListener(backLintenre);

		// The title takes 60% of the screen width, e.g. 648 px on a 1080 px screen, and is
		// centred, so long titles are cut with an ellipsis instead of running under the side
		// buttons.
		RelativeLayout.LayoutParams ll2 = new RelativeLayout.LayoutParams((int)(screenWidth * 0.6), RelativeLayout.LayoutParams.WRAP_CONTENT);
		ll2.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
		tv_title = new TextView(this);
		tv_title.setSingleLine();
		tv_title.setEllipsize(TextUtils.TruncateAt.END);//过长这里自动变为...
		tv_title.setGravity(Gravity.CENTER);
		tv_title.setText("");
		tv_title.setTextColor(Color.parseColor("#333333"));
		titleLayout.addView(tv_title,ll2);

		RelativeLayout.LayoutParams ll5 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		ll5.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,RelativeLayout.TRUE);
		ll5.addRule(RelativeLayout.CENTER_VERTICAL,RelativeLayout.TRUE);
		TextView closeBtn = new TextView(this);
		closeBtn.setText(CtUrlHelper.getIdByName("string", "dbt_close"));
		closeBtn.setTextColor(Color.parseColor("#333333"));
		titleLayout.addView(closeBtn, ll5);
		closeBtn.setOnClickListener(closeLintenre);

		//标题栏 end
		//progression start
		progress = new LinearLayout(this);
		progress.setBackgroundColor(Color.argb(255, 0, 225, 0));
		// Starts at zero width; onPageStarted resets it and onProgressChanged widens it as the
		// page loads.
		rootLayout.addView(progress, new LinearLayout.LayoutParams(0, progressHeight));
		//progression end
		RelativeLayout webviewLayout = new RelativeLayout(this);
		webviewLayout.setBackgroundColor(Color.argb(255, 255, 255, 255));
		rootLayout.addView(webviewLayout,new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		int menuHeight = CommonUtil.dip2px(this,45);
		LinearLayout webviewKnow = new LinearLayout(this);
		webviewKnow.setBackgroundColor(Color.argb(255, 153, 204, 255));
		// A fixed id is needed so the web view's layout rule below can place it above this bar in
		// the RelativeLayout.
		webviewKnow.setId(10000);
		// The bottom bar behaves like the close button and finishes the activity.
		webviewKnow.setOnClickListener(closeLintenre);
		RelativeLayout.LayoutParams ll3 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, menuHeight);
		ll3.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
		webviewLayout.addView(webviewKnow, ll3);

		TextView webviewKnowTxt = new TextView(this);
		webviewKnowTxt.setText(CtUrlHelper.getIdByName("string", "dbt_know"));
		webviewKnowTxt.setGravity(Gravity.CENTER);
		webviewKnowTxt.setTextColor(Color.argb(255, 255, 255, 255));
		webviewKnowTxt.getPaint().setTextSize(36);
		webviewKnow.addView(webviewKnowTxt, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

		//webview
		webView = new WebView(getApplicationContext());
		initWebViewSettings(webView);
		webView.setHorizontalScrollBarEnabled(false);
		webView.setVerticalScrollBarEnabled(false);
		webView.loadUrl(url);
		webView.setWebViewClient(client);
		webView.setWebChromeClient(chromeClient);
		RelativeLayout.LayoutParams ll4 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		// Placing the web view above the bottom bar keeps the bar visible instead of covered by a
		// match-parent web view.
		ll4.addRule(RelativeLayout.ABOVE,webviewKnow.getId());
		webviewLayout.addView(webView, ll4);
	}

	private WebViewClient client = new FixedWebViewClient() {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			if(TextUtils.isEmpty(url)) {
				UserAppHelper.LogD("URL为空");
				return true;
			} else {
				view.loadUrl(url);
				return true;
			}
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap icon) {
			// Reset to zero width so a new page's progress starts from the left.
			progress.setLayoutParams(new LinearLayout.LayoutParams(0, progressHeight));
			super.onPageStarted(view, url, icon);
		}

		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
		}

		public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError err) {
			super.onReceivedSslError(view, handler, err);

			// Falls back to the offline page after the superclass has handled the certificate
			// error.
			loadOfflineUrl();

		};

		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);

			// This older error callback has no request to inspect, so it falls back on any error.
			loadOfflineUrl();
		}

		@Override
		public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
			super.onReceivedError(view, request, error);

			// Only failures of the page itself trigger the fallback; a broken image or script
			// inside a working page does not.
			if (request.isForMainFrame()) {
				loadOfflineUrl();
			}
		}
	};

	private WebChromeClient chromeClient = new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				// Width is the screen width scaled by the percentage, e.g. 1080 px at 45 gives
				// (int)(1080 * 0.45) = 486 px, and 100 fills the whole width.
				progress.setLayoutParams(new LinearLayout.LayoutParams(
						(int) (screenWidth * (newProgress / 100.0f)), progressHeight));
				super.onProgressChanged(view, newProgress);
			}

			@Override
			public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
				return super.onJsAlert(view, url, message, result);
			}

			@Override
			public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
				return super.onJsConfirm(view, url, message, result);
			}

			@Override
			public void onReceivedTitle(WebView view, String title) {
				// The page's title replaces the empty text set in initUIView.
				tv_title.setText(title);
				super.onReceivedTitle(view, title);
			}
	};


	View.OnClickListener backLintenre = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			backCallBack();
		}
	};
	View.OnClickListener closeLintenre = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			finish();
		}
	};
	/**
	 * 初始化WebView的配置.
	 *
	 * @param webView
	 */
	@SuppressWarnings("deprecation")
	@SuppressLint({ "JavascriptInterface", "SetJavaScriptEnabled" })
	public void initWebViewSettings(WebView webView) {
		// Settings are applied before the first loadUrl in initUIView, so the first page already
		// gets script, DOM storage and the layout mode.
		WebSettings webSetting = webView.getSettings();
		// 设置WebView支持JavaScript脚本
		webSetting.setJavaScriptEnabled(true);

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			webSetting.setMediaPlaybackRequiresUserGesture(false);
		}

		// 设置加载图片
		webSetting.setLoadsImagesAutomatically(true);
		// 设置渲染优先级
		webSetting.setRenderPriority(WebSettings.RenderPriority.HIGH);
		// 设置WebView是否可以由JavaScript自动打开窗口
		webSetting.setJavaScriptCanOpenWindowsAutomatically(true);
		// 设置布局模式
		webSetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		webSetting.setDomStorageEnabled(true);
		// Compatibility mode lets an HTTPS page load some HTTP subresources, as the platform
		// decides, rather than blocking all of them.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			webSetting.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
		}
	}


	/**
	 * A flat green rectangle wrapped in a horizontal ClipDrawable, so the drawable level (0 to
	 * 10000) decides how much of it shows.
	 */
	public static LayerDrawable getProgressBarLayerDrawable() {
		GradientDrawable bgShape = new GradientDrawable();
		bgShape.setCornerRadius(0);
		bgShape.setColor(Color.rgb(83, 189, 76));
		ClipDrawable clipDrawable = new ClipDrawable(bgShape,2,ClipDrawable.HORIZONTAL);
		Drawable[] arrayDrawable = { clipDrawable };
		return new LayerDrawable(arrayDrawable);
	}

	/**
	 * onlineUrl 或 offlineUrl 加载失败时, 加载offlineUrl
	 */
	private void loadOfflineUrl(){
		// Errors can arrive before the web view exists or when there is no offline address to fall
		// back to; in both cases nothing is done.
		if (webView == null)
			return;

		if (TextUtils.isEmpty(offlineUrl))
			return;

		if (TextUtils.isEmpty(url))
			return;

		// Switching only when url differs from offlineUrl prevents a loop: if online fails, url
		// becomes offline and loads with a toast; if offline then fails too, nothing more happens.
		if (!url.equals(offlineUrl)){
			url = offlineUrl;
			webView.loadUrl(url);

			UserAppHelper.showToast(this, "打开失败");
		}
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (keyCode != KeyEvent.KEYCODE_BACK) {
			return super.onKeyUp(keyCode, event);
		}
		// The back key is handled on release; onKeyDown below consumes the press so the default
		// back action does not also run.
		backCallBack();
		return true;
	}
	private void backCallBack(){
		// While a page is still loading, a back press only stops it; once loaded, it steps back
		// through history, and with no history left it closes the screen.
		if (webView.getProgress() < 100 ) {
			webView.stopLoading();
		} else if (webView.canGoBack()) {
			webView.goBack();
		} else {
			finish();
		}
	}
	/* (non-Javadoc)
	 * @see android.app.Activity#finish()
	 */
	@Override
	public void finish() {
		// History and cache are cleared each time the screen closes, whether by the close control,
		// the bottom bar or the back key.
		webView.clearHistory();
		webView.clearCache(true);
		super.finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode != KeyEvent.KEYCODE_BACK) {
			return super.onKeyDown(keyCode, event);
		}
		// Consuming the back press here leaves onKeyUp as the only handler of that key.
		return true;
	}
}
