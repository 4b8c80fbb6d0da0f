package app.thirdlib.pickerview.adapter;

import java.util.List;

import wheel.adapter.WheelAdapter;

/**
 * Wheel adapter over a list; an index outside the list gives an empty item.
 */
public class ListWheelAdapter<T> implements WheelAdapter {

    private final List<T> items;

    public ListWheelAdapter(List<T> items) {
        this.items = items;
    }

    @Override
    public int getItemsCount() {
        return items.size();
    }

    @Override
    public Object getItem(int index) {
        if (index >= 0 && index < items.size()) {
            return items.get(index);
        }
        return "";
    }
}
