package com.calvatra.megvii.mvp.model.entity;

/**
 * Answer of the ID card OCR service: side 0 is the front (name through birth date), any other
 * side the back (issuer and validity). Each field holds the recognised text in result.
 */
public class IdCardOcrResp {
    private int side;
    private FieldBean name;
    private FieldBean gender;
    private FieldBean nationality;
    private FieldBean address;
    private FieldBean idcard_number;
    private FieldBean birth_year;
    private FieldBean birth_month;
    private FieldBean birth_day;
    private FieldBean issued_by;
    private FieldBean valid_date_start;
    private FieldBean valid_date_end;

    public int getSide() {
        return side;
    }

    public FieldBean getName() {
        return name;
    }

    public FieldBean getGender() {
        return gender;
    }

    public FieldBean getNationality() {
        return nationality;
    }

    public FieldBean getAddress() {
        return address;
    }

    public FieldBean getIdcard_number() {
        return idcard_number;
    }

    public FieldBean getBirth_year() {
        return birth_year;
    }

    public FieldBean getBirth_month() {
        return birth_month;
    }

    public FieldBean getBirth_day() {
        return birth_day;
    }

    public FieldBean getIssued_by() {
        return issued_by;
    }

    public FieldBean getValid_date_start() {
        return valid_date_start;
    }

    public FieldBean getValid_date_end() {
        return valid_date_end;
    }

    public static class FieldBean {
        private String result;

        public String getResult() {
            return result;
        }
    }
}
