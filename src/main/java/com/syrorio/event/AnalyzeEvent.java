/*
 * Carries a single run flag that is set at construction and can be changed later. equals and
 * hashCode depend only on that flag.
 */
package com.syrorio.event;

public class AnalyzeEvent {
    boolean run;

    @Override
    public String toString() {
        return "AnalyzeEvent(run=" + this.isRun() + ")";
    }

    /**
     * There is no no-argument constructor, so every creator must choose a run value up front.
     */
    public AnalyzeEvent(boolean run) {
        this.run = run;
    }

    public boolean isRun() {
        return this.run;
    }

    public void setRun(final boolean run) {
        this.run = run;
    }


    public boolean canEqual(Object other) {
        return other instanceof com.syrorio.event.AnalyzeEvent;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof com.syrorio.event.AnalyzeEvent)) return false;
        final com.syrorio.event.AnalyzeEvent other = (com.syrorio.event.AnalyzeEvent) o;
        // The argument's canEqual is consulted, so a subclass can decline equality in either
        // direction.
        if (!other.canEqual(this)) return false;
        if (this.isRun() != other.isRun()) return false;
        return true;
    }

    @Override
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        // Gives 1*59+79 = 138 when run is true and 1*59+97 = 156 when it is false, so the two
        // states always hash differently.
        result = result * PRIME + (this.isRun() ? 79 : 97);
        return result;
    }
}
