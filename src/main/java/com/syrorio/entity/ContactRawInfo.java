/*
 * Describes one raw contact by its id and by the type and name of the account it belongs to, with
 * constants for known account type strings. Equality needs the same id plus equal type and name,
 * where null and empty count as equal. hashCode reads only the id, so equal objects always hash
 * alike. isMessengerType tests the account type against a fixed set of these strings.
 */
package com.syrorio.entity;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * AccountType if contact is SIM contact = "sim"
 */
public class ContactRawInfo implements Serializable {
    /**
     * Account type values to compare with accountType. The two SIM values are not among those that
     * isMessengerType accepts.
     */
    public static final String TYPE_SIM = "sim";
    public static final String TYPE_SIM_2 = "USIM Account";
    public static final String TYPE_GOOGLE = "com.google";
    public static final String TYPE_SKYPE = "com.skype.contacts.sync";
    public static final String TYPE_OUTLOOK = "com.microsoft.office.outlook.USER_ACCOUNT";
    public static final String TYPE_TELEGRAM = "org.telegram.messenger";
    public static final String TYPE_FACEBOOK_MESSENGER = "org.telegram.messenger";
    public static final String TYPE_VIBER = "com.viber.voip";
    public static final String TYPE_WHATSAPP = "com.whatsapp";
    public static final String TYPE_VKONTAKTE = "com.vkontakte.account";

    /**
     * The only field that hashCode reads.
     */
    int rawContactID;
    String accountType;
    String accountName;

    @Override
    public String toString() {
        return "ContactRawInfo(rawContactID=" + this.getRawContactID() + ", accountType=" + this.getAccountType() + ", accountName=" + this.getAccountName() + ")";
    }

    public int getRawContactID() {
        return this.rawContactID;
    }

    public void setRawContactID(int rawContactID) {
        this.rawContactID = rawContactID;
    }

    public String getAccountType() {
        return this.accountType;
    }

    public void setAccountType(String accountType) {
        this.accountType = accountType;
    }

    public String getAccountName() {
        return this.accountName;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public int hashCode() {
        byte result = 1;
        // For rawContactID 5: 31 + 5 = 36, then 36 * 31 + 5 = 1121. Contacts with the same id but
        // different accounts share this hash, and equals tells them apart.
        int result2 = result * 31 + this.rawContactID;
        result2 = result2 * 31 + this.rawContactID;
        return result2;
    }

    public boolean equals(Object obj) {
        if(this == obj) {
            return true;
        } else if(obj == null) {
            return false;
        } else if(this.getClass() != obj.getClass()) {
            return false;
        } else {
            ContactRawInfo other = (ContactRawInfo)obj;
            // The id is checked first, so a mismatch returns before any string comparison.
            if(this.rawContactID != other.rawContactID) {
                return false;
            } else if(TextUtils.isEmpty(this.accountType) && !TextUtils.isEmpty(other.accountType)) {
                return false;
            } else if(!TextUtils.isEmpty(this.accountType) && TextUtils.isEmpty(other.accountType)) {
                return false;
            } else if(!TextUtils.isEmpty(this.accountType) && !TextUtils.isEmpty(other.accountType) && !this.accountType.equals(other.accountType)) {
                return false;
            } else if(TextUtils.isEmpty(this.accountName) && !TextUtils.isEmpty(other.accountName)) {
                return false;
            } else if(!TextUtils.isEmpty(this.accountName) && TextUtils.isEmpty(other.accountName)) {
                return false;
            } else if(!TextUtils.isEmpty(this.accountName) && !TextUtils.isEmpty(other.accountName) && !this.accountName.equals(other.accountName)) {
                return false;
            }

            return true;
        }
    }

    public boolean isMessengerType() {
        // True when accountType is non-empty and equals one of the values of TYPE_SKYPE,
        // TYPE_OUTLOOK, TYPE_VIBER, TYPE_WHATSAPP, TYPE_TELEGRAM or TYPE_VKONTAKTE. A null or
        // empty type falls through every term to false.
        return !TextUtils.isEmpty(this.accountType) && this.accountType.equals("com.skype.contacts.sync")?true:(!TextUtils.isEmpty(this.accountType) && this.accountType.equals("com.microsoft.office.outlook.USER_ACCOUNT")?true:(!TextUtils.isEmpty(this.accountType) && this.accountType.equals("com.viber.voip")?true:(!TextUtils.isEmpty(this.accountType) && this.accountType.equals("com.whatsapp")?true:(!TextUtils.isEmpty(this.accountType) && this.accountType.equals("org.telegram.messenger")?true:(!TextUtils.isEmpty(this.accountType) && this.accountType.equals("com.whatsapp")?true:(!TextUtils.isEmpty(this.accountType) && this.accountType.equals("org.telegram.messenger")?true:!TextUtils.isEmpty(this.accountType) && this.accountType.equals("com.vkontakte.account")))))));
    }
}
