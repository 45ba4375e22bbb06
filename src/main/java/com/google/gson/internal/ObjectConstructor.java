/*
 * Supplies new instances of T through a single no-argument construct method.
 */
package com.google.gson.internal;

public interface ObjectConstructor<T> {
  public T construct();
}
