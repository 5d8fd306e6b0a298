/*
 * Layers an EnDecrypt around another marshaller: output is encrypted after the inner marshaller
 * produces it, and input is decrypted before the inner marshaller parses it. The stream methods
 * wrap the streams, while the byte methods encrypt or decrypt whole arrays around the inner
 * toBytes and parseBytes.
 */
package com.zoho.toolkit.marshaller;

import com.zoho.toolkit.commons.crypto.EnDecrypt;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;

import lombok.AllArgsConstructor;

@AllArgsConstructor
class EncryptedBinaryMarshaller<E> implements BinaryMarshaller<E> {
	private final BinaryMarshaller<E> binaryMarshaller;
	private final EnDecrypt enDecrypt;
	@Override
	public void writeToStream(E object, OutputStream outputStream) {
		// The encrypting stream is closed by try-with-resources once the inner marshaller has
		// written and flushed.
		try(final OutputStream os = enDecrypt.encrypt(outputStream);){
			binaryMarshaller.writeToStream(object, os);
			os.flush();
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}
	@Override
	public E readFromStream(InputStream inputStream) {
		return binaryMarshaller.readFromStream(enDecrypt.decrypt(inputStream));
	}
	@Override
	public byte[] toBytes(E object) {
		return enDecrypt.encrypt(binaryMarshaller.toBytes(object));
	}
	@Override
	public E parseBytes(byte[] bytes) {
		return binaryMarshaller.parseBytes(enDecrypt.decrypt(bytes));
	}
	
}
