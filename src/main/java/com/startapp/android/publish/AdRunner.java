/*
 * Chooses between an AdMob and a StartApp banner and interstitial, using two counters in the
 * default SharedPreferences. KEY_AD counts launches, one per construction, in a cycle: one launch
 * per cycle turns both networks off, and when both are configured, even and odd counts alternate
 * the network. KEY_INTER counts calls to inter, restarts at construction, and shows an
 * interstitial every interEvery calls. Builder stores trimmed ids, and build() starts the StartApp
 * SDK and preloads an AdMob interstitial. reload has no effect until banner has been called.
 */
package com.startapp.android.publish;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.startapp.android.publish.banner.Banner;

public class AdRunner {

  private static final String KEY_AD    = "AD";
  private static final String KEY_INTER = "INTER";
  private static final String PLACEHOLDER_STARTAPP_ID = "YOUR_STARTAPP_APP_ID";
  private static final int LAUNCH_CYCLE = 7;

  private Context context;
  private SharedPreferences read;
  private SharedPreferences.Editor write;

  private InterstitialAd adInter;
  private String admobBanner;
  private String admobInter;
  private String startappId;
  private int interEvery;

  private ViewGroup container;

  private AdRunner(Context context) {
    this.context = context;
    read = PreferenceManager.getDefaultSharedPreferences(context);
    write = read.edit();
    // launch counter, wraps around after LAUNCH_CYCLE launches
    int ad = read.getInt(KEY_AD, 0);
    ad++;
    write.putInt(KEY_AD, ad).apply();
    // With a stored 6 the count becomes 7, so 0 is written instead; stored values run 1 to 6, then
    // 0, then again.
    if(ad >= LAUNCH_CYCLE) {
      write.putInt(KEY_AD, 0).apply();
    }
    // The interstitial count starts over with each new AdRunner.
    write.putInt(KEY_INTER, 0).apply();
  }

  private void build() {
    // The SDK is always initialised. When no StartApp id is usable, the placeholder id is passed
    // instead.
    StartAppSDK.init((Activity) context, isStartapp() ? startappId : PLACEHOLDER_STARTAPP_ID, false);
    if(isAdmob()) {
      interAdmob();
    }
  }

  public void banner(ViewGroup container) {
    this.container = container;
    container.removeAllViews();
    // && binds tighter than ||: AdMob is used when both networks are usable and the launch count
    // is even, or when only AdMob is usable. Every other case, including neither usable, gets a
    // StartApp Banner. With both usable, a stored 4 picks AdMob and a stored 3 picks StartApp.
    if(isAdmob() && isStartapp() && getAd() % 2 == 0 || !isStartapp() && isAdmob()) {
      AdView adView = new AdView(context);
      adView.setAdSize(AdSize.SMART_BANNER);
      adView.setAdUnitId(admobBanner);
      AdRequest adRequest = new AdRequest.Builder().build();
      adView.loadAd(adRequest);
      container.addView(adView);
    } else {
      container.addView(new Banner(context));
    }
  }

  public void reload() {
    if(container != null) banner(container);
  }

  public void inter() {
    int inter = read.getInt(KEY_INTER, 0);
    inter++;
    // With interEvery 3, the first two calls store 1 and 2, and the third reaches 3, shows an ad
    // and resets the count to 0; an interEvery of 1 or less shows one on every call.
    if(inter < interEvery) {
      write.putInt(KEY_INTER, inter).apply();
    } else {
      if(isAdmob() && isStartapp() && getAd() % 2 == 0 || !isStartapp() && isAdmob()) {
        adInter.show();
        // A new interstitial is requested after each show, so one is loading for the next turn.
        interAdmob();
      } else {
        StartAppAd.showAd(context);
      }
      write.putInt(KEY_INTER, 0).apply();
    }
  }

  private void interAdmob() {
    adInter = new InterstitialAd(context);
    adInter.setAdUnitId(admobInter);
    AdRequest adRequest = new AdRequest.Builder().build();
    adInter.loadAd(adRequest);
  }

  private boolean isAdmob() {
    // Both AdMob ids must be non-empty; either alone does not enable AdMob.
    return isAd() && admobInter != null && !admobInter.isEmpty() && admobBanner != null && !admobBanner.isEmpty();
  }

  private boolean isStartapp() {
    return isAd() && startappId != null && !startappId.isEmpty();
  }

  private boolean isAd() {
    // With LAUNCH_CYCLE at 7, stored counts 0..5 enable the networks and 6 disables both. That
    // gives one launch in seven without network ads.
    return getAd() + 1 < LAUNCH_CYCLE;
  }

  private int getAd() {
    return read.getInt(KEY_AD, 0);
  }

  public static class Builder {
    private AdRunner adRunner;
    public Builder(Context context) {
      adRunner = new AdRunner(context);
    }
    public Builder setAdmobBanner(String admobBanner) {
      // Trimming turns an all-whitespace id into an empty one, which isAdmob and isStartapp treat
      // as not set.
      adRunner.admobBanner = admobBanner != null ? admobBanner.trim() : null;
      return this;
    }
    public Builder setAdmobInter(String admobInter) {
      adRunner.admobInter = admobInter != null ? admobInter.trim() : null;
      return this;
    }
    public Builder setStartappId(String startappId) {
      adRunner.startappId = startappId != null ? startappId.trim() : null;
      return this;
    }
    public Builder setInterEvery(int interEvery) {
      adRunner.interEvery = interEvery;
      return this;
    }
    public AdRunner build() {
      // Initialisation reads the ids, so build must come after the setters. The context is cast to
      // Activity there, so the Builder needs an Activity.
      adRunner.build();
      return adRunner;
    }
  }

}
