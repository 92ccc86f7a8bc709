/*
 * Shows a paged, tag-filterable list of service points near the device's location, with navigation
 * and a phone-call action for each point. The screen first asks for location permission and checks
 * that location services are on, then takes a single AMap location fix. Each successful fix stores
 * the coordinates and loads page one of the outlet list. Tag chips loaded from the server set
 * `selectedTagId`, and scrolling asks the adapter's load-more module for further pages, which
 * share `pageNumber` and the last known `latitude`/`longitude`. Loading, empty, retry and
 * permission states are shown in `hlStatusHint` through `HintHelper`.
 */
package com.elrelia.yuzhengtong.project.ebike.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
import androidx.annotation.RawRes;
import androidx.annotation.StringRes;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Poi;
import com.amap.api.navi.AmapNaviPage;
import com.amap.api.navi.AmapNaviParams;
import com.amap.api.navi.AmapNaviType;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.google.android.flexbox.FlexboxLayout;
import com.elrelia.yuzhengtong.R;
import com.elrelia.yuzhengtong.common.MyActivity;
import com.elrelia.yuzhengtong.http.entity.ServicePointPageEntity;
import com.elrelia.yuzhengtong.http.entity.ServicePointTagEntity;
import com.elrelia.yuzhengtong.widget.HintLayout;
import com.hjq.base.BaseActivity;
import com.hjq.permissions.OnPermission;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.hjq.toast.ToastUtils;

import app.location.LocationUtils;
import app.dialog.MessageDialog;
import app.main.core.hint.HintHelper;
import app.main.core.hint.HintView;
import app.main.util.NumberFormatter;
import core.app.common.util.PreferenceStore;
import app.main.core.util.ViewUtils;
import app.rx.life.LifecycleBinder;

import java.util.List;

import net.HttpRequest;

/**
 * 服务点
 */
public class ServicePointActivity extends MyActivity implements AMapLocationListener, HintView {
    @BindView(R.id.hlStatusHint)
    public HintLayout hlStatusHint;
    @BindView(R.id.fblTagContainer)
    public FlexboxLayout fblTagContainer;
    @BindView(R.id.rvContent)
    public RecyclerView rvContent;
    /**
     * Adapter for the outlet rows; its load-more module drives paging through
     * `loadOutlets(false)`.
     */
    public ServicePointAdapter adapter;
    /**
     * Id of the highlighted tag chip, or 0 when no tag is selected; 0 turns into a null `labelId`
     * in `loadOutlets`.
     */
    public int selectedTagId;
    /**
     * Next page to request from the server. It is set back to 1 only in `onTagClick` and goes up
     * only after a page that is not the last one arrives.
     */
    public int pageNumber = 1;

    @Override
    public int getLayoutId() {
        return R.layout.activity_service_point;
    }

