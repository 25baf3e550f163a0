/*
 * Plain holder for one balance log entry: an int type, an amount value kept as a String, a
 * transaction id and a payment way, each with a getter and a setter.
 */
package com.velvivan.ntcc.bean;

public class BalanceLogsVo {

    /**
     * A primitive int, so 0 until set.
     */
    private int type;
    private String value;
    private String transaction_id;
    private String pay_way;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getTransaction_id() {
        return transaction_id;
    }

    public void setTransaction_id(String transaction_id) {
        this.transaction_id = transaction_id;
    }

    public String getPay_way() {
        return pay_way;
    }

    public void setPay_way(String pay_way) {
        this.pay_way = pay_way;
    }
}
