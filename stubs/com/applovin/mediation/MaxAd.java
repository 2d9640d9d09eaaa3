// Stand-in for AppLovin MAX's MaxAd (an ad service, not rebuilt).
package com.applovin.mediation;

/**
 * Empty here; AppLovin's MaxAd declares accessors such as getAdUnitId.
 */
public interface MaxAd {
}
