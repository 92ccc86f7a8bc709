// Stand-in for com.rousetime.android_startup.StartupListener (android-startup library, not served
// by any registry).
package com.rousetime.android_startup;

import com.rousetime.android_startup.model.CostTimesModel;

import java.util.List;

/** Told once every start-up task has finished. */
public interface StartupListener {

    /**
     * @param totalMainThreadCostTime milliseconds from start() until all tasks were done
     * @param costTimesModels         the time each task took
     */
    void onCompleted(long totalMainThreadCostTime, List<CostTimesModel> costTimesModels);
}
