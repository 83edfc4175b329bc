// Stand-in for the Yandex Mobile Ads SDK's ImpressionData, written for this project: one impression's
// data, which the project receives and does not read.
package com.yandex.mobile.ads.common;

public final class ImpressionData {
}
