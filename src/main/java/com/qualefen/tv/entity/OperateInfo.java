/*
 * Holds one trading-tool product: title, description and price in gold coins, all kept as text.
 */
package com.qualefen.tv.entity;

/**
 *
 * 操盘宝
 */
public class OperateInfo {
    // 标题
    private String title;
    // 描述
    private String des;
    // 价格(金币)
    private String price;

    public OperateInfo(){}

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDes() {
        return des;
    }

    public void setDes(String des) {
        this.des = des;
    }

    /**
     * The price is a string, so parse it before comparing it with a coin balance.
     */
    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }
}
