/*
 * Handles confirmation of a weight-entry deletion dialog. It removes the weight row and that
 * entry's measurement values, then tells the user with a snackbar. It then asks the owning list to
 * refresh and broadcasts a widget update.
 */
package app.ui2;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;

import com.google.android.material.snackbar.Snackbar;
import com.lantevio.bmiweighttracker.R;
import com.lantevio.bmiweighttracker.models.Measurement;
import com.lantevio.bmiweighttracker.tools.BmiWeightDatabaseHelper;
import com.lantevio.bmiweighttracker.tools.LastRecordWidget;

import api.oauth.ApiUtils;

public final class DeleteWeightListener implements DialogInterface.OnClickListener {
    public final WeightListAdapter owner;
    public final long weightId;
    public final View view;

    public DeleteWeightListener(WeightListAdapter owner, long weightId, View view) {
        this.owner = owner;
        this.weightId = weightId;
        this.view = view;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        Context context = owner.context;
        SQLiteDatabase db = (new BmiWeightDatabaseHelper(context)).getWritableDatabase();
        // The row is matched only by its primary key, weightId.
        db.delete("weight", ApiUtils.concatLong("_id = ", weightId), null);
        db.close();
        // A separate helper serves the per-measurement deletes below; each iteration opens and
        // closes its own writable database.
        BmiWeightDatabaseHelper helper = new BmiWeightDatabaseHelper(context);

        for(int i = 0; i < owner.measurements.size(); ++i) {
            SQLiteDatabase dbm = helper.getWritableDatabase();
            // The clause combines this measurement's id with this weightId, so only values tied to
            // both are removed; an empty measurements list deletes nothing here.
            String whereClause = ApiUtils.concat(((Measurement) owner.measurements.get(i)).getId(), "measurement_id = ", " AND weight_id = ") + weightId;
            dbm.delete("measurement_value", whereClause, null);
            dbm.close();
        }

        String message = context.getString(R.string.weight_deleted);
        Snackbar.make(this.view, message, Snackbar.LENGTH_LONG).show();
        // The refresh is skipped when no Refreshable is attached to the adapter.
        Refreshable weightListener = owner.holder;
        if (weightListener != null) {
            weightListener.refresh();
        }

        // The APPWIDGET_UPDATE broadcast carries every id registered for LastRecordWidget, so each
        // placed instance is told to update.
        Intent widgetUpdateIntent = new Intent(context, LastRecordWidget.class);
        widgetUpdateIntent.setAction("android.appwidget.action.APPWIDGET_UPDATE");
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        int[] ids = appWidgetManager.getAppWidgetIds(new ComponentName(context, LastRecordWidget.class));
        widgetUpdateIntent.putExtra("appWidgetIds", ids);
        context.sendBroadcast(widgetUpdateIntent);
    }
}
