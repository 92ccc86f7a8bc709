// Stand-in for cn.jzvd.Jzvd (JiaoZi video player), with the real member names the app uses.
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
    public static final int SCREEN_TINY = 2;

    public static final int STATE_IDLE = -1;
    public static final int STATE_NORMAL = 0;
    public static final int STATE_PLAYING = 5;
    public static final int STATE_PAUSE = 6;
    public static final int STATE_AUTO_COMPLETE = 7;
    public static final int STATE_ERROR = 8;

    /** The player that was started last and not yet released. */
    public static Jzvd CURRENT_JZVD;

    public int state = STATE_IDLE;
    public int screen = SCREEN_NORMAL;
    public JZDataSource jzDataSource;
    public ImageView startButton;
    public ViewGroup topContainer, bottomContainer;

    public Jzvd(Context context) {
        super(context);
        init(context);
    }

    public Jzvd(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /** Builds the controls in code. */
    public void init(Context context) {
        topContainer = new LinearLayout(context);
        addView(topContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));
        bottomContainer = new LinearLayout(context);
        addView(bottomContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        startButton = new ImageView(context);
        addView(startButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        startButton.setOnClickListener(v -> onStartClick());
        setOnClickListener(v -> onClickUiToggle());
    }

    public void setUp(JZDataSource dataSource, int screen) {
        jzDataSource = dataSource;
        this.screen = screen;
        onStateNormal();
    }

    public void onStateNormal() {
        state = STATE_NORMAL;
    }

    /** This becomes the current player (the previous one is released) and plays. */
    public void startVideo() {
        if (CURRENT_JZVD != null && CURRENT_JZVD != this) {
            releaseAllVideos();
        }
        CURRENT_JZVD = this;
        setState(STATE_PLAYING);
    }

    /** The start button: start, pause or resume as the state asks. */
    public void onStartClick() {
        if (jzDataSource == null) {
            return;
        }
        if (state == STATE_NORMAL || state == STATE_AUTO_COMPLETE || state == STATE_ERROR) {
            startVideo();
        } else if (state == STATE_PLAYING) {
            setState(STATE_PAUSE);
        } else if (state == STATE_PAUSE) {
            setState(STATE_PLAYING);
        }
    }

    public void setState(int state) {
        if (state == STATE_NORMAL) {
            onStateNormal();
        } else {
            this.state = state;
        }
    }

    public void onClickUiToggle() {
    }

    public void dissmissControlView() {
    }

    /** The current player goes back to normal and there is none. */
    public static void releaseAllVideos() {
        if (CURRENT_JZVD != null) {
            Jzvd current = CURRENT_JZVD;
            CURRENT_JZVD = null;
            current.setState(STATE_NORMAL);
        }
    }

    /** Leaves full screen if the current player is in it (true = consumed). */
    public static boolean backPress() {
        if (CURRENT_JZVD != null && CURRENT_JZVD.screen != SCREEN_NORMAL) {
            CURRENT_JZVD.screen = SCREEN_NORMAL;
            return true;
        }
        return false;
    }
}
