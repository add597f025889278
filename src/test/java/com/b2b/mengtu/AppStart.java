package com.b2b.mengtu;

import android.app.Activity;

import com.b2b.mengtu.activity.login.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app's start under Robolectric, its host here: the stub backend, then SplashActivity through
 * MengtuApplication, until the app has moved on; a screenshot of that screen and its texts.
 * Run: mvn -q test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        AppHost.startBackend();
        AppHost.launch(SplashActivity.class);
        Activity screen = AppHost.next(20000);
        String file = System.getProperty("screenshot", "target/start.png");
        AppHost.screenshot(screen, file);
        System.out.println("Screen: " + screen.getClass().getSimpleName() + " (" + file + ")");
        for (String text : AppHost.texts(screen.getWindow().getDecorView())) {
            System.out.println("  " + text);
        }
    }
}
