/*
 * Form for adding or editing one shipping address. The "fromWhere" intent extra picks the mode.
 * FROM_EDIT fills the fields from the parcelable "entity" extra and shows the title-bar right
 * view, which asks to confirm a deletion. The region picker writes the province, city and district
 * fields. submit validates the form and posts it as JSON to the save or update endpoint.
 * Successful save, update or delete sets RESULT_CHANGED and finishes, handing control back to the
 * caller.
 */
package com.elrelia.yuzhengtong.project.market.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;

import butterknife.BindView;
import butterknife.OnClick;

import com.elrelia.yuzhengtong.R;
import com.elrelia.yuzhengtong.common.MyActivity;
import com.elrelia.yuzhengtong.http.entity.AddressDetailEntity;
import com.elrelia.yuzhengtong.http.entity.RequestEditAddressEntity;
import com.hjq.base.BaseDialog;
import com.hjq.widget.view.RegexEditText;

import app.dialog.ConfirmDialog;
import app.dialog.DialogUtil;
import base.app.ui.dialog.RegionDialogHelper;
import base.app.ui.dialog.RegionPickerDialog;
import app.main.core.util.ViewUtils;

import app.rx.life.LifecycleBinder;

import net.HttpRequest;
import app.common.core.util.json.JsonUtils;

public class AddressDetailActivity extends MyActivity {

    /**
     * Result code set after a successful save, update or delete.
     */
    public static final int RESULT_CHANGED = 1222;

    public static final int FROM_EDIT = 1;
    public static final int FROM_ADD = 2;

    /**
     * Only FROM_EDIT and FROM_ADD are handled. Any other value takes neither branch in initView or
     * saveAddress.
     */
    public int fromWhere;
    /**
     * The chosen region comes from the entity in edit mode or from the picker. submit requires all
     * three parts to be non-empty.
     */
    public String province;
    public String city;
    public String district;
    public AddressDetailEntity entity;

    @BindView(R.id.etReceiverName)
    public EditText etReceiverName;
    @BindView(R.id.etReceiverPhone)
    public RegexEditText etReceiverPhone;
    @BindView(R.id.tvReceiverAddress)
    public TextView tvReceiverAddress;
    @BindView(R.id.etAddress)
    public EditText etAddress;
    @BindView(R.id.cbDefault)
    public AppCompatCheckBox cbDefault;
    @BindView(R.id.btnSave)
    public Button btnSave;

    @Override
    public int getLayoutId() {
        return R.layout.activity_address_detail;
    }

    @Override
    public void initView() {
        fromWhere = getInt("fromWhere");
        if (fromWhere == FROM_EDIT) {
            getTitleBar().getRightView().setVisibility(View.VISIBLE);
            // Edit mode reads fields straight from this extra, so the caller must supply it.
            entity = getIntent().getParcelableExtra("entity");

            ViewUtils.setText(etReceiverName, entity.getUserName());
            ViewUtils.setText(etReceiverPhone, entity.getPhone());

            province = entity.getProvince();
            city = entity.getCity();
            district = entity.getDistrict();

            // The region is shown as three parts separated by two spaces; the picker callback
            // repeats this format.
            ViewUtils.setText(tvReceiverAddress, (province + "  " + city + "  " + district));
            ViewUtils.setText(etAddress, entity.getAddress());
            cbDefault.setChecked(entity.isDefaultStatus());
        } else if (fromWhere == FROM_ADD) {
            getTitleBar().getRightView().setVisibility(View.GONE);
        }
    }

    @Override
    public void initData() {

    }

    @Override
    public void onRightClick(View view) {
        // The right view is made visible only in edit mode, so this delete confirmation belongs to
        // an existing address.
        new ConfirmDialog.Builder(this)
                .setMessage("确定删除该地址？")
                .setListener(new ConfirmDialog.OnListener() {
                    @Override
                    public void onConfirm() {
                        requestDelete(AddressDetailActivity.this);
                    }

                    @Override
                    public void onCancel() {
                        DialogUtil.cancel(this);
                    }
                }).show();
    }

