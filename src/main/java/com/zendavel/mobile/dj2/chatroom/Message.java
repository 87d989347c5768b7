/*
 * Holds one immutable chat entry. The constructor is private, so instances come only from Builder,
 * which takes the type up front and copies its optional fields in build(). Fields left unset keep
 * their defaults: a null name and message, and user id 0.
 */
package com.zendavel.mobile.dj2.chatroom;

/**
 * One line of a live stream's chat: a user's message (type 0, with the user's name and id) or a log
 * line (type 1, the message only).
 */
public class Message {

    /**
     * These are the type codes getType returns; the builder accepts any int and does not check it
     * against them.
     */
    public static final int TYPE_MESSAGE = 0;
    public static final int TYPE_LOG = 1;

    private int mType;
    private String mUsername;
    private String mMessage;
    private int mUserId;

    private Message() {
    }

    public int getType() {
        return mType;
    }

    public String getUsername() {
        return mUsername;
    }

    public String getMessage() {
        return mMessage;
    }

    public int getUserId() {
        return mUserId;
    }

    public static class Builder {
        private final int mType;
        private String mUsername;
        private String mMessage;
        private int mUserId;

        public Builder(int type) {
            mType = type;
        }

        public Builder username(String username) {
            mUsername = username;
            return this;
        }

        public Builder message(String message) {
            mMessage = message;
            return this;
        }

        public Builder userId(int userId) {
            mUserId = userId;
            return this;
        }

        /**
         * Each call makes a new Message from the builder's current values, so one builder can
         * produce several messages.
         */
        public Message build() {
            Message message = new Message();
            message.mType = mType;
            message.mUsername = mUsername;
            message.mMessage = mMessage;
            message.mUserId = mUserId;
            return message;
        }
    }
}
