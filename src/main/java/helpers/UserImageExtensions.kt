package helpers

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.brivato.elfdroid.models.http.v1.UserModel
import com.squareup.picasso.Picasso

/** The user's photo in the image view, or their initials when they have none. */
fun UserModel.setProfileImage(imageView: ImageView, initials: TextView) {
    if (imageUrlIsDefault || imageUrl.isNullOrBlank()) {
        imageView.setImageDrawable(null)
        initials.text = firstNameLetter() + lastName().take(1)
        initials.visibility = View.VISIBLE
    } else {
        initials.visibility = View.GONE
        Picasso.get().load(imageUrl).fit().centerCrop().into(imageView)
    }
}
