/*
 * Lists the accounts in MultipleAccountsViewModel.accounts() under its email, with a spinner while
 * that list is null. An observer copies the LiveData into Compose state while the composable is
 * shown, and a tap stores the account in the view model before calling onSelect.
 */
package accountpicker

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.lifecycle.Observer
import com.brivato.elfdroid.models.http.v1.UserSearchResultModel
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/** The accounts that share the email; a tap picks one. */
@Composable
fun AccountPicker(viewModel: MultipleAccountsViewModel, onSelect: () -> Unit) {
    // Starts from the current value, so a list that is already loaded shows on the first frame; it
    // stays null until something sets accounts.
    var accounts by remember { mutableStateOf(viewModel.accounts().value) }
    // observeForever is not tied to a lifecycle, so onDispose must remove the observer; because
    // the effect is keyed on viewModel, a new view model gets a new observer.
    DisposableEffect(viewModel) {
        val observer = Observer<List<UserSearchResultModel>> { accounts = it }
        viewModel.accounts().observeForever(observer)
        onDispose { viewModel.accounts().removeObserver(observer) }
    }
    Column(Modifier.fillMaxWidth().padding(24.dp)) {
        Text("Which account do you mean?", style = MaterialTheme.typography.headlineSmall)
        Text(viewModel.email().value.orEmpty(), style = MaterialTheme.typography.bodySmall)
        if (accounts == null) CircularProgressIndicator(Modifier.padding(16.dp))
        accounts.orEmpty().forEach { account ->
            Text(
                listOfNotNull(account.firstName, account.lastName).joinToString(" "),
                Modifier.fillMaxWidth().clickable {
                    // Set before onSelect, so a host that reads selectedUser() in the callback
                    // sees this account.
                    viewModel.selected = account
                    onSelect()
                }.padding(vertical = 12.dp)
            )
        }
    }
}
