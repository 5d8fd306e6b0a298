/*
 * Tests each BinaryMarshaller factory by running a value through both the byte-array and stream
 * paths and checking that they agree. The shared helper returns the bytes so tests can pin exact
 * layouts. An in-test EnDecrypt built on AES in counter mode supplies the encryption. The last
 * test expects null or unsuitable arguments, and JSON of the wrong shape, to be rejected.
 */
package com.zoho.toolkit.marshaller;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.google.protobuf.ByteString;
import com.google.protobuf.DynamicMessage;
import com.google.protobuf.Timestamp;
import com.zoho.toolkit.commons.crypto.EnDecrypt;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.time.LocalDate;
import java.util.Arrays;
import java.util.HexFormat;
import java.util.function.Function;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.InflaterInputStream;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.CipherOutputStream;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.jupiter.api.Test;

class BinaryMarshallerTest {
	/** The caller's own EnDecrypt: AES in counter mode. */
	private static final EnDecrypt AES = new EnDecrypt() {
		// Builds a fresh cipher on every call with the same key and starting counter, so each
		// encryption restarts the keystream. That is what lets toBytes and writeToStream yield
		// identical ciphertext in the helper. Checked security exceptions become
		// IllegalStateException.
		private Cipher cipher(final int mode) {
			try {
				final Cipher cipher = Cipher.getInstance("AES/CTR/NoPadding");
				cipher.init(mode, new SecretKeySpec(HexFormat.of().parseHex("009e604a6e419cd6a010ed980eea3d8a"), "AES"), new IvParameterSpec(new byte[16]));
				return cipher;
			} catch (GeneralSecurityException e) {
				throw new IllegalStateException(e);
			}
		}

		// Counter mode with no padding keeps the output the same length as the input, matching the
		// stream forms.
		private byte[] crypt(final int mode, final byte[] bytes) {
			try {
				return cipher(mode).doFinal(bytes);
			} catch (GeneralSecurityException e) {
				throw new IllegalStateException(e);
			}
		}

		@Override
		public OutputStream encrypt(final OutputStream outputStream) {
			return new CipherOutputStream(outputStream, cipher(Cipher.ENCRYPT_MODE));
		}

		@Override
		public InputStream decrypt(final InputStream inputStream) {
			return new CipherInputStream(inputStream, cipher(Cipher.DECRYPT_MODE));
		}

		@Override
		public byte[] encrypt(final byte[] bytes) {
			return crypt(Cipher.ENCRYPT_MODE, bytes);
		}

		@Override
		public byte[] decrypt(final byte[] bytes) {
			return crypt(Cipher.DECRYPT_MODE, bytes);
		}
	};

	/** Round-trips the object both ways, compared through view, and returns its bytes. */
	private static <O> byte[] assertRoundTrip(final BinaryMarshaller<O> marshaller, final O object, final Function<O, Object> view) {
		// The view turns objects whose equals is identity-based into comparable values.
		final byte[] bytes = marshaller.toBytes(object);
		assertEquals(view.apply(object), view.apply(marshaller.parseBytes(bytes)));
		final ByteArrayOutputStream stream = new ByteArrayOutputStream();
		// The stream path must write exactly the bytes toBytes returned, so the two forms stay
		// interchangeable.
		marshaller.writeToStream(object, stream);
		assertArrayEquals(bytes, stream.toByteArray());
		// Reads from a fresh stream over the written bytes, testing the stream decoder apart from
		// parseBytes.
		assertEquals(view.apply(object), view.apply(marshaller.readFromStream(new ByteArrayInputStream(stream.toByteArray()))));
		return bytes;
	}

	private static <O> byte[] assertRoundTrip(final BinaryMarshaller<O> marshaller, final O object) {
		return assertRoundTrip(marshaller, object, o -> o);
	}

	@Test
	void javaSerialization() {
		assertRoundTrip(BinaryMarshaller.javaSerializationMarshaller(), LocalDate.of(2026, 12, 11));
	}

	@Test
	void stringUTF8() {
		// Seven characters become ten bytes, since é takes two and € three.
		assertEquals("68c3a96c6c6f20e282ac", HexFormat.of().formatHex(assertRoundTrip(BinaryMarshaller.stringUTF8Marshaller(), "héllo €")));
		// An empty string maps to an empty array rather than failing.
		assertEquals(0, assertRoundTrip(BinaryMarshaller.stringUTF8Marshaller(), "").length);
	}

