package io.dcloud.H57C07C86.wight.wheelview.adapters;

import android.content.Context;

/**
 * Items of a WheelView taken from an array; each item shows as its toString().
 */
public class ArrayWheelAdapter<T> {
    private T[] items;

    public ArrayWheelAdapter(Context context, T[] items) {
        this.items = items;
    }

    public int getItemsCount() {
        // A null array counts as empty, so getItemText then returns null for every index.
        return items == null ? 0 : items.length;
    }

    /**
     * The item's text, or null for an index outside the array.
     */
    public CharSequence getItemText(int index) {
        if (index >= 0 && index < getItemsCount()) {
            T item = items[index];
            // A null element inside the array shows as an empty string, not as null.
            return item == null ? "" : item.toString();
        }
        return null;
    }
}
