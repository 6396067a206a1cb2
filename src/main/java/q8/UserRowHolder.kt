/*
 * Holds the views of one user row, inflated from item_user_row, and fills in the avatar and name
 * from a user. Adapters get it through create and set up the two buttons themselves.
 */
package q8

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.brivato.elfdroid.R
import com.brivato.elfdroid.models.http.v1.UserModel
import com.brivato.util.ViewUtils

/** A row with a user's picture and name, and an optional action button. */
class UserRowHolder(view: View) : RecyclerView.ViewHolder(view) {
    private val image: ImageView = view.findViewById(R.id.imageViewUser)
    private val initials: TextView = view.findViewById(R.id.textViewInitials)
    val name: TextView = view.findViewById(R.id.textViewUserName)
    /**
     * Public, like secondary, so each adapter decides what the buttons show and do; bind leaves
     * them as they are.
     */
    val action: Button = view.findViewById(R.id.buttonUserAction)
    val secondary: Button = view.findViewById(R.id.buttonUserSecondary)

    fun bind(user: UserModel) {
        ViewUtils.loadAvatar(user, image, initials)
        name.text = user.buildName()
    }

    companion object {
        /**
         * attachToRoot is false because the RecyclerView adds the row to the parent itself.
         */
        fun create(parent: ViewGroup): UserRowHolder =
            UserRowHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_user_row, parent, false))
    }
}
