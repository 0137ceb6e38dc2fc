// Stand-in for Google Play services Nearby's Message (play-services-nearby is not served): a message
// that carries a byte payload, with just the members that LinkCodeMessage calls.
package com.google.android.gms.nearby.messages;

public class Message {

    private final byte[] content;

    public Message(byte[] content) {
        this.content = content;
    }

    public byte[] getContent() {
        return content;
    }
}
