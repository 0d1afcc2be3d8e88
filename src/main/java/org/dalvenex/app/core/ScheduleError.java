package org.dalvenex.app.core;

/** Why a scheduled downtime is invalid. */
public enum ScheduleError {
    EMPTY_DAYS,
    DUPLICATE_DAYS,
    DAY_OUT_OF_RANGE,
    ZERO_LENGTH,
    TIME_OUT_OF_RANGE,
    TOO_MANY_SCHEDULES,
    TOO_SHORT,
}
