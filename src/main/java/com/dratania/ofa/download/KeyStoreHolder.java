/*
 * Builds a KeyStoreBase from a key store that is read from a stream with a password. loadKeyStore
 * creates a store of the platform's default type and loads it, printing load errors and not
 * rethrowing them.
 */
package com.dratania.ofa.download;

import java.io.IOException;
import java.io.InputStream;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;

import com.dratania.ofa.http.KeyStoreBase;

/**
 * 加载keystore
 */
public class KeyStoreHolder extends KeyStoreBase {

	public KeyStoreHolder(InputStream in, char[] pass)
			throws KeyManagementException, UnrecoverableKeyException,
			NoSuchAlgorithmException, KeyStoreException {
		// loadKeyStore runs before the superclass constructor, because its result is that
		// constructor's argument.
		super(loadKeyStore(in, pass));
	}

	/**
	 * 加载密钥仓库
	 */
	public static KeyStore loadKeyStore(InputStream in, char[] pass) {
		KeyStore retval = null;
		try {
			retval = KeyStore.getInstance(KeyStore.getDefaultType());
		} catch (KeyStoreException ex) {
			ex.printStackTrace();
		}

		try {
			// Load errors are printed and not rethrown, so the caller still receives the store
			// object and never sees the exception.
			retval.load(in, pass);

		} catch (NoSuchAlgorithmException ex) {
			ex.printStackTrace();

		} catch (CertificateException ex) {
			ex.printStackTrace();

		} catch (IOException ex) {
			ex.printStackTrace();
		}

		return retval;
	}
}
