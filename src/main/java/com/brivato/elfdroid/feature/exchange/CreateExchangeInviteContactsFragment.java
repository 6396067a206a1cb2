/*
 * Lets the user pick people to invite from the device's contacts, with one row per email address
 * loaded by a CursorLoader over the contacts provider. Loader 0 is started in onViewCreated and
 * restarted by onSearch with an optional name filter. Each result is swapped into a
 * ContactsAdapter whose rows are filled by bindContactView and by a getView override. Tapping a
 * row toggles it in two maps keyed by the email row's id: one holds the tick state and the other
 * the InvitePersonModel to send. Done passes those people to the host, which must implement
 * ContactPickerListener. Cancel reports only whether any were ticked. ExchangeHost is optional and
 * only sets the title.
 */
package com.brivato.elfdroid.feature.exchange;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.Contacts;
import android.provider.ContactsContract.Data;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;

import butterknife.BindView;
import butterknife.OnClick;

import com.brivato.elfdroid.R;
import com.brivato.elfdroid.models.http.v1.InvitePersonModel;
import com.brivato.elfdroid.ui.fragments.BaseFragment;

import de.hdodenhof.circleimageview.CircleImageView;

import contacts.ContactPickerListener;

import java.io.InputStream;
import java.util.Random;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

import i6.KeyboardUtils;
import com.brivato.util.ViewUtils;

