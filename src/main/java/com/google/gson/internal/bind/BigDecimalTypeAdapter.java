/*
 * Converts BigDecimal values between JSON and Java; a JSON null reads as null, and writing passes
 * the value straight to the JsonWriter.
 */
package com.google.gson.internal.bind;

import com.google.gson.JsonSyntaxException;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.math.BigDecimal;

public final class BigDecimalTypeAdapter extends TypeAdapter<BigDecimal> {
  @Override public BigDecimal read(JsonReader in) throws IOException {
    if (in.peek() == JsonToken.NULL) {
      in.nextNull();
      return null;
    }
    try {
      // The text from nextString is parsed, so a quoted "1.50" and a bare 1.50 both read as 1.50.
      return new BigDecimal(in.nextString());
    } catch (NumberFormatException e) {
      // Malformed text such as "abc" is reported as JsonSyntaxException rather than
      // NumberFormatException.
      throw new JsonSyntaxException(e);
    }
  }
  @Override public void write(JsonWriter out, BigDecimal value) throws IOException {
    out.value(value);
  }
}
