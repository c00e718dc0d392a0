package com.obvora.koopecabs;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;

/**
 * The app's start under Robolectric, its host here: the web API stand-in runs (AppTestBase), the
 * launcher activity opens, and its first screen is written to target/screenshots/login.png.
 * Run it with the README's start command.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart extends AppTestBase {

    @Test
    public void start() throws Exception {
        Login login = Robolectric.buildActivity(Login.class).setup().visible().get();
        View root = login.getWindow().getDecorView();
        assertEquals(View.VISIBLE, login.findViewById(R.id.btn_login).getVisibility());
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/screenshots/login.png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Login screen written to " + file.getAbsolutePath()
                + "; web API stand-in was at " + com.obvora.koopecabs.Util.Global.URL);
    }
}
