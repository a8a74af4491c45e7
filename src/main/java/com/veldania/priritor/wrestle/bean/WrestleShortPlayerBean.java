/*
 * Carries one list entry, built on BaseListData, that pairs a left and a right WrestleDynamicBean
 * under an int type; the fields are read and written only through plain accessors with no checks,
 * so either side may be left null.
 */
package com.veldania.priritor.wrestle.bean;

import com.veldania.priritor.module.listmodule.BaseListData;

public class WrestleShortPlayerBean extends BaseListData {
    private int type;

    private WrestleDynamicBean leftDynamic;


    public int getType() {
        return type;
    }


    public WrestleDynamicBean getLeftDynamic() {
        return leftDynamic;
    }

    public WrestleDynamicBean getRightDynamic() {
        return rightDynamic;
    }

    private WrestleDynamicBean rightDynamic;

    public void setType(int type) {
        this.type = type;
    }

    public void setLeftDynamic(WrestleDynamicBean leftDynamic) {
        this.leftDynamic = leftDynamic;
    }

    public void setRightDynamic(WrestleDynamicBean rightDynamic) {
        this.rightDynamic = rightDynamic;
    }
}
