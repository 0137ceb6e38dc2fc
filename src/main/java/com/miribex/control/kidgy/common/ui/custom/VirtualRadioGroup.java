/*
 * Keeps at most one button checked among buttons in unrelated parents by unchecking the rest
 * whenever one becomes checked.
 */
package com.miribex.control.kidgy.common.ui.custom;

import android.widget.RadioButton;

import androidx.annotation.Nullable;

import java.util.Collections;
import java.util.List;

/**
 * Single choice over RadioButtons that do not share a RadioGroup parent.
 */
public class VirtualRadioGroup {

    private List<RadioButton> mButtons = Collections.emptyList();

    public void setButtons(List<RadioButton> buttons) {
        mButtons = buttons;
        for (RadioButton button : buttons) {
            button.setOnCheckedChangeListener((view, checked) -> {
                // Only check events act: the setChecked(false) calls from select fire unchecked
                // events, which are ignored here, so the calls do not recurse.
                if (checked) select((RadioButton) view);
            });
        }
    }

    public void select(RadioButton selected) {
        for (RadioButton button : mButtons) {
            button.setChecked(button == selected);
        }
    }

    @Nullable
    public RadioButton getSelected() {
        for (RadioButton button : mButtons) {
            if (button.isChecked()) return button;
        }
        // Null when no button is checked.
        return null;
    }
}
