/*
 * Shows a web page from AppConfig.ACTIVE_URL in a WebView, with a loading/error overlay, URL
 * routing and a JavaScript bridge. Nothing is set up in initView. onLazyLoad looks up the views,
 * fixes the URL and calls setupWebView, which installs the clients, the bridge and the settings,
 * then starts the load. The loadError flag is shared between the client and the retry button: a
 * main-frame host lookup failure sets it, a retry clears it, and onPageFinished reveals the
 * WebView only while it is false. Bridge callbacks save a screenshot, close the page, show toasts,
 * post order numbers on EventBus, record drawDom and open further pages through ARouter.
 */
package com.quatelio.shop.module.lottery.index;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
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
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.constraintlayout.widget.ConstraintLayout;

import utils.StatusBarUtils;
import utils.StringUtils;
import utils.ImageSaver;
import utils.ImageLoader;
import utils.JsBridge;

import com.quatelio.shop.R;
import com.quatelio.shop.base.BaseBarFragment;
import com.quatelio.shop.popup.SystemMessagePopup;

import common.AppConfig;

import com.alibaba.android.arouter.launcher.ARouter;

import org.greenrobot.eventbus.EventBus;

import event.OrderEvent;

public class ActiveWebFragment extends BaseBarFragment {

    public WebView webView;
    public View loadingView;

    /**
     * Only the WebViewClient's host-lookup branch sets this true, and only the retry click sets it
     * back to false.
     */
    public boolean loadError;
    public String url;

