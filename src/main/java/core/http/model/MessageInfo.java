/*
 * Describes one message: titles, body, type, a ContentDetail, sender and receiver ids, nonce,
 * payload, status code, sign and extra data. Only some fields have getters, which convert through
 * SignUtil (String for text, int for statusCode); the rest are written through setters and reached
 * as public fields.
 */
package core.http.model;

import core.http.util.SignUtil;

/**
  * 消息说明
  */
public class MessageInfo {
    public Object title;
    public Object subtitle;
    public Object body;
    public Object description;
    public Object type;
    /**
     * Structured detail, returned as the same object that was set.
     */
    public ContentDetail detail;
    public Object senderId;
    public Object receiverId;
    public Object nonce;
    public Object payload;
    /**
     * Stored raw; getStatusCode converts it to int on each call.
     */
    public Object statusCode;
    public Object sign;
    public Object extra;

    public String getTitle() {
        return SignUtil.toStr(title);
    }

    public void setTitle(Object title) {
        this.title = title;
    }

    public String getSubtitle() {
        return SignUtil.toStr(subtitle);
    }

    public void setSubtitle(Object subtitle) {
        this.subtitle = subtitle;
    }

    public String getType() {
        return SignUtil.toStr(type);
    }

    public void setType(Object type) {
        this.type = type;
    }

    /**
     * Body has no getter, so it is read only through the public field.
     */
    public void setBody(Object body) {
        this.body = body;
    }

    public ContentDetail getDetail() {
        return detail;
    }

    public void setDetail(ContentDetail detail) {
        this.detail = detail;
    }

    public String getDescription() {
        return SignUtil.toStr(description);
    }

    public void setDescription(Object description) {
        this.description = description;
    }

    /**
     * The setters below have no matching getters in this class.
     */
    public void setExtra(Object extra) {
        this.extra = extra;
    }

    public void setSign(Object sign) {
        this.sign = sign;
    }

    public void setPayload(Object payload) {
        this.payload = payload;
    }

    public void setStatusCode(Object statusCode) {
        this.statusCode = statusCode;
    }

    /**
     * Returns the int result of SignUtil.toInt.
     */
    public int getStatusCode() {
        return SignUtil.toInt(statusCode);
    }

    public void setSenderId(Object senderId) {
        this.senderId = senderId;
    }

    public void setReceiverId(Object receiverId) {
        this.receiverId = receiverId;
    }

    public void setNonce(Object nonce) {
        this.nonce = nonce;
    }
}
