/*
 * Wraps a layout whose root view is itself a Material Chip, exposing it both as the root and as
 * the chip field. inflate creates the chip, adds it to a parent if asked, and binds it.
 */
package com.obtania.obtania.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.chip.Chip;
import com.obtania.obtania.R;

public final class FilterChipBinding {
    @NonNull
    private final Chip rootView;

    @NonNull
    public final Chip chip;

    private FilterChipBinding(@NonNull Chip rootView, @NonNull Chip chip) {
        this.rootView = rootView;
        this.chip = chip;
    }

    @NonNull
    public Chip getRoot() {
        return rootView;
    }

    @NonNull
    public static FilterChipBinding bind(@NonNull View rootView) {
        // No child lookup happens here, so bind can fail only on a null root, reported with its
        // own message, or on a root that is not a Chip, which throws ClassCastException at the
        // cast below.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        Chip chip = (Chip) rootView;

        return new FilterChipBinding((Chip) rootView, chip);
    }

    @NonNull
    public static FilterChipBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.filter_chip, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
