/*
 * Converts BigInteger values between JSON and Java; a JSON null reads as null, and writing passes
 * the value straight to the JsonWriter.
 */
package com.google.gson.internal.bind;

import com.google.gson.JsonSyntaxException;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.math.BigInteger;

public final class BigIntegerTypeAdapter extends TypeAdapter<BigInteger> {
  @Override public BigInteger read(JsonReader in) throws IOException {
    if (in.peek() == JsonToken.NULL) {
      in.nextNull();
      return null;
    }
    try {
      // The text from nextString is parsed, so "12" and 12 both read as 12, while 1.5 has a
      // fraction and fails.
      return new BigInteger(in.nextString());
    } catch (NumberFormatException e) {
      // That failure is reported as JsonSyntaxException rather than NumberFormatException.
      throw new JsonSyntaxException(e);
    }
  }
  @Override public void write(JsonWriter out, BigInteger value) throws IOException {
    out.value(value);
  }
}
