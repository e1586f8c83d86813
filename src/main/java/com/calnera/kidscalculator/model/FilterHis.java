package com.calnera.kidscalculator.model;

import java.util.Calendar;

/**
 * A period of the history list: the last {@code days} calendar days counting today, or all when
 * days is 0.
 */
public class FilterHis {
    private final int title;
    private final int days;

    public FilterHis(int title, int days) {
        this.title = title;
        this.days = days;
    }

    public int getTitle() {
        return title;
    }

    /**
     * First moment (epoch ms) inside the period, seen at the time now: local midnight of the
     * period's first day, or 0 for all.
     */
    public long getTimeStart(long now) {
        if (days <= 0) {
            return 0;
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(now);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        calendar.add(Calendar.DAY_OF_MONTH, 1 - days);
        return calendar.getTimeInMillis();
    }
}
