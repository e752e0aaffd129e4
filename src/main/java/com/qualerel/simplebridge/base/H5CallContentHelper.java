/*
 * Deserializes a JSON string into H5CallTObject<T> by building at runtime the parameterized type
 * that erasure would otherwise lose, then handing that type to the JsonParser singleton.
 */
package com.qualerel.simplebridge.base;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import json.JsonParser;

public class H5CallContentHelper {
    /**
     * Minimal ParameterizedType with no owner type, the given raw class and the given arguments,
     * so fromJson(s, Foo.class) describes H5CallTObject<Foo>.
     */
    private static ParameterizedType buildType(final Class<?> raw, final Type... args) {
        return new ParameterizedType() {
            @Override
            public Type getOwnerType() {
                return null;
            }

            @Override
            public Type getRawType() {
                return raw;
            }

            @Override
            public Type[] getActualTypeArguments() {
                return args;
            }
        };
    }

    @SuppressWarnings("unchecked")
    public static <T> H5CallTObject<T> fromJson(String jsonString, Class<T> tObjectType) {
        ParameterizedType type = buildType(H5CallTObject.class, tObjectType);
        // The cast is unchecked, so a mismatch shows up only when the T values are used.
        return (H5CallTObject<T>) JsonParser.getInstance().fromJson(jsonString, type);
    }
}
