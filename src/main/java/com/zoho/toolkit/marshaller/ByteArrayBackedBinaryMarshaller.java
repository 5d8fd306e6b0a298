/*
 * Lets a marshaller that only turns an object into one byte array and back also work on streams.
 * Writing sends that array in one write, and reading collects the stream into an array before
 * parsing it.
 */
package com.zoho.toolkit.marshaller;

import com.zoho.toolkit.commons.internal.IOUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;

interface ByteArrayBackedBinaryMarshaller<E> extends BinaryMarshaller<E> {
	@Override
	default void writeToStream(E object, OutputStream outputStream) {
		try {
			outputStream.write(toBytes(object));
			outputStream.flush();
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}
	
	@Override
	default E readFromStream(InputStream inputStream) {
		final byte[] bytes = IOUtils.toByteArray(inputStream);
		return parseBytes(bytes);
	}
}
