/*
 * Calls DateUtils with fixed date strings and compares exact results for day counts, stepping one
 * day, ordering two dates and the display labels.
 */
package com.alsaria.android.foundation.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * The dates of a hotel stay or a trip as the booking screens count and show them.
 */
public class StayDatesTest {

    @Test
    public void nightsBetweenArrivalAndDeparture() {
        // 2024 is a leap year, so 27 February to 1 March counts 28, 29 and 1: three days.
        assertEquals(3, DateUtils.daysBetween("2024-02-27", "2024-03-01"));
        // The time on the first date does not cut the count below one day.
        assertEquals(1, DateUtils.daysBetween("2024-03-30 14:00:00", "2024-03-31"));
        // A departure before the arrival gives a negative count, and an empty date gives 0.
        assertEquals(-1, DateUtils.daysBetween("2024-03-02", "2024-03-01"));
        assertEquals(0, DateUtils.daysBetween("", "2024-03-01"));
        assertEquals(2, DateUtils.daysBetween("20240301", "20240303", "yyyyMMdd"));
    }

    @Test
    public void nextAndPreviousDayCrossMonthEnds() {
        assertEquals("2024-03-01", DateUtils.getNextDay("2024-02-29"));
        assertEquals("2025-01-01", DateUtils.getNextDay("2024-12-31"));
        assertEquals("2024-02-29", DateUtils.getPreviousDay("2024-03-01"));
        // Text that is no date gives an empty string.
        assertEquals("", DateUtils.getNextDay("soon"));
    }

    @Test
    public void comparisonAndDisplay() {
        assertEquals(-1, DateUtils.compareDate("2024-02-28", "2024-03-01"));
        // Equality is by day, so a time of day on one side still compares as 0.
        assertEquals(0, DateUtils.compareDate("2024-03-01", "2024-03-01 08:00"));
        assertEquals(1, DateUtils.compareDate("2024-03-02", "2024-03-01"));
        assertEquals("周三", DateUtils.getWeekDay("2024-02-28"));
        assertEquals("03月01日", DateUtils.formatDate("2024-03-01"));
    }
}
