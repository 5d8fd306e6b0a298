/*
 * Converts objects to bytes and back, either through streams or through whole byte arrays, and
 * offers static factories for the built-in formats. Most factories return shared singletons.
 * withEncryption and mappingMarshaller wrap another marshaller so its bytes pass through an
 * encrypting stream or any stream transform. protoMarshaller finds a message class's static
 * parseFrom methods once, by reflection. Implementations in the package get one pair of methods
 * from the other through StreamBackedBinaryMarshaller or ByteArrayBackedBinaryMarshaller. I/O
 * failures in the shown implementations come out as unchecked exceptions.
 */
package com.zoho.toolkit.marshaller;

import com.google.protobuf.ByteString;
import com.google.protobuf.Message;
import com.google.protobuf.UnsafeByteOperations;
import com.zoho.toolkit.commons.crypto.EnDecrypt;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.util.function.Function;

import lombok.NonNull;

import org.json.JSONArray;
import org.json.JSONObject;

public interface BinaryMarshaller<O> {
	void writeToStream(final O object, final OutputStream outputStream);
	O readFromStream (final InputStream inputStream);
	
	byte[] toBytes(final O object);
	O parseBytes(final byte[] bytes);
	
	/**
	 * Objects are only marshalable if their class implements {@link java.io.Serializable}.
	 */
	public static <O> BinaryMarshaller<O> javaSerializationMarshaller(){
		// The one raw shared instance is cast to whatever O the caller asks for, which works
		// because it keeps no per-type state.
		return (BinaryMarshaller<O>) JavaSerializationBinaryMarshaller.INSTANCE;
	}
	
	public static BinaryMarshaller<String> stringUTF8Marshaller(){
		return StringBytesBinaryMarshaller.INSTANCE;
	}
	
	public static BinaryMarshaller<Long> longMarshaller(){
		return LongBytesBinaryMarshaller.INSTANCE;
	}
	public static BinaryMarshaller<Long> longLittleEndianMarshaller(){
		return LongBytesLittleEndianBinaryMarshaller.INSTANCE;
	}
	public static BinaryMarshaller<JSONObject> jsonObjectMarshaller(){
		return JSONObjectBinaryMarshaller.INSTANCE;
	}
	public static BinaryMarshaller<JSONArray> jsonArrayMarshaller(){
		return JSONArrayBinaryMarshaller.INSTANCE;
	}
	
	public static <O> BinaryMarshaller<O> withEncryption(@NonNull final BinaryMarshaller<O> actualBinaryMarshaller, @NonNull final EnDecrypt enDecrypt){
		return new EncryptedBinaryMarshaller<>(actualBinaryMarshaller, enDecrypt); 
	}
	
	public static BinaryMarshaller<byte[]> byteArrayMarshaller(){
		return ByteArrayBinaryMarshaller.INSTANCE;
	}
	
	/**
	 * The encoder wraps the caller's stream before writing and the decoder wraps it before
	 * reading. toBytes and parseBytes come from StreamBackedBinaryMarshaller, so they go through
	 * the same wrappers.
	 */
	public static <O> BinaryMarshaller<O> mappingMarshaller(final @NonNull BinaryMarshaller<O> actualBinaryMarshaller, final @NonNull Function<OutputStream, OutputStream> encoder, final @NonNull Function<InputStream, InputStream> decoder){
		return new StreamBackedBinaryMarshaller<>() {
			@Override
			public void writeToStream(final O object, final OutputStream outputStream) {
				// Closing the wrapper also closes outputStream when the wrapper forwards close, as
				// the standard filter streams do. The flush first pushes out anything the wrapper
				// still buffers.
				try(final OutputStream os = encoder.apply(outputStream);){
					actualBinaryMarshaller.writeToStream(object, os);
					os.flush();
				}catch (IOException e) {
					throw new UncheckedIOException(e);
				}
			}

			@Override
			public O readFromStream(final InputStream inputStream) {
				try(final InputStream is =  decoder.apply(inputStream)){
					return actualBinaryMarshaller.readFromStream(is);
				}catch (IOException e) {
					throw new UncheckedIOException(e);
				}
			}
		};
	}
	
	/**
	 * Each call builds a new anonymous instance rather than returning a singleton.
	 */
	public static BinaryMarshaller<ByteString> protoByteStringMarshaller(){
		return new BinaryMarshaller<ByteString>() {
			@Override
			public void writeToStream(final ByteString object, final OutputStream outputStream) {
				try {
					object.writeTo(outputStream);
					outputStream.flush();
				} catch (IOException e) {
					throw new RuntimeException(e);
				}
			}

			@Override
			public ByteString readFromStream(final InputStream inputStream) {
				try {
					return ByteString.readFrom(inputStream);
				} catch (IOException e) {
					throw new UncheckedIOException(e);
				}
			}

			@Override
			public byte[] toBytes(final ByteString object) {
				return object.toByteArray();
			}

			@Override
			public ByteString parseBytes(final byte[] bytes) {
				// unsafeWrap shares the array instead of copying it, so later writes to bytes show
				// up in the returned ByteString.
				return UnsafeByteOperations.unsafeWrap(bytes);//zero-copy
			}
		};
	}
	
	/**
	 * Both parseFrom overloads are looked up once, here. A class without public static
	 * parseFrom(InputStream) and parseFrom(byte[]) fails at creation with a RuntimeException, not
	 * on first use.
	 */
	public static <T extends Message> BinaryMarshaller<T> protoMarshaller(@NonNull final Class<T> tClass) {
		final MethodHandles.Lookup lookup = MethodHandles.publicLookup();
		MethodHandle ipToObj, bytesToObj;
		try {
			ipToObj = lookup.findStatic(tClass, "parseFrom", MethodType.methodType(tClass, InputStream.class));
			bytesToObj = lookup.findStatic(tClass, "parseFrom", MethodType.methodType(tClass, byte[].class));
		} catch (NoSuchMethodException | IllegalAccessException e) {
			throw new RuntimeException(e);
		}
		
		return new BinaryMarshaller<>() {
			@Override
			public void writeToStream(final T object, final OutputStream outputStream) {
				try {
					object.writeTo(outputStream);
					outputStream.flush();
				} catch (IOException e) {
					throw new UncheckedIOException(e);
				}
			}

			@Override
			public T readFromStream(final InputStream inputStream) {
				try {
					// Any exception thrown by parseFrom, checked or not, comes back wrapped in a
					// RuntimeException.
					return (T) ipToObj.invoke(inputStream);
				} catch (Throwable e) {
					throw new RuntimeException(e);
				}
			}

			@Override
			public byte[] toBytes(final T object) {
				return object.toByteArray();
			}

			@Override
			public T parseBytes(final byte[] bytes) {
				try {
					return (T) bytesToObj.invoke(bytes);
				} catch (Throwable e) {
					throw new RuntimeException(e);
				}
			}
		};
	}
}
