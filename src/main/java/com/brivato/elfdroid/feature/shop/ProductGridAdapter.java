/*
 * Binds products into item_product_grid cells. A product counts as liked when the shared likes
 * list holds an entry whose entityId equals the product id. A star tap picks removeLike or addLike
 * from that state and sends it through ApiClient. On success it updates likes locally and redraws
 * that one cell, so the star follows the server result without a reload. A cell tap opens
 * product.url with ACTION_VIEW.
 */
package com.brivato.elfdroid.feature.shop;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.brivato.elfdroid.R;
import com.brivato.elfdroid.models.http.v1.LikeEditModel;
import com.brivato.elfdroid.models.http.v1.LikeModel;
import com.brivato.elfdroid.models.http.v1.Product;

import java.util.List;

import api.ApiClient;
import i6.KeyboardUtils;
import retrofit2.Call;
import retrofit2.Response;
import util.ApiCallback;

/**
 * Two-column grid of gifts or products. The star likes or unlikes a product for the user; a tap
 * on the product opens its store page. The lists are the screen's own, so its later pages show
 * after notifyDataSetChanged.
 */
class ProductGridAdapter extends RecyclerView.Adapter<ProductGridAdapter.ViewHolder> {
    private final Context context;
    /**
     * Sent as the first argument of every addLike and removeLike call.
     */
    private final String userKey;
    private final List<? extends Product> products;
    /**
     * Mutated by toggleLike; the list belongs to the caller, who sees those changes.
     */
    private final List<LikeModel> likes;

    ProductGridAdapter(Context context, String userKey, List<? extends Product> products, List<LikeModel> likes) {
        this.context = context;
        this.userKey = userKey;
        this.products = products;
        this.likes = likes;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_product_grid, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Product product = products.get(position);
        KeyboardUtils.loadImage(product.imageUrl(), 2, holder.image, true);
        holder.title.setText(product.title());
        holder.price.setText(product.priceToUi());
        holder.merchant.setText(product.merchant());
        holder.like.setImageResource(isLiked(product) ? R.drawable.ic_star_selected : R.drawable.ic_star_unselected);
        // The position is read when the star is tapped, not at bind time, so the redraw targets
        // the cell's current slot.
        holder.like.setOnClickListener(view -> toggleLike(product, holder.getAdapterPosition()));
        holder.itemView.setOnClickListener(view -> {
            // A product with no url ignores the tap instead of starting an intent with a null Uri.
            if (product.url() != null) {
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(product.url())));
            }
        });
    }

    @Override
    public int getItemCount() {
        return products.size();
    }

    private boolean isLiked(Product product) {
        return indexOfLike(product) >= 0;
    }

    /**
     * Linear scan over likes for each lookup; -1 means not liked. Example: with entityIds [a, b]
     * and product id b, the result is 1.
     */
    private int indexOfLike(Product product) {
        for (int i = 0; i < likes.size(); i++) {
            // product.id() is on the left, so a like whose entityId is null just fails to match.
            if (product.id().equals(likes.get(i).entityId)) {
                return i;
            }
        }
        return -1;
    }

    private void toggleLike(Product product, int position) {
        int index = indexOfLike(product);
        // The state found at tap time decides the call: liked (index at or above 0) sends
        // removeLike; otherwise addLike is sent with the product's entity type.
        Call<Void> call = index >= 0
                ? ApiClient.getApi().removeLike(userKey, product.id())
                : ApiClient.getApi().addLike(userKey, product.id(), new LikeEditModel(product.entityType()));
        call.enqueue(new ApiCallback<Void>(context) {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                // A failed response leaves likes and the star as they were.
                if (!response.isSuccessful()) {
                    return;
                }
                // likes is searched again because it may have changed while the call was in
                // flight. The entry is removed only if still present and added only if still
                // absent, so two quick taps on an unliked star cannot add a duplicate.
                int current = indexOfLike(product);
                if (index >= 0) {
                    if (current >= 0) {
                        likes.remove(current);
                    }
                } else if (current < 0) {
                    LikeModel like = new LikeModel(product.id());
                    like.entityType = product.entityType();
                    likes.add(like);
                }
                // Only this cell is redrawn; onBindViewHolder then reads the updated likes to pick
                // the star.
                notifyItemChanged(position);
            }
        });
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView image;
        final ImageView like;
        final TextView title;
        final TextView price;
        final TextView merchant;

        ViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.imageViewProduct);
            like = itemView.findViewById(R.id.imageViewLike);
            title = itemView.findViewById(R.id.textViewProductTitle);
            price = itemView.findViewById(R.id.textViewProductPrice);
            merchant = itemView.findViewById(R.id.textViewProductMerchant);
        }
    }
}
