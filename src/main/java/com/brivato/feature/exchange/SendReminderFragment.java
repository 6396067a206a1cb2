/*
 * Full-screen dialog that reminds exchange participants to join or to look at their draw.
 * newInstance supplies the filter, the exchange details and whether names are drawn. onViewCreated
 * shows a progress dialog and fetches participants, and ParticipantsCallback, sometimes through
 * ReminderSentCallback, calls sendReminders to fill the view. If every participant in the final
 * list is registered, the action button sends one email reminder per id. Otherwise an HTML note is
 * built, and the button shares it as text.
 */
package com.brivato.feature.exchange;

import android.content.Context;
import android.os.Bundle;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDialogFragment;

import com.brivato.elfdroid.models.http.v1.ExchangeParticipantModel;
import com.brivato.util.AppUrls;
import com.google.android.material.button.MaterialButton;

import api.ApiClient;

import i6.DialogHelper;
import com.brivato.util.ViewUtils;

import java.util.ArrayList;
import java.util.List;

import v5.LayoutIds;
import app.PluralIds;
import v5.ViewIds;

public class SendReminderFragment extends AppCompatDialogFragment {
    private Context context;
    /**
     * Participant filter passed to getParticipants. The literals Awaiting and NotDeclined also
     * choose the note wording here and the skipping rules in ParticipantsCallback.
     */
    private String filter;
    private String exchangeId;

    private String exchangeName;
    private String exchangeDate;
    private String exchangeSignUpDate;
    /**
     * Sent as the join query value in the shared link.
     */
    private String exchangeKey;
    /**
     * True when names are drawn or being drawn. It decides which NotDeclined participants
     * ParticipantsCallback skips.
     */
    private boolean drawn;




    static String getExchangeId(SendReminderFragment fragment) {
        return fragment.exchangeId;
    }

    static String getFilter(SendReminderFragment fragment) {
        return fragment.filter;
    }

    static boolean isDrawn(SendReminderFragment fragment) {
        return fragment.drawn;
    }

