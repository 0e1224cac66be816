/*
 * Robolectric tests of ad rotation: they launch MainActivity, read which stub banner lands in
 * ad_panel, and count the stub SDKs' log lines under the tags StartApp and AdMob to see what was
 * initialised, loaded or shown. The launch counter carries over from one launch to the next within
 * a test, while the interstitial's page count starts again with each activity.
 */
package com.mironix.app.developer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.startapp.android.publish.AdRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdRunnerTest {

  @Test
  public void launchCounterRotatesBannersAndTurnsNetworksOffOnceInSeven() {
    List<String> banners = new ArrayList<>();
    for(int launch = 1; launch <= 7; launch++) {
      // Cleared on every pass, so each launch is judged only by its own log lines.
      ShadowLog.clear();
      String banner = banner((ViewGroup) launch().findViewById(R.id.ad_panel));
      // With both networks off, StartApp gets its placeholder id and AdMob loads nothing.
      boolean off = logged("StartApp", "init YOUR_STARTAPP_APP_ID") == 1 && logged("AdMob", "load") == 0;
      banners.add(off ? banner + " off" : banner);
    }
    // Odd counts get StartApp, even ones AdMob; the sixth has both off, the seventh wraps to 0.
    assertEquals(Arrays.asList("StartApp", "AdMob", "StartApp", "AdMob", "StartApp", "StartApp off", "AdMob"), banners);
  }

  @Test
  public void interstitialEveryThirdPageFromTheBannersNetworkCountingAnewEachLaunch() {
    // First launch is StartApp: five pages reach the third once but not the sixth, so one
    // interstitial.
    finishPages(launch(), 5);
    assertEquals(1, logged("StartApp", "show interstitial"));
    MainActivity second = launch();
    // Second launch is AdMob and counts from zero: two pages show nothing, four more reach pages
    // three and six, giving two, while StartApp stays at one.
    finishPages(second, 2);
    assertEquals(0, logged("AdMob", "show interstitial"));
    finishPages(second, 4);
    assertEquals(2, logged("AdMob", "show interstitial"));
    assertEquals(1, logged("StartApp", "show interstitial"));
  }

  @Test
  public void blankStartappIdLeavesAdmobAloneOnEveryPage() {
    Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    // A bare Activity with a hand-built runner, so the ids can be set directly; whitespace counts
    // as a blank StartApp id, and interEvery 1 makes the first inter() call show.
    AdRunner ad = new AdRunner.Builder(activity)
      .setAdmobBanner("banner")
      .setAdmobInter("inter")
      .setStartappId("   ")
      .setInterEvery(1)
      .build()
    ;
    LinearLayout panel = new LinearLayout(activity);
    ad.banner(panel);
    assertEquals("AdMob", banner(panel));
    ad.inter();
    assertEquals(1, logged("AdMob", "show interstitial inter"));
    assertEquals(0, logged("StartApp", "show"));
    // StartApp is still initialised, with its placeholder id.
    assertEquals(1, logged("StartApp", "init YOUR_STARTAPP_APP_ID"));
  }

  private static MainActivity launch() {
    return Robolectric.buildActivity(MainActivity.class).setup().get();
  }

  private static String banner(ViewGroup panel) {
    // The banner stubs are TextViews naming their network, so the first child's text tells which
    // one was added.
    return ((TextView) panel.getChildAt(0)).getText().toString();
  }

  private static void finishPages(MainActivity activity, int pages) {
    WebView webView = (WebView) activity.findViewById(R.id.web_view);
    for(int page = 0; page < pages; page++) {
      // Each direct call to the stored client counts as one finished page.
      shadowOf(webView).getWebViewClient().onPageFinished(webView, "https://example.com/");
    }
  }

  /**
   * Prefix match, so "show" also counts "show interstitial" lines.
   */
  private static long logged(String tag, String message) {
    long count = 0;
    for(ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
      if(item.msg.startsWith(message)) count++;
    }
    return count;
  }

}
