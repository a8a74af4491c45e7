/*
 * Follows an access log that continues into numbered follow-on files, reading new complete lines
 * on each poll and forwarding every line to the dispatcher. start opens the base file through
 * LogFileRotator and schedules this task. Each execute reads up to ten lines from the current
 * LogFile, and only a tick that yields none checks whether to move to the next file. LogFile keeps
 * its own byte offset and line count, so reading resumes across ticks. stop cancels polling and
 * closes the file, and a later start begins again at the base file from offset zero.
 */
package com.albetor.sdk.accesslog;

import android.util.SparseArray;

import com.albetor.sdk.core.Logger;
import com.albetor.sdk.core.scheduler.PeriodicTask;
import com.albetor.sdk.core.scheduler.ScheduledTaskHandle;
import com.albetor.sdk.core.scheduler.TaskScheduler;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;

public final class AccesslogReader extends PeriodicTask {

    private static final String TAG = Logger.formatTag("AccesslogReader");

    private static final int MAX_LINE_COUNT = 2000;
    private static final int MAX_LINES_PER_READ = 10;

    private final AccesslogDispatcher dispatcher;
    private final LogFileRotator logFiles;
    /**
     * Makes repeated start or stop calls do nothing.
     */
    private boolean running;
    private ScheduledTaskHandle poller;
    private LogFile currentFile;

    public AccesslogReader(final String aPath, final AccesslogDispatcher dispatcher) {
        this.dispatcher = dispatcher;
        logFiles = new LogFileRotator(aPath);
        running = false;
    }

    public final String getPath() {
        return logFiles.getBasePath();
    }

    public final void start() {
        if (!running) {
            Logger.info(TAG, "start =================>");
            currentFile = logFiles.openFirst();
            poller = TaskScheduler.schedule(this);
            running = true;
        }
    }

    public final void stop() {
        if (running) {
            Logger.info(TAG, "stop =================>");
            running = false;
            poller.cancel();
            currentFile.close();
        }
    }

    @Override
    protected final long getInterval() {
        return 2000;
    }

    @Override
    protected final void execute() {
        // Any Throwable, including one raised while rotating, is logged and swallowed, so a
        // failing tick does not escape execute.
        try {
            final ArrayList<String> lines = currentFile.readLines();
            if (!lines.isEmpty()) {
                Logger.verbose(TAG, "accesslogFile_%d read numlines: %d", currentFile.getIndex(), currentFile.getLineCount());
                for (final String line : lines) {
                    Logger.verbose(TAG, "Read accesslog: %s", line);
                    dispatcher.log(line);
                }
            } else if (hasRotatableFile()) {
                logFiles.deleteOldest();
                currentFile.close();
                currentFile = logFiles.rotate();
            }
        } catch (Throwable e) {
            Logger.verbose(TAG, "Caught unknown error", e);
        }
    }

    @Override
    protected final long getInitialDelay() {
        return 2000;
    }

    // Rotation is due when the current file is nearly full and the next file already holds data.
    private boolean hasRotatableFile() {
        // Triggers once at least 1996 lines have been read from the current file (1996 + 5 = 2001
        // > 2000). currentFileName names the next file, not the open one.
        if (currentFile.getLineCount() + 5 > MAX_LINE_COUNT) {
            final String path = logFiles.currentFileName();
            if (new File(path).exists()) {
                RandomAccessFile raf = null;
                try {
                    // A next file that exists but is empty does not trigger rotation, and failing
                    // to open it counts as not ready.
                    raf = new RandomAccessFile(path, "r");
                    return raf.length() > 0;
                } catch (IOException e) {
                    return false;
                } finally {
                    if (raf != null) {
                        try {
                            raf.close();
                        } catch (IOException ignored) {}
                    }
                }
            }
        }
        return false;
    }

    static final class LogFileRotator {
        private final String basePath;
        /**
         * Keyed by file index. After a few rotations it holds index 0 plus the two latest files,
         * for example 0, 2 and 3.
         */
        private final SparseArray<LogFile> files;
        private int fileIndex;

