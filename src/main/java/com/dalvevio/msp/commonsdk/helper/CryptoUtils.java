/*
 * Loads AES settings once, when the class is first used, from the asset "app_key.txt" after
 * passing it through ConfigDecoder. Base64 AES decrypt and encrypt then share the same
 * transformation and IV. decrypt uses ENCRYPT_KEY while encrypt uses DC_ENCRYPT_KEY, so decrypt
 * does not reverse encrypt unless both keys are equal.
 */
package com.dalvevio.msp.commonsdk.helper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.EncryptUtils;
import com.blankj.utilcode.util.ResourceUtils;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

/**
 * 通用加密和解密方法
 *
 */
public class CryptoUtils {

    public static final Charset CHARSET = StandardCharsets.UTF_8;
    // 加解密字串参数
    public static String transformation;
    public static byte[] encryptKey;
    public static byte[] dcEncryptKey;
    public static byte[] encryptIv;

    static {
        // If a key is missing, getString returns null and getBytes throws. Class initialisation
        // then fails, and every later use of CryptoUtils fails too.
        String txtCfgStr = ConfigDecoder.decode(ResourceUtils.readAssets2String("app_key.txt"));
        JSONObject jsonObject = JSON.parseObject(txtCfgStr);
        transformation = jsonObject.getString("ENCRYPT_TRANSFORMATION");
        // 需要转换成字节数组
        encryptKey = jsonObject.getString("ENCRYPT_KEY").getBytes(CHARSET);
        dcEncryptKey = jsonObject.getString("DC_ENCRYPT_KEY").getBytes(CHARSET);
        encryptIv = jsonObject.getString("ENCRYPT_IV").getBytes(CHARSET);
    }

    /**
     * Decrypt Base64 cipher text with the ENCRYPT key
     * @param cipherText message
     * @return decrypted message
     */
    public static String decrypt(String cipherText) {
        // cipherText must be Base64 text; its UTF-8 bytes are decoded and decrypted with
        // encryptKey and encryptIv.
        byte[] encrypt = EncryptUtils.decryptBase64AES(cipherText.getBytes(CHARSET), encryptKey, transformation, encryptIv);
        return new String(encrypt);
    }

    /**
     * Encrypt plain text to Base64 with the DC key
     * @param plainText message
     * @return encrypted message
     */
    public static String encrypt(String plainText) {
        // Encrypts the UTF-8 bytes of plainText with dcEncryptKey and returns the Base64 output as
        // a String.
        byte[] encrypt = EncryptUtils.encryptAES2Base64(plainText.getBytes(CHARSET), dcEncryptKey,
                transformation, encryptIv);
        return new String(encrypt);
    }

}
