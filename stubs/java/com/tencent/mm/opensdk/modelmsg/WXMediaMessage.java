package com.tencent.mm.opensdk.modelmsg;

/**
 * Stand-in for the WeChat OpenSDK's shared message (com.tencent.mm.opensdk.modelmsg.WXMediaMessage).
 */
public class WXMediaMessage {

    /** What a message carries (an image, ...). */
    public interface IMediaObject {
    }

    public IMediaObject mediaObject;

    public String description;

    public byte[] thumbData;
}
