package pickerbuilder;

import android.content.Context;
import android.graphics.Color;

import pickerlistener.OnOptionsSelectListener;
import pickerview.OptionsPickerView;

/**
 * Stand-in for the option picker library's OptionsPickerBuilder, written from this app's callers:
 * collects the picker's title, colours and starting rows and builds the OptionsPickerView.
 */
public class OptionsPickerBuilder {
    public final Context context;
    public final OnOptionsSelectListener listener;
    public String titleText = "";
    public String labelSeparator = " ";
    public int selectedOptions;
    public int defaultIndex;
    public int submitColor = Color.BLACK;
    public int cancelColor = Color.GRAY;
    public int textColorCenter = Color.WHITE;
    public int contentTextSize = 16;
    public int bgColor = Color.WHITE;
    public int dividerColor = Color.GRAY;

    public OptionsPickerBuilder(Context context, OnOptionsSelectListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public OptionsPickerBuilder setTitleText(String titleText) {
        this.titleText = titleText;
        return this;
    }

    /** Goes between the chosen labels in the line that shows the current choice. */
    public OptionsPickerBuilder setLabelSeparator(String labelSeparator) {
        this.labelSeparator = labelSeparator;
        return this;
    }

    /** The first column's starting row; below 0 means the first row. */
    public OptionsPickerBuilder setSelectedOptions(int selectedOptions) {
        this.selectedOptions = selectedOptions;
        return this;
    }

    /** The row a later column starts at when the choice before it changes; below 0, the first. */
    public OptionsPickerBuilder setDefaultIndex(int defaultIndex) {
        this.defaultIndex = defaultIndex;
        return this;
    }

    public OptionsPickerBuilder setSubmitColor(int submitColor) {
        this.submitColor = submitColor;
        return this;
    }

    public OptionsPickerBuilder setCancelColor(int cancelColor) {
        this.cancelColor = cancelColor;
        return this;
    }

    /** Text colour of the chosen rows. */
    public OptionsPickerBuilder setTextColorCenter(int textColorCenter) {
        this.textColorCenter = textColorCenter;
        return this;
    }

    /** Row text size in sp. */
    public OptionsPickerBuilder setContentTextSize(int contentTextSize) {
        this.contentTextSize = contentTextSize;
        return this;
    }

    public OptionsPickerBuilder setBgColor(int bgColor) {
        this.bgColor = bgColor;
        return this;
    }

    /** Colour of the band that marks the chosen row of each column. */
    public OptionsPickerBuilder setDividerColor(int dividerColor) {
        // Used here as a row background, whereas the picker library draws divider lines of this
        // colour around the centre row of each wheel.
        this.dividerColor = dividerColor;
        return this;
    }

    public OptionsPickerView build() {
        return new OptionsPickerView(this);
    }
}
