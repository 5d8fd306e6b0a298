/*
 * Converts a string to and from its UTF-8 bytes through one shared stateless instance, with the
 * private constructor leaving INSTANCE as the only way in.
 */
package com.zoho.toolkit.marshaller;

import java.nio.charset.StandardCharsets;

import lombok.AccessLevel;
import lombok.NoArgsConstructor;

@NoArgsConstructor(access = AccessLevel.PRIVATE)
class StringBytesBinaryMarshaller implements ByteArrayBackedBinaryMarshaller<String> {
	public static final StringBytesBinaryMarshaller INSTANCE = new StringBytesBinaryMarshaller();

	@Override
	public byte[] toBytes(String object) {
		return object.getBytes(StandardCharsets.UTF_8);
	}

	@Override
	public String parseBytes(byte[] bytes) {
		// Invalid UTF-8 sequences decode to replacement characters instead of failing.
		return new String(bytes, StandardCharsets.UTF_8);
	}

}
