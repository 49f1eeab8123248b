/*
 * Plain data holder for one saved delivery address. Every value is a string with a getter and
 * setter, and nothing is checked.
 */
package com.talvonex.hry.enty;

/**
 * A saved address; defauls is "1" for the default one.
 */
public class AddressManager {
    private String id;
    private String name;
    /**
     * Stored as given; no phone format check happens here.
     */
    private String mobile;
    /**
     * Kept as a string so that leading zeros of a postal code survive.
     */
    private String zipcode;
    private String SSX;
    private String address;
    /**
     * A string, so callers compare text rather than a boolean; nothing here limits its values.
     */
    private String defauls;
    private String ProvinceID;
    private String CityID;
    private String DistrictID;

    public String getId() {
        return id;
    }

    /**
     * Like every setter here, it stores its argument unchanged, so null and empty strings pass
     * through.
     */
    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getZipcode() {
        return zipcode;
    }

    public void setZipcode(String zipcode) {
        this.zipcode = zipcode;
    }

    public String getSSX() {
        return SSX;
    }

    public void setSSX(String SSX) {
        this.SSX = SSX;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getDefauls() {
        return defauls;
    }

    public void setDefauls(String defauls) {
        this.defauls = defauls;
    }

    public String getProvinceID() {
        return ProvinceID;
    }

    public void setProvinceID(String ProvinceID) {
        this.ProvinceID = ProvinceID;
    }

    public String getCityID() {
        return CityID;
    }

    public void setCityID(String CityID) {
        this.CityID = CityID;
    }

    public String getDistrictID() {
        return DistrictID;
    }

    public void setDistrictID(String DistrictID) {
        this.DistrictID = DistrictID;
    }
}
