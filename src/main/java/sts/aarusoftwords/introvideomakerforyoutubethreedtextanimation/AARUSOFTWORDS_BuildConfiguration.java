/*
 * Holds the app's version name as a compile-time string constant.
 */
package sts.aarusoftwords.introvideomakerforyoutubethreedtextanimation;

public final class AARUSOFTWORDS_BuildConfiguration {
  public static final String VERSION_NAME = "1.0";
}
