/*
 * Maps codes 0 to 4 to five shared QualityLevel constants, NONE through LOSSLESS, and back through
 * fromValue.
 */
package com.albetor.ndk.wspx;

import com.albetor.base.CodeEnum;

public final class QualityLevel extends CodeEnum {
    /**
     * These fields are read while the constants below are constructed, so they have to stay
     * declared first.
     */
    private static int NONE_CODE = 0;
    private static int LOW_CODE = 1;
    private static int MEDIUM_CODE = 2;
    private static int HIGH_CODE = 3;
    private static int LOSSLESS_CODE = 4;
    public static final QualityLevel NONE = new QualityLevel(NONE_CODE, "NONE");
    public static final QualityLevel LOW = new QualityLevel(LOW_CODE, "LOW");
    public static final QualityLevel MEDIUM = new QualityLevel(MEDIUM_CODE, "MEDIUM");
    public static final QualityLevel HIGH = new QualityLevel(HIGH_CODE, "HIGH");
    public static final QualityLevel LOSSLESS = new QualityLevel(LOSSLESS_CODE, "LOSSLESS");
    /**
     * Listed in code order, so each constant's array index equals its code.
     */
    private static QualityLevel[] VALUES = {NONE, LOW, MEDIUM, HIGH, LOSSLESS};

    private QualityLevel(int code, String name) {
        super(code, name);
    }

    @Override
    public final CodeEnum lookup(int value) {
        return fromValue(value);
    }

    /**
     * Codes 0 to 4 return the matching constant, e.g. 3 gives HIGH; any other value throws
     * IllegalArgumentException carrying the number, so callers must handle out-of-range input.
     */
    public static QualityLevel fromValue(int value) {
        switch (value) {
            case 0:
                return NONE;
            case 1:
                return LOW;
            case 2:
                return MEDIUM;
            case 3:
                return HIGH;
            case 4:
                return LOSSLESS;
            default:
                throw new IllegalArgumentException(Integer.toString(value));
        }
    }

    private static QualityLevel[] getValues() {
        return VALUES;
    }
}
