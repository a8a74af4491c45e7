/*
 * Tails an append-only log file and passes it on in batches of complete lines. A timer fires every
 * two seconds, and each tick reads whatever full lines have appeared since the last read. Once a
 * batch is filled, its text goes to the subclass through onLogReady(). The ReportConfig sets the
 * batch size and an optional overall cap, and reporting stops when the cap is reached. setConfig()
 * must come before startReporting().
 */
package com.albetor.sdk.report;

import com.albetor.sdk.config.ReportConfig;
import com.albetor.sdk.core.Logger;
import com.albetor.sdk.core.scheduler.PeriodicTask;
import com.albetor.sdk.core.scheduler.ScheduledTaskHandle;
import com.albetor.sdk.core.scheduler.TaskScheduler;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;

public abstract class LogReporter {
    private static final String TAG = Logger.formatTag("LogReportor");
    private final LogFileReader logFileReader;
    private final ReportTimer reportTimer;
    private ReportConfig config;
    /**
     * Lines already handed to onLogReady(); compared against the cap only when the config is
     * limited.
     */
    private int reportedCount = 0;

    public LogReporter(String accessLogPath) {
        logFileReader = new LogFileReader(accessLogPath);
        reportTimer = new ReportTimer(this, 2000L);
    }

    /**
     * Example: num 10 and totalNum 25 give batches of 10, 10, then 5, and 0 once reportedCount
     * reaches 25, which stops reporting; an unlimited config always returns num.
     */
    private int computeBatchSize() {
        int batchSize = config.getNum();
        int remaining = config.getTotalNum();
        if (!config.isUnlimited()) {
            remaining -= reportedCount;
            if (remaining <= batchSize) {
                batchSize = remaining;
            }
        }
        return batchSize;
    }

    public final void startReporting() {
        int batchSize = computeBatchSize();
        // A zero batch means the cap is already met, so neither the reader nor the timer starts.
        if (batchSize > 0) {
            logFileReader.startBatch(batchSize);
            reportTimer.start();
        }
    }

    public final void setConfig(ReportConfig config2) {
        config = config2;
    }

    protected abstract void onLogReady(String content);

    public final void stopReporting() {
        if (reportTimer.isRunning()) {
            reportTimer.stop();
        }
    }

    /**
     * Called on every timer tick; a partly filled batch keeps its lines and count, so one batch
     * may take several ticks to fill.
     */
    public final void flushPending() {
        logFileReader.readLines();
        if (logFileReader.isBatchComplete()) {
            onLogReady(logFileReader.getContent());
            // Adds the whole batch size, which equals the lines delivered because the batch was
            // complete.
            reportedCount += logFileReader.getBatchSize();
            Logger.info(TAG, "numReported: %d", reportedCount);
            int batchSize = computeBatchSize();
            if (batchSize == 0) {
                Logger.info(TAG, "up to max number, stop report");
                stopReporting();
                return;
            }
            logFileReader.startBatch(batchSize);
        }
    }

    final class ReportTimer extends PeriodicTask {
        private final LogReporter reporter;
        private final long intervalMillis;
        private ScheduledTaskHandle scheduledTask;
        private LogReporter owner;

        // The interval argument is ignored; the timer always runs every 2000 ms.
        public ReportTimer(LogReporter reporter2, long interval) {
            reporter = reporter2;
            intervalMillis = 2000L;
        }

        public final void start() {
            scheduledTask = TaskScheduler.schedule(this);
        }

        public final void stop() {
            if (scheduledTask != null) {
                scheduledTask.cancel();
                scheduledTask = null;
            }
        }

        public final boolean isRunning() {
            return scheduledTask != null;
        }

        @Override
        protected final long getInitialDelay() {
            // The first read runs as soon as the task is scheduled, then every intervalMillis.
            return 0L;
        }

        @Override
        protected final long getInterval() {
            return intervalMillis;
        }

        @Override
        protected final void execute() {
            reporter.flushPending();
        }
    }

    final class LogFileReader {
        public final StringBuilder buffer = new StringBuilder();
        public int linesRead;
        public int batchSize;
        private LogReporter owner;
        private final String filePath;
        /**
         * Byte position of the next unread line; it starts at the file's length when the reader is
         * created, so only lines appended afterwards are reported.
         */
        private long offset;

        public LogFileReader(String s) {
            filePath = s;
            offset = getFileLength(filePath);
            Logger.verbose(TAG, "start position: %d", offset);
        }

        /**
         * Returns 0 when the file is missing or unreadable, so a log created later is read from
         * its start.
         */
        private static long getFileLength(String str) {
            RandomAccessFile raf = null;
            long length = 0L;
            try {
                raf = new RandomAccessFile(str, "r");
                length = raf.length();
            } catch (FileNotFoundException e) {
            } catch (IOException e2) {
            } catch (Throwable th) {
                if (raf != null) {
                    try {
                        raf.close();
                    } catch (IOException e3) {
                    }
                }
                throw th;
            }
            if (raf != null) {
                try {
                    raf.close();
                } catch (IOException e4) {
                }
            }
            return length;
        }

        public final int getBatchSize() {
            return batchSize;
        }

        /**
         * Clears the previous batch's text and count; offset is kept, so reading resumes where the
         * last batch ended.
         */
        public final void startBatch(int size) {
            batchSize = size;
            linesRead = 0;
            buffer.delete(0, buffer.length());
        }

        public final boolean isBatchComplete() {
            return batchSize == linesRead;
        }

        public final String getContent() {
            return buffer.toString();
        }

        // Reads up to the remaining lines of the batch, continuing from the last read offset.
        public final void readLines() {
            RandomAccessFile raf = null;
            try {
                raf = new RandomAccessFile(filePath, "r");
                raf.seek(offset);
                while (linesRead < batchSize) {
                    long lineStart = raf.getFilePointer();
                    String line = raf.readLine();
                    // A last line with no terminator yet is still being written; wait for it.
                    if (line == null || raf.getFilePointer() - lineStart == line.length()) {
                        break;
                    }
                    buffer.append(line).append("\n");
                    // RandomAccessFile.readLine maps each byte to one char, so the line's length
                    // is its byte count, and the added 1 covers a single-byte terminator. Example:
                    // a 12-character line ending in a newline advances offset by 13.
                    offset += line.length() + 1;
                    linesRead++;
                }
            } catch (FileNotFoundException e) {
                // A missing file leaves the batch unchanged; the next tick tries again.
                Logger.debug(TAG, "access.log not found: %s", filePath);
            } catch (IOException e2) {
                Logger.verbose(TAG, "read error", e2);
            } finally {
                if (raf != null) {
                    try {
                        raf.close();
                    } catch (IOException e3) {
                    }
                }
            }
        }
    }
}
