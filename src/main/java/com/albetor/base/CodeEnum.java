package com.albetor.base;

/**
 * An int-coded constant with a name. Subclasses hold their instances as static fields and map a
 * code back to its instance by overriding one of lookup/forCode.
 */
public abstract class CodeEnum {
    private final int code;
    private final String name;

    protected CodeEnum(int code, String name) {
        this.code = code;
        this.name = name;
    }

    public final int getCode() {
        return code;
    }

    public final int getValue() {
        return code;
    }

    public final String getName() {
        return name;
    }

    /** The instance of this type with the given code. */
    public CodeEnum lookup(int code) {
        return forCode(code);
    }

    /** The instance of this type with the given code. */
    public CodeEnum forCode(int code) {
        return lookup(code);
    }

    @Override
    public String toString() {
        return name;
    }
}
