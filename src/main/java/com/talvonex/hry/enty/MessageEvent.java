package com.talvonex.hry.enty;

/**
 * The area picked in ProvinceActivity, posted on EventBus while an address form is open.
 */
public class MessageEvent {
    private String provinceID;
    private String cityID;
    private String areaID;
    private String address;

    public MessageEvent(String provinceID, String cityID, String areaID, String address) {
        this.provinceID = provinceID;
        this.cityID = cityID;
        this.areaID = areaID;
        this.address = address;
    }

    public String getProvinceID() {
        return provinceID;
    }

    public String getCityID() {
        return cityID;
    }

    public String getAreaID() {
        return areaID;
    }

    public String getAddress() {
        return address;
    }
}
