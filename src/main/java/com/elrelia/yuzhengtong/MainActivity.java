/*
 * Hosts the app's four main tabs: a bottom navigator and a pager whose fragment order matches the
 * TAB_ constants. Every tab switch goes through onItemClick, which keeps the two in step:
 * navigator taps, the popup menu, switchToNearby and NearbyEvent posts all call it. One second
 * after setup, it shows the privacy dialog if the stored agreement flag is false, then runs a
 * server version check that opens the upgrade dialog when a newer version code comes back. Each
 * resume schedules the queued active popups, and the keyboard callbacks hide and restore the
 * navigator. The activity registers with EventBus in initView and unregisters in onDestroy.
 */
package com.elrelia.yuzhengtong;

import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.widget.PopupMenu;

import butterknife.BindView;

import com.elrelia.yuzhengtong.common.MyActivity;
import com.elrelia.yuzhengtong.http.entity.APPUpgradeEntity;
import com.elrelia.yuzhengtong.project.HomeFragment;
import com.elrelia.yuzhengtong.project.MessageFragment;
import com.elrelia.yuzhengtong.project.MineFragment;
import com.elrelia.yuzhengtong.project.NearbyFragment;
import com.elrelia.yuzhengtong.project.eventbus.NearbyEvent;
import com.elrelia.yuzhengtong.widget.bottom.BottomNavigatorView;
import com.hjq.base.BaseFragmentAdapter;
import com.hjq.widget.layout.NoScrollViewPager;

import app.main.ActivePopupManager;
import app.main.AppConstants;
import app.core.main.dialog.PrivacyDialog;
import app.core.main.helper.ActivityTracker;
import app.core.main.helper.ForegroundChecker;
import app.config.KeyboardWatcher;
import app.core.main.util.SpUtils;
import app.main.core.util.ViewUtils;
import app.core.main.util.upgrade.UpgradeConfig;
import app.core.main.util.upgrade.dialog.UpgradeDialog;
import app.core.main.util.upgrade.version.AppVersion;

import com.rxjava.rxlife.RxLife;

