// Stand-in for the Megvii MegLive demo helper (not served): the app sign for the biz-token and verify calls.
package com.megvii.meglive_still.demo;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.util.Random;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/** Base64 of HMAC-SHA1(secret, text) followed by the text, the text naming key, expiry, time and a random number. */
public class GenerateSign {
    public static String appSign(String apiKey, String secret, long currentTime, long expireTime) {
        try {
            String raw = "a=" + apiKey + "&b=" + expireTime + "&c=" + currentTime + "&d=" + Math.abs(new Random().nextInt());
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(secret.getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
            byte[] digest = mac.doFinal(raw.getBytes(StandardCharsets.UTF_8));
            byte[] text = raw.getBytes(StandardCharsets.UTF_8);
            byte[] signed = new byte[digest.length + text.length];
            System.arraycopy(digest, 0, signed, 0, digest.length);
            System.arraycopy(text, 0, signed, digest.length, text.length);
            return Base64.encodeToString(signed, Base64.NO_WRAP);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
