package com.google.repack.internal.bind;

import com.google.repack.JsonSyntaxException;
import com.google.repack.TypeAdapter;
import com.google.repack.stream.JsonReader;
import com.google.repack.stream.JsonToken;
import com.google.repack.stream.JsonWriter;

import java.io.IOException;
import java.math.BigDecimal;

public final class BigDecimalTypeAdapter extends TypeAdapter<BigDecimal> {
  /**
   * A JSON null is consumed and returns null; numbers and numeric strings both arrive through
   * nextString.
   */
  @Override public BigDecimal read(JsonReader in) throws IOException {
    if (in.peek() == JsonToken.NULL) {
      in.nextNull();
      return null;
    }
    try {
      return new BigDecimal(in.nextString());
    } catch (NumberFormatException e) {
      // Malformed digits are reported as JsonSyntaxException, keeping the cause.
      throw new JsonSyntaxException(e);
    }
  }
  @Override public void write(JsonWriter out, BigDecimal value) throws IOException {
    out.value(value);
  }
}
