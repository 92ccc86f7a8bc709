/*
 * Hosts a four-tab home screen whose tab strip drives a pager, and fetches the device location
 * once in the background. Half a second after initView, the posted task creates and configures the
 * location client, then asks for the location permission group. If GPS is off it shows a dialog
 * that opens the system location settings; returning from there re-runs the GPS check. Once GPS is
 * on, locating starts, and the first fix with error code 0 stops it. That fix is saved to shared
 * preferences unless either coordinate is zero. locationClient is shared by all these steps, and
 * onDestroy cancels the pending task and destroys the client.
 */
package com.elrelia.yuzhengtong.project.traffic;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.angcyo.tablayout.DslTabLayout;
import com.elrelia.yuzhengtong.R;
import com.elrelia.yuzhengtong.common.MyActivity;
import com.hjq.base.BaseActivity;
import com.hjq.permissions.OnPermission;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.hjq.widget.layout.NoScrollViewPager;

import app.location.LocationUtils;
import app.dialog.MessageDialog;
import app.traffic.ui.pager.HomePagerAdapter;
import app.core.main.util.SpUtils;

import java.util.List;

public class TrafficHomeActivity extends MyActivity implements AMapLocationListener {


    public static final int REQUEST_CODE = 0x1;

    @BindView(R.id.tl_category)
    public DslTabLayout tlCategory;
    @BindView(R.id.vp_main_pager)
    public NoScrollViewPager vpMainPager;


    /**
     * Its length sets both the number of tab views inflated in initView and the page count handed
     * to the pager adapter, so tabs and pages stay equal in number.
     */
    public String[] tabTitles = {"首页","车服务","发现","我的"};

    //声明AMapLocationClient类对象，定位发起端
    public AMapLocationClient locationClient = null;
    //声明AMapLocationClientOption对象，定位参数
    public AMapLocationClientOption locationOption = null;
    // 延迟执行的定位初始化任务
    private Runnable locationSetupTask;


    public static final void start(Context context) {
        context.startActivity(new Intent(context, TrafficHomeActivity.class));
    }

    /**
     * 设置当前页
     */
    public void setCurrentPage(int currentPage) {
        // Guards calls made before the views are bound, or after binding failed, which would
        // otherwise throw a NullPointerException.
        if (vpMainPager == null) return;
        vpMainPager.setCurrentItem(currentPage);
    }


    @Override
    public int getLayoutId() {
        return R.layout.traffic_activity_home;
    }

    @Override
    public void initView() {

        tlCategory.setItemAutoEquWidth(true);
        for (int i = 0; i < tabTitles.length; i++) {
            // Inflated with attachToRoot false so the parent's layout params apply, then added
            // explicitly in title order.
            TextView textView = (TextView) LayoutInflater.from(this).inflate(R.layout.tablayout_main_navi_item_textview, tlCategory, false);
            textView.setText(tabTitles[i]);
            tlCategory.addView(textView);
        }
        vpMainPager.setAdapter(new HomePagerAdapter(getSupportFragmentManager(), tabTitles.length));
        // The delegate links the tab layout and the pager, so tapping a tab and changing the pager
        // page stay in step.
        tlCategory.setupViewPager(new com.elrelia.yuzhengtong.helper.dsltablayout.TabViewPagerDelegate(vpMainPager, tlCategory));

        // Location setup runs once on the main thread, 500 ms after initView returns. If the
        // activity is destroyed first, onDestroy removes the pending task.
        vpMainPager.postDelayed(locationSetupTask = new Runnable() {
            @Override
            public void run() {
                startLocationSetup(TrafficHomeActivity.this);
            }
        }, 500L);
    }


    /**
     * Entry point of the location chain: client setup, then permission, then GPS check, then
     * startLocation.
     */
    public static void startLocationSetup(TrafficHomeActivity activity) {
        activity.initLocationClient();
    }

    // GPS询问对话框确认后打开定位设置
    public static void onGpsDialogConfirmed(TrafficHomeActivity activity) {
        activity.openGpsSettingsForResult();
    }

    // 获得定位权限或从定位设置返回后，检查GPS并开始定位
    public static void onGpsEnabled(TrafficHomeActivity activity) {
        activity.checkGpsAndLocate();
    }

