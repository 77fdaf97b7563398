package com.pribelio.common.args;

import android.os.Bundle;

import com.pribelio.common.annotation.Argument;
import com.pribelio.common.annotation.BundleArg;
import com.pribelio.common.annotation.BundleKey;
import com.pribelio.common.fragment.BaseFragment;

import java.lang.reflect.Field;

/**
 * Fills the fields of a fragment marked with BundleArg, Argument or BundleKey from its bundle: the saved
 * state when the fragment is being restored, else its arguments.
 */
public class ArgumentBinder {

    /**
     * True when the fragment has arguments, which are then worth keeping in its saved state.
     */
    public static boolean bind(BaseFragment fragment, Bundle savedInstanceState) {
        Bundle args = fragment.getArguments();
        Bundle source = savedInstanceState != null ? savedInstanceState : args;
        if (source != null) {
            for (Class<?> cls = fragment.getClass(); cls != BaseFragment.class; cls = cls.getSuperclass()) {
                for (Field field : cls.getDeclaredFields()) {
                    bindField(fragment, field, source);
                }
            }
        }
        return args != null;
    }

    private static void bindField(BaseFragment fragment, Field field, Bundle source) {
        String key;
        if (field.isAnnotationPresent(BundleArg.class)) {
            key = field.getAnnotation(BundleArg.class).key();
        } else if (field.isAnnotationPresent(Argument.class)) {
            key = field.getAnnotation(Argument.class).key();
        } else if (field.isAnnotationPresent(BundleKey.class)) {
            key = field.getAnnotation(BundleKey.class).key();
        } else {
            return;
        }
        Object value = source.get(key);
        if (value == null) {
            return;
        }
        try {
            field.setAccessible(true);
            field.set(fragment, value);
        } catch (IllegalAccessException | IllegalArgumentException e) {
            e.printStackTrace();
        }
    }
}
