/*
 * Robolectric tests of the main screen, each on a freshly set-up MainActivity, driving the WebView
 * through the clients its shadow stores by calling progress, finish and error callbacks by hand.
 * They cover hiding the page until it finishes, the reload panel after main-frame errors, back
 * navigation against the start page with its exit dialog, the dark theme with its menu icons, and
 * the share and rate intents.
 */
package com.mironix.app.developer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDrawable;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Proxy;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

  /**
   * The web store link for this app's package, matching what Helper builds.
   */
  private static final String STORE = "https://play.google.com/store/apps/details?id=com.mironix.app.developer";

  /**
   * JUnit makes a new instance for each test, so these initialisers give every test its own
   * activity.
   */
  private final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
  private final WebView webView = (WebView) activity.findViewById(R.id.web_view);
  private final ShadowWebView web = shadowOf(webView);

  @Test
  public void loadsUrlAndShowsPageWhenFinished() {
    // Finish callbacks below pass a trailing slash that this loaded URL lacks.
    assertEquals("https://example.com", web.getLastLoadedUrl());
    assertTrue(webView.getSettings().getJavaScriptEnabled());
    assertEquals(View.INVISIBLE, webView.getVisibility());
    // At 50% the bar takes half the spacer's width; a 480 px spacer gives 240 px, with integer
    // division.
    web.getWebChromeClient().onProgressChanged(webView, 50);
    int spacer = activity.findViewById(R.id.spacer).getWidth();
    assertTrue(spacer > 0);
    assertEquals(spacer / 2, activity.findViewById(R.id.progress).getLayoutParams().width);
    web.getWebViewClient().onPageFinished(webView, "https://example.com/");
    assertEquals(View.VISIBLE, webView.getVisibility());
  }

  @Test
  public void loadErrorShowsReloadPanelUntilReloaded() {
    WebViewClient client = web.getWebViewClient();
    View loadError = activity.findViewById(R.id.load_error);
    // An image that fails to load leaves the page on show.
    fail(false);
    client.onPageFinished(webView, "https://example.com/");
    assertEquals(View.VISIBLE, webView.getVisibility());
    assertEquals(View.GONE, loadError.getVisibility());
    // A main-frame error shows the reload panel at once, and the next finish leaves the page gone.
    fail(true);
    assertEquals(View.VISIBLE, loadError.getVisibility());
    client.onPageFinished(webView, "https://example.com/");
    assertEquals(View.GONE, webView.getVisibility());
    // Reload hides the panel and reloads once; the next finish shows the page again, so the error
    // state was cleared.
    activity.findViewById(R.id.reload).performClick();
    assertEquals(View.GONE, loadError.getVisibility());
    assertEquals(1, web.getReloadInvocations());
    client.onPageFinished(webView, "https://example.com/");
    assertEquals(View.VISIBLE, webView.getVisibility());
  }

  @Test
  public void backGoesBackOffTheStartPage() {
    // Two entries, then a third whose query holds a space; each back press off the start page
    // calls goBack, and no dialog appears.
    web.pushEntryToHistory("https://example.com/");
    web.pushEntryToHistory("https://example.com/about");
    activity.onBackPressed();
    assertEquals(1, web.getGoBackInvocations());
    web.pushEntryToHistory("https://example.com/search?q=two words");
    activity.onBackPressed();
    assertEquals(2, web.getGoBackInvocations());
    assertNull(ShadowDialog.getLatestDialog());
  }

  @Test
  public void backOnTheStartPageAsksBeforeExit() {
    // Even with history to return to, the start page asks before leaving instead of calling
    // goBack.
    web.setCanGoBack(true);
    activity.onBackPressed();
    assertEquals(0, web.getGoBackInvocations());
    AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
    assertEquals("Do you want to exit?", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
    dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    // Idling lets work posted by the click run before isFinishing is checked.
    shadowOf(Looper.getMainLooper()).idle();
    assertTrue(activity.isFinishing());
  }

  @Test
  public void darkAppBarGetsDarkThemeAndLightMenuIcons() {
    assertEquals(R.style.AppTheme_Dark, (int) shadowOf(activity).callGetThemeResId());
    // The menu is read only after idling the main looper, so posted work has run.
    shadowOf(Looper.getMainLooper()).idle();
    Menu menu = ((Toolbar) activity.findViewById(android.support.v7.appcompat.R.id.action_bar)).getMenu();
    assertEquals("Rate", menu.findItem(R.id.ic_rate).getTitle());
    ShadowDrawable share = Shadow.extract(menu.findItem(R.id.ic_share).getIcon());
    assertEquals(R.drawable.ic_share_light, share.getCreatedFromResId());
  }

  @Test
  public void shareOpensChooserAndRateOpensMarketOrWebStore() {
    shadowOf(activity).clickMenuItem(R.id.ic_share);
    // The chooser wraps the send intent in EXTRA_INTENT.
    Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
    assertEquals(STORE, send.getStringExtra(Intent.EXTRA_TEXT));
    shadowOf(activity).clickMenuItem(R.id.ic_rate);
    assertEquals("market://details?id=com.mironix.app.developer", shadowOf(activity).getNextStartedActivity().getDataString());
    // Where only a browser handles https: links, Rate falls back to the web store.
    ShadowPackageManager packages = shadowOf(activity.getPackageManager());
    ComponentName browser = new ComponentName("browser", "Browser");
    IntentFilter https = new IntentFilter(Intent.ACTION_VIEW);
    https.addCategory(Intent.CATEGORY_DEFAULT);
    https.addDataScheme("https");
    packages.addActivityIfNotPresent(browser);
    packages.addIntentFilterForActivity(browser, https);
    // With checks on, startActivity throws ActivityNotFoundException when nothing resolves, so the
    // market: link, which no filter matches, fails and Rate retries with the https link the
    // browser filter accepts.
    shadowOf(activity.getApplication()).checkActivities(true);
    shadowOf(activity).clickMenuItem(R.id.ic_rate);
    assertEquals(STORE, shadowOf(activity).getNextStartedActivity().getDataString());
  }

  // A request for the page itself or for one of its images fails, as WebView reports it from API 23.
  private void fail(boolean mainFrame) {
    // The proxy answers getUrl with an image URL and every other method, isForMainFrame among
    // them, with the mainFrame flag.
    WebResourceRequest request = (WebResourceRequest) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] {WebResourceRequest.class},
      (proxy, method, args) -> method.getName().equals("getUrl") ? Uri.parse("https://example.com/logo.png") : mainFrame);
    web.getWebViewClient().onReceivedError(webView, request, new WebResourceError() {
      @Override
      public int getErrorCode() {
        return WebViewClient.ERROR_HOST_LOOKUP;
      }
      @Override
      public CharSequence getDescription() {
        return "offline";
      }
    });
  }

}
