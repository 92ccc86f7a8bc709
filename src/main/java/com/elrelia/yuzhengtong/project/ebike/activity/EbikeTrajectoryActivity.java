/*
 * Shows an e-bike's current position on an AMap map and, once the user picks a time range, draws
 * its recorded track either as a route or as point markers, and can animate a marker along that
 * track. On create, the map is built and the vehicle's location is fetched; if the fetch fails,
 * the device's own location layer is turned on instead. The re-search popup collects a start and
 * an end time, loadHistory posts them with the device id from the launch intent, and
 * showTrajectory fills the info card. buildMarkers then stores parallel point and marker lists,
 * and showRoute and showPoints redraw from those lists. The playing, routeMode and movingOverlay
 * fields are shared state: each switch between route and points clears the map and drops the
 * overlay, so the next playback builds a new one.
 */
package com.elrelia.yuzhengtong.project.ebike.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.RectF;
import android.location.Location;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.BindView;
import butterknife.OnClick;

import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapOptions;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.MyTrafficStyle;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.maps.utils.SpatialRelationUtil;
import com.amap.api.maps.utils.overlay.MovingPointOverlay;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.route.DistanceItem;
import com.amap.api.services.route.DistanceResult;
import com.amap.api.services.route.DistanceSearch;
import com.elrelia.yuzhengtong.R;
import com.elrelia.yuzhengtong.common.MyActivity;
import com.elrelia.yuzhengtong.http.entity.EbikeLocationEntity;
import com.elrelia.yuzhengtong.http.entity.EbikeTrajectoryEntity;
import com.hjq.widget.layout.SettingBar;

import app.traffic.ui.ebike.storage.EbikeStore;
import app.main.core.util.NumberParser;
import app.main.base.util.AppLog;
import app.main.core.util.ViewUtils;
import app.main.core.util.PrefsHelper;
import app.dialog.DateTimePickerDialog;
import app.rx.life.LifecycleBinder;

import net.HttpRequest;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 导航历史轨迹
 */
public class EbikeTrajectoryActivity extends MyActivity {

    /**
     * Created in code by initMap rather than taken from the layout, so it is null until then; the
     * lifecycle overrides check it before forwarding.
     */
    public MapView mapView;
    public AMap aMap;
    /**
     * Its listener, set in initView, turns driving-distance results into the mileage text in
     * tvMileage.
     */
    public DistanceSearch mDistanceSearch;

    @BindView(R.id.flMapViewContainer)
    public FrameLayout flMapViewContainer;
    @BindView(R.id.flPlayTrajectory)
    public FrameLayout flPlayTrajectory;
    @BindView(R.id.ivPlayStatus)
    public ImageView ivPlayStatus;
    @BindView(R.id.tvPlayStatus)
    public TextView tvPlayStatus;
    @BindView(R.id.flTrajectoryShowModel)
    public FrameLayout flTrajectoryShowModel;
    @BindView(R.id.ivShowModel)
    public ImageView ivShowModel;
    @BindView(R.id.cvOprationTrajectory)
    public CardView cvOprationTrajectory;
    @BindView(R.id.tvShowModel)
    public TextView tvShowModel;
    @BindView(R.id.tvDate)
    public TextView tvDate;
    @BindView(R.id.tvStartTime)
    public TextView tvStartTime;
    @BindView(R.id.tvEndTime)
    public TextView tvEndTime;
    @BindView(R.id.tvUseTime)
    public TextView tvUseTime;
    @BindView(R.id.tvMileage)
    public TextView tvMileage;
    @BindView(R.id.tvStartAddress)
    public TextView tvStartAddress;
    @BindView(R.id.tvEndAddress)
    public TextView tvEndAddress;
    @BindView(R.id.tvReSearch)
    public TextView tvReSearch;
    @BindView(R.id.rlContent)
    public RelativeLayout rlContent;// 展示框内部的相对布局

