/*
 * Gives single-choice behaviour to RadioButtons nested at any depth. After inflation, bindButtons
 * walks the view tree, attaches one shared listener to each button and records any button checked
 * in XML. When a button becomes checked, setCheckedId unchecks the previously checked one by id
 * and notifies the group listener. Only buttons that are present when inflation finishes are
 * bound.
 */
package com.cyralin.eastfirst.common.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;

/**
 * RadioButton可以放在多层子布局里的单选组
 */
public class MultiLayoutRadioGroup extends LinearLayout {
    private int checkedId = View.NO_ID;
    /**
     * Set while the old button is unchecked programmatically, so that the shared listener ignores
     * that change.
     */
    private boolean protectFromCheckedChange;
    private OnCheckedChangeListener onCheckedChangeListener;

    private final CompoundButton.OnCheckedChangeListener childListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Unchecked events are ignored; only the newly checked button drives the state.
            if (protectFromCheckedChange || !isChecked) {
                return;
            }
            setCheckedId(buttonView.getId());
        }
    };

    public MultiLayoutRadioGroup(Context context) {
        super(context);
    }

    public MultiLayoutRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        bindButtons(this);
    }

    private void bindButtons(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof RadioButton) {
                RadioButton button = (RadioButton) child;
                button.setOnCheckedChangeListener(childListener);
                if (button.isChecked()) {
                    // If the XML checks several buttons, the last one found in depth-first order
                    // wins.
                    checkedId = button.getId();
                }
            } else if (child instanceof ViewGroup) {
                bindButtons((ViewGroup) child);
            }
        }
    }

    public void check(int id) {
        View view = findViewById(id);
        // Goes through setChecked so that the shared listener updates the state and notifies the
        // group listener. An id that does not belong to a RadioButton is ignored.
        if (view instanceof RadioButton) {
            ((RadioButton) view).setChecked(true);
        }
    }

    public int getCheckedRadioButtonId() {
        return checkedId;
    }

    private void setCheckedId(int id) {
        // Nothing is unchecked when there was no prior selection or when the same id is checked
        // again.
        if (checkedId != View.NO_ID && checkedId != id) {
            View old = findViewById(checkedId);
            if (old instanceof RadioButton) {
                protectFromCheckedChange = true;
                ((RadioButton) old).setChecked(false);
                protectFromCheckedChange = false;
            }
        }
        checkedId = id;
        if (onCheckedChangeListener != null) {
            onCheckedChangeListener.onCheckedChanged(this, id);
        }
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        this.onCheckedChangeListener = listener;
    }

    public interface OnCheckedChangeListener {
        void onCheckedChanged(MultiLayoutRadioGroup group, int checkedId);
    }
}
