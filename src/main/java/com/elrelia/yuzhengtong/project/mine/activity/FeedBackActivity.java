/*
 * Screen that gathers a feedback report: a category chosen from four tag views, a required
 * description, a contact that is required only when no user is logged in, and pictures added
 * through the image picker view. Adding a picture first checks camera and storage permissions,
 * then opens Matisse, whose result comes back through onActivityResult into the picker view.
 * Submitting validates the fields and shows the loading indicator. It then either posts at once,
 * or first compresses and uploads the pictures to OSS on an I/O thread and posts the stored paths.
 * The indicator is hidden by the request's onFinish callback, and the upload subscription is kept
 * in disposable so onDestroy can dispose it.
 */
package com.elrelia.yuzhengtong.project.mine.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.elrelia.yuzhengtong.R;
import com.elrelia.yuzhengtong.common.MyActivity;
import com.elrelia.yuzhengtong.http.request.RequestFeedbackEntity;
import com.elrelia.yuzhengtong.http.response.ResponseCodeAndMsgEntity;
import com.elrelia.yuzhengtong.other.oss.AliOSSWrapper;
import com.elrelia.yuzhengtong.widget.imageshowpicker.ImageShowPickerView;
import com.elrelia.yuzhengtong.widget.imageshowpicker.Loader;
import com.hjq.permissions.OnPermission;
import com.hjq.permissions.XXPermissions;
import com.hjq.toast.ToastUtils;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.engine.impl.GlideEngine;
import com.zhihu.matisse.internal.entity.CaptureStrategy;

import app.common.core.http.ApiCallback;
import app.common.core.http.ApiClient;
import com.shared.core.util.DateUtils;
import base.app.core.util.LogUtils;
import base.app.core.util.UserManager;
import app.main.core.util.ViewUtils;
import app.common.core.util.json.JsonUtils;
import base.app.core.widget.imagepicker.ImageItem;
import base.app.core.widget.imagepicker.ImagePickerListener;
import base.app.core.widget.imagepicker.PickedImage;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import top.zibin.luban.Luban;

public class FeedBackActivity extends MyActivity {

    @BindView(R.id.btnSubmit)
    public Button btnSubmit;
    @BindView(R.id.etContent)
    public EditText etContent;
    @BindView(R.id.tvContactRedStar)
    public TextView tvContactRedStar;
    @BindView(R.id.etContact)
    public EditText etContact;

    /**
     * Holds the subscription of the picture upload chain; onDestroy disposes it so the subscriber
     * is not invoked after the screen is gone.
     */
    public Disposable disposable;
    @BindView(R.id.tvTickets)
    public TextView tvTickets;
    @BindView(R.id.tvMarket)
    public TextView tvMarket;
    @BindView(R.id.tvEbike)
    public TextView tvEbike;
    @BindView(R.id.tvOther)
    public TextView tvOther;

    // 选中的问题类型，如果为0，表示没有选择任何类型
    public int feedbackType;
    /**
     * The four category views in display order; index i stands for feedbackType i + 1, which
     * refreshTypeSelection relies on.
     */
    public ArrayList<TextView> typeViews;

    @BindView(R.id.imageShowPicker)
    public ImageShowPickerView imageShowPicker;
    /**
     * Request code passed to Matisse.forResult and matched again in onActivityResult.
     */
    public static int requestCodeImagePicker = 1003;
    @BindView(R.id.llSubmitContent)
    public LinearLayout llSubmitContent;
    @BindView(R.id.llSubmitSuccess)
    public LinearLayout llSubmitSuccess;


    @Override
    public int getLayoutId() {
        return R.layout.activity_feedback;
    }

    @Override
    public void initView() {
        // The list must exist before refreshTypeSelection runs, since that method returns early
        // while it is null; with feedbackType still 0 this first pass draws every tag as
        // unselected.
        typeViews = new ArrayList<>();
        typeViews.add(tvTickets);
        typeViews.add(tvMarket);
        typeViews.add(tvEbike);
        typeViews.add(tvOther);
        refreshTypeSelection();
        initImagePicker();
        // 如果已经登录了，那么则隐藏掉联系方式的红色星号
        ViewUtils.setVisibility(tvContactRedStar, UserManager.isLogin() ? View.GONE : View.VISIBLE);
        // Start on the form; the success panel is shown only after the server accepts the report.
        ViewUtils.setVisibility(llSubmitSuccess, View.GONE);
        ViewUtils.setVisibility(llSubmitContent, View.VISIBLE);
    }

