package backend;

/**
 * Service endpoints of the shop's backend stand-in: the WeChat service account of the contact
 * screen, and the web tab's page (tab type 6 of the page config), a small HTML page whose script
 * calls the app's "beibei" bridge (utils.JsBridge).
 */
class ServiceRoutes {

    static final String OTHER_PAGE = "<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
            + "<meta name=\"viewport\" content=\"width=device-width\"><title>发现</title></head><body>"
            + "<h3>发现</h3><p id=\"state\"></p>"
            + "<button onclick=\"beibei.toast('欢迎来到发现页')\">提示</button>"
            + "<button onclick=\"beibei.saveImage()\">保存图片</button>"
            + "<button onclick=\"beibei.openPage('{server}h5/rules','活动规则',false)\">活动规则</button>"
            + "<button onclick=\"beibei.postMessage('refresh_mine')\">刷新我的</button>"
            + "<button onclick=\"beibei.drawDom(true)\">全屏</button>"
            + "<button onclick=\"beibei.close()\">关闭</button>"
            + "<script>function saveImageSuccess(){document.getElementById('state').innerText='已保存';}</script>"
            + "</body></html>";

    static void register(ShopServer s) {
        // WechatServiceBean: {id, pic}
        s.get("/config/service", call -> s.state.get("wechatService"));
        s.get("/h5/other", call -> new ShopServer.Html(OTHER_PAGE));
        s.get("/h5/rules", call -> new ShopServer.Html("<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                + "</head><body><h3>活动规则</h3><p>每日登录可领取积分。</p></body></html>"));
    }
}
