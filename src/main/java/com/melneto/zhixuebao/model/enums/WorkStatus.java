/*
 * Two work states, each pairing a display label with a value string; value() gives the stored form
 * and label() the text to show.
 */
package com.melneto.zhixuebao.model.enums;

/**
 * 工作状态枚举
 */
public enum WorkStatus {
    /**
     * Each value string equals the constant name.
     */
    WORKING("工作", "WORKING"),
    REST("休息", "REST");

    private final String label;
    private final String value;

    private WorkStatus(String label, String value) {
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
