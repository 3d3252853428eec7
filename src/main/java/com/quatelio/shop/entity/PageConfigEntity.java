/*
 * Models the page config as a tree: the config holds the bottom menu tabs, each tab holds items,
 * and each item holds ZoneListBean entries. The home screen walks menuList to build its tab bar.
 * Every level is read-only and Serializable, nested types included.
 */
package com.quatelio.shop.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Page configuration: the bottom menu tabs and the items shown on each.
 */
public class PageConfigEntity implements Serializable {

    private List<MenuList> menuList;

    public List<MenuList> getMenuList() {
        return menuList;
    }

    /**
     * One bottom menu tab: its type, name, icons, login flag, URL and items.
     */
    public static class MenuList implements Serializable {

        private int tabType;
        private String tabName;
        private int androidIsLogin;
        private String tabIcon;
        private String tabIconActive;
        private String androidUrl;
        /**
         * Each item pairs an id with its own list of entries, so one tab can carry several groups.
         */
        private List<ItemListData> itemList;

        public int getTabType() {
            return tabType;
        }

        public String getTabName() {
            return tabName;
        }

        public int getAndroidIsLogin() {
            return androidIsLogin;
        }

        public String getTabIcon() {
            return tabIcon;
        }

        public String getTabIconActive() {
            return tabIconActive;
        }

        public String getAndroidUrl() {
            return androidUrl;
        }

        public List<ItemListData> getItemList() {
            return itemList;
        }
    }

    /**
     * One configured item of a tab and its entries.
     */
    public static class ItemListData implements Serializable {

        private int id;
        /**
         * ZoneListBean entries, whose type says whether page is a web URL or a route.
         */
        private List<ZoneListBean> activityList;

        public int getId() {
            return id;
        }

        public List<ZoneListBean> getActivityList() {
            return activityList;
        }
    }
}
