package utils;

import com.google.gson.Gson;

public final class JsonHelper {

    public static final Gson converter = new Gson();

    private JsonHelper() {
    }
}
