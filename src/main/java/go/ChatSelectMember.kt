package go

/** What the member selection is for. */
enum class ChatSelectUserMode {
    CREATE_CHANNEL,
    ADD_MEMBERS
}

sealed interface ChatSelectMemberEvent {
    /** Start selecting for the mode, leaving out the given users. */
    data class Initialize(val mode: ChatSelectUserMode, val ignoredUsers: List<String>) : ChatSelectMemberEvent

    /** Choose the user, or leave them out again. */
    data class Toggle(val userId: String) : ChatSelectMemberEvent
}
