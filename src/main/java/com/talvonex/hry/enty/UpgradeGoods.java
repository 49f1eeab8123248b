/*
 * Plain data holder for one goods entry of the upgrade list, with id, title, price and image
 * address all stored as unchecked strings.
 */
package com.talvonex.hry.enty;

/**
 * One upgrade goods item of the list.
 */
public class UpgradeGoods {
    private String id;
    private String title;
    /**
     * Price stays a string, so it is shown as received and is never parsed or rounded here.
     */
    private String price;
    private String img;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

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

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }
}
