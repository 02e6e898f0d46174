/*
 * Lets the user choose between taking a photo and picking an image from the gallery, in a dialog
 * built from a layout over the given activity. Each option starts a chooser with
 * startActivityForResult on that activity and then closes the dialog, so the activity's
 * onActivityResult receives the outcome and tells the two sources apart by request code.
 */
package io.belrero.project288891.dialogues;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;

import io.belrero.project288891.R;
import io.belrero.project288891.UserPreference;

public class Take_Pic {
	/**
	 * Request codes returned to the activity's onActivityResult; they must stay distinct so camera
	 * and gallery results can be separated.
	 */
	private static final int SELECT_GALLERY = 102;
	private static final int SELECT_CAMERA = 101;

	public static void takePic(final Activity activity, final LinearLayout layout) {

		LayoutInflater inflater = LayoutInflater.from(activity);
		// The layout parameters come from the parent layout, but the view is not attached to it,
		// because the dialog shows it.
		final View view = inflater.inflate(R.layout.picture_layout, layout, false);
		final AlertDialog dialog = new AlertDialog.Builder(activity).setView(view).create();

		final ImageView testPic = (ImageView) view.findViewById(R.id.testPicture);

		UserPreference userPreference = new UserPreference(activity);
		LinearLayout layCamera = (LinearLayout) view.findViewById(R.id.layCamera);
		LinearLayout layGallery = (LinearLayout) view.findViewById(R.id.layGallery);

		layCamera.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				activity.startActivityForResult(Intent.createChooser(camera, "Select Picture"), SELECT_CAMERA);
				dialog.dismiss();
			}
		});

		layGallery.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent openGalleryIntent = new Intent();
				openGalleryIntent.setType("image/*");
				openGalleryIntent.setAction(Intent.ACTION_GET_CONTENT);
				activity.startActivityForResult(Intent.createChooser(openGalleryIntent, "Select Picture"), SELECT_GALLERY);
				dialog.dismiss();
			}
		});

		dialog.show();

	}
}
