/*
 * Shows, picks and submits four vehicle photos (front, back, left, right), in a mode chosen by the
 * "fromWhere" extra. In mode 0, initData loads the stored photos for the vehicle id and ignores
 * clicks. In modes 1 and 2, each image view opens the Matisse picker, and onActivityResult stores
 * the chosen path in photoPaths at the slot that pickPhoto recorded in currentIndex. On submit,
 * validateAndSubmit needs all four slots filled. Mode 1 then returns the local paths to the
 * caller. Mode 2 compresses the files with Luban, uploads them to OSS, and posts the four
 * resulting paths to the server.
 */
package com.elrelia.yuzhengtong.project.ebike.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.elrelia.yuzhengtong.R;
import com.elrelia.yuzhengtong.common.MyActivity;
import com.elrelia.yuzhengtong.http.entity.EbikeImageEntity;
import com.elrelia.yuzhengtong.http.entity.RequestUploadEbikeImgEntity;
import com.elrelia.yuzhengtong.other.oss.AliOSSWrapper;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.engine.impl.GlideEngine;
import com.zhihu.matisse.internal.entity.CaptureStrategy;

import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import app.main.ImageLoader;
import app.main.base.util.AppLog;
import com.shared.core.util.DateUtils;
import app.main.core.util.ViewUtils;
import com.rxjava.rxlife.RxLife;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.functions.Function;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import rxhttp.RxHttp;
import rxhttp.wrapper.utils.GsonUtil;
import top.zibin.luban.Luban;

// 车辆照片页面，按fromWhere区分：
// 0：只读，加载服务器上的四张车辆照片
// 1：选择四张照片后，把本地路径返回给上一个页面
// 2：选择四张照片后，压缩上传到oss，再把地址提交到服务器
public class UploadEbikeImgActivity extends MyActivity {

    /**
     * Slot positions in photoPaths; the right-side slot 3 has no constant and is used as a
     * literal.
     */
    public static final int FRONT_INDEX = 0;
    public static final int BACK_INDEX = 1;
    public static final int LEFT_INDEX = 2;
    /**
     * Sent back by both mode 1 and mode 2; only mode 1 attaches the "StringList" extra with the
     * chosen paths.
     */
    public static final int RESULT_CODE_UPLOAD = 2541;

    /**
     * Kept so onDestroy can dispose the compress-and-upload chain, which, unlike the RxHttp calls,
     * is not bound through RxLife.
     */
    public Disposable uploadDisposable;
    public int fromWhere;              // 0只读，1返回本地路径，2上传到服务器
    public int ebikeId;
    /**
     * Matched in onActivityResult to tell the picker's result apart from other activity results.
     */
    public static int REQUEST_CODE_CHOOSE = 1003;

    @BindView(R.id.ivEbikeFrontImg)
    public ImageView ivEbikeFrontImg;          // 车辆正面照片

    @BindView(R.id.tvEbikeFrontImgWraning)
    public TextView tvEbikeFrontImgWraning;

    @BindView(R.id.ivEbikeBackImg)
    public ImageView ivEbikeBackImg;           // 车辆背面照片

    @BindView(R.id.tvEbikeBackImgWarning)
    public TextView tvEbikeBackImgWarning;

    @BindView(R.id.ivEbikeLeftImg)
    public ImageView ivEbikeLeftImg;           // 车辆左侧照片

    @BindView(R.id.tvEbikeLeftImgWarning)
    public TextView tvEbikeLeftImgWarning;

    @BindView(R.id.ivEbikeRightImg)
    public ImageView ivEbikeRightImg;          // 车辆右侧照片

    @BindView(R.id.tvEbikeRightImgWarning)
    public TextView tvEbikeRightImgWarning;

    @BindView(R.id.btnSubmit)
    public Button btnSubmit;                   // submit

    /**
     * Filled from the incoming "StringList" extra or by picking; submission refuses to go on while
     * any of the four slots is empty.
     */
    public String[] photoPaths = new String[4];          // 四张照片路径：正面、背面、左侧、右侧
    /**
     * The picker result carries no slot number, so pickPhoto records the slot here and
     * onActivityResult reads it back.
     */
    public int currentIndex;           // 在进行选取photo和load photo时用，取值范围0 - 3   front | back | left | right

    // 进入页面，根据fromWhere来确定首次加载各个控件的显示，或者加载先前选择好的照片