import rxhttp.RxHttp;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainActivity extends MyActivity implements BottomNavigatorView.OnBottomNavigatorViewItemClickListener, KeyboardWatcher.KeyboardCallback {

    /**
     * Last dialog built by showUpgradeDialog; stays null until the server reports a newer version.
     */
    public UpgradeDialog upgradeDialog;

    /**
     * 底部导航视图
     */
    @BindView(R.id.bvMainNavigation)
    public BottomNavigatorView bvMainNavigation;

    /**
     * ViewPager
     */
    @BindView(R.id.vpMainPager)
    public NoScrollViewPager vpMainPager;

    /**
     * Indexes shared by the navigator and the pager; they must match the order in which initData
     * adds the fragments.
     */
    public static final int TAB_HOME = 0;
    public static final int TAB_MESSAGE = 1;
    public static final int TAB_NEARBY = 2;
    public static final int TAB_MINE = 3;

    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    public void initView() {
        // Needed so eventSwichNearyBy receives NearbyEvent; onDestroy undoes it.
        EventBus.getDefault().register(this);
        bvMainNavigation.selectTab(TAB_HOME);
        bvMainNavigation.setOnBottomNavigatorViewItemClickListener(this);
        KeyboardWatcher.attach(this).setCallback(this);
        // Read from the "spNameApp" preferences and written true only in showPrivacyDialog's
        // onAgree, so until the user agrees the dialog comes back each time this screen is
        // created.
        Boolean isAgreePrivacyProtocols = SpUtils.get("spNameApp").getBoolean("isAgreePrivacyProtocols");
        if (!isAgreePrivacyProtocols) {
            // Both tasks use the same 1000 ms delay on the navigator's handler; the privacy task
            // is queued first, so it runs before the upgrade check.
            bvMainNavigation.postDelayed(new Runnable() {
                @Override
                public void run() {
                    showPrivacyDialog();
                }
            }, 1000);
        }
        bvMainNavigation.postDelayed(new Runnable() {
            @Override
            public void run() {
                checkUpgrade();
            }
        }, 1000);

    }

    @Override
    public void initData() {
        // Fragments are added in TAB_HOME to TAB_MINE order, so a tab index is also the pager
        // position; reordering here without changing the constants would show the wrong page.
        BaseFragmentAdapter pagerAdapter = new BaseFragmentAdapter<>(this);
        pagerAdapter.addFragment(HomeFragment.newInstance());
        pagerAdapter.addFragment(MessageFragment.newInstance());
        pagerAdapter.addFragment(NearbyFragment.newInstance());
        pagerAdapter.addFragment(MineFragment.newInstance());
        vpMainPager.setAdapter(pagerAdapter);
    }

    @Override
    public void hideNavigator(int hight) {
        // The int argument is not read; the navigator is removed from layout until
        // onKeyboardHidden makes it visible again.
        ViewUtils.setVisibility(bvMainNavigation, View.GONE);
    }

    @Override
    public void onKeyboardHidden() {
        ViewUtils.setVisibility(bvMainNavigation, View.VISIBLE);
    }

    public void switchToNearby() {
        // A null view is passed because onItemClick does not read it.
        onItemClick(TAB_NEARBY, null);
    }

    /**
     * Switches the navigator and the pager to the given tab; the bundle is not read.
     */
    public void switchFragment(int index, Bundle bundle) {
        onItemClick(index, null);
    }

    /**
     * Menu of the older tabs' top-right icon: a popup anchored to it that lists the main tabs and
     * switches to the chosen one.
     */
    public void showMenuPopu(View anchor) {
        PopupMenu menu = new PopupMenu(this, anchor);
        for (int i = 0; i < bvMainNavigation.getChildCount(); i++) {
            // Each item's id and order are the child index, so the click handler can pass the id
            // straight to onItemClick as a tab index.
            menu.getMenu().add(0, i, i, bvMainNavigation.getItemTitle(i));
        }
        menu.setOnMenuItemClickListener(item -> {
            onItemClick(item.getItemId(), null);
            return true;
        });
        menu.show();
    }

    /**
     * MAIN thread mode delivers on the UI thread whatever thread posted the event, so the view
     * calls in onItemClick are allowed here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventSwichNearyBy(NearbyEvent event) {
        switchToNearby();
    }

    /**
     * 检查更新
     */
    private void checkUpgrade() {

        // Sends this app's package name; RxLife.toMain delivers the result on the main thread and
        // ties the request to this activity's lifecycle. The error handler is empty, so a failed
        // request shows nothing.
        RxHttp.get("/api/version/update/get")
                .add("appPackage", getPackageName())
                .asClass(APPUpgradeEntity.class).to(RxLife.toMain(this))
                .subscribe(result -> {
                    // Only a strictly higher server code prompts; an equal or lower code does
                    // nothing.
                    if (result.getVersionCode() > AppVersion.getVersionCode(this)) {
                        showUpgradeDialog(result);
                    }
                }, e -> {
                });
    }

    private void showPrivacyDialog() {
        new PrivacyDialog.Builder(this).setCallback(new PrivacyDialog.Callback() {
            @Override
            public void onAgree() {
                SpUtils.get("spNameApp").put("isAgreePrivacyProtocols", true);
            }
        }).show();
    }

    private void showUpgradeDialog(APPUpgradeEntity result) {
        StringBuffer currentBuffer = new StringBuffer();
        // Builds a numbered list with newlines between items but none after the last: ["Fix
        // A","Add B"] gives "1.Fix A\n2.Add B". A null or empty list leaves the content empty.
        if (result.getContentList() != null && result.getContentList().size() > 0) {
            for (int i = 0; i < result.getContentList().size(); i++) {
                currentBuffer.append(i + 1);
                currentBuffer.append('.');
                currentBuffer.append(result.getContentList().get(i));
                if (i != result.getContentList().size() - 1) {
                    currentBuffer.append("\n");
                }
            }
        }
        StringBuffer buffer2 = new StringBuffer();
        // Download file name; for example, version name "2.1.0" and code 21 give
        // "yuzhengtong_2.1.0_21.apk".
        buffer2.append("yuzhengtong");
        buffer2.append('_');
        buffer2.append(result.getVersionName());
        buffer2.append('_');
        buffer2.append(result.getVersionCode());
        buffer2.append(".apk");
        // Whether the update is forced comes from the server response; the file is saved in the
        // cache directory given by AppConstants.
        UpgradeConfig config = new UpgradeConfig()
                .setShowNotification(true)
                .setAutoDownload(true)
                .setShowProgress(true)
                .setBackgroundDownload(false)
                .setForceUpdate(result.isForceUpdateStatus())
                .setFileName(buffer2.toString())
                .setDownloadUrl(result.getFileLink())
                .setVersionCode(result.getVersionCode())
                .setVersionName(result.getVersionName())
                .setFileSize(result.getFileSize())
                .setContent(currentBuffer.toString())
                .setSavePath(AppConstants.getCacheDirPath(this));
        upgradeDialog = UpgradeDialog.create(this);
        upgradeDialog
                .setIcon(R.mipmap.ic_launcher)
                .setCancelable(true)
                .setConfig(config)
                .show();
    }

    @Override
    public void onItemClick(int index, View view) {
        // Selecting the tab and moving the pager together keeps them in step; the index is a TAB_
        // constant and the view argument is not read.
        bvMainNavigation.selectTab(index);
        vpMainPager.setCurrentItem(index);
    }

    /** Until when, 2 s after the exit hint, a second back press exits. */
    private long exitDeadline;

    @Override
    public void onBackPressed() {
        // A second press within 2 s of the exit hint sends the task to the back, and the app exits
        // 300 ms later. Otherwise only the exit hint toast is shown.
        if (ForegroundChecker.isAppInForeground() && SystemClock.uptimeMillis() < exitDeadline) {
            moveTaskToBack(false);
            postDelayed(() -> ActivityTracker.getInstance().exitApp(), 300);
        } else {
            // For example, a press at uptime 10000 ms sets the deadline to 12000; a second press
            // at 11500 exits, while one at 12500 only shows the hint again and moves the deadline
            // to 14500.
            exitDeadline = SystemClock.uptimeMillis() + 2000;
            toast(R.string.home_exit_hint);
        }
    }

    @Override
    public void onDestroy() {
        // Balances the register in initView; without it EventBus would keep a reference to this
        // destroyed activity and keep delivering NearbyEvent to it.
        EventBus.getDefault().unregister(this);
        if (vpMainPager != null) {
            // Clearing the adapter and the listener drops the references between these views and
            // this activity before it is destroyed.
            vpMainPager.setAdapter(null);
        }
        if (bvMainNavigation != null) {
            bvMainNavigation.setOnBottomNavigatorViewItemClickListener(null);
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // 处理弹窗
        vpMainPager.postDelayed(new Runnable() {
            @Override
            public void run() {
                ActivePopupManager.showPopup(MainActivity.this);
            }
        }, 1000);
    }
}
