package app.block

/**
 * Unread counts for the badges: messages over all recent chats, following over the chats with
 * followed users.
 */
class MessageBadge {
    @JvmField
    var messages = 0

    @JvmField
    var following = 0
}
