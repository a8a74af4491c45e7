/*
 * Static file helpers for renaming, copying, deleting, truncating, zipping and gzip-compressing
 * files, and for converting paths between URI form and the platform separator. Several operations
 * delegate to CrashStore (deleteRecursively, compress, readFile), so their results depend on those
 * methods. The rest turn boolean failures from java.io.File into IOException or RuntimeException,
 * or turn exceptions into null or false returns.
 */
package com.albetor.sdk.util;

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
import java.util.List;
import java.util.zip.GZIPOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import com.albetor.sdk.core.Logger;
import com.albetor.sdk.crash.CrashStore;

public final class FileUtil {
    private static final String TAG = "FileUtil";

    /**
     * File.renameTo reports failure only by returning false, so this turns that into an
     * IOException naming both paths.
     */
    private static void renameFile(File f, File target) throws IOException {
        if (!f.renameTo(target)) {
            throw new IOException("Failed to rename " + f.getAbsolutePath() + " to " + target);
        }
    }

    /**
     * Creates the target if needed. Opening a FileOutputStream on the target empties any existing
     * content, and the channel copy then writes srcChannel.size() bytes starting at position 0.
     * Both channels are closed in the finally block even when the copy throws.
     */
    private static void copyFile(File f, File target) throws IOException {
        FileChannel srcChannel = null;
        if (!target.exists()) {
            target.createNewFile();
        }
        FileChannel dstChannel = null;
        try {
            srcChannel = new FileInputStream(f).getChannel();
            dstChannel = new FileOutputStream(target).getChannel();
            dstChannel.transferFrom(srcChannel, 0L, srcChannel.size());
        } finally {
            if (srcChannel != null) {
                srcChannel.close();
            }
            if (dstChannel != null) {
                dstChannel.close();
            }
        }
    }

    /**
     * Deletes the folder and its contents through CrashStore.deleteRecursively, then recreates it
     * empty. mkdirs returns false, which becomes an IOException, also when the folder still exists
     * after the deletion.
     */
    private static void recreateDirectory(File f) throws IOException {
        CrashStore.deleteRecursively(f);
        if (!f.mkdirs()) {
            throw new IOException(String.format("Could not create empty folder %s", new Object[]{f}));
        }
    }

    private static void ensureDirectory(File f) {
        // mkdirs also returns false when the directory already exists. The exists check lets that
        // case pass, so only a real creation failure throws.
        if (!f.mkdirs() && !f.exists()) {
            throw new RuntimeException("Cannot create directory " + f);
        }
    }

    public static byte[] readAllBytes(File f) throws IllegalArgumentException, IOException {
        if (f == null) {
            throw new IllegalArgumentException("file is null");
        }
        FileInputStream fis = new FileInputStream(f);
        // An empty file yields null after its stream is closed. Otherwise the open stream is
        // passed to CrashStore.compress and its bytes are returned.
        if (fis.available() == 0) {
            fis.close();
            return null;
        }
        byte[] compress = CrashStore.compress(fis);
        return compress;
    }

    private static void deleteFileOrThrow(File f) throws IOException {
        if (!f.delete()) {
            throw new IOException("Failed to delete " + f.getAbsolutePath());
        }
    }

    /**
     * Unlike deleteFileOrThrow, this accepts a false from delete when the file is already gone, so
     * deleting a missing file is not an error.
     */
    private static void deleteFileIfPresent(File f) throws IOException {
        if (!f.delete() && f.exists()) {
            throw new IOException("Failed to delete " + f.getAbsolutePath());
        }
    }

    /**
     * Opens the path in rw mode, which creates the file if it is absent, and sets its length to 0.
     * Returns true on success and also on FileNotFoundException, returns false on any other
     * exception, and closes the file on every path.
     */
    private static boolean truncateFile(String filePath) {
        RandomAccessFile raf = null;
        try {
            raf = new RandomAccessFile(filePath, "rw");
            raf.setLength(0L);
        } catch (FileNotFoundException e) {
            if (raf != null) {
                try {
                    raf.close();
                } catch (IOException e1) {
                }
            }
            return true;
        } catch (Exception e) {
            if (raf != null) {
                try {
                    raf.close();
                } catch (IOException e1) {
                }
            }
            return false;
        } catch (Throwable th) {
            if (raf != null) {
                try {
                    raf.close();
                } catch (IOException e1) {
                }
            }
            throw th;
        }
        try {
            raf.close();
        } catch (IOException e) {
        }
        return true;
    }

    /**
     * Builds an in-memory zip with one entry per path, named by the path string as given and
     * filled through a 128 KiB buffer. The result is null if any file cannot be opened or any
     * IOException occurs, including the ZipException that putNextEntry throws for a repeated path.
     * An empty list gives an archive with no entries.
     */
    private static byte[] zipFiles(List<String> filepaths) {
        ByteArrayOutputStream bao = new ByteArrayOutputStream();
        BufferedInputStream bis = null;
        ZipOutputStream zos = null;
        try {
            zos = new ZipOutputStream(bao);
            byte[] data = new byte[131072];
            int len = filepaths.size();
            for (int i = 0; i < len; i++) {
                bis = new BufferedInputStream(new FileInputStream(filepaths.get(i)), 131072);
                zos.putNextEntry(new ZipEntry(filepaths.get(i)));
                while (true) {
                    int len2 = bis.read(data);
                    if (len2 == -1) {
                        break;
                    }
                    zos.write(data, 0, len2);
                }
                bis.close();
                zos.flush();
                zos.closeEntry();
            }
            // Closing writes the zip's central directory, so this must happen before toByteArray
            // or the bytes would be an incomplete archive.
            try {
                zos.close();
            } catch (IOException e) {
            }
            byte[] byteArray = bao.toByteArray();
            if (bis != null) {
                try {
                    bis.close();
                } catch (IOException e) {
                }
            }
            return byteArray;
        } catch (FileNotFoundException e) {
            if (zos != null) {
                try {
                    zos.close();
                } catch (IOException e1) {
                }
            }
            if (bis != null) {
                try {
                    bis.close();
                } catch (IOException e1) {
                }
            }
            return null;
        } catch (IOException e) {
            if (zos != null) {
                try {
                    zos.close();
                } catch (IOException e1) {
                }
            }
            if (bis != null) {
                try {
                    bis.close();
                } catch (IOException e1) {
                }
            }
            return null;
        } catch (Throwable th) {
            if (zos != null) {
                try {
                    zos.close();
                } catch (IOException e1) {
                }
            }
            if (bis != null) {
                try {
                    bis.close();
                } catch (IOException e1) {
                }
            }
            throw th;
        }
    }

