// Stand-in for Huawei HMS ML Kit (com.huawei.hms.mlsdk, not served): the fields read from an ID card.
package com.huawei.hms.mlsdk.card.icr;

public class MLIdCard {
}
