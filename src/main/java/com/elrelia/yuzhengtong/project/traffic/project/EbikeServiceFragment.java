/*
 * Shows a paged list of service outlets for one outlet type, with an optional label filter, and
 * sends the device's current coordinates with every request. initView sets up the list and starts
 * the location chain: permission check, then GPS check, then startLocation. initData reads the
 * type and loads the label strip. The first successful fix saves the coordinates, loads page 1 and
 * stops location. Label taps and load-more call loadOutlets, which shares pageNumber,
 * selectedTagId and loadGeneration. Calling a phone number goes through a permission dialog, then
 * a confirmation dialog, then a dial intent.
 */
package com.elrelia.yuzhengtong.project.traffic.project;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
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
import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.elrelia.yuzhengtong.R;
import com.elrelia.yuzhengtong.http.entity.EbikeServiceEntity;
import com.elrelia.yuzhengtong.http.entity.ServicePointTagEntity;
import com.elrelia.yuzhengtong.project.traffic.TrafficHomeActivity;
import com.elrelia.yuzhengtong.project.traffic.adapter.EbikeServiceAdapter;
import com.elrelia.yuzhengtong.widget.HintLayout;
import com.hjq.base.BaseActivity;
import com.hjq.permissions.OnPermission;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.hjq.toast.ToastUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import app.location.LocationUtils;
import app.main.core.hint.HintHelper;
import app.main.core.hint.HintView;
import app.main.core.base.BaseFragment;
import app.dialog.MessageDialog;
import app.traffic.ui.ebike.EbikeServiceClickListener;
import app.main.core.util.SPUtils;
import app.main.core.util.ViewUtils;
import app.rx.life.LifecycleBinder;

import java.util.List;

import net.HttpRequest;

public class EbikeServiceFragment extends BaseFragment<TrafficHomeActivity> implements HintView,AMapLocationListener{

    @BindView(R.id.hsv_tag_contaner)
    public HorizontalScrollView hsvTagContaner;
    @BindView(R.id.ll_tag_container)
    public LinearLayout llTagContainer;
    @BindView(R.id.refresh_layout)
    public SmartRefreshLayout refreshLayout;


    @BindView(R.id.rv_content)
    public RecyclerView rvContent;
    @BindView(R.id.hint_layout)
    public HintLayout hintLayout;
    public EbikeServiceAdapter adapter;
    /**
     * Read from the "id" argument in initData and sent as outletType on every outlet request.
     */
    public int outletType;
    /**
     * 0 means no label is selected; loadOutlets then leaves labelId null.
     */
    public int selectedTagId;
    /**
     * The next page to request. It starts at 1, goes up only after a page that is not the last
     * one, and goes back to 1 only when a label is toggled.
     */
    public int pageNumber =1;
    /**
     * Bumped on every outlet request. Only the response of the latest request is applied.
     */
    private int loadGeneration;
    /**
     * Stay 0 until a fix arrives; elsewhere a 0 on either axis is read as "position unknown".
     */
    public double latitude,longitude;

    /**
     * Created in initLocation and released in onDestroy; location stops after the first successful
     * fix.
     */
    public AMapLocationClient mLocationClient = null;
    public AMapLocationClientOption mLocationOption = null;

    /**
     * Stores the outlet type under "id", which initData reads back with getInt.
     */
    public static final EbikeServiceFragment getInstance(int type){
        EbikeServiceFragment instence = new EbikeServiceFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("id",type);
        instence.setArguments(bundle);
        return instence;
    }
    @Override
    public int getLayoutId() {
        return R.layout.ebike_service_fragment;
    }

