/*
 * Counts the files in the download folder (Constant.mainFilesRoot) that already carry a given
 * name, and copies the content behind a Uri into a target file.
 */
package io.belrero.project288891.utils;

import android.content.Context;
import android.net.Uri;

import io.belrero.project288891.Constant;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Copies uploaded files into the app's download folder (Constant.mainFilesRoot).
 */
public class ImageUtility {

    /** How many files in the download folder already carry this file's name, suffixed or not. */
    public static int getNumberOfFile(String uri, String fileName) {
        // For "report.pdf" the base is "report", so "report.pdf" and "report-1.pdf" are both
        // counted; a name without a dot uses the whole name as its base.
        String base = fileName.contains(".") ? fileName.substring(0, fileName.lastIndexOf('.')) : fileName;
        String[] names = new File(Constant.mainFilesRoot).list();
        int count = 0;
        // File.list returns null when the folder does not exist or cannot be read, and that case
        // counts as zero.
        for (String name : names == null ? new String[0] : names) {
            if (name.equals(fileName) || name.startsWith(base + "-")) {
                count++;
            }
        }
        return count;
    }

    public static void copy(Context context, Uri source, File target) {
        try (InputStream in = context.getContentResolver().openInputStream(source);
             OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // On any failure the partly written target is deleted, so no truncated copy stays in
            // the folder.
            target.delete();
        }
    }
}
