package utils;

import com.brivato.elfdroid.models.http.v1.GiftGuideHierarchyModel;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

public final class JsonHelper {

    public static final Gson converter = new Gson();

    private JsonHelper() {
    }

    /** The type of a list of ice-breaker questions, for fromJson. */
    public static final java.lang.reflect.Type questionListType =
            new com.google.gson.reflect.TypeToken<java.util.List<com.brivato.elfdroid.models.http.v1.QuestionModel>>() {
            }.getType();

    public static final Type giftGuideListType = new TypeToken<List<GiftGuideHierarchyModel>>() {
    }.getType();

    public static final Type listType = new TypeToken<List<com.brivato.elfdroid.models.http.v1.WishModel>>() {
    }.getType();
}
