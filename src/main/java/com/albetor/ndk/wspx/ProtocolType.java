/*
 * Maps codes 0 to 3 to four shared ProtocolType constants and back; lookup on any instance ignores
 * that instance and delegates to the static fromValue.
 */
package com.albetor.ndk.wspx;

import com.albetor.base.CodeEnum;

public final class ProtocolType extends CodeEnum {
    /**
     * These non-final fields are read while the constants below are built, so they must stay
     * declared first.
     */
    private static int PROTO_UNUSED_CODE = 0;
    private static int PROTO_HTTPS_CODE = 1;
    private static int PROTO_TCP_CODE = 2;
    private static int PROTO_HTTPS_TCP_CODE = 3;
    public static final ProtocolType PROTO_NONE = new ProtocolType(PROTO_UNUSED_CODE, "PROTO_NONE");
    public static final ProtocolType PROTO_HTTPS = new ProtocolType(PROTO_HTTPS_CODE, "PROTO_HTTPS");
    public static final ProtocolType PROTO_TCP = new ProtocolType(PROTO_TCP_CODE, "PROTO_TCP");
    public static final ProtocolType PROTO_HTTPS_TCP = new ProtocolType(PROTO_HTTPS_TCP_CODE, "PROTO_HTTPS_TCP");
    /**
     * VALUES lists the constants in code order, so each one's index equals its code.
     */
    private static ProtocolType[] VALUES = {PROTO_NONE, PROTO_HTTPS, PROTO_TCP, PROTO_HTTPS_TCP};

    private ProtocolType(int code, String name) {
        super(code, name);
    }

    @Override
    public final CodeEnum lookup(int value) {
        return fromValue(value);
    }

    /**
     * Codes outside 0 to 3 throw IllegalArgumentException carrying the number; e.g. fromValue(3)
     * gives PROTO_HTTPS_TCP while fromValue(4) throws with "4".
     */
    public static ProtocolType fromValue(int value) {
        switch (value) {
            case 0:
                return PROTO_NONE;
            case 1:
                return PROTO_HTTPS;
            case 2:
                return PROTO_TCP;
            case 3:
                return PROTO_HTTPS_TCP;
            default:
                throw new IllegalArgumentException(Integer.toString(value));
        }
    }

    private static ProtocolType[] getValues() {
        return VALUES;
    }
}
