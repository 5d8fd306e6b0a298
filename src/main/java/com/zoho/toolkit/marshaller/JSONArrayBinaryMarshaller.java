/*
 * Writes a JSONArray as UTF-8 JSON text and reads one back by tokenizing UTF-8 text from the
 * stream. toBytes and parseBytes come from StreamBackedBinaryMarshaller.
 */
package com.zoho.toolkit.marshaller;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;

import lombok.AccessLevel;
import lombok.NoArgsConstructor;

import org.json.JSONArray;
import org.json.JSONTokener;

@NoArgsConstructor(access = AccessLevel.PRIVATE)
class JSONArrayBinaryMarshaller implements StreamBackedBinaryMarshaller<JSONArray> {
	public static final JSONArrayBinaryMarshaller INSTANCE = new JSONArrayBinaryMarshaller();

	@Override
	public void writeToStream(final JSONArray object, final OutputStream outputStream){
		try {
			// The writer is flushed but not closed, so the caller's stream stays open. Without the
			// flush, characters held in the OutputStreamWriter's buffer would never reach the
			// stream.
			object.write(new OutputStreamWriter(outputStream, StandardCharsets.UTF_8)).flush();
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	@Override
	public JSONArray readFromStream(final InputStream inputStream){
		// Input that is not a JSON array makes the constructor throw JSONException.
		return new JSONArray(new JSONTokener(new InputStreamReader(inputStream, StandardCharsets.UTF_8)));
	}
}
