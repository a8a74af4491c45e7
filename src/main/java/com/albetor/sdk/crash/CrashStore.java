/*
 * Keeps pending crashes in a private SharedPreferences file. Each crash is stored under its id
 * string, with the value being the CrashInfo serialized form. saveCrash, removeCrash and
 * clearCrashes edit the file while holding this instance's lock. loadCrashes copies the map under
 * that lock and then deserializes the copy outside it. The instance methods need the Context
 * constructor; the no-arg constructor leaves context null. The static helpers gzip the contents of
 * a file or a byte array, zip files, copy, truncate and delete files, and convert paths. They
 * report failures as null, false or IOException, depending on the helper.
 */
package com.albetor.sdk.crash;

import android.content.Context;
import android.content.SharedPreferences;

import com.albetor.sdk.log.DebugLog;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Stores crashes in SharedPreferences and provides file helpers
 */
public class CrashStore {
    private static final String TAG = "FileUtil";

    private static final String prefsName = "WSPXCrashPreference";

    private Context context;


    public CrashStore() {}

    public CrashStore(Context context) {
        this.context = context;
    }

    /**
     * Get a gzip-compressed InputStream of file
     *
     * @param file file to read
     * @return InputStream, or null if the file is empty or cannot be read
     */
    public static InputStream openStream(File file) {
        // readFile already gzips the content, so this wraps compressed bytes. Read errors and
        // empty files both end in null.
        try {
            byte[] contentBytes = readFile(file);
            if (contentBytes != null) {
                return new ByteArrayInputStream(contentBytes);
            }
        } catch (IOException e) {
        }
        return null;
    }

    /**
     * Get a gzip-compressed InputStream of the given bytes
     */
    public static InputStream compressedStream(byte[] crashBytes) {
        // An IOException during compression is swallowed, and null is returned.
        InputStream inStream = null;
        try {
            byte[] b = compress(new ByteArrayInputStream(crashBytes));
            inStream = new ByteArrayInputStream(b);
        } catch (IOException e) {}

        return inStream;
    }

    public static String relativePath(File file, File parent) {
        // relativize strips the parent prefix. For example, parent /data/app with file
        // /data/app/logs/a.txt gives "logs/a.txt". A file outside parent keeps its full path. On
        // systems whose separator is not '/', the slashes are converted.
        String absPath = parent.toURI().relativize(file.toURI()).getPath();
        return File.separatorChar != '/' ? absPath.replace('/', File.separatorChar) : absPath;
    }

    public static String toNativePath(String unixPath) {
        return File.separatorChar != '/' ? unixPath.replace('/', File.separatorChar)
                : unixPath;
    }

    /**
     * Compress data using gzip
     */
    public static byte[] compress(InputStream in) throws IOException {
        // Copies the input in 1 KB chunks through gzip. The output is read only after close, which
        // writes the gzip trailer. The input stream is closed here, so callers must not reuse it.
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        GZIPOutputStream gzipos = new GZIPOutputStream(bos);

        byte[] buf = new byte[1024];
        int n;

        while ((n = in.read(buf)) != -1) {
            gzipos.write(buf, 0, n);
        }

        gzipos.flush();
        in.close();
        gzipos.close();

        byte[] bytes = bos.size() == 0 ? null : bos.toByteArray();
        return bytes;
    }

