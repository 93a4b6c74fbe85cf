package core.http.model;

import core.http.util.SignUtil;

/**
 * Response model for one conversation entry; it extends BaseResult, so it also carries a code and
 * a message. Most of its many fields are raw Objects set through setters. Only some have getters,
 * which convert to String or int through SignUtil, while sessionId, messageInfo and userInfo are
 * returned as stored. The nested MessageInfo and UserProfile hold the richer detail.
 */
public class Conversation extends BaseResult {
	public Object title;
	public Object subtitle;
	public Object name;
	public Object nickname;
	/**
	 * Nested message detail, returned by getMessageInfo without conversion.
	 */
	public MessageInfo messageInfo;
	public Object remark;
	public Object sessionId;
	public Object type;
	public Object subSessionId;
	public Object count;
	/**
	 * Has a setter but no getter, so it is readable only through the public field.
	 */
	public Object unreadCount;
	public Object summary;
	public Object createTime;
	public Object mark;
	/**
	 * Nested user data, returned as the same object that was set.
	 */
	public UserProfile userInfo;
	public Object lastTime;
	public Object lastMessageId;
	public Object pinned;
	public Object extraInfo;
	public Object content;
	public Object avatar;
	
	public String getName() {
		return SignUtil.toStr(name);
	}

	public void setName(Object name) {
		this.name = name;
	}

	public String getSubtitle() {
		return SignUtil.toStr(subtitle);
	}

	public void setSubtitle(Object subtitle) {
		this.subtitle = subtitle;
	}

	public String getSummary() {
		return SignUtil.toStr(summary);
	}

	public void setSummary(Object summary) {
		this.summary = summary;
	}

	public MessageInfo getMessageInfo() {
		return messageInfo;
	}

	public void setMessageInfo(MessageInfo messageInfo) {
		this.messageInfo = messageInfo;
	}

	public void setRemark(Object remark) {
		this.remark = remark;
	}

	public String getTitle() {
		return SignUtil.toStr(title);
	}

	public void setTitle(Object title) {
		this.title = title;
	}
	public void setAvatar(Object avatar) {
		this.avatar = avatar;
	}

	public void setType(Object type) {
		this.type = type;
	}

	/**
	 * Returned unconverted, unlike most getters here, so callers see whatever type was stored.
	 */
	public Object getSessionId() {
		return sessionId;
	}

	public void setSessionId(Object sessionId) {
		this.sessionId = sessionId;
	}

	public UserProfile getUserInfo() {
		return userInfo;
	}

	public void setUserInfo(UserProfile userInfo) {
		this.userInfo = userInfo;
	}
	/**
	 * Converted to int on each call via SignUtil.toInt.
	 */
	public int getCount() {
		return SignUtil.toInt(count);
	}

	public void setCount(Object count) {
		this.count = count;
	}

	public void setLastTime(Object lastTime) {
		this.lastTime = lastTime;
	}

	public void setCreateTime(Object createTime) {
		this.createTime = createTime;
	}

	public void setUnreadCount(Object unreadCount) {
		this.unreadCount = unreadCount;
	}

	public void setLastMessageId(Object lastMessageId) {
		this.lastMessageId = lastMessageId;
	}

	public void setPinned(Object pinned) {
		this.pinned = pinned;
	}

	public void setExtraInfo(Object extraInfo) {
		this.extraInfo = extraInfo;
	}

	public void setMark(Object mark) {
		this.mark = mark;
	}

	/**
	 * Content is stored as any object and read back as a String.
	 */
	public String getContent() {
		return SignUtil.toStr(content);
	}

	public void setContent(Object content) {
		this.content = content;
	}

	public void setNickname(Object nickname) {
		this.nickname = nickname;
	}

	/**
	 * The setter name differs from the field it fills: it writes subSessionId.
	 */
	public void setIm_sub_session_id(Object subSessionId) {
		this.subSessionId = subSessionId;
	}
}
