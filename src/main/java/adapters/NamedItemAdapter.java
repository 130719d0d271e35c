/*
 * Base for spinner adapters. ArrayAdapter inflates the platform's simple spinner rows, and both
 * the closed view and each drop-down row are then relabelled with the text the subclass's nameOf
 * returns for that position's item.
 */
package adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

/** A spinner adapter that shows each item by its name. */
public abstract class NamedItemAdapter<T> extends ArrayAdapter<T> {

    NamedItemAdapter(Context context, List<T> items) {
        super(context, android.R.layout.simple_spinner_item, items);
        // ArrayAdapter otherwise reuses the closed spinner's row layout for the drop-down list.
        setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    }

    abstract String nameOf(T item);

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return showName(super.getView(position, convertView, parent), position);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return showName(super.getDropDownView(position, convertView, parent), position);
    }

    /**
     * The cast holds because both platform layouts set in the constructor are plain TextViews.
     * getItem(position) supplies the item that nameOf turns into the label.
     */
    private View showName(View view, int position) {
        ((TextView) view).setText(nameOf(getItem(position)));
        return view;
    }
}
