/*
 * Lists the question states, each with a Chinese display label and a value string equal to the
 * constant's own name. value() therefore returns the same text as name(), while label() gives the
 * display text.
 */
package com.melneto.zhixuebao.model.enums;

/**
 * 问答状态枚举
 */
public enum QuestionStatus {
    CREATED("问题已创建", "CREATED"),
    ACCEPTED("已抢答", "ACCEPTED"),
    ANSWER_ADOPTED("回答已采纳", "ANSWER_ADOPTED"),
    CLOSED("已关闭", "CLOSED");

    private final String label;
    private final String value;

    private QuestionStatus(String label, String value) {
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
