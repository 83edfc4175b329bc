package com.belvirex.toolkit;

// The native side passes ordinal(), so the order must not change.
public enum MatchType {
    MATCH_CUP_MATCH,
    MATCH_CLASSIC_MATCH
}
