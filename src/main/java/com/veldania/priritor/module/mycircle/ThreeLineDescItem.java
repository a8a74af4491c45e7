/*
 * Abstract response item for three-line display rows: title, description, info line and logo, plus
 * subscribe visibility and state.
 */
package com.veldania.priritor.module.mycircle;

import com.veldania.priritor.module.ResponseObject;

public abstract class ThreeLineDescItem extends ResponseObject {
    abstract public String getDesc();

    abstract public String getInfo();

    abstract public String getLogo();

    abstract public String getTitle();

    abstract public boolean showSub();

    abstract public boolean hasSub();
}
