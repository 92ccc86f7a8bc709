/*
 * Drives a settings screen: on creation it shows the cache size and installed version, then asks
 * the server whether a newer version exists. On each resume it reloads the profile when a user is
 * logged in and hides the account rows when not. Row clicks go through onViewClicked to avatar
 * picking, nickname and phone changes, password change, cache clearing, an upgrade download, a
 * privacy page or logout. A picked avatar passes from onActivityResult into uploadAvatar, which
 * compresses it and stores it in OSS off the main thread, then hands the stored path to
 * submitUserUpdate, the same call nickname edits use. The fields phone, upgradeInfo, updateDialog
 * and uploadDisposable carry state between these callbacks and onDestroy.
 */
package com.elrelia.yuzhengtong.project.mine.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.elrelia.yuzhengtong.R;
import com.elrelia.yuzhengtong.common.MyActivity;
import com.elrelia.yuzhengtong.entity.EventBusLogoutEntity;
import com.elrelia.yuzhengtong.http.request.RequestUpdateUserInfoEntity;
import com.elrelia.yuzhengtong.http.response.ResponseLoginEntity;
import com.elrelia.yuzhengtong.http.response.ResponseUpgradeEntity;
import com.elrelia.yuzhengtong.http.response.ResponseUserInfoEntity;
import com.elrelia.yuzhengtong.other.oss.AliOSSWrapper;
import com.elrelia.yuzhengtong.project.common.BrowserActivity;
import com.hjq.permissions.OnPermission;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.hjq.toast.ToastUtils;
import com.hjq.widget.layout.SettingBar;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.engine.impl.GlideEngine;
import com.zhihu.matisse.internal.entity.CaptureStrategy;

import lib.common.core.ChannelUtils;
import app.main.ImageLoader;
import app.shared.core.annotation.SingleClick;
import app.dialog.MessageDialog;
import app.common.core.http.ApiCallback;
import app.common.core.http.ApiClient;
import com.shared.core.util.CacheManager;
import com.shared.core.util.DateUtils;
import base.app.core.util.LogUtils;
import app.common.core.util.PhoneUtils;
import app.core.main.util.SpUtils;
import base.app.core.util.UserManager;
import app.main.core.util.ViewUtils;
import app.common.core.util.json.JsonUtils;
import lib.common.core.utils.update.UpdateParams;
import lib.common.core.utils.update.dialog.UpdateDialog;
import lib.common.core.utils.update.version.AppUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import top.zibin.luban.Luban;

/**
 * 设置
 */
public class SettingActivity extends MyActivity {

    /**
     * Request code given to the picker's forResult and matched again in onActivityResult; both
     * read this same field, so they stay in step.
     */
    public static int requestCodePickImage = 1003;

    @BindView(R.id.ivAvatar)
    public ImageView ivAvatar;

    @BindView(R.id.tvUserInfoTitle)
    public TextView tvUserInfoTitle;
    @BindView(R.id.sbAvatar)
    public SettingBar sbAvatar;
    @BindView(R.id.sbNickName)
    public SettingBar sbNickName;
    @BindView(R.id.sbPhone)
    public SettingBar sbPhone;
    @BindView(R.id.sbModifyPwd)
    public SettingBar sbModifyPwd;
    @BindView(R.id.sbCheckUpdate)
    public SettingBar sbCheckUpdate;
    @BindView(R.id.sbClearCache)
    public SettingBar sbClearCache;

    @BindView(R.id.sbSwitchPush)
    public SettingBar sbSwitchPush;
    @BindView(R.id.switchPush)
    public Switch switchPush;
    @BindView(R.id.sbSwitchVibratePush)
    public SettingBar sbSwitchVibratePush;
    @BindView(R.id.switchVibratePush)
    public Switch switchVibratePush;
    @BindView(R.id.sbSwitchMoveEbikePush)
    public SettingBar sbSwitchMoveEbikePush;
    @BindView(R.id.switchMoveEbikePush)
    public Switch switchMoveEbikePush;
    @BindView(R.id.sbLogout)
    public SettingBar sbLogout;

    /**
     * Unmasked phone number, filled by showUserInfo or by a phone-change result; the password row
     * does nothing while this is empty.
     */
    public String phone;

    /**
     * Disposable
     */
    public Disposable uploadDisposable;

