/*
 * Carries a link code through the Nearby Messages API as JSON bytes, e.g. "AB12" becomes
 * {"linkCode":"AB12"}, and parses such bytes back into a LinkCodeMessage.
 */
package com.miribex.control.kidgy.common.model;

import com.google.android.gms.nearby.messages.Message;
import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

public class LinkCodeMessage {
    private static final Gson GSON = new Gson();

    /**
     * The JSON key is fixed by this annotation, so renaming the field does not change the wire
     * format.
     */
    @SerializedName("linkCode")
    private final String mLinkCode;

    private LinkCodeMessage(String linkCode) {
        mLinkCode = linkCode;
    }

    public static Message newNearbyMessage(String linkCode) {
        LinkCodeMessage linkCodeMessage = new LinkCodeMessage(linkCode);
        return new Message(GSON.toJson(linkCodeMessage).getBytes());
    }

    public static LinkCodeMessage fromNearbyMessage(Message message) {
        // Trimming drops surrounding whitespace before Gson parses the payload.
        String json = new String(message.getContent()).trim();
        return GSON.fromJson(json, LinkCodeMessage.class);
    }

    public String getLinkCode() {
        return mLinkCode;
    }
}
