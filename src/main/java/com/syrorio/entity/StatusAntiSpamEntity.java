/*
 * Gson-mapped anti-spam summary with a boxed last_time that stays null when absent, plus total and
 * blocked phone counts. Lombok @Data adds accessors.
 */
package com.syrorio.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import lombok.Data;

@Data
public class StatusAntiSpamEntity implements Serializable {
    @SerializedName("last_time")
    private Long lastTime;
    @SerializedName("phones_total_count")
    private int phonesTotalCount;
    @SerializedName("phones_blocked_count")
    private int phonesBlockedCount;
}