    @Override
    public int getLayoutId() {
        return R.layout.activity_upload_ebike_img;
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData() {

        Intent intent = getIntent();
        // Defaults to 0 when the extra is missing; submitExisting refuses to upload for id 0.
        ebikeId = intent.getIntExtra("id", 0);
        // A value other than 0, 1 or 2 leaves labels and button at their layout defaults, yet
        // clicks still work, because only mode 0 blocks them.
        fromWhere = getIntent().getIntExtra("fromWhere", 0);
        // 将照片展示在各个对应的ImageView里面
        if (fromWhere == 0) {     // 只读，加载服务器上的照片
            initWarningsForView();
        } else if (fromWhere == 1 || fromWhere == 2) {     // 可选择照片，显示传进来的照片
            ViewUtils.setText(tvEbikeFrontImgWraning, "点击上传车辆正面照片");
            ViewUtils.setText(tvEbikeBackImgWarning, "点击上传车辆背面照片");
            ViewUtils.setText(tvEbikeLeftImgWarning, "点击上传车辆左侧照片");
            ViewUtils.setText(tvEbikeRightImgWarning, "点击上传车辆右侧照片");
            ViewUtils.setVisibility(btnSubmit, View.VISIBLE);

            // Uses the same key that returnPhotoList writes, so paths this page returned earlier
            // can be passed back in and shown again.
            ArrayList<String> photoStringList = getStringArrayList("StringList");
            if (photoStringList != null && photoStringList.size() > 0) {
                for (int i = 0; i < photoStringList.size(); i++) {
                    // Only the first four entries are used; for example, a five-item list fills
                    // slots 0–3 and drops the fifth.
                    if (i <= 3) {
                        String displayAddr = photoStringList.get(i);
                        photoPaths[i] = displayAddr;
                        showPhoto(displayAddr, i);
                    }
                }
            }
        }
    }

    // fromWhere为0时：只读显示，隐藏提交按钮并加载服务器上的照片
    private void initWarningsForView() {
        ViewUtils.setText(tvEbikeFrontImgWraning, "车辆正面照片");
        ViewUtils.setText(tvEbikeBackImgWarning, "车辆背面照片");
        ViewUtils.setText(tvEbikeLeftImgWarning, "车辆左侧照片");
        ViewUtils.setText(tvEbikeRightImgWarning, "车辆右侧照片");
        ViewUtils.setVisibility(btnSubmit, View.GONE);

        loadPhotos();
    }

    @OnClick({R.id.ivEbikeFrontImg, R.id.ivEbikeBackImg, R.id.ivEbikeLeftImg, R.id.ivEbikeRightImg, R.id.btnSubmit})
    public void onViewClicked(View view) {
        // In read-only mode both the photo taps and the submit button are ignored.
        if (fromWhere == 0) {       // 只读模式不响应点击
            return;
        }
        switch (view.getId()) {
            case R.id.ivEbikeFrontImg:          // 车头照片
                pickPhoto(0);
                break;
            case R.id.ivEbikeBackImg:           // 车辆背面照片
                pickPhoto(1);
                break;
            case R.id.ivEbikeLeftImg:           // 车左侧照片
                pickPhoto(2);
                break;
            case R.id.ivEbikeRightImg:          // 车右侧照片
                pickPhoto(3);
                break;
            case R.id.btnSubmit:                // submit
                validateAndSubmit();
                break;
        }
    }

    // 用Matisse选择一张图片，结果在onActivityResult中处理
    private void pickPhoto(int index) {
        currentIndex = index;
        try {
            // Single JPEG or PNG selection, with camera capture enabled through the given
            // file-provider authority; the result arrives in onActivityResult under
            // REQUEST_CODE_CHOOSE.
            Matisse.from(this)
                    .choose(MimeType.of(MimeType.PNG, MimeType.JPEG))
                    .showSingleMediaType(true)
                    .capture(true)
                    .captureStrategy(new CaptureStrategy(true, "com.elrelia.yuzhengtong.provider"))
                    .countable(true)
                    .maxSelectable(1)                  // 最多选择图片数量
                    .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                    .thumbnailScale(0.8f)
                    .theme(R.style.Matisse_Zhihu)
                    .imageEngine(new GlideEngine())
                    .forResult(REQUEST_CODE_CHOOSE);
        } catch (Exception e) {
            // 打开图片选择器失败时忽略
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, or another request code, leaves photoPaths unchanged.
        if (requestCode == REQUEST_CODE_CHOOSE && resultCode == RESULT_OK && data != null) {
            List<String> pathList = Matisse.obtainPathResult(data);
            if (pathList != null && pathList.size() > 0) {
                String realPath = pathList.get(0);
                // Overwrites the slot, so picking again for the same side replaces the earlier
                // photo.
                photoPaths[currentIndex] = realPath;
                showPhoto(realPath, currentIndex);
            }
        }
    }

    // 四张照片都选好后：fromWhere为1时返回本地路径，否则上传到oss并提交到服务器
    private void validateAndSubmit() {
        // The checks below run in front, back, left, right order and stop at the first empty slot,
        // so only one toast shows per tap.
        if (photoPaths == null) {
            photoPaths = new String[4];
        }

        if (TextUtils.isEmpty(photoPaths[FRONT_INDEX])) {
            toast("请选择车辆正面照片");
            return;
        }
        if (TextUtils.isEmpty(photoPaths[BACK_INDEX])) {
            toast("请选择车辆背面照片");
            return;
        }
        if (TextUtils.isEmpty(photoPaths[LEFT_INDEX])) {
            toast("请选择车辆左侧照片");
            return;
        }
        if (TextUtils.isEmpty(photoPaths[3])) {
            toast("请选择车辆右侧照片");
            return;
        }

        // Mode 1 hands back local paths only; any other mode that reaches here goes on to
        // compression and upload.
        if (fromWhere == 1) {           // 选好四张之后，把本地路径传回去，不上传到服务器
            returnPhotoList();
        } else {
            submitExisting();
        }
    }

    // 加载服务器上的车辆照片
    private void loadPhotos() {
        showDialog();
        // The response items carry photoType 1–4 for front, back, left and right; items of any
        // other type are skipped, and a side with no item keeps its current image.
        RxHttp.get("/api/vehicle/photo/look/" + ebikeId)
                .asList(EbikeImageEntity.class)
                .to(RxLife.toMain(this))
                .subscribe(list -> {
                    hideDialog();
                    for (int i = 0; i < list.size(); i++) {
                        EbikeImageEntity entity = list.get(i);
                        ImageView ivImg = null;
                        if (entity.getPhotoType() == 1) {
                            ivImg = ivEbikeFrontImg;
                        } else if (entity.getPhotoType() == 2) {
                            ivImg = ivEbikeBackImg;
                        } else if (entity.getPhotoType() == 3) {
                            ivImg = ivEbikeLeftImg;
                        } else if (entity.getPhotoType() == 4) {
                            ivImg = ivEbikeRightImg;
                        }
                        if (ivImg != null) {
                            ImageLoader.with(ivImg)
                                    .load(entity.getPhotoUrl())
                                    .centerCrop()
                                    .placeholder(R.drawable.ic_blue_camera)
                                    .error(R.drawable.ic_blue_camera)
                                    .into(ivImg);
                        }
                    }
                }, e -> {
                    // On failure the views keep their layout images and no message is shown.
                    hideDialog();
                });
    }

    /**
     * Maps slot 0–3 to its image view and loads a local path with rounded corners; an index
     * outside 0–3 leaves ivImg null.
     */
    private void showPhoto(String realPath, int index) {
        ImageView ivImg = null;
        if (index == 0) {
            ivImg = ivEbikeFrontImg;
        } else if (index == 1) {
            ivImg = ivEbikeBackImg;
        } else if (index == 2) {
            ivImg = ivEbikeLeftImg;
        } else if (index == 3) {
            ivImg = ivEbikeRightImg;
        }
        // Converts 10dp to pixels for the corner radius; for example, a display density of 3.0
        // gives 30px.
        int dp10 = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, this.getResources().getDisplayMetrics()));
        ImageLoader.with(this)
                .load(realPath)
                .transform(new CenterCrop(), new RoundedCorners(dp10))
                .placeholder(R.drawable.ic_blue_camera)
                .error(R.drawable.ic_blue_camera)
                .into(ivImg);
    }

