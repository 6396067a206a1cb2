/*
 * Builds a scrolling list of invitation rows, each with a first name and an email field, and hands
 * the entered contacts to the hosting activity. Rows are inflated into linearLayoutContent and
 * tracked in invitationViews, which onCreate creates and onDestroyView empties, so the list must
 * exist before onViewCreated adds rows. Focusing a field in the last row appends another empty
 * row, so one blank row stays at the end. onSave checks every row and passes the valid contacts to
 * ExchangeSetupListener. onCancel only reports whether any row holds text. When an exchange name
 * is given, a global layout listener resizes the scroll area as the window's visible frame
 * changes.
 */
package com.brivato.elfdroid.feature.exchange;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.brivato.elfdroid.R;
import com.brivato.elfdroid.ui.fragments.BaseFragment;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import listeners.ExchangeSetupListener;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import android.util.Patterns;
import utils.ClearButtonWatcher;
import com.brivato.util.ViewUtils;
import core.ExchangeEvents.ViewAnimateEvent;

public class CreateExchangeEmailInvitationsFragment extends BaseFragment {

    @BindView(R.id.textViewSecretSantaGenerator) TextView textViewSecretSantaGenerator;
    @BindView(R.id.imageViewBack) ImageView imageViewBack;
    @BindView(R.id.scrollViewContent) ScrollView scrollViewContent;
    @BindView(R.id.constraintLayoutFooter) View constraintLayoutFooter;
    @BindView(R.id.buttonSaveOrSendInvitations) Button buttonSaveOrSendInvitations;
    @BindView(R.id.linearLayoutContent) LinearLayout linearLayoutContent;

    private ExchangeHost exchangeHost;
    private ExchangeSetupListener invitationListener;
    private ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener;

    private Context context;
    private String exchangeName;

    /**
     * Rows in screen order, kept in step with the children added to linearLayoutContent; the focus
     * handlers use a row's index here to tell whether it is the last one.
     */
    private List<View> invitationViews;

    /**
     * The argument bundle is attached only for a non-empty name, so onCreate leaves exchangeName
     * null when no name is given, and onViewCreated then keeps the default title and buttons.
     */
    public static CreateExchangeEmailInvitationsFragment newInstance(String exchangeName) {
        CreateExchangeEmailInvitationsFragment fragment = new CreateExchangeEmailInvitationsFragment();
        if (!TextUtils.isEmpty(exchangeName)) {
            Bundle args = new Bundle();
            args.putString("exchangeName", exchangeName);
            fragment.setArguments(args);
        }
        return fragment;
    }

    /**
     * Inflates with attachToRoot false and then adds the row itself, so the row is in
     * invitationViews before it is in the layout. The scroll is posted because the new row has no
     * height until the next layout pass; scrollToView scrolls by that height.
     */
    private void addInvitation(boolean scrollTo, ContactEntry contactEntry) {
        View view = LayoutInflater.from(context).inflate(R.layout.include_email_invitation, linearLayoutContent, false);
        bindInvitationRow(view, contactEntry);
        invitationViews.add(view);
        linearLayoutContent.addView(view);
        if (scrollTo) {
            scrollViewContent.post(() -> scrollToView(view));
        }
    }

    private void addEmptyInvitation() {
        addInvitation(false, null);
    }

    /**
     * Uses the platform Patterns.EMAIL_ADDRESS matcher, so the whole text must match, and an error
     * is set or cleared on the layout as a side effect.
     */
    private boolean validateEmail(TextInputLayout textInputLayout, CharSequence email) {
        if (Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            ViewUtils.clearError(textInputLayout);
            return true;
        }
        ViewUtils.showError(textInputLayout, R.string.invalid_email);
        return false;
    }

    /**
     * Trims before checking, so a name of only spaces fails, for example "  " gives length 0 and
     * shows invalid_first_name.
     */
    private boolean validateFirstName(TextInputLayout textInputLayout, String firstName) {
        if (firstName.trim().length() > 0) {
            ViewUtils.clearError(textInputLayout);
            return true;
        }
        ViewUtils.showError(textInputLayout, R.string.invalid_first_name);
        return false;
    }

