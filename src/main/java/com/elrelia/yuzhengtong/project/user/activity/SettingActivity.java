/*
 * Shows the settings screen: profile rows (avatar, nickname, masked phone, push switch), cache
 * size, app version with update check, privacy page and logout. On every resume a logged-in user's
 * profile is fetched from the server to fill the rows, and refreshLoginViews hides the account
 * rows when nobody is logged in. Changing the avatar runs from a permission check to the Matisse
 * picker, then onActivityResult, then compression and an OSS upload on the io thread, and finally
 * updateUserInfo with the uploaded path. initData checks for a newer version and stores it in
 * upgradeInfo, which the update row later hands to UpgradeDownloader. onDestroy disposes the
 * avatar upload and cancels the downloader.
 */
package com.elrelia.yuzhengtong.project.user.activity;

import android.content.Context;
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

import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.elrelia.yuzhengtong.R;
import com.elrelia.yuzhengtong.common.MyActivity;
import com.elrelia.yuzhengtong.http.Url;
import com.elrelia.yuzhengtong.http.entity.RequestUpdateUserInfoEntity;
import com.elrelia.yuzhengtong.http.entity.UpgradeEntity;
import com.elrelia.yuzhengtong.http.entity.UserInfoEntity;
import com.elrelia.yuzhengtong.other.oss.AliOSSWrapper;
import com.elrelia.yuzhengtong.project.common.BrowserActivity;
import com.elrelia.yuzhengtong.project.eventbus.LogoutEvent;
import com.hjq.permissions.OnPermission;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.hjq.toast.ToastUtils;
import com.hjq.widget.layout.SettingBar;
import app.main.AppConstants;
import app.main.ImageLoader;
import app.traffic.ui.user.UserStore;
import app.dialog.ConfirmDialog;
import app.main.base.util.AppLog;
import com.shared.core.util.CacheManager;
import com.shared.core.util.DateUtils;
import app.main.base.util.PhoneMasker;
import app.core.main.util.SpUtils;
import app.main.core.util.ViewUtils;
import com.shared.core.util.upgrade.UpgradeDialogBuilder;
import com.shared.core.util.upgrade.download.UpgradeDownloader;
import com.shared.core.util.upgrade.version.VersionUtils;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.engine.impl.GlideEngine;
import com.zhihu.matisse.internal.entity.CaptureStrategy;

import com.rxjava.rxlife.RxLife;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.functions.Function;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import rxhttp.RxHttp;
import rxhttp.wrapper.utils.GsonUtil;

import org.greenrobot.eventbus.EventBus;

import top.zibin.luban.Luban;

/**
 * 设置界面
 */
public class SettingActivity extends MyActivity {

    /**
     * Stays null unless checkUpgrade finds a server versionCode above the installed one. The
     * update row uses null to mean "already latest".
     */
    public UpgradeEntity upgradeInfo;
    /**
     * Created anew by each showUpgradeDialog call, which first cancels and releases the previous
     * one. onDestroy cancels and releases it as well.
     */
    public UpgradeDownloader upgradeDownloader;

    @BindView(R.id.sbAvatar)
    public SettingBar sbAvatar;

    @BindView(R.id.sbNickName)
    public SettingBar sbNickName;
    @BindView(R.id.ivAvatar)
    public ImageView ivAvatar;
    @BindView(R.id.sbPhone)
    public SettingBar sbPhone;
    @BindView(R.id.sbModifyPwd)
    public SettingBar sbModifyPwd;
    @BindView(R.id.sbCheckUpdate)
    public SettingBar sbCheckUpdate;
    @BindView(R.id.sbClearCache)
    public SettingBar sbClearCache;
    @BindView(R.id.sbLogout)
    public SettingBar sbLogout;
    @BindView(R.id.tvUserInfoTitle)
    public TextView tvUserInfoTitle;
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

    /**
     * Passed to Matisse's forResult and matched in onActivityResult to recognise the picker
     * result.
     */
    public static int REQUEST_CODE_ALBUM = 1003;
    /**
     * The unmasked phone number, taken from showUserInfo or from a phone-change result. The rows
     * display only the masked form, and the change-password row does nothing while this is empty.
     */
    public String phone;
    /**
     * Holds the latest avatar upload chain so onDestroy can dispose it.
     */
    public Disposable uploadDisposable;


