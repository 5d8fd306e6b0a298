/*
 * Encodes a Long as exactly eight bytes in ByteBuffer's default big-endian order, so 1 becomes
 * seven zero bytes followed by 1. parseBytes reads only the first eight bytes and throws
 * BufferUnderflowException if fewer are given.
 */
package com.zoho.toolkit.marshaller;

import java.nio.ByteBuffer;

import lombok.AccessLevel;
import lombok.NoArgsConstructor;

@NoArgsConstructor(access = AccessLevel.PRIVATE)
class LongBytesBinaryMarshaller implements ByteArrayBackedBinaryMarshaller<Long> {
	public static final LongBytesBinaryMarshaller INSTANCE = new LongBytesBinaryMarshaller();

	@Override
	public byte[] toBytes(Long object) {
		return ByteBuffer.allocate(Long.BYTES).putLong(object).array();
	}

	@Override
	public Long parseBytes(byte[] bytes) {
		return ByteBuffer.wrap(bytes).getLong();
	}

}
