/*
 * Lets the user report a stolen e-bike by choosing a vehicle, theft time and address, giving a
 * phone number and description, then posting the report with the current coordinates. initView
 * calls initLocation, which configures the AMap client and then requests location permission. Once
 * permission is granted and location services are on, the client starts. The first successful fix
 * fills the address field, saves the coordinates in preferences and stops the client. A refusal of
 * permission or GPS loops through a hint button or dialog back into the same checks, and
 * submitting validates, posts, then opens the record screen and closes this one.
 */
package com.elrelia.yuzhengtong.project.ebike.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.elrelia.yuzhengtong.R;
import com.elrelia.yuzhengtong.common.MyActivity;
import com.elrelia.yuzhengtong.http.entity.EbikeListEntity;
import com.elrelia.yuzhengtong.widget.HintLayout;
import com.hjq.base.BaseActivity;
import com.hjq.permissions.OnPermission;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.hjq.widget.layout.SettingBar;
import com.hjq.widget.view.RegexEditText;

import app.dialog.DateTimePickerDialog;
import app.main.core.dialog.EbikePickerDialog;
import app.dialog.MessageDialog;
import app.main.core.hint.HintView;
import app.traffic.ui.user.UserStore;
import app.main.core.util.PrefsHelper;
import app.main.core.util.ViewUtils;
import app.location.LocationUtils;

import com.rxjava.rxlife.RxLife;

import java.util.List;

import rxhttp.RxHttp;

public class CallPoliceActivity extends MyActivity implements HintView, AMapLocationListener {

    @BindView(R.id.sbEbike) public SettingBar sbEbike;
    @BindView(R.id.sbEbikeStolenTime) public SettingBar sbEbikeStolenTime;
    @BindView(R.id.sbEbikeStolenAddress) public SettingBar sbEbikeStolenAddress;
    @BindView(R.id.etEbikeStolenAddress) public EditText etEbikeStolenAddress;
    @BindView(R.id.sbPhone) public SettingBar sbPhone;
    @BindView(R.id.etPhone) public RegexEditText etPhone;
    @BindView(R.id.etContent) public EditText etContent;
    @BindView(R.id.btnSubmit) public Button btnSubmit;
    @BindView(R.id.hintLayout) public HintLayout hintLayout;

    //定位客户端
    public AMapLocationClient locationClient = null;
    //定位参数
    public AMapLocationClientOption locationOption = null;

    /**
     * Both stay 0.0 until a successful fix arrives and are sent with the report as they stand at
     * submit time.
     */
    public double latitude;
    public double longitude;

    /**
     * Fetched on the first tap of the vehicle bar; while it is null or empty, each tap fetches
     * again instead of opening the picker.
     */
    public List<EbikeListEntity> ebikeList;
    /**
     * Taken from the launching intent and replaced by the picker; submitReport treats 0 as no
     * vehicle chosen.
     */
    public int vehicleId;

    @Override
    public int getLayoutId() {
        return R.layout.activity_call_police;
    }

    @Override
    public void initView() {
        initLocation();
    }

    @Override
    public void initData() {
        // These keys must match the extras written by start.
        vehicleId = getInt("id");
        String ebikeplateNum = getString("ebikeplateNum");
        if (TextUtils.isEmpty(ebikeplateNum)) {
            sbEbike.setRightText("请选择车辆");
        } else {
            sbEbike.setRightText(ebikeplateNum);
        }
        // The stored user phone is only a prefill; the submitted number is whatever the field
        // holds at submit time.
        String phone = UserStore.getPhone();
        if (!TextUtils.isEmpty(phone)) {
            ViewUtils.setText(etPhone, phone);
        }
    }

