// Stand-in for cn.jzvd.JzvdStd (JiaoZi standard player UI), with the real member names the app
// uses. See Jzvd: no decoding; the controls follow the player state.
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

    public ProgressBar bottomProgressBar, loadingProgressBar;
    public ImageView posterImageView;
    public TextView replayTextView;
    /** Never shown here. */
    public PopupWindow clarityPopWindow;

    public JzvdStd(Context context) {
        super(context);
    }

    public JzvdStd(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void init(Context context) {
        posterImageView = new ImageView(context);
        addView(posterImageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        super.init(context);
        bottomProgressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        addView(bottomProgressBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        loadingProgressBar = new ProgressBar(context);
        loadingProgressBar.setVisibility(INVISIBLE);
        addView(loadingProgressBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        replayTextView = new TextView(context);
        replayTextView.setVisibility(GONE);
        addView(replayTextView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    @Override
    public void onStateNormal() {
        super.onStateNormal();
        setAllControlsVisiblity(VISIBLE, VISIBLE, VISIBLE, INVISIBLE, VISIBLE, INVISIBLE, INVISIBLE);
        updateStartImage();
    }

    @Override
    public void setState(int state) {
        super.setState(state);
        if (state == STATE_PLAYING) {
            setAllControlsVisiblity(VISIBLE, VISIBLE, VISIBLE, INVISIBLE, INVISIBLE, INVISIBLE, INVISIBLE);
            updateStartImage();
            dissmissControlView();
        } else if (state != STATE_NORMAL) {
            setAllControlsVisiblity(VISIBLE, VISIBLE, VISIBLE, INVISIBLE, INVISIBLE, INVISIBLE, INVISIBLE);
            updateStartImage();
        }
    }

    public void setAllControlsVisiblity(int topCon, int bottomCon, int startBtn, int loadingPro,
                                        int thumbImg, int bottomPro, int retryLayout) {
        topContainer.setVisibility(topCon);
        bottomContainer.setVisibility(bottomCon);
        startButton.setVisibility(startBtn);
        loadingProgressBar.setVisibility(loadingPro);
        posterImageView.setVisibility(thumbImg);
        // The retryLayout argument is ignored in this stub, which builds no retry layout, whereas
        // JiaoZi's JzvdStd also sets its retry layout's visibility from it.
        bottomProgressBar.setVisibility(bottomPro);
    }

    /** Shows the controls if hidden, hides them if shown. */
    @Override
    public void onClickUiToggle() {
        int v = bottomContainer.getVisibility() == VISIBLE ? INVISIBLE : VISIBLE;
        topContainer.setVisibility(v);
        bottomContainer.setVisibility(v);
        startButton.setVisibility(v);
    }

    /** Hides the controls while playing. */
    @Override
    public void dissmissControlView() {
        if (state != STATE_NORMAL && state != STATE_ERROR && state != STATE_AUTO_COMPLETE) {
            topContainer.setVisibility(INVISIBLE);
            bottomContainer.setVisibility(INVISIBLE);
            startButton.setVisibility(INVISIBLE);
        }
    }

    /** Pause icon while playing, play icon otherwise, replay text when done. */
    public void updateStartImage() {
        // Error and completed states get the plain play icon here, whereas JiaoZi's JzvdStd gives
        // them their own error and replay icons.
        startButton.setImageResource(state == STATE_PLAYING ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
        replayTextView.setVisibility(state == STATE_AUTO_COMPLETE ? VISIBLE : GONE);
    }
}
