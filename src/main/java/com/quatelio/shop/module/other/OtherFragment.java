/*
 * Hosts a web page in a tab: onLazyLoad finds the first menu entry with tab type 6, takes its name
 * as the title and its Android URL as pageUrl, appends the user's token when needed, then
 * initWebView configures and loads the WebView. The WebViewClient routes each navigation: alipay
 * links go to an external activity, and http(s) links load in place with the "beibei" interface
 * attached only for pageUrl's origin. JsBridge callbacks let page script toast, save a capture of
 * the WebView, open another web route and post EventBus messages. The loadError flag links the
 * error handler, onPageFinished and the retry click.
 */
package com.quatelio.shop.module.other;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.constraintlayout.widget.ConstraintLayout;

import utils.ImageLoader;
import utils.ImageSaver;
import utils.JsBridge;
import utils.StringUtils;

import com.quatelio.shop.R;
import com.quatelio.shop.base.BaseBarFragment;
import com.quatelio.shop.entity.PageConfigEntity;
import com.quatelio.shop.module.home.HomePageActivity;
import com.quatelio.shop.popup.SystemMessagePopup;

import com.alibaba.android.arouter.launcher.ARouter;

import org.greenrobot.eventbus.EventBus;

import statusbar.StatusBarHelper;

import user.UserManager;

import event.MessageEvent;

public class OtherFragment extends BaseBarFragment {
    private WebView webView;
    private JsBridge jsBridge;
    private View loadingView;
    private String pageUrl;

