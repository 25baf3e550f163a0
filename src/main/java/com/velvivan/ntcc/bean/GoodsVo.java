package com.velvivan.ntcc.bean;

public class GoodsVo {

    private String goods_id;
    private int caisuda;
    private int number;
    private double price;
    private boolean selecet;

    public String getGoods_id() {
        return goods_id;
    }

    public void setGoods_id(String goods_id) {
        this.goods_id = goods_id;
    }

    public int getCaisuda() {
        return caisuda;
    }

    public void setCaisuda(int caisuda) {
        this.caisuda = caisuda;
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public boolean isSelecet() {
        return selecet;
    }

    public void setSelecet(boolean selecet) {
        this.selecet = selecet;
    }
}
