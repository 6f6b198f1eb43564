/*
 * A Gson adapter that replaces JSON null with an empty string in both directions. write and read
 * only cast and delegate to writeString and readString, so Java null is written as "" and a JSON
 * null is read back as "".
 */
package com.meltavex.android.chimesite.utils.gson;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/**
 * 字符串类型适配器，null 读写为空字符串。
 *
 */
public class StringTypeAdapter extends TypeAdapter {
    @Override
    public void write(JsonWriter out, Object value) throws IOException {
        writeString(out, (String) value);
    }

    @Override
    public Object read(JsonReader in) throws IOException {
        return readString(in);
    }

    public void writeString(JsonWriter out, String value) throws IOException {
        if (value == null) {
            // A null field is written as an empty string, so the output never contains a JSON null
            // for this type.
            out.value("");
        } else {
            out.value(value);
        }
    }

    public String readString(JsonReader in) throws IOException {
        if (in.peek() == JsonToken.NULL) {
            // The null token must be consumed before returning, or the reader would stay stuck on
            // it.
            in.nextNull();
            return "";
        }
        // JsonReader.nextString also accepts numeric tokens and returns their text; arrays,
        // objects and booleans make it throw.
        return in.nextString();
    }
}