	@Test
	void longBigAndLittleEndian() {
		// Same value, opposite byte order: the default writes the most significant byte first, and
		// the little-endian variant reverses it.
		assertEquals("0102030405060708", HexFormat.of().formatHex(assertRoundTrip(BinaryMarshaller.longMarshaller(), 0x0102030405060708L)));
		assertEquals("0807060504030201", HexFormat.of().formatHex(assertRoundTrip(BinaryMarshaller.longLittleEndianMarshaller(), 0x0102030405060708L)));
	}

	@Test
	void json() {
		final JSONArray array = new JSONArray().put(1).put("héllo").put(new JSONObject().put("nested", true));
		final JSONObject object = new JSONObject().put("name", "€").put("list", array);
		// Content is compared through toMap and toList, and the stored bytes must equal the UTF-8
		// of toString.
		assertArrayEquals(object.toString().getBytes(StandardCharsets.UTF_8), assertRoundTrip(BinaryMarshaller.jsonObjectMarshaller(), object, JSONObject::toMap));
		assertArrayEquals(array.toString().getBytes(StandardCharsets.UTF_8), assertRoundTrip(BinaryMarshaller.jsonArrayMarshaller(), array, JSONArray::toList));
	}

	@Test
	void byteArray() {
		final byte[] bytes = {0, -1, 42};
		// Arrays compare by identity, so Arrays::toString supplies the content view, and the bytes
		// pass through unchanged.
		assertArrayEquals(bytes, assertRoundTrip(BinaryMarshaller.byteArrayMarshaller(), bytes, Arrays::toString));
	}

	@Test
	void mappingThroughDeflate() throws Exception {
		// Wraps the UTF-8 marshaller's output stream in a deflater and its input stream in an
		// inflater.
		final BinaryMarshaller<String> deflated = BinaryMarshaller.mappingMarshaller(BinaryMarshaller.stringUTF8Marshaller(), DeflaterOutputStream::new, InflaterInputStream::new);
		final byte[] bytes = assertRoundTrip(deflated, "a".repeat(1000));
		// Inflating the stored bytes by hand recovers the text, so toBytes goes through the same
		// wrapping as the stream path.
		assertEquals("a".repeat(1000), new String(new InflaterInputStream(new ByteArrayInputStream(bytes)).readAllBytes(), "UTF-8"));
	}

	@Test
	void withEncryption() {
		final byte[] bytes = assertRoundTrip(BinaryMarshaller.withEncryption(BinaryMarshaller.longMarshaller(), AES), 42L);
		// Decrypting yields the plain long bytes, so encryption covers the inner marshaller's
		// whole output.
		assertArrayEquals(BinaryMarshaller.longMarshaller().toBytes(42L), AES.decrypt(bytes));
	}

	@Test
	void protobuf() {
		assertRoundTrip(BinaryMarshaller.protoByteStringMarshaller(), ByteString.copyFromUtf8("héllo"));
		assertRoundTrip(BinaryMarshaller.protoMarshaller(Timestamp.class), Timestamp.newBuilder().setSeconds(1_797_000_000L).setNanos(5).build());
	}

	@Test
	void refusals() {
		// Null arguments fail while the marshaller is being built, not on first use.
		assertThrows(NullPointerException.class, () -> BinaryMarshaller.withEncryption(BinaryMarshaller.longMarshaller(), null));
		assertThrows(NullPointerException.class, () -> BinaryMarshaller.withEncryption(null, AES));
		assertThrows(NullPointerException.class, () -> BinaryMarshaller.mappingMarshaller(BinaryMarshaller.longMarshaller(), null, InflaterInputStream::new));
		assertThrows(NullPointerException.class, () -> BinaryMarshaller.protoMarshaller(null));
		// An unusable message class such as DynamicMessage surfaces as a RuntimeException wrapping
		// NoSuchMethodException.
		assertInstanceOf(NoSuchMethodException.class, assertThrows(RuntimeException.class, () -> BinaryMarshaller.protoMarshaller(DynamicMessage.class)).getCause());
		// The object marshaller rejects array text, and the array marshaller rejects non-JSON read
		// from a stream.
		assertThrows(JSONException.class, () -> BinaryMarshaller.jsonObjectMarshaller().parseBytes("[1]".getBytes()));
		assertThrows(JSONException.class, () -> BinaryMarshaller.jsonArrayMarshaller().readFromStream(new ByteArrayInputStream("not json".getBytes())));
	}
}
