package io.dcloud.H57C07C86;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import io.dcloud.H57C07C86.activity.LoadingActivity;
import io.dcloud.H57C07C86.activity.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The README's start command: starts the app as its host would (the replacement server, then
 * LoadingActivity through to MainActivity), writes a picture of the screen to target/screen.png and
 * prints the texts on it. Not one of the tests: run it with {@code mvn test -Dtest=AppStartShow}.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartShow extends AppTestBase {

    @Test
    public void show() throws Exception {
        LoadingActivity loading = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        Intent next = waitForNext(loading);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // The picture waits until the home list has an adapter, so that the orders are drawn
        // rather than an empty tab.
        waitUntil("the home tab's orders", () -> main.findViewById(R.id.recycleview) != null
                && ((android.support.v7.widget.RecyclerView) main.findViewById(R.id.recycleview)).getAdapter() != null);
        View screen = main.getWindow().getDecorView();
        // Measured and laid out at exactly 720x1280, the size of the bitmap, so the drawing fills
        // it with no margin.
        screen.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        screen.layout(0, 0, 720, 1280);
        Bitmap bitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen: target/screen.png");
        printTexts(screen);
    }

    private static void printTexts(View view) {
        // A hidden view is skipped together with all its children, so only texts a user could see
        // are printed.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts are left out.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("text: " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
