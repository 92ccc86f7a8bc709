// Part of the stand-in for the XXPermissions library (not served by any registry): a headless
// fragment that asks the activity for permissions and hands the answer to the OnPermission.
package com.hjq.permissions;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.List;

/** Asks for permissions through the fragment API; removes itself once answered. */
public final class PermissionFragment extends Fragment {

    private static final String KEY_PERMISSIONS = "permissions";
    private static final String KEY_CONSTANT = "constant";
    private static final int REQUEST_CODE = 0x2F1;

    private OnPermission mCallback;

    static void request(FragmentActivity activity, ArrayList<String> permissions, boolean constant, OnPermission callback) {
        PermissionFragment fragment = new PermissionFragment();
        Bundle args = new Bundle();
        args.putStringArrayList(KEY_PERMISSIONS, permissions);
        args.putBoolean(KEY_CONSTANT, constant);
        fragment.setArguments(args);
        fragment.mCallback = callback;
        activity.getSupportFragmentManager().beginTransaction().add(fragment, fragment.toString()).commitAllowingStateLoss();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (mCallback == null) {
            // Re-created by the system: the caller is gone.
            detach();
            return;
        }
        requestDenied();
    }

    private void requestDenied() {
        List<String> denied = XXPermissions.getDenied(requireContext(), getPermissions());
        if (denied.isEmpty()) {
            deliver();
            return;
        }
        requestPermissions(denied.toArray(new String[0]), REQUEST_CODE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode != REQUEST_CODE || mCallback == null) {
            return;
        }
        List<String> denied = XXPermissions.getDenied(requireContext(), getPermissions());
        if (!denied.isEmpty() && requireArguments().getBoolean(KEY_CONSTANT) && !isDeniedForGood(denied)) {
            // constantRequest: ask again until granted or denied for good.
            requestPermissions(denied.toArray(new String[0]), REQUEST_CODE);
            return;
        }
        deliver();
    }

    private void deliver() {
        OnPermission callback = mCallback;
        mCallback = null;
        List<String> all = getPermissions();
        List<String> denied = XXPermissions.getDenied(requireContext(), all);
        List<String> granted = new ArrayList<>(all);
        granted.removeAll(denied);
        boolean never = isDeniedForGood(denied);
        detach();
        if (!granted.isEmpty()) {
            callback.hasPermission(granted, denied.isEmpty());
        }
        if (!denied.isEmpty()) {
            callback.noPermission(denied, never);
        }
    }

    /** True if one denied permission will not be asked for again by the system. */
    private boolean isDeniedForGood(List<String> denied) {
        for (String permission : denied) {
            if (!shouldShowRequestPermissionRationale(permission)) {
                return true;
            }
        }
        return false;
    }

    private List<String> getPermissions() {
        ArrayList<String> list = requireArguments().getStringArrayList(KEY_PERMISSIONS);
        return list != null ? list : new ArrayList<>();
    }

    private void detach() {
        if (isAdded()) {
            getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }
}
