/*
 * Shows a dialog where the user records buying some quantity of a wish, sends that purchase and
 * reports the outcome. The wish id and needed quantity come from the arguments built in
 * newInstance. onCreate copies them into the fragment-scoped WishViewModel before onViewCreated
 * reads them. Quantity controls are wired only when more than one unit is needed: the minus and
 * plus buttons step the value within 1 and the needed count, and typed values above the count are
 * cut back to it. On success the result is published through the activity-scoped PurchaseViewModel
 * and a fragment result, and the dialog is dismissed.
 */
package com.brivato.feature.userwishlist

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatDialogFragment
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.setFragmentResult
import androidx.fragment.app.viewModels
import butterknife.internal.DebouncingOnClickListener
import com.brivato.elfdroid.models.http.v1.WishModel
import com.brivato.elfdroid.models.http.v1.WishWrapper
import com.brivato.util.Resource
import com.brivato.util.onClick
import e8.PurchaseViewModel
import e8.WishViewModel
import i6.DialogHelper
import v5.LayoutIds
import w5.DialogBinding

class YouBoughtThisDialogFragment : AppCompatDialogFragment(LayoutIds.youBoughtThisDialog) {
  companion object Factory {
    /**
     * The argument keys must match the ones read in onCreate.
     */
    fun newInstance(wishId: String, qtyNeeded: Int): DialogFragment {
      val fragment = YouBoughtThisDialogFragment()
      fragment.arguments = bundleOf(
        "wishId" to wishId,
        "qtyNeeded" to qtyNeeded
      )
      return fragment
    }

    // On the done action an empty quantity is filled in as 1.
    private fun onQuantityEditorAction(
      self: YouBoughtThisDialogFragment, v: TextView?, actionId: Int, event: KeyEvent?
    ): Boolean {
      if (EditorInfo.IME_ACTION_DONE == actionId) {
        val quantity =
          when {
            TextUtils.isEmpty(self.binding.editTextQuantity.text) -> {
              1
            }
            else -> {
              Integer.parseInt(self.binding.editTextQuantity.text.toString())
            }
          }
        self.binding.editTextQuantity.setText(quantity.toString())
      }
      // Returning false reports the action as not consumed, so the editor's default handling still
      // runs.
      return false
    }
  }

