/*
 * Carries an SMS id and its text as two package-private Strings. Instances are built from a JSON
 * string by the static fromJson, which hands the parsing to GsonHelper. equals compares both
 * fields null-safely, and hashCode mixes them in the same order.
 */
package com.syrorio.entity;

import com.syrorio.rest.gson.GsonHelper;

import java.io.Serializable;

public class TestSMSEntity implements Serializable {

    String sms_id;
    String text;

    /**
     * Parsing, and whatever GsonHelper does with malformed or null input, happens entirely in
     * GsonHelper.fromJson. The result is returned without any check.
     */
    public static TestSMSEntity fromJson(String json) {
        return GsonHelper.fromJson(json, TestSMSEntity.class);
    }


    public boolean canEqual(Object other) {
        return other instanceof com.syrorio.entity.TestSMSEntity;
    }


    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof com.syrorio.entity.TestSMSEntity)) return false;
        final com.syrorio.entity.TestSMSEntity other = (com.syrorio.entity.TestSMSEntity) o;
        if (!other.canEqual(this)) return false;
        final Object this$sms_id = this.getSms_id();
        final Object other$sms_id = other.getSms_id();
        if (this$sms_id == null ? other$sms_id != null : !this$sms_id.equals(other$sms_id))
            return false;
        final Object this$text = this.getText();
        final Object other$text = other.getText();
        if (this$text == null ? other$text != null : !this$text.equals(other$text)) return false;
        return true;
    }

    @Override
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        final Object $sms_id = this.getSms_id();
        // With both fields null the hash is 1*59+0 = 59, then 59*59+0 = 3481. Each non-null String
        // adds its own hash instead of 0.
        result = result * PRIME + ($sms_id == null ? 0 : $sms_id.hashCode());
        final Object $text = this.getText();
        result = result * PRIME + ($text == null ? 0 : $text.hashCode());
        return result;
    }

    @Override
    public String toString() {
        return "TestSMSEntity(sms_id=" + this.getSms_id() + ", text=" + this.getText() + ")";
    }

    public String getSms_id() {
        return this.sms_id;
    }

    public void setSms_id(final String sms_id) {
        this.sms_id = sms_id;
    }

    public String getText() {
        return this.text;
    }

    public void setText(final String text) {
        this.text = text;
    }

    public TestSMSEntity() {
    }
}
