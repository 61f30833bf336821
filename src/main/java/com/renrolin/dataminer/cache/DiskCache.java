/*
 * Stores and reads response strings in one file per key under the app's cache directory. Every
 * read and write goes through synchronized methods on one shared instance, so file access is
 * serialized within the process. A file holds an 8-byte write time from writeLong, followed by the
 * UTF-8 bytes of the data. updateCacheJustTime refreshes the time by reading the whole file and
 * writing it back.
 */
package com.renrolin.dataminer.cache;

import android.content.Context;

import com.renrolin.dataminer.DataX;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * 接口返回内容的磁盘缓存: 每个 key 一个文件 (名为 key 的 MD5), 内容为写入时间加数据.
 * 过期与否由调用者按 maxAge/maxStale 判断, 这里只存取.
 */
public class DiskCache {
    public static DiskCache instance;

    public File dir;

    /**
     * Static and synchronized, so two threads never create two instances.
     */
    public static synchronized DiskCache getInstance() {
        if (instance == null) {
            instance = new DiskCache();
        }
        return instance;
    }

    /**
     * Resolves the directory once from DataX's application context, so that context must already
     * be set. mkdirs runs on every call, which recreates the directory if it was cleared.
     */
    public File getDir() {
        if (dir == null) {
            Context context = DataX.getApplicationContext();
            dir = new File(context.getCacheDir(), "dataminer");
        }
        dir.mkdirs();
        return dir;
    }

    /**
     * Hashing gives a fixed name of 32 hex characters whatever the key contains. %02x prints a
     * negative byte as its unsigned value, so -1 becomes "ff".
     */
    public File fileOf(String key) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(key.getBytes(StandardCharsets.UTF_8));
            StringBuilder name = new StringBuilder();
            for (byte b : digest) {
                name.append(String.format("%02x", b));
            }
            return new File(getDir(), name.toString());
        } catch (Exception e) {
            // Turns the checked digest error into an unchecked one, so callers need no try block.
            throw new IllegalStateException(e);
        }
    }

    /**
     * 没有缓存或读取失败时为 null
     */
    public synchronized CacheX getCache(String key) {
        File file = fileOf(key);
        if (!file.exists()) {
            return null;
        }
        try (DataInputStream in = new DataInputStream(new FileInputStream(file))) {
            long time = in.readLong();
            // The data length is the file length minus the 8 bytes of the leading timestamp.
            byte[] data = new byte[(int) file.length() - 8];
            in.readFully(data);
            return new CacheX(new String(data, StandardCharsets.UTF_8), time);
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * Null data leaves any existing file untouched. Otherwise the file is overwritten, and a
     * failed write is dropped silently.
     */
    public synchronized void updateCache(String key, String data, long maxAge, long maxStale) {
        if (data == null) {
            return;
        }
        try (DataOutputStream out = new DataOutputStream(new FileOutputStream(fileOf(key)))) {
            out.writeLong(System.currentTimeMillis());
            out.write(data.getBytes(StandardCharsets.UTF_8));
        } catch (IOException ignored) {
        }
    }

    /**
     * 内容不变, 只把写入时间改为现在
     */
    public synchronized void updateCacheJustTime(String key, long maxAge, long maxStale) {
        // The method already holds the lock, so the nested synchronized calls re-enter it and the
        // read and rewrite happen with no other thread in between.
        CacheX cache = getCache(key);
        if (cache != null) {
            updateCache(key, cache.data, maxAge, maxStale);
        }
    }
}