    @Override
    public void initView() {
        rvContent.setLayoutManager(new LinearLayoutManager(getAttachActivity()));
        adapter = new EbikeServiceAdapter();
        rvContent.setAdapter(adapter);
        // Load-more calls loadOutlets(false), so a failed page marks the footer as failed instead
        // of covering the list with the error layout.
        adapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadOutlets(false);
            }
        });
        adapter.getLoadMoreModule().setAutoLoadMore(true);
        // A first page that does not fill the screen does not trigger another request by itself.
        adapter.getLoadMoreModule().setEnableLoadMoreIfNotFullPage(false);
        adapter.setActionListener(new EbikeServiceAdapter.OnOutletActionListener() {
            @Override
            public void onNavigate(String name, double lat, double lng) {
                // A coordinate of exactly 0 counts as missing, e.g. lat 31.2 with lng 0 shows the
                // toast instead of routing.
                if (lat != 0 && lng != 0) {
                    LatLng endPoint = new LatLng(lat, lng);
                    Poi endPoi = new Poi(name, endPoint, "");
                    // The start point is null and only the destination POI is given; the route
                    // page uses driving mode.
                    AmapNaviPage.getInstance().showRouteActivity(getActivity().getApplicationContext(),
                            new AmapNaviParams(null, null, endPoi, AmapNaviType.DRIVER), null);
                }else {
                    toast("商家位置错误");
                }
            }

            @Override
            public void onCallPhone(String phone) {
                if (!TextUtils.isEmpty(phone)) {
                    callPhone(phone);
                } else{
                    toast("该服务点没有联系方式");
                }
            }
        });
        // The loading hint stays up until the first outlet response replaces it with the list, the
        // empty hint or the error hint.
        showLoading();
        initLocation();
    }



    /**
     * Creates the client with battery-saving mode and a 2000 ms interval, with this fragment as
     * the listener, then starts the permission step that leads to startLocation.
     */
    private void initLocation() {
        mLocationClient = new AMapLocationClient(getAttachActivity());
        /** 设置定位监听 */
        mLocationClient.setLocationListener(this);
        /** 设置定位参数 */
        /** 初始化定位参数 */
        mLocationOption = new AMapLocationClientOption();
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Battery_Saving);
        /** 设置定位间隔,单位毫秒 */
        mLocationOption.setInterval(2000);
        if (mLocationClient != null) {
            mLocationClient.setLocationOption(mLocationOption);
        }
        requestLocationPermission();
    }


    @Override
    public void initData() {
        outletType = getInt("id");
        loadTags();
    }

    /**
     * Fills the label strip. The strip is hidden when the server returns no labels or the request
     * fails, so the list still works without filters.
     */
    private void loadTags(){
        HttpRequest.postForm("/api/outlet/label/list")
                .asList(ServicePointTagEntity.class)
                .as(LifecycleBinder.bind(this))
                .subscribe(list -> {
                    if (list.size() == 0)
                        ViewUtils.setVisibility(hsvTagContaner,View.GONE);
                    else
                        addTagViews(list);
                }, e -> {
                    ViewUtils.setVisibility(hsvTagContaner,View.GONE);
                });
    }

    /**
     * Only error code 0 is handled. Failed fixes are ignored and the client keeps running at its
     * interval until a good fix arrives.
     */
    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        if (aMapLocation.getErrorCode() == 0){
            latitude = aMapLocation.getLatitude();
            longitude = aMapLocation.getLongitude();
            // Zero coordinates are not saved to preferences, but the outlet load below still runs
            // with them.
            if(latitude != 0 && longitude != 0) {
                SPUtils spuUtilY = SPUtils.getInstance("spNameApp");
                spuUtilY.put("latitude", String.valueOf(latitude));
                spuUtilY.put("longitude", String.valueOf(longitude));
            }
            loadOutlets(true);
            // Stopping after the first good fix means each startLocation call gives one load of
            // page 1.
            if(mLocationClient != null)
                mLocationClient.stopLocation();
        }
    }

    /**
     * Static, so it holds the fragment and number explicitly. On confirm it asks for CALL_PHONE,
     * and CallPermissionCallback reads both fields back when the request resolves.
     */
    private static class CallConfirmListener implements MessageDialog.MessageListener {

        private final EbikeServiceFragment fragment;
        private final String phone;

        CallConfirmListener(EbikeServiceFragment fragment, String phone) {
            this.fragment = fragment;
            this.phone = phone;
        }

        @Override
        public void onConfirm() {
            XXPermissions.with(fragment.getAttachActivity())
                    .permission(Permission.CALL_PHONE)
                    .request(new CallPermissionCallback(this));
        }

        @Override
        public void onCancel() {

        }
    }

    private static class CallPermissionCallback implements OnPermission {

        private final CallConfirmListener confirmListener;
        CallPermissionCallback(CallConfirmListener listener) {
            confirmListener = listener;
        }

        /**
         * The dial confirmation opens only when every requested permission was granted.
         */
        @Override
        public void hasPermission(List<String> granted, boolean isAll) {
            if (isAll) {
                confirmListener.fragment.dialPhone(confirmListener.phone);
            }
        }

        /**
         * Any denial, quick or not, opens the app's permission settings page.
         */
        @Override
        public void noPermission(List<String> denied, boolean quick) {
            XXPermissions.startPermissionActivity(confirmListener.fragment.getAttachActivity(), true);
        }
    }

    /**
     * If the permission is already held, the user goes straight to the dial confirmation;
     * otherwise an explanation dialog comes first and the system request follows its confirm.
     */
    private void callPhone(String phone) {
        if (XXPermissions.hasPermission(getAttachActivity(), Permission.CALL_PHONE)) {
            dialPhone(phone);
        } else {
            new MessageDialog.Builder(getAttachActivity())
                    .setTitle("拨打电话")
                    .setMessage("拨打电话需要您同意拨打电话权限。")
                    .setListener(new CallConfirmListener(this, phone))
                    .show();
        }
    }

    private void dialPhone(String phone) {
        // The number is put into HTML so it shows in red inside the dialog message.
        Spanned html = Html.fromHtml("您确定拨打<font color='#DD3830'>" + phone + "</font>?");
        new MessageDialog.Builder(getAttachActivity())
                .setTitle("拨打电话")
                .setMessage(html)
                .setListener(new MessageDialog.MessageListener() {
                    @Override
                    public void onConfirm() {
                        // ACTION_DIAL opens the dialer with the number filled in; the user still
                        // places the call there.
                        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        // resolveActivity returns null when no app handles the dial intent, and in
                        // that case the toast is shown instead of calling startActivity.
                        if (intent.resolveActivity(getAttachActivity().getPackageManager()) != null) {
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

    @Override
    public void onDestroy() {
        // The location client is released before the base fragment is destroyed.
        if (mLocationClient != null) {
            mLocationClient.onDestroy();
        }
        super.onDestroy();
    }

    /**
     * Adds one tag view for each non-null label, in list order. The label entity is stored as the
     * TextView's tag so toggleTagSelection can read its id.
     */
    private void addTagViews(List<ServicePointTagEntity> list){
        ViewUtils.setVisibility(hsvTagContaner,View.VISIBLE);
        for(int i = 0;i < list.size();i++){
            ServicePointTagEntity ent = list.get(i);
            if(ent != null) {
                View vi = LayoutInflater.from(getAttachActivity()).inflate(R.layout.ebike_service_item_tag, llTagContainer, false);
                llTagContainer.addView(vi);
                TextView tv = vi.findViewById(R.id.tv_tag);
                tv.setTag(ent);
                ViewUtils.setText(tv,ent.getLabelName());
                tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        toggleTagSelection(view);
                    }
                });
            }
        }
    }

    /**
     * Tapping the selected label clears the filter, and tapping another label selects it. For
     * example, with 3 selected, tapping 3 sets 0 and all labels look normal, while tapping 5
     * highlights only 5.
     */
    private void toggleTagSelection(View view){
        ServicePointTagEntity tag = (ServicePointTagEntity) view.getTag();

        if(selectedTagId == tag.getId())
            selectedTagId = 0;
        else
            selectedTagId = tag.getId();

        // Restyles every label from selectedTagId, so only one label is highlighted at a time.
        for(int i = 0;i < llTagContainer.getChildCount();i++){
            View vi = llTagContainer.getChildAt(i);
            TextView tv = vi.findViewById(R.id.tv_tag);
            ServicePointTagEntity ent = (ServicePointTagEntity) tv.getTag();

            if (selectedTagId == ent.getId()){
                tv.setBackgroundResource(R.drawable.ebike_service_bg_tag_focus);
                tv.setTextColor(Color.parseColor("#067AF1"));
            }else{
                tv.setBackgroundResource(R.drawable.ebike_service_bg_tag_normal);
                tv.setTextColor(Color.parseColor("#949495"));
            }
        }
        // With a known position the list reloads from page 1 with the hint enabled. Without one,
        // location is requested again and the first fix does the load.
        if(latitude != 0 && longitude != 0) {
            pageNumber = 1;
            loadOutlets(true);
        } else{
            requestLocationPermission();
        }
    }

    /**
     * Relay for the retry listener built with this fragment.
     */
    public static void reloadOutlets(EbikeServiceFragment fragment, boolean showHint) {
        // pageNumber is not changed here, so a retry asks again for the page that failed.
        fragment.loadOutlets(showHint);
    }

    /**
     * showHint is true for a first load, a label change or a retry, and false for load-more; it
     * decides whether an empty or failed result uses the full-screen hints.
     */
    private void loadOutlets(boolean showHint){
        Integer tagId = null;
        if (selectedTagId != 0)
            tagId = Integer.valueOf(selectedTagId);
        // Each call gets a new number. If a request for label A gets 4 and a later one for label B
        // gets 5, A's late reply sees 4 != 5 and is dropped in both callbacks.
        final int generation = ++loadGeneration;

        HttpRequest.postForm("/api/outlet/list")
                .add("labelId",tagId)
                .add("outletType",outletType)
                .add("lat",latitude)
                .add("lng",longitude)
                .add("pageNumber",pageNumber)
                .asPageList(EbikeServiceEntity.class)
                .as(LifecycleBinder.bind(this))
                .subscribe(list -> {
                    if (generation != loadGeneration)
                        return;
                    hideDialog();
                    // An empty result shows the empty hint only on a first load or refresh. For
                    // load-more it ends paging.
                    if (list != null && list.getList() != null && list.getList().size() > 0) {
                        // The page number in the response decides whether the list is replaced
                        // (page 1) or appended.
                        if (list.getPageNumber() == 1) {
                            showComplete();
                            adapter.setNewData(list.getList());
                        } else {
                            adapter.addData(list.getList());
                        }

                        // For example, with pageCount 3, pages 1 and 2 complete and move
                        // pageNumber to 2 and then 3; page 3 ends load-more and pageNumber stays
                        // 3.
                        if (list.getPageCount() == list.getPageNumber())
                            adapter.getLoadMoreModule().loadMoreEnd(true);
                        else {
                            adapter.getLoadMoreModule().loadMoreComplete();
                            pageNumber++;
                        }
                    } else if (showHint) {
                        showEmpty();
                    } else {
                        adapter.getLoadMoreModule().loadMoreEnd(true);
                    }
                    // Load-more is turned back on after every successful reply, including empty
                    // ones.
                    if (adapter != null)
                        adapter.getLoadMoreModule().setEnableLoadMore(true);

                }, e -> {
                    if (generation != loadGeneration)
                        return;
                    hideDialog();
                    if (showHint) {
                        // The retry listener gets this fragment and calls reloadOutlets.
                        showError(new EbikeServiceClickListener(this));
                    } else {
                        if (adapter != null)
                            adapter.getLoadMoreModule().loadMoreFail();
                    }
                });
    }


    /**
     * All location permissions must be granted before the GPS check. A partial grant does nothing,
     * and a quick denial opens the permission settings page.
     */
    private void requestLocationPermission(){
        if (XXPermissions.hasPermission(getAttachActivity(), Permission.Group.LOCATION)) {
            startLocationIfEnabled();
        } else {
            XXPermissions.with(getAttachActivity())
                    .permission(Permission.Group.LOCATION)
                    .request(new OnPermission() {
                        @Override
                        public void hasPermission(List<String> granted, boolean isAll) {
                            if (isAll) {
                                startLocationIfEnabled();
                            }
                        }

                        @Override
                        public void noPermission(List<String> denied, boolean quick) {
                            if (quick) {
                                XXPermissions.startPermissionActivity(getAttachActivity(), true);
                            }
                        }
                    });
        }
    }

    /**
     * When location services are off, a dialog that cannot be dismissed offers the settings
     * screen; cancel leaves location stopped.
     */
    private void startLocationIfEnabled(){
        // 检查是否启用(定位服务)
        if (!LocationUtils.isLocationEnabled(getAttachActivity())) {
            new MessageDialog.Builder(getAttachActivity())
                    .setTitle("GPS定位服务")
                    .setMessage("检测到您未打开GPS，请您打开GPS。")
                    .setCanceledOnTouchOutside(false)
                    .setCancelable(false)
                    .setListener(new MessageDialog.MessageListener() {
                        @Override
                        public void onConfirm() {
                            startLocationSettingsForResult();
                        }

                        @Override
                        public void onCancel() {

                        }
                    }).show();
            return;
        }
        mLocationClient.startLocation();
    }

    private void startLocationSettingsForResult(){
        // Whatever the result code, coming back from settings checks again, so the dialog
        // reappears until location services are on.
        startActivityForResult(LocationUtils.getLocationSettingsIntent(), new BaseActivity.OnActivityCallback() {

            @Override
            public void onActivityResult(int resultCode, @Nullable Intent data) {
                startLocationIfEnabled();
            }
        });
    }

    /**
     * Every HintView method here passes this fragment to the matching HintHelper method;
     * getHintLayout supplies the bound hint layout.
     */
    @Override
    public HintLayout getHintLayout() {
        return hintLayout;
    }

    @Override
    public void showLayout(@DrawableRes int drawableId, @StringRes int stringId) {
        HintHelper.showLayout(this, drawableId, stringId);
    }

    @Override
    public void showLayout(@DrawableRes int drawableId, @StringRes int stringId, @StringRes int buttonId, View.OnClickListener listener) {
        HintHelper.showLayout(this, drawableId, stringId, buttonId, listener);
    }

    @Override
    public void showLayout(Drawable drawable, CharSequence hint, CharSequence buttonText, View.OnClickListener listener) {
        HintHelper.showLayout(this, drawable, hint, buttonText, listener);
    }

    @Override
    public void showError(View.OnClickListener listener) {
        HintHelper.showError(this, listener);
    }

    @Override
    public void showActionLayout(@DrawableRes int drawableId, @StringRes int stringId, @StringRes int buttonId, View.OnClickListener listener) {
        HintHelper.showActionLayout(this, drawableId, stringId, buttonId, listener);
    }

    @Override
    public void showComplete() {
        HintHelper.showComplete(this);
    }

    @Override
    public void showLoading(@RawRes int id) {
        HintHelper.showLoading(this, id);
    }

    @Override
    public void showLoading() {
        HintHelper.showLoading(this);
    }

    @Override
    public void showEmpty() {
        HintHelper.showEmpty(this);
    }
}
