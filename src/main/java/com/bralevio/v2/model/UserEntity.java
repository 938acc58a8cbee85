/*
 * A Serializable user record. Getters exist only for avatar, nickname, phone and token, so
 * expire_time, vip and vip_duration must be read as public fields.
 */
package com.bralevio.v2.model;

import java.io.Serializable;

public class UserEntity implements Serializable {
    public String avatar;
    /**
     * Declared long, unlike the int vip fields, so it can hold values beyond the int range.
     */
    public long expire_time;
    public String nickname;
    public String phone;
    public String token;
    public int vip;
    public int vip_duration;

    public String getAvatar() {
        return avatar;
    }

    public String getNickname() {
        return nickname;
    }

    public String getPhone() {
        return phone;
    }

    public String getToken() {
        return token;
    }
}