    public static byte[] gunzip(byte[] in) throws IOException {
        return CrashStore.compress(new ByteArrayInputStream(in));
    }

    /**
     * Streams the input through GZIPOutputStream in 1024-byte chunks and closes the input. Closing
     * the gzip stream writes its trailer, so that happens before toByteArray. Returns null only
     * when nothing reached the byte buffer.
     */
    public static byte[] gzipCompress(InputStream in) throws IOException {
        ByteArrayOutputStream bao = new ByteArrayOutputStream();
        GZIPOutputStream gos = new GZIPOutputStream(bao);
        byte[] data = new byte[1024];
        while (true) {
            int len = in.read(data);
            if (len == -1) {
                break;
            }
            gos.write(data, 0, len);
        }
        gos.flush();
        in.close();
        gos.close();
        if (bao.size() == 0) {
            return null;
        }
        return bao.toByteArray();
    }

    /**
     * Wraps the bytes from CrashStore.readFile in a stream; a null result or an IOException gives
     * null.
     */
    public static InputStream openFileStream(File f) {
        InputStream inputStream;
        try {
            byte[] tmp = CrashStore.readFile(f);
            if (tmp != null) {
                inputStream = new ByteArrayInputStream(tmp);
            } else {
                inputStream = null;
            }
            return inputStream;
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * Runs the bytes through CrashStore.compress and wraps the result; an IOException leaves the
     * return value null.
     */
    public static InputStream gunzipStream(byte[] in) {
        ByteArrayInputStream byteArrayInputStream = null;
        try {
            byte[] tmp = CrashStore.compress(new ByteArrayInputStream(in));
            byteArrayInputStream = new ByteArrayInputStream(tmp);
        } catch (IOException e) {
        }
        return byteArrayInputStream;
    }

    /**
     * On systems whose separator is not '/', every '/' is replaced, so logs/a.txt becomes
     * logs\a.txt on Windows; elsewhere the string is returned unchanged.
     */
    public static String toPlatformPath(String f) {
        return File.separatorChar != '/' ? f.replace('/', File.separatorChar) : f;
    }

    /**
     * Returns p relative to the base c via URI.relativize. If c is the existing directory
     * /data/app, its URI ends in '/', and with p as /data/app/logs/x.txt the result is logs/x.txt.
     * If p is not under c, relativize returns p's URI unchanged, so the absolute path comes back.
     */
    public static String relativePath(File p, File c) {
        return toPlatformPath(c.toURI().relativize(p.toURI()).getPath());
    }

    /**
     * Does the same truncation as truncateFile for a File, logging each failure. A file that
     * cannot be opened counts as success, and any other exception returns false.
     */
    public static boolean clearFile(File f) {
        RandomAccessFile fd = null;
        try {
            fd = new RandomAccessFile(f, "rw");
            fd.setLength(0);
        } catch (FileNotFoundException e) {
            Logger.verbose(TAG, "%s not exist", f.getAbsolutePath());
            if (fd != null) {
                try {
                    fd.close();
                } catch (IOException e1) {
                    Logger.verbose(TAG, "Catch exception when close file", e1);
                }
            }
            return true;
        } catch (Exception e) {
            Logger.verbose(TAG, "Catch exception when clear file", e);
            if (fd != null) {
                try {
                    fd.close();
                } catch (IOException e1) {
                    Logger.verbose(TAG, "Catch exception when close file", e1);
                }
            }
            return false;
        } catch (Throwable th) {
            if (fd != null) {
                try {
                    fd.close();
                } catch (IOException e1) {
                    Logger.verbose(TAG, "Catch exception when close file", e1);
                }
            }
            throw th;
        }
        try {
            fd.close();
        } catch (IOException e) {
            Logger.verbose(TAG, "Catch exception when close file", e);
        }
        return true;
    }

    /**
     * A missing file is a no-op. Children are removed through CrashStore.deleteRecursively before
     * the entry itself, because File.delete fails on a non-empty directory. listFiles returns null
     * for plain files, so those are deleted directly.
     */
    public static void deleteRecursively(File f) throws IOException {
        if (f.exists()) {
            File[] children = f.listFiles();
            if (children != null) {
                for (File child : children) {
                    CrashStore.deleteRecursively(child);
                }
            }
            if (!f.delete()) {
                throw new IOException(String.format("Could not delete folder %s", f));
            }
        }
    }

    /**
     * Does the same relativize as relativePath with the parameters in the other order: the first
     * argument c is made relative to the second, p.
     */
    private static String toRelativePath(File c, File p) {
        return toPlatformPath(p.toURI().relativize(c.toURI()).getPath());
    }
}
