/*
 * Carries an int position and a status string together in public, mutable fields.
 */
package com.melneto.zhixuebao.event;

/**
 * 订单状态修改通知
 */
public class OrderStateChanged {
    public int position;
    public String status;

    public OrderStateChanged(int position, String status){
        this.position = position;
        this.status = status;
    }
}
