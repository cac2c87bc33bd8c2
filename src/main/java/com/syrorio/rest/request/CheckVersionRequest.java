/*
 * Request body with a single field, the current version string, sent as "current_version" and
 * compared and hashed by value.
 */
package com.syrorio.rest.request;

import com.google.gson.annotations.SerializedName;

public class CheckVersionRequest extends TaigaRequest {

  @SerializedName("current_version")
  private String version;

  public boolean canEqual(Object other) {
    return other instanceof CheckVersionRequest;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) return true;
    if (!(o instanceof CheckVersionRequest)) return false;
    CheckVersionRequest other = (CheckVersionRequest) o;
    // Both sides must accept each other through canEqual, so a subclass can opt out of equality
    // without breaking symmetry.
    if (!other.canEqual(this)) return false;
    String thisVersion = getVersion();
    String otherVersion = other.getVersion();
    return thisVersion == null ? otherVersion == null : thisVersion.equals(otherVersion);
  }

  @Override
  public int hashCode() {
    String versionValue = getVersion();
    // Follows the same 1*59 + hash pattern as the other requests, so a null version hashes to 59.
    return 59 + (versionValue == null ? 0 : versionValue.hashCode());
  }

  @Override
  public String toString() {
    return "CheckVersionRequest(version=" + getVersion() + ")";
  }

  public String getVersion() {
    return version;
  }

  public void setVersion(String version) {
    this.version = version;
  }
}
