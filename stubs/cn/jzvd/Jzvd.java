// Stand-in for cn.jzvd.Jzvd (JiaoZi video player), under the obfuscated member names the app uses.
// A renderer: it decodes nothing; it keeps the player state (normal, playing, paused) and the one
// current player, which is what the app's screen drives.
package cn.jzvd;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

/** Base player view: state, screen, data source, start button and top/bottom control bars. */
public abstract class Jzvd extends FrameLayout {

    public static final int SCREEN_NORMAL = 0;
    public static final int SCREEN_FULLSCREEN = 1;

    public static final int STATE_IDLE = -1;
    public static final int STATE_NORMAL = 0;
    public static final int STATE_PLAYING = 5;
    public static final int STATE_PAUSE = 6;
    public static final int STATE_AUTO_COMPLETE = 7;
    public static final int STATE_ERROR = 8;

    /** CURRENT_JZVD: the player that was started last and not yet released. */
    public static Jzvd F0;

    /** state */
    public int a = STATE_IDLE;
    /** screen */
    public int b = SCREEN_NORMAL;
    /** jzDataSource */
    public JZDataSource c;
    /** startButton */
    public ImageView l;
    /** topContainer, bottomContainer */
    public ViewGroup r, s;

    public Jzvd(Context context) {
        super(context);
        a(context);
    }

    public Jzvd(Context context, AttributeSet attrs) {
        super(context, attrs);
        a(context);
    }

    /** init: builds the controls in code. */
    public void a(Context context) {
        r = new LinearLayout(context);
        addView(r, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));
        s = new LinearLayout(context);
        addView(s, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        l = new ImageView(context);
        addView(l, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        l.setOnClickListener(v -> onStartClick());
        setOnClickListener(v -> e0());
    }

    public void setUp(JZDataSource dataSource, int screen) {
        c = dataSource;
        b = screen;
        O();
    }

    /** onStateNormal */
    public void O() {
        a = STATE_NORMAL;
    }

    /** startVideo: this becomes the current player (the previous one is released) and plays. */
    public void D() {
        if (F0 != null && F0 != this) {
            I();
        }
        F0 = this;
        setState(STATE_PLAYING);
    }

    /** The start button: start, pause or resume as the state asks. */
    public void onStartClick() {
        if (c == null) {
            return;
        }
        if (a == STATE_NORMAL || a == STATE_AUTO_COMPLETE || a == STATE_ERROR) {
            D();
        } else if (a == STATE_PLAYING) {
            setState(STATE_PAUSE);
        } else if (a == STATE_PAUSE) {
            setState(STATE_PLAYING);
        }
    }

    public void setState(int state) {
        if (state == STATE_NORMAL) {
            O();
        } else {
            a = state;
        }
    }

    /** onClickUiToggle */
    public void e0() {
    }

    /** dissmissControlView */
    public void a0() {
    }

    /** releaseAllVideos: the current player goes back to normal and there is none. */
    public static void I() {
        if (F0 != null) {
            Jzvd current = F0;
            F0 = null;
            current.setState(STATE_NORMAL);
        }
    }

    /** backPress: leaves full screen if the current player is in it (true = consumed). */
    public static boolean F() {
        if (F0 != null && F0.b != SCREEN_NORMAL) {
            F0.b = SCREEN_NORMAL;
            return true;
        }
        return false;
    }
}
