// Stand-in for the maker's module zoho.toolkit.commons (never fetched): only what zoho.toolkit.marshaller calls.
package com.zoho.toolkit.commons.internal;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;

public final class IOUtils {
	private IOUtils() {
	}

	/**
	 * Reads the stream to its end.
	 */
	public static byte[] toByteArray(final InputStream inputStream) {
		try {
			return inputStream.readAllBytes();
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}
}
