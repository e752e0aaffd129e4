/*
 * Holds integer cash totals and order counts for today, the month and overall.
 */
package com.mivazo.home.entity.home;

public class TopInfo {
    public int monthCash;
    public int monthOrderCount;
    public int todayCash;
    public int todayOrderCount;
    public int totalCash;
    public int totalOrderCount;
}
