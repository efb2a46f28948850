/*
 * Holds one day count and its price as a pair.
 */
package com.lordenia.eshop.dialog;

public final class DayPrice
{
    public int day, price;

    public DayPrice(int day, int price)
    {
        this.day = day;
        this.price = price;
    }
}
