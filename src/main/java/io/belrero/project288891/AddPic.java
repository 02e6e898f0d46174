/*
 * Shows a dialog offering a camera capture or a gallery pick, and starts the matching activity
 * with a request code. When the result comes back, onActivityResult turns it into a Bitmap,
 * compresses it to JPEG at quality 90 and Base64-encodes it. It then stores that text through
 * UserPreference.setPicture and dismisses the dialog. A cancelled, empty or undecodable result
 * leaves the dialog open and the stored picture unchanged.
 */
package io.belrero.project288891;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.View;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

/**
 * The picture dialog of the pick-up/drop-off screens: a photo from the camera or the gallery,
 * stored in UserPreference.setPicture for the calling screen to read back.
 */
public class AddPic extends DialogFragment {

    /**
     * Request codes that tie each result to its source; a result with any other code yields no
     * bitmap and is ignored.
     */
    private static final int SELECT_CAMERA = 101, SELECT_GALLERY = 102;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View view = getActivity().getLayoutInflater().inflate(R.layout.picture_layout, null);
        // The fragment's own startActivityForResult is used, so the result is delivered to this
        // fragment's onActivityResult rather than only to the host activity.
        view.findViewById(R.id.layCamera).setOnClickListener(v ->
                startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), SELECT_CAMERA));
        view.findViewById(R.id.layGallery).setOnClickListener(v ->
                startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), SELECT_GALLERY));
        return new AlertDialog.Builder(getActivity()).setView(view).create();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancel or an empty result returns early without dismissing, so the user can choose
        // again.
        if (resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        Bitmap bitmap = null;
        if (requestCode == SELECT_CAMERA) {
            // The capture intent carries no output Uri, so the camera returns only its small
            // thumbnail, in the "data" extra.
            bitmap = (Bitmap) data.getExtras().get("data");
        } else if (requestCode == SELECT_GALLERY) {
            // The stream is closed by try-with-resources; if opening or decoding fails, bitmap
            // stays null and nothing is stored.
            try (InputStream in = getActivity().getContentResolver().openInputStream(data.getData())) {
                bitmap = BitmapFactory.decodeStream(in);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (bitmap != null) {
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, stream);
            // Stored as Base64 text; setSideDrawable reads it back through Constant.decodeBase64.
            new UserPreference(getActivity()).setPicture(Base64.encodeToString(stream.toByteArray(), Base64.DEFAULT));
            dismiss();
        }
    }
}
