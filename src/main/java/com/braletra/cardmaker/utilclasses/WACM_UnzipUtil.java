package com.braletra.cardmaker.utilclasses;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Extracts every entry of a zip file into a folder, keeping the entries' sub-folders. Existing
 * files are overwritten. Any failure is thrown to the caller.
 */
public class WACM_UnzipUtil {

    private String zipFile;     //  zip file path
    private String location;     //  destination folder, with a trailing separator

    public WACM_UnzipUtil(String zipFile, String location) {
        this.zipFile = zipFile;
        this.location = location;
    }

    public void unzip() throws IOException {
        ZipInputStream zin = new ZipInputStream(new FileInputStream(zipFile));
        try {
            byte[] buffer = new byte[4096];
            ZipEntry entry;
            while ((entry = zin.getNextEntry()) != null) {
                File out = new File(location, entry.getName());
                if (entry.isDirectory()) {
                    out.mkdirs();
                } else {
                    out.getParentFile().mkdirs();
                    BufferedOutputStream bout = new BufferedOutputStream(new FileOutputStream(out));
                    try {
                        int read;
                        while ((read = zin.read(buffer)) != -1) {
                            bout.write(buffer, 0, read);
                        }
                    } finally {
                        bout.close();
                    }
                }
                zin.closeEntry();
            }
        } finally {
            zin.close();
        }
    }
}
