// Stand-in for AppLovin MAX's MaxError (an ad service, not rebuilt).
package com.applovin.mediation;

/**
 * Empty here; AppLovin's MaxError has getCode and getMessage.
 */
public interface MaxError {
}
