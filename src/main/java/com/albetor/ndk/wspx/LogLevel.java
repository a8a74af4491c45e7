/*
 * Maps the integer codes 0 to 4 to five shared LogLevel constants, from INFO to NONE, and back
 * through fromValue.
 */
package com.albetor.ndk.wspx;

import com.albetor.base.CodeEnum;

public final class LogLevel extends CodeEnum {
    /**
     * The code fields are plain statics, so they must stay declared above the constants; moved
     * below, they would still be 0 when the constants are built.
     */
    private static int INFO_CODE = 0;
    private static int WARNING_CODE = 1;
    private static int ERROR_CODE = 2;
    private static int FATAL_CODE = 3;
    private static int NONE_CODE = 4;
    public static final LogLevel INFO = new LogLevel(INFO_CODE, "LOG_INFO");
    private static LogLevel WARNING = new LogLevel(WARNING_CODE, "LOG_WARNING");
    private static LogLevel ERROR = new LogLevel(ERROR_CODE, "LOG_ERROR");
    private static LogLevel FATAL = new LogLevel(FATAL_CODE, "LOG_FATAL");
    public static final LogLevel NONE = new LogLevel(NONE_CODE, "LOG_NONE");
    private static LogLevel[] VALUES = {INFO, WARNING, ERROR, FATAL, NONE};

    private LogLevel(int code, String name) {
        super(code, name);
    }

    @Override
    public final CodeEnum lookup(int value) {
        return fromValue(value);
    }

    /**
     * Any code outside 0 to 4 throws IllegalArgumentException whose message is the code, e.g.
     * fromValue(7) fails with "7".
     */
    public static LogLevel fromValue(int value) {
        switch (value) {
            case 0:
                return INFO;
            case 1:
                return WARNING;
            case 2:
                return ERROR;
            case 3:
                return FATAL;
            case 4:
                return NONE;
            default:
                throw new IllegalArgumentException(Integer.toString(value));
        }
    }

    private static LogLevel[] getValues() {
        return VALUES;
    }
}
