/*
 * Gives stream-based marshallers their byte-array methods. toBytes runs writeToStream into an
 * in-memory buffer, and parseBytes runs readFromStream over an in-memory stream of the given
 * bytes. Closing these byte-array streams does nothing, so the try-with-resources blocks only meet
 * the IOException signature.
 */
package com.zoho.toolkit.marshaller;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;

interface StreamBackedBinaryMarshaller<O> extends BinaryMarshaller<O>  {
	@Override
	default byte[] toBytes(O object) {
		try(final ByteArrayOutputStream baos = new ByteArrayOutputStream();){
			writeToStream(object, baos);
			baos.flush();
			return baos.toByteArray();
		}catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}
	
	@Override
	default O parseBytes(byte[] bytes) {
		try(final ByteArrayInputStream bais = new ByteArrayInputStream(bytes);){
			return readFromStream(bais);
		}catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}
}
