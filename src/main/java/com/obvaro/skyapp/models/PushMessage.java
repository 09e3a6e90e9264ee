package com.obvaro.skyapp.models;

/**
 * Body of the one-to-one push: the receiving user's id and the text.
 */
public class PushMessage {
    private String userid;
    private String message;
}
