/*
 * Mutable data holder for one user's identity, role, auth token with its expiry time, login
 * credentials and a chat flag kept as a string.
 */
package com.melneto.zhixuebao.model;

public class User {

    public long id;

    public String username;
    public String profileUrl;
    public String roleCode;

    public long expireTime;
    public String authToken;

    public String isHuanxinImActive = "false"; //是否有效的接入环信im，默认值为false，也就是未激活

    public String account;
    public String password;
}
