/*
 * Gathers the detail of one draw goods for reading: three image lists, name, description,
 * thumbnail and two int counts.
 */
package com.quatelio.shop.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Detail of a draw goods: images, texts, total number and minimum purchase.
 */
public class DrawProductDetailBean implements Serializable {

    /**
     * Each list holds image addresses as Strings and is null, not empty, when never filled.
     */
    private List<String> carouselImgThumbList;
    /**
     * The thumbnail list and the full image list below are kept apart; nothing here keeps the two
     * the same length.
     */
    private List<String> detailImgThumbList;
    private List<String> detailImgList;
    /**
     * Both counts are ints that read zero until filled.
     */
    private int totalNumber;
    private int saleCondition;
    private String name;
    private String descript;
    private String thumb;

    public List<String> getCarouselImgThumbList() {
        return carouselImgThumbList;
    }

    public List<String> getDetailImgThumbList() {
        return detailImgThumbList;
    }

    public List<String> getDetailImgList() {
        return detailImgList;
    }

    public int getTotalNumber() {
        return totalNumber;
    }

    public int getSaleCondition() {
        return saleCondition;
    }

    public String getName() {
        return name;
    }

    public String getDescript() {
        return descript;
    }

    public String getThumb() {
        return thumb;
    }
}
