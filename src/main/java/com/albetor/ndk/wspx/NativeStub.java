/*
 * Non-instantiable class whose only static method, noOp, does nothing.
 */
package com.albetor.ndk.wspx;

public final class NativeStub {
    private NativeStub() {
    }

    public static void noOp() {
    }
}
