/*
 * Turns a Base64 X.509-encoded RSA public key into a PublicKey and uses it to decrypt bytes into a
 * UTF-8 string. The two steps are meant to be chained: decode the key first, then decrypt.
 */
package com.fr.plugin.cloud.analytics.core.utils;

import com.fr.log.FineLoggerFactory;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.KeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.Base64;

import javax.crypto.Cipher;

public class SecurityToolBox {

    private static final String ALGORITHM_RSA = "RSA";

    public static byte[] base64Decode(String base64Key) throws Exception {
        // The MIME decoder ignores line separators and other characters outside the Base64
        // alphabet, so key text wrapped over several lines still decodes.
        return Base64.getMimeDecoder().decode(base64Key);
    }

    /**
     * 公钥字符串转换为密钥对象
     *
     * @param base64PublicKey
     * @return
     */
    public static PublicKey string2PublicKey(String base64PublicKey) {
        try {
            byte[] buffer = base64Decode(base64PublicKey);

            KeySpec keySpec = new X509EncodedKeySpec(buffer);
            // On any failure the problem is logged as a warning and null is returned; callers must
            // check for null before calling decryptByPublicKey.
            return KeyFactory.getInstance(ALGORITHM_RSA).generatePublic(keySpec);
        } catch (Exception e) {
            FineLoggerFactory.getLogger().warn(e.getMessage(), e);
        }
        return null;
    }

    /**
     * 公钥解密
     *
     * @param encryptedData 已加密数据
     * @param publicKey     公钥
     * @return String 解密后得到的明文
     */
    public static String decryptByPublicKey(byte[] encryptedData, PublicKey publicKey) throws Exception {
        // The transformation is just the key's algorithm name, such as "RSA", so the provider's
        // default mode and padding apply.
        Cipher cipher = Cipher.getInstance(publicKey.getAlgorithm());
        cipher.init(Cipher.DECRYPT_MODE, publicKey);
        cipher.update(encryptedData);
        byte[] buffer = cipher.doFinal();
        return new String(buffer, StandardCharsets.UTF_8);
    }
}
