package com.belvirex.toolkit;

// The native side passes ordinal(), so the order must not change.
public enum RankSpan {
    RANK_SPAN_DAILY,
    RANK_SPAN_WEEKLY,
    RANK_SPAN_ALL_TIME
}
