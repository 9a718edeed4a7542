package handlers;

/**
 * The row of the widget's profile list that a click picks: its adapter and position.
 */
public final class ProfileClickListener {
    public final Object adapter;
    public final int position;
    public final int kind;

    public ProfileClickListener(Object adapter, int position, int kind) {
        this.adapter = adapter;
        this.position = position;
        this.kind = kind;
    }
}
