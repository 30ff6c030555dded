/*
 * Stand-in for the game-server framework: a typed JSON object kept as a map, written and read as
 * JSON with Gson. Nested objects and arrays stay live: a TArray changed after it was put is
 * written as it is then.
 */
package com.taurus.core.entity;

import java.util.LinkedHashMap;
import java.util.Map;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

public class TObject implements ITObject {
	final Map<String, Object> map = new LinkedHashMap<>();

	public static TObject newInstance() {
		return new TObject();
	}

	public static ITObject newFromJsonData(String json) {
		return (ITObject) fromElement(JsonParser.parseString(json));
	}

	public void putInt(String key, int value) {
		map.put(key, value);
	}

	public Integer getInt(String key) {
		Object v = map.get(key);
		return v == null ? null : ((Number) v).intValue();
	}

	public void putLong(String key, long value) {
		map.put(key, value);
	}

	public void putFloat(String key, float value) {
		map.put(key, value);
	}

	public void putBoolean(String key, boolean value) {
		map.put(key, value);
	}

	public Boolean getBoolean(String key) {
		return (Boolean) map.get(key);
	}

	public void putUtfString(String key, String value) {
		map.put(key, value);
	}

	public void putTArray(String key, ITArray value) {
		map.put(key, value);
	}

	public ITArray getTArray(String key) {
		return (ITArray) map.get(key);
	}

	public void putTObject(String key, ITObject value) {
		map.put(key, value);
	}

	public ITObject getTObject(String key) {
		return (ITObject) map.get(key);
	}

	public boolean containsKey(String key) {
		return map.containsKey(key);
	}

	public void remove(String key) {
		map.remove(key);
	}

	public void putAll(TObject other) {
		map.putAll(other.map);
	}

	public String toJson() {
		return toElement(this).toString();
	}

	@Override
	public String toString() {
		return toJson();
	}

	static JsonElement toElement(Object value) {
		if (value instanceof TObject) {
			JsonObject obj = new JsonObject();
			for (Map.Entry<String, Object> e : ((TObject) value).map.entrySet())
				obj.add(e.getKey(), toElement(e.getValue()));
			return obj;
		}
		if (value instanceof TArray) {
			JsonArray arr = new JsonArray();
			for (Object o : ((TArray) value).list)
				arr.add(toElement(o));
			return arr;
		}
		if (value instanceof Number)
			return new JsonPrimitive((Number) value);
		if (value instanceof Boolean)
			return new JsonPrimitive((Boolean) value);
		if (value instanceof String)
			return new JsonPrimitive((String) value);
		return JsonNull.INSTANCE;
	}

	static Object fromElement(JsonElement e) {
		if (e.isJsonObject()) {
			TObject obj = new TObject();
			for (Map.Entry<String, JsonElement> entry : e.getAsJsonObject().entrySet())
				obj.map.put(entry.getKey(), fromElement(entry.getValue()));
			return obj;
		}
		if (e.isJsonArray()) {
			TArray arr = new TArray();
			for (JsonElement item : e.getAsJsonArray())
				arr.list.add(fromElement(item));
			return arr;
		}
		if (e.isJsonNull())
			return null;
		JsonPrimitive p = e.getAsJsonPrimitive();
		if (p.isBoolean())
			return p.getAsBoolean();
		if (p.isNumber())
			return p.getAsNumber();
		return p.getAsString();
	}
}
