/*
 * Profile header that shows a person's name and optional details and can be expanded or collapsed
 * through expandCheckBox. onFinishInflate binds the child views with ButterKnife, registers the
 * checkbox listener and reads photoSize, so expand and collapse, which checkbox changes drive,
 * work only after inflation. The expanded flag is shared by expand, collapse and bindPerson to
 * decide whether the settings button and the extra info holder are visible. Expanding shrinks the
 * photo holder to half of photoSize by animation, and collapsing grows it back.
 */
package com.brivato.elfdroid.ui.views;

import android.animation.ValueAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brivato.elfdroid.R;

import com.brivato.util.ViewUtils;

public class SimplePersonView extends RelativeLayout {
    @BindView(R.id.linearLayoutInfo)
    LinearLayout linearLayoutInfo;
    @BindView(R.id.full_name_text)
    TextView tvFullName;
    @BindView(R.id.birthday_text)
    TextView tvBirthday;
    @BindView(R.id.email_text)
    TextView tvEmail;
    @BindView(R.id.address_text)
    TextView tvAddress;
    @BindView(R.id.setting_button)
    View vSettingsButton;
    @BindView(R.id.add_info_holder)
    View addInfoHolder;
    @BindView(R.id.profile_icon_holder)
    ViewGroup profileIconHolder;
    @BindView(R.id.address_holder)
    View addressHolder;
    @BindView(R.id.expand_check_box)
    public CheckBox expandCheckBox;
    /**
     * Read from addInfoHolder on the first expand only; it stays 0 until then.
     */
    private int infoHolderHeight;
    @BindView(R.id.profile_photo)
    ImageView ivPhoto;
    private boolean expanded;
    private View.OnClickListener settingClickListener;
    private int photoSize;
    /**
     * When false, neither bindPerson nor collapse shows the settings button.
     */
    private boolean settingsButtonVisible = true;

    public SimplePersonView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Null or empty text hides the holder layout; otherwise the holder is shown and the text set.
     * The holder may be the text view itself.
     */
    private void setOptionalText(View layout, TextView textView, String text) {
        if (TextUtils.isEmpty(text)) {
            layout.setVisibility(GONE);
        } else {
            layout.setVisibility(VISIBLE);
            textView.setText(text);
        }
    }

    protected void expand() {
        // Guarded by expanded, so repeated checkbox events do not restart the animation.
        if (expanded) return;

        expanded = true;
        addInfoHolder.setVisibility(GONE);

        vSettingsButton.setVisibility(GONE);

        if (infoHolderHeight == 0) {
            infoHolderHeight = addInfoHolder.getHeight();
        }

        // The animated int values are never read. The resizing happens inside the interpolator,
        // which the animator calls with the elapsed fraction on each frame.
        ValueAnimator valueAnimator = ValueAnimator.ofInt(0, 100);
        valueAnimator.setInterpolator(new AccelerateDecelerateInterpolator() {
            @Override
            public float getInterpolation(float input) {
                input = super.getInterpolation(input);
                // Shrinks from full to half size: with photoSize 200, input 0 gives 200, 0.5 gives
                // 150 and 1 gives 100.
                int subValue = (int) (photoSize * (1f - (input / 2)));
                profileIconHolder.getLayoutParams().height = subValue;
                profileIconHolder.getLayoutParams().width = subValue;

                // The layout params are changed in place, so a layout pass is requested for the
                // new size to take effect.
                requestLayout();
                return input;
            }
        });
        valueAnimator.start();
    }

    protected void collapse() {
        if (!expanded) return;

        expanded = false;

        ValueAnimator valueAnimator = ValueAnimator.ofInt(0, 100);
        valueAnimator.setInterpolator(new AccelerateDecelerateInterpolator() {
            @Override
            public float getInterpolation(float input) {
                input = super.getInterpolation(input);
                // Grows from half to full size, the reverse of expand: with photoSize 200, input 0
                // gives 100, 0.5 gives 150 and 1 gives 200.
                int subValue = (int) (photoSize / 2f * (1f + input));
                profileIconHolder.getLayoutParams().height = subValue;
                profileIconHolder.getLayoutParams().width = subValue;

                requestLayout();
                return input;
            }
        });
        valueAnimator.start();

        addInfoHolder.setVisibility(VISIBLE);

        if (settingsButtonVisible) {
            vSettingsButton.setVisibility(VISIBLE);
        }
    }

    public void bindPerson(String fullName, String birthDate, String email, String address) {
        tvFullName.setText(fullName);

        // The settings button stays hidden while the view is expanded.
        if (settingsButtonVisible && !expanded) {
            vSettingsButton.setVisibility(VISIBLE);
        }

        setOptionalText(addressHolder, tvAddress, address);
        setOptionalText(tvBirthday, tvBirthday, birthDate);
        setOptionalText(tvEmail, tvEmail, email);

        tvFullName.setText(fullName);

        ViewUtils.fadeIn(profileIconHolder);
        ViewUtils.fadeIn(linearLayoutInfo);
    }

    public ImageView getPhotoView() {
        return ivPhoto;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ButterKnife.bind(this);

        // Set before the listener is attached, so this initial state does not trigger collapse.
        expandCheckBox.setChecked(false);

        // Runs only when the checked state changes: checked expands and unchecked collapses.
        expandCheckBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (!isChecked) {
                collapse();
            } else {
                expand();
            }
        });

        // Read here because expand and collapse compute the photo holder size from it.
        photoSize = getResources().getDimensionPixelSize(R.dimen.me_profile_photo_size);

        vSettingsButton.setOnClickListener(view -> {
            if (settingClickListener != null) {
                settingClickListener.onClick(view);
            }
        });
    }

    /**
     * Passing true checks the box, which runs expand, and passing false runs collapse. A value
     * equal to the current state changes nothing.
     */
    public void setCollapsed(boolean collapsed) {
        expandCheckBox.setChecked(collapsed);
    }

    public void setSettingButtonVisibility(boolean visibility) {
        if (visibility != settingsButtonVisible) {
            settingsButtonVisible = visibility;
            // Acts only when the flag changes, and then always hides the button at once. When the
            // flag becomes true, the button reappears on the next bindPerson or collapse.
            vSettingsButton.setVisibility(GONE);
        }
    }

    public void setSettingClickListener(OnClickListener settingClickListener) {
        this.settingClickListener = settingClickListener;
    }

    public void setShowExpandCheckBox(boolean flag) {
        expandCheckBox.setVisibility(flag ? View.VISIBLE : View.GONE);
    }
}
