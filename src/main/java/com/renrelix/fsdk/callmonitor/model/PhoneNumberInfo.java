package com.renrelix.fsdk.callmonitor.model;

/**
 * What is known about a number: from the number server, the contacts, or the call itself.
 */
public class PhoneNumberInfo {
    public String number;
    public String name;
    public String location;
    public String server;
    public String serverLabel;
    public String label;
    public String tag;
    public String alias;
    public int category;

    @Override
    public String toString() {
        return "PhoneNumberInfo{number=" + number + ", name=" + name + ", location=" + location
                + ", label=" + label + ", tag=" + tag + ", category=" + category + "}";
    }
}
