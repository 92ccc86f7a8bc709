/*
 * Carries a bottom-tab index as an event object; the index is public and can be changed after
 * construction.
 */
package com.elrelia.yuzhengtong.entity;

/**
 * 切换首页底部Tab：index 为要显示的 Tab 下标（0 首页，1 第二个 Tab）
 */
public class EventBusSwitchMainFragmentEntity {

    public int index;

    public EventBusSwitchMainFragmentEntity(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }
}
