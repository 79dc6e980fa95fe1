/*
 * Describes one function module entry with an id, integer name and icon values, and a visibility
 * flag, all set and read through plain accessors.
 */
package com.mobile.jingkaifoodsaefty.vo;

public class FucBlock {
    private String fucBlockId; // 功能模块ID
    private int fucBlockName; // 功能模块名称
    private int fucBlockIcon; // 功能模块图标
    /**
     * The accessors isShow and setShow expose this as bean property show; it starts false, so a
     * block counts as not shown until setShow(true) is called.
     */
    private boolean isShow; // 是否显示

    public String getFucBlockId() {
        return fucBlockId;
    }

    public void setFucBlockId(String fucBlockId) {
        this.fucBlockId = fucBlockId;
    }

    public int getFucBlockName() {
        return fucBlockName;
    }

    public void setFucBlockName(int fucBlockName) {
        this.fucBlockName = fucBlockName;
    }

    public int getFucBlockIcon() {
        return fucBlockIcon;
    }

    public void setFucBlockIcon(int fucBlockIcon) {
        this.fucBlockIcon = fucBlockIcon;
    }

    public boolean isShow() {
        return isShow;
    }

    public void setShow(boolean show) {
        isShow = show;
    }
}
