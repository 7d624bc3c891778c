/*
 * Networking counters for invitations accepted, sent and received, plus a list of chats that have
 * unread messages, each with its count and chat URL.
 */
package zensator.com.model_networking;

import java.util.List;

public class Stats {
    int invitations_accepted;
    int invitations_sent;
    int invitations_received;
    List<ChannelsWithUnreadMessages> channels_with_unread_messages;

    public int getInvitations_accepted() { return invitations_accepted; }
    public int getInvitations_sent() { return invitations_sent; }
    public int getInvitations_received() { return invitations_received; }
    public List<ChannelsWithUnreadMessages> getChannels_with_unread_messages() { return channels_with_unread_messages;}

    /**
     * Non-static inner class, so every instance is bound to an enclosing Stats, and creating one
     * needs an outer Stats instance.
     */
    public class ChannelsWithUnreadMessages {
        int count;
        String chat_url;
        public int getCount() { return count; }
        public String getChat_url() { return chat_url; }

    }
}
