package v7

/** Which way the SSG-light flow goes for the person who opened it. */
enum class SelectionType {
    SELECTED_EXCHANGE,
    HAS_ORGANIZED_EXCHANGES_AND_FRIENDS_OR_CHILD_ACCOUNTS,
    NEW_EXCHANGE
}
