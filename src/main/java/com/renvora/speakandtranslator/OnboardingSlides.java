/*
 * Holds three parallel constant arrays of three entries each, giving the onboarding slides'
 * durations, titles and descriptions.
 */
package com.renvora.speakandtranslator;

public class OnboardingSlides {

  public static final int[] slideDurations = {7, 6, 5};
  public static final String[] slideTitles = {
      "Want to Speak with Foreign Friends?",
      "Speak, Translate, Listen and Learn",
      "Daily Speak & Translate"
  };
  public static final String[] slideDescriptions = {
      "Use Speak & Translate to Communicate",
      "Speak & Learn Any Language Easily",
      "Translate into any Language"
  };
}
