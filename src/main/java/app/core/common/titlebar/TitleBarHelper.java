/*
 * Finds a TitleBar by walking a view tree depth first. Each static forwarder asks the host for its
 * bar via getTitleBar and calls the matching TitleBar setter or getter. A host without a bar makes
 * setters no-ops and getters return null. The hosts supply the bar, so the forwarders hold no
 * state of their own.
 */
package app.core.common.titlebar;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.hjq.bar.TitleBar;

/**
 * Title bar plumbing of a {@link TitleBarHost}: finds the bar in the layout and forwards the
 * setters and getters to it. Every call does nothing (or returns null) when the host has no bar.
 */
public final class TitleBarHelper {

    private TitleBarHelper() {
    }

    /** The first {@link TitleBar} in the view tree under {@code root}, depth first, or null. */
    @Nullable
    public static TitleBar createTitleBar(Object host, @Nullable ViewGroup root) {
        // host is not used; the search is driven only by root, and a null root gives null.
        return findTitleBar(root);
    }

    @Nullable
    public static TitleBar findTitleBar(@Nullable View view) {
        // Checked before the ViewGroup branch, so a TitleBar is returned without searching its own
        // children.
        if (view instanceof TitleBar) {
            return (TitleBar) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // Pre-order: each child's whole subtree is searched before the next sibling, so with
            // two bars the one under the lower child index wins.
            for (int i = 0; i < group.getChildCount(); i++) {
                TitleBar bar = findTitleBar(group.getChildAt(i));
                if (bar != null) {
                    return bar;
                }
            }
        }
        // Reached for null, for a leaf view and for a group with no bar anywhere below it.
        return null;
    }

    /** The right button has no default action. */
    public static void onRightClick(TitleBarHost host, View view) {
    }

    /** The title has no default action. */
    public static void onTitleClick(TitleBarHost host, View view) {
    }

    public static void setTitleRes(TitleBarHost host, @StringRes int id) {
        // Fetched on every call, not cached, so a host whose bar changes is always served the
        // current one.
        TitleBar bar = host.getTitleBar();
        if (bar != null) {
            bar.setTitle(id);
        }
    }

    @Nullable
    public static CharSequence getTitleText(TitleBarHost host) {
        TitleBar bar = host.getTitleBar();
        // Returns null both for a missing bar and for a bar with no title, so callers can't tell
        // the two apart.
        return bar != null ? bar.getTitle() : null;
    }

    public static void setLeftTitle(TitleBarHost host, @StringRes int id) {
        TitleBar bar = host.getTitleBar();
        if (bar != null) {
            bar.setLeftTitle(id);
        }
    }

    public static void setLeftTitle(TitleBarHost host, CharSequence text) {
        TitleBar bar = host.getTitleBar();
        if (bar != null) {
            bar.setLeftTitle(text);
        }
    }

    @Nullable
    public static CharSequence getLeftTitle(TitleBarHost host) {
        TitleBar bar = host.getTitleBar();
        // null when the host has no bar; otherwise whatever text the bar holds.
        return bar != null ? bar.getLeftTitle() : null;
    }

    public static void setLeftIcon(TitleBarHost host, Drawable drawable) {
        TitleBar bar = host.getTitleBar();
        if (bar != null) {
            bar.setLeftIcon(drawable);
        }
    }

    @Nullable
    public static Drawable getLeftIcon(TitleBarHost host) {
        TitleBar bar = host.getTitleBar();
        return bar != null ? bar.getLeftIcon() : null;
    }

    public static void setRightTitle(TitleBarHost host, @StringRes int id) {
        TitleBar bar = host.getTitleBar();
        if (bar != null) {
            bar.setRightTitle(id);
        }
    }

    public static void setRightTitle(TitleBarHost host, CharSequence text) {
        TitleBar bar = host.getTitleBar();
        if (bar != null) {
            bar.setRightTitle(text);
        }
    }

    public static void setRightTitleRes(TitleBarHost host, @StringRes int id) {
        // Same as the int setRightTitle; kept as a second name for the same call.
        setRightTitle(host, id);
    }

    public static void setRightIcon(TitleBarHost host, Drawable drawable) {
        TitleBar bar = host.getTitleBar();
        if (bar != null) {
            bar.setRightIcon(drawable);
        }
    }

    @Nullable
    public static Drawable getRightIcon(TitleBarHost host) {
        TitleBar bar = host.getTitleBar();
        // Like getLeftIcon, null for a missing bar and for a bar without an icon.
        return bar != null ? bar.getRightIcon() : null;
    }
}
