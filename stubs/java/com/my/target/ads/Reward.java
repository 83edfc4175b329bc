// Stand-in for the myTarget SDK's Reward, written for this project: what a watched rewarded ad grants.
package com.my.target.ads;

public final class Reward {
    Reward() {
    }
}
