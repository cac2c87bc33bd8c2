/*
 * Gson-mapped status of an app analysis: a status flag, last_time, counts for green, yellow and
 * red, and flags for a needed analysis and an aborted last run. Lombok @Data adds accessors.
 */
package com.syrorio.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import lombok.Data;

@Data
public class StatusAnalyseAppsEntity implements Serializable {
    private boolean status;

    @SerializedName("last_time")
    private Long lastTime;
    @SerializedName("green")
    private int countGreen;
    @SerializedName("yellow")
    private int countYellow;
    @SerializedName("red")
    private int countRed;
    @SerializedName("need_analyse")
    private boolean needAnalyse;
    @SerializedName("last_analyse_abort")
    private boolean lastAnalyseAbort;
}
