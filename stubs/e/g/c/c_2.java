// Stand-in for e.g.c.c_2, an obfuscated constants class; the app reads only field e, the WeChat
// mini-program user name, which is the app's own AppConstants.MINI_PROGRAM_USER_NAME.
package e.g.c;

import app.main.AppConstants;

/** Share configuration constants. */
public final class c_2 {

    private c_2() {
    }

    /** WeChat mini-program original id (user name). */
    public static final String e = AppConstants.MINI_PROGRAM_USER_NAME;
}
