package com.brivato.elfdroid.ui.fragments.base;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.brivato.elfdroid.ui.fragments.BaseFragment;

import java.lang.reflect.Type;

import utils.JsonHelper;

/**
 * A part of a detail page that shows one model. The model arrives as JSON in the argument
 * "data_of_the_sub_slide" and is read back with the subclass's model type.
 */
public abstract class BindableSlideFragment<T> extends BaseFragment {
    public static final String ARG_DATA = "data_of_the_sub_slide";

    protected T wish;

    protected abstract Type getModelType();

    protected abstract void bindData(View view, T model);

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String json = requireArguments().getString(ARG_DATA);
        if (json != null) {
            wish = JsonHelper.converter.fromJson(json, getModelType());
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (wish != null) {
            bindData(view, wish);
        }
    }
}
