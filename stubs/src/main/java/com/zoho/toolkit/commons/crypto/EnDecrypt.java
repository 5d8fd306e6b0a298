// Stand-in for the maker's module zoho.toolkit.commons (never fetched): only what zoho.toolkit.marshaller calls.
package com.zoho.toolkit.commons.crypto;

import java.io.InputStream;
import java.io.OutputStream;

/**
 * Encryption handed in by the caller; the returned streams wrap the given ones.
 */
public interface EnDecrypt {
	OutputStream encrypt(final OutputStream outputStream);
	InputStream decrypt(final InputStream inputStream);

	byte[] encrypt(final byte[] bytes);
	byte[] decrypt(final byte[] bytes);
}
