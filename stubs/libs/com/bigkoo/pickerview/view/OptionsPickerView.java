// Stands in for Android-PickerView's OptionsPickerView: up to three linked NumberPickers in a dialog.
package com.bigkoo.pickerview.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.contrarywind.interfaces.IPickerViewData;

import java.util.List;

/**
 * A plain AlertDialog of NumberPickers stands in for the library's wheel popup, and options such
 * as setSelectOptions are absent.
 */
public class OptionsPickerView {
    private final Context context;
    private final OnOptionsSelectListener listener;
    private List<?> options1;
    private List<? extends List<?>> options2;
    private List<? extends List<? extends List<?>>> options3;

    public OptionsPickerView(Context context, OnOptionsSelectListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * Only the three-list form exists here; the library also offers one- and two-list overloads.
     */
    public void setPicker(List<?> options1Items, List<? extends List<?>> options2Items,
                          List<? extends List<? extends List<?>>> options3Items) {
        this.options1 = options1Items;
        this.options2 = options2Items;
        this.options3 = options3Items;
    }

    public void show() {
        LinearLayout row = new LinearLayout(context);
        final NumberPicker p1 = picker(row), p2 = picker(row), p3 = picker(row);
        fill(p1, options1);
        NumberPicker.OnValueChangeListener relink = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                if (picker == p1) {
                    fill(p2, at(options2, p1.getValue()));
                }
                List<? extends List<?>> third = at(options3, p1.getValue());
                fill(p3, at(third, p2.getValue()));
            }
        };
        p1.setOnValueChangedListener(relink);
        p2.setOnValueChangedListener(relink);
        relink.onValueChange(p1, 0, 0);
        p2.setVisibility(options2 == null ? NumberPicker.GONE : NumberPicker.VISIBLE);
        p3.setVisibility(options3 == null ? NumberPicker.GONE : NumberPicker.VISIBLE);
        new AlertDialog.Builder(context)
                .setView(row)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The clicked view is passed as null here, where the library passes the
                        // view that was tapped.
                        listener.onOptionsSelect(p1.getValue(), p2.getValue(), p3.getValue(), null);
                    }
                })
                .show();
    }

    private NumberPicker picker(LinearLayout row) {
        NumberPicker p = new NumberPicker(context);
        p.setWrapSelectorWheel(false);
        row.addView(p, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
        return p;
    }

    private static <T> T at(List<? extends T> lists, int index) {
        return lists == null || index >= lists.size() ? null : lists.get(index);
    }

    private static void fill(NumberPicker p, List<?> items) {
        int n = items == null ? 0 : items.size();
        String[] texts = new String[Math.max(1, n)];
        texts[0] = "";
        for (int i = 0; i < n; i++) {
            Object item = items.get(i);
            texts[i] = item instanceof IPickerViewData ? ((IPickerViewData) item).getPickerViewText() : String.valueOf(item);
        }
        p.setDisplayedValues(null);
        p.setMinValue(0);
        p.setMaxValue(texts.length - 1);
        p.setDisplayedValues(texts);
        p.setValue(0);
    }
}
