package app.gson;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.Charset;

import c4.c_2;

import o4.f_2;

import r3.b0_2;
import r3.h0_2;

/**
 * Writes a value as UTF-8 JSON into an in-memory buffer, then wraps those bytes as a request body.
 */
final class RequestBodyConverter<T> implements f_2<T, h0_2> {
    /**
     * The charset named in this media type must match UTF_8 below, or the server would decode the
     * body with a different charset than the one used to write it.
     */
    private static final b0_2 MEDIA_TYPE = b0_2.b("application/json; charset=UTF-8");
    private static final Charset UTF_8 = Charset.forName("UTF-8");

    private final Gson gson;
    private final TypeAdapter<T> adapter;

    RequestBodyConverter(Gson gson, TypeAdapter<T> adapter) {
        this.gson = gson;
        this.adapter = adapter;
    }

    @Override public h0_2 a(T value) throws IOException {
        c_2 buffer = new c_2();
        Writer writer = new OutputStreamWriter(buffer.J(), UTF_8);
        JsonWriter jsonWriter = gson.newJsonWriter(writer);
        adapter.write(jsonWriter, value);
        // Closing the writer flushes the encoder into the buffer. Reading the buffer before this
        // close could return bytes that are missing or cut short.
        jsonWriter.close();
        return h0_2.c(MEDIA_TYPE, buffer.S());
    }
}
