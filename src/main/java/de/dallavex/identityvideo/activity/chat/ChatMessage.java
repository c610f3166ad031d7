/*
 * Value holder for one chat line: its text, timestamp, sender side and avatar URL. The fields are
 * set only in the constructor. messageType is expected to be TYPE_AGENT or TYPE_CLIENT, and
 * ChatAdapter treats any other value as client.
 */
package de.dallavex.identityvideo.activity.chat;

import java.util.Date;

public class ChatMessage {

    public static final int TYPE_AGENT = 0;
    public static final int TYPE_CLIENT = 1;

    private String message;
    private Date date;
    private int messageType;
    private String avatarUrl;

    public ChatMessage(String message, Date date, int messageType, String avatarUrl) {
        this.message = message;
        this.date = date;
        this.messageType = messageType;
        this.avatarUrl = avatarUrl;
    }

    public String getMessage() {
        return message;
    }

    public Date getDate() {
        return date;
    }

    public int getMessageType() {
        return messageType;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    /**
     * Multi-line output used in log statements.
     */
    @Override
    public String toString() {
        return "ChatMessage:\n" +
               "message: " + message + "\n" +
               "date: " + date + "\n" +
               "messageType: " + messageType + "\n" +
               "avatarUrl: " + avatarUrl;
    }
}
