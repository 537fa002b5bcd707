package com.calvatra.megvii.mvp.model.entity;

/**
 * Answer of the bank card OCR service: the issuing bank and the card number as printed.
 */
public class BankCardOcrResp {
    private String bank;
    private String number;

    public String getBank() {
        return bank;
    }

    public String getNumber() {
        return number;
    }
}
