package com.google.gson;

/**
 * A strategy definition that is used to decide whether a field or class should be serialized
 * or deserialized as part of the JSON output/input.
 */
public interface ExclusionStrategy {
  /**
   *  Custom decision maker to determine whether a Field should be serialized or deserialized 
   *  as part of the JSON output/input.
   *    
   * @param f the field object that is under test
   * @return true if the field should be ignored; otherwise false
   */
  public boolean shouldSkipField(FieldAttributes f);
  
  /**
   *  Custom decision maker to determine whether a Class should be serialized or deserialized 
   *  as part of the JSON output/input.
   *    
   * @param clazz the class object that is under test
   * @return true if the class should be ignored; otherwise false
   */
  public boolean shouldSkipClass(Class<?> clazz);
}
