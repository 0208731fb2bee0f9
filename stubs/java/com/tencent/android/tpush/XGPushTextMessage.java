package com.tencent.android.tpush;

/**
 * Stand-in for XG push's text message (com.tencent.android.tpush.XGPushTextMessage), built by
 * XGPushBaseReceiver from a delivered broadcast.
 */
public class XGPushTextMessage {

    private final String content;

    XGPushTextMessage(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }
}
