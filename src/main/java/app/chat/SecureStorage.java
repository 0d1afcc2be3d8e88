/*
 * Keeps string secrets in SharedPreferences, encrypted with AES-GCM under an Android Keystore key
 * when possible and as plain text otherwise. An encrypted secret sits under key+"__enc" with its
 * IV under key+"__iv", and a plain one sits under the bare key. putSecret writes one form and
 * removes the other. getSecret prefers the encrypted pair, falls back to the plain value and moves
 * any plain value it finds into encrypted form.
 */
package app.chat;

import android.content.Context;
import android.content.SharedPreferences;
import android.security.keystore.KeyGenParameterSpec;
import android.util.Base64;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.InvalidAlgorithmParameterException;
import java.security.Key;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;

public final class SecureStorage {

    public final SharedPreferences prefs;

    public SecureStorage(Context context, SharedPreferences prefs) {
        super();
        this.prefs = prefs;
        context.getApplicationContext();
    }

    /**
     * The marker file lives in the no-backup directory, which Android leaves out of backups, so
     * after a restore it is missing while the restored preferences are present; creating it and
     * then finding non-empty preferences is treated as a restore and clears them, while a fresh
     * install finds them empty and clears nothing.
     */
    public SecureStorage(Context context) {
        super();
        this.prefs = context.getSharedPreferences("com.google.android.gms.appid", 0);
        File noBackupFilesDir = context.getNoBackupFilesDir();
        File file = new File(noBackupFilesDir, "com.google.android.gms.appid-no-backup");
        if (!file.exists()) {
            try {
                if (file.createNewFile()) {
                    boolean empty;
                    synchronized (this) {
                        empty = this.prefs.getAll().isEmpty();
                    }
                    if (!empty) {
                        Log.i("FirebaseMessaging", "App restored, clearing state");
                        synchronized (this) {
                            this.prefs.edit().clear().commit();
                        }
                    }
                }
            }
            catch (IOException th) {
                if (Log.isLoggable("FirebaseMessaging", 3)) {
                    StringBuilder sb = new StringBuilder("Error creating file in no backup dir: ");
                    sb.append(th.getMessage());
                    Log.d("FirebaseMessaging", sb.toString());
                }
            }
        }
    }

    public String getSecret(String key) {
        final String encryptedKey = this.prefs.getString(key.concat("__enc"), null);
        final String ivKey = this.prefs.getString(key.concat("__iv"), null);
        if (encryptedKey != null && ivKey != null) {
            try {
                Cipher instance = Cipher.getInstance("AES/GCM/NoPadding");
                // Flag 2 is Base64.NO_WRAP, matching the write side; with a 128-bit tag, a changed
                // ciphertext or a different key makes doFinal throw, which leads to the plain
                // fallback.
                instance.init(2 /*Cipher.DECRYPT_MODE*/, getSecretKey(), new GCMParameterSpec(128, Base64.decode(ivKey, 2)));
                byte[] doFinal = instance.doFinal(Base64.decode(encryptedKey, 2));
                return new String(doFinal, StandardCharsets.UTF_8);
            }
            catch (Exception param3) {
                Log.w("SecureStorage", "Keystore decryption failed for \"" + key + "\"; trying plain fallback", param3);
            }
        }
        // Reached when there is no encrypted pair or decrypting it failed; in the second case a
        // missing plain value returns null.
        final String plain = this.prefs.getString(key, null);
        if (plain != null) {
            // Move a legacy plain value into encrypted storage
            try {
                Cipher instance2 = Cipher.getInstance("AES/GCM/NoPadding");
                instance2.init(1 /*Cipher.ENCRYPT_MODE*/, getSecretKey());
                byte[] bytes = plain.getBytes(StandardCharsets.UTF_8);
                byte[] doFinal2 = instance2.doFinal(bytes);
                this.prefs.edit().putString(key.concat("__enc"), Base64.encodeToString(doFinal2, 2)).putString(key.concat("__iv"), Base64.encodeToString(instance2.getIV(), 2)).remove(key).commit();
            }
            catch (Exception param6) {
                Log.w("SecureStorage", "Keystore migration unavailable for \"" + key + "\"; leaving plain value in place", param6);
            }
            // The plain value is returned whether or not the migration succeeded.
            return plain;
        }
        return null;
    }

    public void putSecret(String key, String value) {
        if (value == null) {
            this.prefs.edit().remove(key.concat("__enc")).remove(key.concat("__iv")).remove(key).commit();
            return;
        }
        try {
            Cipher instance = Cipher.getInstance("AES/GCM/NoPadding");
            // No IV is supplied, so the Keystore cipher makes a fresh random one for each
            // encryption, which getIV reads back so it can be stored beside the ciphertext.
            instance.init(1 /*Cipher.ENCRYPT_MODE*/, getSecretKey());
            byte[] bytes = value.getBytes(StandardCharsets.UTF_8);
            byte[] doFinal = instance.doFinal(bytes);
            byte[] iv = instance.getIV();
            this.prefs.edit().putString(key.concat("__enc"), Base64.encodeToString(doFinal, 2)).putString(key.concat("__iv"), Base64.encodeToString(iv, 2)).remove(key).commit();
            return;
        }
        catch (Exception param4) {
            Log.w("SecureStorage", "Keystore encryption unavailable for \"" + key + "\"; falling back to plain storage", param4);
            // Removing the encrypted pair keeps getSecret from returning an older encrypted value
            // in place of this one.
            this.prefs.edit().putString(key, value).remove(key.concat("__enc")).remove(key.concat("__iv")).commit();
        }
    }

    public static SecretKey getSecretKey() throws IOException, InvalidAlgorithmParameterException, KeyStoreException, NoSuchAlgorithmException, NoSuchProviderException, UnrecoverableKeyException, CertificateException {
        SecretKey secretKey = null;
        final KeyStore instance = KeyStore.getInstance("AndroidKeyStore");
        instance.load(null);
        // A key already stored under the alias is reused; only when it is absent or not a
        // SecretKey is a new 256-bit AES-GCM key generated inside the Keystore.
        final Key key3 = instance.getKey("yamete_secure_v1", null);
        if (key3 instanceof SecretKey) {
            secretKey = (SecretKey)key3;
        }
        if (secretKey != null) {
            return secretKey;
        }
        final KeyGenerator instance2 = KeyGenerator.getInstance("AES", "AndroidKeyStore");
        // Purpose 3 is PURPOSE_ENCRYPT (1) plus PURPOSE_DECRYPT (2).
        instance2.init(new KeyGenParameterSpec.Builder("yamete_secure_v1", 3).setBlockModes(new String[] { "GCM" }).setEncryptionPaddings(new String[] { "NoPadding" }).setKeySize(256).build());
        return instance2.generateKey();
    }

    // The names some callers use for the members above.

    public String read(String key) {
        return getSecret(key);
    }

    public void putString(String key, String value) {
        putSecret(key, value);
    }
}
