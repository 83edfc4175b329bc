package com.belvirex.toolkit;

// The native side passes ordinal(), so the order must not change.
public enum RankDirection {
    RANK_DIRECTION_NEXT,
    RANK_DIRECTION_PREV
}
