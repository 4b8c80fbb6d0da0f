/*
 * Enum of fourteen feed kinds; the constructor is empty, so the constants carry no data.
 */
package app.call;

public enum FeedType {
    Default,
    ImageRec,
    ImageNearby,
    ImageTopUp,
    ImageNew,
    Video,
    Query,
    Task,
    Following,
    Follower,
    Message,
    Chat,
    Notification,
    AnchorOnline;

    FeedType() {
    }
}
