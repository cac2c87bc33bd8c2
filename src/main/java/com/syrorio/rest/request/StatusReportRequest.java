/*
 * Status report request grouping one device identifier with the state of four feature areas (app
 * analysis, anti-theft, backup, anti-spam), each held as its own entity. Gson writes every field
 * under the snake_case key in its annotation, so the JSON keys must stay as written.
 */
package com.syrorio.rest.request;

import com.google.gson.annotations.SerializedName;
import com.syrorio.entity.StatusAnalyseAppsEntity;
import com.syrorio.entity.StatusAntiSpamEntity;
import com.syrorio.entity.StatusAntiTheftEntity;
import com.syrorio.entity.StatusBackupEntity;

import lombok.Data;

@Data
public class StatusReportRequest extends TaigaRequest {
    /**
     * Sent under the key taiga_id.
     */
    @SerializedName(value = "taiga_id")
    private String taigaId;
    @SerializedName(value = "analyse_apps")
    private StatusAnalyseAppsEntity analyseApps;
    @SerializedName(value = "anti_theft")
    private StatusAntiTheftEntity antiTheft;

    @SerializedName(value = "backup")
    private StatusBackupEntity backup;
    @SerializedName(value = "anti_spam")
    private StatusAntiSpamEntity antiSpam;




}
