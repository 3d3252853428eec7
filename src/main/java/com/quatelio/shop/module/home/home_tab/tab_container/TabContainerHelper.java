/*
 * Static helper comparing a tab url with a url that may carry a query.
 */
package com.quatelio.shop.module.home.home_tab.tab_container;

/**
 * Compares the urls of the bottom tabs.
 */
public class TabContainerHelper {

    /**
     * True when fragmentUrl names the tab url, a query after "?" aside:
     * "/home/page/mine?from=order" matches "/home/page/mine".
     */
    public static boolean isUrlMatch(String fragmentUrl, String url) {
        // A null on either side never matches.
        if (fragmentUrl == null || url == null) {
            return false;
        }
        int query = fragmentUrl.indexOf('?');
        // The comparison is exact and case-sensitive: "/home/page/mine/" does not match
        // "/home/page/mine".
        return (query < 0 ? fragmentUrl : fragmentUrl.substring(0, query)).equals(url);
    }
}
