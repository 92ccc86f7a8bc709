// Stand-in for com.umeng.message.entity.UMessage (Umeng push SDK; push can't run here).
package com.umeng.message.entity;

import org.json.JSONObject;

/** A push message as delivered by the push service. */
public class UMessage {

    public String msg_id;
    public String display_type;
    public String title;
    public String text;
    public String ticker;
    public String custom;
    public int builder_id;
    public JSONObject raw;

    public UMessage() {
    }

    /** Reads a message from the service's JSON ({"body": {...}, "display_type": ...}). */
    public UMessage(JSONObject json) {
        raw = json;
        msg_id = json.optString("msg_id");
        display_type = json.optString("display_type");
        JSONObject body = json.optJSONObject("body");
        if (body != null) {
            title = body.optString("title", null);
            text = body.optString("text", null);
            ticker = body.optString("ticker", null);
            custom = body.optString("custom", null);
            builder_id = body.optInt("builder_id");
        }
    }
}
