package com.norlara.fresh.module.home.bean;

/**
 * EventBus event carrying the picked or located city name.
 */
public class MessageEvent {

    private String message;

    public MessageEvent(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
