// Stand-in for AppLovin MAX's MaxReward (an ad service, not rebuilt).
package com.applovin.mediation;

/**
 * Empty here; AppLovin's MaxReward has getLabel and getAmount.
 */
public interface MaxReward {
}
