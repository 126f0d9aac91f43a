package com.zalneren.zombiewalk;

interface IAwardNotifyService {
    void setPaused(boolean bValue);
    boolean isPaused();
    void setToken(String sAvatarName, String sToken);
}
