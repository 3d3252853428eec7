package backend;

/**
 * Page config endpoints of the shop's backend stand-in: the bottom tabs and the sections each tab
 * shows (PageConfigEntity), the same for guests and users.
 */
class PageRoutes {

    static void register(ShopServer s) {
        s.get("/page", call -> s.state.get("pageConfig"));
        s.get("/pageLogin", call -> {
            call.user();
            return s.state.get("pageConfig");
        });
    }
}
