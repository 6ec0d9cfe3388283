/*
 * Plugs Gson into Retrofit as its body converter. For each request or response type, one Gson
 * instance supplies a TypeAdapter, which is then wrapped in a RequestBodyConverter or a
 * ResponseBodyConverter sharing that same Gson.
 */
package app.gson;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.Objects;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

public final class GsonConverterFactory extends Converter.Factory {
    /**
     * Create an instance using `gson` for conversion. Encoding to JSON will use the UTF-8 charset.
     */
    public static GsonConverterFactory create(Gson gson) {
        // Rejects a null Gson when the factory is built rather than later, on the first request
        // that needs a converter.
        Objects.requireNonNull(gson, "gson == null");
        return new GsonConverterFactory(gson);
    }

    private final Gson gson;

    private GsonConverterFactory(Gson gson) {
        this.gson = gson;
    }

    @Override public Converter<?, RequestBody> requestBodyConverter(Type type,
            Annotation[] parameterAnnotations, Annotation[] methodAnnotations, Retrofit retrofit) {
        // The full generic Type is resolved, so a type such as List<Foo> keeps its element type.
        // Annotations are ignored, and a converter is returned for every type.
        TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
        return new RequestBodyConverter<>(gson, adapter);
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations,
            Retrofit retrofit) {
        // Because this method never returns null, Retrofit asks no factory added after this one to
        // convert response bodies.
        TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
        return new ResponseBodyConverter<>(gson, adapter);
    }
}