    private void submitExisting() {
        if (ebikeId == 0) {
            toast("未知错误");
        } else {
            uploadPhotos(ebikeId);
        }
    }

    /**
     * Copies all four slots in order, so the caller gets front, back, left, right at positions
     * 0–3.
     */
    private void returnPhotoList() {
        ArrayList<String> stringArrayList = new ArrayList<>();
        for (int i = 0; i < photoPaths.length; i++) {
            stringArrayList.add(photoPaths[i]);
        }
        Intent intent = new Intent();
        intent.putStringArrayListExtra("StringList", stringArrayList);

        // No upload happens in this path; the caller receives only local file paths.
        setResult(RESULT_CODE_UPLOAD, intent);
        finish();
    }

    // 上传车辆照片到oss
    private void uploadPhotos(int deviceId) {
        // The list is a view over the four-slot array, so its size equals the array length and its
        // order is the slot order.
        List<String> photoStringList = Arrays.asList(photoPaths);
        if (photoStringList == null || photoStringList.size() == 0) {
            toast("未知错误，压缩车辆图片为空");
            return;
        }

        showDialog();
        // observeOn(Schedulers.io()) moves the map step, which does blocking compression and
        // uploads, off the main thread; results come back on the main thread for the UI.
        uploadDisposable = Observable.just(photoStringList)
                .observeOn(Schedulers.io())
                .map(new Function<List<String>, ArrayList<String>>() {

                    @Override
                    public ArrayList<String> apply(@NonNull List<String> photoStringList) {
                        ArrayList<String> urls = new ArrayList<>();

                        try {
                            // Luban's get() compresses synchronously and returns the output files,
                            // which the loop walks in list order.
                            List<File> fileList = Luban
                                    .with(UploadEbikeImgActivity.this)
                                    .load(photoStringList)
                                    .get();

                            for (int i = 0; i < fileList.size(); i++) {
                                File file = fileList.get(i);
                                StringBuffer stringBuffer = new StringBuffer();
                                stringBuffer.append("upload/vehicle/");
                                stringBuffer.append(DateUtils.format(new Date(), "yyyy-MM-dd"));
                                stringBuffer.append("/");
                                stringBuffer.append(file.getName());

                                PutObjectRequest request = new PutObjectRequest("yuzhengtong", stringBuffer.toString(), file.getPath());
                                try {
                                    // putObject is a blocking call; a URL is added only after it
                                    // returns, so a failed file makes the list shorter than four.
                                    AppLog.print(AliOSSWrapper.sharedWrapper().getClient().putObject(request).toString());

                                    urls.add("/" + stringBuffer.toString());
                                } catch (ClientException e) {
                                    e.printStackTrace();
                                } catch (ServiceException e) {
                                }
                            }
                        } catch (Exception e) {
                        }

                        // If compression throws, this returns whatever URLs were collected so far,
                        // possibly none.
                        return urls;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ArrayList<String>>() {

                    @Override
                    public void accept(ArrayList<String> urls) {
                        // Anything other than exactly four URLs counts as failure; the dialog is
                        // hidden here only on failure, because on success updatePhotos hides it.
                        if (urls == null || urls.size() != 4) {
                            toast("图片上传失败");
                            hideDialog();
                        }else {
                            List<RequestUploadEbikeImgEntity.ImageBean> photoList = new ArrayList<>();
                            // List positions 0–3 are paired with photo types 1–4, the same
                            // numbering loadPhotos uses to place server images.
                            photoList.add(new RequestUploadEbikeImgEntity.ImageBean(1, urls.get(0)));
                            photoList.add(new RequestUploadEbikeImgEntity.ImageBean(2, urls.get(1)));
                            photoList.add(new RequestUploadEbikeImgEntity.ImageBean(3, urls.get(2)));
                            photoList.add(new RequestUploadEbikeImgEntity.ImageBean(4, urls.get(3)));
                            RequestUploadEbikeImgEntity entity = new RequestUploadEbikeImgEntity(deviceId, photoList);
                            updatePhotos(entity);
                        }
                    }
                });
    }

    private void updatePhotos(RequestUploadEbikeImgEntity entity) {
        // Sends the vehicle id and the four typed paths as JSON; the Boolean in the reply is not
        // checked, so any successful response counts as success.
        RxHttp.postJson("/api/vehicle/photo/update")
                .addAll(GsonUtil.toJson(entity))
                .asClass(Boolean.class)
                .to(RxLife.toMain(this))
                .subscribe(bool -> {
                    hideDialog();
                    toast("上传成功");
                    // Unlike mode 1, this result carries no data; the caller only learns that the
                    // upload finished.
                    setResult(RESULT_CODE_UPLOAD);
                    finish();
                }, throwable -> {
                    hideDialog();
                    toast("上传车辆照片失败  " + throwable.getMessage());
                });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the compress-and-upload chain from delivering its result once the page is gone.
        if (uploadDisposable != null && !uploadDisposable.isDisposed()) {
            uploadDisposable.dispose();
        }
    }

}
