package com.albetor.sdk.crash;

/**
 * Provide a new CrashSender, every CrashInfo correspond to a CrashSender
 */
public class SenderFactory {

    public SenderFactory() {
    }

    /**
     * Each call builds a new sender, so every crash gets its own CrashSender instance.
     */
    public CrashSender createSender(CrashInfo crashInfo) {
        return new CrashSenderImpl(crashInfo);
    }
}