    // 是否显示为路径
    public boolean routeMode = true;
    /**
     * Filled from the "id" extra and sent as the deviceId parameter of the history request.
     */
    public String deviceId;
    /**
     * Set by showDateTimePicker, checked before the history request and cleared by resetFields.
     */
    public String startTime, endTime;
    // marker的点的集合
    public ArrayList<MarkerOptions> markerOptionsList = new ArrayList<>();
    /**
     * Track positions in server order, rebuilt together with markerOptionsList so that one index
     * refers to the same point in both lists; the polyline, the camera bounds and the playback
     * path all read it.
     */
    public ArrayList<LatLng> latLngList = new ArrayList<>();
    /**
     * Set by showRoute; startPlayback treats null as no route drawn yet and refuses to play.
     */
    public Polyline routePolyline;

    // 轨迹线中移动的点
    public MovingPointOverlay movingOverlay;
    /**
     * Marker moved by movingOverlay; it carries the info window that shows the remaining distance.
     */
    public Marker movingMarker;

    /**
     * Bars inside the date popup; they exist only while the popup does, and resetFields nulls them
     * when the popup closes.
     */
    public SettingBar startDateBar, endDateBar;
    /**
     * True while the moving marker animates; the play button toggles on it, while the button's
     * icon and label are changed separately through updatePlayStatus.
     */
    public boolean playing = false;
    // 信息窗口
    public LinearLayout infoLayout;
    /**
     * Created lazily with infoLayout by getInfoView; the move listener writes the remaining
     * distance into it and skips this while it is null.
     */
    public TextView distanceText;
    public TextView durationText;


    /**
     * Puts the device id under the "id" extra, which initData reads back.
     */
    public static final void start(Context context, String id) {
        Intent intent = new Intent(context, EbikeTrajectoryActivity.class);
        intent.putExtra("id", id);
        context.startActivity(intent);
    }

    /**
     * Both callbacks return the one shared layout from getInfoView; startPlayback installs this
     * adapter so the moving marker's window shows the distance text.
     */
    public AMap.InfoWindowAdapter infoWindowAdapter = new AMap.InfoWindowAdapter() {
        @Override
        public View getInfoContents(Marker marker) {
            return getInfoView(marker);
        }

        @Override
        public View getInfoWindow(Marker marker) {
            return getInfoView(marker);
        }
    };


    @Override
    public int getLayoutId() {
        return R.layout.activity_ebike_trajectory;
    }

    @Override
    public void initData() {
        // The key matches the extra written by start.
        deviceId = getString("id");
    }

    @Override
    public void initView() {
        // 构造DistanceSearch对象
        mDistanceSearch = new DistanceSearch(this);

        // 设置距离测量的监听
        mDistanceSearch.setDistanceSearchListener(new DistanceSearch.OnDistanceSearchListener() {
            @Override
            public void onDistanceSearched(DistanceResult distanceResult, int errorCode) {
                // On success the mileage view is shown, the distances of all result items are
                // summed and the sum is halved before formatting to two decimals; for example,
                // items of 3 and 5 give "里程：4.00公里". An error code or any exception hides the view
                // instead.
                if (errorCode == AMapException.CODE_AMAP_SUCCESS) {
                    ViewUtils.setVisibility(tvMileage, View.VISIBLE);
                    try {
                        final List<DistanceItem> results = distanceResult.getDistanceResults();
                        DistanceSearch.DistanceQuery query = distanceResult.getDistanceQuery();
                        final List<LatLonPoint> latLonPoints = query.getOrigins();
                        final LatLonPoint destinationPoint = query.getDestination();
                        // A null result list returns with the view already made visible, so the
                        // view keeps its previous text.
                        if (results == null) {
                            return;
                        }
                        float distance = 0;
                        for (DistanceItem item : results) {
                            distance += item.getDistance();
                        }
                        String str = "里程：" + new DecimalFormat("0.00").format((distance / 2)) + "公里";
                        ViewUtils.setText(tvMileage, str);
                    } catch (Throwable e) {
                        e.printStackTrace();
                        ViewUtils.setVisibility(tvMileage, View.INVISIBLE);
                    }
                } else {
                    ViewUtils.setVisibility(tvMileage, View.INVISIBLE);
                }
            }
        });
        // Starts hidden until a distance result or showTrajectory fills it.
        tvMileage.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The info card stays hidden until a trajectory is loaded; showTrajectory reveals it.
        ViewUtils.setVisibility(cvOprationTrajectory, View.GONE);
        // The map is set up before loadLocation because the request callbacks use aMap.
        initMap(savedInstanceState);
        loadLocation();
    }

