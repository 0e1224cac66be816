/*
 * Shows the app's content in a WebView that loads the start URL from resources, with an ad banner
 * below it and an interstitial check after each finished page load. The WebViewClient and the
 * reload button share the error flag. A main-frame failure hides the page and shows the error
 * panel, and onPageFinished reveals the page only while the flag is clear. The WebChromeClient
 * sizes a progress bar against the spacer's width. Back moves through WebView history except on
 * the start page, where it either asks before exiting or leaves.
 */
package com.mironix.app.developer;

import android.annotation.TargetApi;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.startapp.android.publish.AdRunner;

import java.net.URI;

public class MainActivity extends AppCompatActivity {

  private WebView webView;
  private AdRunner ad;
  private boolean error = false;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    if(!getResources().getBoolean(R.bool.app_bar)) {
      setTheme(R.style.AppTheme_NoActionBar);
    } else if(Helper.isDarkAppBar(this)) {
      setTheme(R.style.AppTheme_Dark);
    } else {
      setTheme(R.style.AppTheme);
    }
    // The theme is chosen before super.onCreate and setContentView so that the window and action
    // bar are built with it.
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_main);
    PreferenceManager.getDefaultSharedPreferences(this);
    webView = (WebView) findViewById(R.id.web_view);
    final LinearLayout adPanel = (LinearLayout) findViewById(R.id.ad_panel);
    final LinearLayout spacer = (LinearLayout) findViewById(R.id.spacer);
    final View progress = findViewById(R.id.progress);
    final LinearLayout loadError = (LinearLayout) findViewById(R.id.load_error);
    final ImageButton reload = (ImageButton) findViewById(R.id.reload);
    webView.loadUrl(getString(R.string.url));
    webView.setWebViewClient(new WebViewClient() {
      @Override
      public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // ad is assigned further down in onCreate, but this callback runs later on the main
        // thread, so it is set by then; every finished load counts toward AdRunner's interstitial
        // interval.
        ad.inter();
        // After a failed load the flag stays set, so the page stays hidden behind the error panel
        // until the reload button clears it.
        if(!error) {
          webView.setVisibility(View.VISIBLE);
        }
      }
      @Override
      @TargetApi(Build.VERSION_CODES.M)
      public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        // Only the page itself counts; a failed image or script leaves the page on show.
        if(request.isForMainFrame()) {
          // Main-frame errors go to the older overload, so both API levels share one error path.
          onReceivedError(view, error.getErrorCode(), error.getDescription().toString(), request.getUrl().toString());
        }
      }
      @Override
      public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        error = true;
        webView.setVisibility(View.GONE);
        loadError.setVisibility(View.VISIBLE);
        // The listener is set again on each error, replacing the previous one with the same
        // behaviour.
        reload.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            // Clearing the flag before reloading lets onPageFinished show the page if the reload
            // succeeds; a new failure sets the flag again.
            error = false;
            loadError.setVisibility(View.GONE);
            webView.reload();
          }
        });
        super.onReceivedError(view, errorCode, description, failingUrl);
      }
    });
    webView.setWebChromeClient(new WebChromeClient() {
      @Override
      public void onProgressChanged(WebView view, int newProgress) {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) progress.getLayoutParams();
        // Multiplying before dividing keeps the integer result from truncating to zero: a 720 px
        // spacer at 45 percent gives 720 * 45 / 100 = 324 px, while 45 / 100 alone would be 0.
        params.width = spacer.getWidth() * newProgress / 100;
        progress.setLayoutParams(params);
        super.onProgressChanged(view, newProgress);
      }
    });
    webView.getSettings().setJavaScriptEnabled(true);
    ad = new AdRunner.Builder(this)
      .setAdmobBanner(getString(R.string.admob_banner))
      .setAdmobInter(getString(R.string.admob_inter))
      .setStartappId(getString(R.string.startapp_id))
      .setInterEvery(getResources().getInteger(R.integer.inter_every))
      .build()
    ;
    ad.banner(adPanel);
  }

  @Override
  public void onConfigurationChanged(Configuration newConfig) {
    // The banner is rebuilt on a configuration change, so a smart banner fits the new screen
    // width.
    ad.reload();
    super.onConfigurationChanged(newConfig);
  }

  @Override
  public void onBackPressed() {
    String originalUrl = webView.getOriginalUrl();
    // URI.create throws on null, and getOriginalUrl can be null before any page has loaded.
    if(originalUrl == null) {
      originalUrl = "";
    }
    URI original;
    try {
      original = URI.create(originalUrl);
    } catch (IllegalArgumentException e) {
      // A URL that URI can't parse, such as one with a space, is not the start URL.
      original = URI.create("");
    }
    URI start = URI.create(getString(R.string.url));
    // History is not followed from the start page, even when it exists, so back there goes to the
    // exit prompt or plain exit instead.
    if(webView.canGoBack() && !Helper.compareURI(start, original)) {
      webView.goBack();
    } else if (getResources().getBoolean(R.bool.exit_prompt)) {
      // OK finishes the activity; the null cancel listener only dismisses the dialog.
      AlertDialog.Builder dialog = new AlertDialog.Builder(this);
      dialog.setMessage(getString(R.string.exit_prompt));
      dialog.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialogInterface, int i) {
          finish();
        }
      });
      dialog.setNegativeButton(android.R.string.cancel, null);
      dialog.show();
    } else {
      super.onBackPressed();
    }
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    MenuInflater inflater = getMenuInflater();
    // The menu variant matches the app bar theme chosen in onCreate.
    inflater.inflate(Helper.isDarkAppBar(this) ? R.menu.menu_dark : R.menu.menu, menu);
    return true;
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    boolean ret;
    switch (item.getItemId()) {
      case R.id.ic_rate:
        ret = Helper.rate(this);
        break;
      case R.id.ic_share:
        ret = Helper.share(this);
        break;
      default:
        ret = super.onOptionsItemSelected(item);
    }
    return ret;
  }

}
