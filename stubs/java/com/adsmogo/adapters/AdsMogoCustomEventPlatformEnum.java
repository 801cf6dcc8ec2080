package com.adsmogo.adapters;

/** Stand-in for the AdsMogo SDK's list of custom ad platforms; the stand-in knows none. */
public enum AdsMogoCustomEventPlatformEnum {
}
