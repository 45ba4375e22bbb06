package com.google.gson;

import java.lang.reflect.Type;

/**
 * Context for deserialization that is passed to a custom deserializer during invocation of its
 * {@link JsonDeserializer#deserialize(JsonElement, java.lang.reflect.Type, JsonDeserializationContext)}
 * method.
 * 
 */
public interface JsonDeserializationContext {
    /**
     * Converts json to an instance of typeOfT using the registered adapters.
     */
    public <T> T deserialize(JsonElement json, Type typeOfT) throws JsonParseException;
}
