/*
 * Holds the fields of a mini-program share and turns them into a Umeng UMMin. buildMiniProgram
 * returns null when thumbUrl or path is empty and fills in a default title when title is empty.
 * Otherwise it sets the thumbnail, title, description, path and the fixed user name from
 * AppConstants.
 */
package app.share.model;

import android.content.Context;
import android.text.TextUtils;

import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMMin;

import app.main.AppConstants;

public class ShareMiniProgram {
    public String thumbUrl;
    public String title;
    public String description;
    public String path;

    public ShareMiniProgram(String thumbUrl, String title, String description, String path) {
        this.thumbUrl = thumbUrl;
        this.title = title;
        this.description = description;
        this.path = path;
    }

    /**
     * Callers must handle a null result. Defaults are written back into the fields, so a later
     * call sees the defaulted title.
     */
    public UMMin buildMiniProgram(Context context) {
        if (TextUtils.isEmpty(thumbUrl)) {
            return null;
        }

        if (TextUtils.isEmpty(path)) {
            return null;
        }

        if (TextUtils.isEmpty(title)) {
            title = "吃喝玩乐行，尽在豫正通";
        }

        if (TextUtils.isEmpty(description)) {
            description = "";
        }

        // The constructor takes a fixed web page URL that does not depend on this object's fields.
        UMMin min = new UMMin("https://share.example/appDownload.html");
        UMImage image = new UMImage(context, thumbUrl);
        min.setThumb(image);
        min.setTitle(title);
        min.setDescription(description);
        //小程序页面路径
        min.setPath(path);
        //小程序原始id
        min.setUserName(AppConstants.MINI_PROGRAM_USER_NAME);

        return min;
    }
}