    @Override
    public void initData() {

    }

    @OnClick({R.id.tvTickets, R.id.tvMarket, R.id.tvEbike, R.id.tvOther, R.id.btnSubmit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tvTickets:
                // Codes 1 to 4 follow the order of typeViews, so a new tag has to take the same
                // position in both the switch and the list.
                feedbackType = 1;
                refreshTypeSelection();
                break;
            case R.id.tvMarket:
                feedbackType = 2;
                refreshTypeSelection();
                break;
            case R.id.tvEbike:
                feedbackType = 3;
                refreshTypeSelection();
                break;
            case R.id.tvOther:
                feedbackType = 4;
                refreshTypeSelection();
                break;
            case R.id.btnSubmit:
                submitFeedback();
                break;
        }
    }


    /**
     * Redraws all four tags: the one whose index plus one equals feedbackType gets the main-colour
     * background and white text, the rest get the gray style. For example, feedbackType 3
     * highlights index 2, tvEbike, and 0 highlights none.
     */
    private void refreshTypeSelection() {
        if (typeViews == null) {
            return;
        }
        for (int i = 0; i < typeViews.size(); i++) {
            TextView tv = typeViews.get(i);
            if (feedbackType == i + 1) {
                ViewUtils.setBackground(tv, R.drawable.shape_maincolor_radius_2);
                ViewUtils.setTextColor(tv, Color.WHITE);
            } else {
                ViewUtils.setBackground(tv, R.drawable.shape_gray_radius_2);
                ViewUtils.setTextColor(tv, Color.parseColor("#4C4C4C"));
            }
        }
    }

    private void initImagePicker() {
        // The loader and animation setting are applied before init() is called below.
        imageShowPicker.setImageLoaderInterface(new Loader());
        imageShowPicker.setShowAnim(true);
        imageShowPicker.setPickerListener(new ImagePickerListener() {

            @Override
            public void onAddClick(int max) {
                // Adding goes through the permission check instead of opening the gallery
                // directly; the max argument is not used because Matisse is capped at one image
                // per pick.
                pickImageIfPermitted();
            }

            @Override
            public void onPreview(int index, int maxSize) {

            }

            @Override
            public void onImagesChanged(List<ImageItem> imagePaths, int index, int total) {
                if (imagePaths == null) {
                    return;
                }
                ArrayList<String> paths = new ArrayList<>();
                for (int i = 0; i < imagePaths.size(); i++) {
                    String path = imagePaths.get(i).getPath();
                    if (!TextUtils.isEmpty(path)) {
                        paths.add(imagePaths.get(i).getPath());
                    }
                }
            }

        });
        // 图片选择控件初始化
        imageShowPicker.init();
    }

    /**
     * Opens Matisse at once when the permissions are held; otherwise it only starts the permission
     * request, and the picker opens later from that request's callback once everything is granted.
     */
    private void pickImageIfPermitted() {
        if (checkCameraPermission())
            openImagePickerFromPermission(this);
    }

    /**
     * Static entry that just calls openMatisse on the given activity; it is used both from
     * pickImageIfPermitted and from the permission callback.
     */
    public static void openImagePickerFromPermission(FeedBackActivity activity) {
        // 启动相机
        activity.openMatisse();
    }

    /**
     * Static entry that runs the same permission-checked path as the picker's add button.
     */
    public static void startPickImage(FeedBackActivity activity) {
        // 请求权限
        activity.pickImageIfPermitted();
    }

    /**
     * Returns true only when all three permissions are already held; false means a request has
     * just been started and the caller must not open the picker itself.
     */
    private boolean checkCameraPermission() {
        if (!hasCameraPermissions()) {
            requestCameraPermission();
            return false;
        }
        return true;
    }