    /**
     * Set true after an alipay link is handed to another app, or through setLaunchedExternal.
     */
    public boolean launchedExternal;
    public boolean drawDom;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_active_web;
    }

    /**
     * The views are found here rather than in initView, so webView stays null until the first lazy
     * load. setupWebView must not run before these assignments.
     */
    @Override
    public void onLazyLoad() {
        webView = (WebView) findView(R.id.web_view);
        loadingView = findView(R.id.web_loading);
        url = AppConfig.ACTIVE_URL;
        setupWebView();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View actionView = getView();
        if (actionView == null) {
            actionView = inflater.inflate(R.layout.fragment_base, container, false);
            actionView = initActionBar(inflater, actionView);
        }
        View.inflate(getHostActivity(), getLayoutId(), (ViewGroup) actionView.findViewById(R.id.content));
        return actionView;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        setShowBack(false);
    }

    @Override
    public View initActionBar(LayoutInflater inflate, View actionView) {
        // Unlike ActiveFragment, this leaves the action bar container's visibility as the layout
        // defines it.
        FrameLayout actionBarContainer = actionView.findViewById(R.id.action_bar_container);

        View actionBar = inflate.inflate(getActionBarLayoutId(), actionBarContainer, false);
        actionBarContainer.addView(actionBar);

        StatusBarUtils.setStatusBarPadding(actionBar);
        return actionView;
    }

    public final void setupWebView() {
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // onPageFinished also fires after a failed load, so the flag keeps the error
                // overlay up instead of revealing a broken page.
                if (!loadError){
                    getLoadingView(ActiveWebFragment.this).setVisibility(View.GONE);
                    getWebView(ActiveWebFragment.this).setVisibility(View.VISIBLE);
                }
            }
            @RequiresApi(api = Build.VERSION_CODES.M)
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // Only DNS failures of the main frame switch to the error page. Other error codes,
                // and failures of subresources, leave the display unchanged.
                if (error.getErrorCode() == ERROR_HOST_LOOKUP && request.isForMainFrame()) {
                    System.out.println("ERROR_HOST_LOOKUP");
                    loadError = true;
                    displayErrorPage();
                }
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // 证书校验失败时不继续加载
                handler.cancel();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // The "alipay" prefix also matches "alipays:". If no installed app handles the
                // intent, startActivity throws and the install prompt is shown. Returning true in
                // both cases stops the WebView from loading the scheme itself.
                if (url.startsWith("alipays:") || url.startsWith("alipay")) {
                    try {
                        getHostActivity().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                        launchedExternal = true;
                    } catch (Exception e) {
                        buildAlipayPopup();
                    }
                    return true;
                }

                // Outside sites open in the browser, kept away from the page's bridge.
                if (url.startsWith("http") && !url.startsWith(AppConfig.getServerUrl())) {
                    getHostActivity().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    return true;
                }
                // Any http(s) URL that gets this far starts with the server URL and is loaded in
                // this same WebView. Every other scheme falls to the else branch and is consumed
                // without loading.
                if (url.startsWith("http") || url.startsWith("https")) {
                    view.loadUrl(url);
                    return true;
                }
                else
                {
                    return true;
                }
            }
        });

        // Methods the page calls through the bridge run off the UI thread, so view work inside
        // these callbacks is posted to the UI thread, as onSaveImage does.
        JsBridge jsHandler = new JsBridge(getHostActivity(), new JsBridge.Callback() {

            @Override
            public void onSaveImage() {
                getHostActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Bitmap webSave = captureWebView(ActiveWebFragment.this.webView);
                        boolean res = ImageSaver.save(getHostActivity(), webSave);
                        if (res) {
                            // On success the page is told by calling its own saveImageSuccess
                            // function; on failure only a native toast is shown.
                            ActiveWebFragment.this.webView.loadUrl("javascript:saveImageSuccess()");
                        } else {
                            Toast.makeText(getHostActivity(), ActiveWebFragment.this.getString(R.string.save_image_failed), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }

            @Override
            public void onClose() {
                ActiveWebFragment.this.closePage();
            }

            @Override
            public void onToast(String msg) {
                Toast.makeText(getHostActivity(), msg, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onOrderNumber(String orderNum) {
                // Null or empty order numbers are dropped, so listeners only ever receive a
                // non-empty value.
                if (!StringUtils.isEmpty(orderNum)) {
                    EventBus.getDefault().post(new OrderEvent(orderNum));
                }
            }

            @Override
            public void onDrawDom(boolean drawDom) {
                setDrawDom(ActiveWebFragment.this, drawDom);
            }

            @Override
            public void onOpenPage(String url, String name, boolean drawInDom) {
                // Opens a separate web page screen and passes it the URL, the title and the
                // drawDom flag from the page.
                ARouter.getInstance().build("/web/view")
                        .withString("url", url)
                        .withString("title", name)
                        .withBoolean("drawDom", drawInDom)
                        .navigation();
            }
        });
        // 注入Js
        webView.addJavascriptInterface(jsHandler, "beibei");
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        // Every load, including a retry's reload, fetches from the network instead of the WebView
        // cache.
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            //5.0以上
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        // A wide viewport together with overview mode lays the page out by its own viewport
        // setting and zooms it out to fit the view width.
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);

        webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                return super.onJsAlert(view, url, message, result);
            }

        });

        // The load starts only after the client, the bridge and the settings are in place, so the
        // first navigation already passes through shouldOverrideUrlLoading.
        webView.loadUrl(url);
        System.out.println(url);
    }


    /**
     * 提示未安装支付宝，确认后打开支付宝下载页。
     */
    public final void buildAlipayPopup(){
        // The popup is shown first and its title, content and buttons are filled in afterwards.
        SystemMessagePopup popup = new SystemMessagePopup(getHostActivity());
        popup.setPopupGravity(Gravity.CENTER).showPopupWindow();
        popup.setTitle(getString(R.string.alipay_tip_title));
        popup.setContent(getString(R.string.alipay_not_installed));
        popup.setConfirmText(getString(R.string.un_select_all));
        popup.setOnConfirmListener(view -> openAlipayLink(popup, view));
        popup.setOnCancelListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                popup.dismiss();
            }
        });
    }

    private void openAlipayLink(SystemMessagePopup popup, View v){
        // Opens the download page through an ACTION_VIEW intent handled outside this WebView, then
        // dismisses the prompt.
        Uri uri = Uri.parse("https://d.alipay.com");
        startActivity(new Intent(Intent.ACTION_VIEW, uri));
        popup.dismiss();
    }

    /**
     * 加载错误页
     */
    public final void displayErrorPage(){
        // Shows the overlay, hides the WebView, swaps the indicator to the error image and hides
        // the spinner.
        getLoadingView(ActiveWebFragment.this).setVisibility(View.VISIBLE);
        getWebView(ActiveWebFragment.this).setVisibility(View.INVISIBLE);
        ((ImageView) findView(R.id.load_indicator)).setBackgroundResource(R.mipmap.bg_web_load_error);
        ((ImageView) findView(R.id.loading)).setVisibility(View.GONE);

        ConstraintLayout reload = (ConstraintLayout) findView(R.id.retry);
        // Retry restores the loading visuals and reloads whatever URL the WebView currently holds.
        // loadError is cleared right after reload() returns, and the new load's onPageFinished
        // comes later, so it sees false and reveals the WebView.
        reload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ImageView loading = (ImageView) findView(R.id.loading);
                ImageLoader.load(getHostActivity(), R.mipmap.ic_web_loading, loading);
                ((ImageView) findView(R.id.load_indicator)).setBackgroundResource(R.mipmap.bg_web_loading);
                loading.setVisibility(View.VISIBLE);
                getWebView(ActiveWebFragment.this).reload();
                loadError = false;
            }
        });
    }
    public static boolean getLoadError(ActiveWebFragment fragment){
        return fragment.loadError;
    }
    public static boolean setLoadError(ActiveWebFragment fragment, boolean loadError){
        fragment.loadError = loadError;
        return fragment.loadError;
    }
    public static View getLoadingView(ActiveWebFragment fragment){
        return fragment.loadingView;
    }
    public static WebView getWebView(ActiveWebFragment fragment){
        return fragment.webView;
    }
    public static void showErrorPage(ActiveWebFragment fragment){
        fragment.displayErrorPage();
    }
    public static void showAlipayPopup(ActiveWebFragment fragment){
        fragment.buildAlipayPopup();
    }

    public static boolean setLaunchedExternal(ActiveWebFragment fragment, boolean launchedExternal){
        fragment.launchedExternal = launchedExternal;
        return fragment.launchedExternal;
    }

    public static boolean setDrawDom(ActiveWebFragment fragment, boolean drawDom){
        fragment.drawDom = drawDom;
        return fragment.drawDom;
    }

    /**
     * Height is the content height times the scale, rounded: a content height of 2000 at scale 1.5
     * gives 3000.5, which truncates to 3000. Width is the view's current width. RGB_565 uses two
     * bytes per pixel, so 1080 × 3000 needs about 6.5 MB. A width or height of 0 makes
     * createBitmap throw, which lands in the Exception branch. Both failure paths return null.
     */
    public static Bitmap captureWebView(WebView webView) {
        try {
            float scale = webView.getScale();
            int width = webView.getWidth();
            int height = (int) (webView.getContentHeight() * scale + 0.5);
            Bitmap bmp = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
            Canvas canvas = new Canvas(bmp);
            webView.draw(canvas);
            return bmp;
        } catch (OutOfMemoryError e) {
            // 内容过大时放弃截图
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return null;
    }
}
