/*
 * Opens a promotion link in one of two ways: in the installed app named by PDDPACKAGENAME through
 * its schema URL, or through whatever handles the plain web URL. gotoPdd makes the choice with
 * checkAppInstalled, then delegates to gotoPddApp or builds the ACTION_VIEW intent itself.
 */
package com.elrelia.yuzhengtong.project.thirdmarket.pdd;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import com.elrelia.yuzhengtong.project.thirdmarket.pdd.api.entity.PddShareUrlEntity;

import java.util.List;

public class PddHelper {
    public static final String PDDPACKAGENAME = "com.xunmeng.pinduoduo";

    /**
     * Scans getInstalledPackages(0) linearly and compares package names exactly. A null or empty
     * name, or an empty package list, gives false.
     */
    public static boolean checkAppInstalled(Context context, String pkgName) {
        if (pkgName == null || pkgName.isEmpty()) {
            return false;
        }
        final PackageManager packageManager = context.getPackageManager();
        List<PackageInfo> info = packageManager.getInstalledPackages(0);
        if (info == null || info.isEmpty()) {

            return false;
        }
        for (int i = 0; i < info.size(); i++) {
            if (pkgName.equals(info.get(i).packageName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 去拼多多
     */
    public static final void gotoPdd(Context context, PddShareUrlEntity.GoodsPromotionUrlGenerateResponseBean.GoodsPromotionUrlListBean bean) {
        if (checkAppInstalled(context, PDDPACKAGENAME)) {
            // When the app is present, only schema_url is used, and no web fallback follows if it
            // is empty.
            gotoPddApp(context, bean.getSchema_url());
        } else {

            // Any exception here, such as having no activity for the URI, ends in a short toast
            // instead of a crash.
            try {
                Uri uri = Uri.parse(bean.getUrl());
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                context.startActivity(intent);
            } catch (Exception ignored) {
                Toast.makeText(context, "无法打开拼多多链接", Toast.LENGTH_SHORT).show();
            }
        }
    }

    public static void gotoPddApp(Context context, String schemaUrl) {
        // An empty schema URL returns silently. The startActivity below is not wrapped in a try,
        // so a missing handler throws to the caller.
        if (TextUtils.isEmpty(schemaUrl)) {
            return;
        }
        Intent intent = new Intent("android.intent.action.VIEW",
                Uri.parse(schemaUrl));
        context.startActivity(intent);
    }

}
