/*
 * Makes RadioButtons that sit in different parents behave as one exclusive group. A single click
 * listener is shared by every button and unchecks all the others when one is clicked. The clicked
 * button checks itself, as a RadioButton does on click.
 */
package com.cyralin.eastfirst.common.view.widget;

import android.view.View;
import android.widget.RadioButton;

import java.util.Arrays;
import java.util.List;

/**
 * 让不在同一个RadioGroup里的几个RadioButton互斥：点中一个时取消其余的
 */
public class RadioButtonControler {
    /**
     * The list passed to the constructor is kept, not copied; a list from the array constructor is
     * backed by that array.
     */
    private final List<RadioButton> buttons;

    public RadioButtonControler(RadioButton[] buttons) {
        this(Arrays.asList(buttons));
    }

    public RadioButtonControler(List<RadioButton> buttons) {
        this.buttons = buttons;
        // Setting this listener replaces any click listener the buttons already had.
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                for (RadioButton button : RadioButtonControler.this.buttons) {
                    // Compares by identity, so the clicked view keeps its state while every other
                    // button in the list is unchecked.
                    if (button != v) {
                        button.setChecked(false);
                    }
                }
            }
        };
        for (RadioButton button : buttons) {
            button.setOnClickListener(clickListener);
        }
    }

    public void clearChecked() {
        for (RadioButton button : buttons) {
            button.setChecked(false);
        }
    }

    /**
     * Returns the first checked button in list order, or null when none is checked or the list is
     * empty.
     */
    public RadioButton getSelectedButton() {
        for (RadioButton button : buttons) {
            if (button.isChecked()) {
                return button;
            }
        }
        return null;
    }
}
