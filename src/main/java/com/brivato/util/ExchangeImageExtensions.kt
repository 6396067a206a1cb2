package com.brivato.util

import android.widget.ImageView
import com.brivato.elfdroid.models.http.v1.ExchangeModel
import com.squareup.picasso.Picasso

/** The exchange's image (or the default one) in a square of the given size in dp. */
fun ExchangeModel.configure(imageView: ImageView, sizeDp: Int) {
    val pixels = (sizeDp * imageView.resources.displayMetrics.density).toInt()
    Picasso.get().load(imageUrlOrDefault()).resize(pixels, pixels).centerCrop().into(imageView)
}
