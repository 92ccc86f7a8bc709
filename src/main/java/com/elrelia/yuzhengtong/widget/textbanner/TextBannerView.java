/*
 * Turns a list into one single-line TextView per item inside a ViewFlipper that slides each line
 * up out of view as the next slides in from below. setDatas is the only way items enter. It stops
 * flipping, replaces all child views and the stored list, and restarts flipping when there are two
 * or more items. Text comes from BannerItem.getContent, from any public getContent() found by
 * reflection, or from toString(). The colour and size setters affect only lines built by a later
 * setDatas.
 */
package com.elrelia.yuzhengtong.widget.textbanner;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;
import android.widget.ViewFlipper;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import app.common.core.widget.banner.BannerItem;
import app.common.core.widget.banner.OnBannerItemClickListener;

/**
 * A one-line text banner that scrolls its items up one after another (every 3 s when it has more
 * than one). Tapping the line reports the item shown.
 */
public class TextBannerView extends ViewFlipper {

    /**
     * Flip interval in milliseconds.
     */
    private static final int INTERVAL = 3000;

    private final List<Object> datas = new ArrayList<>();
    private OnBannerItemClickListener listener;
    private int textColor = 0xFF333333;
    private float textSizeSp = 13;

    public TextBannerView(Context context) {
        this(context, null);
    }

    public TextBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFlipInterval(INTERVAL);
        // Offsets are fractions of the parent's height. The new line moves from one full height
        // below into place, and the old one from its place to one height above, each over 500 ms.
        setInAnimation(slide(1f, 0f));
        setOutAnimation(slide(0f, -1f));
    }

    private static Animation slide(float fromY, float toY) {
        Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT, 0,
                Animation.RELATIVE_TO_PARENT, fromY, Animation.RELATIVE_TO_PARENT, toY);
        animation.setDuration(500);
        return animation;
    }

    public void setTextColor(int color) {
        textColor = color;
    }

    public void setTextSize(float sp) {
        textSizeSp = sp;
    }

    public void setItemOnClickListener(OnBannerItemClickListener listener) {
        this.listener = listener;
    }

    /** Shows {@code list} (BannerItem, or anything with getContent()), replacing the old items. */
    public void setDatas(List<?> list) {
        // Flipping is stopped before the children are replaced and restarted only when there is
        // more than one line to flip between.
        stopFlipping();
        removeAllViews();
        datas.clear();
        if (list != null) {
            datas.addAll(list);
        }
        for (int i = 0; i < datas.size(); i++) {
            final int position = i;
            TextView line = new TextView(getContext());
            line.setSingleLine(true);
            line.setEllipsize(TextUtils.TruncateAt.END);
            line.setGravity(Gravity.CENTER_VERTICAL);
            line.setTextColor(textColor);
            line.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeSp);
            line.setText(textOf(datas.get(i)));
            line.setOnClickListener(v -> {
                // Looked up at tap time from datas, which a later setDatas replaces together with
                // these views; only BannerItem items reach the listener.
                Object item = datas.get(position);
                if (listener != null && item instanceof BannerItem) {
                    listener.onItemClick((BannerItem) item, position);
                }
            });
            addView(line, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        // A single item stays still; flipping needs at least two.
        if (datas.size() > 1) {
            startFlipping();
        }
    }

    public List<Object> getDatas() {
        return datas;
    }

    /**
     * Null gives an empty line. An object without a public no-argument getContent, or whose getter
     * throws, shows its toString().
     */
    private static String textOf(Object item) {
        if (item instanceof BannerItem) {
            return ((BannerItem) item).getContent();
        }
        if (item == null) {
            return "";
        }
        try {
            Method getContent = item.getClass().getMethod("getContent");
            Object text = getContent.invoke(item);
            // A getContent that returns null gives an empty line.
            return text == null ? "" : text.toString();
        } catch (ReflectiveOperationException e) {
            return item.toString();
        }
    }
}
