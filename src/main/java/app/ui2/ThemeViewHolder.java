/*
 * Holds one theme row's views, which ThemeAdapter fills in. Both a tap and a long press run the
 * same ClickHandler, which is replaced on each bind.
 */
package app.ui2;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.handlers.ClickHandler;

public final class ThemeViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
    public TextView nameText;
    public ImageView statusIcon;
    public ImageView pictureView;
    /**
     * Must be set by onBindViewHolder before any click, since both handlers call it without a null
     * check.
     */
    public ClickHandler clickHandler;

    @Override
    public final void onClick(View view) {
        ClickHandler handler = clickHandler;
        handler.execute();
    }

    @Override
    public final boolean onLongClick(View view) {
        ClickHandler handler = clickHandler;
        handler.execute();
        // Returning true consumes the long press, so no ordinary click also fires.
        return true;
    }

    public ThemeViewHolder(View itemView) {
        super(itemView);
    }
}