  /**
   * Assigned in onViewCreated and used by every listener set up there.
   */
  private lateinit var binding: DialogBinding
  private val wishViewModel by viewModels<WishViewModel>()
  /**
   * Scoped to the host activity, so purchaseResult stays readable after this dialog is dismissed.
   */
  private val purchaseViewModel by activityViewModels<PurchaseViewModel>()

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    val args = requireArguments()
    wishViewModel.wishId.value = args.getString("wishId")
    wishViewModel.qtyNeeded.value = args.getInt("qtyNeeded")
  }

  override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
    return super.onCreateDialog(savedInstanceState).also {
      // A transparent window background leaves only the layout's own drawing visible.
      it.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }
  }

  override fun onResume() {
    super.onResume()
    // The window width is stretched on each resume, while the dialog's window exists.
    dialog?.window?.let {
      val params = it.attributes
      params.width = ViewGroup.LayoutParams.MATCH_PARENT
      it.attributes = params
    }
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    binding = DialogBinding.bind(view)
    // getInt gives 0 when the key is absent, so the value is set after onCreate. With 1 or fewer
    // needed, no quantity listeners are attached and the row is not made visible here.
    if (wishViewModel.qtyNeeded.value!! > 1) {
      binding.textViewQuantityMinus.onClick(object : DebouncingOnClickListener() {
        override fun doClick(view: View?) {
          // Empty text counts as 1, so minus does nothing on it; "3" becomes "2" and "1" stays.
          val quantity =
            when {
              TextUtils.isEmpty(binding.editTextQuantity.text) -> {
                1
              }
              else -> {
                Integer.parseInt(binding.editTextQuantity.text.toString())
              }
            }

          if (quantity <= 1) {
            return
          }

          binding.editTextQuantity.setText((quantity - 1).toString())
        }
      })

      binding.editTextQuantity.addTextChangedListener(object : TextWatcher {
        override fun beforeTextChanged(
          s: CharSequence?,
          start: Int,
          count: Int,
          after: Int
        ) {
        }

        override fun onTextChanged(
          s: CharSequence?,
          start: Int,
          before: Int,
          count: Int
        ) {
        }

        override fun afterTextChanged(s: Editable?) {
          if (!TextUtils.isEmpty(s)) {
            // With 4 needed, typing "7" is replaced by "4". The replacement fires this watcher
            // again, but "4" is not above the cap, so it stops.
            if (s.toString().toInt() > wishViewModel.qtyNeeded.value!!) {
              binding.editTextQuantity.setText(wishViewModel.qtyNeeded.value!!.toString())
            }
          }
        }
      })

      // The shared companion helper is handed this fragment so it can reach the binding.
      binding.editTextQuantity.setOnEditorActionListener { v, actionId, event ->
        onQuantityEditorAction(this, v, actionId, event)
      }

      binding.textViewQuantityPlus.onClick(object : DebouncingOnClickListener() {
        override fun doClick(view: View?) {
          val quantity =
            when {
              TextUtils.isEmpty(binding.editTextQuantity.text) -> {
                // Empty text counts as 0 here, so the first plus writes "1". With 3 needed, "2"
                // becomes "3" and "3" stays.
                0
              }
              else -> {
                Integer.parseInt(binding.editTextQuantity.text.toString())
              }
            }

          if (quantity >= wishViewModel.qtyNeeded.value!!) {
            return
          }

          binding.editTextQuantity.setText((quantity + 1).toString())
        }
      })
      binding.constraintLayoutQuantity.visibility = View.VISIBLE
    }

    binding.buttonCancel.onClick(object : DebouncingOnClickListener() {
      override fun doClick(view: View?) {
        dismiss()
      }
    })

    binding.buttonIBoughtThis.onClick(object : DebouncingOnClickListener() {
      override fun doClick(view: View?) {
        // The progress indicator shown here is hidden by the observer in observePurchaseResult.
        DialogHelper.showProgress(context)
        if (binding.editTextQuantity.text.isNullOrBlank() ||
          Integer.parseInt(binding.editTextQuantity.text.toString()) < 1
        ) {
          // A blank field or a value below 1 is replaced with "1" before parsing, so the parse
          // below never sees empty text and the count is at least 1.
          binding.editTextQuantity.setText("1")
        }
        observePurchaseResult(Integer.parseInt(binding.editTextQuantity.text.toString()))
      }
    })
  }

  private fun observePurchaseResult(purchasedCount: Int) {
    // The observation is tied to the view lifecycle. Progress is hidden on every emission,
    // including those with no data.
    wishViewModel.purchase(requireContext(), purchasedCount).observe(viewLifecycleOwner) {
      DialogHelper.hideProgress()

      it.data?.let {
        // first decides success; second becomes the wrapper's purchase record.
        if (it.first) {
          val wishModel = WishModel()
          wishModel.wishId = wishViewModel.wishId.value
          val wishWrapper = WishWrapper(wishModel, it.second)
          // The total counts this user's and others' purchases, for example 2 + 1 = 3.
          wishWrapper.wish.quantityPurchased =
            wishWrapper.wishPurchase!!.purchasedCount + wishWrapper.wishPurchase!!.purchasedByOthersCount
          purchaseViewModel.purchaseResult.value = Resource(wishWrapper)
          // The bundle is empty, so listeners only learn that a purchase completed.
          setFragmentResult("YouBoughtThisDialogFragment", Bundle.EMPTY)
          dismiss()
        } else {
          // On failure the dialog stays open after the toast.
          Toast.makeText(
            context,
            "This item has already been purchased",
            Toast.LENGTH_LONG
          ).show()
        }
      }
    }
  }
}
