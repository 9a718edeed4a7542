/*
 * Handles presses on one row of WeightListAdapter. dispatch receives whether the press was long
 * and acts on the stored weightId. A long press opens a confirmation dialog whose delete button
 * goes to DeleteWeightListener with the adapter, the id and the pressed view. A short tap starts
 * AddWeightActivity in edit mode for that id.
 */
package listeners;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.lantevio.bmiweighttracker.AddWeightActivity;
import com.lantevio.bmiweighttracker.R;

import app.items.ItemListener;
import app.ui2.DeleteWeightListener;
import app.ui2.WeightListAdapter;

/**
 * A weight row: a tap opens the entry for editing, a long press asks whether to delete it.
 */
public final class WeightClickListener implements ItemListener {
    public final WeightListAdapter adapter;
    public final long weightId;
    public final int kind;

    public WeightClickListener(WeightListAdapter adapter, long weightId, int kind) {
        this.adapter = adapter;
        this.weightId = weightId;
        this.kind = kind;
    }

    @Override
    public void dispatch(View view, boolean isLongClick) {
        // The adapter's context is used to build the dialog and to start the activity.
        Context context = adapter.context;
        if (isLongClick) {
            // Cancel has a null listener, so it only closes the dialog and leaves the row in
            // place.
            new AlertDialog.Builder(context)
                    .setTitle(R.string.delete_weight)
                    .setMessage(R.string.delete_weight_confirm)
                    .setPositiveButton(R.string.delete, new DeleteWeightListener(adapter, weightId, view))
                    .setNegativeButton(R.string.cancel, null)
                    .show();
        } else {
            Intent intent = new Intent(context, AddWeightActivity.class);
            // EDIT_MODE is passed as the string "yes" rather than a boolean, while
            // DONT_CLOSE_ACTIVITY is a boolean extra.
            intent.putExtra("EDIT_MODE", "yes");
            intent.putExtra("WEIGHT_ID", weightId);
            intent.putExtra("DONT_CLOSE_ACTIVITY", true);
            context.startActivity(intent);
        }
    }
}
