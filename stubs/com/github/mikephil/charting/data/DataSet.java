// Stand-in for the chart library's (MPAndroidChart) DataSet, with the fields callers set under their R8 names.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.formatter.ValueFormatter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class DataSet<T extends Entry> {
    private final List<T> values;
    private final String label;
    /** colours, one per entry (repeated when fewer) */
    public List<Integer> a_4 = new ArrayList<>(Collections.singletonList(0xFF8CEAFF));
    /** value formatter for the value labels */
    public ValueFormatter h;
    /** draw values */
    public boolean n = true;
    /** value text size in px */
    public float q = 17f;

    public DataSet(List<T> values, String label) {
        this.values = values;
        this.label = label;
    }

    /** setColor */
    public void c(int color) {
        a_4 = new ArrayList<>(Collections.singletonList(color));
    }

    public int getColor(int index) {
        return a_4.get(index % a_4.size());
    }

    public List<T> getValues() {
        return values;
    }

    public String getLabel() {
        return label;
    }
}
