package utils;

import com.google.gson.Gson;

public final class JsonHelper {

    public static final Gson converter = new Gson();

    private JsonHelper() {
    }

    /** The type of a list of ice-breaker questions, for fromJson. */
    public static final java.lang.reflect.Type questionListType =
            new com.google.gson.reflect.TypeToken<java.util.List<com.brivato.elfdroid.models.http.v1.QuestionModel>>() {
            }.getType();
}
