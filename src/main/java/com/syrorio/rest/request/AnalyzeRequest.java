/*
 * Request body that pairs per-app details, sent as "queries", with a plain list of package names,
 * sent as "packages".
 */
package com.syrorio.rest.request;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AnalyzeRequest extends TaigaRequest {

  @SerializedName("queries")
  public List<AppInfoRequest> apps;
  @SerializedName("packages")
  public List<String> allApps;

  public AnalyzeRequest(List<AppInfoRequest> apps, List<String> allApps){
    this.apps = apps;
    this.allApps = allApps;
  }
}
