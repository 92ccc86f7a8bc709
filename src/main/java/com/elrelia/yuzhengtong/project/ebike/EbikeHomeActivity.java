/*
 * Home screen for the user's selected e-bike: a map plus an info card whose content is driven by a
 * few server calls. onCreate builds the map centred on the last saved user position, then either
 * fetches the vehicle list and picks its first entry or shows the bike already saved in
 * EbikeStore. loadData is the central refresh: it fills the card, sets the lock state and status
 * panels, and, when the bike has a tracking device, chains loadLocation, which places a marker and
 * reverse-geocodes the address. The fields isLock, deviceId, isShowQr and isUploadFirst carry
 * state between these callbacks. Side flows cover toggling protection, showing a QR code,
 * uploading photos and dialling a number behind permission checks.
 */
package com.elrelia.yuzhengtong.project.ebike;

import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapOptions;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.MyTrafficStyle;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.elrelia.yuzhengtong.R;
import com.elrelia.yuzhengtong.common.MyActivity;
import com.elrelia.yuzhengtong.http.entity.EbikeHomeInfoEntity;
import com.elrelia.yuzhengtong.http.entity.EbikeListEntity;
import com.elrelia.yuzhengtong.http.entity.EbikeLocationEntity;
import com.elrelia.yuzhengtong.project.ebike.activity.EbikeDetailActivity;
import com.elrelia.yuzhengtong.project.ebike.activity.EbikeTrajectoryActivity;
import com.elrelia.yuzhengtong.project.ebike.activity.MessageActivity;
import com.elrelia.yuzhengtong.project.ebike.activity.ServicePointActivity;
import com.elrelia.yuzhengtong.project.ebike.activity.UploadEbikeImgActivity;
import com.hjq.base.BaseActivity;
import com.hjq.permissions.OnPermission;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.hjq.toast.ToastUtils;

import qrcode.encoder.core.util.QrCodeEncoder;

import app.rx.life.LifecycleBinder;
import app.main.ImageLoader;
import app.main.core.util.NumberParser;
import app.main.core.util.SharedPrefs;
import app.main.core.util.ViewUtils;
import app.main.core.dialog.EbikeListDialog;
import app.dialog.MessageDialog;
import app.main.core.dialog.QrDialog;
import app.traffic.ui.ebike.storage.EbikeStore;

import net.HttpRequest;

import java.util.List;

/**
 * Forwards the destroy, pause, resume and save-state lifecycle calls to the MapView it creates by
 * hand, because that map is not inflated from the layout.
 */
public class EbikeHomeActivity extends MyActivity {

    @BindView(R.id.tvEbikeNum)
    public TextView tvEbikeNum;
    @BindView(R.id.ivEbikeMore)
    public ImageView ivEbikeMore;
    @BindView(R.id.tvEbikeState)
    public TextView tvEbikeState;
    @BindView(R.id.ivLockStatus)
    public ImageView ivLockStatus;
    @BindView(R.id.tvLockStatus)
    public TextView tvLockStatus;
    @BindView(R.id.ivDeviceImage)
    public ImageView ivDeviceImage;
    @BindView(R.id.tvDeviceAlias)
    public TextView tvDeviceAlias;
    @BindView(R.id.tvContentEbikeNum)
    public TextView tvContentEbikeNum;
    @BindView(R.id.tvLastLocationTime)
    public TextView tvLastLocationTime;
    @BindView(R.id.llAddress)
    public LinearLayout llAddress;
    @BindView(R.id.btnUploadEbikeImg)
    public Button btnUploadEbikeImg;
    @BindView(R.id.llUploadEbikeImg)
    public LinearLayout llUploadEbikeImg;
    @BindView(R.id.btnShowQr)
    public Button btnShowQr;
    @BindView(R.id.llShowQr)
    public LinearLayout llShowQr;
    @BindView(R.id.tvEbikeServicePoint)
    public TextView tvEbikeServicePoint;
    @BindView(R.id.llEbikeError)
    public LinearLayout llEbikeError;
    @BindView(R.id.llCurrentDeviceContainer)
    public LinearLayout llCurrentDeviceContainer;
    @BindView(R.id.llLock)
    public LinearLayout llLock;
    @BindView(R.id.llTrajectory)
    public LinearLayout llBattery;
    @BindView(R.id.llMsg)
    public LinearLayout llMsg;
    @BindView(R.id.llFunctionContainer)
    public LinearLayout llFunctionContainer;
    @BindView(R.id.llEbikeNumClick)
    public LinearLayout llEbikeNumClick;
    @BindView(R.id.tvCurrentDeviceLocation)
    public TextView tvCurrentDeviceLocation;
    @BindView(R.id.flContent)
    public FrameLayout flContent;

