/*
 * Pairs a downloaded file with its MIME type; both values are set by the constructor.
 */
package com.renrolin.dataminer;

import java.io.File;

/**
 * 下载文件
 */
public class DownloadFile {
    public File file;
    public String mimeType;

    public DownloadFile(String mimeType, File file) {
        this.mimeType = mimeType;
        this.file = file;
    }

    public File getFile() {
        return file;
    }

    public String getMimeType() {
        return mimeType;
    }
}
