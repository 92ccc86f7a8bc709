// Stand-in for com.rousetime.android_startup.model.CostTimesModel (android-startup library, not
// served by any registry).
package com.rousetime.android_startup.model;

/** How long one start-up task took. */
public class CostTimesModel {

    private final String name;
    private final boolean callOnMainThread;
    private final boolean waitOnMainThread;
    private final long startTime;
    private long endTime;

    public CostTimesModel(String name, boolean callOnMainThread, boolean waitOnMainThread, long startTime) {
        this.name = name;
        this.callOnMainThread = callOnMainThread;
        this.waitOnMainThread = waitOnMainThread;
        this.startTime = startTime;
    }

    public String getName() {
        return name;
    }

    public boolean getCallOnMainThread() {
        return callOnMainThread;
    }

    public boolean getWaitOnMainThread() {
        return waitOnMainThread;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    /** Milliseconds the task took. */
    public long getCostTime() {
        return endTime - startTime;
    }

    @Override
    public String toString() {
        return name + " " + getCostTime() + "ms";
    }
}
