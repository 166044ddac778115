package com.qihoo.appstore.common.utils.crypto;

import android.util.Base64;

import com.qihoo.appstore.common.utils.LogUtil;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/** RSA with a public key: decrypts what the matching private key encrypted (PKCS#1), e.g. a server's signature. */
public class RsaCipher {

    private PublicKey publicKey;

    /** A base64 X.509 key; whitespace in it is skipped. */
    public void setPublicKey(String base64) {
        try {
            publicKey = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(Base64.decode(base64, Base64.DEFAULT)));
        } catch (Exception e) {
            LogUtil.log("RsaCipher", "bad key: " + e);
        }
    }

    /** The text of a base64 ciphertext, null when it doesn't decrypt. */
    public String decrypt(String base64) {
        try {
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.DECRYPT_MODE, publicKey);
            return new String(cipher.doFinal(Base64.decode(base64, Base64.DEFAULT)), "UTF-8");
        } catch (Exception e) {
            return null;
        }
    }
}
