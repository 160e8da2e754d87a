/*
 * Holds a token's payload, which is an expiry time and a map of named values, and turns it into
 * JSON text shaped as an expireTime field plus a values object, then back again. serialization
 * writes both fields with Gson. deserialization parses such text into this same object, replacing
 * the expiry and every value. The setters return this, so a token can be built in one chain and
 * then serialized.
 */
package com.gs.common.base.token;

import com.google.common.base.MoreObjects;
import com.google.common.collect.Maps;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.util.Map;

/**
 * Token内容：过期时间(ms，0为永不过期)与命名的值，Long与String值序列化后保持原类型
 */
public class TokenObject {

    private static final String FIELD_EXPIRE_TIME = "expireTime";
    private static final String FIELD_VALUES = "values";

    private static final Gson gson = new Gson();

    /**
     * A new object that never gets a time serializes expireTime as 0.
     */
    private long expireTime = 0;

    private final Map<String, Object> values = Maps.newHashMap();

    public long getExpireTime() {
        return expireTime;
    }

    public TokenObject setExpireTime(long expireTime) {
        this.expireTime = expireTime;
        return this;
    }

    public Object getValue(String key) {
        return values.get(key);
    }

    public TokenObject setValue(String key, Object value) {
        values.put(key, value);
        return this;
    }

    public String serialization() {
        JsonObject json = new JsonObject();
        json.addProperty(FIELD_EXPIRE_TIME, expireTime);
        // Gson turns each value into a JSON tree. Only primitive values read back, because
        // deserialization takes every entry as a primitive.
        json.add(FIELD_VALUES, gson.toJsonTree(values));
        return json.toString();
    }

    public TokenObject deserialization(String tokenStr) {
        JsonObject json = JsonParser.parseString(tokenStr).getAsJsonObject();
        expireTime = json.get(FIELD_EXPIRE_TIME).getAsLong();
        // Clearing first means keys that are absent from the text do not linger from an earlier
        // state of this object.
        values.clear();
        json.getAsJsonObject(FIELD_VALUES).entrySet().forEach(e -> {
            JsonPrimitive value = e.getValue().getAsJsonPrimitive();
            // Every JSON number comes back as a Long, so an Integer 5 stored before serialization
            // reads back as 5L. Any other primitive, such as a boolean, comes back as its String
            // form.
            values.put(e.getKey(), value.isNumber() ? value.getAsLong() : value.getAsString());
        });
        return this;
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this).add("expireTime", expireTime).add("values", values).toString();
    }
}
