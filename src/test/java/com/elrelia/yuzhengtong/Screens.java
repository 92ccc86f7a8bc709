package com.elrelia.yuzhengtong;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.hjq.base.BaseFragmentAdapter;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.Predicate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Driving the app's screens in the tests: starting and following activities, taps, reading views and dialogs. */
public final class Screens {

    private Screens() {
    }

    // ------------------------------------------------------------------ activities

    /** Builds and shows the activity the intent names, with that intent. */
    public static <T extends Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The activity {@code from} started next; fails unless it is {@code type}. */
    public static Intent started(Activity from, Class<? extends Activity> type) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started from " + from.getClass().getSimpleName(), next);
        assertEquals(type.getName(), next.getComponent().getClassName());
        return next;
    }

    /** Follows the next start of {@code from}, which must be {@code type}, and shows it. */
    public static <T extends Activity> T follow(Activity from, Class<T> type) {
        return open(type, started(from, type));
    }

    /** Hands the result the followed, finished {@code child} set back to {@code parent}, as the system does. */
    public static void returnResult(Activity parent, Activity child) {
        assertTrue(child.getClass().getSimpleName() + " finished", child.isFinishing());
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Stores the privacy consent as MainActivity's dialog does, so it stays away. */
    public static void agreePrivacy() {
        RuntimeEnvironment.getApplication().getSharedPreferences("spNameApp", Context.MODE_PRIVATE)
                .edit().putBoolean("isAgreePrivacyProtocols", true).commit();
    }

    /** MainActivity started and resumed, its posted start-up work (1 s) run. */
    public static MainActivity startMain() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        return main;
    }

    /** The fragment of MainActivity's tab {@code index} (MainActivity.TAB_*). */
    @SuppressWarnings("unchecked")
    public static <T extends Fragment> T tab(MainActivity main, int index) {
        return (T) ((BaseFragmentAdapter<?>) main.vpMainPager.getAdapter()).getItem(index);
    }

    /** The activity's fragment of this class; fails when there is none. */
    public static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError("no " + type.getSimpleName() + " in " + activity);
    }

    // ------------------------------------------------------------------ taps

    /**
     * A user's tap: the click, then the main-loop turn that follows it. ButterKnife's click
     * listeners take one click per turn (a static flag re-armed by a runnable they post), so
     * without that turn the next tap in the same test is dropped.
     */
    public static void click(View view) {
        assertNotNull("no such view", view);
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * A user's finger on the screen: DOWN and UP at the centre of the view as its window has laid
     * it out, sent to the window's root, then a main-loop turn. Whatever view the window gives the
     * touch to handles it, so a tap on a view outside its clickable container reaches nothing.
     */
    public static void tap(View view) {
        assertNotNull("no such view", view);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("shown and laid out", view.isShown() && view.getWidth() > 0 && view.getHeight() > 0);
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        View root = view.getRootView();
        assertTrue("inside its window", x < root.getWidth() && y < root.getHeight());
        long t = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lays the view out as on a screen 1080 wide and as tall as its content (up to 20000). */
    public static void layOut(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST));
        view.layout(0, 0, 1080, view.getMeasuredHeight());
    }

    /** The row view at {@code position}, the list laid out; fails when the list has no such row. */
    public static View row(RecyclerView list, int position) {
        layOut(list);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull("row " + position + " on screen", holder);
        return holder.itemView;
    }

    /** Taps row {@code position} of the list. */
    public static void clickRow(RecyclerView list, int position) {
        click(row(list, position));
    }

    /** The page the pager shows, or null while its list is not laid out. */
    public static View currentPage(ViewPager2 pager) {
        RecyclerView list = (RecyclerView) pager.getChildAt(0);
        return list.getLayoutManager() == null ? null : list.getLayoutManager().findViewByPosition(pager.getCurrentItem());
    }

    // ------------------------------------------------------------------ reading views

    /** Text of the TextView with this id inside {@code root}. */
    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Text of the TextView with this id in the dialog. */
    public static String text(Dialog dialog, int id) {
        return text(dialog.getWindow().getDecorView(), id);
    }

    /** The texts of the shown TextViews under the view. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }

    /** Whether a shown TextView under the view contains the text. */
    public static boolean shows(View view, String text) {
        for (String t : texts(view)) {
            if (t.contains(text)) {
                return true;
            }
        }
        return false;
    }

    public static boolean shows(Activity activity, String text) {
        return shows(activity.getWindow().getDecorView(), text);
    }

    /** The first view in the tree under {@code root} (itself included) that matches, or null. */
    public static View find(View root, Predicate<View> match) {
        if (match.test(root)) {
            return root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                View hit = find(group.getChildAt(i), match);
                if (hit != null) {
                    return hit;
                }
            }
        }
        return null;
    }

    /** The TextView under {@code root} whose text is exactly {@code label}, or null. */
    public static View findText(View root, String label) {
        return find(root, v -> v instanceof TextView && label.contentEquals(((TextView) v).getText()));
    }

    // ------------------------------------------------------------------ dialogs

    /** The showing dialog whose content holds the view, or null. */
    public static Dialog shownDialogWith(int viewId) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog.getWindow().getDecorView().findViewById(viewId) != null) {
                return dialog;
            }
        }
        return null;
    }

    /** The dialog shown last; fails unless it is showing. */
    public static Dialog latestDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull("no dialog shown", dialog);
        assertTrue("the latest dialog is showing", dialog.isShowing());
        return dialog;
    }

    /** Taps the view with this id in the dialog shown last; returns the dialog. */
    public static Dialog clickInDialog(int id) {
        Dialog dialog = latestDialog();
        click(dialog.findViewById(id));
        return dialog;
    }

    /** Taps the view whose text is {@code label} in the dialog shown last. */
    public static void clickText(String label) {
        View found = findText(latestDialog().getWindow().getDecorView(), label);
        assertNotNull("no \"" + label + "\" in the dialog", found);
        click(found);
    }

    // ------------------------------------------------------------------ the market's SKU dialog

    /** The content list of the SKU dialog shown last. */
    public static RecyclerView skuList() {
        return latestDialog().findViewById(R.id.rvContent);
    }

    /** Taps the SKU value tag with this text in the SKU dialog. */
    public static void clickSku(String value) {
        RecyclerView list = skuList();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View tag = findText(row(list, i), value);
            if (tag != null) {
                click(tag);
                return;
            }
        }
        throw new AssertionError("no SKU value " + value);
    }

    /** Taps the SKU values in order, then the dialog's confirm button. */
    public static void chooseSku(String... values) {
        for (String value : values) {
            clickSku(value);
        }
        RecyclerView list = skuList();
        row(list, list.getAdapter().getItemCount() - 1);
        clickInDialog(R.id.btnConfirm);
    }
}
