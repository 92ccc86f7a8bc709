/*
 * Displays the read-only registration record of one vehicle, fetched once by the id extra: owner
 * name, phone, city, document type and number, plate, brand, color, wheel count and frame number.
 * A text field is written only when it is non-empty. Coded fields (document type 1 to 3, wheel
 * count 2 to 4) map to fixed labels, and other values leave the row untouched. Tapping the images
 * row opens the image upload screen for the same vehicle with fromWhere 0.
 */
package com.elrelia.yuzhengtong.project.ebike.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.elrelia.yuzhengtong.R;
import com.elrelia.yuzhengtong.common.MyActivity;
import com.elrelia.yuzhengtong.http.entity.EbikeInputInfoEntity;
import com.hjq.widget.layout.SettingBar;

import app.rx.life.LifecycleBinder;

import net.HttpRequest;

public class EbikeInputInfoActivity extends MyActivity {

    @BindView(R.id.sbName)
    public SettingBar sbName;
    @BindView(R.id.sbPhone)
    public SettingBar sbPhone;
    @BindView(R.id.sbCity)
    public SettingBar sbCity;
    @BindView(R.id.sbCardType)
    public SettingBar sbCardType;
    @BindView(R.id.sbCardNum)
    public SettingBar sbCardNum;
    @BindView(R.id.sbEbikePlateNum)
    public SettingBar sbEbikePlateNum;
    @BindView(R.id.sbEbikeBrand)
    public SettingBar sbEbikeBrand;
    @BindView(R.id.sbEbikeColor)
    public SettingBar sbEbikeColor;
    @BindView(R.id.sbEbikeWheelNum)
    public SettingBar sbEbikeWheelNum;
    @BindView(R.id.sbEbikeFrameNum)
    public SettingBar sbEbikeFrameNum;
    @BindView(R.id.sbEbikeImages)
    public SettingBar sbEbikeImages;

    /**
     * Taken from the "id" extra set by start(). It is used for the record request and passed to
     * the upload screen.
     */
    public int vehicleId;
    @Override
    public int getLayoutId() {
        return R.layout.activity_ebike_input_info;
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData() {

        vehicleId = getInt("id");

        requestData();
    }

    /**
     * Null or empty strings keep each row's previous text, and every row is null-checked before it
     * is written.
     */
    private void fillInfo(EbikeInputInfoEntity entity) {

        if (sbName != null && !TextUtils.isEmpty(entity.getRealName())) {
            sbName.setRightText(entity.getRealName());
        }

        if (sbPhone != null && !TextUtils.isEmpty(entity.getPhone())) {
            sbPhone.setRightText(entity.getPhone());

        }

        if (sbCardType != null) {

            // Maps document type 1, 2 and 3 to three labels. For any other code the row keeps its
            // previous text.
            if (entity.getDocumentType() == 1) {
                sbCardType.setRightText("身份证");
            } else if (entity.getDocumentType() == 2) {
                sbCardType.setRightText("护照");
            } else if (entity.getDocumentType() == 3) {
                sbCardType.setRightText("军官证");
            }
        }

        if (sbCardNum != null && !TextUtils.isEmpty(entity.getIdNumber())) {
            sbCardNum.setRightText(entity.getIdNumber());

        }

        if (sbCity != null && !TextUtils.isEmpty(entity.getCity())) {
            sbCity.setRightText(entity.getCity());

        }

        if (sbEbikePlateNum != null && !TextUtils.isEmpty(entity.getPlateNumber())) {
            sbEbikePlateNum.setRightText(entity.getPlateNumber());

        }

        if (sbEbikeBrand != null && !TextUtils.isEmpty(entity.getVehicleBrand())) {
            sbEbikeBrand.setRightText(entity.getVehicleBrand());

        }

        if (sbEbikeColor != null && !TextUtils.isEmpty(entity.getVehicleColor())) {
            sbEbikeColor.setRightText(entity.getVehicleColor());

        }

        if (sbEbikeWheelNum != null) {

            // Wheel counts 2, 3 and 4 each get a label. A count such as 0 or 5 writes nothing.
            if (entity.getWheelTotal() == 2) {
                sbEbikeWheelNum.setRightText("两轮");

            } else if (entity.getWheelTotal() == 3) {
                sbEbikeWheelNum.setRightText("三轮");

            } else if (entity.getWheelTotal() == 4) {
                sbEbikeWheelNum.setRightText("四轮");
            }
        }

        if (sbEbikeFrameNum != null && !TextUtils.isEmpty(entity.getFrameNumber())) {
            sbEbikeFrameNum.setRightText(entity.getFrameNumber());

        }
    }


    /**
     * Loads the record once, showing a progress dialog until the reply or the error arrives. An
     * error is shown as a toast of its message.
     */
    private void requestData() {
        showDialog();
        HttpRequest.get("/api/vehicle/record/" + vehicleId)
                .asClass(EbikeInputInfoEntity.class)
                .to(LifecycleBinder.bind(this))
                .subscribe(
                        entity -> {
                            hideDialog();
                            fillInfo(entity);
                        },
                        e -> {
                            hideDialog();
                            toast(e.getMessage());
                        }
                );
    }

    @OnClick(R.id.sbEbikeImages)
    public void onViewClicked(View view) {

        // Uses plain startActivity, so nothing on this screen changes after an upload.
        Intent it = new Intent(this, UploadEbikeImgActivity.class);
        it.putExtra("id", vehicleId);
        it.putExtra("fromWhere", 0);
        startActivity(it);
    }

    /**
     * Puts the id into the "id" extra, which initData reads back into vehicleId.
     */
    public static final void start(Context context, int id) {
        Intent in = new Intent(context, EbikeInputInfoActivity.class);
        in.putExtra("id", id);
        context.startActivity(in);
    }
}
