/*
 * Opens a goods coupon either in the Taobao app or in a browser. gotoTaoBao first checks whether
 * the Taobao package is installed, then builds a "taobao:" URI from the coupon link or an "https:"
 * URI from the share link. The web path catches launch errors and shows a toast, while the app
 * path passes through gotoTaoBaoApp without a catch.
 */
package com.elrelia.yuzhengtong.project.thirdmarket.taobao.api;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import java.util.List;

public class TaoBaoHelper {

    public static final String TAOBAOPACKAGENAME = "com.taobao.taobao";   //手淘包名


    /**
     * 判断某个应用是否安装
     */
    public static boolean checkAppInstalled( Context context , String pkgName ) {

        // A null or empty package name counts as not installed, with no lookup.
        if (pkgName == null || pkgName.isEmpty()) {
            return false;
        }
        android.content.pm.PackageManager pm = context.getPackageManager();
        // Scans the full installed-package list with no flags and compares names exactly.
        List<PackageInfo> info = pm.getInstalledPackages(0);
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

    public static final void gotoTaoBao( Context context , String couponLink , String inviteCode ) {
        boolean auth = checkAppInstalled( context, TAOBAOPACKAGENAME);//确定手机上有淘宝app
        String url = null;
        if (auth) { //确定手机上有淘宝APP，则打开app内页链接（优惠券）
            url = "taobao:" + couponLink;
        } else { //手机上没有淘宝APP，则打开web内页链接(优惠券)
            url = "https:" + inviteCode;
        }
        // Only the browser branch catches a launch failure; an exception from starting the app
        // intent reaches the caller.
        if(auth) {
            gotoTaoBaoApp( context , url );
        } else {
            try {
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                context.startActivity(intent);
            } catch (Exception e) {
                Toast.makeText(context, "无法打开淘宝链接", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * 前往淘宝App
     */
    public static void gotoTaoBaoApp( Context context , String url ) {
        // An empty URL is ignored silently, with no feedback to the user.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        context.startActivity(intent);
    }
}
