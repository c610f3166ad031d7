package de.dallavex.autoidapp;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;

import de.dallavex.auto.R;
import de.dallavex.auto.ui.LoginFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * The start command (README, "Start"), not a test: mvn -B test -Dtest=Start. Starts the stand-in
 * servers and the launcher under Robolectric; once the flow's splash has passed and the login
 * screen's camera preview is set up, prints the texts of the screen that shows and writes a PNG
 * of it to target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        App app = App.launch();
        app.awaitScreen(LoginFragment.class);
        View window = app.flow.getWindow().getDecorView();
        // the login screen's camera preview, set up half a second after it shows
        App.await(() -> ((ViewGroup) window.findViewById(R.id.llReference)).getChildCount() > 0);
        System.out.println("Screen: " + String.join(" | ", app.texts()));
        // The decor view must already be laid out here, because createBitmap throws on a zero
        // width or height. ARGB_8888 keeps the alpha channel.
        Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        // The draw puts real pixels into the bitmap only because the class runs in NATIVE graphics
        // mode.
        window.draw(new Canvas(bitmap));
        // The path is relative to the working directory, so target must already exist.
        try (OutputStream png = new FileOutputStream("target/start.png")) {
            // PNG is lossless, so the quality value 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        }
        System.out.println("PNG: target/start.png");
    }
}
