// Stand-in for com.kepler.jd.Listener.OpenAppAction (JD Kepler SDK, not served).
package com.kepler.jd.Listener;

/** Progress of opening a JD page in the JD app. */
public interface OpenAppAction {

    /** Opening started. */
    int OpenAppAction_start = 1;
    /** Opened. */
    int OpenAppAction_result_APP = 0;
    /** Blocked (URL not allowed). */
    int OpenAppAction_result_BlackUrl = 2;
    /** The JD app is not installed. */
    int OpenAppAction_result_NoJDAPP = 3;
    /** Some other failure. */
    int OpenAppAction_result_ErrorScheme = 4;
    /** Network failure. */
    int OpenAppAction_result_NetError = -1100;

    void onStatus(int status, String url);
}
