/*
 * Lists the account in AlternatesViewModel.userWithAlternates first and then its alternateUsers,
 * and passes the tapped UserModel to onSelect; nothing is drawn while the model is null.
 */
package alternates

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.brivato.elfdroid.models.http.v1.UserModel

/** The accounts that share the verified mailbox; a tap picks one. */
@Composable
fun AlternatesContent(viewModel: AlternatesViewModel, onSelect: (UserModel) -> Unit) {
    val model = viewModel.userWithAlternates.value ?: return
    Column(Modifier.fillMaxSize().padding(24.dp)) {
        Text("Which account do you want to use?", style = MaterialTheme.typography.headlineSmall)
        (listOf<UserModel>(model) + model.alternateUsers.orEmpty()).forEach { user ->
            Column(Modifier.fillMaxWidth().clickable { onSelect(user) }.padding(vertical = 12.dp)) {
                // Falls back from a blank built name to the username and then to the email: a user
                // with a blank name and a null username shows the email, or an empty line if that
                // is null too.
                Text(user.buildName().ifBlank { user.username ?: user.email.orEmpty() })
                Text(user.email.orEmpty(), style = MaterialTheme.typography.bodySmall)
            }
        }
    }
}