    @OnClick({R.id.btnSubmit, R.id.sbEbike, R.id.sbEbikeStolenTime})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btnSubmit:
                submitReport();
                break;
            case R.id.sbEbike:
                if (ebikeList == null || ebikeList.size() == 0) {
                    loadEbikeList();
                } else {
                    showEbikePicker();
                }
                break;
            case R.id.sbEbikeStolenTime:
                showTimePicker();
                break;
            default:
                break;
        }
    }

    @Override
    public void onRightClick(View v) {
        startActivity(CallPoliceRecordActivity.class);
    }

    /**
     * Checks run in a fixed order (vehicle, theft time, address, phone) and stop with a toast at
     * the first missing value. The description is optional and may be empty.
     */
    private void submitReport() {
        if (vehicleId == 0) {
            toast("请选择车辆");
            return;
        }
        // The theft time is read back from the bar's right text, which the time picker fills.
        String stolenTime = sbEbikeStolenTime.getRightText().toString();
        if (TextUtils.isEmpty(stolenTime)) {
            toast("请选择被盗时间");
            return;
        }
        String stolenAddress = ViewUtils.getText(etEbikeStolenAddress);
        if (TextUtils.isEmpty(stolenAddress)) {
            toast("请输入被盗地址");
            return;
        }
        String phone = ViewUtils.getText(etPhone);
        if (TextUtils.isEmpty(phone)) {
            toast("请输入联系电话");
            return;
        }
        String content = ViewUtils.getText(etContent);
        submitAlarm(stolenTime, stolenAddress, phone, content);
    }

    /**
     * Set to true whenever the permission hint is shown, and back to false once every location
     * permission is held.
     */
    public boolean permissionDenied = false;

    private void checkGpsAndLocate() {
        // When location services are off, a dialog that touch outside and back cannot dismiss
        // forces a choice. Confirm opens the system settings, and cancel falls back to the
        // permission hint.
        if (!LocationUtils.isLocationEnabled(this)) {
            new MessageDialog.MessageDialogBuilder(this)
                    .setTitle("GPS定位服务")
                    .setMessage("检测到您未打开GPS，请您打开GPS。")
                    .setCanceledOnTouchOutside(false)
                    .setCancelable(false)
                    .setListener(new MessageDialog.MessageListener() {
                        @Override
                        public void onConfirm() {
                            openGpsSettings();
                        }

                        @Override
                        public void onCancel() {
                            showPermissionDialog();
                        }
                    }).show();
        } else {
            locationClient.startLocation();
        }
    }

    private void requestLocationPermission() {
        // Asks only when the location group is not fully granted; otherwise it clears the hint and
        // goes straight to the GPS check.
        if(!XXPermissions.hasPermission(this, Permission.Group.LOCATION)) {
            XXPermissions.with(this)
                    .permission(Permission.Group.LOCATION)
                    .request(new OnPermission() {
                        @Override
                        public void hasPermission(List<String> granted, boolean isAll) {
                            // A partial grant is handled like a refusal and shows the hint.
                            if (isAll) {
                                permissionDenied = false;
                                showComplete();
                                checkGpsAndLocate();
                            } else {
                                showPermissionDialog();
                            }
                        }

                        @Override
                        public void noPermission(List<String> denied, boolean quick) {
                            // When a permission is permanently refused, the system dialog no
                            // longer appears, so the permission settings screen is opened instead.
                            if (quick) {
                                XXPermissions.startPermissionActivity(CallPoliceActivity.this, true);
                            } else {
                                showPermissionDialog();
                            }
                        }
                    });
        } else {
            permissionDenied = false;
            showComplete();
            checkGpsAndLocate();
        }
    }

    private void openGpsSettings() {
        // Rechecks location services on return whatever the result code, so the dialog comes back
        // if they are still off.
        startActivityForResult(LocationUtils.getLocationSettingsIntent(), new BaseActivity.OnActivityCallback() {
            @Override
            public void onActivityResult(int resultCode, @Nullable Intent data) {
                checkGpsAndLocate();
            }
        });
    }

    private void initLocation() {
        locationClient = new AMapLocationClient(getApplicationContext());
        locationClient.setLocationListener(this);
        //初始化定位参数
        locationOption = new AMapLocationClientOption();
        //设置定位模式为低功耗模式
        locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Battery_Saving);
        //设置定位间隔,单位毫秒
        locationOption.setInterval(2000);
        //给定位客户端对象设置定位参数
        if(null != locationClient){
            // Battery-saving mode with a 2000 ms interval; fixes repeat until onLocationChanged or
            // onDestroy stops the client. Permission is requested only after the client and its
            // listener are set up, because a granted permission can start location at once.
            locationClient.setLocationOption(locationOption);
        }
        requestLocationPermission();
    }

    private void loadEbikeList() {
        showDialog();
        // On success the list is stored and the picker opens at once; on failure only the error
        // message is shown, and the next tap retries.
        RxHttp.get("/api/vehicle/list").asList(EbikeListEntity.class)
                .to(RxLife.toMain(this))
                .subscribe(ebikeListEntities -> {
                    hideDialog();
                    ebikeList = ebikeListEntities;
                    showEbikePicker();
                }, throwable -> {
                    hideDialog();
                    toast(throwable.getMessage());
                });
    }


    private void showPermissionDialog() {
        permissionDenied = true;
        // The hint button re-runs the permission request, which leads back into the GPS check once
        // granted.
        showHintWithButton(R.drawable.ic_hint_error, R.string.common_permission_hint, R.string.confirm, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestLocationPermission();
            }
        });
    }

    /**
     * The current vehicleId is passed along with the list. A null selection leaves both vehicleId
     * and the bar text unchanged.
     */
    private void showEbikePicker() {
        new EbikePickerDialog.EbikePickerBuilder(this)
                .setData(ebikeList, vehicleId)
                .setListener(new EbikePickerDialog.OnEbikeSelectedListener() {
                    @Override
                    public void onEbikeSelected(EbikeListEntity bean) {
                        if (bean == null) {
                            return;
                        }
                        vehicleId = bean.getId();
                        if (sbEbike != null) {
                            sbEbike.setRightText(bean.getPlateNumber());
                        }
                    }
                }).show();
    }

    /**
     * The chosen date string goes straight into the bar, where submitReport reads it as the theft
     * time.
     */
    private void showTimePicker() {
        new DateTimePickerDialog.DateTimePickerBuilder(this, false)
                .setListener(new DateTimePickerDialog.OnDateSelectedListener() {
                    @Override
                    public void onDateSelected(String selectedDate) {
                        if (sbEbikeStolenTime != null) {
                            sbEbikeStolenTime.setRightText(selectedDate);
                        }
                    }
                }).show();
    }

    /**
     * 定位结果回调
     *
     * @param amapLocation 位置信息类
     */
    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        // An error code of 0 means success. Failed fixes are ignored, and the client keeps trying
        // at the set interval.
        if (amapLocation.getErrorCode() == 0) {
            latitude = amapLocation.getLatitude();//获取纬度
            longitude = amapLocation.getLongitude();//获取经度
            // Coordinates are saved to the app preferences as strings only when both are non-zero,
            // so a zero fix does not overwrite stored values.
            if (latitude != 0 && longitude != 0) {
                PrefsHelper instance = PrefsHelper.getInstance("spNameApp");
                instance.put("latitude", String.valueOf(latitude));
                instance.put("longitude", String.valueOf(longitude));
            }
            String address = amapLocation.getAddress();
            // The located address overwrites whatever the user has typed in the address field.
            ViewUtils.setText(etEbikeStolenAddress, address);

            // 定位成功后需要关闭定位
            if (locationClient != null) {
                locationClient.stopLocation();
            }
        }
    }

    @Override
    public void onDestroy() {
        //停止并销毁定位客户端
        if (locationClient != null) {
            // Location may still be running if no fix ever arrived, so the client is stopped as
            // well as destroyed, before the activity's own teardown.
            locationClient.stopLocation();
            locationClient.onDestroy();
        }
        super.onDestroy();
    }

    private void submitAlarm(String stolenTime, String stolenAddress, String phone, String content) {
        // Coordinates are the latest fix, or 0.0 if none arrived. The response is parsed only as a
        // string and its content is not checked.
        showDialog();
        // 字符串值转为 Object，以选中普通参数的重载
        RxHttp.postJson("/api/regulator/alarm/save")
                .add("vehicleId", vehicleId)
                .add("stolenTime", stolenTime)
                .add("stolenAddress", stolenAddress)
                .add("lat", latitude)
                .add("lng", longitude)
                .add("phone", phone)
                .add("alarmDescribe", content)
                .asClass(String.class)
                .to(RxLife.toMain(this))
                .subscribe(s -> {
                    // After success the record screen opens and this activity finishes, so going
                    // back does not return to the filled form.
                    hideDialog();
                    toast("报警成功");
                    startActivity(CallPoliceRecordActivity.class);
                    finish();

                }, throwable -> {
                    hideDialog();
                    toast(throwable.getMessage());
                });
    }

    /**
     * Puts the vehicle id and plate under the keys initData reads; an empty plate makes the
     * vehicle bar show the choose-a-vehicle prompt.
     */
    public static final void start(Context context, int id, String ebikeplateNum) {
        Intent intent = new Intent(context, CallPoliceActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("ebikeplateNum", ebikeplateNum);
        context.startActivity(intent);
    }

    @Override
    public HintLayout getHintLayout() {
        return hintLayout;
    }
}
