/*
 * Shows the signed-in user's vehicles as pages of a ViewPager2 inside a bottom sheet, over an AMap
 * map that shows either the selected vehicle's marker or the phone's own location. When the view
 * is first created, initMapView builds the map and calls loadContent, which sets up the pager and
 * loads the vehicle list, or a single placeholder entry when logged out. Selecting a real vehicle
 * saves it to EbikeStore and runs loadTripInfo. When the vehicle has a device id, that chains into
 * loadVehicleLocation, reverseGeocode and showMarker. currentIndex names the pager entry that
 * these async results are written into, and ebikeLocationMode with the switch icon records which
 * location the map shows. EventBus login and logout events reload or reset the list.
 */
package com.elrelia.yuzhengtong.project.traffic.project;

import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Location;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewpager2.widget.ViewPager2;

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
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.MyTrafficStyle;
import com.amap.api.maps.model.Poi;
import com.amap.api.navi.AmapNaviPage;
import com.amap.api.navi.AmapNaviParams;
import com.amap.api.navi.AmapNaviType;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.elrelia.yuzhengtong.R;
import com.elrelia.yuzhengtong.http.entity.EbikeHomeInfoEntity;
import com.elrelia.yuzhengtong.http.entity.EbikeListEntity;
import com.elrelia.yuzhengtong.http.entity.EbikeLocationEntity;
import com.elrelia.yuzhengtong.project.ebike.activity.EbikeDetailActivity;
import com.elrelia.yuzhengtong.project.ebike.activity.EbikeTrajectoryActivity;
import com.elrelia.yuzhengtong.project.ebike.activity.MessageActivity;
import com.elrelia.yuzhengtong.project.ebike.activity.UploadEbikeImgActivity;
import com.elrelia.yuzhengtong.project.eventbus.LoginEvent;
import com.elrelia.yuzhengtong.project.eventbus.LogoutEvent;
import com.elrelia.yuzhengtong.project.traffic.TrafficHomeActivity;
import com.elrelia.yuzhengtong.project.traffic.adapter.HomeViewPager2EbikeAdapter;
import com.elrelia.yuzhengtong.project.user.activity.LoginActivity;
import com.gyf.immersionbar.ImmersionBar;
import com.hjq.base.BaseActivity;

import app.main.core.base.BaseFragment;
import app.main.core.dialog.QrDialog;
import app.dialog.ConfirmDialog;
import app.dialog.DialogUtil;
import app.traffic.ui.user.UserStore;
import app.traffic.ui.ebike.storage.EbikeStore;
import app.main.core.util.NumberParser;
import app.core.common.util.SpHelper;
import app.rx.life.LifecycleBinder;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import net.HttpRequest;
import qrcode.encoder.core.util.QrCodeEncoder;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

/**
 * Also acts as the map's info window adapter: showMarker registers it, and AMap then calls
 * getInfoWindow to build the popup over the vehicle marker.
 */
