// Stand-in for AdMob's SDK, which is not served here: a banner size, its height in dp.
package com.google.android.gms.ads;

public class AdSize {

  /**
   * Fixed at 50dp in this stub, whereas AdMob's SMART_BANNER sizes itself to the screen.
   */
  public static final AdSize SMART_BANNER = new AdSize(50);

  final int height;

  private AdSize(int height) {
    this.height = height;
  }

}
