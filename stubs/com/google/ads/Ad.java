// Stand-in for the AdMob (com.google.ads) SDK: marker for anything that shows an ad.
package com.google.ads;

public interface Ad {
}
