/*
 * Lets the user write a thank-you message with an optional photo and posts the result on the
 * EventBus. The "message" and "photo" arguments fill the text field and image in onViewCreated.
 * The take-photo button hands off to the host PhotoPickerActivity. A PhotoPickedEvent, handled on
 * the main thread, is resized into a cache file and shown. hasChanges is raised by a picked photo
 * or by text that differs from the original. Send posts a ThankYouSubmitEvent with the trimmed
 * text, image path, photo intent and that flag, then goes back.
 */
package com.brivato.elfdroid.ui.fragments.exchanges;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.brivato.elfdroid.R;
import com.brivato.elfdroid.ui.PhotoPickerActivity;
import com.brivato.elfdroid.ui.ToolbarConfig;
import com.brivato.elfdroid.ui.fragments.BaseFragment;

import core.ExchangeEvents;

import java.io.File;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import i6.KeyboardUtils;
import u1.ImageResizer;
import com.brivato.util.ViewUtils;

public class ThankYouFragment extends BaseFragment {

    @BindView(R.id.thank_you_message)
    TextView messageEditView;
    @BindView(R.id.thank_you_image)
    ImageView imageView;
    @BindView(R.id.thank_you_take_photo)
    View addPhotoBtn;
    @BindViews({
            R.id.constraintLayoutButtons
    })
    List<View> viewsToAnimate;

    private String imagePath;
    private String message, originalMessage;
    private boolean hasChanges;
    private Intent photoIntent;

    /**
     * Does nothing for a null or empty path, so a missing "photo" argument leaves the image view
     * as it is.
     */
    private void loadImage(String path) {
        if (!TextUtils.isEmpty(path)) {
            KeyboardUtils.loadImage(path, 2, imageView, true);
        }
    }

    /**
     * Both values are kept in the arguments Bundle so they survive recreation. The photo is read
     * again in onViewCreated and as the fallback when resizing fails.
     */
    public static BaseFragment newInstance(String message, String photo) {
        Bundle args = new Bundle();
        args.putString("photo",photo);
        args.putString("message", message);
        ThankYouFragment fragment = new ThankYouFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected ToolbarConfig getToolbarConfig() {
        return new ToolbarConfig(false, "Post Thank You");
    }

    /**
     * Goes back without posting anything, so the draft is dropped.
     */
    @OnClick(R.id.buttonCancel)
    void onClickCancel() {
        requireActivity().onBackPressed();
    }

    @OnClick(R.id.buttonSend)
    void onClickSend() {

        // Trimming turns a message of only spaces into an empty string. hasChanges is not
        // recomputed here; it reflects the text watcher and any picked photo.
        message = messageEditView.getText().toString().trim();

        // imagePath is null unless a photo was picked and resized on this screen. The original
        // "photo" argument is never sent back.
        EventBus.getDefault().post(new ExchangeEvents.ThankYouSubmitEvent(
                message,
                imagePath,
                photoIntent,
                hasChanges));
                requireActivity().onBackPressed();
    }

    @OnClick(R.id.thank_you_take_photo)
    public void onClickTakePhoto()
    {
        // The cast requires the host activity to be a PhotoPickerActivity; any other host throws
        // ClassCastException.
        PhotoPickerActivity manager = (PhotoPickerActivity) getActivity();
        manager.takePhoto();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ExchangeEvents.PhotoPickedEvent event)
    {
        // A picked photo counts as a change even when the message is untouched.
        hasChanges = true;
        photoIntent = event.intent;
        imagePath =photoIntent.getStringExtra("filename");

        File original = new File(imagePath);
        // Every pick writes to the same cache file, so a new pick overwrites the previous resized
        // copy.
        File temp = new File(getActivity().getCacheDir(),"resized.jpg");
        try {
            // Scale the picked photo down to half the screen size before showing it
            if (photoIntent != null && photoIntent.getData() != null) {
                // The target size is half the screen width, e.g. 540 for a 1080-wide screen. A
                // content Uri in the intent is preferred; otherwise the file named by the
                // "filename" extra is read.
                ImageResizer.resizeFromUri(getContext(), photoIntent.getData(), temp, KeyboardUtils.getScreenWidth(getContext()) / 2);
            } else {
                ImageResizer.resizeFromFile(getContext(), original, temp, KeyboardUtils.getScreenWidth(getContext()) / 2);
            }
            // Only after a successful resize is the picked file deleted and imagePath pointed at
            // the cache copy, which is what send reports.
            original.delete();
            imagePath = temp.getAbsolutePath();
            imageView.setImageBitmap(BitmapFactory.decodeFile(imagePath));
        } catch (Exception ex) {
            ex.printStackTrace();
            // On failure the path is cleared so send reports no image, and the view falls back to
            // the argument photo, if any.
            imagePath = null;
            imageView.setImageDrawable(null);
            loadImage(getArguments().getString("photo"));
        }
    }

    @OnTextChanged(R.id.thank_you_message)
    public void onMessageChanged(CharSequence text) {
        // Once true it stays true, so typing the original text back does not clear it.
        hasChanges = hasChanges || !TextUtils.equals(text, originalMessage);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // An absent or null message argument becomes the empty string.
        originalMessage = getArguments().getString("message", "");
        loadImage(getArguments().getString("photo"));
        // originalMessage must be set before setText, because setText fires onMessageChanged.
        // Compared against null, even an empty text would count as a change.
        messageEditView.setText(originalMessage);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ExchangeEvents.ViewAnimateEvent event) {

        // The list holds only the buttons container, so the event's visible flag animates that one
        // view.
        ViewUtils.animateViews(viewsToAnimate, event.visible);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_thank_you;
    }
}
