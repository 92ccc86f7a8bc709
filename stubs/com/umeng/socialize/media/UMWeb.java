// Stand-in for com.umeng.socialize.media.UMWeb (Umeng share SDK, not served).
package com.umeng.socialize.media;

/** A web page to share. */
public class UMWeb extends BaseMediaObject {

    public UMWeb(String url) {
        super(url);
    }
}
