package com.tencent.android.tpush;

/**
 * Stand-in for XG push's text message (com.tencent.android.tpush.XGPushTextMessage), built by
 * XGPushBaseReceiver from a delivered broadcast.
 */
public class XGPushTextMessage {

    private final String title;
    private final String content;

    XGPushTextMessage(String title, String content) {
        this.title = title;
        this.content = content;
    }

    public String getContent() {
        return content;
    }

    @Override
    public String toString() {
        return "XGPushTextMessage[title=" + title + ", content=" + content + "]";
    }
}
