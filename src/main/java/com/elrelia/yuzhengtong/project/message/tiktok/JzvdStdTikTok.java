/*
 * Customises the JzvdStd video player so that its top and bottom control bars stay hidden and only
 * the start button, loading spinner and poster image follow the superclass's visibility requests.
 * The overrides hook into the player's lifecycle callbacks (init, state changes, control
 * dismissal, taps) and hide the bars again after each superclass step. Every state except an error
 * shows the same play drawable on the start button.
 */
package com.elrelia.yuzhengtong.project.message.tiktok;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ImageView;

import cn.jzvd.JzvdStd;

import com.elrelia.yuzhengtong.R;

/**
 * Hides bottomContainer and topContainer again after super.onStateNormal(), so these values replace whatever super set.
 */
public class JzvdStdTikTok extends JzvdStd{
	public JzvdStdTikTok(Context context) {
		super(context);
	}

	public JzvdStdTikTok(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void onStateNormal() {
		super.onStateNormal();
		bottomContainer.setVisibility(GONE);
		topContainer.setVisibility(GONE);
	}

	@Override
	public void init(Context context) {
		// Runs after super.init(context) so these settings replace any the superclass applied
		// while building the player.
		super.init(context);
		bottomContainer.setVisibility(GONE);
		topContainer.setVisibility(GONE);
		bottomProgressBar.setVisibility(GONE);
		posterImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
	}



	@Override
	public void dissmissControlView() {
		// When state is STATE_NORMAL, STATE_ERROR or STATE_AUTO_COMPLETE nothing changes. Otherwise
		// the changes are posted to run later on the UI thread.
		if (state != STATE_NORMAL && state != STATE_ERROR && state != STATE_AUTO_COMPLETE) {
			post(() -> {
				bottomContainer.setVisibility(INVISIBLE);
				topContainer.setVisibility(INVISIBLE);
				startButton.setVisibility(INVISIBLE);
				if (clarityPopWindow != null) {
					clarityPopWindow.dismiss();
				}
				// In tiny-window mode the bottom progress bar keeps whatever visibility it had; in
				// other modes it is hidden.
				if (screen != SCREEN_TINY) bottomProgressBar.setVisibility(GONE);
			});
		}
	}

	/**
	 * Only three of the seven requested visibilities are applied; topCon, bottomCon, bottomPro and
	 * retryLayout are ignored, so no superclass state change can show the bars through this path.
	 */
	@Override
	public void setAllControlsVisiblity(int topCon, int bottomCon, int startBtn, int loadingPro,
										int thumbImg, int bottomPro, int retryLayout) {

		startButton.setVisibility(startBtn);
		loadingProgressBar.setVisibility(loadingPro);
		posterImageView.setVisibility(thumbImg);

	}

	@Override
	public void onClickUiToggle() {
		// Clicks startButton after super.onClickUiToggle() runs, then hides bottomContainer and topContainer.
		super.onClickUiToggle();
		Log.e("asdf", "onClickUiToggle: ====================="+state);
		// performClick runs the start button's own listener, so a tap anywhere on the player acts
		// like a tap on the start button.
		startButton.performClick();
		bottomContainer.setVisibility(GONE);
		topContainer.setVisibility(GONE);
	}

	@Override
	public void updateStartImage() {
		// Playing and auto-complete show the button, error hides it, and any other state leaves
		// its visibility as it was; only auto-complete shows the replay text.
		if (state == STATE_PLAYING) {
			startButton.setVisibility(VISIBLE);
			startButton.setImageResource(R.drawable.tiktok_play_tiktok);
			replayTextView.setVisibility(GONE);
		} else if (state == STATE_ERROR) {
			startButton.setVisibility(INVISIBLE);
			replayTextView.setVisibility(GONE);
		} else if (state == STATE_AUTO_COMPLETE) {
			startButton.setVisibility(VISIBLE);
			startButton.setImageResource(R.drawable.tiktok_play_tiktok);
			replayTextView.setVisibility(VISIBLE);
		} else {
			startButton.setImageResource(R.drawable.tiktok_play_tiktok);
			replayTextView.setVisibility(GONE);
		}
	}
}
