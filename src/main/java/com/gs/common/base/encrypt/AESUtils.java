/*
 * Encrypts and decrypts text with AES in GCM mode, and derives an AES key from a seed string.
 * encrypt makes a fresh random IV, puts it in front of the ciphertext and Base64-encodes the
 * whole. decrypt reverses that layout. Both build their Cipher through the private cipher helper,
 * which takes the key as Base64 text; generateKey produces a key in that form.
 */
package com.gs.common.base.encrypt;

import com.google.common.base.Charsets;
import com.google.common.base.Strings;
import com.google.common.hash.Hashing;
import com.google.common.primitives.Bytes;

import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES加密（AES/GCM，密文前附随机IV，Base64输出）
 *
 */
public class AESUtils
{
    private static final String ALGORITHM = "AES";
    private static final String TRANSFORMATION = "AES/GCM/NoPadding";
    /**
     * GCM nonce length in bytes, and the fixed size of the prefix that decrypt strips off.
     */
    private static final int IV_LENGTH = 12;
    /**
     * Authentication tag length: 128 bits adds 16 bytes to every ciphertext.
     */
    private static final int TAG_BITS = 128;

    private static final SecureRandom random = new SecureRandom();

    /**
     * 由种子生成AES密钥（Base64），相同的种子得到相同的密钥
     *
     * @param seed
     * @return 种子为空时返回""
     */
    public static String generateKey(final String seed)
    {
        if (Strings.isNullOrEmpty(seed))
        {
            return "";
        }
        // SHA-256 gives 32 bytes and only the first 16 are kept, so the key is AES-128 and its
        // Base64 form is 24 characters; the same seed always yields the same key.
        byte[] key = Arrays.copyOf(Hashing.sha256().hashString(seed, Charsets.UTF_8).asBytes(), 16);
        return Base64.getEncoder().encodeToString(key);
    }

    public static String encrypt(final String plain, final String key) throws Exception
    {
        byte[] iv = new byte[IV_LENGTH];
        // A new IV on every call means encrypting the same text twice gives different output.
        random.nextBytes(iv);
        byte[] encrypted = cipher(Cipher.ENCRYPT_MODE, key, iv).doFinal(plain.getBytes(Charsets.UTF_8));
        // Output layout is IV (12 bytes), then ciphertext, then tag. For example, "abc" gives 12 +
        // 3 + 16 = 31 bytes, which is 44 Base64 characters.
        return Base64.getEncoder().encodeToString(Bytes.concat(iv, encrypted));
    }

    /**
     * 密钥错误或密文非法时抛出异常
     */
    public static String decrypt(final String cipherText, final String key) throws Exception
    {
        byte[] data = Base64.getDecoder().decode(cipherText);
        // The first 12 bytes are the IV and the rest is ciphertext plus tag; doFinal throws if the
        // tag does not verify.
        byte[] plain = cipher(Cipher.DECRYPT_MODE, key, Arrays.copyOf(data, IV_LENGTH))
                .doFinal(data, IV_LENGTH, data.length - IV_LENGTH);
        return new String(plain, Charsets.UTF_8);
    }

    private static Cipher cipher(final int mode, final String key, final byte[] iv) throws Exception
    {
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        // The key text is Base64-decoded into raw key bytes, so it must decode to an AES key
        // length such as the 16 bytes generateKey produces.
        cipher.init(mode, new SecretKeySpec(Base64.getDecoder().decode(key), ALGORITHM),
                new GCMParameterSpec(TAG_BITS, iv));
        return cipher;
    }
}
