package com.syrorio.entity;

import android.os.Build;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.ToString;

/**
 * The device a backup belongs to, stored as JSON in its info file. deviceID names the device
 * folder on Drive, so two entities are the same device when their deviceIDs match.
 */
@Getter
@ToString
@EqualsAndHashCode(of = "deviceID")
public class DeviceInfoEntity {
    String deviceID;
    String manufacturer;
    String model;

    /**
     * This device, under the given id.
     */
    public DeviceInfoEntity(String deviceID) {
        this.deviceID = deviceID;
        manufacturer = Build.MANUFACTURER;
        model = Build.MODEL;
    }

    /**
     * "Samsung SM-G930F"; the maker is left out when the model already starts with it.
     */
    public String getPrettyName() {
        String maker = manufacturer == null ? "" : manufacturer;
        String name = model == null ? "" : model;
        if (!maker.isEmpty() && !name.toLowerCase().startsWith(maker.toLowerCase()))
            name = Character.toUpperCase(maker.charAt(0)) + maker.substring(1) + " " + name;
        return name.trim();
    }
}
