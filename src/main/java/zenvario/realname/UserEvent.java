/*
 * Holds one anti-addiction event report. RealNameServer.buildEventJson copies these fields into
 * the request as ts, eid, ut, si and di, and adds playerId as pi only when userType is 0.
 */
package zenvario.realname;

import androidx.annotation.NonNull;

/**
 * 防沉迷上报
 */
public class UserEvent{

    public String sessionId;
    public int eventType;
    //用户身份，0 为实名认证用户
    public int userType;

    public String deviceId;
    public String playerId;

    public long timestamp;

    @NonNull
    @Override
    public String toString() {
        return "UserEvent{" +
                "sessionId='" + sessionId + '\'' +
                ", eventType=" + eventType +
                ", time=" + timestamp +
                ", userType=" + userType +
                ", deviceId='" + deviceId + '\'' +
                ", playerId='" + playerId + '\'' +
                '}';
    }
}
