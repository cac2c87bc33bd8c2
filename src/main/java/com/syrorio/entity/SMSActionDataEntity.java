/*
 * Carries the data of an SMS-triggered action: a password, a phone number, a message text and two
 * wipe flags. Gson reads and writes these fields under short JSON keys. equals and hashCode cover
 * all five fields and allow null strings. canEqual lets a subclass refuse equality with this type.
 */
package com.syrorio.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SMSActionDataEntity implements Serializable {
    /**
     * Gson maps this field to the JSON key "l", and the other fields to "n", "m", "wd" and "ws".
     * Renaming a Java field leaves the JSON format unchanged, but changing a key breaks existing
     * data.
     */
    @SerializedName("l")
    private String password = null;

    @SerializedName("n")
    private String number = null;

    @SerializedName("m")
    private String message = null;

    /**
     * When the "wd" or "ws" key is missing, the flag keeps its false initializer. When a string
     * key is missing, the field stays null.
     */
    @SerializedName("wd")
    private boolean wipeDevice = false;

    @SerializedName("ws")
    private boolean wipeSDcard = false;

    /**
     * Called on the other object inside equals, so a subclass that overrides it to reject this
     * type keeps equals symmetric.
     */
    public boolean canEqual(Object o) {
        return o instanceof SMSActionDataEntity;
    }

    public boolean equals(Object o) {
        if (o == this) {
            return true;
        } else if (!(o instanceof SMSActionDataEntity)) {
            return false;
        } else {
            SMSActionDataEntity other = (SMSActionDataEntity) o;
            // Asks the other object, not this one, whether the comparison is allowed.
            if (!other.canEqual(this)) {
                return false;
            } else {
                String this$password = this.getPassword();
                String other$password = other.getPassword();
                // Two null passwords are equal, while a null and a non-null one are not. The
                // number and message checks below follow the same rule.
                if (this$password == null) {
                    if (other$password != null) {
                        return false;
                    }
                } else if (!this$password.equals(other$password)) {
                    return false;
                }

                String this$number = this.getNumber();
                String other$number = other.getNumber();
                if (this$number == null) {
                    if (other$number != null) {
                        return false;
                    }
                } else if (!this$number.equals(other$number)) {
                    return false;
                }

                String this$message = this.getMessage();
                String other$message = other.getMessage();
                if (this$message == null) {
                    if (other$message != null) {
                        return false;
                    }
                } else if (!this$message.equals(other$message)) {
                    return false;
                }

                if (this.isWipeDevice() != other.isWipeDevice()) {
                    return false;
                } else if (this.isWipeSDcard() != other.isWipeSDcard()) {
                    return false;
                } else {
                    return true;
                }
            }
        }
    }

    /**
     * Multiplies by 59 at each step and adds 0 for a null string, 79 for a true flag and 97 for a
     * false one. With all strings null and both flags false, the steps give 59, 3481, 205379,
     * 12117458 and finally 714930119.
     */
    public int hashCode() {
        int result1 = 1;
        String $password = this.getPassword();
        result1 = result1 * 59 + ($password == null ? 0 : $password.hashCode());
        String $number = this.getNumber();
        result1 = result1 * 59 + ($number == null ? 0 : $number.hashCode());
        String $message = this.getMessage();
        result1 = result1 * 59 + ($message == null ? 0 : $message.hashCode());
        result1 = result1 * 59 + (this.isWipeDevice() ? 79 : 97);
        result1 = result1 * 59 + (this.isWipeSDcard() ? 79 : 97);
        return result1;
    }

    public String toString() {
        return "SMSActionDataEntity(password=" + this.getPassword() + ", number=" + this.getNumber() + ", message=" + this.getMessage() + ", wipeDevice=" + this.isWipeDevice() + ", wipeSDcard=" + this.isWipeSDcard() + ")";
    }

    public String getPassword() {
        return this.password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getNumber() {
        return this.number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getMessage() {
        return this.message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public boolean isWipeDevice() {
        return this.wipeDevice;
    }

    public void setWipeDevice(boolean wipeDevice) {
        this.wipeDevice = wipeDevice;
    }

    public boolean isWipeSDcard() {
        return this.wipeSDcard;
    }

    public void setWipeSDcard(boolean wipeSDcard) {
        this.wipeSDcard = wipeSDcard;
    }
}
