package backend;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;

/**
 * Service endpoints of the shop's backend stand-in: the WeChat service account of the contact
 * screen, the web pages (the web tab's, tab type 6 of the page config, and the draw tab's active
 * page, small HTML pages whose script calls the app's "beibei" bridge, utils.JsBridge) and the
 * pictures data.json names, a placeholder per kind (img/ beside this file).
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

    /** The draw tab's page (ActiveWebFragment): each button calls one of its bridge methods. */
    static final String ACTIVE_PAGE = "<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
            + "<meta name=\"viewport\" content=\"width=device-width\"><title>活动</title></head><body>"
            + "<h3>活动专区</h3><p id=\"state\"></p>"
            + "<button onclick=\"beibei.toast('欢迎参加活动')\">提示</button>"
            + "<button onclick=\"beibei.saveImage()\">保存图片</button>"
            + "<button onclick=\"beibei.openPage('{server}h5/rules','活动规则',false)\">活动规则</button>"
            + "<button onclick=\"beibei.orderNumber('301')\">我的订单</button>"
            + "<button onclick=\"beibei.drawDom(true)\">全屏</button>"
            + "<button onclick=\"beibei.close()\">关闭</button>"
            + "<script>function saveImageSuccess(){document.getElementById('state').innerText='已保存';}</script>"
            + "</body></html>";

    static void register(ShopServer s) {
        // WechatServiceBean: {id, pic}
        s.get("/config/service", call -> s.state.get("wechatService"));
        s.get("/h5/other", call -> new ShopServer.Html(OTHER_PAGE));
        s.get("/h5/rules", call -> page("活动规则", "每日登录可领取积分。"));
        s.get("/h5/active", call -> new ShopServer.Html(ACTIVE_PAGE));
        s.get("/h5/newcomer", call -> page("新人专享", "新用户专属好物，限时特惠。"));
        // the user's invite and help pages (the fund info's inviteUrl and helpUrl)
        s.get("/h5/invite", call -> page("我的邀请", "邀请好友注册，双方各得云朵。"));
        s.get("/h5/help", call -> page("帮助中心", "常见问题与客服联系方式。"));
        // A picture answers the placeholder of its kind, the letters its name starts with:
        // goods101.png -> img/goods.png
        s.get("/img/{name}", call -> {
            String kind = call.path("name").replaceAll("[^a-z].*", "");
            try (InputStream in = ServiceRoutes.class.getResourceAsStream("img/" + kind + ".png")) {
                if (in == null) {
                    throw new ShopServer.Failure(404, "不存在");
                }
                return new ShopServer.Png(in.readAllBytes());
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        });
    }

    /** A plain page: its title and one paragraph. */
    private static ShopServer.Html page(String title, String text) {
        return new ShopServer.Html("<!DOCTYPE html><html><head><meta charset=\"utf-8\"></head><body><h3>"
                + title + "</h3><p>" + text + "</p></body></html>");
    }
}
