/*
 * Keeps page addresses as static strings that update rebuilds from one server base. The static
 * block fills them from AppConfig's current value when the class first loads.
 */
package common;

/**
 * The app's web pages, on the server set in {@link AppConfig}.
 */
public class AppUrls {

    public static String USER_AGREEMENT_URL;
    public static String PRIVACY_POLICY_URL;
    /** The rules of the draws. */
    public static String LOTTERY_RULE;
    /** What each user level gives. */
    public static String PRIVILEGE_DESCRIPTION_URL;
    /** The quiz (有奖竞猜) page. */
    public static String GUESS_URL;
    /** The daily welfare (每日福利) page. */
    public static String fuliUrl;
    public static String personalDataUrl;

    static {
        update(AppConfig.getServerUrl());
    }

    /**
     * Package-private, so only code in common can rebuild the set. server must end with a slash,
     * because each path is appended to it directly.
     */
    static void update(String server) {
        USER_AGREEMENT_URL = server + "h5/agreement";
        PRIVACY_POLICY_URL = server + "h5/privacy";
        LOTTERY_RULE = server + "h5/lotteryRule";
        PRIVILEGE_DESCRIPTION_URL = server + "h5/privilege";
        GUESS_URL = server + "h5/guess";
        fuliUrl = server + "h5/welfare";
        personalDataUrl = server + "h5/personalData";
    }
}
