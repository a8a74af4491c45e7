package com.albetor.base;

/**
 * The empty default object that DensityUtil.EMPTY_OBJECT wraps.
 */
final class DefaultObject {
    static final DefaultObject EMPTY = new DefaultObject();

    private DefaultObject() {
    }
}
