/*
 * Holds one contact field value and a flag that marks it for restore. Equality compares only the
 * value, treats null and empty as the same, and ignores the flag.
 */
package com.syrorio.entity;

import android.text.TextUtils;

import java.io.Serializable;

public class ContactField  implements Serializable {
    String value;
    /**
     * Starts false and is left out of equals and hashCode, so two fields that differ only in this
     * flag are equal.
     */
    boolean forRestore = false;

    @Override
    public String toString() {
        return "ContactField(value=" + this.getValue() + ", forRestore=" + this.isForRestore() + ")";
    }

    public String getValue() {
        return this.value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public boolean isForRestore() {
        return this.forRestore;
    }

    public void setForRestore(boolean forRestore) {
        this.forRestore = forRestore;
    }

    public int hashCode() {
        byte result = 1;
        // null and empty values are equal in equals(), so both hash as length 0
        int valueLength = this.value == null ? 0 : this.value.length();
        // The length is mixed in twice. For "abc": 31 + 3 = 34, then 34 * 31 + 3 = 1057, which
        // every three-character value shares.
        int result2 = result * 31 + valueLength;
        result2 = result2 * 31 + valueLength;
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
            ContactField other = (ContactField)obj;
            // The first two checks reject a pair where only one side is null or empty. The third
            // compares text only when both sides have some.
            if(TextUtils.isEmpty(this.value) && !TextUtils.isEmpty(other.value)) {
                return false;
            } else if(!TextUtils.isEmpty(this.value) && TextUtils.isEmpty(other.value)) {
                return false;
            } else if(!TextUtils.isEmpty(this.value) && !TextUtils.isEmpty(other.value) && !this.value.equals(other.value)) {
                return false;
            }

            return true;
        }
    }
}
