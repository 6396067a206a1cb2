/*
 * Handles the add-wish screen: it checks that a session is signed in, then fills the activity's
 * container with one of two fragments. If the launch intent carries any extras, it adds the
 * details fragment, seeded with a link and title split out of shared text plus any fields passed
 * through startForResult. Otherwise it adds the chooser fragment, where the user types a link or
 * plain text. The fragment is added only on first creation, so after recreation the fragment
 * manager's restored copy is the only one.
 */
package com.brivato.elfdroid.feature.addwish;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.brivato.elfdroid.R;
import com.brivato.elfdroid.ui.BaseActivity;

import e1.SessionManager;

import links.LinkParser;

import java.util.Arrays;

import com.brivato.util.ViewUtils;

public class AddLinkOrTextWishActivity extends BaseActivity {

    /**
     * Each argument is stored as an extra only when it is non-null, so the activity later reads
     * null for any one that was left out. The url argument is stored under "sourceUrl" rather than
     * "url". When every argument is null, the intent has no extras and onCreate shows the chooser
     * fragment.
     */
    public static void startForResult(Activity activity, int requestCode,
            String title, String imageUrl, String giftId, String productId, String merchant, String url) {
        Intent intent = new Intent(activity, AddLinkOrTextWishActivity.class);
        if (title != null) {
            intent.putExtra("title", title);
        }
        if (imageUrl != null) {
            intent.putExtra("imageUrl", imageUrl);
        }
        if (giftId != null) {
            intent.putExtra("giftId", giftId);
        }
        if (productId != null) {
            intent.putExtra("productId", productId);
        }
        if (merchant != null) {
            intent.putExtra("merchant", merchant);
        }
        if (url != null) {
            intent.putExtra("sourceUrl", url);
        }
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The check runs before any view work, and the early return after finish() keeps the
        // fragment setup below from running for a signed-out session.
        if (!SessionManager.getInstance().isSignedIn()) {
            Toast.makeText(this, "You need to sign in first.", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        ViewUtils.applyWindowInsets(findViewById(R.id.frameLayoutContainer));

        // On recreation the fragment manager restores the earlier fragment, so adding another one
        // here would stack a second fragment in the container.
        if (savedInstanceState == null) {
            Bundle extras = getIntent().getExtras();
            if (extras != null) {
                String title = null;
                // Shared text arrives in EXTRA_TEXT. Launches through startForResult carry none, so
                // they take the empty branch below.
                String link = extras.getString(Intent.EXTRA_TEXT);
                // Shared text is either a link or a title whose last word may be a link
                if (!TextUtils.isEmpty(link)) {
                    String text = link;
                    if (LinkParser.parse(text) == null) {
                        link = null;
                        title = text;
                    }
                    if (link == null) {
                        // If the last word parses, it becomes the link and the title keeps only
                        // the earlier words. Any exception here is swallowed, which leaves the
                        // link null and the title as the full shared text.
                        try {
                            String[] parts = TextUtils.split(title, " ");
                            String checkLink = parts[parts.length - 1];
                            LinkParser p = LinkParser.parse(checkLink);
                            if (p != null) {
                                link = checkLink;
                                parts = Arrays.copyOfRange(parts, 0, parts.length - 1);
                                title = TextUtils.join(" ", parts);
                            }
                        }
                        catch (Exception ignored) {
                        }
                    }
                }
                else {
                    // EXTRA_TEXT was null or empty, so the title takes that null or empty value
                    // and no link is passed.
                    title = link;
                    link = null;
                }
                // The parsed link and title come first, and the extras forwarded from
                // startForResult follow; any extra that was left out reaches the fragment as null.
                AddLinkOrTextWishDetailsFragment fragment = AddLinkOrTextWishDetailsFragment
                        .newInstance(link, title, null, null,
                                getIntent().getStringExtra("title"),
                                getIntent().getStringExtra("imageUrl"),
                                getIntent().getStringExtra("giftId"),
                                getIntent().getStringExtra("productId"),
                                getIntent().getStringExtra("merchant"),
                                getIntent().getStringExtra("sourceUrl"));
                getSupportFragmentManager().beginTransaction()
                        .add(R.id.frameLayoutContainer, fragment, "AddLinkOrTextWishDetailsFragment")
                        .commit();
            }
            else {
                // There are no extras at all, so the user starts at the chooser, which later
                // replaces itself with the details fragment.
                getSupportFragmentManager().beginTransaction()
                        .add(R.id.frameLayoutContainer, AddLinkOrTextWishFragment.newInstance(), "AddLinkOrTextWishFragment")
                        .commit();
            }
        }
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_add_link_or_text_wish;
    }
}
