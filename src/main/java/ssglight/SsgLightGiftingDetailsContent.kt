/*
 * Draws the quick exchange's gifting-details form over a GiftingFormViewModel: name, exchange and
 * join-by dates, delivery choice, budget with currency, and description. Text fields write
 * straight back into the view model. Dates and currency are chosen elsewhere through the given
 * callbacks and only shown here. Errors posted to modelError are mirrored into Compose state for
 * display. Continue stays disabled until the name is not blank and an exchange date is set, and it
 * reports whether the form is being edited rather than created.
 */
package ssglight

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import com.brivato.util.DateFormatUtils

/** The quick exchange's gifting details; Continue needs a title and an exchange date. */
@Composable
fun SsgLightGiftingDetailsContent(
    formViewModel: GiftingFormViewModel,
    availableOptions: List<String>,
    modelError: LiveData<String>,
    isCreating: Boolean,
    onBack: () -> Unit,
    eventId: String?,
    onPickExchangeDate: () -> Unit,
    onPickSignUpDate: () -> Unit,
    onChangeCurrency: () -> Unit,
    onContinue: (Boolean) -> Unit
) {
    val owner = LocalLifecycleOwner.current
    // Seeded with the current value, so an error already posted shows on the first frame, before
    // the observer fires.
    val error = remember { mutableStateOf(modelError.value) }
    // Keyed on the LiveData and the lifecycle owner, so a change to either removes the old
    // observer and registers a new one. onDispose detaches it when the content leaves composition.
    DisposableEffect(modelError, owner) {
        val observer = Observer<String> { error.value = it }
        modelError.observe(owner, observer)
        onDispose { modelError.removeObserver(observer) }
    }
    // Delegates to the view model's MutableState: assigning title writes the form value, and
    // reading it subscribes this composable to changes.
    var title by formViewModel.getExchangeTitle()
    Column(Modifier.fillMaxSize().padding(24.dp).verticalScroll(rememberScrollState())) {
        TextButton(onClick = onBack) { Text("Back") }
        Text(if (isCreating) "Gifting details" else "Edit gifting details", style = MaterialTheme.typography.headlineSmall)
        if (eventId != null) Text("Over 25 people: everyone joins by the link.")
        OutlinedTextField(title, { title = it }, Modifier.fillMaxWidth().testTag("title"), label = { Text("Exchange name") })
        TextButton(onClick = onPickExchangeDate) {
            Text("Exchange date: " + (formViewModel.getExchangeDate()?.let { DateFormatUtils.formatDate(it) } ?: "pick a date"))
        }
        TextButton(onClick = onPickSignUpDate) {
            Text("Join by: " + (formViewModel.getSignUpDate()?.let { DateFormatUtils.formatDate(it) } ?: "pick a date"))
        }
        for (option in availableOptions) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                // Only the option named "mail" maps to true; any other option stands for gifts at
                // a party and is selected while mail delivery is off.
                RadioButton(formViewModel.isMailDelivery() == (option == "mail"), { formViewModel.setMailDelivery(option == "mail") })
                Text(if (option == "mail") "Gifts by mail" else "Gifts at a party")
            }
        }
        Row(verticalAlignment = Alignment.CenterVertically) {
            OutlinedTextField(formViewModel.getBudgetAmount(), { formViewModel.setAmount(it) },
                Modifier.weight(1f).testTag("budget"), label = { Text("Budget") })
            TextButton(onClick = onChangeCurrency) { Text(formViewModel.getBudgetCurrency()) }
        }
        OutlinedTextField(formViewModel.getDescription(), { formViewModel.updateDescription(it) },
            Modifier.fillMaxWidth().testTag("description"), label = { Text("Description") })
        error.value?.let { Text(it, color = MaterialTheme.colorScheme.error) }
        // Passes true when an existing exchange is being edited, that is when isCreating is false.
        Button(
            onClick = { onContinue(!isCreating) },
            enabled = title.isNotBlank() && formViewModel.getExchangeDate() != null,
            modifier = Modifier.fillMaxWidth().padding(top = 24.dp)
        ) { Text("Continue") }
    }
}