    @OnClick({R.id.btnSave, R.id.tvReceiverAddress})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btnSave:
                submit();
                break;
            case R.id.tvReceiverAddress:
                showRegionPicker();
                break;
        }
    }

    public static void requestDelete(AddressDetailActivity activity) {
        activity.deleteAddress();
    }

    /**
     * Checks run in this order: name, phone present, phone length, region, detail address. The
     * first failure shows a toast and returns, so no request is sent.
     */
    private void submit() {
        String userName = ViewUtils.getText(etReceiverName);
        if (TextUtils.isEmpty(userName)) {
            showToast("请输入收货人姓名");
            return;
        }

        String phone = ViewUtils.getText(etReceiverPhone);
        if (TextUtils.isEmpty(phone)) {
            showToast("请输入收货人手机号");
            return;
        }

        // Only the length is tested here. For example, a 10-character number is rejected and any
        // 11-character text passes.
        if (phone.length() != 11) {
            showToast("手机号格式错误");
            return;
        }

        if (TextUtils.isEmpty(province) || TextUtils.isEmpty(city) || TextUtils.isEmpty(district)) {
            showToast("请选择收货地址的省市区");
            return;
        }

        String address = ViewUtils.getText(etAddress);
        if (TextUtils.isEmpty(address)) {
            showToast("请输入收货详细地址");
            return;
        }

        boolean defaultStatus = cbDefault.isChecked();
        saveAddress(userName, phone, address, defaultStatus);
    }

    private void deleteAddress() {
        // In add mode no entity exists, so deletion does nothing.
        if (entity == null)
            return;
        showDialog();
        // The id is sent both in the path and as the "id" parameter.
        HttpRequest.post("/api/user/address/del/" + entity.getId())
                .params("id", entity.getId())
                .parseObject(String.class)
                .as(LifecycleBinder.bind(AddressDetailActivity.this))
                .subscribe((_res -> {
                    hideDialog();
                    showToast("删除成功");
                    setResult(RESULT_CHANGED);
                    finish();
                }), (throwable) -> {
                    hideDialog();
                    showToast(throwable.getMessage());
                });
    }

    private void showRegionPicker() {
        // The picker opens preset to the current province and city.
        new RegionPickerDialog.Builder(this)
                .setProvince(province)
                .setCity(city)
                .setListener(new RegionPickerDialog.OnRegionSelectedListener() {
                    @Override
                    public void onRegionSelected(BaseDialog dialog, String province, String city, String district) {
                        // The activity fields are assigned through the qualified this because the
                        // callback parameters share their names.
                        AddressDetailActivity.this.province = province;
                        AddressDetailActivity.this.city = city;
                        AddressDetailActivity.this.district = district;
                        ViewUtils.setText(tvReceiverAddress, (province + "  " + city + "  " + district));
                    }

                    @Override
                    public void onCancel(BaseDialog dialog) {
                        RegionDialogHelper.cancel(this, dialog);
                    }
                }).show();
    }

    /**
     * Edit mode builds the body with getEdit, including the entity id, and posts it to the update
     * path. Add mode uses getAdd and the save path. The body is serialized with JsonUtils.
     */
    private void saveAddress(String userName, String phone, String address, boolean defaultStatus) {
        String url = "";
        RequestEditAddressEntity requestEntity = null;
        if (fromWhere == FROM_EDIT) {
            if (entity != null) {
                requestEntity = RequestEditAddressEntity.getEdit(entity.getId(), userName, phone, province, city, district, address, defaultStatus);
                url = "/api/user/address/update";
            }
        } else if (fromWhere == FROM_ADD) {
            requestEntity = RequestEditAddressEntity.getAdd(userName, phone, province, city, district, address, defaultStatus);
            url = "/api/user/address/save";
        }

        // The progress dialog is hidden in both the success and the error callback. On error, a
        // toast shows the message and the form stays open.
        showDialog();
        HttpRequest.post(url)
                .json(JsonUtils.toJson(requestEntity))
                .parseObject(String.class)
                .as(LifecycleBinder.bind(AddressDetailActivity.this))
                .subscribe((_res -> {
                    hideDialog();
                    setResult(RESULT_CHANGED);
                    finish();
                }), (throwable) -> {
                    hideDialog();
                    showToast(throwable.getMessage());
                });
    }
}
