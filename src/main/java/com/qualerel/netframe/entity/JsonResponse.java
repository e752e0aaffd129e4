/*
 * Reads a response body once and takes status and message from either of two envelope shapes. The
 * shape found decides whether typed content comes from ResponseContent's data or its body.
 */
package com.qualerel.netframe.entity;

import com.qualerel.net.RealResponse;

import app.json.JsonParser;

/**
 * Accepts two envelope shapes: code/msg, which sets isMivaZo, or status/message.
 */
public class JsonResponse {
    private int mStatus;
    private String mMessage;
    private final String mRspString;
    private final ResponseContent<?> mResponseContent;
    private boolean isMivaZo = false;

    /**
     * The body is read outside the try, so read failures propagate; only parsing errors fall back
     * to status -1.
     */
    public JsonResponse(RealResponse response, Class<?> tClass) {
        mRspString = response.body().string();
        try {
            JsonParser parser = new JsonParser(mRspString);
            // Both keys must be present for the code/msg shape. code is read as a string and
            // parsed, so {"code":"0","msg":"ok"} gives status 0.
            if (parser.has("code") && parser.has("msg")) {
                isMivaZo = true;
                mStatus = Integer.parseInt(parser.getString("code"));
                mMessage = parser.getString("msg");
            } else {
                isMivaZo = false;
                mStatus = parser.getInt("status");
                mMessage = parser.getString("message");
            }
        } catch (Exception e) {
            // isMivaZo keeps whatever value was set before the throw, e.g. true when "code" is
            // present but not numeric.
            mStatus = -1;
            mMessage = "序列化失败";
        }
        // Typed content is decoded from the whole body only when a class is given; otherwise
        // getBody returns null.
        mResponseContent = tClass == null ? null :
                ResponseContent.fromJson(mRspString, tClass);
    }

    @SuppressWarnings("unchecked")
    public <T> T getBody() {
        if (isMivaZo) {
            return mResponseContent != null ? (T) mResponseContent.getData() : null;
        }
        return mResponseContent != null ? (T) mResponseContent.getBody() : null;
    }

    public String getMessage() {
        return mMessage;
    }

    public String getResponseContent() {
        return mRspString;
    }

    public int getStatus() {
        return mStatus;
    }

    @SuppressWarnings("unchecked")
    public <T> T parseBody(Class<T> tObjectClass) {
        ResponseContent<?> content = ResponseContent.fromJson(mRspString, tObjectClass);
        if (content == null) {
            return null;
        }
        return (T) (isMivaZo ? content.getData() : content.getBody());
    }
}