    private void requestCameraPermission() {
        XXPermissions.with(this)
                .constantRequest()
                .permission(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
                .request(new OnPermission() {
                    @Override
                    public void hasPermission(List<String> granted, boolean isAll) {
                        // Opens the picker only when every requested permission was granted; a
                        // partial grant does nothing here.
                        if (isAll) {
                            openImagePickerFromPermission(FeedBackActivity.this);
                        }

                    }

                    @Override
                    public void noPermission(List<String> denied, boolean quick) {
                        // On denial the user is told, then sent to this app's permission page in
                        // the system settings.
                        ToastUtils.show("您必须打开相机权限，才能使用该功能。");
                        // 跳转到应用权限系统设置页面
                        XXPermissions.gotoPermissionSettings(FeedBackActivity.this);
                    }
                });
    }

    private void openMatisse() {
        // Limits picking to PNG and JPEG, allows taking a photo through the file provider
        // authority given to CaptureStrategy, and caps each pick at one image; the paths arrive in
        // onActivityResult under requestCodeImagePicker.
        Matisse.from(this)
                .choose(MimeType.of(MimeType.PNG, MimeType.JPEG))
                .showSingleMediaType(true)//显示单一媒体类型
                .capture(true)
                .captureStrategy(new CaptureStrategy(true, "com.elrelia.yuzhengtong.provider"))
                .countable(true)//true:选中后显示数字;false:选中后显示对号
                .maxSelectable(1)// 最大选择数量为1
                .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)//屏幕方向为竖屏
                .thumbnailScale(0.8f)//缩略图的比例
                .theme(R.style.Matisse_Zhihu)
                .imageEngine(new GlideEngine())//加载方式
                .forResult(requestCodeImagePicker);//请求码
    }


    /**
     * @return true：已经获得了相机和存储读写权限
     */
    public boolean hasCameraPermissions() {
        // The same three permissions that requestCameraPermission asks for, so a fully granted
        // request makes this check pass on the next tap.
        String[] permissions = new String[]{
                Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE
        };
        return XXPermissions.isHasPermission(this, permissions);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the Matisse request with RESULT_OK is handled; a cancelled pick or a null intent
        // changes nothing.
        if (requestCode == requestCodeImagePicker && resultCode == RESULT_OK) {
            if (data != null) {
                // 获取选择到的图片地址
                List<String> result = Matisse.obtainPathResult(data);
                // With maxSelectable(1) a successful pick gives one path; an empty list is
                // reported as an unknown error.
                if (result.size() == 0) {
                    ToastUtils.show("出现未知错误。");
                } else {
                    List<PickedImage> imagePaths = new ArrayList<>();
                    for (String path : result) {
                        imagePaths.add(new PickedImage(path));
                    }
                    // Each path is wrapped as a PickedImage and appended to the picker view, which
                    // later hands them back through getDataList in submitFeedbackContent.
                    imageShowPicker.addImages(imagePaths);
                }

            }
        }
    }


