package com.google.repack.internal;

import com.google.repack.Gson;
import com.google.repack.TypeAdapter;
import com.google.repack.TypeAdapterFactory;
import com.google.repack.reflect.TypeToken;

public abstract class GsonInternalAccess {
  /**
   * Static hook; stays null until assigned, so callers must not read it earlier.
   */
  public static GsonInternalAccess INSTANCE;

  /**
   * Returns an adapter from the factories that come after the given one.
   */
  public abstract <T> TypeAdapter<T> getNextAdapter(Gson gson,
      TypeAdapterFactory factory, TypeToken<T> type);

}
