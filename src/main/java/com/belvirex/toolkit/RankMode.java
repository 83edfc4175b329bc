package com.belvirex.toolkit;

// The native side passes ordinal(), so the order must not change.
public enum RankMode {
    RANK_MODE_CLASSIC,
    RANK_MODE_CHAMPION
}
