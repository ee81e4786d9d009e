package com.mellador.unionsdk.example;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/**
 * Starts ExampleActivity under Robolectric and lets the main looper run for five seconds. Run it
 * with: mvn -B test -Dtest=ExampleLauncher
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleLauncher {
    @Test
    public void run() {
        Robolectric.buildActivity(ExampleActivity.class).setup();
        // Runs the tasks posted to the main looper, and delayed ones due within five seconds of
        // simulated time. Without this, no posted load, show or timer would run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
    }
}
