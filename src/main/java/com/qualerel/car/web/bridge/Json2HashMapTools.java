/*
 * Holds one shared Gson configured to skip fields marked with JsonExclude and not to escape HTML
 * characters. It also reads JSON objects requested as the raw HashMap type into maps whose values
 * stay as JsonElements. Callers reach it through getInstance and use the fromJson and toJson
 * wrappers or the Gson itself.
 */
package com.qualerel.car.web.bridge;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import json.JsonExclude;

public class Json2HashMapTools {
    private static Json2HashMapTools instance;
    /**
     * Excludes any field that carries the JsonExclude annotation; no class is ever skipped as a
     * whole.
     */
    ExclusionStrategy myExclusionStrategy = new ExclusionStrategy() {
        @Override
        public boolean shouldSkipClass(Class<?> clazz) {
            return false;
        }

        @Override
        public boolean shouldSkipField(FieldAttributes fa) {
            return fa.getAnnotation(JsonExclude.class) != null;
        }
    };
    private Gson mGson;

    private Json2HashMapTools(){
        mGson = (new GsonBuilder()).disableHtmlEscaping().
                setExclusionStrategies(new ExclusionStrategy[]{myExclusionStrategy}).
                registerTypeAdapter(new TypeToken<HashMap>() {
                }.getType(), new JsonDeserializer<HashMap>() {
                    // Values are not converted when this adapter runs, so {"a":1} yields a map
                    // whose "a" entry is a JsonPrimitive, not a number.
                    @Override
                    public HashMap<String, Object> deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
                        HashMap<String, Object> map = new HashMap<String, Object>();
                        // getAsJsonObject throws IllegalStateException when the element is not an
                        // object, such as a JSON array.
                        JsonObject jsonObject = json.getAsJsonObject();
                        Set<Map.Entry<String, JsonElement>> jsonEntrySet = jsonObject.entrySet();
                        for (Map.Entry<String, JsonElement> entry : jsonEntrySet) {
                            map.put(entry.getKey(), entry.getValue());
                        }
                        return map;
                    }
                }).
                create();
    }

    /**
     * Synchronized so that concurrent first calls still build a single instance.
     */
    public static synchronized Json2HashMapTools getInstance(){
        if(instance == null){
            instance = new Json2HashMapTools();
        }
        return instance;
    }

    public<T> T fromJson(String json, Class<T> classOfT){
        return mGson.fromJson(json, classOfT);
    }

    public Gson getGson() {
        return this.mGson;
    }

    public String toJson(Object paramObject) {
        return mGson.toJson(paramObject);
    }

    /**
     * The Type overload lets generic targets such as HashMap<String, Object> keep their type
     * arguments, which a Class cannot express.
     */
    public <T> T fromJson(String json, Type type){
        return mGson.fromJson(json,type);
    }

    public String toJson(Object paramObject, Type type) {
        return mGson.toJson(paramObject,type);
    }
}
