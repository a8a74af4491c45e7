package com.albetor.sdk.crash;

/**
 * Provide a new CrashSender, every CrashInfo correspond to a CrashSender object
 */
public final class DefaultSenderFactory extends SenderFactory {

    /**
     * Creates a new sender
     *
     * @param crashInfo a {@link CrashInfo} object
     * @return {@link CrashSender} object
     */
    @Override
    public final CrashSender createSender(CrashInfo crashInfo) {
        // Same as the base factory: every call returns a fresh sender for the given crash.
        return new CrashSenderImpl(crashInfo);
    }
}
