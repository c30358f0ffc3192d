package com.ixnemex.resultdearlottery.util;

/**
 * Session names, as held in the "session" field of each result document.
 */
public class AppConstant {

    public static final String morning_result = "morning_result";
    public static final String day_result = "day_result";
    public static final String bumper_result = "bumper_result";
    public static final String night_result = "night_result";
}
