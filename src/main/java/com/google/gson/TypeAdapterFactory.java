/*
 * Produces a type adapter for a requested type, given the Gson instance.
 */
package com.google.gson;

import com.google.gson.reflect.TypeToken;

public interface TypeAdapterFactory {
  public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type);
}