    /**
     * Only hides rows and never makes them visible again in this class, so after logout2 the
     * account rows stay hidden while the cache, update and privacy rows remain.
     */
    private void refreshLoginViews() {
        if (!UserStore.isLoggedIn()) {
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

    @Override
    public int getLayoutId() {
        return R.layout.activity_setting;
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData() {
        // The cache size and version name are read synchronously for the rows. checkUpgrade(false)
        // runs quietly and only changes the update row when a newer version exists.
        String cacheSize = CacheManager.getInstance(this).getCacheSize();
        sbClearCache.setRightText(cacheSize);
        String versionName = VersionUtils.getVersionName(this);
        sbCheckUpdate.setRightText(versionName);
        checkUpgrade(false);
    }

    private void clearCache() {
        String cacheSize = CacheManager.getInstance(this).getCacheSize();
        // Relies on CacheManager reporting an empty cache as exactly "0KB". In that case nothing
        // is cleared; otherwise the toast reports the size measured before clearing.
        if ("0KB".equals(cacheSize)) {
            ToastUtils.show("您的手机缓存很干净，请勿重复清理。");
            return;
        }
        CacheManager.getInstance(this).clear();
        ToastUtils.show("清除了" + cacheSize + "缓存");
        sbClearCache.setRightText("0KB");
    }

    private void confirmLogout() {
        new ConfirmDialog.Builder(this)
                .setMessage("确定退出登录？")
                .setListener(new ConfirmDialog.Listener() {
                    @Override
                    public void onConfirm() {
                        logout2();
                    }
                })
                .show();
    }

    /**
     * Runs in order: the UserStore session is ended, the "spNameUser" preferences are cleared, a
     * LogoutEvent is posted for other EventBus subscribers, and finally this screen hides its
     * account rows.
     */
    public void logout2() {
        UserStore.logout();
        SpUtils.get("spNameUser").clear();
        EventBus.getDefault().post(new LogoutEvent());
        toast("退出登录成功");
        refreshLoginViews();
    }

    public static final void start(Context context) {
        Intent intent = new Intent(context, SettingActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onDestroy() {
        // The upload is disposed and the downloader cancelled before release, all before
        // super.onDestroy.
        if (uploadDisposable != null) {
            uploadDisposable.dispose();
        }
        if (upgradeDownloader != null) {
            upgradeDownloader.cancel();
            upgradeDownloader.release();
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Fetching on every resume refreshes the profile after returning from the name, phone or
        // password screens. Rows are hidden afterwards if logged out.
        if (UserStore.isLoggedIn()) {
            fetchUserInfo();
        }
        refreshLoginViews();

    }

    @OnClick({R.id.sbAvatar, R.id.sbNickName, R.id.sbPhone, R.id.sbClearCache, R.id.sbModifyPwd, R.id.sbLogout, R.id.sbCheckUpdate,
            R.id.sbPrivacyProtocols, R.id.sbSwitchPush, R.id.sbSwitchVibratePush, R.id.sbSwitchMoveEbikePush})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.sbAvatar:
                onAvatarClicked();
                break;
            case R.id.sbNickName:
                modifyNickName();
                break;
            case R.id.sbCheckUpdate:
                // There are three cases: a download of a known update still running only shows a
                // toast, a known update opens the download dialog, and otherwise the version is
                // reported as latest.
                if (upgradeInfo != null && upgradeDownloader != null && upgradeDownloader.isDownloading()) {
                    toast("正在下载中");
                } else if (upgradeInfo != null) {
                    showUpgradeDialog(upgradeInfo);
                } else {
                    toast("已是最新版本");
                }
                break;
            case R.id.sbClearCache:
                clearCache();
                break;
            case R.id.sbLogout:
                confirmLogout();
                break;
            case R.id.sbModifyPwd:
                // Ignored until the phone is known, which requires a successful fetchUserInfo or
                // phone change.
                if (TextUtils.isEmpty(phone)) {
                    return;
                }
                PwdModifyActivity.startForPhone(this, phone);
                break;
            case R.id.sbPhone:
                PwdModifyActivity.startForResult(this, PwdModifyActivity.FROM_PHONE, new OnActivityCallback() {
                    @Override
                    public void onActivityResult(int resultCode, @Nullable Intent data) {
                        // Only RESULT_PHONE_CHANGED with data updates the row. The masked number
                        // is shown, and the raw number replaces the field, which needs
                        // SettingActivity.this because the local variable shadows it.
                        if (resultCode == PwdModifyActivity.RESULT_PHONE_CHANGED && data != null) {
                            String phone = data.getStringExtra("phone");
                            if (sbPhone == null) {
                                return;
                            }
                            if (!TextUtils.isEmpty(phone)) {
                                sbPhone.setRightText(PhoneMasker.mask(phone));
                                SettingActivity.this.phone = phone;
                            }
                        }
                    }
                });
                break;
            case R.id.sbPrivacyProtocols:
                BrowserActivity.start(this, Url.BASE_URL + "/html/base/privacy");
                break;
            default:
                break;
        }
    }

    private void onAvatarClicked() {
        // All three permissions must already be held to open the picker directly; otherwise they
        // are requested.
        if (XXPermissions.hasPermission(this, Permission.CAMERA, Permission.READ_EXTERNAL_STORAGE, Permission.WRITE_EXTERNAL_STORAGE
        )) {
            openAlbum();
        } else {
            requestAlbumPermission();
        }
    }

    private void modifyNickName() {
        Intent intent = new Intent(this, ModifyNameActivity.class);
        // The current row text is passed under "nickname". The result arrives through the
        // OnActivityCallback rather than onActivityResult.
        intent.putExtra("nickname", sbNickName.getRightText());
        startActivityForResult(intent, new OnActivityCallback() {
            @Override
            public void onActivityResult(int resultCode, @Nullable Intent data) {
                // A successful result is recognised by ModifyNameActivity.REQUEST_MODIFY_NAME used
                // as the result code. Only the nickname is set in the request, and the server
                // applies it.
                if (resultCode == ModifyNameActivity.REQUEST_MODIFY_NAME && data != null) {
                    String name = data.getStringExtra("nickname");
                    RequestUpdateUserInfoEntity dto = new RequestUpdateUserInfoEntity();
                    dto.setNickName(name);
                    updateUserInfo(dto);
                }
            }
        });
    }

    private void updateUserInfo(RequestUpdateUserInfoEntity dto) {
        showDialog();
        // The request is serialized to JSON and its fields are added to the body. The same method
        // serves both the nickname and avatar changes, and the user info returned by the server
        // drives the update.
        RxHttp.postJson("/api/user/update").addAll(GsonUtil.toJson(dto)).asClass(UserInfoEntity.class).to(RxLife.toMain(this)).subscribe(userInfoEntity -> {
            hideDialog();
            toast("修改成功");
            // Both avatar and nickname are saved from the server response whichever one changed,
            // so UserStore matches the server. View null checks guard against the views being
            // unbound when the response arrives.
            UserStore.saveAvatar(userInfoEntity.getAvatarUrl());
            UserStore.saveNickName(userInfoEntity.getNickName());
            if (sbNickName != null && !TextUtils.isEmpty(userInfoEntity.getNickName())) {
                sbNickName.setRightText(userInfoEntity.getNickName());
            }
            if (ivAvatar != null) {
                ImageLoader.getRequestManager(ivAvatar).load(userInfoEntity.getAvatarUrl()).placeholder(R.drawable.avatar_default).error(R.drawable.avatar_default).circleCrop().into(ivAvatar);
            }
        }, throwable -> {
            hideDialog();
            toast(throwable.getMessage());
        });


    }

    private void requestAlbumPermission() {
        XXPermissions.with(this).permission(Permission.CAMERA, Permission.READ_EXTERNAL_STORAGE, Permission.WRITE_EXTERNAL_STORAGE).request(new OnPermission() {
            @Override
            public void hasPermission(List<String> granted, boolean isAll) {
                // The picker opens only when every requested permission is granted; a partial
                // grant does nothing. On any denial, XXPermissions opens the app's permission
                // settings page.
                if (isAll) {
                    openAlbum();
                }
            }

            @Override
            public void noPermission(List<String> denied, boolean quick) {
                XXPermissions.startPermissionActivity(SettingActivity.this);
            }
        });
    }

    private void uploadAvatar(String localImg) {
        ArrayList<String> paths = new ArrayList<>();
        paths.add(localImg);
        showDialog();
        // Because Observable.just emits on subscribe, the observeOn(Schedulers.io()) placed before
        // map moves compression and upload onto the io thread. The result is switched back to the
        // main thread for the UI work.
        uploadDisposable = Observable.just(paths).observeOn(Schedulers.io()).map(new Function<List<String>, ArrayList<String>>() {
            @Override
            public ArrayList<String> apply(@NonNull List<String> paths) {
                ArrayList<String> avatars = new ArrayList<>();
                try {
                    // Luban's get() compresses synchronously and returns the compressed files,
                    // which are uploaded instead of the original picks.
                    List<File> files = Luban.with(SettingActivity.this).load(paths).get();
                    for (int i = 0; i < files.size(); i++) {
                        File pic = files.get(i);
                        // The object key is "upload/avatar/<yyyy-MM-dd>/<compressed file name>",
                        // for example "upload/avatar/<yyyy-MM-dd>/abc.jpg" for a compressed file
                        // named abc.jpg.
                        StringBuffer objectKeyBuffer = new StringBuffer();
                        objectKeyBuffer.append("upload/avatar/");
                        objectKeyBuffer.append(DateUtils.format(new Date(), "yyyy-MM-dd"));
                        objectKeyBuffer.append("/");
                        objectKeyBuffer.append(pic.getName());

                        PutObjectRequest put = new PutObjectRequest("yuzhengtong", objectKeyBuffer.toString(), pic.getPath());
                        PutObjectResult putResult = AliOSSWrapper.sharedWrapper().getClient().putObject(put);
                        AppLog.log(putResult.toString());
                        // The server receives the key with a leading slash, for example
                        // "/upload/avatar/<yyyy-MM-dd>/abc.jpg", and this path becomes the new
                        // avatar value.
                        avatars.add("/" + objectKeyBuffer.toString());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // If compression or upload throws, the exception is printed and the list is
                // returned without that path. With the single picked image this means an empty
                // list, which accept reports as an upload failure.
                return avatars;
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<ArrayList<String>>() {
            @Override
            public void accept(@NonNull ArrayList<String> images) {
                hideDialog();
                if (images == null || images.size() == 0) {
                    toast("图片上传失败");
                    return;
                }
                RequestUpdateUserInfoEntity dto = new RequestUpdateUserInfoEntity();
                // Only the first uploaded path is used, because the picker allows one image.
                dto.setAvatar(images.get(0));
                updateUserInfo(dto);
            }
        });
    }

    private void openAlbum() {
        try {
            // The picker offers PNG and JPEG only and allows camera capture through the given
            // FileProvider authority, which must match a provider declared by the app. One image
            // can be chosen, and the picker is locked to portrait.
            Matisse.from(this).choose(MimeType.of(MimeType.PNG, MimeType.JPEG))
                    .showSingleMediaType(true).capture(true)
                    .captureStrategy(new CaptureStrategy(true, "com.elrelia" + ".yuzhengtong.provider")).countable(true).maxSelectable(1).restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT).thumbnailScale(0.8f).theme(R.style.Matisse_Zhihu).imageEngine(new GlideEngine()).forResult(REQUEST_CODE_ALBUM);
        } catch (Exception e) {
        }
    }

    private void fetchUserInfo() {
        showDialog();
        // The progress dialog appears on every resume while logged in.
        RxHttp.get("/api/user/get").asClass(UserInfoEntity.class).to(RxLife.toMain(this)).subscribe(userInfoEntity -> {
            hideDialog();
            // A null entity is ignored, and an error hides the dialog and shows its message.
            if (userInfoEntity == null) {
                return;
            }
            showUserInfo(userInfoEntity);
        }, throwable -> {
            hideDialog();
            toast(throwable.getMessage());
        });
    }

    private void showUserInfo(UserInfoEntity userInfoEntity) {
        ImageLoader.getRequestManager(ivAvatar).load(userInfoEntity.getAvatarUrl()).placeholder(R.drawable.avatar_default).error(R.drawable.avatar_default).circleCrop().into(ivAvatar);
        sbNickName.setRightText(userInfoEntity.getNickName());
        // The row shows the masked number while the field keeps the raw one used by the password
        // and phone rows. Only the main push switch is set from the server; the vibrate and move
        // switches are not touched here.
        sbPhone.setRightText(PhoneMasker.mask(userInfoEntity.getPhone()));
        phone = userInfoEntity.getPhone();

        switchPush.setChecked(userInfoEntity.isPushStatus());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful picker result with data is handled. The first path is shown in the
        // avatar view straight away, before the upload finishes.
        if (requestCode == REQUEST_CODE_ALBUM && resultCode == RESULT_OK && data != null) {
            List<String> paths = Matisse.obtainPathResult(data);
            if (paths != null && paths.size() > 0) {
                String localImg = paths.get(0);
                ImageLoader.getRequestManager(this).load(localImg).into(ivAvatar);
                uploadAvatar(localImg);
            }
        }
    }

    private void checkUpgrade(boolean isAuto) {
        RxHttp.get("/api/version/update/get?appPackage=" + getPackageName()).asClass(UpgradeEntity.class).to(RxLife.toMain(this)).subscribe(upgradeEntity -> {
            // Only a strictly higher versionCode from the server records the update and relabels
            // the row; an equal code leaves upgradeInfo null. The isAuto flag only decides whether
            // a failed request shows a toast, and initData passes false.
            if (upgradeEntity.getVersionCode() > VersionUtils.getVersionCode(SettingActivity.this)) {
                upgradeInfo = upgradeEntity;
                if (sbCheckUpdate != null) {
                    sbCheckUpdate.setRightText("发现新版本" + upgradeEntity.getVersionName());
                }
            }
        }, throwable -> {
            if (isAuto) {
                toast("已是最新版本");
            }

        });
    }

    private void showUpgradeDialog(UpgradeEntity upgradeEntity) {
        StringBuffer descriptionBuffer = new StringBuffer();

        // Release notes become numbered lines without a trailing newline, e.g. ["Fix","New"] gives
        // "1.Fix\n2.New".
        if (upgradeEntity.getContentList() != null && upgradeEntity.getContentList().size() > 0) {
            for (int i = 0; i < upgradeEntity.getContentList().size(); i++) {
                descriptionBuffer.append(i + 1).append('.');
                descriptionBuffer.append(upgradeEntity.getContentList().get(i));
                if (i != upgradeEntity.getContentList().size() - 1) {
                    descriptionBuffer.append("\n");
                }
            }
        }
        StringBuffer apkNameBuffer = new StringBuffer();
        // Slashes in the version name become underscores so the name stays a single file name, and
        // a null name becomes "null". For example, "2.1/beta" with code 21 gives
        // "<prefix>_2.1_beta_21.apk".
        String versionNameForFile = String.valueOf(upgradeEntity.getVersionName()).replace('/', '_').replace('\\', '_');
        apkNameBuffer.append("yuzhengtong").append('_').append(versionNameForFile).append('_').append(upgradeEntity.getVersionCode()).append(".apk");
        // The dialog, progress and notification are enabled, auto-install is off, and the server's
        // force-update flag decides whether the user can skip the update. The APK is saved under
        // the app cache directory.
        UpgradeDialogBuilder builder = new UpgradeDialogBuilder().setShowDialog(true).setShowProgress(true).setShowNotification(true).setAutoInstall(false).setForceUpdate(upgradeEntity.isForceUpdateStatus()).setApkName(apkNameBuffer.toString()).setDownloadUrl(upgradeEntity.getFileLink()).setVersionCode(upgradeEntity.getVersionCode()).setVersionName(upgradeEntity.getVersionName()).setFileSize(upgradeEntity.getFileSize()).setDescription(descriptionBuffer.toString()).setCachePath(AppConstants.getCacheDirPath(this));
        // Any earlier downloader is cancelled and released before it is replaced.
        if (upgradeDownloader != null) {
            upgradeDownloader.cancel();
            upgradeDownloader.release();
        }
        upgradeDownloader = UpgradeDownloader.create(this);
        upgradeDownloader.setIcon(R.mipmap.ic_launcher).setDeleteOld(true).setBuilder(builder).start();
    }
}
