package pickerview;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Collections;
import java.util.List;

import pickerbuilder.OptionsPickerBuilder;

/**
 * Stand-in for the option picker library's OptionsPickerView, written from this app's callers: a
 * bottom dialog with three linked columns (the second lists what belongs to the first column's
 * choice, the third what belongs to the second's), a line showing the choice, and cancel and
 * confirm; confirm hands the chosen rows to the listener. Items show as their toString().
 */
public class OptionsPickerView {
    private final OptionsPickerBuilder builder;
    private final Dialog dialog;
    private final TextView choiceView;
    private final ListView[] columns = new ListView[3];
    private final BaseAdapter[] adapters = new BaseAdapter[3];
    private final int[] selected = new int[3];
    private final List<?>[] levels = new List<?>[3];

    public OptionsPickerView(OptionsPickerBuilder builder) {
        this.builder = builder;
        Context context = builder.context;
        float dp = context.getResources().getDisplayMetrics().density;
        int padding = Math.round(12 * dp);
        dialog = new Dialog(context);

        LinearLayout bar = new LinearLayout(context);
        TextView cancel = textView(context, context.getString(android.R.string.cancel), builder.cancelColor, padding);
        cancel.setOnClickListener(v -> dialog.dismiss());
        TextView title = textView(context, builder.titleText, Color.BLACK, padding);
        TextView submit = textView(context, context.getString(android.R.string.ok), builder.submitColor, padding);
        submit.setOnClickListener(v -> {
            dialog.dismiss();
            builder.listener.onOptionsSelect(selected[0], selected[1], selected[2], v);
        });
        bar.addView(cancel);
        bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(submit);
        choiceView = textView(context, "", Color.DKGRAY, padding);

        LinearLayout columnRow = new LinearLayout(context);
        for (int c = 0; c < 3; c++) {
            final int column = c;
            adapters[c] = new ColumnAdapter(column);
            columns[c] = new ListView(context);
            columns[c].setDivider(null);
            columns[c].setAdapter(adapters[c]);
            columns[c].setOnItemClickListener((parent, view, position, id) -> select(column, position));
            columnRow.addView(columns[c], new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        }

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(builder.bgColor);
        root.addView(bar);
        root.addView(choiceView);
        root.addView(columnRow, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Math.round(220 * dp)));

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(root);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * The columns' items: options2.get(i) belongs to options1.get(i), options3.get(i).get(j) to
     * options2.get(i).get(j).
     */
    public void setPicker(List<?> options1, List<? extends List<?>> options2,
                          List<? extends List<? extends List<?>>> options3) {
        // A null options2 or options3 makes select throw, unlike the picker library, which hides
        // the columns whose lists are null.
        levels[0] = options1;
        levels[1] = options2;
        levels[2] = options3;
        select(0, Math.max(builder.selectedOptions, 0));
        for (int c = 0; c < 3; c++) {
            columns[c].setSelection(selected[c]);
        }
    }

    public void show() {
        // Opens its own dialog window, whereas the picker library by default adds its view to the
        // activity's decor view.
        dialog.show();
    }

    // Chooses a row; the columns after it go back to the default row.
    private void select(int column, int row) {
        selected[column] = row;
        for (int c = column + 1; c < 3; c++) {
            selected[c] = Math.max(builder.defaultIndex, 0);
        }
        StringBuilder choice = new StringBuilder();
        for (int c = 0; c < 3; c++) {
            adapters[c].notifyDataSetChanged();
            List<?> items = items(c);
            if (selected[c] < items.size()) {
                choice.append(choice.length() > 0 ? builder.labelSeparator : "").append(items.get(selected[c]));
            }
        }
        choiceView.setText(choice);
    }

    // The items of a column under the choices of the columns before it.
    private List<?> items(int column) {
        List<?> items = levels[column];
        for (int c = 0; c < column; c++) {
            if (selected[c] >= items.size()) {
                return Collections.emptyList();
            }
            items = (List<?>) items.get(selected[c]);
        }
        return items;
    }

    private static TextView textView(Context context, String text, int color, int padding) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextColor(color);
        view.setGravity(Gravity.CENTER);
        view.setPadding(padding, padding, padding, padding);
        return view;
    }

    // Rows of one column; the chosen row is marked by a band of the divider colour.
    private class ColumnAdapter extends BaseAdapter {
        private final int column;

        ColumnAdapter(int column) {
            this.column = column;
        }

        @Override
        public int getCount() {
            return levels[column] == null ? 0 : items(column).size();
        }

        @Override
        public Object getItem(int position) {
            return items(column).get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            boolean chosen = position == selected[column];
            int padding = Math.round(8 * parent.getResources().getDisplayMetrics().density);
            // Rows show String.valueOf(item), unlike the picker library, which shows
            // getPickerViewText() for items that implement IPickerViewData.
            TextView row = textView(parent.getContext(), String.valueOf(getItem(position)),
                    chosen ? builder.textColorCenter : Color.DKGRAY, padding);
            row.setTextSize(builder.contentTextSize);
            row.setBackgroundColor(chosen ? builder.dividerColor : Color.TRANSPARENT);
            return row;
        }
    }
}
