// Stand-in for com.hjq.permissions.XXPermissions (XXPermissions library, not served by any
// registry). Offers both the old and the new method names the app calls. Requests go through the
// activity's runtime-permission API (a headless fragment), so the activity's answer reaches the
// OnPermission.
package com.hjq.permissions;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** Runtime permission requests: {@code with(activity).permission(...).request(callback)}. */
public final class XXPermissions {

    private final Activity mActivity;
    private final ArrayList<String> mPermissions = new ArrayList<>();
    private boolean mConstant;

    private XXPermissions(Activity activity) {
        mActivity = activity;
    }

    public static XXPermissions with(Activity activity) {
        return new XXPermissions(activity);
    }

    public static XXPermissions with(Fragment fragment) {
        return new XXPermissions(fragment.requireActivity());
    }

    public XXPermissions permission(String... permissions) {
        return permission(Arrays.asList(permissions));
    }

    public XXPermissions permission(List<String> permissions) {
        for (String permission : permissions) {
            if (!mPermissions.contains(permission)) {
                mPermissions.add(permission);
            }
        }
        return this;
    }

    /** Keep asking while the user denies without choosing "don't ask again". */
    public XXPermissions constantRequest() {
        mConstant = true;
        return this;
    }

    /**
     * Asks for the permissions not yet granted. If all are granted the callback is answered at
     * once; otherwise when the activity gets the user's answer.
     */
    public void request(OnPermission callback) {
        List<String> denied = getDenied(mActivity, mPermissions);
        if (denied.isEmpty()) {
            callback.hasPermission(new ArrayList<>(mPermissions), true);
            return;
        }
        if (mActivity instanceof FragmentActivity) {
            PermissionFragment.request((FragmentActivity) mActivity, mPermissions, mConstant, callback);
            return;
        }
        // No fragment host to receive the answer: report the current state.
        List<String> granted = new ArrayList<>(mPermissions);
        granted.removeAll(denied);
        if (!granted.isEmpty()) {
            callback.hasPermission(granted, false);
        }
        callback.noPermission(denied, false);
    }

    // ---- checks ----

    public static boolean hasPermission(Context context, String... permissions) {
        return hasPermission(context, Arrays.asList(permissions));
    }

    public static boolean hasPermission(Context context, List<String> permissions) {
        return getDenied(context, permissions).isEmpty();
    }

    public static boolean isHasPermission(Context context, String... permissions) {
        return hasPermission(context, permissions);
    }

    public static boolean isHasPermission(Context context, List<String> permissions) {
        return hasPermission(context, permissions);
    }

    static List<String> getDenied(Context context, List<String> permissions) {
        if (permissions == null || permissions.isEmpty()) {
            return Collections.emptyList();
        }
        List<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        return denied;
    }

    // ---- settings page ----

    /** Opens the app's details page in the system settings, where permissions can be granted. */
    public static void startPermissionActivity(Context context) {
        startPermissionActivity(context, false);
    }

    public static void startPermissionActivity(Context context, boolean newTask) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", context.getPackageName(), null));
        if (newTask || !(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void gotoPermissionSettings(Context context) {
        startPermissionActivity(context, false);
    }

    public static void gotoPermissionSettings(Context context, boolean newTask) {
        startPermissionActivity(context, newTask);
    }
}
