/*
 * Holds direct references to the views of the participant details layout, so a screen can reach
 * each view without looking it up again. Instances come only from bind, which casts the given root
 * to a LinearLayout and finds each child by id once. The two inflate overloads first build the
 * view tree from the layout resource and then hand its root to bind. All fields are set once in
 * the private constructor and never reassigned, so a binding stays tied to the single view tree it
 * was built from. The views form a participant block (avatar, name, response, address, gift
 * status, shipping) and a parallel draw block with the same kinds of views, plus a pending-draw
 * section.
 */
package com.brivato.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.brivato.elfdroid.R;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;
import androidx.appcompat.widget.Toolbar;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public final class FragmentParticipantDetailsBinding {
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final Toolbar toolbar;
    @NonNull
    public final SwipeRefreshLayout swipeRefreshLayout;
    @NonNull
    public final ViewFlipper layoutContent;
    @NonNull
    public final ImageView imageViewParticipantAvatar;
    @NonNull
    public final TextView textViewParticipantInitials;
    @NonNull
    public final TextView textViewParticipantName;
    @NonNull
    public final TextView textViewParticipantResponse;
    @NonNull
    public final ImageView imageViewDropdown;
    @NonNull
    public final LinearLayout linearLayoutParticipantDetails;
    /**
     * Participant detail views, from address through the gift-status edit text, are grouped under
     * the linear layouts declared alongside them.
     */
    @NonNull
    public final TextView textViewParticipantAddress;
    @NonNull
    public final LinearLayout linearLayoutParticipantGiftStatus;
    @NonNull
    public final TextView textViewParticipantGiftStatus;
    @NonNull
    public final LinearLayout linearLayoutParticipantShipping;
    @NonNull
    public final TextView textViewParticipantTrackingCode;
    @NonNull
    public final TextView textViewParticipantShipCompany;
    @NonNull
    public final TextView textViewParticipantSenderMessage;
    @NonNull
    public final TextView textViewParticipantGiftStatusEdit;
    /**
     * Draw views start here: a pending section with date and check-back texts, then the draw
     * section whose details and shipping layouts mirror the participant ones.
     */
    @NonNull
    public final LinearLayout linearLayoutDrawPending;
    @NonNull
    public final TextView textViewDrawDate;
    @NonNull
    public final TextView textViewDrawCheckBack;
    @NonNull
    public final LinearLayout linearLayoutDraw;
    @NonNull
    public final TextView textViewDrawTitle;
    /**
     * The only Button in the binding; this class attaches no listener to it.
     */
    @NonNull
    public final Button buttonShowOrHideDraw;
    @NonNull
    public final LinearLayout linearLayoutDrawDetails;
    @NonNull
    public final ImageView imageViewDrawAvatar;
    @NonNull
    public final TextView textViewDrawInitials;
    @NonNull
    public final TextView textViewDrawName;
    @NonNull
    public final TextView textViewDrawAddress;
    @NonNull
    public final TextView textViewDrawGiftStatus;
    @NonNull
    public final LinearLayout linearLayoutDrawShipping;
    @NonNull
    public final TextView textViewDrawTrackingCode;
    @NonNull
    public final TextView textViewDrawShipCompany;
    @NonNull
    public final TextView textViewDrawSenderMessage;
    @NonNull
    public final TextView textViewDrawGiftStatusEdit;

    /**
     * Private, so bind is the only way to build an instance. Argument order must match the order
     * of the findViewById calls in bind, because many parameters share the type TextView and a
     * swapped pair would still compile but fill the wrong fields.
     */
    private FragmentParticipantDetailsBinding(@NonNull LinearLayout rootView, @NonNull Toolbar toolbar, @NonNull SwipeRefreshLayout swipeRefreshLayout, @NonNull ViewFlipper layoutContent, @NonNull ImageView imageViewParticipantAvatar, @NonNull TextView textViewParticipantInitials, @NonNull TextView textViewParticipantName, @NonNull TextView textViewParticipantResponse, @NonNull ImageView imageViewDropdown, @NonNull LinearLayout linearLayoutParticipantDetails, @NonNull TextView textViewParticipantAddress, @NonNull LinearLayout linearLayoutParticipantGiftStatus, @NonNull TextView textViewParticipantGiftStatus, @NonNull LinearLayout linearLayoutParticipantShipping, @NonNull TextView textViewParticipantTrackingCode, @NonNull TextView textViewParticipantShipCompany, @NonNull TextView textViewParticipantSenderMessage, @NonNull TextView textViewParticipantGiftStatusEdit, @NonNull LinearLayout linearLayoutDrawPending, @NonNull TextView textViewDrawDate, @NonNull TextView textViewDrawCheckBack, @NonNull LinearLayout linearLayoutDraw, @NonNull TextView textViewDrawTitle, @NonNull Button buttonShowOrHideDraw, @NonNull LinearLayout linearLayoutDrawDetails, @NonNull ImageView imageViewDrawAvatar, @NonNull TextView textViewDrawInitials, @NonNull TextView textViewDrawName, @NonNull TextView textViewDrawAddress, @NonNull TextView textViewDrawGiftStatus, @NonNull LinearLayout linearLayoutDrawShipping, @NonNull TextView textViewDrawTrackingCode, @NonNull TextView textViewDrawShipCompany, @NonNull TextView textViewDrawSenderMessage, @NonNull TextView textViewDrawGiftStatusEdit) {
        this.rootView = rootView;
        this.toolbar = toolbar;
        this.swipeRefreshLayout = swipeRefreshLayout;
        this.layoutContent = layoutContent;
        this.imageViewParticipantAvatar = imageViewParticipantAvatar;
        this.textViewParticipantInitials = textViewParticipantInitials;
        this.textViewParticipantName = textViewParticipantName;
        this.textViewParticipantResponse = textViewParticipantResponse;
        this.imageViewDropdown = imageViewDropdown;
        this.linearLayoutParticipantDetails = linearLayoutParticipantDetails;
        this.textViewParticipantAddress = textViewParticipantAddress;
        this.linearLayoutParticipantGiftStatus = linearLayoutParticipantGiftStatus;
        this.textViewParticipantGiftStatus = textViewParticipantGiftStatus;
        this.linearLayoutParticipantShipping = linearLayoutParticipantShipping;
        this.textViewParticipantTrackingCode = textViewParticipantTrackingCode;
        this.textViewParticipantShipCompany = textViewParticipantShipCompany;
        this.textViewParticipantSenderMessage = textViewParticipantSenderMessage;
        this.textViewParticipantGiftStatusEdit = textViewParticipantGiftStatusEdit;
        this.linearLayoutDrawPending = linearLayoutDrawPending;
        this.textViewDrawDate = textViewDrawDate;
        this.textViewDrawCheckBack = textViewDrawCheckBack;
        this.linearLayoutDraw = linearLayoutDraw;
        this.textViewDrawTitle = textViewDrawTitle;
        this.buttonShowOrHideDraw = buttonShowOrHideDraw;
        this.linearLayoutDrawDetails = linearLayoutDrawDetails;
        this.imageViewDrawAvatar = imageViewDrawAvatar;
        this.textViewDrawInitials = textViewDrawInitials;
        this.textViewDrawName = textViewDrawName;
        this.textViewDrawAddress = textViewDrawAddress;
        this.textViewDrawGiftStatus = textViewDrawGiftStatus;
        this.linearLayoutDrawShipping = linearLayoutDrawShipping;
        this.textViewDrawTrackingCode = textViewDrawTrackingCode;
        this.textViewDrawShipCompany = textViewDrawShipCompany;
        this.textViewDrawSenderMessage = textViewDrawSenderMessage;
        this.textViewDrawGiftStatusEdit = textViewDrawGiftStatusEdit;
    }

    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentParticipantDetailsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentParticipantDetailsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Always passes false for attachToRoot, because with true LayoutInflater returns the
        // parent instead of the new root, and bind needs the root. Attaching is done by hand just
        // below instead.
        View root = inflater.inflate(R.layout.fragment_participant_details, parent, false);
        if (attachToParent) {
            // If attachToParent is true while parent is null, this call throws a
            // NullPointerException; with false, parent is only used by the inflater to work out
            // layout params.
            parent.addView(root);
        }
        // bind runs after any attaching, so the binding is built from the same root whether or not
        // it was added to the parent.
        return bind(root);
    }

    @NonNull
    public static FragmentParticipantDetailsBinding bind(@NonNull View view) {
        return new FragmentParticipantDetailsBinding((LinearLayout) view, view.findViewById(R.id.toolbar), view.findViewById(R.id.swipeRefreshLayout), view.findViewById(R.id.layoutContent), view.findViewById(R.id.imageViewParticipantAvatar), view.findViewById(R.id.textViewParticipantInitials), view.findViewById(R.id.textViewParticipantName), view.findViewById(R.id.textViewParticipantResponse), view.findViewById(R.id.imageViewDropdown), view.findViewById(R.id.linearLayoutParticipantDetails), view.findViewById(R.id.textViewParticipantAddress), view.findViewById(R.id.linearLayoutParticipantGiftStatus), view.findViewById(R.id.textViewParticipantGiftStatus), view.findViewById(R.id.linearLayoutParticipantShipping), view.findViewById(R.id.textViewParticipantTrackingCode), view.findViewById(R.id.textViewParticipantShipCompany), view.findViewById(R.id.textViewParticipantSenderMessage), view.findViewById(R.id.textViewParticipantGiftStatusEdit), view.findViewById(R.id.linearLayoutDrawPending), view.findViewById(R.id.textViewDrawDate), view.findViewById(R.id.textViewDrawCheckBack), view.findViewById(R.id.linearLayoutDraw), view.findViewById(R.id.textViewDrawTitle), view.findViewById(R.id.buttonShowOrHideDraw), view.findViewById(R.id.linearLayoutDrawDetails), view.findViewById(R.id.imageViewDrawAvatar), view.findViewById(R.id.textViewDrawInitials), view.findViewById(R.id.textViewDrawName), view.findViewById(R.id.textViewDrawAddress), view.findViewById(R.id.textViewDrawGiftStatus), view.findViewById(R.id.linearLayoutDrawShipping), view.findViewById(R.id.textViewDrawTrackingCode), view.findViewById(R.id.textViewDrawShipCompany), view.findViewById(R.id.textViewDrawSenderMessage), view.findViewById(R.id.textViewDrawGiftStatusEdit));
    }
}
