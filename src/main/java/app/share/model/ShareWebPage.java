package app.share.model;

import android.content.Context;
import android.text.TextUtils;

import com.elrelia.yuzhengtong.R;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

public class ShareWebPage {
    public String url;// 跳转链接
    public String title;// 标题
    public String thumb;// 缩略图
    public String description;// 内容描述

    public ShareWebPage() {
    }

    public ShareWebPage(String url, String title, String thumb, String description) {
        this.url = url;
        this.title = title;
        this.thumb = thumb;
        this.description = description;
    }

    public UMWeb buildWebMedia(Context context) {
        if(TextUtils.isEmpty(url)) {
            url = "https://share.example/appDownload.html";
        }

        if (url.startsWith("http://") || url.startsWith("https://")) {
            UMWeb web = new UMWeb(url);
            if (TextUtils.isEmpty(title)) {
                title = "吃喝玩乐行，尽在豫正通";
            }
            web.setTitle(title);

            // Defaults are written back into title and description, but thumb is left empty when
            // the icon is used.
            if (TextUtils.isEmpty(thumb)) {
                web.setThumb(new UMImage(context, R.mipmap.ic_launcher));
            } else {
                web.setThumb(new UMImage(context, thumb));
            }

            if (TextUtils.isEmpty(description)) {
                description = "";
            }
            web.setDescription(description);

            return web;
        }

        return null;
    }
}