    // 分开检查GPS和定位客户端启动。
    private void checkGpsAndLocate() {
        // If location services are off, the dialog cannot be dismissed by touching outside or
        // pressing back. Cancel does nothing, so locating does not start in that case.
        if (!LocationUtils.isLocationEnabled(this)) {
            new MessageDialog.MessageDialogBuilder(this)
                    .setTitle("GPS定位服务")
                    .setMessage("检测到您未打开GPS，请您打开GPS。")
                    .setCanceledOnTouchOutside(false)
                    .setCancelable(false)
                    .setListener(new MessageDialog.MessageListener() {
                        @Override
                        public void onConfirm() {
                            onGpsDialogConfirmed(TrafficHomeActivity.this);
                        }
                        @Override
                        public void onCancel() {

                        }
                    })
                    .show();
            return;
        }
        // locationClient is non-null here because this path is reached only after
        // initLocationClient has assigned it.
        locationClient.startLocation();
    }

    private void requestLocationPermission() {
        // If the permission is already held, the request is skipped and the flow goes straight to
        // the GPS check.
        if (XXPermissions.hasPermission(this, Permission.Group.LOCATION)) {
            checkGpsAndLocate();
            return;
        }
        XXPermissions.with(this)
                .permission(Permission.Group.LOCATION)
                .request(new OnPermission() {
                    @Override
                    public void hasPermission(List<String> granted, boolean isAll) {
                        // A partial grant (isAll false) does nothing, so locating only starts when
                        // the whole location group is granted.
                        if (isAll) {
                            onGpsEnabled(TrafficHomeActivity.this);
                        }
                    }
                    @Override
                    public void noPermission(List<String> denied, boolean never) {
                        // Only a permanent denial opens the app's permission settings; an ordinary
                        // denial leaves the screen without location.
                        if (never) {
                            XXPermissions.startPermissionActivity(TrafficHomeActivity.this, true);
                        }
                    }
                });
    }

    private void openGpsSettingsForResult() {
        // The result code is ignored, so any return from settings re-checks GPS, and the dialog
        // reappears if it is still off.
        startActivityForResult(LocationUtils.getLocationSettingsIntent(), new BaseActivity.OnActivityCallback() {
            @Override
            public void onActivityResult(int resultCode, @Nullable Intent data) {
                onGpsEnabled(TrafficHomeActivity.this);
            }
        });

    }
    /**
     * 初始化定位
     */
    private void initLocationClient() {
        //初始化client
        locationClient = new AMapLocationClient(this);
        // The listener is attached before any startLocation call, so no fix is delivered without a
        // receiver.
        locationClient.setLocationListener(this);
        //设置定位参数
        locationOption = new AMapLocationClientOption();
        // 设置定位模式为低功耗模式
        locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Battery_Saving);
        // 设置定位间隔,单位毫秒
        locationOption.setInterval(2000L);

        //给定位客户端对象设置定位参数
        if (null != locationClient) {
            locationClient.setLocationOption(locationOption);
        }
        // Permission is requested last, after the client is fully configured, because the granted
        // path calls startLocation on it.
        requestLocationPermission();
    }

    @Override
    public void onDestroy() {
        //销毁定位客户端，同时销毁本地定位服务。
        if (vpMainPager != null) {
            vpMainPager.removeCallbacks(locationSetupTask);
        }
        if (null != locationClient) {
            // Releases the location client; the pending setup task was removed first, so it cannot
            // create a new client after this.
            locationClient.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        // Error code 0 marks a successful fix. On failure the client keeps retrying at the 2000 ms
        // interval.
        if (amapLocation.getErrorCode() == 0) {
            final double latitude = amapLocation.getLatitude();
            final double longitude = amapLocation.getLongitude();
            // A zero latitude or longitude is treated as no real position and is not stored, but
            // locating still stops below.
            if (!(latitude == 0 || longitude == 0)) {
                SpUtils spUtils = SpUtils.getInstance("spNameApp");
                // Stored as strings under the keys "latitude" and "longitude" in the "spNameApp"
                // store, for example "30.25" and "120.16".
                spUtils.put("latitude", String.valueOf(latitude));
                spUtils.put("longitude", String.valueOf(longitude));
            }
            if (locationClient != null){
                // Locating stops after the first successful fix, so the 2000 ms interval only
                // matters while fixes keep failing.
                locationClient.stopLocation();
            }
        }
    }

    @Override
    public void initData() {

    }
}
