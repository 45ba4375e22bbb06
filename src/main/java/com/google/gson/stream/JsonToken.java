package com.google.gson.stream;

/**
 * A structure, name or value type in a JSON-encoded string.
 */
public enum JsonToken {
  BEGIN_ARRAY,
  END_ARRAY,
  BEGIN_OBJECT,
  END_OBJECT,
  NAME,
  STRING,
  NUMBER,
  BOOLEAN,
  /**
   * The literal null; readers consume it with nextNull.
   */
  NULL,
  /** The end of the JSON stream. */
  END_DOCUMENT,
}