    /**
     * A null contactEntry leaves the fields blank. A given one fills both fields, moves them to
     * translation 0 and shows both clear buttons at full alpha, matching the state a focused field
     * with text would have.
     */
    private void bindInvitationRow(View view, ContactEntry contactEntry) {
        TextInputLayout firstNameTextInputLayout = view.findViewById(R.id.textInputLayoutEmailInvitationFirstName);
        TextInputEditText editTextFirstName = firstNameTextInputLayout.findViewById(R.id.editTextEmailInvitationFirstName);
        View clearFirstNameButton = view.findViewById(R.id.imageViewClearFirstName);

        TextInputLayout emailTextInputLayout = view.findViewById(R.id.textInputLayoutEmailInvitationEmail);
        TextInputEditText editTextEmailInvitationEmail = emailTextInputLayout.findViewById(R.id.editTextEmailInvitationEmail);
        View clearButton = view.findViewById(R.id.imageViewClearEmail);

        if (contactEntry != null) {
            editTextFirstName.setText(contactEntry.firstName);
            editTextFirstName.setTranslationY(0f);
            clearFirstNameButton.setAlpha(1f);
            clearFirstNameButton.setVisibility(View.VISIBLE);

            editTextEmailInvitationEmail.setText(contactEntry.email);
            editTextEmailInvitationEmail.setTranslationY(0f);
            clearButton.setAlpha(1f);
            clearButton.setVisibility(View.VISIBLE);
        }

        editTextFirstName.addTextChangedListener(new ClearButtonWatcher(clearFirstNameButton));

        editTextFirstName.setOnFocusChangeListener((v, hasFocus) -> {
            onFirstNameFocusChange(view, firstNameTextInputLayout, v, hasFocus);
        });

        clearFirstNameButton.setOnClickListener(v -> clearFirstName(editTextFirstName, firstNameTextInputLayout, v));

        editTextEmailInvitationEmail.addTextChangedListener(new ClearButtonWatcher(clearButton));

        editTextEmailInvitationEmail.setOnFocusChangeListener((v, hasFocus) -> {
            onEmailFocusChange(view, emailTextInputLayout, v, hasFocus);
        });

        clearButton.setOnClickListener(v -> clearEmail(editTextEmailInvitationEmail, emailTextInputLayout, v));
    }

    /**
     * Focus moves the field to translation 0. If this row is last, for example the row at index 2
     * of 3 since 2 + 1 == 3, another row is added and scrolled to. On focus loss an empty field
     * drops its error and shifts down by sign_in_field_v2_y, while a filled one is validated at
     * once.
     */
    private void onFirstNameFocusChange(View view, TextInputLayout firstNameTextInputLayout, View v, boolean hasFocus) {
        if (hasFocus) {
            v.setTranslationY(0f);
            if (invitationViews.indexOf(view) + 1 == invitationViews.size()) {
                addInvitation(true, null);
            }
        } else {
            Editable text = ((EditText) v).getText();
            if (TextUtils.isEmpty(text)) {
                ViewUtils.clearError(firstNameTextInputLayout);
                v.setTranslationY(getResources().getDimensionPixelSize(R.dimen.sign_in_field_v2_y));
                v.requestLayout();
            } else {
                validateFirstName(firstNameTextInputLayout, text.toString());
            }
        }
    }

    /**
     * An unfocused cleared field is shifted back down to the empty-field offset. A focused one
     * stays at 0, because its focus handler moves it when focus leaves.
     */
    private void clearFirstName(TextInputEditText editTextFirstName, TextInputLayout firstNameTextInputLayout, View v) {
        editTextFirstName.setText("");
        ViewUtils.clearError(firstNameTextInputLayout);
        if (!editTextFirstName.hasFocus()) {
            editTextFirstName.setTranslationY(getResources().getDimensionPixelSize(R.dimen.sign_in_field_v2_y));
            editTextFirstName.requestLayout();
        }
    }

    /**
     * Same rules as the first-name handler: focus on the last row adds a row, and losing focus
     * either resets an empty field or validates its email.
     */
    private void onEmailFocusChange(View view, TextInputLayout emailTextInputLayout, View v, boolean hasFocus) {
        if (hasFocus) {
            v.setTranslationY(0f);
            if (invitationViews.indexOf(view) + 1 == invitationViews.size()) {
                addInvitation(true, null);
            }
        } else {
            Editable text = ((EditText) v).getText();
            if (TextUtils.isEmpty(text)) {
                ViewUtils.clearError(emailTextInputLayout);
                v.setTranslationY(getResources().getDimensionPixelSize(R.dimen.sign_in_field_v2_y));
                v.requestLayout();
            } else {
                validateEmail(emailTextInputLayout, text);
            }
        }
    }