    /**
     * Written from page script through onDrawDom.
     */
    private boolean drawDom;
    /**
     * Set to true once an alipay link has been handed to another activity without throwing.
     */
    private boolean alipayLaunched;
    /**
     * True after a main-frame host-lookup failure; it stops onPageFinished from hiding the retry
     * view, and the retry click clears it.
     */
    private boolean loadError;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_other;
    }

    @Override
    public void onLazyLoad() {
        // The cast needs the host to be HomePageActivity; a null config leaves pageUrl null.
        PageConfigEntity pageConfigEntity = ((HomePageActivity)getHostActivity()).getPageConfig();
        if (pageConfigEntity != null) {
            // Only the first entry with tab type 6 is used, because break stops the scan there.
            for (int i = 0; i < pageConfigEntity.getMenuList().size(); i++) {
                if (pageConfigEntity.getMenuList().get(i).getTabType() == 6){
                    setTitle(pageConfigEntity.getMenuList().get(i).getTabName());
                    pageUrl = pageConfigEntity.getMenuList().get(i).getAndroidUrl();
                    break;
                }
            }
        }
        webView = findView(R.id.web_view);
        loadingView = findView(R.id.loading_view);
        // The token is simply concatenated, so the URL must end with the token parameter:
        // "…?token=" with a stored token "Bearer abc" becomes "…?token=abc".
        if(pageUrl != null && (pageUrl.contains("?token=") || pageUrl.contains("&token="))) {
            String token = UserManager.getInstance().getToken().replace("Bearer ", "");
            pageUrl = pageUrl + token;
        }
        // Must run after both findView calls, since initWebView uses webView and its callbacks use
        // loadingView.
        initWebView();
    }

    private void initWebView(){
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                //关闭loading
                if (!loadError) {
                    loadingView.setVisibility(View.GONE);
                    webView.setVisibility(View.VISIBLE);
                }
            }

            @RequiresApi(api = Build.VERSION_CODES.M)
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                int errorCode = error.getErrorCode();
                // Only host-lookup failures of the main frame switch to the retry view; other
                // error codes, and failures of sub-resources, leave the page showing.
                if (errorCode == WebViewClient.ERROR_HOST_LOOKUP && request.isForMainFrame()) {
                    System.out.println("ERROR_HOST_LOOKUP");
                    loadError = true;
                    showRetryView();
                }
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Cancelling rejects the certificate error, so such a page does not load.
                handler.cancel();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                //处理支付宝支付
                if (url.startsWith("alipays:") || url.startsWith("alipay")) {
                    try {
                        getHostActivity().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                        alipayLaunched = true;
                    } catch (Exception e) {
                        showSystemMessagePopup();
                    }
                    return true;
                }
                //处理http和https开头的url
                else if (url.startsWith("http") || url.startsWith("https")) {
                    // The origin check runs on every http(s) navigation, so the bridge is re-added
                    // when script returns to pageUrl's origin and removed for any other origin.
                    if (isPageOrigin(url)) {
                        webView.addJavascriptInterface(jsBridge, "beibei");
                    } else {
                        webView.removeJavascriptInterface("beibei");
                    }
                    view.loadUrl(url);
                    return true;
                } else {
                    // Any other scheme is consumed without action, so the WebView never loads it.
                    return true;
                }
            }
        });
        jsBridge = new JsBridge(getHostActivity(), new JsBridge.Callback() {
            @Override
            public void onToast(String content) {
                Toast.makeText(getHostActivity(), content, Toast.LENGTH_SHORT).show();
            }
            @Override
            public void onSaveImage() {
                // Capturing the view and calling loadUrl both touch the WebView, which must be
                // done on the UI thread, so the work is posted there.
                getHostActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if(ImageSaver.save(getHostActivity(), captureWebViewBitmap(webView))){
                            // On success the page's own saveImageSuccess function is called;
                            // otherwise only a toast is shown.
                            webView.loadUrl("javascript:saveImageSuccess()");
                        }else{
                            Toast.makeText(getHostActivity(), getString(R.string.s_text033), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
            @Override
            public void onClose() {
                closePage();
            }
            @Override
            public void onDrawDom(boolean flag) {
                OtherFragment.this.drawDom = flag;
            }
            @Override
            public void onOpenPage(String url, String name, boolean showAddress) {
                // Opens the "/web/view" route, passing showAddress under the key drawDom.
                ARouter.getInstance().build("/web/view").withString("url", url).withString("title", name).withBoolean("drawDom", showAddress).navigation();
            }

            @Override
            public void postMessage(String eventType) {
                // Blank event types are dropped rather than posted.
                if(!StringUtils.isBlank(eventType)) {
                    EventBus.getDefault().post(new MessageEvent(eventType));
                }
            }
        });
        // Initial attachment for pageUrl itself; later navigations re-check the origin in
        // shouldOverrideUrlLoading.
        webView.addJavascriptInterface(jsBridge, "beibei");
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setAppCacheEnabled(true); // 开启
        webView.getSettings().setSupportZoom(true); // 支持缩放
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        webView.getSettings().setAllowFileAccess(true); //允许访问文件
        webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        // With LOAD_NO_CACHE each load goes to the network instead of using cached responses.
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        //硬件渲染
        webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        //平铺完整界面
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                return super.onJsAlert(view, url, message, result);
            }
        });
        // pageUrl still has the appended token, if onLazyLoad added one.
        webView.loadUrl(pageUrl);
    }

    private boolean isPageOrigin(String url) {
        if (pageUrl == null || url == null) {
            return false;
        }
        Uri base = Uri.parse(pageUrl);
        Uri target = Uri.parse(url);
        return base.getHost() != null
                && base.getHost().equalsIgnoreCase(target.getHost())
                && base.getScheme() != null
                && base.getScheme().equalsIgnoreCase(target.getScheme())
                && base.getPort() == target.getPort();
    }

    /**
     * Sends the user to the download page in another app, then closes the popup.
     */
    private void openAlipayLink(SystemMessagePopup popup, View view) {
        Uri uri = Uri.parse("https://d.alipay.com");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        startActivity(intent);
        popup.dismiss();
    }

    /**
     * Shown when starting the payment activity fails; confirm opens the download link, and cancel
     * only dismisses.
     */
    private void showSystemMessagePopup(){
        SystemMessagePopup systemMessagePopup = new SystemMessagePopup(getHostActivity());
        systemMessagePopup.setPopupGravity(Gravity.CENTER).showPopupWindow();
        systemMessagePopup.setContent(getString(R.string.s_text025));
        systemMessagePopup.setConfirmText(getString(R.string.s_text011));
        systemMessagePopup.setCancelText(getString(R.string.s_text008));
        systemMessagePopup.setOnConfirmListener(view -> {
            openAlipayLink(systemMessagePopup, view);
        });
        systemMessagePopup.setOnCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                systemMessagePopup.dismiss();
            }
        });
    }

    /**
     * Height is content height times zoom, rounded by adding 0.5 and truncating: 2000 at scale 1.5
     * gives 3000.5, so 3000 pixels; RGB_565 uses 2 bytes per pixel. Any failure, including a zero
     * width or height, or running out of memory, returns null.
     */
    public static Bitmap captureWebViewBitmap(WebView webView) {
        try {
            float scale = webView.getScale();
            double height = webView.getContentHeight() * scale + 0.5;
            Bitmap bitmap = Bitmap.createBitmap(webView.getWidth(), (int) height, Bitmap.Config.RGB_565);
            Canvas canvas = new Canvas(bitmap);
            webView.draw(canvas);
            return bitmap;
        } catch (OutOfMemoryError e) {
            return null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Reuses the loading view as the error screen: error icon, logo hidden, WebView invisible but
     * still laid out; a click restores the loading look and reloads.
     */
    private void showRetryView(){
        loadingView.setVisibility(View.VISIBLE);
        webView.setVisibility(View.INVISIBLE);
        findView(R.id.connecting).setBackgroundResource(R.drawable.error_ico);
        findView(R.id.title_logo).setVisibility(View.GONE);
        ConstraintLayout conRetry = findView(R.id.con_retry);
        conRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ImageView titleLogo = findView(R.id.title_logo);
                ImageLoader.load(getHostActivity(), R.drawable.logo_icon, titleLogo);
                findView(R.id.connecting).setBackgroundResource(R.drawable.loading_view);
                titleLogo.setVisibility(View.VISIBLE);
                // reload only starts the load, so clearing the flag right after still happens
                // before onPageFinished for the new load can run.
                webView.reload();
                loadError = false;
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        // Cleared here; onLazyLoad later sets the title from the menu entry.
        setTitle("");
        StatusBarHelper.with(OtherFragment.this).setDarkFont(true).init();
        setStatusBarColor(R.color.c_white);
    }

}
