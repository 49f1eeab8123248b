package com.talvonex.hry.enty;

/**
 * A payment type: its code (e.g. "yue") and the name shown.
 */
public class PaymentType {
    private String type;
    private String name;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
