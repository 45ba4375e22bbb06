/*
 * Exposes a static, settable instance through which internal code asks a Gson for the adapter that
 * follows a given factory.
 */
package com.google.gson.internal;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;

public abstract class GsonInternalAccess {
  public static GsonInternalAccess INSTANCE;

  public abstract <T> TypeAdapter<T> getNextAdapter(Gson gson,
      TypeAdapterFactory factory, TypeToken<T> type);

}
