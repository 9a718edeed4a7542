/*
 * Shows the selectable themes in a RecyclerView. Each row shows the theme's name and a downsampled
 * preview image, plus a lock icon for themes that are not free. Binding gives each holder a
 * ClickHandler that points back to this adapter and the row's position. A static ThemeDialogState
 * is shared with ThemeSelectListener, which reads it when a choice is confirmed.
 */
package app.ui2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.lantevio.bmiweighttracker.R;
import com.lantevio.bmiweighttracker.models.Theme;
import com.lantevio.bmiweighttracker.tools.ThemeDialogState;

import java.util.ArrayList;

import app.handlers.ClickHandler;

public final class ThemeAdapter extends RecyclerView.Adapter {
    /**
     * ThemeSelectListener does nothing unless this has been set.
     */
    public static ThemeDialogState themeDialogState;
    public final Context context;
    public final ArrayList themes;

    public ThemeAdapter(Context context, ArrayList themes) {
        this.context = (Context)context;
        this.themes = themes;
    }

    /**
     * Maps ids 2 through 15 to their own drawables; any other id, including 1, 0 or a negative
     * value, falls back to theme1.
     */
    public static int getThemeDrawable(int id) {
        int drawableId;
        switch (id) {
            case 2:
                drawableId = R.drawable.theme2;
                break;
            case 3:
                drawableId = R.drawable.theme3;
                break;
            case 4:
                drawableId = R.drawable.theme4;
                break;
            case 5:
                drawableId = R.drawable.theme5;
                break;
            case 6:
                drawableId = R.drawable.theme6;
                break;
            case 7:
                drawableId = R.drawable.theme7;
                break;
            case 8:
                drawableId = R.drawable.theme8;
                break;
            case 9:
                drawableId = R.drawable.theme9;
                break;
            case 10:
                drawableId = R.drawable.theme10;
                break;
            case 11:
                drawableId = R.drawable.theme11;
                break;
            case 12:
                drawableId = R.drawable.theme12;
                break;
            case 13:
                drawableId = R.drawable.theme13;
                break;
            case 14:
                drawableId = R.drawable.theme14;
                break;
            case 15:
                drawableId = R.drawable.theme15;
                break;
            default:
                drawableId = R.drawable.theme1;
        }

        return drawableId;
    }

    @Override
    public final int getItemCount() {
        return themes.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ThemeViewHolder themeHolder = (ThemeViewHolder)holder;
        TextView nameText = themeHolder.nameText;
        ImageView statusIcon = themeHolder.statusIcon;
        nameText.setText(((Theme)themes.get(position)).getName());

        // Visibility is set in both branches because holders are recycled, and a lock left from an
        // earlier row would otherwise stay visible.
        if(!((Theme)themes.get(position)).isFree()) {
            statusIcon.setImageResource(R.drawable.ic_lock_24);
            statusIcon.setVisibility(View.VISIBLE);
        } else {
            statusIcon.setVisibility(View.GONE);
        }

        int drawableId = getThemeDrawable(((Theme)themes.get(position)).getId());
        // A 200 by 200 target keeps each preview bitmap small.
        themeHolder.pictureView.setImageBitmap(decodeSampledBitmap(drawableId, 200, 200));
        // A new handler is made on every bind, so a recycled holder acts on its current position.
        themeHolder.clickHandler = new ClickHandler(this, position, 20);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_theme, parent, false);
        ThemeViewHolder holder = new ThemeViewHolder(view);
        CardView cardView = view.findViewById(R.id.cv);
        holder.pictureView = view.findViewById(R.id.theme_picture);
        holder.statusIcon = view.findViewById(R.id.theme_status);
        holder.nameText = view.findViewById(R.id.theme_name);
        // Only the ordinary click listener is registered on the row.
        view.setOnClickListener(holder);

        return holder;
    }

    // Decodes the drawable downsampled so that it is not much larger than the requested size
    public final Bitmap decodeSampledBitmap(int resId, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // This first pass reads only the image size into options and allocates no pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(context.getResources(), resId, options);
        int outWidth = options.outWidth;
        int outHeight = options.outHeight;
        // The smaller of the two ratios is used so neither side falls below the request. For
        // example, 800 by 600 against 200 by 200 gives min(4, 3) = 3. An image smaller than the
        // request gives 0, which is raised to 1.
        int scale = Math.max(1, Math.min(outWidth / reqWidth, outHeight / reqHeight));
        options.inJustDecodeBounds = false;
        options.inSampleSize = scale;
        return BitmapFactory.decodeResource(context.getResources(), resId, options);
    }
}
