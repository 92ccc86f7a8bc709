/*
 * Shows one vehicle's details, loaded by the id extra, and sends each settings row to an action:
 * opening the registration record, renaming, showing the installation QR code, uploading vehicle
 * images or reporting theft. Each network call shows a progress dialog, hides it on both outcomes
 * and toasts the error message on failure. The vehicle status decides whether the image-upload row
 * or the install-QR row is visible. A successful image upload switches to the QR row and fetches
 * the code at once. plateNumber comes from the loaded details and is passed on to the theft
 * report.
 */
package com.elrelia.yuzhengtong.project.ebike.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.elrelia.yuzhengtong.R;
import com.elrelia.yuzhengtong.common.MyActivity;
import com.elrelia.yuzhengtong.http.entity.EbikeInfoEntity;
import com.hjq.widget.layout.SettingBar;

import app.main.core.dialog.QrCodeDialog;
import app.main.core.util.ViewUtils;
import app.traffic.ui.ebike.storage.EbikeStore;

import lib.barcode.qrcode.encode.QrCodeUtils;

import app.rx.life.LifecycleBinder;

import net.HttpRequest;

public class EbikeDetailActivity extends MyActivity {

    @BindView(R.id.sbEbikeInputInfo)
    public SettingBar sbEbikeInputInfo;
    @BindView(R.id.sbEbikeName)
    public SettingBar sbEbikeName;
    @BindView(R.id.sbEbikeBrand)
    public SettingBar sbEbikeBrand;
    @BindView(R.id.sbStolen)
    public SettingBar sbStolen;
    @BindView(R.id.sbUploadEbikeImage)
    public SettingBar sbUploadEbikeImage;
    @BindView(R.id.sbInstallQR)
    public SettingBar sbInstallQR;
    @BindView(R.id.sbBindDevice)
    public SettingBar sbBindDevice;

    /**
     * Read from the "id" extra that start() writes. It is used in every request path and passed on
     * to the child screens.
     */
    public int vehicleId;

    /**
     * Stays null until fillVehicleInfo sees a non-empty plate number, so a theft report opened
     * before then receives null.
     */
    public String plateNumber;

