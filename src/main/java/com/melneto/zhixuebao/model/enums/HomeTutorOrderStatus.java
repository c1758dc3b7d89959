/*
 * Lists the tutoring order states, each with a Chinese display label and a value string equal to
 * the constant's own name. value() therefore returns the same text as name(), e.g. PAIED gives
 * "PAIED", while label() gives the text meant for display.
 */
package com.melneto.zhixuebao.model.enums;

/**
 * 家教订单状态枚举
 */
public enum HomeTutorOrderStatus {
    CREATED("已创建", "CREATED"),
    CONFIRMED("已确认", "CONFIRMED"),
    REJECTED("已拒绝", "REJECTED"),
    SERVICE_COMPLETED("完成服务", "SERVICE_COMPLETED"),
    PAIED("已支付", "PAIED"),
    COMMENTED("已评价", "COMMENTED"),
    COMPLETED("已完成", "COMPLETED");

    private final String label;
    private final String value;

    private HomeTutorOrderStatus(String label, String value) {
        this.label = label;
        this.value = value;
    }

    public String value() {
        return value;
    }

    public String label() {
        return label;
    }
}
