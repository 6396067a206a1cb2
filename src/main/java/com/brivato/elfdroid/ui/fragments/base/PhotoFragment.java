/*
 * Lets the user replace a photo. A tap on the change button opens a chooser of gallery and camera
 * apps, and the chosen image is sent to CropImageActivity. The cropped file is then shown and
 * handed to the subclass through onPhotoSelected. Both requests report back through
 * onActivityResult and are told apart by request code. The camera writes into a temporary file
 * held in photoFile between the two steps. The initial image comes from the "URL" fragment
 * argument.
 */
package com.brivato.elfdroid.ui.fragments.base;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.brivato.elfdroid.R;
import com.brivato.elfdroid.ui.CropImageActivity;
import com.brivato.elfdroid.ui.fragments.BaseFragment;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import i6.KeyboardUtils;
import i6.DialogHelper;

public abstract class PhotoFragment extends BaseFragment {

	@BindView(R.id.profile_photo_user_avatar)
	protected ImageView photoView;

	/**
	 * Created on the first change tap and reused by later taps; reset to null if creating it
	 * fails.
	 */
	private File photoFile;
	/**
	 * Used for the whole chooser, so a gallery pick and a camera shot both come back under this
	 * code.
	 */
	private int cameraRequestCode = 567;
	private int cropRequestCode = 789;

	protected abstract void onPhotoSelected(File file);

	public Intent startCrop(Intent data) {
		if (data == null) {
			data = new Intent();
		}

		// The same intent, with any extras it carried, is redirected to the crop screen.
		data.setClass(getActivity(), CropImageActivity.class);

		// A camera that writes to EXTRA_OUTPUT may return no data or no URI, so the temporary file
		// stands in. A gallery pick brings its own URI, and that URI is kept.
		if (data.getData() == null && photoFile != null && photoFile.exists()) {
			data.setData(Uri.fromFile(photoFile));
		}

		startActivityForResult(data, cropRequestCode);

		return data;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == cameraRequestCode) {
				// A chooser result is cropped first; only the crop result reaches
				// handleSelectedPhoto.
				startCrop(data);
			}

			if (requestCode == cropRequestCode) {
				handleSelectedPhoto(data);
			}
		}
	}

	@OnClick(R.id.profile_photo_remove_btn)
	public void onClickRemoveButton() {
	}

	@OnClick(R.id.profile_photo_change_btn)
	public void onClickChangeButton() {

		try {
			if (photoFile == null) {
				// Placed in the first of the app's external files directories.
				photoFile = File.createTempFile("temp", "", ContextCompat.getExternalFilesDirs(requireContext(), null)[0]);
			}

			final Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));

			final Intent galleryIntent = new Intent();
			galleryIntent.setType("image/*");
			galleryIntent.setAction(Intent.ACTION_PICK);

			// Offer every camera app alongside the gallery picker
			final List<Intent> cameraIntents = new ArrayList<Intent>();
			// Builds one explicit copy of the capture intent per camera activity, each still
			// writing to photoFile.
			List<ResolveInfo> listCam = getActivity().getPackageManager().queryIntentActivities(captureIntent, 0);
			for (ResolveInfo res : listCam) {
				final Intent finalIntent = new Intent(captureIntent);
				finalIntent.setComponent(new ComponentName(res.activityInfo.packageName, res.activityInfo.name));
				cameraIntents.add(finalIntent);
			}

			final Intent chooserIntent = Intent.createChooser(galleryIntent, "Pick or Take New Photo");
			chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, cameraIntents.toArray(new Parcelable[cameraIntents.size()]));

			startActivityForResult(chooserIntent, cameraRequestCode);

		} catch (IOException e) {
			Toast.makeText(getContext(), "Could not create temporary image file", Toast.LENGTH_SHORT).show();
			e.printStackTrace();
			// Cleared so the next tap tries to create the file again.
			photoFile = null;
		}
	}

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_photo;
	}

	@Override
	public void onViewCreated(View v, Bundle savedInstanceState) {
		super.onViewCreated(v, savedInstanceState);
		String photoUrl = getArguments().getString("URL");
		KeyboardUtils.loadImage(photoUrl, 1, photoView);
	}

	public void handleSelectedPhoto(Intent data) {
		// Without a FILE_NAME extra from the crop screen nothing happens. With one, a progress
		// dialog opens, the file is previewed and it is passed to onPhotoSelected.
		String fileName = data.getStringExtra("FILE_NAME");

		if (fileName != null) {
			DialogHelper.showProgress(getContext());
			File file = new File(fileName);
			photoView.setImageURI(Uri.fromFile(file));
			onPhotoSelected(file);
		}
	}
}
