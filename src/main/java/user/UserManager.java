/*
 * Reads and writes each session field as a string preference, under "user_" plus the field name,
 * through BaseApplication. The single instance therefore holds no state of its own. A null value
 * is stored as "", and "" marks a field as unset: isLogin is true for any non-empty token, and the
 * numeric getters turn "" into 0.
 */
package user;

import com.quatelio.shop.BaseApplication;

/**
 * The session of the user logged in: token, id, name and the amounts last read from the server,
 * kept in the app's preferences so they outlive a restart.
 */
public class UserManager {

    private static final UserManager INSTANCE = new UserManager();

    public static UserManager getInstance() {
        return INSTANCE;
    }

    private static String get(String key) {
        // A missing key reads as "", never null.
        return BaseApplication.getPreference("user_" + key, "");
    }

    private static void put(String key, String value) {
        BaseApplication.putPreference("user_" + key, value == null ? "" : value);
    }

    public String getToken() {
        return get("token");
    }

    public void setToken(String token) {
        put("token", token);
    }

    public boolean isLogin() {
        // Any non-empty token counts as logged in; the token is not checked against the server
        // here.
        return !getToken().isEmpty();
    }

    public String getUserId() {
        return get("userId");
    }

    public void setUserId(String userId) {
        put("userId", userId);
    }

    public void setNickname(String nickname) {
        put("nickname", nickname);
    }

    public void setPhone(String phone) {
        put("phone", phone);
    }

    /**
     * The user's 云朵 (shells), the currency that draws are bought with.
     */
    public long getBalance() {
        String balance = get("shell");
        // For example, "120" gives 120. Since setBalance takes any string, a stored value that
        // isn't a whole number makes Long.parseLong throw NumberFormatException.
        return balance.isEmpty() ? 0 : Long.parseLong(balance);
    }

    public void setBalance(String balance) {
        put("shell", balance);
    }

    /**
     * The user's money balance in cents.
     */
    public void setFundAmount(long fundAmount) {
        // Stored as decimal text, so 1999 becomes "1999" and getFundAmount can parse it back.
        put("fund", String.valueOf(fundAmount));
    }

    /**
     * The money balance in cents last read from the server's fund info.
     */
    public long getFundAmount() {
        String fund = get("fund");
        return fund.isEmpty() ? 0 : Long.parseLong(fund);
    }

    public String getInviteUrl() {
        return get("inviteUrl");
    }

    public void setInviteUrl(String inviteUrl) {
        put("inviteUrl", inviteUrl);
    }

    public String getHelpUrl() {
        return get("helpUrl");
    }

    public void setHelpUrl(String helpUrl) {
        put("helpUrl", helpUrl);
    }

    public int getUserType() {
        String type = get("userType");
        return type.isEmpty() ? 0 : Integer.parseInt(type);
    }

    public void setUserType(int userType) {
        put("userType", String.valueOf(userType));
    }

    public boolean isMerchant() {
        // merchant, skipGuide and accountSafe are true only for the exact text "true"; anything
        // else, unset included, reads as false.
        return "true".equals(get("merchant"));
    }

    public boolean isSkipGuide() {
        return "true".equals(get("skipGuide"));
    }

    public boolean isAccountSafeEnabled() {
        return "true".equals(get("accountSafe"));
    }

    public void setAccountSafeEnabled(boolean accountSafe) {
        put("accountSafe", String.valueOf(accountSafe));
    }
}
