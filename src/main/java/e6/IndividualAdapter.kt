/*
 * A RecyclerView adapter showing one radio button per person, with selectedUserId naming the
 * person shown as checked.
 */
package e6

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.RadioButton
import androidx.recyclerview.widget.RecyclerView
import com.brivato.elfdroid.R
import com.brivato.feature.wishlist.Individual

/** People to share a wish list with, one at most. */
class IndividualAdapter(context: Context?, private val individuals: MutableList<Individual?>, var selectedUserId: String?) :
    RecyclerView.Adapter<IndividualAdapter.Holder>() {

    class Holder(val radio: RadioButton) : RecyclerView.ViewHolder(radio)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.filter_price_item, parent, false) as RadioButton)

    override fun getItemCount() = individuals.size

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val individual = individuals[position] ?: return
        holder.radio.text = individual.name
        holder.radio.tag = individual.userId
        // This is plain equality, so when selectedUserId is null, only a row whose userId is also
        // null shows checked.
        holder.radio.isChecked = individual.userId == selectedUserId
        holder.radio.setOnClickListener {
            selectedUserId = individual.userId
            // Rebinding every row unchecks the earlier choice. Setting isChecked does not fire the
            // click listener, so binding changes nothing.
            notifyDataSetChanged()
        }
    }
}