    private void clearEmail(TextInputEditText editTextEmailInvitationEmail, TextInputLayout emailTextInputLayout, View v) {
        editTextEmailInvitationEmail.setText("");
        ViewUtils.clearError(emailTextInputLayout);
        if (!editTextEmailInvitationEmail.hasFocus()) {
            editTextEmailInvitationEmail.setTranslationY(getResources().getDimensionPixelSize(R.dimen.sign_in_field_v2_y));
            editTextEmailInvitationEmail.requestLayout();
        }
    }

    /**
     * Stops at the first row with text in either field. Rows that are wholly empty, including the
     * trailing blank row, do not count, so hasData is false when every row is blank.
     */
    @OnClick(R.id.buttonCancel)
    void onCancel() {
        boolean hasData = false;

        for (View view : invitationViews) {
            TextView editTextEmailInvitationEmail = view.findViewById(R.id.editTextEmailInvitationFirstName);
            boolean firstEmpty = ViewUtils.isEmpty(editTextEmailInvitationEmail);
            TextView emailTextView = view.findViewById(R.id.editTextEmailInvitationEmail);
            if (firstEmpty && ViewUtils.isEmpty(emailTextView)) {
                continue;
            } else {
                hasData = true;
            }
            break;
        }

        invitationListener.onInvitationsResult(hasData);
    }

    /**
     * Walks the rows from last to first, so firstErrorView ends on the topmost row with an error.
     * For example, if rows 1 and 3 fail, row 3 is set first and row 1 overwrites it. Blank rows
     * are skipped. Nothing is saved while any row fails; otherwise the set of valid contacts is
     * passed on.
     */
    @OnClick(R.id.buttonSaveOrSendInvitations)
    void onSave() {
        Set<ContactEntry> invitationRows = new HashSet<>();
        View firstErrorView = null;
        for (int i = invitationViews.size() - 1; i >= 0;  i--) {
            View view = invitationViews.get(i);
            EditText emailTextInputEditText = view.findViewById(R.id.editTextEmailInvitationEmail);
            EditText firstNameTextInputEditText = view.findViewById(R.id.editTextEmailInvitationFirstName);

            String email = emailTextInputEditText.getText().toString();
            String firstName = firstNameTextInputEditText.getText().toString();

            boolean emailEmpty = TextUtils.isEmpty(email);
            boolean firstNameEmpty = TextUtils.isEmpty(firstName);

            if (emailEmpty && firstNameEmpty) {
                continue;
            }

            // With both fields filled, the first name is checked before the email, so a row with
            // both fields wrong reports only the name error until it is fixed.
            if (!emailEmpty && !firstNameEmpty) {
                TextInputLayout textInputLayout = view.findViewById(R.id.textInputLayoutEmailInvitationFirstName);
                if (!validateFirstName(textInputLayout, firstName)) {
                    firstErrorView = firstNameTextInputEditText;
                    continue;
                }
                textInputLayout = view.findViewById(R.id.textInputLayoutEmailInvitationEmail);
                if (!validateEmail(textInputLayout, email)) {
                    firstErrorView = emailTextInputEditText;
                    continue;
                }

                invitationRows.add(new ContactEntry(firstName, email));
                continue;
            }

            // Only one field is filled here. A missing email is reported before a missing first
            // name, and either one makes the row an error row.
            if (emailEmpty) {
                TextInputLayout textInputLayout = view.findViewById(R.id.textInputLayoutEmailInvitationEmail);
                ViewUtils.showError(textInputLayout, R.string.please_provide_an_email);
                firstErrorView = emailTextInputEditText;
                continue;
            }
            if (firstNameEmpty) {
                TextInputLayout textInputLayout = view.findViewById(R.id.textInputLayoutEmailInvitationFirstName);
                ViewUtils.showError(textInputLayout, R.string.please_provide_a_first_name);
                firstErrorView = firstNameTextInputEditText;
            }
        }

        if (firstErrorView != null) {
            // Relies on the row layout nesting each edit text three levels below the row view,
            // whose Y inside linearLayoutContent is used as the scroll target.
            View emailInvitationLayout = (View) firstErrorView.getParent().getParent().getParent();

            scrollViewContent.smoothScrollTo(0, (int) emailInvitationLayout.getY());

            firstErrorView.requestFocus();
            return;
        }

        invitationListener.onInvitationsSaved(invitationRows);
    }

