/*
 * Passes byte arrays through unchanged in both directions. toBytes and parseBytes return the very
 * array they were given, not a copy, so caller and result share it.
 */
package com.zoho.toolkit.marshaller;

import lombok.AccessLevel;
import lombok.NoArgsConstructor;

@NoArgsConstructor(access = AccessLevel.PRIVATE)
class ByteArrayBinaryMarshaller implements ByteArrayBackedBinaryMarshaller<byte[]> {
	static final BinaryMarshaller<byte[]> INSTANCE = new ByteArrayBinaryMarshaller();

	@Override
	public byte[] toBytes(byte[] object) {
		return object;
	}

	@Override
	public byte[] parseBytes(byte[] bytes) {
		return bytes;
	}
}
