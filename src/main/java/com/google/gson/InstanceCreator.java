package com.google.gson;

import java.lang.reflect.Type;

/**
 * Interface representing a creator of an object of a particular type. This interface
 * is implemented by specific types that do not have a default (public no-args) constructor.
 *
 * @param <T> the type of object that will be created by this creator.
 */
public interface InstanceCreator<T> {
  /**
   * Gets called to create an instance of type t. This method must always return an instance
   * of type t -- it should never return null.
   *
   * @param type the parameterized type information associated with the type being created
   * @return an instance of type T, but never {@code null}
   */
  public T createInstance(Type type);
}
