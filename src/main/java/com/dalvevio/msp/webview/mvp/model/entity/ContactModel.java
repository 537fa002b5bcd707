package com.dalvevio.msp.webview.mvp.model.entity;

/**
 * A contact picked for the page (sent as the data of "contactList_selected").
 */
public class ContactModel {
    private final String name;
    private final String phone;

    public ContactModel(String name, String phone) {
        this.name = name;
        this.phone = phone;
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }
}
