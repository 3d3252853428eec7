package backend;

/**
 * Account endpoints of the shop's backend stand-in: deleting the account of the session's user,
 * after which the user's tokens are refused (401) and the phone logs in as a new user.
 */
class AccountRoutes {

    static void register(ShopServer s) {
        s.delete("/personal", call -> {
            s.list("users").remove(call.user());
            return ShopServer.ok();
        });
    }
}
