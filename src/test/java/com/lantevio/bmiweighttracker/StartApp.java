/*
 * Renders MainActivity at 1080 by 1920 pixels, prints every visible text and saves the drawing as
 * target/start.png. When the profile system property is set, a profile of that name is written to
 * the database first, so it exists when MainActivity opens.
 */
package com.lantevio.bmiweighttracker;

import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lantevio.bmiweighttracker.tools.BmiWeightDatabaseHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * Starts the app: MainActivity under Robolectric as its host. Prints the texts on screen and
 * writes a picture of it to target/start.png. Run with mvn test -Dtest=StartApp [-Dprofile=Name].
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        String name = System.getProperty("profile");
        // Without -Dprofile nothing is inserted, and the app starts on whatever the empty database
        // leads to.
        if (name != null) {
            SQLiteDatabase db = new BmiWeightDatabaseHelper(RuntimeEnvironment.getApplication()).getWritableDatabase();
            DataLayerTest.insertProfile(db, name, 1);
            db.close();
        }
        MainActivity activity = MainActivityTest.start();
        View root = activity.getWindow().getDecorView();
        // Measuring with EXACTLY and then laying out fixes the decor view at 1080 by 1920 before
        // its texts are read and it is drawn; layout must follow measure.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        printTexts(root);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        // Drawing into a real bitmap relies on the NATIVE graphics mode set on the class.
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            // PNG is lossless, so the quality argument 100 does not change the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture written to target/start.png");
    }

    private static void printTexts(View view) {
        // A view that is not VISIBLE is skipped along with all its children, so texts inside
        // hidden or gone containers are never printed.
        if (view.getVisibility() != View.VISIBLE) return;
        // Any TextView subclass, such as Button or EditText, counts, and empty texts are left out.
        // Children are visited in order, depth first, so the output follows the view tree.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
