/*
 * Maps the codes 0 to 9 to ten shared ProxyType constants, from BYPASS through REJECT, and maps a
 * code back to its constant via fromValue, which lookup also delegates to.
 */
package com.albetor.ndk.wspx;

import com.albetor.base.CodeEnum;

public final class ProxyType extends CodeEnum {
    /**
     * Static initializers run top to bottom, so these non-final code fields are assigned before
     * the constants below read them; declared after the constants, every constant would get code
     * 0.
     */
    private static int BYPASS_CODE = 0;
    private static int HTTP_CODE = 1;
    private static int WSP_TCP_1_CODE = 2;
    private static int WSP_TCP_3_CODE = 3;
    private static int WSP_TCP_5_CODE = 4;
    private static int WSP_UDP_1_CODE = 5;
    private static int WSP_UDP_3_CODE = 6;
    private static int WSP_UDP_5_CODE = 7;
    private static int DIRECT_CODE = 8;
    private static int REJECT_CODE = 9;
    public static final ProxyType BYPASS = new ProxyType(BYPASS_CODE, "BYPASS");
    public static final ProxyType HTTP = new ProxyType(HTTP_CODE, "HTTP");
    public static final ProxyType WSP_TCP_1 = new ProxyType(WSP_TCP_1_CODE, "WSP_TCP_1");
    public static final ProxyType WSP_TCP_3 = new ProxyType(WSP_TCP_3_CODE, "WSP_TCP_3");
    public static final ProxyType WSP_TCP_5 = new ProxyType(WSP_TCP_5_CODE, "WSP_TCP_5");
    public static final ProxyType WSP_UDP_1 = new ProxyType(WSP_UDP_1_CODE, "WSP_UDP_1");
    public static final ProxyType WSP_UDP_3 = new ProxyType(WSP_UDP_3_CODE, "WSP_UDP_3");
    public static final ProxyType WSP_UDP_5 = new ProxyType(WSP_UDP_5_CODE, "WSP_UDP_5");
    public static final ProxyType DIRECT = new ProxyType(DIRECT_CODE, "DIRECT");
    public static final ProxyType REJECT = new ProxyType(REJECT_CODE, "REJECT");
    /**
     * Entries follow ascending code order, so VALUES[i] has code i; adding a type means extending
     * this array, the switch and the code fields together.
     */
    private static ProxyType[] VALUES = {BYPASS, HTTP, WSP_TCP_1, WSP_TCP_3, WSP_TCP_5, WSP_UDP_1, WSP_UDP_3, WSP_UDP_5, DIRECT, REJECT};

    private ProxyType(int code, String name) {
        super(code, name);
    }

    @Override
    public final CodeEnum lookup(int value) {
        return fromValue(value);
    }

    /**
     * Each case returns the constant built with that code, e.g. 8 gives DIRECT; 10 or -1 throws
     * IllegalArgumentException whose message is the number.
     */
    public static ProxyType fromValue(int value) {
        switch (value) {
            case 0:
                return BYPASS;
            case 1:
                return HTTP;
            case 2:
                return WSP_TCP_1;
            case 3:
                return WSP_TCP_3;
            case 4:
                return WSP_TCP_5;
            case 5:
                return WSP_UDP_1;
            case 6:
                return WSP_UDP_3;
            case 7:
                return WSP_UDP_5;
            case 8:
                return DIRECT;
            case 9:
                return REJECT;
            default:
                throw new IllegalArgumentException(Integer.toString(value));
        }
    }

    private static ProxyType[] getValues() {
        return VALUES;
    }
}
