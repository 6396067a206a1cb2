/*
 * Gives typed access to the gift-status screen: a toolbar over a refresh layout whose flipper
 * holds sections for shipping, the recipient's thank-you and receipt of the gift, plus a done
 * button. bind performs every lookup inside one constructor call and passes the results by
 * position to the private constructor, which only stores them. inflate creates the tree from the
 * gift status layout and delegates to bind. The root is typed as LinearLayout, so the layout's top
 * element must be one, and getRoot returns that concrete type.
 */
package w5;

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

public final class GiftStatusBinding {
    /**
     * Kept as LinearLayout rather than View, so getRoot hands callers the concrete type without a
     * cast.
     */
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final Toolbar toolbar;
    @NonNull
    public final SwipeRefreshLayout swipeRefresh;
    /**
     * The flipper displays one child at a time, selected by index, so the order of its children in
     * the layout fixes what each index shows.
     */
    @NonNull
    public final ViewFlipper contentContainer;
    @NonNull
    public final LinearLayout shippingSection;
    @NonNull
    public final TextView shippingForm;
    @NonNull
    public final LinearLayout shippingPending;
    /**
     * Carrier, tracking code and sender message each have a separate label and value view, so
     * label and value can be set or hidden independently.
     */
    @NonNull
    public final TextView shipCompanyLabel;
    @NonNull
    public final TextView shipCompanyValue;
    @NonNull
    public final TextView trackingCodeLabel;
    @NonNull
    public final TextView trackingCodeValue;
    @NonNull
    public final TextView senderMessageLabel;
    @NonNull
    public final TextView senderMessageValue;
    @NonNull
    public final LinearLayout thankYouSection;
    @NonNull
    public final ImageView imageViewHaveTheySaidThankYouAvatar;
    @NonNull
    public final TextView thankYouPlaceholder;
    @NonNull
    public final TextView thankYouTitle;
    @NonNull
    public final ImageView thankYouImage;
    @NonNull
    public final TextView thankYouMessage;
    @NonNull
    public final LinearLayout receivedSection;
    @NonNull
    public final ImageView imageViewHaveTheyReceivedGiftAvatar;
    @NonNull
    public final TextView receivedPlaceholder;
    @NonNull
    public final TextView receivedTitle;
    @NonNull
    public final Button buttonDone;

    /**
     * The constructor takes twenty-four views in the order bind passes them. Adding a view means
     * changing both lists together. Many adjacent parameters share a type, so a swap would still
     * compile and silently bind the wrong view.
     */
    private GiftStatusBinding(@NonNull LinearLayout rootView, @NonNull Toolbar toolbar, @NonNull SwipeRefreshLayout swipeRefresh, @NonNull ViewFlipper contentContainer, @NonNull LinearLayout shippingSection, @NonNull TextView shippingForm, @NonNull LinearLayout shippingPending, @NonNull TextView shipCompanyLabel, @NonNull TextView shipCompanyValue, @NonNull TextView trackingCodeLabel, @NonNull TextView trackingCodeValue, @NonNull TextView senderMessageLabel, @NonNull TextView senderMessageValue, @NonNull LinearLayout thankYouSection, @NonNull ImageView imageViewHaveTheySaidThankYouAvatar, @NonNull TextView thankYouPlaceholder, @NonNull TextView thankYouTitle, @NonNull ImageView thankYouImage, @NonNull TextView thankYouMessage, @NonNull LinearLayout receivedSection, @NonNull ImageView imageViewHaveTheyReceivedGiftAvatar, @NonNull TextView receivedPlaceholder, @NonNull TextView receivedTitle, @NonNull Button buttonDone) {
        this.rootView = rootView;
        this.toolbar = toolbar;
        this.swipeRefresh = swipeRefresh;
        this.contentContainer = contentContainer;
        this.shippingSection = shippingSection;
        this.shippingForm = shippingForm;
        this.shippingPending = shippingPending;
        this.shipCompanyLabel = shipCompanyLabel;
        this.shipCompanyValue = shipCompanyValue;
        this.trackingCodeLabel = trackingCodeLabel;
        this.trackingCodeValue = trackingCodeValue;
        this.senderMessageLabel = senderMessageLabel;
        this.senderMessageValue = senderMessageValue;
        this.thankYouSection = thankYouSection;
        this.imageViewHaveTheySaidThankYouAvatar = imageViewHaveTheySaidThankYouAvatar;
        this.thankYouPlaceholder = thankYouPlaceholder;
        this.thankYouTitle = thankYouTitle;
        this.thankYouImage = thankYouImage;
        this.thankYouMessage = thankYouMessage;
        this.receivedSection = receivedSection;
        this.imageViewHaveTheyReceivedGiftAvatar = imageViewHaveTheyReceivedGiftAvatar;
        this.receivedPlaceholder = receivedPlaceholder;
        this.receivedTitle = receivedTitle;
        this.buttonDone = buttonDone;
    }

    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static GiftStatusBinding inflate(@NonNull LayoutInflater inflater) {
        // Shorthand with no parent: the root gets no parent layout params and stays unattached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static GiftStatusBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent only supplies layout params during inflation. A true flag then adds the root,
        // which needs a non-null parent.
        View root = inflater.inflate(R.layout.gift_status, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static GiftStatusBinding bind(@NonNull View view) {
        // The cast throws ClassCastException unless the view is a LinearLayout. Each findViewById
        // result is cast to its parameter's type, so a layout view of another type also fails
        // here. Lookups cover only this view's subtree, so binding a child view finds nothing
        // above it.
        return new GiftStatusBinding((LinearLayout) view, view.findViewById(R.id.toolbar), view.findViewById(R.id.swipeRefresh), view.findViewById(R.id.contentContainer), view.findViewById(R.id.shippingSection), view.findViewById(R.id.shippingForm), view.findViewById(R.id.shippingPending), view.findViewById(R.id.shipCompanyLabel), view.findViewById(R.id.shipCompanyValue), view.findViewById(R.id.trackingCodeLabel), view.findViewById(R.id.trackingCodeValue), view.findViewById(R.id.senderMessageLabel), view.findViewById(R.id.senderMessageValue), view.findViewById(R.id.thankYouSection), view.findViewById(R.id.imageViewHaveTheySaidThankYouAvatar), view.findViewById(R.id.thankYouPlaceholder), view.findViewById(R.id.thankYouTitle), view.findViewById(R.id.thankYouImage), view.findViewById(R.id.thankYouMessage), view.findViewById(R.id.receivedSection), view.findViewById(R.id.imageViewHaveTheyReceivedGiftAvatar), view.findViewById(R.id.receivedPlaceholder), view.findViewById(R.id.receivedTitle), view.findViewById(R.id.buttonDone));
    }
}
