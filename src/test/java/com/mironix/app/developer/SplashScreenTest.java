/*
 * Follows the splash screen from creation to hand-off: it checks the name, version and text
 * colour, steps the main looper's clock to show nothing starts before 3000 ms and MainActivity
 * starts at 3000 ms, then builds MainActivity from that intent.
 */
package com.mironix.app.developer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SplashScreenTest {

  @Test
  public void showsNameAndVersionThenOpensMainScreenAfter3s() {
    SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).create().get();
    TextView name = (TextView) splash.findViewById(R.id.app_name);
    assertEquals("Developer", name.getText().toString());
    assertEquals("v1.0", ((TextView) splash.findViewById(R.id.version)).getText().toString());
    // The default colorPrimary is dark, so the text is white.
    assertEquals(Color.WHITE, name.getCurrentTextColor());
    // 2999 ms leaves the delayed start pending; one more millisecond reaches 3000 and runs it.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2999));
    assertNull(shadowOf(splash).getNextStartedActivity());
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
    Intent next = shadowOf(splash).getNextStartedActivity();
    assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    // The splash finishes itself once the main screen is started.
    assertTrue(splash.isFinishing());
    // Hands on to the main screen, which loads the page and puts a banner into ad_panel.
    MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
    assertEquals("https://example.com", shadowOf((WebView) main.findViewById(R.id.web_view)).getLastLoadedUrl());
    // A single banner view is added to ad_panel.
    assertEquals(1, ((ViewGroup) main.findViewById(R.id.ad_panel)).getChildCount());
  }

}
