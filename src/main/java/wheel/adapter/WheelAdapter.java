package wheel.adapter;

/**
 * Wheel adapter.
 */
public interface WheelAdapter<T> {

    /**
     * 获取项数量
     **/
    int getItemsCount();

    /**
     * 获取项内容
     **/
    T getItem(int index);

}
