/*
 * Keeps an append-only text log of serialized LogRecord entries, one per line, in the single file
 * given at construction. saveEvent appends either a record or an already serialized string.
 * loadEvents first rewrites the file through compactFile so that duplicate records collapse to one
 * entry, then returns the whole file's bytes. clear truncates the file. Which records count as
 * duplicates, and which copy survives, rests entirely on LogRecord.isDuplicateOf and isNewerThan;
 * failures while saving or loading are swallowed rather than reported to the caller.
 */
package com.albetor.sdk.eventstore;

import com.albetor.sdk.core.Logger;
import com.albetor.sdk.crash.CrashStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Iterator;

public final class EventStore {
    private static final String TAG = Logger.formatTag("EventStore");
    private final File file;

    public EventStore(File eventLogFile) {
        this.file = eventLogFile;
    }

    // Rewrites the file so that each group of duplicate records keeps a single entry.
    private static void compactFile(File file) throws Exception {
        RandomAccessFile raf = null;
        try {
            raf = new RandomAccessFile(file, "rw");
            String line;
            // Records kept so far, in first-seen order. A replacement moves to the end: for lines
            // A1, B, A2 where A2 duplicates A1, the list ends as B, A2 when A1.isNewerThan(A2)
            // holds, and otherwise as A1, B.
            ArrayList<LogRecord> eventList = new ArrayList<>(10);
            while ((line = raf.readLine()) != null) {
                // readLine maps each byte to one char, so re-encoding as ISO-8859-1 restores the
                // raw line bytes before they are decoded with the default charset, which keeps
                // multi-byte text intact.
                LogRecord event = new LogRecord.Builder(
                        new String(line.getBytes(StandardCharsets.ISO_8859_1))).build();
                // Lines for which build() returns null are left out of the rewritten file.
                if (event != null) {
                    LogRecord dupEvent = findDuplicate(eventList, event);
                    if (dupEvent != null) {
                        if (dupEvent.isNewerThan(event)) {
                            eventList.remove(dupEvent);
                            eventList.add(event);
                        }
                    } else {
                        eventList.add(event);
                    }
                }
            }
            // The whole file is read before it is truncated. setLength(0) also moves the file
            // pointer, which reading left at the end, back to 0, so the writes below start at the
            // beginning of the file.
            raf.setLength(0L);
            Iterator<LogRecord> iterator = eventList.iterator();
            while (true) {
                if (!iterator.hasNext()) {
                    break;
                }
                String serialized = iterator.next().serialize();
                Logger.verbose(TAG, "event: %s", serialized);
                raf.write(serialized.getBytes());
                // Rewritten records end with a newline, whereas saveEvent writes its newline
                // before each record.
                raf.write("\n".getBytes());
            }
        } finally {
            if (raf != null) {
                try {
                    raf.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    // Adds the event, replacing an existing duplicate when that one reports itself as newer.
    private static void mergeEvent(ArrayList<LogRecord> queue, LogRecord event) {
        // Holds the first element that isDuplicateOf the incoming event; later duplicates are
        // never examined.
        LogRecord dupEvent = null;
        Iterator<LogRecord> iterator = queue.iterator();
        while (true) {
            if (iterator.hasNext()) {
                LogRecord logEvent = iterator.next();
                if (logEvent.isDuplicateOf(event)) {
                    dupEvent = logEvent;
                    break;
                }
            } else {
                break;
            }
        }
        if (dupEvent != null) {
            // If the stored copy does not report itself newer, the incoming event is dropped and
            // the queue is unchanged; a swapped-in event goes to the end, not to the old position.
            if (dupEvent.isNewerThan(event)) {
                queue.remove(dupEvent);
                queue.add(event);
                return;
            }
            return;
        }
        queue.add(event);
    }

    /**
     * Linear scan that returns the first stored record that isDuplicateOf the event, or null when
     * none does, so an empty list always gives null.
     */
    private static LogRecord findDuplicate(ArrayList<LogRecord> eventList, LogRecord event) {
        Iterator<LogRecord> iterator = eventList.iterator();
        while (iterator.hasNext()) {
            LogRecord dupEvent = iterator.next();
            if (dupEvent.isDuplicateOf(event)) {
                return dupEvent;
            }
        }
        return null;
    }

    /**
     * Opens the file in append mode, which creates it if it is absent, and writes a newline and
     * then the serialized record, so a new file starts with an empty line. Any exception is
     * swallowed and the record is lost without notice.
     */
    public final void saveEvent(LogRecord event) {
        String eventString = event.serialize();
        Logger.verbose(TAG, "event save: %s", eventString);
        FileOutputStream writer = null;
        try {
            writer = new FileOutputStream(this.file, true);
            writer.write("\n".getBytes());
            writer.write(eventString.getBytes());
            writer.flush();
        } catch (Exception e) {
        } finally {
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /**
     * Same append as the LogRecord overload but for text the caller has already serialized; it is
     * written as given, and compactFile later keeps it only if LogRecord.Builder builds it into a
     * record.
     */
    public final void saveEvent(String eventString) {
        Logger.verbose(TAG, "event save: %s", eventString);
        FileOutputStream writer = null;
        try {
            writer = new FileOutputStream(this.file, true);
            writer.write("\n".getBytes());
            writer.write(eventString.getBytes());
            writer.flush();
        } catch (Exception e) {
        } finally {
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /**
     * Returns null when compaction or reading throws; on success the file stays compacted on disk,
     * not only in the returned bytes.
     */
    public final byte[] loadEvents() {
        byte[] bytes = null;
        try {
            compactFile(this.file);
            bytes = CrashStore.readFile(this.file);
        } catch (Exception e) {
        }
        return bytes;
    }

    /**
     * Returns whatever CrashStore.truncateFile reports for this file.
     */
    public final boolean clear() {
        Logger.verbose(TAG, "clear eventlog");
        return CrashStore.truncateFile(this.file);
    }
}
