/*
 * Marshals any object with Java's built-in serialization. Each call wraps the caller's stream in a
 * fresh ObjectOutputStream or ObjectInputStream, and the single INSTANCE serves every type.
 */
package com.zoho.toolkit.marshaller;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;

import lombok.AccessLevel;
import lombok.NoArgsConstructor;

@NoArgsConstructor(access = AccessLevel.PRIVATE)
class JavaSerializationBinaryMarshaller<O>  implements StreamBackedBinaryMarshaller<O> {
	public static final JavaSerializationBinaryMarshaller<?> INSTANCE = new JavaSerializationBinaryMarshaller<>();

	@Override
	public void writeToStream(final O object, final OutputStream outputStream) {
		try {
			// An object that is not Serializable fails with NotSerializableException, an
			// IOException, so it reaches the caller as UncheckedIOException.
			new ObjectOutputStream(outputStream).writeObject(object);
			outputStream.flush();
		} catch (final IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	@Override
	public O readFromStream(final InputStream inputStream) {
		try {
			return (O) new ObjectInputStream(inputStream).readObject();
		} catch (final IOException e) {
			throw new UncheckedIOException(e);
		} catch (final ClassNotFoundException e) {
			// A stream naming a class that cannot be loaded comes out as IllegalStateException
			// instead.
			throw new IllegalStateException(e);
		}
	}
}
