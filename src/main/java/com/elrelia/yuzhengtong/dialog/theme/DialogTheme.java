/*
 * Lists the two color themes a dialog can be shown in.
 */
package com.elrelia.yuzhengtong.dialog.theme;

public enum DialogTheme {

    /**
     * 蓝色主题
     */
    BLUE,
    /**
     * 红色主题
     */
    RED,
}
