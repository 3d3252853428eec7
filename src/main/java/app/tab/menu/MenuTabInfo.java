/*
 * Holds one bottom tab's display and routing data: a label, a route url, a drawable fallback,
 * remote icon URLs for both states, and a login flag. It is Serializable, which lets MenuTab pass
 * it in fragment arguments. Instances come either from the four-argument constructor or from
 * server menu config through fromMenuList. matchesUrl checks a fragment route against the stored
 * url.
 */
package app.tab.menu;

import androidx.annotation.DrawableRes;

import com.quatelio.shop.entity.PageConfigEntity;
import com.quatelio.shop.module.home.home_tab.tab_container.TabContainerHelper;

import java.io.Serializable;

public class MenuTabInfo implements Serializable {
    public String name;
    public String url;
    @DrawableRes
    public int defaultIconRes;
    public String iconActive;
    public String iconNormal;
    public int loginFlag = 0;

    public MenuTabInfo(){

    }

    public MenuTabInfo(String name, String url, int loginFlag, int defaultIconRes) {
        this.name = name;

        this.url = url;
        this.loginFlag = loginFlag;
        this.defaultIconRes = defaultIconRes;
    }

    public int getLoginFlag() {
        return loginFlag;
    }

    /**
     * Maps the server tab type 1 to 6 onto a fixed route; the login flag comes from the Android
     * field. Any other tab type gives null.
     */
    public static MenuTabInfo fromMenuList(PageConfigEntity.MenuList entity) {
        MenuTabInfo tab = null;
        switch (entity.getTabType()) {
            case 1:
                // Every server-built tab gets defaultIconRes 0, so its icon depends on both remote
                // URLs being present.
                tab = new MenuTabInfo(entity.getTabName(),"/home/page/index",entity.getAndroidIsLogin(),0);
                break;
            case 2:
                tab = new MenuTabInfo(entity.getTabName(),"/home/page/draw",entity.getAndroidIsLogin(),0);
                break;
            case 3:
                tab = new MenuTabInfo(entity.getTabName(),"/home/page/good",entity.getAndroidIsLogin(),0);
                break;
            case 4:
                tab = new MenuTabInfo(entity.getTabName(),"/home/page/message",entity.getAndroidIsLogin(),0);
                break;
            case 5:
                tab = new MenuTabInfo(entity.getTabName(),"/home/page/mine",entity.getAndroidIsLogin(),0);
                break;
            case 6:
                tab = new MenuTabInfo(entity.getTabName(),"/home/page/other",entity.getAndroidIsLogin(),0);
                break;
            default:
                // Returning here skips the icon assignments below, which would otherwise run on a
                // null tab.
                return null;
        }
        tab.iconNormal = entity.getTabIcon();
        tab.iconActive = entity.getTabIconActive();
        return tab;
    }

    public boolean matchesUrl(String fragmentUrl) {
        // The fragment route is passed first and this tab's url second; the matching rule itself
        // lives in TabContainerHelper.isUrlMatch.
        return TabContainerHelper.isUrlMatch(fragmentUrl,url);
    }
}
