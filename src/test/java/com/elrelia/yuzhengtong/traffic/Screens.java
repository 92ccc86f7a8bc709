package com.elrelia.yuzhengtong.traffic;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.elrelia.yuzhengtong.project.traffic.TrafficHomeActivity;
import com.elrelia.yuzhengtong.project.traffic.project.HomeFragment;

import org.robolectric.Robolectric;
import androidx.fragment.app.FragmentActivity;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import static com.elrelia.yuzhengtong.AppTests.await;

/** Reads what a screen shows. */
final class Screens {

    private Screens() {
    }

    /**
     * Taps a view and lets the main thread run what the tap posted. ButterKnife's @OnClick
     * listeners ignore taps until a runnable they post re-enables them; Robolectric drops that
     * runnable with the main looper at the end of a test, so the flag is set again first.
     */
    static void click(View view) {
        try {
            java.lang.reflect.Field enabled = Class.forName("butterknife.internal.DebouncingOnClickListener")
                    .getDeclaredField("enabled");
            enabled.setAccessible(true);
            enabled.setBoolean(null, true);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        view.performClick();
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** The traffic home on its map page, once the logged-in user's vehicles are on the pager. */
    static HomeFragment trafficMap(int vehicles) {
        TrafficHomeActivity home = Robolectric.buildActivity(TrafficHomeActivity.class).setup().get();
        HomeFragment map = fragment(home, HomeFragment.class);
        await(() -> map.adapter != null && map.adapter.getData().size() == vehicles
                && map.adapter.getData().get(0).getId() != 0 && card(map.vpContent) != null);
        return map;
    }

    /** The page the pager shows. */
    static View card(ViewPager2 pager) {
        RecyclerView list = (RecyclerView) pager.getChildAt(0);
        return list.getLayoutManager() == null ? null : list.getLayoutManager().findViewByPosition(pager.getCurrentItem());
    }

    /** The added fragment of the given type (pages of a pager included). */
    static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError("no " + type.getSimpleName() + " in " + activity);
    }

    /** The texts of the shown TextViews under {@code root}, in layout order. */
    static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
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
}
