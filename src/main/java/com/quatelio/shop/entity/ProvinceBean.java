/*
 * Feeds a region picker with three levels: a province's name, its cities, and each city's area
 * names as plain strings.
 */
package com.quatelio.shop.entity;

import java.io.Serializable;
import java.util.List;

/**
 * A province of the region picker with its cities and their areas.
 */
public class ProvinceBean implements Serializable {

    private String name;
    private List<CityBean> cityList;

    public List<CityBean> getCityList() {
        return cityList;
    }

    /**
     * Returns the same name as toString, for pickers that ask for an item's text through this
     * method.
     */
    public String getPickerViewText() {
        return name;
    }

    /** The picker shows items by toString(). */
    @Override
    public String toString() {
        return name;
    }

    /**
     * A city and its area names.
     */
    public static class CityBean implements Serializable {

        private String name;
        private List<String> area;

        public String getName() {
            return name;
        }

        public List<String> getArea() {
            return area;
        }
    }
}