        public LogFileRotator(final String basePath) {
            this.basePath = basePath;
            this.files = new SparseArray<LogFile>();
        }

        public final String getBasePath() {
            return basePath;
        }

        public final LogFile openFirst() {
            fileIndex = 0;
            files.append(fileIndex, new LogFile(basePath, fileIndex));
            return files.get(fileIndex);
        }

        public final LogFile rotate() {
            // The path is taken before the increment, so index n always maps to basePath_n. From
            // index 0 the next file is basePath_1, stored at index 1.
            final String nextPath = currentFileName();
            fileIndex++;
            files.append(fileIndex, new LogFile(nextPath, fileIndex));
            return files.get(fileIndex);
        }

        // The base file (index 0) is never deleted.
        public final boolean deleteOldest() {
            // Targets the file just before the current one. At index 2 it removes basePath_1,
            // while at index 0 or 1 nothing is deleted. The map entry is dropped even when the
            // file deletion fails, and that result is returned.
            int oldest = fileIndex - 1;
            if (oldest > 0) {
                final LogFile deleted = files.get(oldest);
                final boolean ret = deleted.delete();
                files.delete(oldest);
                return ret;
            } else {
                return false;
            }
        }

        // Path of the file that follows the current one: basePath_<index + 1>.
        public final String currentFileName() {
            return new StringBuilder(basePath).append("_").append(fileIndex + 1).toString();
        }
    }

    static final class LogFile {
        private static int MAX_LINES = 2000;

        private final File file;
        private final int index;
        private int lineCount;
        /**
         * Byte position just past the last complete line handed out. Each read seeks here first.
         */
        private long offset;
        /**
         * Opened lazily and retried on every read until the file can be opened. close resets it to
         * null, so a later read reopens it.
         */
        private RandomAccessFile raf;

        public LogFile(final String path, final int index) {
            this.file = new File(path);
            this.index = index;
            this.lineCount = 0;
            this.offset = 0;
            this.raf = null;
        }

        private RandomAccessFile openFile() {
            RandomAccessFile ret;
            try {
                ret = new RandomAccessFile(file, "r");
            } catch (Exception e) {
                ret = null;
                Logger.debug(TAG, "%s not found", file.getAbsolutePath());
            }
            return ret;
        }

        private boolean ensureOpen() {
            if (raf == null) {
                raf = openFile();
            }
            return raf != null;
        }

        // Reads up to MAX_LINES_PER_READ lines from the last read position.
        public synchronized ArrayList<String> readLines() {
            final ArrayList<String> result = new ArrayList<String>(MAX_LINES_PER_READ);
            if (!ensureOpen()) {
                Logger.debug(TAG, "File open failed");
                return result;
            }
            String line;
            try {
                raf.seek(offset);
                int count = 0;
                while (count < MAX_LINES_PER_READ && (line = raf.readLine()) != null) {
                    // The pointer moved by exactly the text length only when readLine hit the end
                    // of the file without a terminator. For "ab" at offset 0 the pointer is 2 = 0
                    // + 2, so the read stops. For "abc\n" it is 4, so the line is kept and offset
                    // becomes 4.
                    if (raf.getFilePointer() == offset + line.length()) {
                        // No line terminator yet; the line is read again whole on a later tick.
                        break;
                    }
                    result.add(line);
                    offset += line.length() + 1;
                    count++;
                    lineCount++;
                }
            } catch (Throwable e) {
                Logger.verbose(TAG, "Read error", e);
            }
            return result;
        }

        /**
         * Synchronized with readLines, so the handle cannot be released while a read is in
         * progress.
         */
        public synchronized void close() {
            if (raf != null) {
                try {
                    raf.close();
                } catch (IOException ignored) {
                } finally {
                    raf = null;
                }
            }
        }

        public boolean delete() {
            return file.delete();
        }

        public int getLineCount() {
            return lineCount;
        }

        public int getIndex() {
            return index;
        }
    }
}
