/*
 * Handles message-request events: when the requested user matches the session's user ID, that user
 * is passed back through the callback; otherwise a messages fragment for that user is added over
 * the visible fragment.
 */
package com.brivato

import androidx.fragment.app.FragmentTransaction
import com.brivato.feature.messages.MessagesFragment
import com.brivato.util.Resource
import i7.MessageRequest
import v5.UserSession
import v5.ViewIds

class ChatEventHandler(
  private val callback: (Resource<*>) -> Unit,
  private val activity: BrivatoActivity
) : (Resource<MessageRequest>) -> Unit {

  override fun invoke(chatEvent: Resource<MessageRequest>) {
    handleChatEvent(chatEvent)
  }

  private fun handleChatEvent(event: Resource<MessageRequest>) {
    // Events with null data are ignored; the data destructures into the user and the
    // goBackOnViewProfile flag.
    event.data?.let { (user, goBackOnViewProfile) ->
      if (UserSession.getInstance().userId == user.userId) {
        callback.invoke(Resource(user))
      } else {
        val messagesFragment = MessagesFragment.newInstance(
          conversationId = null,
          conversationName = user.buildName(),
          userId = user.userId,
          goBackOnViewProfile = goBackOnViewProfile
        )
        // The !! throws if getVisibleFragment returns null; addToBackStack lets Back remove the
        // added fragment.
        BrivatoActivity.getVisibleFragment(activity)!!
          .childFragmentManager
          .beginTransaction()
          .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
          .add(ViewIds.containerId, messagesFragment, "MessagesFragment")
          .addToBackStack("MessagesFragment")
          .commit()
      }
    }
  }
}
