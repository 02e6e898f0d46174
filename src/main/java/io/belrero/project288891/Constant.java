package io.belrero.project288891;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.util.Base64;

import java.io.File;

/**
 * App-wide constants and the decoding of the Base64 pictures the API sends.
 */
public class Constant {

    public static final String mainFilesRoot =
            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + File.separator + "gBook";

    /** The exam types Parent_Avisor_IGCSCE shows; position 0 is the prompt. */
    public static final String[] getExams = {"Select Exam Type", "Cambridge Primary", "Cambridge Secondary",
            "IGCSE", "Advanced Subsidiary", "A Level"};

    /** The type each position of getExams sends to the predictor. */
    public static final String[] getExamsLabel = {"", "Cambridge Primary", "Cambridge Secondary",
            "IGCSE", "Advanced Subsidiary", "A Level"};

    /** The picture in a Base64 text (a data: prefix allowed), or null when there is none. */
    public static Bitmap decodeBase64(String input) {
        try {
            byte[] bytes = Base64.decode(input.substring(input.indexOf(',') + 1), Base64.DEFAULT);
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        } catch (Exception e) {
            return null;
        }
    }
}
