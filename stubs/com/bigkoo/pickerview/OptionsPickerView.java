// Stand-in for Android-PickerView 3.x (com.bigkoo.pickerview), which no registry serves:
// only the members this project calls, written from its callers.
package com.bigkoo.pickerview;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.bigkoo.pickerview.model.IPickerViewData;

import java.util.List;

/**
 * A two-level option picker at the bottom of the screen: a title bar with cancel and confirm and
 * two wheels, the second showing the options that belong to the first wheel's choice. Confirm
 * reports both chosen indexes to the OnOptionsSelectListener. Options show
 * {@link IPickerViewData#getPickerViewText()} when they have it, else their text.
 */
public class OptionsPickerView {

    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int options2, int options3, View v);
    }

    /** Collects the look and the listener of the picker. */
    public static class Builder {
        private final Context context;
        private final OnOptionsSelectListener listener;
        private String title = "", label1 = "", label2 = "";
        private int bgColor = 0xFFFFFFFF, titleBgColor = 0xFFF5F5F5, titleColor = 0xFF000000,
                cancelColor = 0xFF057DFF, submitColor = 0xFF057DFF, textColor = 0xFF2A2A2A,
                maskColor = 0x66000000, textSize = 18, option1, option2;

        public Builder(Context context, OnOptionsSelectListener listener) {
            this.context = context;
            this.listener = listener;
        }

        public Builder setTitleText(String title) {
            this.title = title;
            return this;
        }

        public Builder setBgColor(int color) {
            bgColor = color;
            return this;
        }

        public Builder setTitleBgColor(int color) {
            titleBgColor = color;
            return this;
        }

        public Builder setTitleColor(int color) {
            titleColor = color;
            return this;
        }

        public Builder setCancelColor(int color) {
            cancelColor = color;
            return this;
        }

        public Builder setSubmitColor(int color) {
            submitColor = color;
            return this;
        }

        /** Colour of the wheels' text (shown from Android 10 on). */
        public Builder setTextColorCenter(int color) {
            textColor = color;
            return this;
        }

        /** Size in sp of the wheels' text (shown from Android 10 on). */
        public Builder setContentTextSize(int size) {
            textSize = size;
            return this;
        }

        /** The platform wheel draws its own dividers; the colour is not used. */
        public Builder setDividerColor(int color) {
            return this;
        }

        /** The title bar's buttons keep the platform text size. */
        public Builder setSubCalSize(int size) {
            return this;
        }

        /** Labels always stand beside their wheel. */
        public Builder isCenterLabel(boolean center) {
            return this;
        }

        public Builder setSelectOptions(int option1, int option2) {
            this.option1 = option1;
            this.option2 = option2;
            return this;
        }

        /**
         * The stub ignores label3, unlike the library, which shows it beside a third wheel; this
         * stub has only two wheels.
         */
        public Builder setLabels(String label1, String label2, String label3) {
            this.label1 = label1;
            this.label2 = label2;
            return this;
        }

        /** Colour of the mask over the screen behind the picker. */
        public Builder setBackgroundId(int color) {
            maskColor = color;
            return this;
        }

        public OptionsPickerView build() {
            return new OptionsPickerView(this);
        }
    }

    private final Builder b;
    private final Dialog dialog;
    private final NumberPicker wheel1, wheel2;
    private List<? extends List<?>> options2;

    private OptionsPickerView(Builder builder) {
        b = builder;
        Context context = b.context;
        wheel1 = wheel(context);
        wheel2 = wheel(context);
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        LinearLayout mask = new LinearLayout(context);
        mask.setGravity(Gravity.BOTTOM);
        mask.setOnClickListener(v -> dialog.dismiss());
        LinearLayout panel = new LinearLayout(context);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setBackgroundColor(b.bgColor);
        panel.setClickable(true);
        mask.addView(panel, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        LinearLayout titleBar = new LinearLayout(context);
        titleBar.setBackgroundColor(b.titleBgColor);
        titleBar.setGravity(Gravity.CENTER_VERTICAL);
        Button cancel = button(context, android.R.string.cancel, b.cancelColor);
        cancel.setOnClickListener(v -> dialog.dismiss());
        TextView title = new TextView(context);
        title.setText(b.title);
        title.setTextColor(b.titleColor);
        title.setGravity(Gravity.CENTER);
        Button submit = button(context, android.R.string.ok, b.submitColor);
        submit.setOnClickListener(v -> {
            dialog.dismiss();
            // The stub builds no third wheel, so confirm always passes 0 as options3, where the
            // library reports the index chosen on its third wheel.
            b.listener.onOptionsSelect(wheel1.getValue(), wheel2.getValue(), 0, v);
        });
        titleBar.addView(cancel);
        titleBar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        titleBar.addView(submit);
        panel.addView(titleBar);

        LinearLayout wheels = new LinearLayout(context);
        wheels.setGravity(Gravity.CENTER);
        wheel1.setOnValueChangedListener((picker, oldVal, newVal) -> fillWheel2(newVal, 0));
        wheels.addView(wheel1);
        wheels.addView(label(context, b.label1));
        wheels.addView(wheel2);
        wheels.addView(label(context, b.label2));
        panel.addView(wheels);

        dialog.setContentView(mask);
        Window window = dialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(b.maskColor));
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    private static Button button(Context context, int text, int color) {
        Button button = new Button(context);
        button.setText(text);
        button.setTextColor(color);
        button.setBackgroundColor(0);
        return button;
    }

    private static TextView label(Context context, String text) {
        TextView label = new TextView(context);
        label.setText(text);
        return label;
    }

    private NumberPicker wheel(Context context) {
        NumberPicker wheel = new NumberPicker(context);
        wheel.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        wheel.setWrapSelectorWheel(false);
        if (Build.VERSION.SDK_INT >= 29) {
            wheel.setTextColor(b.textColor);
            wheel.setTextSize(b.textSize * context.getResources().getDisplayMetrics().scaledDensity);
        }
        return wheel;
    }

    private static void setOptions(NumberPicker wheel, List<?> options, int selected) {
        String[] texts = new String[Math.max(1, options == null ? 0 : options.size())];
        texts[0] = "";
        for (int i = 0; options != null && i < options.size(); i++) {
            Object o = options.get(i);
            texts[i] = o instanceof IPickerViewData ? ((IPickerViewData) o).getPickerViewText() : String.valueOf(o);
        }
        wheel.setDisplayedValues(null);
        wheel.setMinValue(0);
        wheel.setMaxValue(texts.length - 1);
        wheel.setDisplayedValues(texts);
        wheel.setValue(Math.min(Math.max(selected, 0), texts.length - 1));
    }

    private void fillWheel2(int option1, int selected) {
        setOptions(wheel2, options2 == null || option1 >= options2.size() ? null : options2.get(option1), selected);
    }

    /** The first wheel's options and, for each, the second wheel's. */
    public <T> void setPicker(List<T> options1, List<List<T>> options2) {
        this.options2 = options2;
        setOptions(wheel1, options1, b.option1);
        fillWheel2(wheel1.getValue(), b.option2);
    }

    public void show() {
        dialog.show();
    }
}
