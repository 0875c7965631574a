/*
 * Activity that shows a URL in a BaseWebView inside a layout built in code: a vertical root
 * holding an optional title bar, then a web layer or an error layer with a retry button. onCreate
 * reads the intent extras, builds the title bar, then initData calls loadUrl, which shows either
 * the page or the error layer. The activity registers itself as the view's WebViewClientCallback,
 * so page errors and SSL errors swap in the error layer and page titles update the bar. refresh
 * sets isRetry; onPageFinished clears the error layer only if no error followed. Page scripts
 * reach BaseWebViewJsObject through the object exposed as FeedBackAct.
 */
package com.common.webview;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AndroidRuntimeException;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.common.common.BaseActivityHelper;
import com.common.common.R;
import com.common.common.UserAppHelper;
import com.common.common.net.NetUtil;
import com.common.common.statistic.StatisticHelper;
import com.common.common.utils.CommonUtil;
import com.common.common.utils.Logger;
import com.common.webview.callback.JsObjectCallback;
import com.common.webview.callback.WebViewClientCallback;
import com.common.webview.js.BaseJsObject;

import java.util.HashMap;
import java.util.Map;

@SuppressWarnings({"deprecation","ALL"})
public class BaseWebViewActivity extends Activity implements WebViewClientCallback {

    private static final String TAG = "BaseWebViewActivity";

    // Intent extra keys read by getIntentData; a true hideTitle extra removes the title bar.
    public static final String URL_KEY = "url";
    public static final String TITLE_KEY = "title";
    public static final String HIDE_TITLE_KEY = "hideTitle";

    // Name under which the JS bridge object is exposed to page scripts.
    private final static String JS_CALL_NAME = "FeedBackAct";

    protected String mUrl;
    protected String mTitle;

    protected TextView tvTitle;

    private LinearLayout mRootLayout;
    private RelativeLayout mWebLayout;
    private RelativeLayout mErrorLayout;

    protected BaseWebView mWebView;

