package com.obvaro.skyapp.models;

/**
 * Error body of a non-2xx reply: {"error":true,"message":"..."}.
 */
public class RestError {
    private String message;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
