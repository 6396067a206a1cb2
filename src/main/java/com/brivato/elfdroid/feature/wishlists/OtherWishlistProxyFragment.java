/*
 * Resolves the data that another user's wish lists screen needs, then replaces itself with
 * OtherWishListsFragment. Four calls run strictly in sequence, each started from the previous
 * one's success. First the session user's id is translated to a name, and that name is used in a
 * membership query for the given user. Then the user id is translated to a number, and, only when
 * a wishlist id was given, that id is translated too. Any failure hides the progress bar, shows
 * the server message and ends the chain; a null progressBar means the view is unbound, and the
 * response is dropped.
 */
package com.brivato.elfdroid.feature.wishlists;

import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.Nullable;

import butterknife.BindView;

import com.brivato.elfdroid.R;
import com.brivato.elfdroid.models.http.v1.TranslateObjectIdsModel;
import com.brivato.elfdroid.ui.ToolbarConfig;
import com.brivato.elfdroid.ui.fragments.BaseFragment;
import com.brivato.elfdroid.ui.fragments.wishes.OtherWishListsFragment;

import e1.SessionManager;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import api.ApiClient;

import retrofit2.Call;
import retrofit2.Response;

import util.ApiCallback;

public class OtherWishlistProxyFragment extends BaseFragment {
    private static final String ARG_USER_ID = "userId";
    private static final String ARG_WISHLIST_ID = "wishlistId";

    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    /**
     * String ids from the arguments; wishlistId is null when no wishlist was passed.
     */
    private String userId;
    private String wishlistId;
    private String userName;
    /**
     * True when the membership response contains userId.
     */
    private boolean inWishlist;
    /**
     * Numeric forms of the ids from translateObjectIds, handed to OtherWishListsFragment;
     * wishlistIdNumber stays 0 when no wishlist id was given.
     */
    private long userIdNumber;
    private int wishlistIdNumber;

    /**
     * Sends a one-element set holding the viewed user's id, together with the session user name;
     * the ids that come back are checked for userId to set inWishlist.
     */
    private void checkWishlistMembership() {
        Set<String> userIds = new HashSet<>();
        userIds.add(userId);
        ApiClient.getApi().getWishlistMembership(userName, userIds)
                .enqueue(new ApiCallback<List<String>>(getContext()) {
                    @Override
                    public void onResponse(Call<List<String>> call,
                                           Response<List<String>> response) {
                        if (progressBar == null) {
                            return;
                        }
                        if (!response.isSuccessful()) {
                            progressBar.setVisibility(View.GONE);
                            Toast.makeText(OtherWishlistProxyFragment.this.getContext(), response.message(),
                                    Toast.LENGTH_SHORT).show();
                            return;
                        }
                        List<String> inWishlistUserIds = response.body();
                        inWishlist = inWishlistUserIds.contains(userId);
                        loadUserIdNumber();
                    }
                });
    }

    private void loadUserName() {
        ApiClient.getApi().translateObjectIds(
                new TranslateObjectIdsModel(SessionManager.getInstance().getUserId()))
                .enqueue(new ApiCallback<Map<String, String>>(getContext()) {
                    @Override
                    public void onResponse(Call<Map<String, String>> call,
                                           Response<Map<String, String>> response) {
                        if (progressBar == null) {
                            return;
                        }
                        if (!response.isSuccessful()) {
                            progressBar.setVisibility(View.GONE);
                            Toast.makeText(OtherWishlistProxyFragment.this.getContext(), response.message(),
                                    Toast.LENGTH_SHORT).show();
                            return;
                        }
                        Map<String, String> map = response.body();
                        // The translated map is keyed by the id as a string, so the numeric
                        // session id is converted before the lookup.
                        userName = map.get(String.valueOf(SessionManager.getInstance().getUserId()));
                        checkWishlistMembership();
                    }
                });
    }

    private void loadWishlistIdNumber() {
        ApiClient.getApi().translateObjectIds(new TranslateObjectIdsModel(wishlistId))
                .enqueue(new ApiCallback<Map<String, String>>(getContext()) {
                    @Override
                    public void onResponse(Call<Map<String, String>> call,
                                           Response<Map<String, String>> response) {
                        if (progressBar == null) {
                            return;
                        }
                        if (!response.isSuccessful()) {
                            progressBar.setVisibility(View.GONE);
                            Toast.makeText(OtherWishlistProxyFragment.this.getContext(), response.message(),
                                    Toast.LENGTH_SHORT).show();
                            return;
                        }
                        Map<String, String> map = response.body();
                        // The translated value is parsed as an int; a non-numeric value throws
                        // NumberFormatException.
                        wishlistIdNumber = Integer.parseInt(map.get(wishlistId));
                        showWishLists();
                    }
                });
    }

    private void loadUserIdNumber() {
        ApiClient.getApi().translateObjectIds(new TranslateObjectIdsModel(userId))
                .enqueue(new ApiCallback<Map<String, String>>(getContext()) {
                    @Override
                    public void onResponse(Call<Map<String, String>> call,
                                           Response<Map<String, String>> response) {
                        if (progressBar == null) {
                            return;
                        }
                        if (!response.isSuccessful()) {
                            progressBar.setVisibility(View.GONE);
                            Toast.makeText(OtherWishlistProxyFragment.this.getContext(), response.message(),
                                    Toast.LENGTH_SHORT).show();
                            return;
                        }
                        Map<String, String> map = response.body();
                        // The viewed user's translated id is parsed as a long.
                        userIdNumber = Long.parseLong(map.get(userId));
                        // Without a wishlist id the chain ends here and the lists are shown;
                        // otherwise one more translation runs first.
                        if (wishlistId == null) {
                            showWishLists();
                        } else {
                            loadWishlistIdNumber();
                        }
                    }
                });
    }

    /**
     * The wishlist id is stored only when given, so reading it in onCreate yields null otherwise.
     */
    public static OtherWishlistProxyFragment newInstance(String userId, @Nullable String wishlistId) {
        OtherWishlistProxyFragment fragment = new OtherWishlistProxyFragment();
        Bundle args = new Bundle();
        args.putString(ARG_USER_ID, userId);
        if (wishlistId != null) {
            args.putString(ARG_WISHLIST_ID, wishlistId);
        }
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Hands the resolved user number, membership flag and wishlist number to
     * OtherWishListsFragment through the callback ancestor.
     */
    private void showWishLists() {
        getCallbackAncestor().showFragment(OtherWishListsFragment
                .newInstance(true, userIdNumber, inWishlist, wishlistIdNumber), false);
    }

    @Override
    protected ToolbarConfig getToolbarConfig() {
        return new ToolbarConfig(false, getString(R.string.wish_lists));
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = requireArguments();
        userId = args.getString(ARG_USER_ID);
        wishlistId = args.getString(ARG_WISHLIST_ID);
        // userName is set only by the chain, so this guard starts the chain while no name is held.
        if (userName == null) {
            loadUserName();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_other_wishlist_proxy;
    }
}