    /**
     * Entry point for the callbacks, since they cannot call the private showReminderOptions
     * directly.
     */
    static void sendReminders(SendReminderFragment fragment, List<ExchangeParticipantModel> participantList, List<String> nameList, List<String> idList, View view) {
        fragment.showReminderOptions(participantList, nameList, idList, view);
    }




    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);

        this.context = context;
    }





    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = requireArguments();
        filter = args.getString("filter");
        exchangeId = args.getString("exchangeId");
        exchangeName = args.getString("exchangeName");
        exchangeDate = args.getString("exchangeDate");
        exchangeSignUpDate = args.getString("exchangeSignUpDate");
        exchangeKey = args.getString("exchangeKey");
        // The argument key differs from the field name. newInstance writes this same key.
        drawn = args.getBoolean("hasDrawnOrIsDrawing");
    }





    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(LayoutIds.sendReminderDialog, container, false);
    }





    @Override
    public void onResume() {
        super.onResume();

        // Both width and height are set to MATCH_PARENT, so the dialog covers the whole screen.
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);
    }





    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The progress dialog shown here is hidden by whichever callback ends the fetch.
        DialogHelper.showProgress(context);

        // The view is passed into the callback so that showReminderOptions can fill it once the
        // data arrives.
        ApiClient.getApi().getParticipants(exchangeId, null, 30, filter).enqueue(new ParticipantsCallback(this, view));
    }





    private void onCloseClicked(View view) {
        dismiss();
    }





    private void sendEmailReminders(List<String> idList, View v) {
        // One request is fired per id without waiting for replies. The toast and the dismiss run
        // right away, and EmptyCallback discards each reply.
        for(String id : idList) ApiClient.getApi().sendReminder(exchangeId, id).enqueue(new EmptyCallback(this));

        ViewUtils.showToast(context, null, "Reminder sent successfully");

        dismiss();
    }





    private void shareNote(View parent, View v) {
        TextView noteView = parent.findViewById(ViewIds.noteText);

        // toString on the rendered note gives plain text, so the bold styling shown in the
        // TextView is not part of the shared message.
        String msg = noteView.getText().toString();

        ViewUtils.share(context, null, msg, "The party is waiting for you!");

        dismiss();
    }





    public static SendReminderFragment newInstance(String filter, String exchangeId, String exchangeName, String exchangeDate, String exchangeSignUpDate, String exchangeKey, boolean drawingOrDrawn) {
        SendReminderFragment fragment = new SendReminderFragment();

        Bundle args = new Bundle();
        args.putString("filter", filter);
        args.putString("exchangeId", exchangeId);
        args.putString("exchangeName", exchangeName);
        args.putString("exchangeDate", exchangeDate);
        args.putString("exchangeSignUpDate", exchangeSignUpDate);
        args.putString("exchangeKey", exchangeKey);
        args.putBoolean("hasDrawnOrIsDrawing", drawingOrDrawn);
        fragment.setArguments(args);

        return fragment;
    }





    /**
     * Fills the dialog from the final participant list. participantList decides registration and
     * supplies the guest names in the note. nameList names the people reminded in the title and
     * message. Example: if 3 of 4 participants are registered, isRegistered ends false and the
     * share-note layout is used.
     */
    private void showReminderOptions(List<ExchangeParticipantModel> participantList, List<String> nameList, List<String> idList, View view) {
        String message;
        boolean isRegistered = true;
        List<String> names = new ArrayList<>();
        String title;

        for(ExchangeParticipantModel model : participantList) {
            names.add(model.user.firstName);
            // A single unregistered participant switches the whole dialog to the share path.
            if(!model.user.isRegistered) isRegistered = false;
        }

        String nameListAsString = TextUtils.join(", ", nameList);


        if(isRegistered) {
            // The count and the format argument are both nameList.size(). For example, 2 names
            // select the plural form for 2 and insert 2.
            title = context.getResources().getQuantityString(PluralIds.reminderTitle, nameList.size(), nameList.size());
            message = "Your exchange is ready to go! Remind " + nameListAsString + " so they’re in the know.";

            // set noteView to gone and show send by email button
            view.findViewById(ViewIds.noteText).setVisibility(View.GONE);
            view.findViewById(ViewIds.closeButton).setOnClickListener(this::onCloseClicked);
            view.findViewById(ViewIds.closeButton).setVisibility(View.VISIBLE);

            MaterialButton btn = view.findViewById(ViewIds.actionButton);
            btn.setText("send email reminders");
            view.findViewById(ViewIds.actionButton).setOnClickListener(v->sendEmailReminders(idList, v));

        } else {
            String nameArrayAsString = TextUtils.join(", ", names);

            title = "Let’s share this note with your friends.";
            String text;
            // Link to the exchange page with the exchange key as the join parameter. The same link
            // ends both versions of the note.
            String preferencesUrl = AppUrls.INSTANCE.getBaseUrl() + "/gift-exchanges/" + exchangeId + "/?join=" + exchangeKey;


            // Awaiting and NotDeclined get the invitation wording with the draw date. Any other
            // filter, including null, gets the after-draw wording.
            if("Awaiting".equals(filter) || "NotDeclined".equals(filter)) {
                title = "Send a friendly reminder";
                message = "Share this note to remind " + nameListAsString + " to join in on the fun.";


                // Parts are joined with HTML br and b tags. fromHtml below turns them into line
                // breaks and bold spans.
                text = "The party is waiting for you!" + "<br/><br/>" +
                        "<b>" + exchangeName + "</b>" + "<br/>" +
                        "<b>Guests:</b> " + nameArrayAsString + "<br/>" +
                        "<b>When:</b> " + exchangeDate + "<br/>" +
                        "\uD83C\uDFA9 Names will be drawn on " + exchangeSignUpDate + "<br/><br/>" +
                        "\uD83C\uDF81 Join the party: " + preferencesUrl;
            } else {
                message = "Paste this into your preferred messaging platform to remind " + nameListAsString + ".";


                text = "The party is waiting for you! Names have been drawn. Find out who you drew. \uD83C\uDFA9" + "<br/><br/>" +
                        "<b>" + exchangeName + "</b>" + "<br/>" +
                        "<b>Guests:</b> " + nameArrayAsString + "<br/>" +
                        "<b>When:</b> " + exchangeDate + "<br/><br/>" +
                        "\uD83C\uDF81 Make a Wishlist to get the perfect gift!" + "<br/>" +
                        "See who you drew: " + preferencesUrl;
            }


            // The flag 0 is HtmlCompat.FROM_HTML_MODE_LEGACY.
            Spanned noteText = androidx.core.text.HtmlCompat.fromHtml(text, 0);

            TextView noteView = view.findViewById(ViewIds.noteText);
            noteView.setText(noteText);

            // The listener captures the root view so that shareNote reads the note text at click
            // time.
            view.findViewById(ViewIds.actionButton).setOnClickListener(v->shareNote(view, v));
        }


        TextView txtView = view.findViewById(ViewIds.titleText);
        txtView.setText(title);

        // The same txtView variable is reused for the message line.
        txtView = view.findViewById(ViewIds.messageText);
        txtView.setText(message);


        view.setVisibility(View.VISIBLE);
    }
}
