package com.google.gson;

import java.lang.reflect.Field;

/**
 * A naming strategy to apply to the list of fields considered for serialization.
 */
public interface FieldNamingStrategy {
  /**
   * Returns the JSON member name to use for the given field.
   */
  public String translateName(Field f);
}