    /**
     * Created in onCreate rather than bound, so every lifecycle forward checks it for null.
     */
    public MapView mapView;
    /**
     * Taken once from mapView in initMap. Later uses still guard against null.
     */
    public AMap aMap;
    /**
     * Replaced by each successful loadData. When it is empty the bike has no tracking device, and
     * the lock, message, trajectory and location features are skipped.
     */
    public String deviceId;
    /**
     * Mirrors the server protection flag. loadData overwrites it and setLock flips it after a
     * successful call.
     */
    public boolean isLock = false;
    /**
     * Lets onResume skip the first resume, since onCreate has already started a load.
     */
    public boolean isFirstResume = true;
    /**
     * True from the moment the QR dialog is shown until it is dismissed. While set, the QR button
     * does not start another request.
     */
    public boolean isShowQr = false;

    @Override
    public int getLayoutId() {
        return R.layout.activity_ebike_home;
    }

    @Override
    public void initView() {
    }

    @Override
    public void initData() {
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        SharedPrefs sharedPrefs = SharedPrefs.getInstance("spNameApp");
        // These coordinates are written by the location listener in initLocationTracking. The
        // check below treats 0 in either of them as no saved position.
        double latitude = NumberParser.parseDouble(sharedPrefs.getString("latitude"));
        double longitude = NumberParser.parseDouble(sharedPrefs.getString("longitude"));
        if (latitude != 0 && longitude != 0) {
            LatLng latLng = new LatLng(latitude, longitude);

            AMapOptions aMapOptions = new AMapOptions();
            // The camera is centred on the saved point at zoom 17, with tilt 0 and bearing 0.
            aMapOptions.camera(new CameraPosition(latLng, 17, 0, 0));
            mapView = new MapView(this, aMapOptions);
        } else {
            mapView = new MapView(this);
        }

        // Index 0 puts the map beneath the cards and buttons already inside flContent, so they
        // draw on top of it.
        flContent.addView(mapView, 0);
        // The MapView needs onCreate before initMap reads its map.
        mapView.onCreate(savedInstanceState);
        initMap();
        // Both cards stay hidden until loadData succeeds and reveals them.
        ViewUtils.setVisibility(llCurrentDeviceContainer, View.GONE);
        ViewUtils.setVisibility(llFunctionContainer, View.GONE);
        // With no stored bike, the list is fetched with showList false, so its first entry is
        // saved and shown automatically.
        if (SharedPrefs.isEmpty(EbikeStore.getEbikeId())) {
            loadEbikeList(false);
        } else {
            showSelectedEbike();
        }
    }

