/*
 * Reports the state of an app analysis in seven fields. Three stage flags mark not yet, analyzing
 * and ended. Two int counts give the total and analyzed number of apps. An error flag comes with
 * an int error code. Nothing here ties the fields together: more than one stage flag can be true
 * at once, and analyzedAppCount is never checked against totalAppsCount. Senders fill each field
 * through its setter after the default constructor. equals compares all seven fields, and hashCode
 * mixes them in the same order.
 */
package com.syrorio.event;

public class AnalyzeStatusEvent {

    boolean notYet;
    boolean analyzing;
    boolean endAnalyze;
    /**
     * A plain int with no range check. Both counts start at 0 until they are set.
     */
    int totalAppsCount;
    int analyzedAppCount;
    boolean errorAnalyze;
    /**
     * The meaning of the codes is not defined in this class. The value stays 0 when it is never
     * set, whatever errorAnalyze says.
     */
    int errorCode;


    @Override
    public String toString() {
        return "AnalyzeStatusEvent(notYet=" + this.isNotYet() + ", analyzing=" + this.isAnalyzing() + ", endAnalyze=" + this.isEndAnalyze() + ", totalAppsCount=" + this.getTotalAppsCount() + ", analyzedAppCount=" + this.getAnalyzedAppCount() + ", errorAnalyze=" + this.isErrorAnalyze() + ", errorCode=" + this.getErrorCode() + ")";
    }


    public boolean canEqual(Object other) {
        return other instanceof com.syrorio.event.AnalyzeStatusEvent;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof com.syrorio.event.AnalyzeStatusEvent)) return false;
        final com.syrorio.event.AnalyzeStatusEvent other = (com.syrorio.event.AnalyzeStatusEvent) o;
        // Checks the argument's canEqual, so a subclass can refuse equality symmetrically.
        if (!other.canEqual(this)) return false;
        if (this.isNotYet() != other.isNotYet()) return false;
        if (this.isAnalyzing() != other.isAnalyzing()) return false;
        if (this.isEndAnalyze() != other.isEndAnalyze()) return false;
        if (this.getTotalAppsCount() != other.getTotalAppsCount()) return false;
        if (this.getAnalyzedAppCount() != other.getAnalyzedAppCount()) return false;
        if (this.isErrorAnalyze() != other.isErrorAnalyze()) return false;
        if (this.getErrorCode() != other.getErrorCode()) return false;
        return true;
    }

    @Override
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        result = result * PRIME + (this.isNotYet() ? 79 : 97);
        result = result * PRIME + (this.isAnalyzing() ? 79 : 97);
        result = result * PRIME + (this.isEndAnalyze() ? 79 : 97);
        // The int counts enter the hash directly. For example, with all flags false and both
        // counts 0, the result is 156, then 9301, then 548856. After totalAppsCount it is
        // 548856*59 = 32382504. The later steps exceed the int range and wrap, which the hash
        // tolerates.
        result = result * PRIME + this.getTotalAppsCount();
        result = result * PRIME + this.getAnalyzedAppCount();
        result = result * PRIME + (this.isErrorAnalyze() ? 79 : 97);
        result = result * PRIME + this.getErrorCode();
        return result;
    }

    public boolean isNotYet() {
        return this.notYet;
    }

    public void setNotYet(final boolean notYet) {
        this.notYet = notYet;
    }

    public boolean isAnalyzing() {
        return this.analyzing;
    }

    public void setAnalyzing(final boolean analyzing) {
        this.analyzing = analyzing;
    }

    public boolean isEndAnalyze() {
        return this.endAnalyze;
    }

    public void setEndAnalyze(final boolean endAnalyze) {
        this.endAnalyze = endAnalyze;
    }

    public int getTotalAppsCount() {
        return this.totalAppsCount;
    }

    public void setTotalAppsCount(final int totalAppsCount) {
        this.totalAppsCount = totalAppsCount;
    }

    public int getAnalyzedAppCount() {
        return this.analyzedAppCount;
    }

    public void setAnalyzedAppCount(final int analyzedAppCount) {
        this.analyzedAppCount = analyzedAppCount;
    }

    public boolean isErrorAnalyze() {
        return this.errorAnalyze;
    }

    public void setErrorAnalyze(final boolean errorAnalyze) {
        this.errorAnalyze = errorAnalyze;
    }

    public int getErrorCode() {
        return this.errorCode;
    }

    public void setErrorCode(final int errorCode) {
        this.errorCode = errorCode;
    }
}
