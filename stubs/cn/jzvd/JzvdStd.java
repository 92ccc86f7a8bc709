// Stand-in for cn.jzvd.JzvdStd (JiaoZi standard player UI), under the obfuscated member names the
// app uses. See Jzvd: no decoding; the controls follow the player state.
package cn.jzvd;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

/** Standard player: poster, loading and bottom progress bars, replay text and control toggling. */
public class JzvdStd extends Jzvd {

    /** bottomProgressBar, loadingProgressBar */
    public ProgressBar S0, T0;
    /** posterImageView */
    public ImageView V0;
    /** replayTextView */
    public TextView a1;
    /** clarityPopWindow (never shown here) */
    public PopupWindow c1;

    public JzvdStd(Context context) {
        super(context);
    }

    public JzvdStd(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void a(Context context) {
        V0 = new ImageView(context);
        addView(V0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        super.a(context);
        S0 = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        addView(S0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        T0 = new ProgressBar(context);
        T0.setVisibility(INVISIBLE);
        addView(T0, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        a1 = new TextView(context);
        a1.setVisibility(GONE);
        addView(a1, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    @Override
    public void O() {
        super.O();
        setAllControlsVisiblity(VISIBLE, VISIBLE, VISIBLE, INVISIBLE, VISIBLE, INVISIBLE, INVISIBLE);
        g0();
    }

    @Override
    public void setState(int state) {
        super.setState(state);
        if (state == STATE_PLAYING) {
            setAllControlsVisiblity(VISIBLE, VISIBLE, VISIBLE, INVISIBLE, INVISIBLE, INVISIBLE, INVISIBLE);
            g0();
            a0();
        } else if (state != STATE_NORMAL) {
            setAllControlsVisiblity(VISIBLE, VISIBLE, VISIBLE, INVISIBLE, INVISIBLE, INVISIBLE, INVISIBLE);
            g0();
        }
    }

    public void setAllControlsVisiblity(int topCon, int bottomCon, int startBtn, int loadingPro,
                                        int thumbImg, int bottomPro, int retryLayout) {
        r.setVisibility(topCon);
        s.setVisibility(bottomCon);
        l.setVisibility(startBtn);
        T0.setVisibility(loadingPro);
        V0.setVisibility(thumbImg);
        S0.setVisibility(bottomPro);
    }

    /** onClickUiToggle: shows the controls if hidden, hides them if shown. */
    @Override
    public void e0() {
        int v = s.getVisibility() == VISIBLE ? INVISIBLE : VISIBLE;
        r.setVisibility(v);
        s.setVisibility(v);
        l.setVisibility(v);
    }

    /** dissmissControlView: hides the controls while playing. */
    @Override
    public void a0() {
        if (a != STATE_NORMAL && a != STATE_ERROR && a != STATE_AUTO_COMPLETE) {
            r.setVisibility(INVISIBLE);
            s.setVisibility(INVISIBLE);
            l.setVisibility(INVISIBLE);
        }
    }

    /** updateStartImage: pause icon while playing, play icon otherwise, replay text when done. */
    public void g0() {
        l.setImageResource(a == STATE_PLAYING ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
        a1.setVisibility(a == STATE_AUTO_COMPLETE ? VISIBLE : GONE);
    }
}