    // isRetry marks a load started by refresh and isError a failed load; together they decide in
    // onPageFinished whether a retry succeeded.
    protected boolean isRetry;
    protected boolean isError;
    protected boolean showTitle = true;
    // Set in initView before the title bar is built; the title width and the retry button size are
    // derived from it.
    private int screenWidth;
    // Sent with the first load and with every navigation routed through overrideUrlLoading; empty
    // unless a subclass fills it before loadUrl runs.
    protected Map<String, String> headers = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initData();
    }

    // Order matters: the intent must be read before showTitle is tested, and screenWidth must be
    // set before addTitleView sizes the title from it.
    private void initView(){
        transparentStatusBar();
        initRootView();
        getIntentData();
        screenWidth = BaseActivityHelper.getScreenWidth(this);
        if (showTitle){
            addTitleView();
        }
    }

    protected void initData(){
        loadUrl();
    }

    protected void loadUrl(){
        // Shows the error layer when the URL is empty, when offline with a URL starting with
        // "http", or when showWebView fails; short-circuiting means showWebView runs only if the
        // first two tests pass, and an offline non-http URL such as a file URL still loads.
        if (TextUtils.isEmpty(mUrl) || (!NetUtil.isConnect(this) && mUrl.startsWith("http")) || !showWebView(mUrl)){
            showError();
        }
    }

    private void initRootView(){
        mRootLayout = new LinearLayout(this);
        mRootLayout.setBackgroundColor(Color.rgb(243, 243, 243));
        mRootLayout.setOrientation(LinearLayout.VERTICAL);
        setContentView(mRootLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    // Protected so subclasses can read other extras; showTitle defaults to true when hideTitle is
    // absent.
    protected void getIntentData() {
        mUrl = getIntent().getStringExtra(URL_KEY);
        mTitle = getIntent().getStringExtra(TITLE_KEY);
        showTitle = !getIntent().getBooleanExtra(HIDE_TITLE_KEY, false);
        Logger.LogD(TAG,"mUrl:"+mUrl+", mTitle:"+mTitle+", showTitle:"+showTitle);
    }

    private void addTitleView(){
        ViewGroup.LayoutParams titleParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        RelativeLayout titleLayout = new RelativeLayout(this);
        titleLayout.setBackgroundColor(Color.WHITE);
        mRootLayout.addView(titleLayout, titleParams);

        RelativeLayout.LayoutParams btnBackParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        btnBackParam.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
        btnBackParam.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        ImageView imgBack = new ImageView(this);
        imgBack.setBackgroundResource(R.drawable.btn_back);
        titleLayout.addView(imgBack, btnBackParam);
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBack();
            }
        });

        // The title box is 60% of the screen width, e.g. (int)(1080 * 0.6) = 648 pixels on a
        // 1080-pixel screen; longer titles are cut with an ellipsis.
        RelativeLayout.LayoutParams tvTitleParams = new RelativeLayout.LayoutParams((int) (screenWidth * 0.6), RelativeLayout.LayoutParams.WRAP_CONTENT);
        tvTitleParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        tvTitle = new TextView(this);
        tvTitle.setText(mTitle);
        tvTitle.setSingleLine();
        tvTitle.setEllipsize(TextUtils.TruncateAt.END);
        tvTitle.setGravity(Gravity.CENTER);
        tvTitle.setTextSize(16);
        tvTitle.setTextColor(Color.BLACK);
        tvTitle.getPaint().setFakeBoldText(true);
        titleLayout.addView(tvTitle, tvTitleParams);
    }

    protected boolean showWebView(String url) {
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        try {
            Logger.LogD(TAG,"开始展示界面....>"+url);
            // Drops any earlier error layer so a retry that reaches here does not leave it on
            // screen beside the page.
            removeErrorLayout();
            mWebLayout = new RelativeLayout(this);
            // Each call appends a new web layer to the root, below the title bar when one exists.
            mRootLayout.addView(mWebLayout, params);
            mWebView = new BaseWebView(this);
            mWebView.loadUrl(url, headers);
            mWebView.addJavascriptInterface(getJsObject(), JS_CALL_NAME);
            // From here on the activity receives the page callbacks implemented below.
            mWebView.registerWebViewCallBack(this);
            mWebLayout.addView(mWebView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            ImageView imgTop = new ImageView(BaseWebViewActivity.this);
            imgTop.setScaleType(ImageView.ScaleType.FIT_XY);
            imgTop.setImageResource(R.drawable.img_top);
            // Added after the web view, so RelativeLayout draws it over the top edge of the page.
            mWebLayout.addView(imgTop, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 80)); // 80是图片的高度
            return true;
        } catch (AndroidRuntimeException e) {
            Logger.LogD(TAG,"网页创建失败");
            e.printStackTrace();
            return false;
        }
    }

    // Hides the web layer rather than removing it, so refresh can reload the same mWebView and
    // onPageFinished can show it again; it is reached only through callbacks registered in
    // showWebView, after mWebLayout exists.
    public void loadWebViewError() {
        UserAppHelper.LogD(TAG,"展示网页请求失败");
        isError = true;
        mWebLayout.setVisibility(View.GONE);
        showError();
    }

    // Each call adds a new error layer to the root; it fills the space left by the title bar and
    // any hidden web layer.
    protected void showError(){
        Logger.LogD(TAG,"展示失败界面....>"+mUrl);
        mErrorLayout = new RelativeLayout(BaseWebViewActivity.this);
        mErrorLayout.setBackgroundColor(Color.rgb(245, 245, 245));
        mRootLayout.addView(mErrorLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // A zero-size view at the centre anchors the button below it and the image above it; the
        // ids exist so the BELOW and ABOVE rules can refer to these views.
        RelativeLayout.LayoutParams centerLocationParams = new RelativeLayout.LayoutParams(0,0);
        centerLocationParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        View centerLocationView = new View(BaseWebViewActivity.this);
        centerLocationView.setId(7);
        mErrorLayout.addView(centerLocationView,centerLocationParams);

        int btnMarginLeftAndRight;
        int btnMarginBottom;
        btnMarginLeftAndRight = 0;
        btnMarginBottom = 60;

        TextView tvReLoad = new TextView(BaseWebViewActivity.this);
        tvReLoad.setText(getResources().getString(R.string.try_again));
        tvReLoad.setBackgroundResource(R.drawable.bg_button_reload);
        tvReLoad.setTextSize(16f);
        tvReLoad.setGravity(Gravity.CENTER);
        tvReLoad.setTextColor(Color.parseColor("#3875F6"));
        int t  = screenWidth;
        float f = 0.53f;
        // Button width is 53% of the screen and its height is width / 4.2: on a 1080-pixel screen
        // (int)(1080 * 0.53) = 572 and (int)(572 / 4.2) = 136 pixels.
        int width = (int) (t * f);
        float r = 4.2f;

        RelativeLayout.LayoutParams reLoadParams = new RelativeLayout.LayoutParams((int)(width),(int)(width / r));
        reLoadParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        reLoadParams.addRule(RelativeLayout.BELOW, centerLocationView.getId());
        // The top margin, 60 dp converted to pixels, pushes the button that far below the centre
        // anchor.
        reLoadParams.setMargins(btnMarginLeftAndRight, CommonUtil.dip2px(BaseWebViewActivity.this,btnMarginBottom), btnMarginLeftAndRight, 0);
        tvReLoad.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        tvReLoad.setId(8);
        mErrorLayout.addView(tvReLoad, reLoadParams);

        ImageView imgView = new ImageView(BaseWebViewActivity.this);
        int verticalBtn;
        int horizontalBtn;
        horizontalBtn = -40;
        verticalBtn = 0;
        imgView.setImageDrawable(getResources().getDrawable(R.drawable.common_ic_net_error2));
        RelativeLayout.LayoutParams imgParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        imgParam.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        imgParam.addRule(RelativeLayout.ABOVE, tvReLoad.getId());
        // A bottom margin of -40 pixels pulls the image 40 pixels down toward the button.
        imgParam.setMargins(verticalBtn, 0, verticalBtn, horizontalBtn);
        imgView.setId(6);
        mErrorLayout.addView(imgView, imgParam);
        tvReLoad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refresh();
            }
        });
    }

    private void removeErrorLayout(){
        if (mErrorLayout != null && mErrorLayout.getParent() != null){
            ((ViewGroup)mErrorLayout.getParent()).removeView(mErrorLayout);
            mErrorLayout = null;
        }
    }

    protected BaseJsObject getJsObject() {
        return new BaseJsObject(new BaseWebViewJsObject(this));
    }

    // Resets the title to the intent's title and retries; the outcome arrives later through
    // onPageFinished or onError.
    protected void refresh() {
        Logger.LogD(TAG,"点击刷新....>");
        isRetry =true;
        isError = false;
        if (tvTitle != null){
            tvTitle.setText(mTitle);
        }
        // An existing web view is reloaded in place; otherwise, when loadUrl never created one, a
        // new one is built only if online and the URL is non-empty.
        if (mWebView != null) {
            mWebView.reload();
        }else {
            if (NetUtil.isConnect(this) && !TextUtils.isEmpty(mUrl)){
                showWebView(mUrl);
            }
        }
    }

    // While the page is still loading (progress below 100) back only stops the load, so a second
    // press is needed to leave; afterwards it walks the web history and finishes the activity once
    // none is left.
    private void goBack() {
        if (mWebView != null) {
            if (mWebView.getProgress() < 100) {
                mWebView.stopLoading();
            } else {
                if(mWebView.canGoBack()){
                    mWebView.goBack();
                }else {
                    finish();
                }
            }
        }else {
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    // Back is handled on key release and consumed, so it always goes through goBack instead of
    // super.onKeyUp.
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                goBack();
                return true;
            default:
                return super.onKeyUp(keyCode, event);
        }
    }

    @Override
    public void showAlert(String msg) {
        UserAppHelper.showToast(this,msg);
    }

    // Titles ending in ".html" or ".htm" count as empty; e.g. with an intent title "Help", a page
    // title "index.html" shows "Help", while "News" shows "News".
    @Override
    public void updateTitle(String title) {
        String tempTitle = "";
        if(title != null) {
            if (title.endsWith(".html") || title.endsWith(".htm")) {
                tempTitle = "";
            } else{
                tempTitle = title;
            }
        }else {
            tempTitle = "";
        }
        if(!TextUtils.isEmpty(mTitle) && tempTitle.isEmpty()){//h5页面没有title时，默认显示原生传来的title;h5有title时显示h5传来的title
            if(tvTitle != null){
                tvTitle.setText(mTitle);
            }
        }else{
            if(tvTitle != null){
                tvTitle.setText(tempTitle);
            }
        }
    }

    @Override
    public void showFileChooserCallback(ValueCallback<Uri[]> filePathCallback){

    }

    // Navigations are loaded in the same view with the same headers, so extra headers travel with
    // every link.
    @Override
    public void overrideUrlLoading(final WebView view, String url) {
        view.loadUrl(url, headers);
    }

    @Override
    public void onPageStarted(String url) {

    }

    // Runs after every page load, but acts only after a refresh with no error since, then clears
    // isRetry so later loads skip it.
    @Override
    public void onPageFinished(String url) {
        if (isRetry && !isError){ //刷新成功了
            removeErrorLayout();
            if (mWebLayout != null){
                mWebLayout.setVisibility(View.VISIBLE);
            }
            isRetry = false;
        }
    }

    @Override
    public void onError() {
        loadWebViewError();
    }

    // Cancelling refuses the page with the bad certificate; the error layer then offers a retry.
    @Override
    public void onSslError(SslErrorHandler handler) {
        handler.cancel();
        loadWebViewError();
    }

    // Callbacks for page scripts, wrapped in a BaseJsObject by getJsObject; it holds the hosting
    // activity for UI work and context.
    public static class BaseWebViewJsObject implements JsObjectCallback {
        private Activity activity;

        public BaseWebViewJsObject(Activity activity) {
            this.activity = activity;
        }

        @Override
        public void showToast(final String msg) {
            // JavaScript interface calls arrive off the UI thread, so toast and finish are posted
            // to it.
            activity.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    Toast.makeText(activity.getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
                }
            });
        }

        @Override
        public void finishActivity() {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    activity.finish();
                }
            });
        }

        @Override
        public void reportEvent(String id, String extParams) {
            // An empty or null parameter string is replaced with "{}" before the event is passed
            // to StatisticHelper.
            if (TextUtils.isEmpty(extParams)){
                extParams = "{}";
            }
            StatisticHelper.onNewEvent(id, extParams, 1);
        }

        @Override
        public String getAppName() {
            String name = CommonUtil.getAppName(activity.getApplicationContext());
            Logger.LogD(TAG,"jsCallMobileGetAppName == " + name);
            return name;
        }
    }

    // On API 21 and later the window stops using translucent bars and paints its own white status
    // bar and light grey navigation bar; on API 23 and later dark status bar icons are asked for
    // so they show on the white bar.
    private void transparentStatusBar(){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            //取消设置Window半透明的Flag
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            //设置Window Flag加入到StatusBar的透明处理区为0存在，否则无效。
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.WHITE);
            window.setNavigationBarColor(Color.rgb(245, 245, 245));
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        } else {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        }
    }

    // Forces a font scale of 1 so the user's font size setting does not enlarge the fixed sp text
    // sizes used above; e.g. a system scale of 1.3 is reset to 1 and scaledDensity becomes equal
    // to density.
    @Override
    public Resources getResources() {
        Resources resources = super.getResources();
        Configuration configuration = resources.getConfiguration();
        DisplayMetrics displayMetrics = resources.getDisplayMetrics();
        if (resources != null && configuration.fontScale != 1) {
            configuration.fontScale = 1;
            Context context = createConfigurationContext(configuration);
            resources = context.getResources();
            displayMetrics.scaledDensity = displayMetrics.density * configuration.fontScale;
        }
        return resources;
    }
}
