/*
 * Holds the adjust panel's views. The panel has an included header, a brightness, saturation and
 * contrast slider, and a tab for each of the three. inflate builds the layout against the given
 * parent and can also add it to that parent. The private constructor then binds each view once by
 * id.
 */
package com.bramerel.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import androidx.viewbinding.ViewBinding;

import app.databinding.EditHeaderBinding;

import com.bramerel.app.R;
import com.bramerel.app.view.CommonItemView;

/**
 * View binding for the adjust panel (layout adjust): header, three sliders and three tabs.
 */
public final class AdjustBinding implements ViewBinding {
    public final View rootView;
    public final EditHeaderBinding header;
    public final SeekBar brightnessSeekBar;
    public final SeekBar saturationSeekBar;
    public final SeekBar contrastSeekBar;
    public final CommonItemView brightnessTab;
    public final CommonItemView saturationTab;
    public final CommonItemView contrastTab;

    private AdjustBinding(View root) {
        rootView = root;
        // The header is an included layout. Its own views are bound by wrapping the included root,
        // found by its id, with EditHeaderBinding.bind.
        header = EditHeaderBinding.bind(root.findViewById(R.id.header));
        brightnessSeekBar = root.findViewById(R.id.brightness_seek_bar);
        saturationSeekBar = root.findViewById(R.id.saturation_seek_bar);
        contrastSeekBar = root.findViewById(R.id.contrast_seek_bar);
        // The tabs sit under view_* ids, not under names that match their fields.
        brightnessTab = root.findViewById(R.id.view_brightness);
        saturationTab = root.findViewById(R.id.view_saturation);
        contrastTab = root.findViewById(R.id.view_contrast);
    }

    @Override
    public View getRoot() {
        return rootView;
    }

    public static AdjustBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Passing parent with attach set to false lets the root take layout params suited to that
        // parent without being added yet. parent must not be null when attachToParent is true.
        View root = inflater.inflate(R.layout.adjust, parent, false);
        if (attachToParent) {
            // The view is added here by hand, and only when the caller asks for it.
            parent.addView(root);
        }
        return new AdjustBinding(root);
    }
}