public class CreateExchangeInviteContactsFragment extends BaseFragment
        implements LoaderManager.LoaderCallbacks<Cursor> {

    @BindView(R.id.viewSwitcher)
    ViewSwitcher viewSwitcher;

    @BindView(R.id.textViewSecretSantaGenerator)
    TextView textViewSecretSantaGenerator;

    @BindView(R.id.imageViewBack)
    ImageView imageViewBack;

    @BindView(R.id.constraintLayoutSearch)
    ConstraintLayout constraintLayoutSearch;

    @BindView(R.id.editTextQ)
    EditText editTextQ;

    @BindView(R.id.listViewContacts)
    StickyListHeadersListView listViewContacts;

    @BindView(R.id.textViewNoContactsToInvite)
    TextView textViewNoContactsToInvite;

    @BindView(R.id.buttonDoneOrSendInvitations)
    Button buttonDoneOrSendInvitations;

    /**
     * Set only when the host implements ExchangeHost; onViewCreated checks it for null.
     */
    private ExchangeHost listener;
    /**
     * Either null or non-empty, since newInstance never stores an empty name. A value switches the
     * screen to its send-invitations mode.
     */
    private String exchangeName;
    private Context context;
    private ContactsAdapter contactsAdapter;
    /**
     * Tick state per email data row _ID, not per list position, so ticks survive a search that
     * filters or reorders the rows.
     */
    private SparseBooleanArray selectedPositions = new SparseBooleanArray();
    /**
     * People chosen so far, keyed by the same row id. An entry exists only while its row is
     * ticked.
     */
    private androidx.collection.SparseArrayCompat<InvitePersonModel> selectedPeople =
            new androidx.collection.SparseArrayCompat<>();
    /**
     * Contact photos or placeholders, keyed by contact id. Each entry counts as size 1 by default,
     * so at most 256 bitmaps are kept.
     */
    private androidx.collection.LruCache<Integer, Bitmap> photoCache =
            new androidx.collection.LruCache<>(256);

    private ContactPickerListener invitationListener;

    /**
     * Set on the first non-empty load, so the search bar and section index are configured only
     * once.
     */
    private boolean initialized;

    /**
     * Query columns. getView reads them by position: 0 is the row id, 1 the contact id, 2 the
     * display name and 4 the email.
     */
    private static final String[] PROJECTION = new String[] {
            Email._ID,
            Email.CONTACT_ID,
            Email.DISPLAY_NAME,
            Email.DISPLAY_NAME_ALTERNATIVE,
            Email.ADDRESS
    };

    /**
     * Column list handed to the adapter, in the same order as ITEM_VIEW_IDS: row id, contact id
     * for the photo, display name for the initial, display name again for the name text, then
     * email.
     */
    private static final String[] PROJECTION_ALT = new String[] {
            Email._ID,
            Email.CONTACT_ID,
            Email.DISPLAY_NAME,
            Email.DISPLAY_NAME,
            Email.ADDRESS
    };

    private static final int[] ITEM_VIEW_IDS = new int[] {
            R.id.constraintLayoutPerson,
            R.id.circleImageViewPersonPhoto,
            R.id.textViewPersonFirstNameInitial,
            R.id.textViewPersonName,
            R.id.textViewPersonEmail
    };

    /**
     * Treats the keyboard's search action as a tap on search; any other action returns false and
     * is left to default handling.
     */
    private boolean handleEditorAction(TextView v, int actionId, KeyEvent event) {
        if (EditorInfo.IME_ACTION_SEARCH == actionId) {
            onSearch();
            return true;
        }
        return false;
    }

    /**
     * Custom binder for the adapter: it returns true for the views it fills itself and false for
     * all others. The row container needs nothing from its _ID column, so it is reported as
     * handled.
     */
    private boolean bindContactView(View view, Cursor cursor, int columnIndex) {
        int id = view.getId();
        if (R.id.constraintLayoutPerson == id) {
            return true;
        } else if (R.id.circleImageViewPersonPhoto == id) {
            // This column holds the contact id, which all email rows of one contact share, so
            // their photo is loaded once and cached.
            int contactId = cursor.getInt(columnIndex);
            Bitmap cached = photoCache.get(contactId);
            if (cached == null) {
                Uri contactUri =
                        ContentUris.withAppendedId(Contacts.CONTENT_URI, contactId);
                InputStream inputStream = Contacts.openContactPhotoInputStream(
                        context.getContentResolver(), contactUri, false);
                if (inputStream == null) {
                    // No photo: use a single translucent pixel of a random color
                    Random random = new Random();
                    // The 1x1 size is what getView checks when deciding to show the initial over
                    // the picture.
                    cached = Bitmap.createBitmap(new int [] {
                            Color.argb(73, random.nextInt(256),
                                    random.nextInt(256), random.nextInt(256))
                    }, 1, 1, Bitmap.Config.ARGB_8888);
                } else {
                    cached = BitmapFactory.decodeStream(inputStream);
                }
                // Placeholders are cached too, so a contact keeps the same random color until its
                // entry is evicted.
                photoCache.put(contactId, cached);
            }
            CircleImageView photoView = (CircleImageView) view;
            photoView.setImageBitmap(cached);
            return true;
        } else if (R.id.textViewPersonFirstNameInitial == id) {
            TextView firstNameInitial = (TextView) view;
            // Shows the first character of the display name in upper case; for example, "maria"
            // shows "M".
            firstNameInitial.setText(
                    cursor.getString(columnIndex).substring(0, 1).toUpperCase());
            return true;
        }
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_create_exchange_invite_contacts;
    }

    /**
     * A null or empty name adds no arguments, which leaves exchangeName null in onCreate.
     */
    public static CreateExchangeInviteContactsFragment newInstance(String exchangeName) {
        CreateExchangeInviteContactsFragment fragment =
                new CreateExchangeInviteContactsFragment();
        if (!TextUtils.isEmpty(exchangeName)) {
            Bundle args = new Bundle();
            args.putString("exchangeName", exchangeName);
            fragment.setArguments(args);
        }
        return fragment;
    }

    @OnClick(R.id.imageViewBack)
    void onClickBack() {
        requireActivity().onBackPressed();
    }

    @Override
    public void onLoadFinished(Loader<Cursor> cursorLoader, Cursor cursor) {
        // The switcher holds the list and the empty message, and its next view is whichever one is
        // hidden now.
        int nextId = viewSwitcher.getNextView().getId();
        int count = cursor.getCount();
        if (count > 0) {
            if (!initialized) {
                // Only lists of more than 20 email rows get the search bar, section index and fast
                // scroll. This runs only once, so a later filtered result with fewer rows keeps
                // them.
                if (count > 20) {
                    editTextQ.setOnEditorActionListener((textView, actionId, keyEvent) -> handleEditorAction(textView, actionId, keyEvent));
                    constraintLayoutSearch.setVisibility(View.VISIBLE);
                    contactsAdapter.setSectionIndexEnabled(true);
                    listViewContacts.setFastScrollAlwaysVisible(true);
                }
                initialized = true;
            }
            contactsAdapter.swapCursor(cursor);
            // Reveal the list if it is hidden. With two children, showPrevious and showNext reach
            // the same view.
            if (R.id.listViewContacts == nextId) {
                viewSwitcher.showPrevious();
            }
        } else {
            // With an empty query, no rows means the user has no email contacts at all; otherwise
            // the search matched nothing.
            if (TextUtils.isEmpty(editTextQ.getText())) {
                textViewNoContactsToInvite.setText(R.string.you_have_no_contacts_in_your_list);
            } else {
                textViewNoContactsToInvite.setText(R.string.no_results_in_your_contacts);
            }
            // The empty cursor is still swapped in, so the adapter drops the old rows.
            contactsAdapter.swapCursor(cursor);
            if (R.id.textViewNoContactsToInvite == nextId) {
                viewSwitcher.showNext();
            }
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        // The loader is about to close its cursor, so the adapter must stop using it.
        contactsAdapter.swapCursor(null);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // Null args come from initLoader and from a search with an empty query, and they load
        // every email row.
        if (args == null) {
            return new CursorLoader(
                    context, Data.CONTENT_URI, PROJECTION,
                    Data.MIMETYPE + " = '" + Email.CONTENT_ITEM_TYPE + "'", null,
                    "UPPER(" + Email.DISPLAY_NAME_ALTERNATIVE + ") ASC");
        }
        // The term is passed as a bound argument wrapped in %, so it matches anywhere in the
        // upper-cased display name; for example, "jo" becomes "%jo%".
        String q = args.getString("q");
        // Both queries sort by the upper-cased alternative display name, so the order ignores
        // case.
        return new CursorLoader(
                context, Data.CONTENT_URI, PROJECTION,
                Data.MIMETYPE + " = '" + Email.CONTENT_ITEM_TYPE + "' AND UPPER(" + Email.DISPLAY_NAME + ") LIKE ?",
                new String[] {"%" + q + "%"}, "UPPER(" + Email.DISPLAY_NAME_ALTERNATIVE
                        + ") ASC");
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        // ExchangeHost is optional here; without it the title keeps its layout text unless an
        // exchange name is given.
        if (context instanceof ExchangeHost) {
            this.listener = (ExchangeHost) context;
        }
        // ContactPickerListener is required, so this cast throws for a host that lacks it.
        this.invitationListener = (ContactPickerListener) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            this.exchangeName = arguments.getString("exchangeName");
        }
    }

    @OnClick(R.id.buttonDoneOrSendInvitations)
    void onDone() {
        // The host receives every ticked person keyed by email row id, and the map may be empty.
        invitationListener.onContactsSelected(selectedPeople);
    }

    @OnClick(R.id.buttonCancel)
    void onCancel() {
        // The host learns only whether anything had been ticked, not who was ticked.
        invitationListener.onContactsCancelled(!selectedPeople.isEmpty());
    }

    /**
     * Reloads with the current query. restartLoader replaces loader 0, so onLoadFinished receives
     * the filtered cursor.
     */
    @OnClick(2131362755)
    void onSearch() {
        String q = editTextQ.getText().toString();
        Bundle args = null;
        // A blank query sends null args, which onCreateLoader treats as no filter.
        if (!TextUtils.isEmpty(q)) {
            args = new Bundle();
            args.putString("q", q);
        }
        LoaderManager.getInstance(this).restartLoader(0, args, this);
        KeyboardUtils.hideKeyboard(editTextQ);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (listener != null) {
            // Exchange type 0 is the Secret Santa generator, 1 a new gift exchange
            if (listener.getExchangeType() == 0) {
                textViewSecretSantaGenerator.setText(R.string.secret_santa_generator);
            } else if (1 == listener.getExchangeType()) {
                textViewSecretSantaGenerator.setText(R.string.new_gift_exchange);
            }
        }
        // When an exchange name was given, it replaces the title chosen from the exchange type
        // above.
        if (TextUtils.isEmpty(exchangeName)) {
            buttonDoneOrSendInvitations.setText(R.string.done);
        } else {
            imageViewBack.setVisibility(View.VISIBLE);
            textViewSecretSantaGenerator.setText(exchangeName);
            buttonDoneOrSendInvitations.setText(R.string.send_invitations);
        }
        // The adapter starts without a cursor, and rows appear once the loader delivers one.
        contactsAdapter = new ContactsAdapter(
                context, R.layout.item_invite_contact, null, PROJECTION_ALT,
                ITEM_VIEW_IDS, 3) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                Cursor cursor = (Cursor) getItem(position);
                // The values are read on each bind because the click listener below captures them
                // for this row.
                int personId = cursor.getInt(0);
                int contactId = cursor.getInt(1);
                String name = cursor.getString(2);
                String email = cursor.getString(4);
                View personView =
                        view.findViewById(R.id.constraintLayoutPerson);
                boolean selected = selectedPositions.get(personId);
                personView.setSelected(selected);
                CheckBox markView = (CheckBox) personView.findViewById(R.id.checkBoxMark);
                markView.setChecked(selected);
                // A new listener is set on each bind, so a recycled row view always acts on the
                // row it currently shows.
                view.setOnClickListener(
                        (clickedView) -> {
                            boolean wasSelected = selectedPositions.get(personId);
                            personView.setSelected(!wasSelected);
                            markView.setChecked(!wasSelected);
                            selectedPositions.put(personId, !wasSelected);
                            if (wasSelected) {
                                selectedPeople.remove(personId);
                            } else {
                                // The invite keeps only the first word of the display name; for
                                // example, "Jo Ann Lee" gives "Jo".
                                selectedPeople.put(personId,
                                        new InvitePersonModel(
                                                email, TextUtils.split(name, " ")[0]));
                            }
                        });
                View firstNameInitial =
                        personView.findViewById(R.id.textViewPersonFirstNameInitial);
                // Placeholder photos are 1px wide; show the initial over them
                Bitmap photo = photoCache.get(contactId);
                // A missing cache entry also shows the initial, as does a 1-pixel placeholder.
                if (photo != null && photo.getWidth() != 1) {
                    firstNameInitial.setVisibility(View.GONE);
                } else {
                    firstNameInitial.setVisibility(View.VISIBLE);
                }
                return view;
            }
        };
        contactsAdapter.setContactViewBinder(
                (itemView, cursor, columnIndex) -> bindContactView(itemView, cursor, columnIndex));
        ViewUtils.setupListView(listViewContacts);
        listViewContacts.setAdapter(contactsAdapter);
        // Null args load all email rows. On a recreated view, initLoader reuses an existing loader
        // 0 instead of starting a new query.
        LoaderManager.getInstance(this).initLoader(0, null, this);
    }
}