    @OnClick(R.id.imageViewBack)
    void onClickBack() {
        requireActivity().onBackPressed();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_create_exchange_email_invitations;
    }
    
    private void hideFooter() {
        constraintLayoutFooter.setVisibility(View.GONE);
    }

    /**
     * Scrolls by the row's height rather than to its position, which brings a row newly added at
     * the bottom into view.
     */
    private void scrollToView(View view) {
        scrollViewContent.smoothScrollBy(0, view.getHeight());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (exchangeHost != null) {
            if (exchangeHost.getExchangeType() == 0) {
                textViewSecretSantaGenerator.setText(R.string.secret_santa_generator);
            } else if (1 == exchangeHost.getExchangeType()) {
                textViewSecretSantaGenerator.setText(R.string.new_gift_exchange);
            }

            buttonSaveOrSendInvitations.setText(R.string.save);
        }

        if (!TextUtils.isEmpty(exchangeName)) {
            imageViewBack.setVisibility(View.VISIBLE);
            textViewSecretSantaGenerator.setText(exchangeName);

            View decorView = requireActivity().getWindow().getDecorView();
            globalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
                // Zero means no frame has been recorded yet. The first layout pass only records
                // the bottom and makes no change.
                private int lastVisibleBottom;

                private Rect visibleFrame;
                private int footerHeight;

                @Override
                public void onGlobalLayout() {
                    if (visibleFrame == null) {
                        visibleFrame = new Rect();
                    }

                    // The footer height is read until it is non-zero and then kept, so later
                    // hiding of the footer does not change the value used.
                    if (footerHeight == 0) {
                        footerHeight = constraintLayoutFooter.getHeight();
                    }

                    decorView.getWindowVisibleDisplayFrame(visibleFrame);
                    if (0 == lastVisibleBottom) {
                        lastVisibleBottom = visibleFrame.bottom;
                        return;
                    }

                    if (lastVisibleBottom == visibleFrame.bottom) {
                        return;
                    }

                    // layout after keyboard opens or closes
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) scrollViewContent.getLayoutParams();
                    // When the visible bottom shrinks, the scroll area gets a fixed height. For
                    // example, a bottom moving from 2000 to 1200 with a 1500 height and a 150
                    // footer gives 1500 - 800 + 150 = 850 with weight 0. When the bottom grows,
                    // weight 1 lets the scroll area fill the space again.
                    if (lastVisibleBottom > visibleFrame.bottom) {
                        layoutParams.height = scrollViewContent.getHeight() - (lastVisibleBottom - visibleFrame.bottom) + footerHeight;
                        layoutParams.weight = 0f;
                    } else {
                        layoutParams.weight = 1f;
                    }
                    scrollViewContent.setLayoutParams(layoutParams);

                    lastVisibleBottom = visibleFrame.bottom;
                }
            };
            decorView.getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener);

            buttonSaveOrSendInvitations.setText(R.string.send_invitations);
        }

        if (exchangeHost != null && exchangeHost.hasContacts()) {
            for (ContactEntry contactEntry : exchangeHost.getContacts()) {
                addInvitation(false, contactEntry);
            }
            addEmptyInvitation();
        } else {
            for (int i = 0; i < 3; i++) {
                addEmptyInvitation();
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        if (context instanceof ExchangeHost) {
            exchangeHost = (ExchangeHost) context;
        }
        invitationListener = (ExchangeSetupListener) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            exchangeName = args.getString("exchangeName");
        }

        invitationViews = new ArrayList<>();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        if (globalLayoutListener != null) {
            requireActivity().getWindow().getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(globalLayoutListener);
        }
        invitationViews.clear();
        super.onDestroyView();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ViewAnimateEvent event) {
        if (event.visible) {
            constraintLayoutFooter.setVisibility(View.VISIBLE);
            constraintLayoutFooter.animate().alpha(1f);
        } else {
            constraintLayoutFooter.animate().alpha(0f).withEndAction(this::hideFooter);
        }
    }
}
