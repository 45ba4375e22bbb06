package com.google.gson.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * An annotation that indicates this member should be exposed for JSON serialization or
 * deserialization.
 * 
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Expose {
  
  /**
   * If true, this field should be serialized to JSON. It is true by default.
   */
  boolean serialize() default true;

  /**
   * If true, this field should be deserialized from JSON. It is true by default.
   */
  boolean deserialize() default true;
}
