/*
 * Shows a message thread, either for an existing conversation or for a first message to one user.
 * onCreate registers observers on the fragment's view model for the conversation and the
 * permissions, then pushes the launch arguments into it. Whichever result arrives wires the
 * toolbar menu and the send button and switches the content view to child 1; only a conversation
 * also builds the paged list. Sending clears the input and refreshes the list on success. Profile
 * and close requests go to the activity-scoped view model.
 */
package com.brivato.feature.messages

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.MenuItem
import android.view.View
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.paging.LoadState
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import butterknife.internal.DebouncingOnClickListener
import com.brivato.elfdroid.models.http.v1.ConversationLite
import com.brivato.elfdroid.models.http.v1.ConversationMessageLite
import com.brivato.elfdroid.models.http.v1.UserPermissionsModel
import com.brivato.util.Resource
import com.brivato.util.onClick
import i6.KeyboardUtils
import com.brivato.util.ViewUtils
import i7.ActionViewModel
import i7.DeliveryTypeViewModel
import i7.MessageAdapter
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import q8.AdapterRetryHandler
import v5.LayoutIds
import v5.ViewIds
import w5.FragmentMessagesBinding

class MessagesFragment : Fragment(LayoutIds.fragment_messages) {
    /**
     * Assigned in onViewCreated; the LiveData observers that use it deliver only once the fragment
     * is started, which comes after the view exists.
     */
    private lateinit var binding: FragmentMessagesBinding

    private val messagesViewModel: DeliveryTypeViewModel by viewModels()
    /**
     * Scoped to the activity, so the events posted here reach the host.
     */
    private val actionViewModel: ActionViewModel by activityViewModels()

    /**
     * Created only in bindConversation, so a permissions-only screen never has one.
     */
    private lateinit var messageAdapter: MessageAdapter

    private fun bindConversation(conversation: ConversationLite) {
        binding.toolbar.title = conversation.name

        // A null or blank id leaves the menu hidden, and the send button then sends with a null
        // user id.
        val userId = conversation.theOtherUserId()
        if (!userId.isNullOrBlank()) setupMenu(userId)

        // reverseLayout places position 0 at the bottom, so the newest end sits next to the input.
        binding.recyclerView.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, true)

        messageAdapter = MessageAdapter(MessageDiffCallback(), conversation.imageUri()) { userId -> openProfile(userId) }
        // The footer's retry calls the adapter's retry for a failed page load.
        binding.recyclerView.adapter = messageAdapter.withLoadStateFooter(AdapterRetryHandler(messageAdapter::retry))

        // Captures this userId; a later bindPermissions replaces the listener.
        binding.imageViewSend.onClick(object : DebouncingOnClickListener() {
            override fun doClick(v: View) {
                sendMessage(userId)
            }
        })

