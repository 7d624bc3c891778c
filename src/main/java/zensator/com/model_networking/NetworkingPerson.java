/*
 * Networking contact data plus UI state for one list row: a swipe-open flag and a Status enum
 * value kept apart from the raw status string. The enum drives the status badge:
 * getStatusVisibility picks a View visibility and a color, and getStatusString picks a label, both
 * read from Android resources through the given Context. Unread chat info, typed as
 * Stats.ChannelsWithUnreadMessages, is attached afterwards through its setter.
 */
package zensator.com.model_networking;

import android.content.Context;
import android.util.Pair;
import android.view.View;

import zensator.com.cebulaapp.R;

import static zensator.com.model_networking.NetworkingPerson.Status.*;

public class NetworkingPerson{
    private int id;
    private String email;
    private String phone;
    private String firstname;
    private String lastname;
    private String post;
    private String company;
    private String photo_url;
    private String status;
    private boolean is_online;
    private String reason_for_rejection;
    private String chat_url;
    /**
     * Package-private and settable, so code in this package can attach the unread-message entry
     * for this person's chat after the person is loaded.
     */
    Stats.ChannelsWithUnreadMessages channels_with_unread_messages;

    /**
     * Per-row UI flag that records whether this person's swipe layout is open, kept on the model
     * so the row can restore its state.
     */
    private boolean isOpenSwipeLayout;
    /**
     * Separate from the String status field; the badge methods read only this enum, and nothing in
     * this class derives it from status.
     */
    private Status contact_status;

    public enum Status {
        INVITATION_SENT,
        INVITATION_REJECTED_BY_RECEIVER,
        INVITATION_REJECTED_BY_ME,
        INVITATION_ACCEPTED,
        INVITATION_RECEIVED,
        NONE,
        /**
         * Spelled UNKOWN; getContact_status substitutes it for null.
         */
        UNKOWN
    }


    public int getId() {
        return id;
    }

    public String getFirstname() {
        return firstname;
    }

    public String getLastname() {
        return lastname;
    }

    public String getPost() {
        return post;
    }

    public String getCompany() {
        return company;
    }

    public boolean is_online() {
        return is_online;
    }

    public boolean isOpenSwipeLayout() {
        return isOpenSwipeLayout;
    }

    public void setOpenSwipeLayout(boolean openSwipeLayout) {
        isOpenSwipeLayout = openSwipeLayout;
    }

    /**
     * Replaces null with UNKOWN and stores it, so after the first call the badge methods also see
     * UNKOWN rather than null; either way they fall to the hidden, transparent case.
     */
    public Status getContact_status() {
        if(contact_status==null)
            contact_status=UNKOWN;
        return contact_status;
    }

    // Visibility of the status badge and its color
    public Pair<Integer,Integer> getStatusVisibility(Context context){
        // Both invitation-pending states share the warning color, both rejections share the error
        // color, and accepted uses the ok color, for example INVITATION_ACCEPTED gives (VISIBLE,
        // ok_color).
        if (contact_status== INVITATION_SENT)
            return new Pair<>(View.VISIBLE,context.getResources().getColor(R.color.warning_color));
        else if (contact_status== INVITATION_REJECTED_BY_RECEIVER)
            return new Pair<>(View.VISIBLE,context.getResources().getColor(R.color.error_color));
        else if (contact_status== INVITATION_REJECTED_BY_ME)
            return new Pair<>(View.VISIBLE,context.getResources().getColor(R.color.error_color));
        else if (contact_status== INVITATION_ACCEPTED)
            return new Pair<>(View.VISIBLE,context.getResources().getColor(R.color.ok_color));
        else if (contact_status== INVITATION_RECEIVED)
            return new Pair<>(View.VISIBLE,context.getResources().getColor(R.color.warning_color));
        else if (contact_status== NONE)
            return new Pair<>(View.GONE,context.getResources().getColor(android.R.color.transparent));
        else if(contact_status== UNKOWN)
            return new Pair<>(View.GONE,context.getResources().getColor(android.R.color.transparent));
        // Reached only when contact_status is still null, and gives the same hidden result as NONE
        // and UNKOWN.
        return new Pair<>(View.GONE,context.getResources().getColor(android.R.color.transparent));
    }

    /**
     * Label for the badge that matches getStatusVisibility: NONE, UNKOWN and null give an empty
     * string, matching the hidden badge.
     */
    public String getStatusString(Context context){
        if (contact_status== INVITATION_SENT)
            return context.getResources().getString(R.string.status_invitation_sent);
        else if (contact_status== INVITATION_REJECTED_BY_RECEIVER)
            return context.getResources().getString(R.string.status_invitation_rejected_by_receiver);
        else if (contact_status== INVITATION_REJECTED_BY_ME)
            return context.getResources().getString(R.string.status_invitation_rejected_by_me);
        else if (contact_status== INVITATION_ACCEPTED)
            return context.getResources().getString(R.string.status_invitation_accepted);
        else if (contact_status== INVITATION_RECEIVED)
            return context.getResources().getString(R.string.status_invitation_received);
        else if (contact_status== NONE)
            return "";
        else if(contact_status== UNKOWN)
            return "";
        return "";
    }

    public String getPhoto_url() {
        return photo_url;
    }

    /**
     * Raw status text as held in the object, not the enum used by the badge methods.
     */
    public String getStatus() {
        return status;
    }

    public void setContact_status(Status contact_status) {
        this.contact_status = contact_status;
    }

    public String getReason_for_rejection() {
        return reason_for_rejection;
    }

    public String getEmail() {
        return email;
    }

    public String getPhone() {
        return phone;
    }

    public String getChat_url() {
        return chat_url;
    }

    public Stats.ChannelsWithUnreadMessages getChannels_with_unread_messages() {
        return channels_with_unread_messages;
    }

    public void setChannels_with_unread_messages(Stats.ChannelsWithUnreadMessages channels_with_unread_messages) {
        this.channels_with_unread_messages = channels_with_unread_messages;
    }
}
