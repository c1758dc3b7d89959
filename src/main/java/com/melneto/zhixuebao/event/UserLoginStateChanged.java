/*
 * Reports a login state as two separate flags set once in the constructor, which does not check
 * that they differ, so both can be true or both false.
 */
package com.melneto.zhixuebao.event;

/**
 * 用户登陆状态事件
 */
public class UserLoginStateChanged {

    private boolean isLogined; //已经登陆
    private boolean isLogouted; //已经登出

    public boolean isLogined() {
        return isLogined;
    }

    public boolean isLogouted() {
        return isLogouted;
    }

    public UserLoginStateChanged(boolean isLogined, boolean isLogouted){
        this.isLogined = isLogined;
        this.isLogouted = isLogouted;
    }

    @Override
    public String toString() {
        // Prints both flags, e.g. UserLoginStateChanged{isLogined=true, isLogouted=false}.
        return "UserLoginStateChanged{" +
                "isLogined=" + isLogined +
                ", isLogouted=" + isLogouted +
                '}';
    }
}
