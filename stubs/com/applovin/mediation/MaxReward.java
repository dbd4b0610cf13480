// Stand-in for the AppLovin MAX SDK (ad service, not rebuilt here): the reward a rewarded ad gives.
package com.applovin.mediation;

/**
 * Holds no label or amount, unlike the SDK's reward.
 */
public class MaxReward {
}