    @Override
    public int getLayoutId() {
        return R.layout.activity_ebike_detail;
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData() {
        vehicleId = getInt("id");

        loadVehicleInfo();
    }

    private void loadVehicleInfo() {
        showDialog();
        HttpRequest.get("/api/vehicle/info/" + vehicleId)
                .asClass(EbikeInfoEntity.class)
                .to(LifecycleBinder.bind(this))
                .subscribe(
                        entity -> {
                            hideDialog();
                            fillVehicleInfo(entity);
                        },
                        e -> {
                            hideDialog();
                            toast(e.getMessage());
                        }
                );
    }

    /**
     * Fetches the QR content as plain text and hands it to showQrBitmap. It is reached from the
     * install-QR row and after a successful image upload.
     */
    private void loadQrCode() {
        showDialog();

        HttpRequest.get("/api/vehicle/qrcode/" + vehicleId)
                .asClass(String.class)
                .to(LifecycleBinder.bind(this))
                .subscribe(
                        qrText -> {
                            hideDialog();
                            showQrBitmap(qrText);
                        },
                        e -> {
                            hideDialog();
                            toast(e.getMessage());
                        }
                );
    }

    /**
     * Encodes the content with QrCodeUtils.createQrCode, size argument 400, on a new background
     * thread. The dialog is then built and shown through runOnUiThread, because views must be
     * touched on the main thread.
     */
    private void showQrBitmap(String content) {
        try {
            new Thread(() -> {
                Bitmap qrBit = QrCodeUtils.createQrCode(content, 400);
                runOnUiThread(() -> new QrCodeDialog.Builder(EbikeDetailActivity.this)
                        .setQrCode(qrBit)
                        .setOnDismissListener(new QrCodeDialog.OnDismissListener() {
                            @Override
                            public void onDismiss() { }
                        })
                        .show());
            }).start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The current name is sent only when it is non-empty, so the editor shows its hint instead of
     * empty text.
     */
    private void openRenameEditor() {
        Intent it = new Intent(this, ModifyEbikeNameActivity.class);
        String currentName = sbEbikeName.getRightText().toString();
        if (!TextUtils.isEmpty(currentName)) {
            it.putExtra("name", currentName);
        }
        // ModifyEbikeNameActivity returns REQUEST_CODE only when the name actually changed, so
        // saving an unchanged name sends no request.
        startActivityForResult(it, new OnActivityCallback() {
            @Override
            public void onActivityResult(int resultCode, @Nullable Intent data) {
                // 3652 为修改名称页面保存后返回的结果码
                if (resultCode == ModifyEbikeNameActivity.REQUEST_CODE && data != null) {
                    // The new name is checked again before the request, so a result that carries
                    // no name or an empty name sends nothing.
                    String newName = data.getStringExtra("name");
                    if (!TextUtils.isEmpty(newName)) {
                        requestRename(newName);
                    }
                }
            }
        });
    }

    private void openImageUpload() {
        Intent it = new Intent(this, UploadEbikeImgActivity.class);
        // fromWhere is 2 from this screen, while the registration-record screen passes 0 to the
        // same upload activity.
        it.putExtra("id", vehicleId);
        it.putExtra("fromWhere", 2);
        startActivityForResult(it, new OnActivityCallback() {
            @Override
            public void onActivityResult(int resultCode, @Nullable Intent data) {
                // 图片上传页面返回 2541 时切换为安装二维码
                if (resultCode == UploadEbikeImgActivity.RESULT_CODE_UPLOAD) {
                    ViewUtils.setVisibility(sbInstallQR, View.VISIBLE);
                    ViewUtils.setVisibility(sbUploadEbikeImage, View.GONE);
                    // Fetches and shows the code right away, without waiting for the user to tap
                    // the new row.
                    loadQrCode();
                }
            }
        });
    }

    /**
     * A field that is null or empty leaves its row's previous text in place. Status 1 shows the
     * upload row and status 2 shows the QR row. Any other status leaves both rows as they were.
     */
    private void fillVehicleInfo(EbikeInfoEntity entity) {
        if (sbEbikeName != null && !TextUtils.isEmpty(entity.getVehicleName())) {
            sbEbikeName.setRightText(entity.getVehicleName());
        }
        if (sbEbikeBrand != null && !TextUtils.isEmpty(entity.getVehicleBrand())) {
            sbEbikeBrand.setRightText(entity.getVehicleBrand());
        }
        if (sbEbikeInputInfo != null && !TextUtils.isEmpty(entity.getPlateNumber())) {
            sbEbikeInputInfo.setRightText(entity.getPlateNumber());
            // plateNumber is set only together with a non-empty plate row, so it stays consistent
            // with what the row displays.
            plateNumber = entity.getPlateNumber();
        }
        if (entity.getVehicleStatus() == 1) {
            ViewUtils.setVisibility(sbUploadEbikeImage, View.VISIBLE);
            ViewUtils.setVisibility(sbInstallQR, View.GONE);
        } else if (entity.getVehicleStatus() == 2) {
            ViewUtils.setVisibility(sbInstallQR, View.VISIBLE);
            ViewUtils.setVisibility(sbUploadEbikeImage, View.GONE);
        }
        // Only displays the bound device name; sbBindDevice is not in the click list below, so
        // tapping it does nothing here.
        if (sbBindDevice != null && !TextUtils.isEmpty(entity.getDeviceName())) {
            sbBindDevice.setRightText(entity.getDeviceName());
        }
    }

    /**
     * Sends the vehicle id and the new name as a form. The row is updated only on success, so
     * after a failure it keeps the old name.
     */
    private void requestRename(String newName) {
        showDialog();
        HttpRequest.postForm("/api/vehicle/name")
                .add("id", vehicleId)
                .add("vehicleName", newName)
                .asClass(String.class)
                .to(LifecycleBinder.bind(this))
                .subscribe(
                        res -> {
                            hideDialog();
                            toast("修改成功");
                            if (sbEbikeName != null) {
                                sbEbikeName.setRightText(newName);
                            }
                        },
                        e -> {
                            hideDialog();
                            toast(e.getMessage());
                        }
                );
    }

    /**
     * Each bound row maps to one action. The QR row fetches a fresh code on every tap.
     */
    @OnClick({R.id.sbEbikeInputInfo, R.id.sbEbikeName, R.id.sbInstallQR, R.id.sbUploadEbikeImage, R.id.sbStolen})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.sbEbikeInputInfo:
                EbikeInputInfoActivity.start(this, vehicleId);
                break;
            case R.id.sbEbikeName:
                openRenameEditor();
                break;
            case R.id.sbInstallQR:
                loadQrCode();
                break;
            case R.id.sbUploadEbikeImage:
                openImageUpload();
                break;
            case R.id.sbStolen:
                CallPoliceActivity.start(this, vehicleId, plateNumber);
                break;
        }
    }

    /**
     * Puts the id into the "id" extra, which initData reads back into vehicleId.
     */
    public static final void start(Context context, int id) {
        Intent in = new Intent(context, EbikeDetailActivity.class);
        in.putExtra("id", id);
        context.startActivity(in);
    }
}
