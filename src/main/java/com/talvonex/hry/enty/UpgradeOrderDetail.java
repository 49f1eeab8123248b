/*
 * Plain data holder for the goods shown before an upgrade order: a title, a price string and a
 * list of image addresses.
 */
package com.talvonex.hry.enty;

import java.util.List;

/**
 * The goods detail shown before an upgrade order.
 */
public class UpgradeOrderDetail {
    private String title;
    private String price;
    /**
     * A list, unlike the single img string of UpgradeGoods; it stays null until set.
     */
    private List<String> img;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public List<String> getImg() {
        return img;
    }

    public void setImg(List<String> img) {
        this.img = img;
    }
}
