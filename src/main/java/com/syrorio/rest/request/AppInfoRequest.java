/*
 * Per-application description sent as JSON: title, package, version name and code, identity hash,
 * source, certificates, mark and permissions. The fields are public and are also exposed through
 * getters and setters. equals, hashCode and toString cover all nine fields and read them through
 * the getters. equals and hashCode share the same null handling through the private helpers same
 * and hashOf.
 */
package com.syrorio.rest.request;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AppInfoRequest extends TaigaRequest{

  public String title;
  /**
   * The SerializedName keys here and below set the JSON names; any field without one is written
   * under its Java name.
   */
  @SerializedName("package")
  public String packageName;
  @SerializedName("version_name")
  public String versionName;
  /**
   * A primitive, so it defaults to 0 when absent and is compared with == in equals.
   */
  @SerializedName("version_code")
  public int versionCode;
  @SerializedName("identity_hash")
  public String identityHash;
  @SerializedName("application_source")
  public String applicationSource;
  public List<CertificateRequest> certificates;
  public String mark;
  public List<String> permissions;

  /**
   * Leaves every reference field null and versionCode 0, so the object is filled afterwards
   * through the fields or setters.
   */
  public AppInfoRequest(){
  }

  public boolean canEqual(Object other) {
    return other instanceof AppInfoRequest;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) return true;
    if (!(o instanceof AppInfoRequest)) return false;
    AppInfoRequest other = (AppInfoRequest) o;
    // Both objects must accept each other through canEqual, so a subclass that overrides it keeps
    // equals symmetric.
    if (!other.canEqual(this)) return false;
    if (!same(getTitle(), other.getTitle())) return false;
    if (!same(getPackageName(), other.getPackageName())) return false;
    if (!same(getVersionName(), other.getVersionName())) return false;
    if (getVersionCode() != other.getVersionCode()) return false;
    if (!same(getIdentityHash(), other.getIdentityHash())) return false;
    if (!same(getApplicationSource(), other.getApplicationSource())) return false;
    // The certificate and permission lists compare element by element and in order, so the same
    // items in a different order are not equal.
    if (!same(getCertificates(), other.getCertificates())) return false;
    if (!same(getMark(), other.getMark())) return false;
    return same(getPermissions(), other.getPermissions());
  }

  // null-safe field comparison for equals
  private static boolean same(Object first, Object second) {
    // null equals only null; otherwise the first value's equals decides.
    return first == null ? second == null : first.equals(second);
  }

  // null-safe field hash for hashCode
  private static int hashOf(Object value) {
    return value == null ? 0 : value.hashCode();
  }

  @Override
  public int hashCode() {
    // Each step multiplies by 59 and adds the field hash, and int overflow simply wraps. For
    // example, with title "a", whose hash is 97, the first step gives 1*59+97 = 156.
    int result = 1;
    result = result * 59 + hashOf(getTitle());
    result = result * 59 + hashOf(getPackageName());
    result = result * 59 + hashOf(getVersionName());
    // The int value is added directly as its own hash; with a running value r and versionCode 3,
    // this step gives r*59+3.
    result = result * 59 + getVersionCode();
    result = result * 59 + hashOf(getIdentityHash());
    result = result * 59 + hashOf(getApplicationSource());
    result = result * 59 + hashOf(getCertificates());
    result = result * 59 + hashOf(getMark());
    result = result * 59 + hashOf(getPermissions());
    return result;
  }

  @Override
  public String toString() {
    // Lists are printed through their own toString, and null fields appear as the text "null".
    return "AppInfoRequest(title=" + getTitle() + ", packageName=" + getPackageName() + ", versionName="
        + getVersionName() + ", versionCode=" + getVersionCode() + ", identityHash=" + getIdentityHash()
        + ", applicationSource=" + getApplicationSource() + ", certificates=" + getCertificates() + ", mark="
        + getMark() + ", permissions=" + getPermissions() + ")";
  }

  public String getTitle() {
    return title;
  }

  public void setTitle(String title) {
    this.title = title;
  }

  public String getPackageName() {
    return packageName;
  }

  public void setPackageName(String packageName) {
    this.packageName = packageName;
  }

  public String getVersionName() {
    return versionName;
  }

  public void setVersionName(String versionName) {
    this.versionName = versionName;
  }

  public int getVersionCode() {
    return versionCode;
  }

  public void setVersionCode(int versionCode) {
    this.versionCode = versionCode;
  }

  public String getIdentityHash() {
    return identityHash;
  }

  public void setIdentityHash(String identityHash) {
    this.identityHash = identityHash;
  }

  public String getApplicationSource() {
    return applicationSource;
  }

  public void setApplicationSource(String applicationSource) {
    this.applicationSource = applicationSource;
  }

  public List<CertificateRequest> getCertificates() {
    return certificates;
  }

  public void setCertificates(List<CertificateRequest> certificates) {
    this.certificates = certificates;
  }

  public String getMark() {
    return mark;
  }

  public void setMark(String mark) {
    this.mark = mark;
  }

  public List<String> getPermissions() {
    return permissions;
  }

  public void setPermissions(List<String> permissions) {
    this.permissions = permissions;
  }
}
