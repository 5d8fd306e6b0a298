/*
 * Encodes a Long as eight bytes in little-endian order, so 1 becomes a byte 1 followed by seven
 * zeros. Both directions set the order explicitly because a ByteBuffer starts big-endian. Input
 * shorter than eight bytes throws BufferUnderflowException, and extra bytes are ignored.
 */
package com.zoho.toolkit.marshaller;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import lombok.AccessLevel;
import lombok.NoArgsConstructor;

@NoArgsConstructor(access = AccessLevel.PRIVATE)
public class  LongBytesLittleEndianBinaryMarshaller implements ByteArrayBackedBinaryMarshaller<Long> {
	public static final LongBytesLittleEndianBinaryMarshaller INSTANCE = new LongBytesLittleEndianBinaryMarshaller();

	@Override
	public byte[] toBytes(Long object) {
		return ByteBuffer.allocate(Long.BYTES).order(ByteOrder.LITTLE_ENDIAN).putLong(object).array();
	}

	@Override
	public Long parseBytes(byte[] bytes) {
		return ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN).getLong();
	}

}
