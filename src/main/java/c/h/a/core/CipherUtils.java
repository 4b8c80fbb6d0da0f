/*
 * Decrypts Base64 text encrypted with AES in CBC mode without padding. The last decoded byte picks
 * a 16-character key from a static table, and the same key bytes also serve as the IV. Any failure
 * is printed and the method returns null.
 */
package c.h.a.core;

import android.text.TextUtils;
import android.util.Base64;
import android.util.SparseArray;

import app.base.service.host.api.CipherApi;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class CipherUtils implements CipherApi {
    /**
     * The indices are the ASCII codes of '0'–'9' and 'a'–'f', so the trailing byte is expected to
     * be a hexadecimal digit character; each 16-character value gives a 16-byte key and IV.
     */
    public static SparseArray<String> keyTable;

    static {
        keyTable = new SparseArray<>(16);
        keyTable.put(97, "rz18efAXUbdiaO7k");
        keyTable.put(98, "rz18efAXUbdiaE7k");
        keyTable.put(99, "rz28efAXUbdiaO7k");
        keyTable.put(100, "rz38efAXUbdiaE7k");
        keyTable.put(101, "rU18efAXUbdiaE7k");
        keyTable.put(102, "Rz18efAXybdiaE7k");
        keyTable.put(48, "Rz18efBXUbdia07k");
        keyTable.put(49, "Rz18efBXUbdiaE7k");
        keyTable.put(50, "Rz18efBXUbdiaE8k");
        keyTable.put(51, "Rz18efBXGbdiaE8k");
        keyTable.put(52, "Rz19efBXGbdiaE8k");
        keyTable.put(53, "Rz16efBXGbdiaE8k");
        keyTable.put(54, "Rz12efBXGbdiaE8k");
        keyTable.put(55, "Rz16efBXGEdiaE8k");
        keyTable.put(56, "Rz16efBXGEdiaE9k");
        keyTable.put(57, "Rz16efBXGEdiaZ9k");
    }

    /**
     * The last byte of the decoded data selects the key, which is also used as IV.
     * The plain text ends at the first zero byte.
     */
    public static String decrypt(String msgAESBase64) {
        String result = null;
        // Null or empty input returns null without creating a cipher.
        if (TextUtils.isEmpty(msgAESBase64)) {
            return result;
        }
        try {
            byte[] origin = Base64.decode(msgAESBase64, 0);

            // The byte is signed, so any value above 127 becomes negative and matches no entry.
            int i = Integer.valueOf(origin[origin.length - 1]).intValue();

            String key = keyTable.get(i);

            // The selector byte is removed only when a key exists; with no key, key.getBytes()
            // below throws and the catch returns null.
            if (!TextUtils.isEmpty(key)) {
                byte[] data = new byte[origin.length - 1];
                System.arraycopy(origin, 0, data, 0, data.length);
                origin = data;
            }

            int len = 0;
            // With NoPadding, the remaining data length must be a multiple of 16, or doFinal
            // throws and null is returned.
            Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
            SecretKeySpec keySpec = new SecretKeySpec(key.getBytes(), "AES");
            IvParameterSpec ivParameterSpec = new IvParameterSpec(key.getBytes());
            cipher.init(Cipher.DECRYPT_MODE, keySpec, ivParameterSpec);
            byte[] resutlByte = cipher.doFinal(origin);

            int resultLen = resutlByte.length;

            // Example: a decrypted block of "abc" followed by 13 zero bytes gives len 3 and the
            // result "abc".
            for (int j = 0; j < resultLen; j++) {
                if (resutlByte[j] != '\0') {
                    len++;
                } else {
                    break;
                }
            }
            // The bytes are turned into text with the platform default charset.
            result = new String(resutlByte, 0, len);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

}
