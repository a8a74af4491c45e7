package com.albetor.sdk.report;

/**
 * Callbacks of a report sent through DspReportHandler.
 */
public final class DspClient {

    public interface DspCallback extends DspFileRequest.DspCallback {
    }
}