    @Override
    public void onDestroy() {
        if (mapView != null) {
            mapView.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mapView != null) {
            mapView.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mapView != null) {
            mapView.onResume();
        }
        // Reloads the selected bike each time the user returns from another screen, because the
        // selection or its data may have changed there. The first resume follows onCreate, which
        // already loaded it.
        if (!isFirstResume && !SharedPrefs.isEmpty(EbikeStore.getEbikeId())) {
            showSelectedEbike();
        }
        isFirstResume = false;

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mapView != null) {
            mapView.onSaveInstanceState(outState);
        }
    }

    /**
     * aMap.clear removes the bike marker along with anything else drawn on the map, and the
     * info-window adapter is reset as well.
     */
    private void clearMapMarkers() {
        if (aMap != null) {
            aMap.clear();
            aMap.setCommonInfoWindowAdapter(null);
        }
    }


    @OnClick({R.id.llEbikeNumClick, R.id.tvEbikeServicePoint, R.id.btnErrorRefresh, R.id.btnUploadEbikeImg,
            R.id.btnShowQr, R.id.llCurrentDeviceContainer, R.id.llMsg, R.id.llTrajectory, R.id.llLock})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btnErrorRefresh:
                loadData();
                break;
            case R.id.btnShowQr:
                // Prevents a second QR request while the dialog is open. The flag is only set once
                // the bitmap is ready, though.
                if (!isShowQr) {
                    loadQr();
                }
                break;
            case R.id.btnUploadEbikeImg:
                openUploadEbikeImg();
                break;
            case R.id.llCurrentDeviceContainer:
                EbikeDetailActivity.start(this, EbikeStore.getEbikeId());
                break;
            case R.id.llEbikeNumClick:
                loadEbikeList(true);
                break;
            case R.id.llLock:
                // Needs both a selected bike and a device id. With no bike, nothing happens. With
                // a bike but no device, the toast is shown instead.
                if (!SharedPrefs.isEmpty(EbikeStore.getEbikeId())) {
                    if (!TextUtils.isEmpty(deviceId)) {
                        clickLock();
                        // This inner break skips the toast below, so the toast only runs when
                        // deviceId is empty.
                        break;
                    }
                    toast("该车辆不支持设防");
                }
                break;
            case R.id.llMsg:
                if (!SharedPrefs.isEmpty(EbikeStore.getEbikeId()) && !TextUtils.isEmpty(deviceId)) {
                    startActivity(MessageActivity.class);
                }
                break;
            case R.id.llTrajectory:
                // Same gating as llLock, but the trajectory screen receives the device id held in
                // EbikeStore rather than the deviceId field.
                if (!SharedPrefs.isEmpty(EbikeStore.getEbikeId())) {
                    if (!TextUtils.isEmpty(deviceId)) {
                        EbikeTrajectoryActivity.start(this, EbikeStore.getDeviceId());
                        break;
                    }
                    toast("该车辆不支持轨迹查询");
                }
                break;
            case R.id.tvEbikeServicePoint:
                startActivity(ServicePointActivity.class);
                break;
            default:
                break;
        }
    }

    /**
     * Asks for confirmation only when protection is currently on, before removing it. Switching it
     * on goes straight to setLock.
     */
    private void clickLock() {
        if (isLock) {
            new MessageDialog.Builder(this)
                    .setTitle("确定解除撤防？")
                    .setConfirmText(getString(R.string.confirm))
                    .setCancelText(getString(R.string.cancel))
                    .setListener(new MessageDialog.OnListener() {
                        @Override
                        public void onConfirm() {
                            setLock();
                        }

                        @Override
                        public void onCancel() {

                        }
                    })
                    .show();
        } else {
            setLock();
        }
    }

    /**
     * The same GET endpoint serves both directions. On any successful response, whose body is not
     * read, isLock is flipped locally and the status text and icon follow it. For example, isLock
     * true, then success, gives false and the unlock icon. On error, isLock is left unchanged and
     * the error message is toasted.
     */
    private void setLock() {
        showDialog();
        HttpRequest.get("/api/vehicle/protection/status/" + EbikeStore.getEbikeId())
                .asClass(String.class)
                .compose(LifecycleBinder.bind(this))
                .subscribe(data -> {
                            hideDialog();
                            isLock = !isLock;
                            if (isLock) {
                                toast("设防成功");
                            } else {
                                toast("撤防成功");
                            }
                            if (isLock) {
                                ViewUtils.setText(tvEbikeState, Html.fromHtml("状态：<font color='#2E85DF'>已设防</font>"));
                                ViewUtils.setImageResource(ivLockStatus, R.drawable.ic_ebike_lock);
                            } else {
                                ViewUtils.setText(tvEbikeState, Html.fromHtml("状态：<font color='#2E85DF'>已撤防</font>"));
                                ViewUtils.setImageResource(ivLockStatus, R.drawable.ic_ebike_unlock);
                            }
                        }, throwable -> {
                            hideDialog();
                            toast(throwable.getMessage());
                        }
                );
    }

    /**
     * fromWhere 2 tells the upload screen it was opened from here. Only the RESULT_CODE_UPLOAD
     * result triggers a card refresh and an immediate QR fetch. Any other result leaves the screen
     * as it was.
     */
    private void openUploadEbikeImg() {
        Intent intent = new Intent(this, UploadEbikeImgActivity.class);
        intent.putExtra("id", EbikeStore.getEbikeId());
        intent.putExtra("fromWhere", 2);//从首页过去
        startActivityForResult(intent, new BaseActivity.OnActivityCallback() {
            @Override
            public void onActivityResult(int resultCode, @Nullable Intent data) {
                if (resultCode == UploadEbikeImgActivity.RESULT_CODE_UPLOAD) {
                    loadData();
                    loadQr();
                }
            }
        });
    }

    /**
     * Limits the upload prompt to once per activity instance. It is not persisted, so a recreated
     * activity prompts again.
     */
    public boolean isUploadFirst = false;

    /**
     * Loads the selected bike's card data. It shows a progress dialog that is hidden on both
     * success and failure.
     */
    private void loadData() {
        showDialog();
        HttpRequest.get("/api/vehicle/trip/" + EbikeStore.getEbikeId())
                .asClass(EbikeHomeInfoEntity.class)
                .compose(LifecycleBinder.bind(this))
                .subscribe(data -> {
                    hideDialog();
                    // Success reveals both cards and hides the error panel, which a failure had
                    // shown.
                    ViewUtils.setVisibility(llCurrentDeviceContainer, View.VISIBLE);
                    ViewUtils.setVisibility(llFunctionContainer, View.VISIBLE);
                    ViewUtils.setVisibility(llEbikeError, View.GONE);
                    ImageLoader.getRequestManager(ivDeviceImage)
                            .load(data.getBrandUrl())
                            .into(ivDeviceImage);

                    // When there is no vehicle name, the alias line shows the plate and the second
                    // line is hidden. When there is a name, for example "A", the alias line shows
                    // the name and the second line shows the plate.
                    if (TextUtils.isEmpty(data.getVehicleName())){
                        ViewUtils.setVisibility(tvContentEbikeNum, View.GONE);
                        ViewUtils.setText(tvDeviceAlias, "车牌号：" + data.getPlateNumber());
                    }else{
                        ViewUtils.setVisibility(tvContentEbikeNum, View.VISIBLE);
                        ViewUtils.setText(tvDeviceAlias, "名称：" + data.getVehicleName());
                        ViewUtils.setText(tvContentEbikeNum, "车牌号：" + data.getPlateNumber());
                    }
                    // The server flag replaces the local isLock, so any earlier local toggle is
                    // corrected here.
                    isLock = data.isProtectionStatus();
                    setLockStatus();
                    // setVehicleStatus sets llAddress visibility, but the deviceId branch below
                    // runs afterwards and sets it again. For example, status 1 hides the address,
                    // yet a non-empty deviceId shows it again.
                    setVehicleStatus(data.getVehicleStatus());
                    deviceId = data.getDeviceId();
                    if (!TextUtils.isEmpty(deviceId)) {
                        ViewUtils.setVisibility(llAddress, View.VISIBLE);
                        loadLocation();
                    } else {
                        ViewUtils.setVisibility(llAddress, View.GONE);
                        // With no device there is no bike position. Any old marker is removed and
                        // the user's own location layer is switched on instead.
                        clearMapMarkers();
                        if (aMap != null) {
                            aMap.setMyLocationEnabled(true);
                        }
                    }

                }, throwable -> {
                    // Failure hides both cards and shows the error panel, whose btnErrorRefresh
                    // calls loadData again.
                    hideDialog();
                    ViewUtils.setVisibility(llCurrentDeviceContainer, View.GONE);
                    ViewUtils.setVisibility(llFunctionContainer, View.GONE);
                    ViewUtils.setVisibility(llEbikeError, View.VISIBLE);
                });
    }


    /**
     * Status 1 shows the photo-upload panel and prompts once, status 2 shows the QR panel, and any
     * other value shows the address row.
     */
    private void setVehicleStatus(int vehicleStatus) {
        if (vehicleStatus == 1) {
            ViewUtils.setVisibility(llUploadEbikeImg, View.VISIBLE);
            ViewUtils.setVisibility(llShowQr, View.GONE);
            ViewUtils.setVisibility(llAddress, View.GONE);

            // the upload prompt is shown only once
            llCurrentDeviceContainer.post(new Runnable() {
                @Override
                public void run() {
                    if (!isUploadFirst) {
                        showUploadDialog();
                        isUploadFirst = true;
                    }
                }
            });


        } else if (vehicleStatus == 2) {
            ViewUtils.setVisibility(llUploadEbikeImg, View.GONE);
            ViewUtils.setVisibility(llShowQr, View.VISIBLE);
            ViewUtils.setVisibility(llAddress, View.GONE);
        } else {
            ViewUtils.setVisibility(llUploadEbikeImg, View.GONE);
            ViewUtils.setVisibility(llShowQr, View.GONE);
            ViewUtils.setVisibility(llAddress, View.VISIBLE);
        }
    }

    /**
     * Confirming goes through the permission check before the upload screen opens. Cancelling just
     * closes the dialog.
     */
    private void showUploadDialog() {
        new MessageDialog.Builder(this)
                .setTitle("当前车辆需上传照片")
                .setMessage("当前车辆尚未完成安装步骤，需上传车辆照片！")
                .setListener(new MessageDialog.OnListener() {
                    @Override
                    public void onConfirm() {
                        checkUploadEbikeImg();
                    }

                    @Override
                    public void onCancel() {

                    }

                }).show();
    }

    private void checkUploadEbikeImg() {
        // All three permissions must already be held to go straight to the upload screen.
        // Otherwise they are requested.
        if (XXPermissions.hasPermission(this, Permission.CAMERA, Permission.READ_EXTERNAL_STORAGE, Permission.WRITE_EXTERNAL_STORAGE)) {
            openUploadEbikeImg();
        } else {
            requestPermissions();
        }
    }

    private void requestPermissions() {
        XXPermissions.with(this)
                .permission(Permission.CAMERA,
                        Permission.READ_EXTERNAL_STORAGE,
                        Permission.WRITE_EXTERNAL_STORAGE)
                .request(new OnPermission() {
                    @Override
                    public void hasPermission(List<String> granted, boolean all) {
                        // The upload screen opens only when every requested permission is granted.
                        // A partial grant does nothing further.
                        if (all) {
                            openUploadEbikeImg();
                        }
                    }

                    @Override
                    public void noPermission(List<String> denied, boolean never) {
                        // On any denial, a dialog explains the need and its confirm button opens
                        // the app's permission settings.
                        new MessageDialog.Builder(EbikeHomeActivity.this)
                                .setTitle("权限提醒")
                                .setMessage("上传车辆照片需要您同意相机和存储权限，需要您去设置中心打开")
                                .setConfirmText("去设置")
                                .setListener(new MessageDialog.OnListener() {
                                    @Override
                                    public void onConfirm() {
                                        XXPermissions.startPermissionActivity(EbikeHomeActivity.this, true);
                                    }

                                    @Override
                                    public void onCancel() {

                                    }
                                })
                                .show();
                    }
                });
    }


    /**
     * The server returns a string that is encoded into a QR bitmap, not an image. Errors are
     * toasted.
     */
    private void loadQr() {
        showDialog();
        HttpRequest.get("/api/vehicle/qrcode/" + EbikeStore.getEbikeId())
                .asClass(String.class)
                .compose(LifecycleBinder.bind(this))
                .subscribe(data -> {
                    hideDialog();
                    showQrDialog(data);
                }, throwable -> {
                    hideDialog();
                    toast(throwable.getMessage());
                });

    }

    /**
     * Encoding runs on a worker thread at 400 px. The dialog is built back on the UI thread, where
     * isShowQr is set when it shows and cleared in onDismiss. The try only surrounds creating and
     * starting the thread, not the encoding inside it.
     */
    private void showQrDialog(String data) {
        try {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    final Bitmap bitmap = QrCodeEncoder.encode(data, 400);
                    EbikeHomeActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            isShowQr = true;
                            new QrDialog.Builder(EbikeHomeActivity.this)
                                    .setBitmap(bitmap)
                                    .setListener(new QrDialog.OnListener() {
                                        @Override
                                        public void onDismiss() {
                                            isShowQr = false;
                                        }
                                    })
                                    .show();
                        }
                    });
                }
            }).start();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets the header from the plate stored in EbikeStore and shows the arrow that the empty-list
     * case hides. Callers must have saved a bike first.
     */
    private void showSelectedEbike() {
        ViewUtils.setText(tvEbikeNum, EbikeStore.getPlateNumber());
        ViewUtils.setVisibility(ivEbikeMore, View.VISIBLE);
        loadData();
    }

    /**
     * Asks for the position of the device id held in EbikeStore. No progress dialog is used,
     * because loadData has already hidden its own.
     */
    private void loadLocation() {
        HttpRequest.get("/api/vehicle/location/" + EbikeStore.getDeviceId())
                .asClass(EbikeLocationEntity.class)
                .compose(LifecycleBinder.bind(this))
                .subscribe(data -> {
                    LatLng latLng = new LatLng(data.getLat(), data.getLng());
                    // The marker, the reverse-geocoded address and the time text all come from the
                    // same response.
                    addLocationMarker(latLng, data.getEvent_time());
                    reverseGeocode(data.getLat(), data.getLng());
                    ViewUtils.setText(tvLastLocationTime, data.getEvent_time());
                }, throwable -> {
                    // On failure, the address row gets the fallback text and the user's own
                    // location layer is switched on.
                    ViewUtils.setText(tvCurrentDeviceLocation, "暂无地址信息");
                    if (aMap != null) {
                        aMap.setMyLocationEnabled(true);
                    }
                });
    }

    /**
     * showList true comes from tapping the header and opens a picker. false comes from onCreate
     * and auto-selects the first bike. An empty list takes the no-vehicle path in either case.
     */
    private void loadEbikeList(boolean showList) {
        showDialog();
        HttpRequest.get("/api/vehicle/list")
                .asList(EbikeListEntity.class)
                .compose(LifecycleBinder.bind(this))
                .subscribe(data -> {
                    hideDialog();
                    if (data.size() == 0) {
                        // Clears the header, hides the selector arrow, offers registration and
                        // turns on the user location dot, since there is no bike to show.
                        ViewUtils.setText(tvEbikeNum, "暂无车辆");
                        ViewUtils.setVisibility(ivEbikeMore, View.INVISIBLE);
                        showNoVehicleDialog();
                        if (aMap != null) {
                            aMap.setMyLocationEnabled(true);
                        }
                    } else {
                        if (showList) {
                            showEbikeListDialog(data);
                        } else {
                            EbikeStore.saveEbike(data.get(0));
                            showSelectedEbike();
                        }
                    }
                }, throwable -> {
                    hideDialog();
                    // The error is toasted and the map falls back to the user's own location.
                    toast(throwable.getMessage());
                    if (aMap != null) {
                        aMap.setMyLocationEnabled(true);
                    }
                });
    }

    /**
     * Confirming hands the fixed number to callPhone, which runs the call-permission flow.
     * Cancelling does nothing.
     */
    private void showNoVehicleDialog() {
        new MessageDialog.Builder(this)
                .setTitle("您当前暂无车辆")
                .setMessage("    车辆上牌后，可实时查看车辆定位及轨迹信息，享有一年车辆抢盗险等贴心服务。")
                .setCancelText("取消")
                .setConfirmText("去上牌")
                .setListener(new MessageDialog.OnListener() {

                    @Override
                    public void onConfirm() {
                        callPhone(EbikeHomeActivity.this, "400000000");
                    }

                    @Override
                    public void onCancel() {

                    }
                })
                .show();
    }

    /**
     * Static entry to the call-permission flow, taking the activity explicitly.
     */
    public static void callPhone(EbikeHomeActivity activity, String phone) {
        activity.checkCallPermissionAndDial(phone);
    }

    /**
     * Static entry to the private dialNumber, used by DialPermissionCallback once CALL_PHONE is
     * granted.
     */
    public static void dialPhone(EbikeHomeActivity activity, String phone) {
        activity.dialNumber(phone);
    }

    /**
     * With CALL_PHONE held, it goes straight to the confirm dialog. Otherwise an explanation
     * dialog is shown first, and its confirm button, through CallPermissionListener, requests the
     * permission and then reaches dialNumber.
     */
    private void checkCallPermissionAndDial(String phone) {
        if (XXPermissions.hasPermission(this, Permission.CALL_PHONE)) {
            dialNumber(phone);
        } else {
            new MessageDialog.Builder(this)
                    .setTitle("拨打电话")
                    .setMessage("拨打电话需要您同意拨打电话权限。")
                    .setListener(new CallPermissionListener(this, phone)).show();
        }
    }

    private void dialNumber(String phone) {
        // The number is placed inside coloured HTML markup, so it appears highlighted in the
        // dialog message.
        Spanned spannedText = Html.fromHtml("您确定拨打<font color='#DD3830'>" + phone + "</font>?");
        new MessageDialog.Builder(this)
                .setTitle("拨打电话")
                .setMessage(spannedText)
                .setListener(new MessageDialog.OnListener() {
                    @Override
                    public void onConfirm() {
                        // ACTION_DIAL opens the dialer with the number filled in. It does not
                        // place the call itself.
                        final Intent dialIntent = new Intent(Intent.ACTION_DIAL,
                                Uri.parse("tel:" + phone));
                        dialIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        // resolveActivity returns null when no app can handle the intent. In that
                        // case a toast is shown instead of starting it.
                        if (dialIntent.resolveActivity(EbikeHomeActivity.this.getPackageManager()) != null) {
                            startActivity(dialIntent);
                        } else {
                            ToastUtils.show("检测到您的设备无法拨打电话");
                        }
                    }

                    @Override
                    public void onCancel() {

                    }
                })
                .show();
    }

    private void showEbikeListDialog(List<EbikeListEntity> data) {
        // Passes the header row's measured height to the list dialog. Before that row is laid out,
        // this height is 0.
        int height = llEbikeNumClick.getMeasuredHeight();
        new EbikeListDialog.Builder(this, height)
                .setData(data)
                .setListener(new EbikeListDialog.OnListener() {
                    @Override
                    public void onSelect(EbikeListEntity item) {
                        // A null selection is ignored. Otherwise the chosen bike replaces the
                        // stored one and the card reloads.
                        if (item == null) return;
                        EbikeStore.saveEbike(item);
                        showSelectedEbike();
                    }
                })
                .show();
    }

    /**
     * Renders isLock as status text and an icon. It is called by loadData after isLock is read
     * from the server.
     */
    private void setLockStatus() {
        if (isLock) {
            ViewUtils.setText(tvEbikeState, Html.fromHtml("状态：<font color='#2E85DF'>已设防</font>"));
            ViewUtils.setImageResource(ivLockStatus, R.drawable.ic_ebike_lock);
        } else {
            ViewUtils.setText(tvEbikeState, Html.fromHtml("状态：<font color='#2E85DF'>已撤防</font>"));
            ViewUtils.setImageResource(ivLockStatus, R.drawable.ic_ebike_unlock);
        }
    }

    /**
     * The map is taken only once. Navigation map type, location style, UI settings and zoom are
     * then applied in that order.
     */
    private void initMap() {
        if (aMap == null) {
            aMap = mapView.getMap();
        }

        aMap.setMapType(AMap.MAP_TYPE_NAVI);//设置导航模式
        initLocationTracking();
        configureMapUi();
        zoomMap();
    }

    private void initLocationTracking() {
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        // The rotating location type keeps the view's orientation following the device. The
        // interval 5 * 60 * 1000 gives 300000 ms, so updates come every five minutes.
        myLocationStyle.myLocationType(MyLocationStyle.LOCATION_TYPE_LOCATION_ROTATE);
        myLocationStyle.interval(5 * 60 * 1000);
        aMap.setMyLocationStyle(myLocationStyle);
        // Saves each non-zero fix so that the next onCreate can open the map there. The location
        // layer is switched on only by the paths that call setMyLocationEnabled(true).
        aMap.setOnMyLocationChangeListener(new AMap.OnMyLocationChangeListener() {
            @Override
            public void onMyLocationChange(Location location) {
                double latitude = location.getLatitude();
                double longitude = location.getLongitude();
                if (latitude != 0 && longitude != 0) {
                    SharedPrefs sharedPrefs = SharedPrefs.getInstance("spNameApp");
                    sharedPrefs.putString("latitude", String.valueOf(latitude));
                    sharedPrefs.putString("longitude", String.valueOf(longitude));
                }
            }
        });
    }

    private void zoomMap() {
        // Only the zoom changes, to 17. The centre stays wherever the camera options or the
        // default placed it.
        aMap.moveCamera(CameraUpdateFactory.zoomTo(17));
    }

    private void configureMapUi() {
        UiSettings settings = aMap.getUiSettings(); // 获取UiSettings对象
        //设置放大缩小anniu
        settings.setZoomControlsEnabled(false);
        settings.setCompassEnabled(true);
        settings.setScaleControlsEnabled(true);
        MyTrafficStyle myTrafficStyle = new MyTrafficStyle();
        // The four traffic colours are ARGB ints with alpha ff, running from serious congestion to
        // smooth flow.
        myTrafficStyle.setSeriousCongestedColor(0xff92000a);
        myTrafficStyle.setCongestedColor(0xffea0312);
        myTrafficStyle.setSlowColor(0xffff7508);
        myTrafficStyle.setSmoothColor(0xff00a209);
        aMap.setMyTrafficStyle(myTrafficStyle);
        aMap.setTrafficEnabled(true);
        aMap.showBuildings(true);
        settings.setScrollGesturesEnabled(true);
        settings.setZoomGesturesEnabled(true);
        settings.setTiltGesturesEnabled(true);
        settings.setRotateGesturesEnabled(true);
    }

    /**
     * Returns early when the map is missing. Otherwise it clears the map, hides the user dot,
     * moves the camera and adds one marker for the bike.
     */
    private void addLocationMarker(LatLng latLng, String time) {
        if (aMap == null) {
            return;
        }
        clearMapMarkers();//清空地图上原来显示的内容
        // The user location layer stays off while the bike position is shown. The failure paths in
        // loadLocation and loadEbikeList, and a bike without a device in loadData, turn it back on.
        aMap.setMyLocationEnabled(false);//不设置个人位置蓝点

        //move的方式
        aMap.moveCamera(
                CameraUpdateFactory.newCameraPosition(
                        new CameraPosition(latLng, 17, 30, 30)
                )
        );

        MarkerOptions markerOption = new MarkerOptions();
        // The marker's info window shows a title with the event time as its snippet. The marker
        // can be dragged, which moves only the drawn marker.
        markerOption.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_ebike))
                .title("时间")
                .snippet(time)
                .position(latLng)
                .draggable(true);
        aMap.addMarker(markerOption);

    }

    /**
     * Looks up an address for a point asynchronously. A new GeocodeSearch is made per call, and
     * its listener writes into tvCurrentDeviceLocation.
     */
    private void reverseGeocode(double lat, double lng) {
        GeocodeSearch geocodeSearch = new GeocodeSearch(this);
        geocodeSearch.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
            @Override
            public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int rCode) {
                // The formatted address is shown only on a success code with a non-null result and
                // address. Every other case shows the fallback text.
                if (rCode == AMapException.CODE_AMAP_SUCCESS && regeocodeResult != null) {
                    RegeocodeAddress address = regeocodeResult.getRegeocodeAddress();
                    if (address != null) {
                        String addressName = address.getFormatAddress();
                        ViewUtils.setText(tvCurrentDeviceLocation, addressName);
                    } else {
                        ViewUtils.setText(tvCurrentDeviceLocation, "暂无地址信息");
                    }
                } else {
                    ViewUtils.setText(tvCurrentDeviceLocation, "暂无地址信息");
                }
            }

            @Override
            public void onGeocodeSearched(GeocodeResult geocodeResult, int rCode) {

            }
        });
        LatLonPoint point = new LatLonPoint(lat, lng);
        // The search radius is 200 metres, and the point is given in GeocodeSearch.AMAP
        // coordinates.
        RegeocodeQuery query = new RegeocodeQuery(point, 200, GeocodeSearch.AMAP);
        geocodeSearch.getFromLocationAsyn(query);
    }
}
