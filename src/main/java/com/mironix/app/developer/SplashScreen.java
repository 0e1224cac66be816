/*
 * Launch screen that either forwards straight to MainActivity or shows a screen for three seconds
 * first. When splash.png or splash.jpg is among the assets, that image is shown; otherwise the app
 * name and version are shown in a colour that follows the app bar theme. The activity is its own
 * Runnable: it is posted to the handler and removed again in onDestroy.
 */
package com.mironix.app.developer;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.List;

public class SplashScreen extends AppCompatActivity implements Runnable {

  public static final String SPLASH = "splash";

  private final Handler handler = new Handler();

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    if(!getResources().getBoolean(R.bool.use_splash)) {
      // With the splash turned off, no layout is set and the main screen starts at once.
      run();
    } else {
      setContentView(R.layout.splash_screen);

      boolean isSplash = false;
      String nameSplash = null;
      try {
        // Only the root of the assets folder is searched. When both image types are present, the
        // PNG wins.
        List<String> assets = Arrays.asList(getAssets().list(""));
        isSplash |= assets.contains(SPLASH + ".png");
        isSplash |= assets.contains(SPLASH + ".jpg");
        if(isSplash) {
          nameSplash = SPLASH + (assets.contains(SPLASH + ".png") ? ".png" : ".jpg");
        }
      } catch (IOException e) {
        // If listing fails, isSplash stays false and the icon layout is used.
        e.printStackTrace();
      }

      LinearLayout vIcon = (LinearLayout) findViewById(R.id.icon);
      TextView vAppName = (TextView) findViewById(R.id.app_name);
      TextView vVersion = (TextView) findViewById(R.id.version);
      ImageView vSplash = (ImageView) findViewById(R.id.splash);

      if(isSplash) {
        vIcon.setVisibility(View.GONE);
        vSplash.setVisibility(View.VISIBLE);
        try {
          InputStream is = getAssets().open(nameSplash);
          Drawable d = Drawable.createFromStream(is, null);
          vSplash.setImageDrawable(d);
          is.close();
        } catch (IOException e) {
          e.printStackTrace();
        }
      } else {
        vIcon.setVisibility(View.VISIBLE);
        vSplash.setVisibility(View.GONE);
        try {
          PackageInfo pinfo = getPackageManager().getPackageInfo(getPackageName(), 0);
          // The version appears with a leading "v", so a versionName of 1.2 shows as "v1.2".
          vVersion.setText("v" + pinfo.versionName);
        } catch (PackageManager.NameNotFoundException e) {
          e.printStackTrace();
        }
        boolean dark = Helper.isDarkAppBar(this);
        vAppName.setTextColor(dark ? Color.WHITE : Color.BLACK);
        vVersion.setTextColor(dark ? Color.WHITE : Color.BLACK);
      }

      // The delay is 3000 ms from the end of onCreate.
      handler.postDelayed(this, 3000);
    }
  }

  @Override
  public void run() {
    startActivity(new Intent(this, MainActivity.class));
    // Finishing removes the splash from the back stack, so back from the main screen does not
    // return here.
    finish();
  }

  @Override
  protected void onDestroy() {
    // Leaving or rotating the splash drops its pending start, so the main screen opens once.
    handler.removeCallbacks(this);
    super.onDestroy();
  }

}
