/*
 * Splash screen that waits two seconds and then replaces itself with MainActivity. If the storage
 * permission group is already granted, the jump is scheduled at once. Otherwise the storage and
 * phone-state permissions are requested, and the jump is scheduled whether they are granted or
 * denied. Back presses are swallowed, so the splash cannot be left early.
 */
package com.elrelia.yuzhengtong;

import android.view.KeyEvent;

import com.elrelia.yuzhengtong.common.MyActivity;
import com.hjq.permissions.OnPermission;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;

import java.util.List;

public class SplashActivity extends MyActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_splash;
    }

    @Override
    public void initView() {
    }

    @Override
    public void initData() {
        // False means a request is in flight and its callback will schedule the jump; scheduling
        // here as well would start MainActivity twice.
        if (!requestPermissionsIfNeeded()) {
            return;
        }
        postJumpToMain();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 跳转到主页
     */
    private void postJumpToMain() {
        postDelayed(this::startMainActivity, 2000);
    }

    private boolean requestPermissionsIfNeeded() {
        if (hasStoragePermission()) {
            return true;
        }
        requestPermissions();
        return false;
    }

    private void startMainActivity() {
        startActivity(MainActivity.class);
        // Finishing removes the splash, so pressing back in MainActivity does not return here.
        finish();
    }

    public boolean hasStoragePermission() {
        return XXPermissions.hasPermission(this, Permission.Group.STORAGE);
    }

    private void requestPermissions() {
        XXPermissions.with(this)
                // 申请读写存储权限
                .permission(Permission.READ_EXTERNAL_STORAGE, Permission.WRITE_EXTERNAL_STORAGE,
                        Permission.READ_PHONE_STATE)
                .request(new OnPermission() {

                    @Override
                    public void hasPermission(List<String> granted, boolean all) {
                        postJumpToMain();
                    }

                    @Override
                    public void noPermission(List<String> denied, boolean quick) {
                        postJumpToMain();
                    }
                });
    }
}