public class HomeFragment extends BaseFragment<TrafficHomeActivity> implements
        AMap.InfoWindowAdapter {

    @BindView(R.id.cardview_search)
    public CardView cardviewSearch;
    @BindView(R.id.fl_mapview_container)
    public FrameLayout flMapviewContainer;
    @BindView(R.id.iv_back)
    public ImageView ivBack;
    @BindView(R.id.iv_location_switch)
    public ImageView ivLocationSwitch;
    @BindView(R.id.iv_expand_status)
    public ImageView ivExpandStatus;
    @BindView(R.id.vp_content)
    public ViewPager2 vpContent;
    @BindView(R.id.rl_bottom_view)
    public RelativeLayout rlBottomView;

    /**
     * Built in code rather than bound, and added to flMapviewContainer; lifecycle callbacks
     * forward to it only once it exists.
     */
    public MapView mapView;
    /**
     * Taken from mapView in initMap; callbacks that can arrive before that check it for null.
     */
    public AMap aMap;

    /**
     * Created in setupViewPager; holds either the server's vehicles or one placeholder entry whose
     * id is 0 and which is flagged as logged-out or empty.
     */
    public HomeViewPager2EbikeAdapter adapter;
    /**
     * Pager position whose entry receives trip info and located addresses; only pages with a
     * non-zero id change it, and logout resets it to 0.
     */
    public int currentIndex = 0;

    //是车辆定位信息还是手机定位信息
    public boolean ebikeLocationMode = true;

    /**
     * Inflated on the first getInfoWindow call and reused for every marker, being refilled each
     * time.
     */
    public View infoWindowView;

    /**
     * Removes every marker and overlay and detaches the common info window adapter; callers then
     * either enable the phone location or add a new marker.
     */
    private void clearMap() {
        if (aMap != null) {
            aMap.clear();
            aMap.setCommonInfoWindowAdapter(null);
        }
    }

    /**
     * Works on the entry at currentIndex: disarming asks for confirmation first, while arming
     * calls setProtection at once; setProtection flips the local flag only when the request
     * succeeds.
     */
    private void toggleProtection() {
        EbikeListEntity data = adapter.getData()
                .get(currentIndex);
        if (data.isProtectionStatus()) {
            //撤防
            new ConfirmDialog.Builder(getAttachActivity())
                    .setMessage("确定解除撤防？")
                    .setListener(new ConfirmDialog.Listener() {
                        @Override
                        public void onConfirm() {
                            setProtection(data);
                        }

                        @Override
                        public void onCancel() {
                            DialogUtil.dismiss(this);
                        }
                    }).show();

        } else {
            //设防
            setProtection(data);

        }
    }

    public static final HomeFragment newInstance() {
        return new HomeFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.traffic_fragment_home;
    }

    /**
     * 初始化
     */
    @Override
    public void initView() {
        // Registration pairs with the unregister call in onDestroy.
        EventBus.getDefault().register(this);
        adjustSearchTopMargin();
        setupBottomSheet();
        // Pushes the back button below the status bar, as adjustSearchTopMargin does for the
        // search card; the cast requires the button's parent to be a CoordinatorLayout.
        CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) ivBack.getLayoutParams();
        layoutParams.topMargin = ImmersionBar.getStatusBarHeight(getAttachActivity());
        ivBack.setLayoutParams(layoutParams);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    public boolean getLazyLoad() {
        return !super.getLazyLoad();
    }

    @Override
    public void initData() {
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // The base class inflates and binds the views first, so flMapviewContainer exists by the
        // time initMapView adds the map to it; a non-null mapView skips building it again.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        if (mapView == null) {
            initMapView(savedInstanceState);
        }
        return view;
    }

    @Override
    public void onDestroy() {
        if (mapView != null) {
            // The map is destroyed before EventBus unregistration and before the base class
            // teardown.
            mapView.onDestroy();
        }
        EventBus.getDefault().unregister(this);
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
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mapView != null) {
            mapView.onSaveInstanceState(outState);
        }
    }

    @OnClick({R.id.cardview_search, R.id.iv_location_switch})
    public void onViewClicked(View view) {
        // The search card has no action. The switch flips between the vehicle view and the phone
        // view: from the vehicle view it shows the phone location but leaves the marker in place;
        // from the phone view it requests the vehicle location.
        switch (view.getId()) {
            case R.id.cardview_search:
                break;
            case R.id.iv_location_switch:
                EbikeListEntity data = adapter.getData()
                        .get(currentIndex);
                //没有设备时不切换定位模式
                if (TextUtils.isEmpty(data.getDeviceId())) return;
                if (ebikeLocationMode) {
                    ivLocationSwitch.setImageResource(R.drawable.home_ic_location);
                    if (aMap != null) {
                        aMap.setMyLocationEnabled(true);
                    }

                } else {
                    ivLocationSwitch.setImageResource(R.drawable.home_ic_ebike);
                    loadVehicleLocation();
                }
                // The flag flips before loadVehicleLocation answers: going from false it becomes
                // true at once, success sets it to true again, and failure sets it back to false.
                ebikeLocationMode = !ebikeLocationMode;
                break;
            default:
                break;
        }
    }

    /**
     * Reuses the adapter created by setupViewPager, so the pager and its listeners stay in place
     * while the data is replaced.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventLogin(LoginEvent event) {
        loadEbikeList();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventLogout(LogoutEvent event) {
        // Same placeholder as loadContent uses when logged out, so tapping it opens the login
        // screen; the map is cleared and falls back to the phone location.
        List<EbikeListEntity> entities = new ArrayList<>();
        EbikeListEntity empty = new EbikeListEntity();
        empty.setUnLoginEmpty(true);
        entities.add(empty);
        adapter.setNewData(entities);
        currentIndex = 0;
        clearMap();
        ebikeLocationMode = false;
        ivLocationSwitch.setImageResource(R.drawable.home_ic_location);
        if (aMap != null) {
            aMap.setMyLocationEnabled(true);
        }
    }

    //====================================viewpager2处理====================================

    private void loadContent() {

        // Must run before any setNewData call, since it creates the adapter; initMapView calls
        // this method once.
        setupViewPager();
        if (UserStore.isLoggedIn()) {
            loadEbikeList();
        } else {
            List<EbikeListEntity> entities = new ArrayList<>();
            EbikeListEntity empty = new EbikeListEntity();
            empty.setUnLoginEmpty(true);
            entities.add(empty);
            adapter.setNewData(entities);
            ebikeLocationMode = false;
            ivLocationSwitch.setImageResource(R.drawable.home_ic_location);
        }
    }

    //车辆列表
    private void loadEbikeList() {
        // Every path calls hideDialog to match this showDialog.
        showDialog();
        HttpRequest.get("/api/vehicle/list")
                .asList(EbikeListEntity.class)
                .as(LifecycleBinder.bind(this))
                .subscribe(list -> {
                    hideDialog();
                    // An empty list gets a placeholder flagged as empty rather than logged-out;
                    // its operate button switches the host activity to page 1 instead of opening
                    // the login screen.
                    if (list.size() == 0) {
                        List<EbikeListEntity> entities = new ArrayList<>();
                        EbikeListEntity empty = new EbikeListEntity();
                        empty.setEmpty(true);
                        entities.add(empty);
                        adapter.setNewData(entities);
                        ebikeLocationMode = false;
                        ivLocationSwitch.setImageResource(R.drawable.home_ic_location);
                    } else {
                        // Saving the first vehicle first matters, because loadTripInfo reads the
                        // vehicle id from EbikeStore.
                        EbikeStore.saveEbike(list.get(0));
                        adapter.setNewData(list);
                        loadTripInfo();
                    }
                }, e -> {
                    // On failure the adapter keeps its previous data, and the map falls back to
                    // the phone location.
                    hideDialog();
                    toast(e.getMessage());
                    if (aMap != null) {
                        aMap.setMyLocationEnabled(true);
                    }
                });
    }

    private void setupViewPager() {
        adapter = new HomeViewPager2EbikeAdapter();
        vpContent.setAdapter(adapter);
        // Placeholders have id 0, so selecting them leaves currentIndex and EbikeStore untouched
        // and loads no trip info.
        vpContent.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                EbikeListEntity data = adapter.getData()
                        .get(position);
                if (data.getId() != 0) {
                    currentIndex = position;
                    EbikeStore.saveEbike(data);
                    loadTripInfo();
                }
            }
        });
        adapter.setListener(new HomeViewPager2EbikeAdapter.OnEbikeActionListener() {
            @Override
            public void onNextClicked(int position) {
                // Bounded by the list size: on page 2 of 3, next is 3, which is not below 3, so
                // nothing moves.
                int next = position + 1;
                if (next < adapter.getData()
                        .size()) {
                    vpContent.setCurrentItem(next);
                }
            }

            @Override
            public void onOperateClicked(EbikeListEntity data) {
                // Placeholder clicks are routed by flag: a logged-out placeholder opens login and
                // an empty-list placeholder switches the host to page 1.
                if (data.getId() == 0) {
                    if (data.isUnLoginEmpty()) {
                        LoginActivity.start(getAttachActivity());
                    }
                    if (data.isEmpty()) {
                        getAttachActivity().setCurrentPage(1);
                    }
                    return;
                }
                int vehicleStatus = data.getVehicleStatus();
                /*
                 * 做一个事件拦截处理
                 * 车辆未上传过图片就显示上传图片
                 * 已上传就显示二维码*/
                if (vehicleStatus == 1) {
                    openUpload(data);
                } else if (vehicleStatus == 2) {
                    loadQrCode(data.getId());
                } else {
                    if (TextUtils.isEmpty(data.getDeviceId())) return;
                    // An entry has a location entity only after reverseGeocode has found an
                    // address for it while it was the current entry.
                    if (data.getLocationEntity() == null) {
                        toast("暂无位置信息");
                        return;
                    }
                    LatLng latLng = new LatLng(data.getLocationEntity()
                            .getLat(),
                            data.getLocationEntity()
                                    .getLng());

                    AmapNaviPage.getInstance()
                            .showRouteActivity(getAttachActivity(), new AmapNaviParams(null, null, new Poi(data.getVehicleName(), latLng, ""), AmapNaviType.DRIVER), null);
                }
            }

            @Override
            public void onInfoClicked(EbikeListEntity data) {
                // Only logged-out placeholders react here; the empty-list placeholder does
                // nothing.
                if (data.getId() == 0) {
                    if (data.isUnLoginEmpty()) {
                        LoginActivity.start(getAttachActivity());
                    }
                    return;
                }
                EbikeDetailActivity.start(getAttachActivity(), data.getId());
            }

            @Override
            public void onPreviousClicked(int position) {
                int previous = position - 1;
                if (previous >= 0) {
                    vpContent.setCurrentItem(previous);
                }
            }

            /*查看车辆历史行驶轨迹*/
            @Override
            public void onTrackClicked(EbikeListEntity data) {
                // Placeholders are ignored; a vehicle without a device id has no tracker, so
                // track, lock and message actions show a toast instead.
                if (data.getId() == 0) return;
                //车辆没有定位信息
                if (TextUtils.isEmpty(data.getDeviceId())) {
                    toast("该车辆不支持轨迹查询");
                    return;
                }
                EbikeTrajectoryActivity.start(getAttachActivity(), data.getDeviceId());
            }

            @Override
            public void onRefreshLocation(EbikeListEntity data) {
                if (data.getId() == 0) return;
                //车辆没有定位信息
                if (TextUtils.isEmpty(data.getDeviceId())) return;
                // loadVehicleLocation reads the device id from EbikeStore, not from the data
                // passed to this listener.
                loadVehicleLocation();

            }

            @Override
            public void onLockClicked(EbikeListEntity data) {
                if (data.getId() == 0) return;
                //车辆没有定位信息
                if (TextUtils.isEmpty(data.getDeviceId())) {
                    toast("该车辆不支持设防");
                    return;
                }
                // toggleProtection acts on the entry at currentIndex, not on the data passed to
                // this listener.
                toggleProtection();
            }

            @Override
            public void onMessageClicked(EbikeListEntity data) {
                if (data.getId() == 0) return;
                //车辆没有定位信息
                if (TextUtils.isEmpty(data.getDeviceId())) {
                    toast("该车辆不支持消息");
                    return;
                }
                startActivity(MessageActivity.class);
            }
        });
    }

    //上传图片
    private void openUpload(EbikeListEntity data) {
        // Sends the vehicle id and a fromWhere of 2 to the upload screen.
        Intent intent = new Intent(getAttachActivity(), UploadEbikeImgActivity.class);
        intent.putExtra("id", data.getId());
        intent.putExtra("fromWhere", 2);
        startActivityForResult(intent, new BaseActivity.OnActivityCallback() {
            @Override
            public void onActivityResult(int resultCode, @Nullable Intent resultData) {
                // A successful upload marks the vehicle as status 2 locally, so later operate
                // clicks fetch the QR code; the new code is also shown at once. Other result codes
                // change nothing.
                if (resultCode == UploadEbikeImgActivity.RESULT_CODE_UPLOAD) {
                    //更新车辆状态
                    data.setVehicleStatus(2);
                    adapter.notifyDataSetChanged();
                    loadQrCode(data.getId());
                }
            }
        });
    }

    //二维码
    private void loadQrCode(int id) {
        showDialog();
        // The server answers with a string, which showQrDialog then encodes into a QR image.
        HttpRequest.get("/api/vehicle/qrcode/" + id)
                .asClass(String.class)
                .as(LifecycleBinder.bind(this))
                .subscribe(s -> {
                    hideDialog();
                    showQrDialog(s);
                }, e -> {
                    hideDialog();
                    toast(e.getMessage());
                });

    }

    /**
     * 设防与解除撤防
     */
    private void setProtection(EbikeListEntity data) {
        showDialog();
        // The same request arms and disarms; the vehicle id is read from EbikeStore and the
        // response body is ignored.
        HttpRequest.get("/api/vehicle/protection/status/" + EbikeStore.getEbikeId())
                .asClass(String.class)
                .as(LifecycleBinder.bind(this))
                .subscribe(model -> {
                    hideDialog();
                    data.setProtectionStatus(!data.isProtectionStatus());
                    // The message follows the new state: a vehicle that was unarmed flips to true
                    // and shows the armed-success text.
                    toast(data.isProtectionStatus() ? "设防成功" : "撤防成功");
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                }, e -> {
                    hideDialog();
                    toast(e.getMessage());
                });
    }

    /**
     * 车辆行程信息,主要是刷新车辆状态
     */
    private void loadTripInfo() {
        showDialog();
        // Refreshes status fields on the entry at currentIndex; the vehicle id in the path comes
        // from EbikeStore, which page selection and list loading set.
        HttpRequest.get("/api/vehicle/trip/" + EbikeStore.getEbikeId())
                .asClass(EbikeHomeInfoEntity.class)
                .as(LifecycleBinder.bind(this))
                .subscribe(model -> {
                    hideDialog();
                    if (adapter != null) {
                        EbikeListEntity data = adapter.getData()
                                .get(currentIndex);
                        data.setProtectionStatus(model.isProtectionStatus());
                        data.setVehicleStatus(model.getVehicleStatus());
                        data.setDeviceId(model.getDeviceId());
                        adapter.notifyDataSetChanged();
                        // With a device id, the vehicle is located next; without one, the map
                        // clears and shows the phone location, since there is nothing to place.
                        if (!TextUtils.isEmpty(model.getDeviceId())) {
                            loadVehicleLocation();
                        } else {
                            clearMap();
                            if (aMap != null) {
                                aMap.setMyLocationEnabled(true);
                            }
                            ebikeLocationMode = false;
                            ivLocationSwitch.setImageResource(R.drawable.home_ic_location);
                        }
                    }
                }, e -> {
                    // A failed refresh keeps the entry's earlier status and the current map state.
                    hideDialog();
                });
    }

    private void showQrDialog(String code) {
        try {
            // QR encoding at size 400 runs on a background thread, and the dialog is then posted
            // back to the UI thread.
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    final Bitmap bitmap = QrCodeEncoder.encode(code, 400);
                    //最后将bitmap显示出来
                    getAttachActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            new QrDialog.Builder(getAttachActivity()).setBitmap(bitmap)
                                    .setOnDismissListener(new QrDialog.DismissListener() {
                                        @Override
                                        public void onDismiss() {
                                        }

                                    })
                                    .show();
                        }
                    });
                }
            });
            thread.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 地图上请求车辆位置信息
     */
    private void loadVehicleLocation() {
        // The device id in the path is read from EbikeStore.
        showDialog();
        HttpRequest.get("/api/vehicle/location/" + EbikeStore.getDeviceId())
                .asClass(EbikeLocationEntity.class)
                .as(LifecycleBinder.bind(this))
                .subscribe(model -> {
                    hideDialog();
                    // Success switches to vehicle mode before geocoding, so the icon already shows
                    // the vehicle while the address is still being looked up.
                    ebikeLocationMode = true;
                    ivLocationSwitch.setImageResource(R.drawable.home_ic_ebike);
                    reverseGeocode(model);
                }, e -> {
                    hideDialog();
                    // Failure clears any old marker and returns to the phone location.
                    clearMap();
                    if (aMap != null) {
                        aMap.setMyLocationEnabled(true);
                    }
                    ebikeLocationMode = false;
                    ivLocationSwitch.setImageResource(R.drawable.home_ic_location);
                });
    }

    private void reverseGeocode(EbikeLocationEntity ebikeLocationEntity) {
        // Opens a second loading dialog, because loadVehicleLocation has already closed its own.
        showDialog();
        GeocodeSearch geocodeSearch = new GeocodeSearch(getAttachActivity());
        geocodeSearch.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
            @Override
            public void onGeocodeSearched(GeocodeResult geocodeResult, int resultCode) {
                // Only reverse lookups are issued here, so this forward-geocode callback just
                // closes the dialog.
                hideDialog();
            }

            @Override
            public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int resultCode) {
                if (resultCode == AMapException.CODE_AMAP_SUCCESS && regeocodeResult != null) {
                    final RegeocodeAddress address = regeocodeResult.getRegeocodeAddress();
                    if (address != null) {
                        final String address1 = regeocodeResult.getRegeocodeAddress()
                                .getFormatAddress();
                        ebikeLocationEntity.setAddress(address1);
                        if (adapter != null) {
                            adapter.getData()
                                    .get(currentIndex)
                                    .setLocationEntity(ebikeLocationEntity);
                            adapter.notifyDataSetChanged();
                        }
                        showMarker(new LatLng(ebikeLocationEntity.getLat(), ebikeLocationEntity.getLng()), ebikeLocationEntity.getEvent_time(), address1);
                    } else {
                        showMarker(new LatLng(ebikeLocationEntity.getLat(), ebikeLocationEntity.getLng()), ebikeLocationEntity.getEvent_time(), "");
                    }

                } else {
                    showMarker(new LatLng(ebikeLocationEntity.getLat(), ebikeLocationEntity.getLng()), ebikeLocationEntity.getEvent_time(), "");
                }
                hideDialog();
            }
        });

        LatLonPoint latLonPoint = new LatLonPoint(ebikeLocationEntity.getLat(), ebikeLocationEntity.getLng());
        // Reverse lookup within a 200 radius using AMap coordinates; the answer arrives
        // asynchronously in onRegeocodeSearched.
        RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 200, GeocodeSearch.AMAP);
        geocodeSearch.getFromLocationAsyn(query);
    }

    //==============================底部sheet处理===============================

    private void setupBottomSheet() {
        // The sheet opens expanded; the arrow points down when expanded and up when collapsed, and
        // other states such as dragging or settling leave it unchanged.
        BottomSheetBehavior<RelativeLayout> from = BottomSheetBehavior.from(rlBottomView);
        from.addBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                if (newState == BottomSheetBehavior.STATE_EXPANDED) {
                    ivExpandStatus.setImageResource(R.drawable.home_ic_expand_down);
                } else if (newState == BottomSheetBehavior.STATE_COLLAPSED) {
                    ivExpandStatus.setImageResource(R.drawable.home_ic_expand_up);
                }
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {

            }
        });
        from.setState(BottomSheetBehavior.STATE_EXPANDED);
    }

    //====================================地图处理====================================
    public void initMapView(Bundle savedInstanceState) {
        // Reads the last phone position saved by the listener in setupLocation; a zero in either
        // coordinate counts as no saved position, and the map then opens without a starting
        // camera.
        SpHelper spHelper = SpHelper.open("spNameApp");
        double latitude =
                NumberParser.parseDouble(spHelper.get("latitude"));
        double longitude =
                NumberParser.parseDouble(spHelper.get("longitude"));
        //判断定位是否为0
        if (latitude != 0 && longitude != 0) {
            LatLng latLng =
                    new LatLng(latitude,
                            longitude);
            AMapOptions aMapOptions = new AMapOptions();
            aMapOptions.camera(new CameraPosition(latLng, 17f, 0f, 0f));
            mapView = new MapView(getAttachActivity(), aMapOptions);
        } else {
            mapView = new MapView(getAttachActivity());
        }
        // The view must be in the container and have onCreate called before getMap is used in
        // initMap; loadContent comes last because it needs the map and the bound pager.
        flMapviewContainer.addView(mapView);
        mapView.onCreate(savedInstanceState);
        initMap();
        loadContent();
    }

    private void initMap() {
        if (aMap == null) {
            // Only fetched when missing, so later calls keep the same map object.
            aMap = mapView.getMap();
        }
        setupLocation();
        setupUiSettings();
        // Keeps the camera target and only sets zoom level 17.
        zoomToDefault();
    }

    private void setupLocation() {
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        myLocationStyle.myLocationType(MyLocationStyle.LOCATION_TYPE_LOCATION_ROTATE);
        myLocationStyle.interval(300000); //5分钟=300000  设置连续定位模式下的定位间隔，单位为毫秒。
        aMap.setMyLocationStyle(myLocationStyle);
        // Each non-zero fix is saved, so the next map start can open centred near the user.
        aMap.setOnMyLocationChangeListener(new AMap.OnMyLocationChangeListener() {
            @Override
            public void onMyLocationChange(Location location) {
                double latitude = location.getLatitude();
                double longitude = location.getLongitude();
                //不处理定位为0的情况
                if (latitude != 0 && longitude != 0) {
                    SpHelper spHelper = SpHelper.open("spNameApp");
                    spHelper.put("latitude", String.valueOf(latitude));
                    spHelper.put("longitude", String.valueOf(longitude));
                }
            }
        });
        //没登录时开启自己定位
        if (!UserStore.isLoggedIn()) aMap.setMyLocationEnabled(true);
    }

    private void zoomToDefault() {
        aMap.moveCamera(CameraUpdateFactory.zoomTo(17));
    }

    private void setupUiSettings() {
        final UiSettings uiSettings = aMap.getUiSettings();
        uiSettings.setZoomControlsEnabled(false);// 是否显示放大缩小按钮
        uiSettings.setCompassEnabled(true);// 指南针
        uiSettings.setScaleControlsEnabled(true);//设置比例尺控件是否显示
        //实时路况
        MyTrafficStyle myTrafficStyle = new MyTrafficStyle();
        // Live traffic colours are ARGB values, one for each congestion level from severe to
        // smooth.
        myTrafficStyle.setSeriousCongestedColor(0xff92000a);
        myTrafficStyle.setCongestedColor(0xffea0312);
        myTrafficStyle.setSlowColor(0xffff7508);
        myTrafficStyle.setSmoothColor(0xff00a209);
        aMap.setMyTrafficStyle(myTrafficStyle);
        aMap.setTrafficEnabled(true);
        aMap.showBuildings(true);
        uiSettings.setScrollGesturesEnabled(true);
        uiSettings.setZoomGesturesEnabled(true);
        uiSettings.setTiltGesturesEnabled(true);
        uiSettings.setRotateGesturesEnabled(true);
    }

    /**
     * 调整上边距
     */
    private void adjustSearchTopMargin() {
        CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) cardviewSearch.getLayoutParams();
        layoutParams.topMargin = ImmersionBar.getStatusBarHeight(getAttachActivity());
        cardviewSearch.setLayoutParams(layoutParams);
    }

    //地图处理 infowindow代理
    @Override
    public View getInfoWindow(Marker marker) {
        // Returning a full view means AMap draws this whole window itself, so getInfoContents is
        // not used for markers.
        if (marker == null) {
            return null;
        }
        if (infoWindowView == null) {
            // Inflated without a parent, because the map renders the info window itself.
            infoWindowView = LayoutInflater.from(getAttachActivity())
                    .inflate(R.layout.home_layout_map_infowindow, null);
        }
        fillInfoWindow(marker, infoWindowView);
        return infoWindowView;
    }

    /**
     * 填充信息窗口的标题、时间和按钮
     */
    private void fillInfoWindow(Marker marker, View view) {
        // Title and snippet come from showMarker, holding the event time and the address; the
        // listeners are set again on each fill so navigation uses this marker's position.
        String title = marker.getTitle();
        String snippet = marker.getSnippet();
        LatLng position = marker.getPosition();
        TextView tvTitle = view.findViewById(R.id.tv_title);
        TextView tvTime = view.findViewById(R.id.tv_time);
        ImageView ivRefreshLocation = view.findViewById(R.id.iv_refresh_location);
        //开始导航
        final TextView btnNavi = view.findViewById(R.id.btn_navi);
        btnNavi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (position != null) {
                    String address = "";
                    AmapNaviPage.getInstance()
                            .showRouteActivity(getAttachActivity(), new AmapNaviParams(null, null, new Poi("我的车辆", position, address), AmapNaviType.DRIVER), null);
                }

            }
        });
        ivRefreshLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadVehicleLocation();
            }
        });
        //处理标题和摘要
        if (TextUtils.isEmpty(title)) {
            // Falls back to the same label that showMarker uses for an empty title.
            title = "时间";
        }
        tvTitle.setText(title);
        tvTime.setText(snippet);
    }

    @Override
    public View getInfoContents(Marker marker) {
        return null;
    }

    private void showMarker(LatLng latLng, String title, String snippet) {
        // Does nothing before the map exists; otherwise it removes old markers and hides the phone
        // location so only the vehicle marker remains.
        if (aMap == null) return;
        clearMap();
        aMap.setMyLocationEnabled(false);
        // Centres on the vehicle at zoom 17 with a 30 degree tilt and a 30 degree bearing.
        aMap.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(latLng, 17f, 30f, 30f)));
        // Set after clearMap, because clearMap also detaches the common info window adapter.
        aMap.setInfoWindowAdapter(this);
        MarkerOptions markerOption = new MarkerOptions().icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_ebike))
                .title(TextUtils.isEmpty(title) ? "时间" : title)
                .snippet(snippet)
                .position(latLng)
                .draggable(true);//设置Marker可拖动
        aMap.addMarker(markerOption);
    }
}