    /**
     * 提交问题反馈
     */
    private void submitFeedback() {
        // Checks run in order, type then description then contact, and the first failure shows a
        // toast and stops; contact is required only when no user is logged in, matching the red
        // star set in initView.
        if(feedbackType == 0){
            showToast("请选择问题类型");
            return;
        }
        String content = ViewUtils.getText(etContent);
        if (TextUtils.isEmpty(content)) {
            showToast("请输入问题说明");
            return;
        }
        String contact = ViewUtils.getText(etContact);
        if (!UserManager.isLogin() && TextUtils.isEmpty(contact)) {
            showToast("请填写联系方式方便我们联系您");
            return;
        }
        // 提交反馈
        submitFeedbackContent(content, contact);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disposes the upload chain if it is still running, so its subscriber cannot post feedback
        // for a destroyed screen.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }

    private void submitFeedbackContent(final String content, final String contact) {
        // The indicator shown here is hidden in postFeedback's onFinish, which both branches below
        // reach, so it stays up while pictures upload.
        showLoading();
        final List<ImageItem> imagesList = imageShowPicker.getDataList();
        // With pictures, their local paths are uploaded first and the feedback is posted from the
        // upload's subscriber; without pictures it is posted at once with a null list.
        if (imagesList.size() != 0) {
            List<String> path = new ArrayList<>();
            for (int i = 0; i < imagesList.size(); i++) {
                path.add(imagesList.get(i).getPath());
            }
            uploadPicturesThenSubmit(content, path, contact);
        } else {
            postFeedback(content, null, contact);
        }
    }

    @Override
    public boolean isSwipeBackEnabled() {
        // Returns the inverse of the base class setting for this screen.
        return !super.isSwipeBackEnabled();
    }

    private void uploadPicturesThenSubmit(final String content, List<String> imagesList, final String contact) {
        // The first observeOn(Schedulers.io()) moves the map step, which compresses and uploads
        // synchronously, off the main thread; the second observeOn brings the result back to the
        // main thread before the feedback is posted.
        disposable = Observable.just(imagesList)
                .observeOn(Schedulers.io())
                .map(new Function<List<String>, ArrayList<String>>() {
                    @Override
                    public ArrayList<String> apply(@NonNull List<String> imageList) {
                        ArrayList<String> imagePathList = new ArrayList<>();
                        try {
                            // 压缩图片
                            List<File> results = Luban.with(FeedBackActivity.this)
                                    .load(imageList).get();
                            StringBuffer buffer = new StringBuffer();
                            for (int i = 0; i < results.size(); i++) {
                                File file = results.get(i);
                                buffer.setLength(0);
                                buffer.append("upload/image/");
                                buffer.append(DateUtils.format(new Date(), "yyyy-MM-dd"));
                                buffer.append("/");
                                buffer.append(file.getName());
                                // 构造上传请求
                                PutObjectRequest put = new PutObjectRequest("example-bucket", buffer.toString(), file.getPath());
                                try {
                                    // putObject blocks until the upload ends; a path is added only
                                    // when it returns without an exception, so a file that fails
                                    // to upload is left out of the list.
                                    PutObjectResult putResult = AliOSSWrapper.sharedWrapper().getClient().putObject(put);
                                    LogUtils.print(putResult.toString());
                                    imagePathList.add("/" + buffer.toString());
                                } catch (ClientException e) {
                                    e.printStackTrace();
                                } catch (ServiceException ex) {
                                }
                            }
                        } catch (Exception e) {
                        }
                        // The list may be shorter than the input, or empty if compression throws
                        // before any upload; an empty list reaches postFeedback, which then sends
                        // the report without pictures.
                        return imagePathList;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ArrayList<String>>() {
                    @Override
                    public void accept(@io.reactivex.annotations.NonNull ArrayList<String> imagePaths) {
                        submitFeedbackWithPictures(FeedBackActivity.this, content, imagePaths, contact);

                    }
                });
    }

    /**
     * Static forwarder the upload subscriber uses to reach postFeedback with the uploaded paths.
     */
    public static void submitFeedbackWithPictures(FeedBackActivity activity, String content, ArrayList imagePaths, final String contact) {
        activity.postFeedback(content, imagePaths, contact);
    }


    private void postFeedback(String content, ArrayList<String> imagePaths, String contact) {
        // Pictures are attached only when at least one path exists and contact only when it is
        // non-empty, so empty values stay out of the request.
        RequestFeedbackEntity entity = new RequestFeedbackEntity(feedbackType, content);
        if(imagePaths!=null&&imagePaths.size()>0){
            entity.setPictureList(imagePaths) ;
        }
        if (!TextUtils.isEmpty(contact)) {
            entity.setUserContact(contact);
        }
        ApiClient.post(entity, "/api/user/feedback/save", requestTag, new ApiCallback() {
            @Override
            public void onSuccess(String json) {
                ResponseCodeAndMsgEntity entity = JsonUtils.fromJson(json, ResponseCodeAndMsgEntity.class);
                if (entity != null) {
                    // Code 200 swaps the form for the success panel; any other code shows the
                    // server's message, and an unparsable body shows the parse-error string.
                    if (entity.getCode() == 200) {
                        showToast("反馈成功");
                        ViewUtils.setVisibility(llSubmitContent, View.GONE);
                        ViewUtils.setVisibility(llSubmitSuccess, View.VISIBLE);
                    } else {
                        showToast(entity.getMessage());
                    }
                } else {
                    showToast(R.string.net_parse_data_error);
                }
            }

            @Override
            public void onFinish() {
                hideLoading();
            }

            @Override
            public void onError(Exception e) {
                // Transport failures show the exception's message and leave the form in place for
                // another try.
                showToast(e.getMessage());
            }
        });
    }
}
