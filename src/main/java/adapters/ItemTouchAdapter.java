package adapters;

/**
 * A list whose rows can be dragged to another place.
 */
public interface ItemTouchAdapter {
    void onItemMove(int fromPosition, int toPosition);
}
