/*
 * Shows carrier names in a spinner, using a custom item layout for the closed spinner and the
 * platform's simple dropdown row for the open list. Both view methods reuse convertView when one
 * is given and set its text from getItem(position), so the resource id 0 passed to ArrayAdapter is
 * never inflated.
 */
package com.brivato.feature.shippinginfo

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView
import v5.LayoutIds
import v5.ViewIds

class CarrierAdapter(
    context: Context,
    list: List<String>
) : ArrayAdapter<String>(context, 0, list) {

    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {
        val view: TextView = if(convertView == null) {
            LayoutInflater.from(context).inflate(android.R.layout.simple_spinner_dropdown_item, parent, false)
                    as TextView
        } else {
            // A recycled view here is always one this method inflated, so the cast to TextView
            // holds.
            convertView as TextView
        }
        view.text = getItem(position)
        return view
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val view: View = convertView ?:
                LayoutInflater.from(context).inflate(LayoutIds.CARRIER_ITEM, parent, false)

        val carrierName = getItem(position)

        // A recycled convertView came from this method, so it holds the same CARRIER_NAME child as
        // a freshly inflated one.
        val nameField = view.findViewById<TextView>(ViewIds.CARRIER_NAME)

        nameField.text = carrierName

        return view
    }
}