        // collectLatest cancels the previous submitData when a new PagingData is emitted; both
        // jobs end with the view lifecycle.
        viewLifecycleOwner.lifecycleScope.launch {
            messagesViewModel.pagingData().collectLatest { pagingData ->
                messageAdapter.submitData(pagingData)
            }
        }
        viewLifecycleOwner.lifecycleScope.launch {
            messageAdapter.loadStateFlow.collectLatest { loadStates ->
                if (loadStates.refresh is LoadState.NotLoading) {
                    // Because the layout is reversed, position 0 is the bottom of the thread;
                    // every emission whose refresh state is NotLoading scrolls there.
                    binding.recyclerView.smoothScrollToPosition(0)
                }
            }
        }
    }

    private fun bindPermissions(permissions: UserPermissionsModel) {
        // The non-null assertion expects ARG_USER_ID to have been set in onCreate; a missing id
        // throws here.
        val userId = messagesViewModel.profileUserId().value!!
        setupMenu(userId)
        binding.imageViewSend.onClick(object : DebouncingOnClickListener() {
            override fun doClick(v: View) {
                // Reads the id when clicked rather than when bound.
                sendMessage(messagesViewModel.profileUserId().value)
            }
        })

        // The anonymous option is shown and pre-checked only when anonymity is not forced off and
        // the permissions allow it.
        if (!messagesViewModel.isForceNonAnonymous() && permissions.canSendAnonymousMessage) {
            binding.constraintLayoutAnonymous.isVisible = true
            binding.checkBoxAnonymous.isChecked = true
        }
    }

    private fun sendMessage(userId: String?) {
        KeyboardUtils.hideKeyboard(requireActivity())
        val message = binding.editTextMessage.text.toString()
        // The keyboard is already hidden even when nothing is sent.
        if (message.isBlank()) return
        val liveData = messagesViewModel.sendMessage(
            userId = userId,
            sendAnonymous = binding.checkBoxAnonymous.isChecked,
            message = message
        )
        // A new observer is added for each send; it refreshes only when the result has data and
        // the adapter exists.
        liveData.observe(viewLifecycleOwner) { if (it.data != null) if (::messageAdapter.isInitialized) messageAdapter.refresh() }
        // Clearing the text makes the TextWatcher disable the send button.
        binding.editTextMessage.text = null
        ViewUtils.hide(binding.constraintLayoutAnonymous)
    }

    /**
     * Both bind paths may call this; the newer listener replaces the older one.
     */
    private fun setupMenu(userId: String) {
        binding.toolbar.setOnMenuItemClickListener { onMenuItemClick(userId, item = it) }
        with(binding.toolbar.menu.findItem(ViewIds.menuViewProfile)) {
            isVisible = true
            isEnabled = true
        }
    }

    /**
     * Returns true only for the profile item, marking the click as consumed.
     */
    private fun onMenuItemClick(userId: String, item: MenuItem): Boolean = when (item.itemId) {
        ViewIds.menuViewProfile -> {
            openProfile(userId)
            true
        }
        else -> false
    }

    private fun openProfile(userId: String) {
        KeyboardUtils.hideKeyboard(requireActivity())
        // When the flag is set, the screen closes instead of posting a profile event.
        if (messagesViewModel.goBackOnViewProfile()) {
            requireActivity().onBackPressed()
        } else {
            actionViewModel.openProfileEvent().value = Resource(userId)
        }
    }

    /**
     * Items match by messageToken; a match with unequal data is redrawn rather than moved.
     */
    private class MessageDiffCallback : DiffUtil.ItemCallback<ConversationMessageLite>() {
        override fun areItemsTheSame(oldItem: ConversationMessageLite, newItem: ConversationMessageLite): Boolean {
            return oldItem.messageToken == newItem.messageToken
        }

        override fun areContentsTheSame(oldItem: ConversationMessageLite, newItem: ConversationMessageLite): Boolean {
            return oldItem == newItem
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // These observers use the fragment as owner rather than the view, and they are registered
        // before the arguments below are pushed in.
        messagesViewModel.conversation().observe(this) {
            it.data?.let { conversation ->
                bindConversation(conversation)
                ViewUtils.setDisplayedChild(binding.contentView, 1)
            }
        }
        messagesViewModel.permissions().observe(this) {
            it.data?.let { permissions ->
                bindPermissions(permissions)
                ViewUtils.setDisplayedChild(binding.contentView, 1)
            }
        }
        val args = requireArguments()
        messagesViewModel.setForceNonAnonymous(args.getBoolean(ARG_FORCE_NON_ANONYMOUS))
        messagesViewModel.conversationIdInput().value = args.getString(ARG_CONVERSATION_ID)
        messagesViewModel.profileUserId().value = args.getString(ARG_USER_ID)
        messagesViewModel.setGoBackOnViewProfile(args.getBoolean(ARG_GO_BACK_ON_VIEW_PROFILE))
    }

    override fun onDestroy() {
        // Posted before super so the host sees the close while the fragment still exists.
        actionViewModel.closeEvent().value = Resource(Unit)
        super.onDestroy()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = FragmentMessagesBinding.bind(view)

        binding.toolbar.setNavigationOnClickListener(object : DebouncingOnClickListener() {
            override fun doClick(v: View) {
                KeyboardUtils.hideKeyboard(v)
                requireActivity().onBackPressed()
            }
        })

        // Title
        val name = requireArguments().getString(ARG_CONVERSATION_NAME)
        // Temporary title; bindConversation overwrites it with the conversation name.
        if (!name.isNullOrBlank()) binding.toolbar.title = name

        // Send button
        binding.editTextMessage.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // Send is enabled only while the text is non-blank.
                binding.imageViewSend.isEnabled = !s.isNullOrBlank()
            }
        })
        val message = binding.editTextMessage.text
        // Sets the starting state, since the watcher fires only on later edits.
        if (message.isNullOrBlank()) binding.imageViewSend.isEnabled = false
    }

    companion object {
        private const val ARG_CONVERSATION_ID = "conversationId"
        private const val ARG_CONVERSATION_NAME = "conversationName"
        private const val ARG_USER_ID = "userId"
        private const val ARG_GO_BACK_ON_VIEW_PROFILE = "goBackOnViewProfile"
        private const val ARG_FORCE_NON_ANONYMOUS = "forceNonAnonymous"

        /**
         * Every argument may be null or defaulted; bundleOf stores nulls, which the getters return
         * as null.
         */
        fun newInstance(
            conversationId: String?,
            conversationName: String?,
            userId: String? = null,
            goBackOnViewProfile: Boolean = false,
            forceNonAnonymous: Boolean = false
        ): MessagesFragment {
            val fragment = MessagesFragment()
            fragment.arguments = bundleOf(
                ARG_CONVERSATION_ID to conversationId,
                ARG_CONVERSATION_NAME to conversationName,
                ARG_USER_ID to userId,
                ARG_GO_BACK_ON_VIEW_PROFILE to goBackOnViewProfile,
                ARG_FORCE_NON_ANONYMOUS to forceNonAnonymous
            )
            return fragment
        }
    }
}
