/*
 * Copies images into the public pictures directory under a time-stamped name and sniffs a file's
 * format from its header bytes. Saving and scanning are separate steps, so a copy from
 * saveImageFile2SDCard reaches the gallery only once passed to scanPhoto; getImageType answers
 * with the TYPE_ constants that isGIF compares against.
 */
package com.renrolin.util;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Saving images to the shared pictures folder, making them visible to the gallery, and
 * telling the image type from a file's first bytes.
 */
public class ImageUtil {

    public static final String TYPE_JPG = "jpg";
    public static final String TYPE_PNG = "png";
    public static final String TYPE_GIF = "gif";
    public static final String TYPE_WEBP = "webp";
    public static final String TYPE_UNKNOWN = "unknown";

    /** Asks the media scanner to index the file so the gallery shows it; null is ignored. */
    public static void scanPhoto(Context context, File file) {
        if (context == null || file == null || !file.exists()) {
            return;
        }
        // No completion callback is passed, so callers are not told when indexing ends.
        MediaScannerConnection.scanFile(context.getApplicationContext(),
                new String[]{file.getAbsolutePath()}, null, null);
    }

    /** A new file in the shared pictures folder, or null when no storage is mounted. */
    public static File getAvailableImageFile() {
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return null;
        }
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        // The directory is created on first use; if it is missing and mkdirs fails, no file can be
        // named.
        if (dir == null || (!dir.exists() && !dir.mkdirs())) {
            return null;
        }
        // Only a File object is built; the copy writes it. Names use the current millisecond, so
        // two calls in the same millisecond get the same name.
        return new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
    }

    /** Copies an image file into the shared pictures folder; null when that fails. */
    public static File saveImageFile2SDCard(File source) {
        File target = getAvailableImageFile();
        if (source == null || target == null) {
            return null;
        }
        InputStream in = null;
        OutputStream out = null;
        try {
            in = new FileInputStream(source);
            out = new FileOutputStream(target);
            byte[] buffer = new byte[8192];
            int n;
            // read returns -1 at end of stream; n may be less than the buffer, so only the first n
            // bytes are written.
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return target;
        } catch (Exception e) {
            return null;
        } finally {
            CloseableUtil.safeClose(in);
            CloseableUtil.safeClose(out);
        }
    }

    /** The image type by its magic bytes. */
    public static String getImageType(File file) {
        if (file == null || !file.exists()) {
            return TYPE_UNKNOWN;
        }
        byte[] head = new byte[12];
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            // One read fills up to 12 bytes; n is how many arrived, and each check needs enough
            // bytes for its signature, so a 2-byte file is unknown.
            int n = in.read(head);
            // & 0xff turns the signed byte into 0 to 255 so it can be compared with hex literals
            // above 0x7f.
            if (n >= 3 && (head[0] & 0xff) == 0xff && (head[1] & 0xff) == 0xd8) {
                return TYPE_JPG;
            }
            if (n >= 4 && (head[0] & 0xff) == 0x89 && head[1] == 'P' && head[2] == 'N' && head[3] == 'G') {
                return TYPE_PNG;
            }
            if (n >= 4 && head[0] == 'G' && head[1] == 'I' && head[2] == 'F' && head[3] == '8') {
                return TYPE_GIF;
            }
            // WebP needs bytes 0-3 and 8-11; bytes 4-7 are skipped and may hold anything.
            if (n >= 12 && head[0] == 'R' && head[1] == 'I' && head[2] == 'F' && head[3] == 'F'
                    && head[8] == 'W' && head[9] == 'E' && head[10] == 'B' && head[11] == 'P') {
                return TYPE_WEBP;
            }
            return TYPE_UNKNOWN;
        } catch (Exception e) {
            return TYPE_UNKNOWN;
        } finally {
            CloseableUtil.safeClose(in);
        }
    }

    public static boolean isGIF(String type) {
        return TYPE_GIF.equals(type);
    }
}
