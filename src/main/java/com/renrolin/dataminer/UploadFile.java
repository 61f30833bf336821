/*
 * Pairs a file to upload with the MIME type to send for it.
 */
package com.renrolin.dataminer;

import java.io.File;

public class UploadFile {
    public String mimetype;
    public File file;

    public UploadFile(String mimetype, File file) {
        this.mimetype = mimetype;
        this.file = file;
    }
}
