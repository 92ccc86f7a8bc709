// Stand-in for com.umeng.socialize.media.UMMin (Umeng share SDK, not served).
package com.umeng.socialize.media;

/** A WeChat mini program to share; the URL is the fallback page for old clients. */
public class UMMin extends BaseMediaObject {

    private String path;
    private String userName;

    public UMMin(String url) {
        super(url);
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserName() {
        return userName;
    }
}
