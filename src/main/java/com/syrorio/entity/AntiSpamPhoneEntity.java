/*
 * Persisted record of a phone number kept for spam filtering, holding an on flag, call and SMS
 * counts and the source it came from. The raw phone string is the table key, while equality and
 * hashing go by the international form, so internationalPhone must be filled before instances are
 * used in lists or hash-based collections. Two static helpers turn raw input into that
 * international form and strip punctuation from typed numbers.
 */
package com.syrorio.entity;

import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;
import com.raizlabs.android.dbflow.annotation.PrimaryKey;
import com.raizlabs.android.dbflow.annotation.Table;
import com.raizlabs.android.dbflow.structure.BaseModel;
import com.syrorio.database.DataBase;
import com.syrorio.utils.Logger;

import java.io.Serializable;
import java.util.Locale;

@Table(allFields = true, database = DataBase.class)
public class AntiSpamPhoneEntity extends BaseModel implements Serializable {
    /**
     * Possible values of from; the constructor defaults to FROM_BLACK_LIST, and a NULL from column
     * also loads as 0, the same value.
     */
    public static final int FROM_BLACK_LIST = 0;
    public static final int FROM_UNKNOWNS = 1;
    public static final int FROM_MASK = 2;

    /**
     * Primary key: records with the same raw phone string are one row, even though equals compares
     * internationalPhone instead.
     */
    @PrimaryKey
    String phone;
    String internationalPhone;

    boolean on;
    int calls;
    int sms;
    int from;

    public AntiSpamPhoneEntity() {
        from = FROM_BLACK_LIST;
    }

    @Override
    public String toString() {
        return "AntiSpamPhoneEntity(phone=" + getPhone() + ", internationalPhone=" + getInternationalPhone() + ", on=" + isOn() + ", calls=" + getCalls() + ", sms=" + getSms()
                + ", from=" + getFrom() + ")";
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getInternationalPhone() {
        return internationalPhone;
    }

    public void setInternationalPhone(String internationalPhone) {
        this.internationalPhone = internationalPhone;
    }

    public boolean isOn() {
        return on;
    }

    public void setOn(boolean on) {
        this.on = on;
    }

    public int getCalls() {
        return calls;
    }

    public void setCalls(int calls) {
        this.calls = calls;
    }

    public int getSms() {
        return sms;
    }

    public void setSms(int sms) {
        this.sms = sms;
    }

    public int getFrom() {
        return from;
    }

    public void setFrom(int from) {
        this.from = from;
    }

    /**
     * Only lengths are hashed, so numbers of equal length collide; internationalPhone must be
     * non-null or this throws.
     */
    @Override
    public int hashCode() {
        // All four steps add the same length, so the result is 923521 + 30784 × length; a
        // 12-character number gives 1292929.
        final int prime = 31;
        int result = 1;
        result = prime * result + internationalPhone.length();
        result = prime * result + internationalPhone.length();
        result = prime * result + internationalPhone.length();
        result = prime * result + internationalPhone.length();
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null)
            return false;
        if (this == obj)
            return true;
        if (getClass() != obj.getClass())
            return false;
        AntiSpamPhoneEntity phoneEntity = (AntiSpamPhoneEntity) obj;
        // Only internationalPhone is compared; phone, counts, on and from are ignored, and a null
        // internationalPhone on this object throws.
        return internationalPhone.equals(phoneEntity.internationalPhone);
    }

    public static String getInternationalPhone(String phone) {
        Logger.e("DEBUG", "getInternationalPhone", "phone=" + phone);
        String internationalPhone;
        try {
            PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();
            // Parsed with the device locale's country as the default region, then formatted as
            // E.164; any failure keeps the input unchanged.
            Phonenumber.PhoneNumber phoneNumber = phoneUtil.parse(phone, Locale.getDefault().getCountry());
            internationalPhone = phoneUtil.format(phoneNumber, PhoneNumberUtil.PhoneNumberFormat.E164);
            Logger.e("DEBUG", "getInternationalPhone", "internationalPhone1=" + internationalPhone);
        } catch (Exception e) {
            internationalPhone = phone;
        }
        // Drop the leading digit of the local number when the country code was simply prepended to it
        try {
            // Example: input 0123 formatted as +90123 is two characters longer and contains the
            // input, so the result is +9 followed by 123, giving +9123. Any exception here keeps
            // the formatted value.
            if (phone.length() + 2 == internationalPhone.length() && internationalPhone.contains(phone)) {
                internationalPhone = internationalPhone.substring(0, internationalPhone.indexOf(phone)) + phone.substring(1);
            }
        } catch (Exception e) {}
        Logger.e("DEBUG", "getInternationalPhone", "internationalPhone2=" + internationalPhone);
        return internationalPhone;
    }

    public static String fixPhoneNumber(String phone) {
        // Removes spaces, dashes, brackets, dots, semicolons, commas, asterisks, slashes, capital
        // N and hashes, then drops every plus and puts one back at the start only if the cleaned
        // text began with one. Example: +1 (555) 12-34 becomes +15551234, and 8+12 becomes 812.
        String number = phone.replaceAll(" ", "").replaceAll("-", "").replace("(", "").replace(")", "").replace(".", "")
                .replace(";", "").replace(",", "").replace("*", "").replace("/", "").replace("N", "").replace("#", "");
        boolean startWithPlus = number.startsWith("+");
        String withoutPlus = number.replace("+", "");
        return (startWithPlus ? "+" : "") + withoutPlus;
    }

}
