// Stand-in for com.zhihu.matisse.internal.entity.CaptureStrategy (Matisse media picker, not
// served as an androidx build).
package com.zhihu.matisse.internal.entity;

/** Where camera captures are stored and which FileProvider authority shares them. */
public class CaptureStrategy {

    public final boolean isPublic;
    public final String authority;
    public final String directory;

    public CaptureStrategy(boolean isPublic, String authority) {
        this(isPublic, authority, null);
    }

    public CaptureStrategy(boolean isPublic, String authority, String directory) {
        this.isPublic = isPublic;
        this.authority = authority;
        this.directory = directory;
    }
}
