/*
 * Holds one app's analysis record, filled by Gson from server JSON and also a DBFlow BaseModel.
 * Permissions live twice, as lists and as strings joined with SEPARATOR; getPermissions and
 * getDeniedPermissions rebuild the lists from the strings, so the strings are what the getters
 * return. updateMarkAndPermissions sets mark and both lists, then rewrites the strings to match.
 * updateSort turns analyse and mark into a Sort rank for ordering, and equality rests on
 * packageName alone.
 */
package com.syrorio.rest.response;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.raizlabs.android.dbflow.structure.BaseModel;
import com.syrorio.TaigaApp;
import com.syrorio.utils.Logger;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AppVariantInfo extends BaseModel implements Serializable {

    /**
     * Joins permission names into one stored string; a name that contained this text would split
     * into two entries when read back.
     */
    public static String SEPARATOR = "__,__";

    public String packageName;
    public String title = "";
    public boolean analyse;

    public boolean filtered = false;

    /**
     * Read and written under the JSON key playMusic, not status.
     */
    @SerializedName(value = "playMusic")
    public String status = "";
    @SerializedName(value = "source_status")
    public String sourceStatus = "";
    public String mark = "";
    public String source = "";
    public boolean isUpload;
    public boolean system;
    @SerializedName(value = "signature_status")
    public String signatureStatus = "";
    /**
     * Joined form of permissions; getPermissions rebuilds the list from this string each time it
     * is called.
     */
    public String permissionsString;
    public String deniedPermissionsString;
    List<String> permissions;
    @SerializedName(value = "denied_permissions")
    List<String> deniedPermissions;
    /**
     * Written under the key py/object.
     */
    @SerializedName(value = "py/object")
    public String pyObject = "";

    public AppVersionInfo version;
    public long firstInstallTime;
    public long lastUpdateTime;

    /**
     * Holds a Sort constant set by updateSort; it starts at 0, which equals NOT_ANALYSED.
     */
    public int sort;

    /**
     * The is-predicates compare these values ignoring case, but updateSort matches them exactly.
     */
    public interface Mark {
        String GOOD = "good";
        String UNKNOWN = "unknown";
        String BAD = "bad";
        String UGLY = "ugly";
    }

    public interface SignatureStatus {
        String UNVERIFIED = "unverified";
        String WRONG = "wrong";
    }

    /**
     * Higher numbers rank better: unanalysed or unknown 0, ugly 1, bad 2, good 3.
     */
    public interface Sort {
        int NOT_ANALYSED = 0;
        int BAD = 1;
        int MEDIUM = 2;
        int GOOD = 3;
    }

    /**
     * Calling this has a side effect: getPermissions and getDeniedPermissions replace the
     * in-memory lists with ones rebuilt from the strings.
     */
    @Override
    public String toString() {
        return "AppVariantInfo(" +
                "packageName=" + packageName +
                ", title=" + title +
                ", analyse=" + analyse +
                ", filtered=" + filtered +
                ", status=" + status +
                ", sourceStatus=" + sourceStatus +
                ", mark=" + mark +
                ", source=" + source +
                ", isUpload=" + isUpload +
                ", system=" + system +
                ", signatureStatus=" + signatureStatus +
                ", permissionsString=" + permissionsString +
                ", deniedPermissionsString=" + deniedPermissionsString +
                ", permissions=" + getPermissions() +
                ", deniedPermissions=" + getDeniedPermissions() +
                ", pyObject=" + pyObject +
                ", version=" + version +
                ", firstInstallTime=" + firstInstallTime +
                ", lastUpdateTime=" + lastUpdateTime +
                ", sort=" + sort + ")";
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isAnalyse() {
        return analyse;
    }

    public void setAnalyse(boolean analyse) {
        this.analyse = analyse;
    }

    public boolean isFiltered() {
        return filtered;
    }

    public void setFiltered(boolean filtered) {
        this.filtered = filtered;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getSourceStatus() {
        return sourceStatus;
    }

    public void setSourceStatus(String sourceStatus) {
        this.sourceStatus = sourceStatus;
    }

    public String getMark() {
        return mark;
    }

    public void setMark(String mark) {
        this.mark = mark;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public boolean isUpload() {
        return isUpload;
    }

    public void setUpload(boolean upload) {
        isUpload = upload;
    }

    public boolean isSystem() {
        return system;
    }

    public void setSystem(boolean system) {
        this.system = system;
    }

    public String getSignatureStatus() {
        return signatureStatus;
    }

    public void setSignatureStatus(String signatureStatus) {
        this.signatureStatus = signatureStatus;
    }

    public String getPermissionsString() {
        return permissionsString;
    }

    public void setPermissionsString(String permissionsString) {
        this.permissionsString = permissionsString;
    }

    public String getDeniedPermissionsString() {
        return deniedPermissionsString;
    }

    public void setDeniedPermissionsString(String deniedPermissionsString) {
        this.deniedPermissionsString = deniedPermissionsString;
    }

    public void setPermissions(List<String> permissions) {
        this.permissions = permissions;
    }

    public void setDeniedPermissions(List<String> deniedPermissions) {
        this.deniedPermissions = deniedPermissions;
    }

    public String getPyObject() {
        return pyObject;
    }

    public void setPyObject(String pyObject) {
        this.pyObject = pyObject;
    }

    public AppVersionInfo getVersion() {
        return version;
    }

    public void setVersion(AppVersionInfo version) {
        this.version = version;
    }

    public long getFirstInstallTime() {
        return firstInstallTime;
    }

    public void setFirstInstallTime(long firstInstallTime) {
        this.firstInstallTime = firstInstallTime;
    }

    public long getLastUpdateTime() {
        return lastUpdateTime;
    }

    public void setLastUpdateTime(long lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    /**
     * Joins the list with SEPARATOR between items, none after the last: ["a","b"] gives "a__,__b".
     * A null or empty list gives "".
     */
    public String convertArrayToString(List<String> array) {
        String str = "";
        if (array != null && !array.isEmpty()) {
            String mas[] = array.toArray(new String[array.size()]);
            for (int i = 0; i < mas.length; i++) {
                // Append the element
                str = str + mas[i];
                // Check for the delimiter
                if (i < mas.length - 1) {
                    str = str + SEPARATOR;
                }
            }
        }
        return str;
    }

    /**
     * split takes a regex, and SEPARATOR has no special characters. A null str throws, and ""
     * yields a one-item list holding "", so callers check for emptiness first.
     */
    public List<String> convertStringToArray(String str) {
        return new ArrayList<>(Arrays.asList(str.split(SEPARATOR)));
    }

    /**
     * Copies only the server-given fields, leaving title, analyse, system, version and times
     * untouched. The joined strings come from the source lists, so a null list in the source gives
     * "".
     */
    public void copy(AppVariantInfo app) {
        this.packageName = app.packageName;
        this.status = app.status;
        this.sourceStatus = app.sourceStatus;
        this.mark = app.mark;
        this.source = app.source;
        this.signatureStatus = app.signatureStatus;

        // These fields share list objects with the source; changes to one list show in both
        // records.
        this.permissions = app.permissions;
        this.deniedPermissions = app.deniedPermissions;
        this.permissionsString = convertArrayToString(app.permissions);
        this.deniedPermissionsString = convertArrayToString(app.deniedPermissions);
    }

    /**
     * Sets mark and the permission lists from the given permissions. Package names where
     * TaigaApp.isTMS holds become good, and records marked unknown become good when system is true
     * and bad otherwise. Other marks keep their lists unchanged. A null permissions list throws in
     * the first two branches.
     */
    public void updateMarkAndPermissions(boolean system, List<String> permissions) {
        Logger.e("DEBUG", "updateMarkAndPermissions", "packageName=" + packageName);
        // Forces good whatever the previous mark was, and keeps any deniedPermissions already
        // held.
        if (TaigaApp.isTMS(packageName)) {
            mark = Mark.GOOD;
            // Appends to the existing list, rebuilt from permissionsString when the field is null.
            if (this.permissions == null)
                this.permissions = getPermissions();
            this.permissions.addAll(permissions);
        } else if (isUnknown()) {
            this.permissions = new ArrayList<>();
            this.deniedPermissions = new ArrayList<>();
            if (system) {
                mark = Mark.GOOD;
                this.permissions.addAll(permissions);

            } else {
                mark = Mark.BAD;
                this.deniedPermissions.addAll(permissions);
            }
        }
        Logger.e("DEBUG", "updateMarkAndPermissions", "mark=" + mark);
        // After this, both list fields are non-null for callers, whichever branch ran.
        if (this.permissions == null)
            this.permissions = new ArrayList<>();
        if (this.deniedPermissions == null)
            this.deniedPermissions = new ArrayList<>();
        // Rewrites the strings last, so the getters, which read the strings, return what was just
        // set.
        this.permissionsString = convertArrayToString(this.permissions);
        this.deniedPermissionsString = convertArrayToString(deniedPermissions);
        // Stored in every branch, including marks the branches above leave alone.
        this.system = system;
    }

    /**
     * Replaces the field with a fresh list on each call, so additions made to an earlier returned
     * list are lost unless permissionsString was updated.
     */
    public List<String> getPermissions() {
        if (TextUtils.isEmpty(permissionsString)) {
            permissions = new ArrayList<>();
        } else permissions = convertStringToArray(permissionsString);
        return permissions;
    }

    public List<String> getDeniedPermissions() {
        if (TextUtils.isEmpty(deniedPermissionsString)) {
            deniedPermissions = new ArrayList<>();
        } else deniedPermissions = convertStringToArray(deniedPermissionsString);
        return deniedPermissions;
    }

    /**
     * A null or empty mark makes every predicate false; the comparison ignores case.
     */
    public boolean isGood() {
        return !TextUtils.isEmpty(mark) && mark.equalsIgnoreCase(Mark.GOOD);
    }

    public boolean isBad() {
        return !TextUtils.isEmpty(mark) && mark.equalsIgnoreCase(Mark.BAD);
    }

    public boolean isUgly() {
        return !TextUtils.isEmpty(mark) && mark.equalsIgnoreCase(Mark.UGLY);
    }

    /**
     * True only when mark is ugly and signatureStatus is wrong; an ugly mark with an unverified
     * signature gives false.
     */
    public boolean isRepack() {
        return !TextUtils.isEmpty(mark) && mark.equalsIgnoreCase(Mark.UGLY) && !TextUtils.isEmpty(signatureStatus) && signatureStatus.equalsIgnoreCase(SignatureStatus.WRONG);
    }

    public boolean isUnknown() {
        return !TextUtils.isEmpty(mark) && mark.equalsIgnoreCase(Mark.UNKNOWN);
    }

    /**
     * Example: analyse true and mark "bad" sets sort to MEDIUM (2); with analyse false any mark
     * gives 0.
     */
    public void updateSort() {
        if (!analyse) {
            sort = Sort.NOT_ANALYSED;
        } else {
            // When analyse is true a null mark throws NullPointerException. A mark in other letter
            // case, such as "Good", matches no case and leaves sort unchanged.
            switch (mark) {
                case Mark.UNKNOWN:
                    sort = Sort.NOT_ANALYSED;
                    break;
                case Mark.UGLY:
                    sort = Sort.BAD;
                    break;
                case Mark.BAD:
                    sort = Sort.MEDIUM;
                    break;
                case Mark.GOOD:
                    sort = Sort.GOOD;
                    break;
            }
        }

    }

    /**
     * Depends only on the length of packageName, so records that are equal under equals share a
     * hash. packageName must be non-null.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + packageName.length();
        result = prime * result + packageName.length();
        return result;
    }

    /**
     * Records with the same packageName are equal whatever their other fields; a null packageName
     * on this side throws.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        AppVariantInfo other = (AppVariantInfo) obj;
        if (!packageName.equals(other.packageName))
            return false;
        return true;
    }

    /**
     * An empty or null query matches every record. Otherwise it does a case-insensitive substring
     * test on title: query "MAP" matches title "Maps" but never an empty title.
     */
    public boolean isValidQuery(String query) {
        return TextUtils.isEmpty(query) || (!TextUtils.isEmpty(title) && title.toLowerCase().contains(query.toLowerCase()));
    }


}
