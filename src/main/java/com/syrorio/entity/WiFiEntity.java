/*
 * Describes one Wi-Fi network as five Strings: ssid, security, MAC address, signal strength and
 * channel. @SerializedName maps mac_address and signal_strength from snake_case JSON keys. Every
 * value, including signal strength and channel, is kept as text, so no parsing or range check
 * happens here. equals compares all five fields null-safely, and hashCode folds them in the same
 * order. As a result, equal objects hash alike and can safely act as set elements or map keys
 * while unchanged.
 */
package com.syrorio.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class WiFiEntity implements Serializable {

    /**
     * The fields are package-private, so other classes in com.syrorio.entity can read and write
     * them directly, bypassing the setters.
     */
    String ssid;
    String security;
    /**
     * Binds the JSON key mac_address to this field, so the Java name can change without breaking
     * the JSON format.
     */
    @SerializedName("mac_address")
    String macAddress;
    @SerializedName("signal_strength")
    String signalStrength;
    String channel;

    /**
     * This explicit no-argument constructor leaves every field null until Gson or the setters fill
     * it in.
     */
    public WiFiEntity() {
    }

    public boolean canEqual(Object other) {
        return other instanceof com.syrorio.entity.WiFiEntity;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof com.syrorio.entity.WiFiEntity)) return false;
        final com.syrorio.entity.WiFiEntity other = (com.syrorio.entity.WiFiEntity) o;
        // Asks the other object's canEqual, so a subclass that overrides canEqual can refuse the
        // match symmetrically.
        if (!other.canEqual(this)) return false;
        final Object this$ssid = this.getSsid();
        final Object other$ssid = other.getSsid();
        // Null-safe: two null ssids are equal, and a null against a value is not. The same pattern
        // repeats for each field below.
        if (this$ssid == null ? other$ssid != null : !this$ssid.equals(other$ssid)) return false;
        final Object this$security = this.getSecurity();
        final Object other$security = other.getSecurity();
        if (this$security == null ? other$security != null : !this$security.equals(other$security))
            return false;
        final Object this$macAddress = this.getMacAddress();
        final Object other$macAddress = other.getMacAddress();
        if (this$macAddress == null ? other$macAddress != null : !this$macAddress.equals(other$macAddress))
            return false;
        final Object this$signalStrength = this.getSignalStrength();
        final Object other$signalStrength = other.getSignalStrength();
        if (this$signalStrength == null ? other$signalStrength != null : !this$signalStrength.equals(other$signalStrength))
            return false;
        final Object this$channel = this.getChannel();
        final Object other$channel = other.getChannel();
        if (this$channel == null ? other$channel != null : !this$channel.equals(other$channel))
            return false;
        return true;
    }

    @Override
    public int hashCode() {
        // When all five fields are null, each step multiplies by 59 and adds 0, so the hash is
        // 59^5 = 714924299. This still fits in an int. Non-null fields add their String hash
        // instead.
        final int PRIME = 59;
        int result = 1;
        final Object $ssid = this.getSsid();
        result = result * PRIME + ($ssid == null ? 0 : $ssid.hashCode());
        final Object $security = this.getSecurity();
        result = result * PRIME + ($security == null ? 0 : $security.hashCode());
        final Object $macAddress = this.getMacAddress();
        result = result * PRIME + ($macAddress == null ? 0 : $macAddress.hashCode());
        final Object $signalStrength = this.getSignalStrength();
        result = result * PRIME + ($signalStrength == null ? 0 : $signalStrength.hashCode());
        final Object $channel = this.getChannel();
        result = result * PRIME + ($channel == null ? 0 : $channel.hashCode());
        return result;
    }

    @Override
    public String toString() {
        // Null fields appear as the text null, so an unset network prints as WiFiEntity(ssid=null,
        // ...).
        return "WiFiEntity(ssid=" + this.getSsid() + ", security=" + this.getSecurity() + ", macAddress=" + this.getMacAddress() + ", signalStrength=" + this.getSignalStrength() + ", channel=" + this.getChannel() + ")";
    }

    public String getSsid() {
        return this.ssid;
    }

    public void setSsid(final String ssid) {
        this.ssid = ssid;
    }

    public String getSecurity() {
        return this.security;
    }

    public void setSecurity(final String security) {
        this.security = security;
    }

    public String getMacAddress() {
        return this.macAddress;
    }

    public void setMacAddress(final String macAddress) {
        this.macAddress = macAddress;
    }

    public String getSignalStrength() {
        return this.signalStrength;
    }

    public void setSignalStrength(final String signalStrength) {
        this.signalStrength = signalStrength;
    }

    public String getChannel() {
        return this.channel;
    }

    public void setChannel(final String channel) {
        this.channel = channel;
    }
}
