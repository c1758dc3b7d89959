package com.melneto.zhixuebao.model.enums;

/**
 * 认证审核状态枚举
 */
public enum AuditStatus {
    /**
     * Each value string equals the constant name.
     */
    UNAUDITED("UNAUDITED"),
    APPROVED("APPROVED"),
    UNAPPROVED("UNAPPROVED");

    private final String value;

    private AuditStatus(String value) {
        this.value = value;
    }

    public String value() {
        return value;
    }
}