    /**
     * Current upgrade downloader, kept so a later click can see a running download and so it can
     * be cancelled and released before it is replaced or in onDestroy.
     */
    public UpdateDialog updateDialog;

    /**
     * Set only when the server reports a versionCode above the installed one; while null, the
     * update row reports the app as current.
     */
    public ResponseUpgradeEntity.DataBean upgradeInfo;

    @Override
    public int getLayoutId() {
        return R.layout.activity_setting;
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData() {
        // Cache size string from CacheManager, shown as is; clearCache compares the same format
        // against "0KB".
        String cacheSzie = CacheManager.getInstance(this).getCacheSize();
        sbClearCache.setRightText(cacheSzie);
        String versioName = AppUtils.getVersionName(this);
        sbCheckUpdate.setRightText(versioName);

        // 检查更新
        checkAppUpdate();
    }

    /**
     * 检查更新
     */
    private void checkAppUpdate() {
        // The package name is appended as the only query parameter, so the server answers for this
        // app's package.
        String url = "/api/version/update/get" + "?appPackage=" + this.getPackageName();
        ApiClient.get(url, requestTag, new ApiCallback() {
            @Override
            public void onSuccess(String json) {
                final ResponseUpgradeEntity responseUpgradeEntity = JsonUtils.fromJson(json, ResponseUpgradeEntity.class);
                // Only a parsed body with code 200 and non-null data is used; any other reply
                // leaves the row showing the installed version name.
                if (responseUpgradeEntity != null && responseUpgradeEntity.getCode() == 200) {
                    if (responseUpgradeEntity.getData() != null) {
                        // Upgrade only when the remote versionCode is strictly greater: remote 12
                        // against installed 12 is ignored, while 13 is recorded.
                        if (responseUpgradeEntity.getData().getVersionCode() > AppUtils.getVersionCode(SettingActivity.this)) {
                            upgradeInfo = responseUpgradeEntity.getData();
                            // Guards against the bound row being null when the response arrives.
                            if (sbCheckUpdate != null) {
                                sbCheckUpdate.setRightText("发现新版本" + upgradeInfo.getVersionName());
                            }
                        }
                    }
                }

            }

            @Override
            public void onFailure(Exception e) {
                // Any request failure is reported to the user as the app being up to date.
                toast("已是最新版本");
            }
        });
    }

    // 请求选取头像的权限
    private void requestPickImagePermissionWithCallback() {
        // Camera and both storage permissions are requested together, because the picker both
        // browses files and captures photos.
        XXPermissions.with(this)
                .permission(Permission.CAMERA, Permission.READ_EXTERNAL_STORAGE, Permission.WRITE_EXTERNAL_STORAGE)
                .request(new OnPermission() {

                    @Override
                    public void hasPermission(List<String> granted, boolean all) {
                        // The picker opens only if all three were granted; a partial grant does
                        // nothing further.
                        if (all) {
                            openImagePicker();
                        }
                    }

                    @Override
                    public void noPermission(List<String> denied, boolean never) {
                        // Any denial sends the user to the system permission settings, whether or
                        // not the denial is permanent.
                        XXPermissions.gotoPermissionSettings(SettingActivity.this);
                    }
                });
    }

    // 请求选取头像的权限
    private void requestPickImagePermission() {
        // Skips the request flow when all three permissions are already held.
        boolean isHas = XXPermissions.isHasPermission(this, new String[]{Permission.CAMERA, Permission.READ_EXTERNAL_STORAGE, Permission.WRITE_EXTERNAL_STORAGE});
        if (isHas) {
            openImagePicker();
        } else {
            requestPickImagePermissionWithCallback();
        }

    }

    /**
     * 打开图片选择
     */
    private void openImagePicker() {
        // Single PNG or JPEG pick with camera capture enabled; captured photos are written through
        // the given FileProvider authority, and the result returns to onActivityResult under
        // requestCodePickImage.
        Matisse.from(SettingActivity.this)
                .choose(MimeType.of(MimeType.PNG, MimeType.JPEG))
                .showSingleMediaType(true)
                .capture(true)
                .captureStrategy(new CaptureStrategy(true, "com.elrelia.yuzhengtong.provider"))
                .countable(true)
                .maxSelectable(1)
                .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                .thumbnailScale(0.8f)
                .theme(R.style.Matisse_Zhihu)
                .imageEngine(new GlideEngine())
                .forResult(requestCodePickImage);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Ignores other request codes, cancelled picks and results without an intent.
        if (requestCode == requestCodePickImage && resultCode == Activity.RESULT_OK && data != null) {
            // Only the first path is used; maxSelectable(1) keeps the list to one entry.
            List<String> resultPathList = Matisse.obtainPathResult(data);
            if (resultPathList != null && resultPathList.size() > 0) {
                String imagePathItem = resultPathList.get(0);
                // Shows the local image at once, before the upload ends; the server copy replaces
                // it when submitUserUpdate succeeds.
                ImageLoader.with(SettingActivity.this)
                        .load(imagePathItem)
                        .into(ivAvatar);

                uploadAvatar(imagePathItem);
            }
        }
    }

    /**
     * 上传头像
     *
     * @param filePath 文件路径
     */
    private void uploadAvatar(String filePath) {
        // Wrapped in a list because the compression call and the upload loop both work on lists.
        final ArrayList<String> filePathList = new ArrayList<>();
        filePathList.add(filePath);

        // The loading indicator is hidden in the subscriber whether or not any upload worked.
        showLoading();
        // Kept so onDestroy can dispose the chain and stop its result from reaching a destroyed
        // activity.
        uploadDisposable = Observable
                .just(filePathList)
                .observeOn(Schedulers.io())
                .map(new Function<List<String>, ArrayList<String>>() {
                    // Runs on an IO thread because of the preceding observeOn, so compression and
                    // the blocking putObject stay off the main thread.
                    @Override
                    public ArrayList<String> apply(@NonNull List<String> paths) {
                        ArrayList<String> urls = new ArrayList<>();
                        try {
                            // Compresses every path synchronously; any exception from here on is
                            // caught below and returns whatever paths were collected so far,
                            // possibly none.
                            List<File> files = Luban.with(SettingActivity.this).load(paths).get();
                            for (int i = 0; i < files.size(); i++) {
                                File file = files.get(i);
                                // Object key is upload/avatar/, today's date, a slash and the
                                // compressed file's name; a file named a.jpg gives
                                // upload/avatar/<yyyy-MM-dd>/a.jpg.
                                StringBuffer objectKey = new StringBuffer();
                                objectKey.append("upload/avatar/");
                                objectKey.append(DateUtils.format(new Date(), "yyyy-MM-dd"));
                                objectKey.append("/");
                                objectKey.append(file.getName());
                                // Upload targets the bucket named in the first argument and reads
                                // the file from its local path.
                                PutObjectRequest put = new PutObjectRequest("yuzhengtong", objectKey.toString(), file.getPath());
                                try {
                                    // Blocking upload through the shared OSS client; a failed file
                                    // is logged and skipped, so the result list can be shorter
                                    // than the input.
                                    PutObjectResult putResult = AliOSSWrapper.sharedWrapper().getClient().putObject(put);
                                    LogUtils.log(putResult.toString());
                                    // The stored value is the object key with a leading slash, a
                                    // path rather than a full address.
                                    urls.add("/" + objectKey.toString());
                                } catch (ClientException clientException) {
                                    clientException.printStackTrace();
                                } catch (ServiceException serviceException) {
                                    LogUtils.log(serviceException.getMessage() + "====" + serviceException.getErrorCode());
                                }
                            }
                        } catch (Exception exception) {
                        }
                        return urls;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ArrayList<String>>() {
                    @Override
                    public void accept(@io.reactivex.annotations.NonNull ArrayList<String> urls) {
                        // Hides loading before branching, so both outcomes clear it.
                        hideLoading();
                        // An empty list means compression failed or every upload failed.
                        if (urls != null && urls.size() != 0) {
                            RequestUpdateUserInfoEntity requestUpdateUserInfoEntity = new RequestUpdateUserInfoEntity();
                            // Only the first path is sent as the new avatar.
                            requestUpdateUserInfoEntity.setAvatar(urls.get(0));
                            submitUserUpdate(requestUpdateUserInfoEntity);
                        } else {
                            toast("图片上传失败");
                        }
                    }
                });
    }

    @Override
    public void onResume() {
        super.onResume();

        // 如果登录了就加载用户信息
        if (UserManager.isLogin()) {
            // Reloading on every resume refreshes the rows after returning from the phone,
            // password or name screens.
            loadUserInfo();
        }
        // Runs for logged-out users too, so their account rows are hidden on every resume.
        refreshLoginViews();
    }

    @Override
    public void onDestroy() {
        // Disposing stops the pending subscriber from touching views after destruction.
        if (uploadDisposable != null) {
            uploadDisposable.dispose();
        }
        // Same cancel-then-release teardown that showUpgradeDialog applies to a dialog it
        // replaces, done before super.
        if (updateDialog != null) {
            updateDialog.cancel();
            updateDialog.release();
        }
        super.onDestroy();
    }

    private void refreshLoginViews() {

        // 如果没有登录，需要隐藏的控件
        if (!UserManager.isLogin()) {
            // This method only hides rows; no branch here makes them visible again.
            ViewUtils.setVisibility(tvUserInfoTitle, View.GONE);
            ViewUtils.setVisibility(sbAvatar, View.GONE);
            ViewUtils.setVisibility(sbNickName, View.GONE);
            ViewUtils.setVisibility(sbPhone, View.GONE);
            ViewUtils.setVisibility(sbModifyPwd, View.GONE);
            ViewUtils.setVisibility(sbSwitchPush, View.GONE);
            ViewUtils.setVisibility(sbSwitchVibratePush, View.GONE);
            ViewUtils.setVisibility(sbSwitchMoveEbikePush, View.GONE);
            ViewUtils.setVisibility(sbLogout, View.GONE);
        }
    }

    /**
     * 显示用户信息
     */
    private void showUserInfo(ResponseUserInfoEntity.DataBean userInfo) {
        // Avatar is cropped to a circle, with the default drawable shown while loading and on
        // error.
        ImageLoader.with(ivAvatar)
                .load(userInfo.getAvatarUrl())
                .placeholder(R.drawable.ic_default_avatar)
                .error(R.drawable.ic_default_avatar)
                .circleCrop()
                .into(ivAvatar);

        sbNickName.setRightText(userInfo.getNickName());
        // The row shows the masked number while the full number is kept in the field for the
        // password screen.
        sbPhone.setRightText(PhoneUtils.maskPhone(userInfo.getPhone()));
        this.phone = userInfo.getPhone();
        // Only the general push switch is set from the profile.
        this.switchPush.setChecked(userInfo.isPushStatus());
    }


    @OnClick({R.id.sbAvatar, R.id.sbPrivacyProtocols, R.id.sbNickName, R.id.sbPhone, R.id.sbCheckUpdate, R.id.sbModifyPwd, R.id.sbClearCache, R.id.sbLogout, R.id.sbSwitchPush, R.id.sbSwitchVibratePush, R.id.sbSwitchMoveEbikePush})
    @SingleClick
    public void onViewClicked(View view) {

        switch (view.getId()) {
            case R.id.sbAvatar:
                // Goes straight to the picker if permissions are held, otherwise asks first.
                requestPickImagePermission();
                break;
            case R.id.sbNickName:
                modifyNickName();
                break;
            case R.id.sbPhone:
                // Opens the phone-change flow; a returned non-empty phone updates both the masked
                // row and the phone field, with no server call here.
                PwdModifyActivity.start(this, PwdModifyActivity.FROM_PHONE, new OnActivityCallback() {
                    @Override
                    public void onActivityResult(int resultCode, @Nullable Intent data) {
                        if (resultCode == PwdModifyActivity.RESULT_CODE_MODIFY && data != null) {
                            String phone = data.getStringExtra("phone");
                            if (sbPhone != null && !TextUtils.isEmpty(phone)) {
                                sbPhone.setRightText(PhoneUtils.maskPhone(phone));
                                SettingActivity.this.phone = phone;
                            }
                        }
                    }
                });
                break;
            case R.id.sbModifyPwd:
                // Without a loaded phone number the password screen is not opened, as while the
                // profile is still loading or after it failed.
                if (TextUtils.isEmpty(this.phone)) {
                    return;
                }
                PwdModifyActivity.start(this, this.phone);
                break;
            case R.id.sbClearCache:
                clearCache();
                break;
            case R.id.sbCheckUpdate:
                // upgradeInfo is null unless checkAppUpdate found a higher version.
                if (upgradeInfo != null) {

                    // Keeps a second download from starting while the current dialog is still
                    // downloading.
                    if (updateDialog != null && updateDialog.isDownloading()) {
                        toast("正在下载中");
                    } else {
                        showUpgradeDialog(this.upgradeInfo);
                    }
                } else {
                    toast("已是最新版本");
                }
                break;
            case R.id.sbPrivacyProtocols:
                // Opens the privacy page in the in-app browser.
                BrowserActivity.start(this, "https://api.example/html/base/privacy");
                break;
            case R.id.sbLogout:
                showLogoutDialog();

                break;
        }
    }

    /**
     * 修改昵称
     */
    private void modifyNickName() {
        Intent intent = new Intent(this, ModifyNameActivity.class);
        // Passes the nickname currently shown so the edit screen can prefill it.
        intent.putExtra("nickname", sbNickName.getRightText());
        startActivityForResult(intent, new OnActivityCallback() {
            @Override
            public void onActivityResult(int resultCode, @Nullable Intent data) {
                // Only this result code with non-null data submits; the nickname is sent as
                // returned, and the server reply decides what the row shows.
                if (resultCode == ModifyNameActivity.REQUEST_CODE_MODIFY_NAME && data != null) {
                    String nickname = data.getStringExtra("nickname");
                    RequestUpdateUserInfoEntity requestUpdateUserInfoEntity = new RequestUpdateUserInfoEntity();
                    requestUpdateUserInfoEntity.setNickName(nickname);
                    submitUserUpdate(requestUpdateUserInfoEntity);
                }
            }
        });
    }

    /**
     * 提交用户修改
     */
    private void submitUserUpdate(RequestUpdateUserInfoEntity requestUpdateUserInfoEntity) {
        // Shared by avatar and nickname changes; each request sets only the one field being
        // changed.
        showLoading();
        ApiClient.post(requestUpdateUserInfoEntity, "/api/user/update", requestTag, new ApiCallback() {
            @Override
            public void onSuccess(String json) {
                // The reply is parsed with the login response type, whose data carries the
                // refreshed nickname and avatar.
                final ResponseLoginEntity responseLoginEntity = JsonUtils.fromJson(json, ResponseLoginEntity.class);
                if (responseLoginEntity != null) {
                    if (responseLoginEntity.getCode() == 200) {
                        if (responseLoginEntity.getData() != null) {
                            // 更新成功
                            toast("修改成功");
                            ResponseLoginEntity.DataBean userInfoItem = responseLoginEntity.getData();
                            // An empty returned nickname leaves the row unchanged.
                            if (sbNickName != null && !TextUtils.isEmpty(userInfoItem.getNickName())) {
                                sbNickName.setRightText(userInfoItem.getNickName());
                            }
                            // The avatar is reloaded from the server value whichever field was
                            // changed.
                            if (ivAvatar != null) {
                                ImageLoader.with(ivAvatar)
                                        .load(userInfoItem.getAvatarUrl())
                                        .placeholder(R.drawable.ic_default_avatar)
                                        .error(R.drawable.ic_default_avatar)
                                        .circleCrop()
                                        .into(ivAvatar);
                            }
                        }
                    } else {
                        // A non-200 code shows the server's own message.
                        toast(responseLoginEntity.getMessage());
                    }
                } else {
                    toast(R.string.net_parse_data_error);
                }
            }

            @Override
            public void onFailure(Exception e) {
                toast(e.getMessage());
            }

            @Override
            public void onFinish() {
                // Hides the loading shown at the start of this method.
                hideLoading();
            }
        });
    }

    /**
     * 加载用户信息
     */
    private void loadUserInfo() {
        showLoading();
        ApiClient.get("/api/user/get", requestTag, new ApiCallback() {
            @Override
            public void onSuccess(String json) {
                // Profile reply is shown only for a parsed body with code 200 and non-null data;
                // each other case gets its own toast.
                final ResponseUserInfoEntity responseUserInfoEntity = JsonUtils.fromJson(json, ResponseUserInfoEntity.class);
                if (responseUserInfoEntity != null) {
                    if (responseUserInfoEntity.getCode() == 200) {
                        if (responseUserInfoEntity.getData() != null) {
                            showUserInfo(responseUserInfoEntity.getData());
                        } else {
                            toast("获取用户资料为空");
                        }
                    } else {
                        toast(responseUserInfoEntity.getMessage());
                    }
                } else {
                    toast(R.string.net_parse_data_error);
                }
            }

            @Override
            public void onFailure(Exception e) {
                toast(e.getMessage());
            }

            @Override
            public void onFinish() {
                // Hides the loading shown at the start of this method.
                hideLoading();

            }
        });
    }

    /**
     * 清除缓存
     */
    private void clearCache() {
        // Measures the size afresh rather than reading the row text.
        String cacheSize = CacheManager.getInstance(this).getCacheSize();
        // Only the exact string "0KB" counts as an empty cache; any other rendering of zero still
        // runs the clear.
        if ("0KB".equals(cacheSize)) {
            ToastUtils.show("您的手机缓存很干净，请勿重复清理。");
            return;
        }
        CacheManager.getInstance(this).clearCache();
        // The toast reports the size measured before clearing, and the row is then set to the same
        // "0KB" text the check above looks for.
        ToastUtils.show("清除了" + cacheSize + "缓存");
        sbClearCache.setRightText("0KB");
    }

    /**
     * 用户退出
     */
    public void logout() {
        // 退出登录
        UserManager.clearLogin();
        // 清空使用信息
        SpUtils.getInstance("SPNameUser").clear();
        // 通知重新登录
        EventBus.getDefault().post(new EventBusLogoutEntity());

        toast("退出登录成功");
        // Hides account rows at once, because the screen stays in front and no resume follows.
        refreshLoginViews();

    }

    /**
     * 显示退出登录Dialog
     */
    private void showLogoutDialog() {
        // Logout runs only on confirmation; dismissing the dialog leaves the session intact.
        new MessageDialog.Builder(this)
                .setMessage("确定退出登录？")
                .setListener(new MessageDialog.OnListener() {
                    @Override
                    public void onConfirm() {
                        logout();
                    }
                })
                .show();
    }

    /**
     * 显示升级dialog
     */

    private void showUpgradeDialog(ResponseUpgradeEntity.DataBean upgradeEntity) {
        // 添加升级更新内容
        StringBuffer sb = new StringBuffer();
        // Builds numbered update notes, one per line with no trailing newline: notes A and B give
        // "1.A\n2.B".
        if (upgradeEntity.getContentList() != null && upgradeEntity.getContentList().size() > 0) {
            for (int i = 0; i < upgradeEntity.getContentList().size(); i++) {
                sb.append(i + 1).append('.').append(upgradeEntity.getContentList().get(i));
                if (i != upgradeEntity.getContentList().size() - 1) {
                    sb.append('\n');
                }
            }
        }
        // File name joins a prefix, version name and code: version name 1.2 with code 12 gives
        // yuzhengtong_1.2_12.apk.
        StringBuffer sbFileName = new StringBuffer().append("yuzhengtong")
                .append('_')
                .append(upgradeEntity.getVersionName()).append('_').append(upgradeEntity.getVersionCode()).append(".apk");

        // 直接更新
        UpdateParams updateParams = new UpdateParams()
                .setShowNotification(true)
                .setShowDownloadProgress(true)
                .setAutoInstall(true)
                .setBackgroundDownload(false)
                .setForceUpdate(upgradeEntity.isForceUpdateStatus())
                .setApkName(sbFileName.toString())
                .setApkUrl(upgradeEntity.getFileLink())
                .setVersionCode(upgradeEntity.getVersionCode())
                .setVersionName(upgradeEntity.getVersionName())
                .setFileSize(upgradeEntity.getFileSize())
                .setUpdateContent(sb.toString())
                .setChannel(ChannelUtils.getChannel(this));
        // A previous dialog is cancelled and released before a new instance is obtained, so only
        // one downloader is held.
        if (updateDialog != null) {
            updateDialog.cancel();
            updateDialog.release();
        }
        updateDialog = UpdateDialog.getInstance(this);
        // Force update follows the server flag; the dialog is shown and the download starts at
        // once, installing automatically when done.
        updateDialog
                .setSmallIcon(R.mipmap.ic_launcher)
                .setShowDialog(true)
                .setParams(updateParams)
                .download();

    }


}
