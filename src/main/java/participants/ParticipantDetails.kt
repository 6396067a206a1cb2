package participants

import com.brivato.elfdroid.models.http.v1.ExchangeModel
import com.brivato.elfdroid.models.http.v1.ExchangeParticipantInfoModel
import com.brivato.elfdroid.models.http.v1.ExchangeParticipantModel
import com.brivato.elfdroid.models.http.v1.GroupModel
import com.brivato.elfdroid.models.http.v1.UserPermissionsModel

/**
 * One participant as the organizer sees them: their reply, what the signed-in person may see of
 * them, the exchange, its group (owner) and their draw and gifts; secretSantaUserId is who gives to them.
 */
class ParticipantDetails(
    val participant: ExchangeParticipantModel,
    val permissions: UserPermissionsModel,
    val exchange: ExchangeModel,
    val exchangeSettings: GroupModel,
    val userDetails: ExchangeParticipantInfoModel,
    val secretSantaUserId: String?
)
