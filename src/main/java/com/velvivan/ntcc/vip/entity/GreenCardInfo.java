/*
 * Bean for the green-card membership data that GreenVipRecharge parses with fastjson as the data
 * part of a BaseEntity. The getter and setter names carry the underscore spellings, which fastjson
 * uses as the JSON property names. Renaming an accessor therefore silently stops that value from
 * being filled. Prices are kept as strings and are shown exactly as received, with no numeric
 * parsing. Of these fields, the recharge screen reads only times, price and marking_prce.
 */
package com.velvivan.ntcc.vip.entity;

public class GreenCardInfo
{
    private int green_card_free_delivery_times;
    private int count_coupon;
    /**
     * Money-like values here are strings, so there is no rounding or formatting step and no parse
     * error on odd values.
     */
    private String green_card_discount_price;
    private String price;
    /**
     * Spelled as it stands; GreenVipRecharge shows this value struck through after the price.
     */
    private String marking_prce;
    private int threshold;
    private int strength;
    private int type;
    /**
     * A string, not a number: the screen appends "次/月" to it, so "4" is displayed as "4次/月".
     */
    private String times;
    private String distribution_price;
    private String green_card_price;
    private String free_price;
    private String coupon_price;

    public int getGreen_card_free_delivery_times()
    {
        return green_card_free_delivery_times;
    }

    public void setGreen_card_free_delivery_times(int green_card_free_delivery_times)
    {
        this.green_card_free_delivery_times = green_card_free_delivery_times;
    }

    public int getCount_coupon()
    {
        return count_coupon;
    }

    public void setCount_coupon(int count_coupon)
    {
        this.count_coupon = count_coupon;
    }

    public String getGreen_card_discount_price()
    {
        return green_card_discount_price;
    }

    public void setGreen_card_discount_price(String green_card_discount_price)
    {
        this.green_card_discount_price = green_card_discount_price;
    }

    public String getPrice()
    {
        return price;
    }

    public void setPrice(String price)
    {
        this.price = price;
    }

    public String getMarking_prce()
    {
        return marking_prce;
    }

    public void setMarking_prce(String marking_prce)
    {
        this.marking_prce = marking_prce;
    }

    public int getThreshold()
    {
        return threshold;
    }

    public void setThreshold(int threshold)
    {
        this.threshold = threshold;
    }

    public int getStrength()
    {
        return strength;
    }

    public void setStrength(int strength)
    {
        this.strength = strength;
    }

    public int getType()
    {
        return type;
    }

    public void setType(int type)
    {
        this.type = type;
    }

    public String getTimes()
    {
        return times;
    }

    public void setTimes(String times)
    {
        this.times = times;
    }

    public String getDistribution_price()
    {
        return distribution_price;
    }

    public void setDistribution_price(String distribution_price)
    {
        this.distribution_price = distribution_price;
    }

    public String getGreen_card_price()
    {
        return green_card_price;
    }

    public void setGreen_card_price(String green_card_price)
    {
        this.green_card_price = green_card_price;
    }

    public String getFree_price()
    {
        return free_price;
    }

    public void setFree_price(String free_price)
    {
        this.free_price = free_price;
    }

    public String getCoupon_price()
    {
        return coupon_price;
    }

    public void setCoupon_price(String coupon_price)
    {
        this.coupon_price = coupon_price;
    }
}