    @OnClick({R.id.flTrajectoryShowModel, R.id.tvReSearch, R.id.flPlayTrajectory})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // Playing requires route mode. From point mode, showRoute redraws the polyline, resets
            // playing to false and drops the overlay, so the branch below then starts a fresh
            // playback.
            case R.id.flPlayTrajectory:
                if (!routeMode)
                    showRoute();
                AppLog.log("===============播放轨迹===============" + playing);
                // A running animation is stopped and its overlay kept, so the next press resumes
                // it; otherwise playback starts or resumes.
                if (playing) {
                    stopPlayback();
                } else {
                    startPlayback();
                }
                break;
            case R.id.flTrajectoryShowModel:
                // Switching modes stops and destroys the overlay, as onDestroy does, and drops it;
                // clearMap then removes its marker, and the next play builds a new marker and
                // overlay.
                playing = false;
                updatePlayStatus(false);
                if (movingOverlay != null) {
                    movingOverlay.setMoveListener(null);
                    movingOverlay.destroy();
                }
                movingOverlay = null;
                // 切换展示方式
                if (routeMode) {
                    showPoints();
                } else {
                    showRoute();
                }
                break;
            case R.id.tvReSearch:
                showDatePopup();
                break;
        }
    }

    @Override
    public void onDestroy() {
        // The overlay's listener is cleared before it is destroyed, so move callbacks stop posting
        // UI work to this screen.
        if (mapView != null) {
            mapView.onDestroy();
        }
        if (movingOverlay != null) {
            movingOverlay.setMoveListener(null);
            movingOverlay.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // MapView needs the activity lifecycle forwarded to it; each override checks for null
        // because mapView only exists after initMap.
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
        // Saves map state into the bundle that initMap passes to mapView.onCreate when the
        // activity is recreated.
        if (mapView != null) {
            mapView.onSaveInstanceState(outState);
        }
    }

    /**
     * 显示轨迹
     *
     * @param entityList 轨迹点集合
     */
    private void showTrajectory(List<EbikeTrajectoryEntity> entityList) {
        // The list must hold at least one entry, because the first and last entries are read
        // directly; with a single entry, both are the same point.
        ViewUtils.setVisibility(cvOprationTrajectory, View.VISIBLE);
        // 隐藏日期
        ViewUtils.setVisibility(tvDate, View.INVISIBLE);
        // 隐藏共用时间
        ViewUtils.setVisibility(tvUseTime, View.INVISIBLE);

        // 设置开始时间
        EbikeTrajectoryEntity startEntity = entityList.get(0);
        ViewUtils.setText(tvStartTime, startEntity.getEventTime());
        // Reverse geocoding runs asynchronously and each call writes its own TextView, so the two
        // lookups may finish in either order.
        reverseGeocode(startEntity.getLat(), startEntity.getLng(), tvStartAddress);
        // 结束点
        EbikeTrajectoryEntity endEntity = entityList.get(entityList.size() - 1);
        ViewUtils.setText(tvEndTime, endEntity.getEventTime());

        reverseGeocode(endEntity.getLat(), endEntity.getLng(), tvEndAddress);
        try {
            ViewUtils.setVisibility(tvMileage, View.VISIBLE);
            // Straight-line distances between consecutive points are summed in meters and shown in
            // kilometers with two decimals; segments of 500 m and 750 m give 1250 / 1000 =
            // "1.25公里". A one-point list skips the loop and shows "0.00公里".
            double distance = 0;
            for (int i = 0; i < entityList.size() - 1; i++) {
                float distanceModel = AMapUtils.calculateLineDistance(
                        new LatLng(entityList.get(i).getLat(), entityList.get(i).getLng()),
                        new LatLng(entityList.get(i + 1).getLat(), entityList.get(i + 1).getLng()));
                distance += distanceModel;
            }
            String str = new DecimalFormat("0.00").format(distance / 1000) + "公里";
            ViewUtils.setText(tvMileage, str);
        } catch (Exception e) {
            ViewUtils.setVisibility(tvMileage, View.INVISIBLE);
        }
        // Resets the play button and the mode label to the route state; buildMarkers ends by
        // calling showRoute, which draws the route to match.
        updatePlayStatus(false);
        updateShowModel(true);
        buildMarkers(entityList);
    }

    /**
     * 构建marker
     *
     * @param entityList 参数
     */
    private void buildMarkers(List<EbikeTrajectoryEntity> entityList) {
        // Both lists are cleared and refilled in one pass, so their indices stay aligned and an
        // earlier track leaves nothing behind.
        latLngList.clear();
        markerOptionsList.clear();
        for (int i = 0; i < entityList.size(); i++) {
            EbikeTrajectoryEntity entity = entityList.get(i);
            LatLng latLng = new LatLng(entity.getLat(), entity.getLng());
            latLngList.add(latLng);
            // 设置不同的图标
            int iconResId;
            // A one-entry list gets the start icon, since the first test wins.
            if (i == 0) {// 开始点
                iconResId = R.drawable.icon_map_start;
            } else if (i == entityList.size() - 1) {
                iconResId = R.drawable.icon_map_end;
            } else {
                iconResId = R.drawable.icon_map_position;
            }
            MarkerOptions markerOptions = new MarkerOptions()
                    .icon(BitmapDescriptorFactory.fromResource(iconResId))
                    // 设置小蓝点的标题
                    .title("时间")
                    // 设置小蓝点的描述
                    .snippet(entity.getEventTime())
                    // 设置小蓝点的位置
                    .position(latLng)
                    // 设置小蓝点是否可拖动
                    .draggable(true);
            markerOptionsList.add(markerOptions);

        }
        // Always draws in route mode, whatever mode was showing before.
        showRoute();
    }

    /**
     * 显示路径
     */
    private void showRoute() {
        // Any running animation is abandoned: the flag and button are reset and the overlay
        // reference is dropped, and clearMap below removes its marker, so the next play builds a
        // new one.
        playing = false;
        updatePlayStatus(false);
        movingOverlay = null;
        if (mapView == null) return;
        if (aMap == null) {
            aMap = mapView.getMap();
        }
        clearMap();
        routeMode = true;
        updateShowModel(true);
        // Route mode draws only the start and end markers, and the polyline carries the points
        // between them; with a single point, the same options are added twice.
        if (markerOptionsList.size() != 0) {
            Marker startMarker = aMap.addMarker(markerOptionsList.get(0));
            Marker endMarker = aMap.addMarker(markerOptionsList.get(markerOptionsList.size() - 1));
        }
        // 路径添加
        PolylineOptions routeOptions = new PolylineOptions()
                .setCustomTexture(BitmapDescriptorFactory.fromResource(R.drawable.custtexture))
                .addAll(latLngList)
                .width(20);
        // Kept so that startPlayback can tell a route has been drawn.
        routePolyline = aMap.addPolyline(routeOptions);
        // 绘制区域
        LatLngBounds.Builder bounds = new LatLngBounds.Builder();
        // The bounds use the first and the last point, framed with 100 px padding.
        bounds.include(latLngList.get(0));
        bounds.include(latLngList.get(latLngList.size() - 1));
        aMap.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds.build(), 100));
    }

    /**
     * 显示数据点
     */
    private void showPoints() {
        // Performs the same reset as showRoute, then adds every marker option (start, intermediate
        // and end) without a polyline.
        playing = false;
        updatePlayStatus(false);
        movingOverlay = null;
        if (mapView == null) return;
        if (aMap == null) {
            aMap = mapView.getMap();
        }
        clearMap();
        routeMode = false;
        updateShowModel(false);
        for (int i = 0; i < markerOptionsList.size(); i++) {
            MarkerOptions markerOption = markerOptionsList.get(i);
            aMap.addMarker(markerOption);
        }
        // 绘制区域
        LatLngBounds.Builder bounds = new LatLngBounds.Builder();
        // Frames the camera on the first and last points with 100 px padding, as showRoute does.
        bounds.include(latLngList.get(0));
        bounds.include(latLngList.get(latLngList.size() - 1));
        aMap.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds.build(), 100));
    }

    /**
     * 初始化地图
     *
     * @param savedInstanceState 状态
     */
    private void initMap(Bundle savedInstanceState) {
        // Reads the last position stored by the listener in setupLocation; if either coordinate is
        // zero, the map opens at its default camera, otherwise centered there at zoom 10.
        PrefsHelper sp = PrefsHelper.getPrefs("spNameApp");
        double latitude = NumberParser.parseDouble(sp.getString("latitude"));
        double longitude = NumberParser.parseDouble(sp.getString("longitude"));

        if (latitude != 0.0 && longitude != 0.0) {
            LatLng latLng = new LatLng(latitude, longitude);
            AMapOptions aMapOptions = new AMapOptions()
                    .camera(new CameraPosition(latLng,
                                               10,
                                               0,
                                               0));
            mapView = new MapView(this, aMapOptions);
        } else {
            mapView = new MapView(this);
        }
        // The view is attached and given onCreate with the saved state before getMap is used to
        // configure the map.
        flMapViewContainer.addView(mapView);

        mapView.onCreate(savedInstanceState);
        if (aMap == null) {
            aMap = mapView.getMap();
        }
        // 地图风格
        aMap.setMapType(4);
        setupLocation();
        setupUiSettings();
        // Moves to zoom 17, replacing the zoom-10 start but keeping its center.
        zoomMap();
    }

    /**
     * 设置定位展示
     */
    private void setupLocation() {
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        myLocationStyle.myLocationType(4);
        // Location updates are requested every 5 * 60 * 1000 = 300000 ms, which is five minutes.
        myLocationStyle.interval(5 * 60 * 1000);
        aMap.setMyLocationStyle(myLocationStyle);
        aMap.setOnMyLocationChangeListener(new AMap.OnMyLocationChangeListener() {
            @Override
            public void onMyLocationChange(Location location) {
                double latitude = location.getLatitude();
                double longitude = location.getLongitude();
                // Zero readings are skipped, so they never overwrite the cached position that
                // initMap checks in the same way.
                if (latitude != 0.0 && longitude != 0.0) {
                    PrefsHelper sp = PrefsHelper.getPrefs("spNameApp");
                    sp.putString("latitude", String.valueOf(latitude));
                    sp.putString("longitude", String.valueOf(longitude));
                }
            }
        });
    }

    /**
     * 地图缩放控制
     */
    private void zoomMap() {
        aMap.moveCamera(CameraUpdateFactory.zoomTo(17));
    }

    /**
     * 设置地图UI
     */
    private void setupUiSettings() {
        final UiSettings uiSettings = aMap.getUiSettings();

        // 隐藏缩放按钮
        uiSettings.setZoomControlsEnabled(false);
        // 设置指南针是否显示
        uiSettings.setCompassEnabled(true);
        // 设置比例尺是否显示
        uiSettings.setScaleControlsEnabled(true);

        // 设置路况样式
        MyTrafficStyle myTrafficStyle = new MyTrafficStyle();
        // ARGB traffic colors, ordered from most congested to smooth.
        myTrafficStyle.setSeriousCongestedColor(0xff92000a);
        myTrafficStyle.setCongestedColor(0xffea0312);
        myTrafficStyle.setSlowColor(0xffff7508);
        myTrafficStyle.setSmoothColor(0xff00a209);
        aMap.setMyTrafficStyle(myTrafficStyle);
        // 显示实时路况图层，aMap是地图控制器对象。
        aMap.setTrafficEnabled(true);
        // 显示默认的3D建筑
        aMap.showBuildings(true);
        // 设置是否可以拖动
        uiSettings.setScrollGesturesEnabled(true);
        // 设置是否可以缩放
        uiSettings.setZoomGesturesEnabled(true);
        // 是否倾斜
        uiSettings.setTiltGesturesEnabled(true);
        // 设置地图是否可以手势旋转
        uiSettings.setRotateGesturesEnabled(true);
    }

    /**
     * 加载当前位置
     */
    private void loadLocation() {
        // The loading dialog is hidden on success and on failure. Success clears the map and shows
        // the vehicle marker; failure enables the device's own location layer. The id here comes
        // from EbikeStore, not from deviceId.
        showDialog();
        HttpRequest.get("/api/vehicle/location/" + EbikeStore.getDeviceId())
                .responseType(EbikeLocationEntity.class)
                .bindLifecycle(LifecycleBinder.bind(this))
                .request(entity -> {
                    hideDialog();
                    LatLng latLng = new LatLng(entity.getLat(), entity.getLng());
                    showLocation(latLng, entity.getEvent_time());
                }, (e) -> {
                    hideDialog();
                    // 开启定位
                    aMap.setMyLocationEnabled(true);
                });

    }

    /**
     * 请求历史数据
     */
    private void loadHistory() {
        // Posts the chosen range. Success passes the returned list to showTrajectory, failure
        // shows a toast with the error message, and the request is bound to the activity
        // lifecycle.
        HttpRequest.post("/api/vehicle/history")
                .param("deviceId", deviceId)
                .param("startTime", startTime)
                .param("endTime", endTime)
                .responseListType(EbikeTrajectoryEntity.class)
                .bindLifecycle(LifecycleBinder.bind(this))
                .request(this::showTrajectory, (e) -> showToast("获取轨迹失败 " + e.getMessage()));

    }

    /**
     * 重置相关字段数据
     */
    private void resetFields() {
        // Clearing the times makes the next popup start empty; the bars are nulled because their
        // popup view is gone.
        startDateBar = null;
        endDateBar = null;
        startTime = null;
        endTime = null;
    }

    /**
     * 展示日期选择弹窗
     */
    private void showDatePopup() {
        final FrameLayout contentView = findViewById(android.R.id.content);
        // Each opening adds a new popup view to the content frame, and dismissing or confirming
        // removes it again.
        View popupView = LayoutInflater.from(this).inflate(R.layout.layout_select_date_popup, contentView, false);
        contentView.addView(popupView);
        // Tapping the background area dismisses the popup, shows the search text again and
        // discards any picked times.
        popupView.findViewById(R.id.viewClick).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ViewUtils.setVisibility(tvReSearch, View.VISIBLE);
                resetFields();
                contentView.removeView(popupView);
            }
        });
        LinearLayout llContent = popupView.findViewById(R.id.llContent);
        // The popup content sits right under the re-search text because that view's bottom edge
        // becomes the top margin; a bottom of 240 gives a topMargin of 240.
        RectF rectF = ViewUtils.getViewBounds(tvReSearch);
        int top = (int) rectF.bottom;
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) llContent.getLayoutParams();
        layoutParams.topMargin = top;
        llContent.setLayoutParams(layoutParams);

        startDateBar = popupView.findViewById(R.id.sbStartDate);
        endDateBar = popupView.findViewById(R.id.sbEndDate);
        startDateBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDateTimePicker(true);
            }
        });
        endDateBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An end time can be picked only after a start time.
                if (TextUtils.isEmpty(startTime)) {
                    showToast("请先选择开始时间");
                    return;
                }
                showDateTimePicker(false);
            }
        });
        popupView.findViewById(R.id.btnConfirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 提交请求
                if (TextUtils.isEmpty(startTime)) {
                    showToast("请选择开始时间");
                    return;
                }
                if (TextUtils.isEmpty(endTime)) {
                    showToast("请选择结束时间");
                    return;
                }
                // After the popup is removed, loadHistory copies startTime and endTime into its
                // parameters before resetFields clears them; swapping these two calls would send
                // null times.
                contentView.removeView(popupView);

                loadHistory();
                // 清除选择
                resetFields();

            }
        });
    }

    private void showDateTimePicker(boolean start) {
        // Each picker receives the other end's time as its limit, plus a flag that is true only
        // for the end picker; the start picker gets endTime, which is null until an end has been
        // chosen.
        String date = start ? endTime : startTime;
        new DateTimePickerDialog.DateTimePickerBuilder(this)
                .setRange(!start, date)
                .setListener(new DateTimePickerDialog.OnDateSelectedListener() {
                    @Override
                    public void onDateSelected(String date) {
                        // The chosen string is stored in its field and shown on its bar; the bars
                        // exist here because the picker opens only from the popup.
                        if (start) {
                            startTime = date;
                            startDateBar.setRightText(date);
                        } else {
                            endTime = date;
                            endDateBar.setRightText(date);
                        }
                    }
                })
                .show();
    }

    /**
     * 显示地址解析得到的文本地址
     *
     * @param lat        纬度
     * @param lng        经度
     * @param textViewId 显示地址的TextView
     */
    private void reverseGeocode(double lat, double lng, TextView textViewId) {
        // Each call creates its own GeocodeSearch and listener, so the start and end lookups share
        // no state.
        GeocodeSearch geocodeSearch = new GeocodeSearch(this);
        GeocodeSearch.OnGeocodeSearchListener geocodeSearchListener = new GeocodeSearch.OnGeocodeSearchListener() {
            @Override
            public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int rCode) {
                // A failed code, a null result and a null address all show the same placeholder
                // text.
                if (rCode == AMapException.CODE_AMAP_SUCCESS && regeocodeResult != null) {
                    RegeocodeAddress regeocodeAddress = regeocodeResult.getRegeocodeAddress();
                    if (regeocodeAddress != null) {
                        String formatAddress = regeocodeAddress.getFormatAddress();
                        ViewUtils.setText(textViewId, formatAddress);
                    } else {
                        ViewUtils.setText(textViewId, "暂无地址信息");
                    }
                } else {
                    ViewUtils.setText(textViewId, "暂无地址信息");
                }
            }

            @Override
            public void onGeocodeSearched(GeocodeResult geocodeResult, int rCode) {
                // 这个方法是用来处理地理编码的
            }
        };
        geocodeSearch.setOnGeocodeSearchListener(geocodeSearchListener);
        LatLonPoint latLonPoint = new LatLonPoint(lat, lng);
        String mapType = "autonavi";
        // 200 is the search radius in meters around the point; "autonavi" marks the point as being
        // in AMap's own coordinate system.
        RegeocodeQuery regeocodeQuery = new RegeocodeQuery(latLonPoint, 200, mapType);
        // 执行异步逆地理编码
        geocodeSearch.getFromLocationAsyn(regeocodeQuery);
    }

    /**
     * 开始播放
     */
    private void startPlayback() {
        // A drawn route is required, and routePolyline is set only by showRoute.
        if (routePolyline == null || mapView == null) {
            showToast("请先设置路线");
            return;
        }
        if (aMap == null) {
            aMap = mapView.getMap();
        }
        playing = true;
        updatePlayStatus(true);
        // An overlay left over from stopPlayback resumes where it stopped rather than restarting.
        if (movingOverlay != null) {
            movingOverlay.startSmoothMove();
            return;
        }
        if (movingOverlay == null) {
            MarkerOptions markerOptions = new MarkerOptions()
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_moto_ebike))
                    .anchor(0.5f, 0.5f);
            movingMarker = aMap.addMarker(markerOptions);
            movingOverlay = new MovingPointOverlay(aMap, movingMarker);
        }
        // 获取轨迹坐标点
        ArrayList<LatLng> list = new ArrayList<LatLng>();
        // Works on a copy, so the replacement below leaves latLngList unchanged.
        list.addAll(latLngList);
        LatLng mCurrentLat = list.get(0);
        // Finds the point nearest the track's first point and its index; that entry is replaced
        // with the first point and the path is cut from there. For example, index 0 on a
        // five-point track keeps subList(0, 5), which is all five points.
        Pair<Integer, LatLng> pair = SpatialRelationUtil.calShortestDistancePoint(list, mCurrentLat);
        // 将距离当前位置最近的点设置成车的即时位置
        list.set(pair.first, mCurrentLat);
        List<LatLng> drivePaths = list;
        List<LatLng> subList = drivePaths.subList(pair.first, drivePaths.size());
        movingOverlay.setPoints(subList);
        // The whole animation lasts 40 seconds, whatever the track length.
        movingOverlay.setTotalDuration(40);
        aMap.setInfoWindowAdapter(infoWindowAdapter);
        // The window shows the shared info layout because the adapter was installed just above.
        movingMarker.showInfoWindow();

        movingOverlay.setMoveListener(new MovingPointOverlay.MoveListener() {
            @Override
            public void move(final double v) {
                try {
                    EbikeTrajectoryActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (infoLayout != null) {
                                if (distanceText != null) {
                                    String pass = "距离终点还有： " + (int) v + "米";
                                    distanceText.setText(pass);
                                }
                            }
                            if (v == 0) {
                                stopPlayback();
                            }
                        }
                    });
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        });

        // infoWindowAdapter展示infoWindow 在线程中需要注意
        movingOverlay.startSmoothMove();

    }

    /**
     * 停止播放
     */
    private void stopPlayback() {
        // Does nothing when no overlay exists; stopMove keeps the overlay and its position, so
        // startPlayback resumes from there.
        if (movingOverlay != null) {
            movingOverlay.stopMove();
            playing = false;
            updatePlayStatus(false);
        }
    }

    private View getInfoView(Marker marker) {
        // One layout is built on first use and reused for every marker's window.
        if (infoLayout == null) {
            infoLayout = new LinearLayout(EbikeTrajectoryActivity.this);
            infoLayout.setOrientation(LinearLayout.VERTICAL);
            distanceText = new TextView(this);
            durationText = new TextView(this);
            distanceText.setText("距离距离展示");
            distanceText.setTextColor(Color.BLACK);
            durationText.setTextColor(Color.BLACK);
            infoLayout.setBackgroundResource(R.drawable.marker_infowindow_bg);
            infoLayout.addView(distanceText);
            infoLayout.addView(durationText);
        }
        return infoLayout;
    }

    /**
     * The parameter shadows the field, so only the icon and label change; callers set the field
     * themselves.
     */
    private void updatePlayStatus(boolean playing) {
        ViewUtils.setImageResource(ivPlayStatus, playing ? R.drawable.ic_trajectory_pause : R.drawable.ic_trajectory_play);
        ViewUtils.setText(tvPlayStatus, playing ? "暂停播放" : "播放轨迹");
    }

    /**
     * true offers switching to points, and false offers switching back to the route.
     */
    private void updateShowModel(boolean route) {
        ViewUtils.setImageResource(ivShowModel, route ? R.drawable.ic_trajectory_location : R.drawable.ic_trajectory_line);
        ViewUtils.setText(tvShowModel, route ? "切换坐标点" : "切换为路径");
    }

    private void clearMap() {
        // 清除地图
        if (aMap != null) {
            // Removes all markers and polylines, including the moving marker, then clears the
            // common info-window adapter.
            aMap.clear();
            aMap.setCommonInfoWindowAdapter(null);
        }
    }

    private void showLocation(LatLng latLng, String time) {
        // Also wipes any drawn trajectory; the camera then goes to zoom 17 with a tilt of 30 and a
        // bearing of 30.
        clearMap();
        // 关闭定位并将地图移动到车辆位置
        aMap.setMyLocationEnabled(false);
        aMap.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(latLng,
                                                                                 17, 30, 30)));

        MarkerOptions markerOptions = new MarkerOptions()
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_ebike))
                // 设置小蓝点的标题
                .title("时间")
                // 设置小蓝点的描述
                .snippet(time)
                // 设置小蓝点的位置
                .position(latLng)
                // 设置小蓝点是否可拖动
                .draggable(true);

        // 设置地图上显示点
        aMap.addMarker(markerOptions);

    }

}
