// Stand-in for the Megvii MegLive demo helper (not served): the answer of one HTTP call.
package com.megvii.meglive_still.demo;

public interface HttpCallBackListener {
    void onSuccess(String responseInfo);

    void onFailure(int statusCode, String responseInfo);
}
