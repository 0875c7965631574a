/*
 * Gson type adapter for untyped values. Writing is delegated to Gson's built-in Object adapter.
 * Reading is recursive: arrays become lists, objects become insertion-ordered maps, and numbers
 * without '.', 'e' or 'E' become Long instead of Double, so 1 reads as 1 rather than 1.0.
 */
package com.common.pay;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 解析 Map、List 时保留整数类型（1 不会变成 1.0）
 */
public class CustomizedObjectTypeAdapter extends TypeAdapter<Object> {

    private final TypeAdapter<Object> delegate = new Gson().getAdapter(Object.class);

    @Override
    public void write(JsonWriter out, Object value) throws IOException {
        delegate.write(out, value);
    }

    @Override
    public Object read(JsonReader in) throws IOException {
        switch (in.peek()) {
            case BEGIN_ARRAY:
                List<Object> list = new ArrayList<>();
                in.beginArray();
                while (in.hasNext()) {
                    // Recursion handles nested arrays and objects to any depth.
                    list.add(read(in));
                }
                in.endArray();
                return list;
            case BEGIN_OBJECT:
                // LinkedHashMap keeps the JSON key order; a repeated key keeps its first position
                // but takes its last value.
                Map<String, Object> map = new LinkedHashMap<>();
                in.beginObject();
                while (in.hasNext()) {
                    map.put(in.nextName(), read(in));
                }
                in.endObject();
                return map;
            case STRING:
                return in.nextString();
            case NUMBER:
                String num = in.nextString();
                // The number's literal text decides the type: "3" becomes Long 3, while "3.0" and
                // "1e5" become Double 3.0 and 100000.0.
                if (num.contains(".") || num.contains("e") || num.contains("E")) {
                    return Double.parseDouble(num);
                }
                // An integer literal outside the long range, such as 20 digits, makes parseLong
                // throw NumberFormatException out of read.
                return Long.parseLong(num);
            case BOOLEAN:
                return in.nextBoolean();
            default:
                // Reached for a JSON null token, which is consumed and returned as Java null.
                in.nextNull();
                return null;
        }
    }
}