    @Override
    public void initView() {
        // Load-more is set up before `initLocation` so that the listener is in place before any
        // location fix can trigger a load.
        rvContent.setLayoutManager(new LinearLayoutManager(this));
        adapter = new ServicePointAdapter();
        rvContent.setAdapter(adapter);
        adapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadOutlets(false);
            }
        });
        // With auto load-more on, reaching the end of the list calls `loadOutlets(false)`. Turning
        // off "load more if not full page" stops a short first page from asking for page two at
        // once.
        adapter.getLoadMoreModule().setAutoLoadMore(true);
        adapter.getLoadMoreModule().setEnableLoadMoreIfNotFullPage(false);

        initLocation();
    }

    /**
     * Stays 0 until a successful fix; `onTagClick` treats 0 as "no location yet".
     */
    public double latitude, longitude;
    /**
     * Shown with the retry hint when a refresh fails; it starts over from the permission check, so
     * a retry also takes a fresh location fix.
     */
    public View.OnClickListener retryClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            requestLocationPermission();
        }
    };

    /**
     * Created in `initLocation` and released in `onDestroy`. `locateIfGpsEnabled` assumes it is
     * already set.
     */
    public AMapLocationClient locationClient = null;
    public AMapLocationClientOption locationOption = null;

    private void initLocation() {
        // Uses the application context so the location client does not keep a reference to this
        // activity.
        locationClient = new AMapLocationClient(getApplicationContext());
        locationClient.setLocationListener(this);
        locationOption = new AMapLocationClientOption();
        //设置定位模式为AMapLocationMode.Battery_Saving，低功耗模式。
        locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Battery_Saving);
        // The interval is 2000 ms. `onLocationChanged` stops the client after the first good fix,
        // so each `startLocation` call gives one list load.
        locationOption.setInterval(1000 * 2);
        if (null != locationClient)
            locationClient.setLocationOption(locationOption);
        requestLocationPermission();
    }

    /**
     * Fetches the tag list once; on failure the error is ignored and the tag row stays as it was.
     */
    private void loadTags() {
        HttpRequest.create("/api/outlet/label/list").asList(ServicePointTagEntity.class).bindLifecycle(LifecycleBinder.bind(this)).execute(data -> renderTags(data), error -> {
        });
    }

    //是否权限被拒
    public boolean permissionDenied = false;

    /**
     * Puts an error hint with a confirm button that runs the permission request again.
     * `permissionDenied` stays true until the permission is granted.
     */
    private void showPermissionHint() {
        permissionDenied = true;
        showHintWithAction(R.drawable.ic_hint_error, R.string.common_permission_hint, R.string.confirm, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestLocationPermission();
            }
        });
    }

    @Override
    public void initData() {
        // The loading hint stays up until `loadOutlets` replaces it with content, the empty hint
        // or the retry hint.
        showLoading();
        loadTags();
    }

    @Override
    public void onDestroy() {
        //停止定位
        if (locationClient != null) {
            // Stops updates before destroying the client; both steps are skipped if `initLocation`
            // never ran.
            locationClient.stopLocation();
            //销毁定位客户端，同时销毁本地定位服务。
            locationClient.onDestroy();
        }
        super.onDestroy();
    }

    /**
     * 定位成功后保存经纬度并刷新服务点列表
     */
    @Override
    public void onLocationChanged(AMapLocation loc) {
        // Fixes with a non-zero error code are ignored, so the current hint stays on screen and no
        // list request is made.
        if (loc.getErrorCode() == 0) {
            latitude = loc.getLatitude();
            longitude = loc.getLongitude();
            // Coordinates are saved as strings in the "spNameApp" store only when both are
            // non-zero. The list is loaded even when one of them is 0.
            if (latitude != 0 && longitude != 0) {
                PreferenceStore sp = PreferenceStore.get("spNameApp");
                sp.put("latitude", String.valueOf(latitude));
                sp.put("longitude", String.valueOf(longitude));
            }
            loadOutlets(true);
            // Stops after one good fix, so later interval updates do not reload the list.
            if (null != locationClient)
                locationClient.stopLocation();
        }
    }

    /**
     * Appends one chip per non-null tag to whatever chips are already in the container. Each chip
     * keeps its entity as the view tag so `onTagClick` can read the id back.
     */
    private void renderTags(List<ServicePointTagEntity> tagEntities) {
        ViewUtils.setVisibility(fblTagContainer, View.VISIBLE);
        for (int i = 0; i < tagEntities.size(); i++) {
            final ServicePointTagEntity entity = tagEntities.get(i);
            if (entity == null) continue;
            View viewChildView = LayoutInflater.from(this).inflate(R.layout.item_service_point_tag, fblTagContainer, false);
            fblTagContainer.addView(viewChildView);
            TextView tvTagView = (TextView) viewChildView;
            tvTagView.setTag(entity);
            ViewUtils.setText(tvTagView, entity.getLabelName());

            tvTagView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onTagClick(v);
                }
            });
        }
    }

    /**
     * Tapping the selected chip clears the filter; tapping another chip selects it. For example,
     * with 3 selected, tapping 3 sets 0 and greys every chip, while tapping 5 sets 5 and
     * highlights only that chip.
     */
    private void onTagClick(View v) {
        ServicePointTagEntity entity = (ServicePointTagEntity) v.getTag();
        if (selectedTagId == entity.getId()) {
            selectedTagId = 0;
        } else {
            selectedTagId = entity.getId();
        }

        // Restyles every chip, not only the tapped one, so at most one chip shows as selected.
        // Every child must be a TextView carrying a tag entity, which `renderTags` sets up.
        for (int i = 0; i < fblTagContainer.getChildCount(); i++) {
            TextView tvTag = (TextView) fblTagContainer.getChildAt(i);
            ServicePointTagEntity tagEntity = (ServicePointTagEntity) tvTag.getTag();
            if (selectedTagId == tagEntity.getId()) {
                tvTag.setBackgroundResource(R.drawable.bg_maincolor_half_circle);
                tvTag.setTextColor(Color.WHITE);
            } else {
                tvTag.setBackgroundResource(R.drawable.bg_f6_half_circle);
                tvTag.setTextColor(Color.parseColor("#949495"));
            }
        }

        // With a known location the list reloads from page 1 under the new filter. Otherwise the
        // permission and location flow runs first, and the fix it produces triggers the reload.
        if (latitude != 0 && longitude != 0) {
            pageNumber = 1;
            loadOutlets(true);
        } else {
            requestLocationPermission();
        }
    }

    private void loadOutlets(boolean isRefresh) {
        // A selected id of 0 is sent as a null `labelId` so that no tag filter is requested.
        Integer labelId = selectedTagId == 0 ? null : selectedTagId;
        // The tag at request time is captured, so a load-more response that arrives after the user
        // switched tags can be dropped instead of appending rows from the old filter.
        final int requestTagId = selectedTagId;

        HttpRequest.create("/api/outlet/list")
                .addParam("labelId", labelId)
                .addParam("lat", latitude)
                .addParam("lng", longitude)
                .addParam("pageNumber", pageNumber)
                .asEntity(ServicePointPageEntity.class).bindLifecycle(LifecycleBinder.bind(this))
                .execute(data -> {
                    if (!isRefresh && requestTagId != selectedTagId) {
                        return;
                    }
                    if (data != null && data.getList() != null && data.getList().size() > 0) {
                        // The server's page number, not `isRefresh`, decides whether the list is
                        // replaced or appended to. Page 1 also hides any loading or empty hint.
                        if (data.getPageNumber() == 1) {
                            hideHint();
                            adapter.setNewInstance(data.getList());
                        } else {
                            adapter.addData(data.getList());
                        }
                        // For example, with pageCount 3, pages 1 and 2 raise `pageNumber` to 2 and
                        // then 3. When page 3 arrives the counts match, so load-more ends and
                        // `pageNumber` stays at 3.
                        if (data.getPageCount() == data.getPageNumber()) {
                            adapter.getLoadMoreModule().loadMoreEnd(true);
                        } else {
                            adapter.getLoadMoreModule().loadMoreComplete();
                            // This is the only place the page counter moves forward, so a failed
                            // load-more asks for the same page again.
                            pageNumber++;
                        }
                    } else {
                        // An empty or missing list shows the empty hint only on a refresh. On a
                        // load-more the list is left as it was and paging ends.
                        if (isRefresh) {
                            showEmpty();
                        } else {
                            adapter.getLoadMoreModule().loadMoreEnd(true);
                        }
                    }

                    if (null != adapter) {
                        // Load-more is switched on after every successful response, including
                        // refreshes.
                        adapter.getLoadMoreModule().setEnableLoadMore(true);
                    }
                }, error -> {
                    // A failed refresh replaces the screen with the retry hint. A failed load-more
                    // only marks the footer as failed and keeps the rows already loaded.
                    if (isRefresh) {
                        showRetry(retryClickListener);
                    } else {
                        if (null != adapter) {
                            adapter.getLoadMoreModule().loadMoreFail();
                        }
                    }
                });
    }

    /**
     * Goes straight to the location-services check if the location permission group is already
     * granted. Otherwise it asks for it and continues only when every permission in the group is
     * granted.
     */
    private void requestLocationPermission() {
        if (XXPermissions.hasPermission(this, Permission.Group.LOCATION)) {
            permissionDenied = false;
            locateIfGpsEnabled();
        } else {
            XXPermissions.with(this)
                    .permission(Permission.Group.LOCATION)
                    .request(new OnPermission() {
                        @Override
                        public void hasPermission(List<String> permissions, boolean all) {
                            if (all) {
                                permissionDenied = false;
                                locateIfGpsEnabled();
                            } else {
                                // A partial grant is handled like a denial: the permission hint
                                // with its retry button is shown.
                                showPermissionHint();
                            }
                        }

                        @Override
                        public void noPermission(List<String> denied, boolean quick) {
                            // When the library sets this flag, the app's permission settings page
                            // is opened; otherwise the retry hint is shown.
                            if (quick) {
                                XXPermissions.startPermissionActivity(ServicePointActivity.this, true);
                            } else {
                                showPermissionHint();
                            }
                        }
                    });
        }
    }

    private void locateIfGpsEnabled() {
        // The dialog cannot be dismissed by touching outside or pressing back, so the user must
        // either open settings or cancel into the permission hint.
        if (!LocationUtils.isLocationEnabled(this)) {
            new MessageDialog.MessageDialogBuilder(this)
                    .setTitle("GPS定位服务")
                    .setMessage("检测到您未打开GPS，请您打开GPS。")
                    .setCanceledOnTouchOutside(false)
                    .setCancelable(false)
                    .setListener(new MessageDialog.MessageListener() {
                        @Override
                        public void onConfirm() {
                            openLocationSettings();
                        }

                        @Override
                        public void onCancel() {
                            showPermissionHint();
                        }
                    }).show();
            return;
        }

        // Only reached with location services on. The fix arrives later in `onLocationChanged`.
        locationClient.startLocation();
    }

    private void openLocationSettings() {
        // The result code is ignored and location services are checked again on return, so the GPS
        // dialog comes back if they are still off.
        startActivityForResult(LocationUtils.getLocationSettingsIntent(), new BaseActivity.OnActivityCallback() {
            @Override
            public void onActivityResult(int resultCode, @Nullable Intent data) {
                locateIfGpsEnabled();
            }
        });
    }

    /**
     * Without `CALL_PHONE`, a dialog explains the need first. The system request only runs after
     * the user confirms, and cancelling does nothing.
     */
    private void callPhone(String phone) {
        if (XXPermissions.hasPermission(this, Permission.CALL_PHONE)) {
            showCallDialog(phone);
        } else {
            new MessageDialog.MessageDialogBuilder(this)
                    .setTitle("拨打电话")
                    .setMessage("拨打电话需要您同意拨打电话权限。")
                    .setListener(new MessageDialog.MessageListener() {
                        @Override
                        public void onConfirm() {
                            XXPermissions.with(ServicePointActivity.this)
                                    .permission(Permission.CALL_PHONE)
                                    .request(new OnPermission() {
                                        @Override
                                        public void hasPermission(List<String> list, boolean b) {
                                            // The confirmation dialog opens only if every
                                            // requested permission was granted. Any denial leads
                                            // straight to the permission settings page.
                                            if (b) {
                                                showCallDialog(phone);
                                            }
                                        }

                                        @Override
                                        public void noPermission(List<String> list, boolean b) {
                                            XXPermissions.startPermissionActivity(ServicePointActivity.this, true);
                                        }
                                    });
                        }

                        @Override
                        public void onCancel() {
                        }
                    }).show();
        }
    }

    private void showCallDialog(final String phone) {
        // The number is inserted into an HTML fragment so it shows in red inside the confirmation
        // message.
        Spanned sp = Html.fromHtml("您确定拨打<font color='#DD3830'>" + phone + "</font>?");

        new MessageDialog.MessageDialogBuilder(ServicePointActivity.this)
                .setTitle("拨打电话")
                .setMessage(sp)
                .setListener(new MessageDialog.MessageListener() {
                    @Override
                    public void onConfirm() {
                        // `ACTION_DIAL` opens the dialer with the number filled in; the user still
                        // places the call there.
                        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        // Checking for a handler first avoids starting an intent that no app on
                        // the device can handle, which would throw; a toast is shown instead.
                        if (intent.resolveActivity(getPackageManager()) != null) {
                            startActivity(intent);
                        } else {
                            ToastUtils.show("检测到您的设备无法拨打电话");
                        }
                    }

                    @Override
                    public void onCancel() {
                    }
                }).show();
    }

    /**
     * Implementing `LoadMoreModule` is what makes `getLoadMoreModule()` available to the
     * activity's paging logic.
     */
    public class ServicePointAdapter extends BaseQuickAdapter<ServicePointPageEntity.ListBean, BaseViewHolder> implements LoadMoreModule {
        public ServicePointAdapter() {
            super(R.layout.item_service_point);
        }

        @Override
        public void convert(BaseViewHolder helper, final ServicePointPageEntity.ListBean item) {
            TextView tvName = helper.findView(R.id.tvServicePointName);
            TextView tvAddress = helper.findView(R.id.tvAddress);
            TextView tvPhone = helper.findView(R.id.tvPhone);
            TextView tvScore = helper.findView(R.id.tvScore);
            TextView tvDistance = helper.findView(R.id.tvDistance);
            FlexboxLayout flTagContainer = helper.findView(R.id.fblTagContainer);

            ViewUtils.setText(tvName, item.getOutletName());
            ViewUtils.setText(tvAddress, "地址：" + item.getAddress());
            ViewUtils.setText(tvPhone, "电话：" + item.getPhone());
            ViewUtils.setText(tvScore, item.getScore());
            // Distance is formatted by `NumberFormatter` and shown with a "米" suffix.
            ViewUtils.setText(tvDistance, NumberFormatter.format(item.getDistance()) + "米");

            // Row views are recycled, so old chips are cleared before adding this item's labels;
            // without this, labels from earlier items would pile up.
            flTagContainer.removeAllViews();
            List<String> tagNames = item.getLabelList();
            if (tagNames != null && tagNames.size() > 0) {
                for (int i = 0; i < tagNames.size(); i++) {
                    View v = LayoutInflater.from(getContext()).inflate(R.layout.layout_service_point_item_tag, flTagContainer, false);
                    flTagContainer.addView(v);

                    ViewUtils.setText((TextView) v, tagNames.get(i));
                }
            }

            //开始导航
            helper.findView(R.id.flStartNavigation).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    double lat = item.getLat();
                    double lng = item.getLng();
                    // A zero latitude or longitude is treated as a missing shop location, and
                    // navigation is refused with a toast.
                    if (lat == 0 || lng == 0) {
                        showToast("商家位置错误");
                        return;
                    }

                    LatLng latLng = new LatLng(lat, lng);
                    // 实例化导航参数类
                    AmapNaviParams params = new AmapNaviParams(null, null, new Poi(item.getOutletName(), latLng, ""), AmapNaviType.DRIVER);
                    // 调起高德地图导航组件，传入算路所需参数
                    AmapNaviPage.getInstance().showRouteActivity(getActivity().getApplicationContext(), params, null);
                }
            });
            //拨打电话
            helper.findView(R.id.flCallPhone).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Rows with a null or empty phone show a toast instead of starting the call
                    // flow.
                    if (!TextUtils.isEmpty(item.getPhone())) {
                        callPhone(item.getPhone());
                    } else {
                        showToast("该服务点没有联系方式");
                    }
                }
            });
        }
    }

    /**
     * The `HintHelper` calls below pass this activity as the `HintView`, and each one works on the
     * layout returned here.
     */
    @Override
    public HintLayout getHintLayout() {
        return hlStatusHint;
    }

    @Override
    public void showLoading() {
        HintHelper.showLoading(this);
    }

    @Override
    public void showEmpty() {
        HintHelper.showEmpty(this);
    }

    @Override
    public void showHint(@DrawableRes int iconResId, @StringRes int messageResId) {
        HintHelper.showHint(this, iconResId, messageResId);
    }

    @Override
    public void showHintWithAction(@DrawableRes int iconResId, @StringRes int messageResId, @StringRes int actionId, View.OnClickListener actionListener) {
        HintHelper.showHintWithAction(this, iconResId, messageResId, actionId, actionListener);
    }

    @Override
    public void showCustomHint(Drawable icon, CharSequence text, CharSequence action, View.OnClickListener actionListener) {
        HintHelper.showCustomHint(this, icon, text, action, actionListener);
    }

    @Override
    public void showRetry(View.OnClickListener retryListener) {
        HintHelper.showRetry(this, retryListener);
    }

    @Override
    public void showErrorHint(@DrawableRes int iconResId, @StringRes int messageResId, @StringRes int actionResId, View.OnClickListener actionListener) {
        HintHelper.showErrorHint(this, iconResId, messageResId, actionResId, actionListener);
    }

    @Override
    public void hideHint() {
        HintHelper.hideHint(this);
    }

    @Override
    public void showAnimation(@RawRes int raw) {
        HintHelper.showAnimation(this, raw);
    }

}
