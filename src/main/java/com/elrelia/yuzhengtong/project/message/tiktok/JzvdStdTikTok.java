package com.elrelia.yuzhengtong.project.message.tiktok;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ImageView;

import cn.jzvd.JzvdStd;

import com.elrelia.yuzhengtong.R;

/**
 * Hides s and r again after super.O(), so these values replace whatever super set.
 */
public class JzvdStdTikTok extends JzvdStd{
	public JzvdStdTikTok(Context context) {
		super(context);
	}

	public JzvdStdTikTok(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void O() {
		super.O();
		s.setVisibility(GONE);
		r.setVisibility(GONE);
	}

	@Override
	public void a(Context context) {
		super.a(context);
		s.setVisibility(GONE);
		r.setVisibility(GONE);
		S0.setVisibility(GONE);
		V0.setScaleType(ImageView.ScaleType.FIT_CENTER);
	}



	@Override
	public void a0() {
		// When a is 0, 8 or 7 nothing changes. Otherwise the changes are posted to run later on
		// the UI thread.
		if (a != 0 && a != 8 && a != 7) {
			post(() -> {
				s.setVisibility(INVISIBLE);
				r.setVisibility(INVISIBLE);
				l.setVisibility(INVISIBLE);
				if (c1 != null) {
					c1.dismiss();
				}
				if (b != 2) S0.setVisibility(GONE);
			});
		}
	}

	/**
	 * Only the start, loading and thumb values are applied. The topCon, bottomCon, bottomPro and
	 * retryLayout values are ignored.
	 */
	@Override
	public void setAllControlsVisiblity(int topCon, int bottomCon, int startBtn, int loadingPro,
										int thumbImg, int bottomPro, int retryLayout) {

		l.setVisibility(startBtn);
		T0.setVisibility(loadingPro);
		V0.setVisibility(thumbImg);

	}

	@Override
	public void e0() {
		// Clicks l after super.e0() runs, then hides s and r.
		super.e0();
		Log.e("asdf", "onClickUiToggle: ====================="+a);
		l.performClick();
		s.setVisibility(GONE);
		r.setVisibility(GONE);
	}

	@Override
	public void g0() {
		if (a == 5) {
			l.setVisibility(VISIBLE);
			l.setImageResource(R.drawable.tiktok_play_tiktok);
			a1.setVisibility(GONE);
		} else if (a == 8) {
			l.setVisibility(INVISIBLE);
			a1.setVisibility(GONE);
		} else if (a == 7) {
			l.setVisibility(VISIBLE);
			l.setImageResource(R.drawable.tiktok_play_tiktok);
			a1.setVisibility(VISIBLE);
		} else {
			l.setImageResource(R.drawable.tiktok_play_tiktok);
			a1.setVisibility(GONE);
		}
	}
}
