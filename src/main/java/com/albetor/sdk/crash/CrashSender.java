package com.albetor.sdk.crash;

/**
 * Sends a single crash
 */
public interface CrashSender {

    /**
     * Send the crash
     */
    void send();
}