    private static byte[] zipFiles(List<String> files) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        ZipOutputStream zos = null;
        BufferedInputStream bis = null;
        try {
            // Each file is stored under its base name only. Two files with the same name from
            // different folders make putNextEntry throw, and the whole zip then returns null. The
            // buffer is 128 KB.
            zos = new ZipOutputStream(baos);
            byte[] buf = new byte[128 * 1024];
            for (String file : files) {
                bis = new BufferedInputStream(
                        new FileInputStream(file), buf.length);
                ZipEntry entry = new ZipEntry(new File(file).getName());
                zos.putNextEntry(entry);
                int length = 0;
                while ((length = bis.read(buf)) != -1) {
                    zos.write(buf, 0, length);
                }
                bis.close();
                zos.flush();
                zos.closeEntry();
            }
            zos.finish();
            return baos.toByteArray();
        } catch (FileNotFoundException e) {
        } catch (IOException e) {
        } finally {
            if (zos != null) {
                try {
                    zos.close();
                } catch (IOException e) {
                }
            }
            if (bis != null) {
                try {
                    bis.close();
                } catch (IOException e) {
                }
            }
        }
        return null;
    }

    /**
     * Counts every entry in the preferences file, one per stored crash.
     */
    private int crashCount() {
        return context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).getAll()
                .size();
    }

    private static void copyFile(File src, File dst) throws IOException {
        FileChannel inChannel = null;
        FileChannel outChannel = null;
        try {
            // FileOutputStream truncates an existing dst. transferFrom then copies
            // inChannel.size() bytes starting at position 0, and both channels are closed even on
            // failure.
            if (!dst.exists()) {
                dst.createNewFile();
            }
            inChannel = new FileInputStream(src).getChannel();
            outChannel = new FileOutputStream(dst).getChannel();
            outChannel.transferFrom(inChannel, 0, inChannel.size());
        } finally {
            if (inChannel != null) {
                inChannel.close();
            }

            if (outChannel != null) {
                outChannel.close();
            }
        }
    }

    /**
     * Opening in "rw" mode creates the file when it is absent. A FileNotFoundException still
     * yields true; any other exception yields false.
     */
    private static boolean truncatePath(String path) {
        boolean result = true;
        RandomAccessFile raf = null;
        try {
            raf = new RandomAccessFile(path, "rw");
            raf.setLength(0);
        } catch (FileNotFoundException e) {
            result = true;
        } catch (Exception e) {
            result = false;
        } finally {
            if (raf != null) {
                try {
                    raf.close();
                } catch (IOException e) {
                }
            }
        }
        return result;
    }

    public static byte[] readFile(File file) throws IllegalArgumentException, IOException {
        byte[] contentBytes = null;
        if (file == null) {
            throw new IllegalArgumentException("file is null");
        }

        // An empty file returns null before compress runs. Otherwise compress closes the stream.
        FileInputStream fis = new FileInputStream(file);

        if (fis.available() == 0) {
            fis.close();
            return null;
        }

        contentBytes = CrashStore.compress(fis);
        return contentBytes;
    }

    public static byte[] compressBytes(byte[] b) throws IOException {
        InputStream in = new ByteArrayInputStream(b);
        return compress(in);
    }

    @SuppressWarnings("unused")
    private void clearCrashes() {
        synchronized (this) {
            // clear followed by commit writes synchronously, so the file is empty when the lock is
            // released.
            final SharedPreferences prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
            final SharedPreferences.Editor spe = prefs.edit();
            spe.clear();
            spe.commit();
        }
    }

    /**
     * Children are deleted before their folder because File.delete fails on a non-empty directory.
     * A missing path returns quietly, and the first entry that cannot be deleted throws.
     */
    public static void deleteRecursively(File file) throws IOException {
        if (!file.exists()) {
            return;
        }
        File[] files = file.listFiles();
        if (files != null) {
            for (File f : files) {
                deleteRecursively(f);
            }
        }
        if (!file.delete()) {
            throw new IOException(String.format("Could not delete folder %s", file));
        }
    }

    private static void renameFile(File from, File to) throws IOException {
        if (!from.renameTo(to)) {
            throw new IOException("Failed to rename " + from.getAbsolutePath() + " to " + to);
        }
    }

    /**
     * Gives the same result as relativePath.
     */
    private static String relativePathOf(File file, File parent) {
        String absPath = parent.toURI().relativize(file.toURI()).getPath();
        return File.separatorChar != '/' ? absPath.replace('/', File.separatorChar) : absPath;
    }


    /**
     * Truncates the file to zero length; a missing file counts as success
     */
    public static boolean truncateFile(File src){
        // Differs from truncatePath in its logging and in starting from false. A successful
        // setLength sets result to true, and a FileNotFoundException also counts as success.
        RandomAccessFile raf = null;
        boolean result = false;
        try {
            raf = new RandomAccessFile(src, "rw");
            raf.setLength(0);
            result = true;
        } catch (FileNotFoundException e) {
            DebugLog.verbose(TAG, "%s not exist", src.getAbsolutePath());
            result = true;
        } catch (Exception e) {
            DebugLog.verbose(TAG, "Catch exception when clear file", e);
        } finally {
            if (raf != null) {
                try {
                    raf.close();
                } catch (IOException e) {
                    DebugLog.verbose(TAG, "Catch exception when close file", e);
                }
            }
        }
        return result;
    }

    /**
     * Wipes dir and everything under it, then recreates it empty. mkdirs failing after the wipe
     * throws.
     */
    private static void recreateDir(File dir) throws IOException {
        deleteRecursively(dir);
        if (!dir.mkdirs()) {
            throw new IOException(String.format("Could not create empty folder %s", dir));
        }
    }

    private static void ensureDir(File dir) {
        // mkdirs also returns false when the folder already exists, so the exists check stops that
        // case from throwing.
        if (!dir.mkdirs() && !dir.exists()) {
            throw new RuntimeException("Cannot create directory " + dir);
        }
    }

    private static void deleteFile(File f) throws IOException {
        if (!f.delete()) {
            throw new IOException("Failed to delete " + f.getAbsolutePath());
        }
    }

    private static void deleteIfExists(File f) throws IOException {
        // delete returns false for a missing file too. The method throws only when the file is
        // still there afterwards.
        if (!f.delete() && f.exists()) {
            throw new IOException("Failed to delete " + f.getAbsolutePath());
        }
    }

    /**
     * Load all crashes from SharedPreferences and deserialize them
     */
    public final List<CrashInfo> loadCrashes() {
        final SharedPreferences prefs = context.getSharedPreferences(prefsName,
                Context.MODE_PRIVATE);
        final List<CrashInfo> stored = new ArrayList<CrashInfo>();
        // Read all crash from SharedPreferences
        final Map<String, ?> storedCrashes;
        synchronized (this) {
            // Only the snapshot is taken under the lock, so slow deserialization does not block
            // saves or removals.
            storedCrashes = prefs.getAll();
        }
        // Deserialize crash
        for (Object v : storedCrashes.values()) {
            // Values that are not strings are ignored. Entries that fail to deserialize are logged
            // and skipped, so one bad entry does not hide the rest. The order follows the map
            // getAll returns.
            if (v instanceof String) {
                try {
                    stored.add(CrashInfo.deserialize((String) v));
                } catch (Exception e) {
                    DebugLog.verbose("", "Exception encountered " +
                            "while deserializing crash", e);
                }
            }
        }
        return stored;
    }

    /**
     * Save crash to SharedPreferences, serialized before saving
     */
    public final void saveCrash(CrashInfo crashInfo) {
        synchronized (this) {
            final SharedPreferences prefs = context.getSharedPreferences(prefsName,
                    Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = prefs.edit();
            // The id string is the key, so saving a crash with an existing id replaces the stored
            // entry. commit writes synchronously.
            editor.putString(crashInfo.getId().toString(), crashInfo.serialize());
            editor.commit();
        }
    }

    /**
     * Remove crash from SharedPreferences
     */
    public final void removeCrash(CrashInfo crashInfo) {
        synchronized (this) {
            final SharedPreferences prefs = context.getSharedPreferences(prefsName,
                    Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = prefs.edit();
            // Removing an id that is not stored leaves the file unchanged.
            editor.remove(crashInfo.getId().toString());
            editor.commit();
        }
    }

}
