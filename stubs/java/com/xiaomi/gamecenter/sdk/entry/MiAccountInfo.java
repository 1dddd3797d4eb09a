// Stand-in for the Xiaomi game-center SDK (sign-in and billing service): signed-in account.
package com.xiaomi.gamecenter.sdk.entry;

public class MiAccountInfo {

    private String uid;
    private String sessionId;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }
}
