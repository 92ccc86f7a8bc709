/*
 * Collects a home-service booking and posts it to the reservation endpoint. A caller opens it
 * through start with a service id, which initData reads back under the same extra key and pairs
 * with the stored user phone to prefill the form. Click handling sends the time row to a date
 * picker limited to the next seven days and the area row to a region dialog. Both write their
 * choice into text views, and the dialog also keeps province, city and district in fields.
 * submitOrder checks the visible fields in order, stops at the first failure with a toast, then
 * sends one JSON request and closes the screen on success.
 */
package com.elrelia.yuzhengtong.project.homeservice;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.elrelia.yuzhengtong.R;
import com.elrelia.yuzhengtong.common.MyActivity;
import com.hjq.base.BaseDialog;
import com.hjq.widget.view.SmartTextView;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import app.common.main.dialog.AddressDialog;
import app.common.main.helper.KeyboardUtils;
import app.main.core.util.ViewUtils;
import app.traffic.ui.user.UserStore;
import com.rxjava.rxlife.RxLife;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import rxhttp.RxHttp;

public class HomeServiceOrderActivity extends MyActivity {

    /**
     * Key shared by start and initData, so the id written into the intent is the one read back.
     */
    private static final String EXTRA_SERVICE_ID = "id";

    public static final void start(Context context, int serviceId) {
        Intent intent = new Intent(context, HomeServiceOrderActivity.class);
        intent.putExtra(EXTRA_SERVICE_ID, serviceId);
        context.startActivity(intent);
    }

    @BindView(R.id.tvTitle) public SmartTextView tvTitle;
    @BindView(R.id.et_phone) public EditText etPhone;
    @BindView(R.id.tv_time) public TextView tvTime;
    @BindView(R.id.ll_select_time) public LinearLayout llSelectTime;
    @BindView(R.id.tv_address) public TextView tvAddress;
    @BindView(R.id.ll_select_address) public LinearLayout llSelectAddress;
    @BindView(R.id.et_address_detail) public EditText etAddressDetail;
    @BindView(R.id.btn_cancel) public Button btnCancel;
    @BindView(R.id.btn_confirm) public Button btnConfirm;
    /**
     * Id of the service being booked, read from the intent in initData and sent as serviceId.
     */
    public int serviceId;
    /**
     * These region parts are set only by the address dialog callback, which fills tvAddress at the
     * same time; submitOrder refuses to send while tvAddress is empty.
     */
    public String province;
    public String city;
    public String district;

    @Override
    public int getLayoutId() {
        return R.layout.home_service_activity_order;
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData() {
        // getInt reads the extra written by start; the phone from UserStore only prefills the
        // field and can still be edited before submit.
        serviceId = getInt(EXTRA_SERVICE_ID);
        String phone = UserStore.getPhone();
        etPhone.setText(phone);
    }

    @OnClick({R.id.btn_cancel, R.id.btn_confirm, R.id.ll_select_address, R.id.ll_select_time})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_cancel:
                onBackPressed();
                break;
            case R.id.btn_confirm:
                submitOrder();
                break;
            case R.id.ll_select_address:
                // Closes the soft keyboard the phone field may have open before the region dialog
                // appears.
                KeyboardUtils.hideKeyboard(etPhone);
                showAddressPicker();
                break;
            case R.id.ll_select_time:
                showTimePicker();
                break;
        }
    }

    private void showTimePicker() {
        Calendar now = Calendar.getInstance();
        Calendar afterOneWeek = Calendar.getInstance();
        // Upper bound for the picker: 7*24*60*60 = 604800 seconds, times 1000L gives 604,800,000
        // ms computed as a long.
        afterOneWeek.setTimeInMillis(now.getTimeInMillis() + 7 * 24 * 60 * 60 * 1000L);

        //时间选择器
        new TimePickerBuilder(HomeServiceOrderActivity.this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                // This text is what submitOrder later reads from tvTime and sends as onsiteTime,
                // so the pattern here is the format the server receives.
                String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                        .format(date);

                tvTime.setText(time);
            }
        }).setType(new boolean[]{true, true, true, true, true, false})//是否显示年月日时分秒
                .setLabel("年", "月", "日", "时", "分", "秒")//单位分别是x年x月x日x时x分x秒
                .setDate(now)//起始时间
                .setRangDate(now, afterOneWeek)//起止日期
                .build()
                .show();
    }

    private void showAddressPicker() {
        new AddressDialog.Builder(this)
                .setListener(new AddressDialog.OnListener() {
                    @Override
                    public void onSelected(BaseDialog dialog, String province, String city, String district) {
                        HomeServiceOrderActivity.this.province = province;
                        HomeServiceOrderActivity.this.city = city;
                        HomeServiceOrderActivity.this.district = district;
                        // Joins the three parts with hyphens, e.g. A, B and C show as A-B-C; the
                        // shown text only gates submit, while the separate fields are what get
                        // sent.
                        tvAddress.setText(province + "-" + city + "-" + district);
                    }
                })
                .show();
    }

    private void submitOrder() {
        String myPhone = ViewUtils.getText(etPhone);
        if (TextUtils.isEmpty(myPhone)) {
            toast(R.string.phone_hint);
            return;
        }
        // Only the length is checked: any 11-character entry passes, and a 10-digit number gets
        // the format error toast.
        if (myPhone.length() != 11) {
            toast(R.string.user_phone_format_error);
            return;
        }

        String time = ViewUtils.getText(tvTime);
        if (TextUtils.isEmpty(time)) {
            toast(R.string.time_hint);
            return;
        }

        String area = ViewUtils.getText(tvAddress);
        if (TextUtils.isEmpty(area)) {
            toast(R.string.area_hint);
            return;
        }

        String address = ViewUtils.getText(etAddressDetail);
        if (TextUtils.isEmpty(address)) {
            toast(R.string.address_hint);
            return;
        }

        // The progress dialog is hidden in both the success and the error callback of the request
        // below.
        showDialog();
        // The same phone value is sent as both phone and contact.
        RxHttp.postJson("/api/home/reservation/save")
                .add("serviceId", serviceId)
                .add("phone", myPhone)
                .add("contact", myPhone)
                .add("onsiteTime", time)
                .add("province", province)
                .add("city", city)
                .add("district", district)
                .add("address", address)
                .asClass(String.class)
                .to(RxLife.toMain(this))
                .subscribe(res -> {
                    // 订单提交成功
                    hideDialog();
                    toast(R.string.home_service_order_success);
                    // The screen closes only on success, so after an error the entered data stays
                    // for another attempt.
                    finish();
                }, e -> {
                    hideDialog();
                    // Shows the exception's message text directly as the toast.
                    toast(e.getMessage());
                });
    }

}
