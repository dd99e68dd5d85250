package com.game.usdk.model;

/**
 * An order the game asks to pay; money is in yuan.
 */
public class GameUOrder {

    private String productName;
    private int money;

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public int getMoney() {
        return money;
    }

    public void setMoney(int money) {
        this.money = money;
    }
}
