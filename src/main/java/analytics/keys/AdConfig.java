/*
 * Holds fixed strings that name ad placements and events, as numbered teamSdk constants plus alias
 * fields and methods that hand back one of those same constants. Nothing is computed or stored at
 * run time. The one instance made in the static block exists only to reach the getters and the two
 * fields that are not static. Several aliases share one constant: re-pointing an alias changes
 * only the name read through that alias. Editing a constant's text changes it for every alias at
 * once.
 */
package analytics.keys;

import androidx.annotation.NonNull;

public final class AdConfig {
   /**
    * Built once in the static block below. It carries no state of its own, so any reference to it
    * reads the same values.
    */
   @NonNull
   public static final AdConfig instance;
   /**
    * Each teamSdk field is a constant variable, so Java inlines its text into every class that
    * reads it; after changing a value, rebuild all code that uses it. This one is also read as
    * launchSplashAd and through getTeamSdk1.
    */
   @NonNull
   public static final String teamSdk1 = "10com.sampledev.team.sdk1";
   @NonNull
   public static final String teamSdk2 = "1com.sampledev.team.sdk02";
   @NonNull
   public static final String teamSdk3 = "1com.sampledev.team.sdk03";
   /**
    * Also read as resumeSplashAd and through getTeamSdk4.
    */
   @NonNull
   public static final String teamSdk4 = "10com.sampledev.team.sdk4";
   /**
    * Returned both by getTeamSdk5 and by currentConfig, so those two always agree.
    */
   @NonNull
   public static final String teamSdk5 = "10com.sampledev.team.sdk5";
   @NonNull
   public static final String teamSdk6 = "1com.sampledev.team.sdk06";
   @NonNull
   public static final String teamSdk7 = "1com.sampledev.team.sdk07";
   @NonNull
   public static final String teamSdk8 = "1com.sampledev.team.sdk08";
   @NonNull
   public static final String teamSdk9 = "1com.sampledev.team.sdk09";
   @NonNull
   public static final String teamSdk10 = "1com.sampledev.team.sdk10";
   /**
    * Field numbers and value texts do not run in step, so find a name by the field that holds it.
    * getNativeAdKey, for one, returns this field.
    */
   @NonNull
   public static final String teamSdk11 = "3com.sampledev.team.sdk04";
   /**
    * Returned by both getNativeAdId and getTeamSdk12.
    */
   @NonNull
   public static final String teamSdk12 = "3com.sampledev.team.sdk01";
   @NonNull
   public static final String teamSdk13 = "3com.sampledev.team.sdk02";
   @NonNull
   public static final String teamSdk14 = "3com.sampledev.team.sdk03";
   @NonNull
   public static final String teamSdk15 = "3com.sampledev.team.sdk05";
   @NonNull
   public static final String teamSdk16 = "30com.sampledev.team.sdk6";
   /**
    * Read under three names: this field, permissionRequested and getTeamSdk17. They stay equal
    * because the alias is assigned from this constant.
    */
   @NonNull
   public static final String teamSdk17 = "100com.sampledev.team.sdk00";
   /**
    * Also published as launchSplashEvent, so the two names always give the same text.
    */
   @NonNull
   public static final String teamSdk18 = "90com.sampledev.team.sdk0073";
   @NonNull
   public static final String teamSdk19 = "900com.sampledev.team.sdk001";
   /**
    * Also published as resumeSplashEvent and returned by getTeamSdk20.
    */
   @NonNull
   public static final String teamSdk20 = "100com.sampledev.team.sdk001";
   @NonNull
   public static final String teamSdk21 = "10com.sampledev.team.sdk0002";
   @NonNull
   public static final String teamSdk22 = "1000com.sampledev.team.sdk03";
   @NonNull
   public static final String teamSdk23 = "100com.sampledev.team.sdk004";
   @NonNull
   public static final String teamSdk24 = "100com.sampledev.team.sdk005";
   @NonNull
   public static final String teamSdk25 = "1000com.sampledev.team.sdk06";
   @NonNull
   public static final String teamSdk26 = "10000com.sampledev.team.sdk7";
   @NonNull
   public static final String teamSdk27 = "100com.sampledev.team.sdk008";
   @NonNull
   public static final String teamSdk28 = "10com.sampledev.team.sdk0009";
   @NonNull
   public static final String teamSdk29 = "10001com.sampledev.team.sdk0";
   @NonNull
   public static final String teamSdk30 = "10com.sampledev.team.sdk0011";
   @NonNull
   public static final String teamSdk31 = "100com.sampledev.team.sdk012";
   @NonNull
   public static final String teamSdk32 = "1000com.sampledev.team.sdk13";
   /**
    * Returned by bookmarkEvent, eventName and getTeamSdk33 alike, so those callers all report
    * under one name.
    */
   @NonNull
   public static final String teamSdk33 = "1000com.sampledev.team.sdk14";
   @NonNull
   public static final String teamSdk34 = "10com.sampledev.team.sdk0015";
   /**
    * Reachable as this field, as notificationPermissionEvent, as the instance field TEAM_SDK_3_5
    * and through getTeamSdk35, and all four yield this one text.
    */
   @NonNull
   public static final String teamSdk35 = "100com.sampledev.team.sdk016";
   /**
    * Also exposed as the instance field TEAM_SDK_3_6 and through getTeamSdk36.
    */
   @NonNull
   public static final String teamSdk36 = "100com.sampledev.team.sdk017";
   @NonNull
   public static final String teamSdk37 = "100com.sampledev.team.sdk018";
   @NonNull
   public static final String teamSdk38 = "100com.sampledev.team.sdk019";
   @NonNull
   public static final String teamSdk39 = "100com.sampledev.team.sdk020";
   @NonNull
   public static final String teamSdk40 = "100com.sampledev.team.sdk021";
   @NonNull
   public static final String teamSdk41 = "10com.sampledev.team.sdk0022";
   @NonNull
   public static final String teamSdk42 = "100com.sampledev.team.sdk023";
   @NonNull
   public static final String teamSdk43 = "10com.sampledev.team.sdk0024";
   @NonNull
   public static final String teamSdk44 = "1000com.sampledev.team.sdk25";
   @NonNull
   public static final String teamSdk45 = "100com.sampledev.team.sdk026";
   @NonNull
   public static final String teamSdk46 = "1000com.sampledev.team.sdk27";
   @NonNull
   public static final String teamSdk47 = "1000com.sampledev.team.sdk28";
   @NonNull
   public static final String teamSdk48 = "1000com.sampledev.team.sdk29";
   @NonNull
   public static final String teamSdk49 = "1000com.sampledev.team.sdk30";
   @NonNull
   public static final String teamSdk50 = "1000com.sampledev.team.sdk31";
   @NonNull
   public static final String teamSdk51 = "1000com.sampledev.team.sdk32";
   @NonNull
   public static final String teamSdk52 = "1000com.sampledev.team.sdk33";
   @NonNull
   public static final String teamSdk53 = "1000com.sampledev.team.sdk34";
   @NonNull
   public static final String teamSdk54 = "1000com.sampledev.team.sdk35";
   @NonNull
   public static final String teamSdk55 = "1000com.sampledev.team.sdk36";
   @NonNull
   public static final String teamSdk56 = "1000com.sampledev.team.sdk37";
   /**
    * The last of the numbered series that has a getter; getTeamSdk57 is one of the static ones.
    */
   @NonNull
   public static final String teamSdk57 = "100com.sampledev.team.sdk041";
   /**
    * The once-only event of the app's first start (AdItemUtils.initialize), the first-open event.
    */
   @NonNull
   public static final String permissionRequested = teamSdk17;
   /**
    * Named outside the 1 to 57 series and with no getTeamSdk method in this class, so this and
    * teamSdk253 are read by field name.
    */
   @NonNull
   public static final String teamSdk252 = "100com.sampledev.team.sdk042";
   @NonNull
   public static final String teamSdk253 = "100com.sampledev.team.sdk043";
   /**
    * The names the splash screen reads its ad placements and events under (imported as AppKeys).
    */
   @NonNull
   public static final String launchSplashAd = teamSdk1;
   /**
    * An alias, not a separate value: it takes its text from teamSdk4, so change that constant to
    * change this name.
    */
   @NonNull
   public static final String resumeSplashAd = teamSdk4;
   /**
    * This and resumeSplashEvent below are aliases of teamSdk18 and teamSdk20, so the launch and
    * resume events keep distinct names only while those two constants differ.
    */
   @NonNull
   public static final String launchSplashEvent = teamSdk18;
   @NonNull
   public static final String resumeSplashEvent = teamSdk20;
   /**
    * Static twin of the instance field TEAM_SDK_3_5; both hold the text of teamSdk35.
    */
   @NonNull
   public static final String notificationPermissionEvent = teamSdk35;
   /**
    * The notification prompt's and the default-viewer prompt's events, read through the instance.
    */
   @NonNull
   public final String TEAM_SDK_3_5 = teamSdk35;
   /**
    * Unlike the static aliases, this field needs an AdConfig reference such as instance. It equals
    * teamSdk36.
    */
   @NonNull
   public final String TEAM_SDK_3_6 = teamSdk36;

   static {
      // Runs once when the class initialises. The constants need no such step because their values
      // are fixed when compiled, so only instance is set here.
      AdConfig config = new AdConfig();
      instance = config;
   }

   /**
    * Getters come in two forms. Most are instance methods called through instance, while
    * getTeamSdk13, 14, 19, 21, 22, 31, 32, 39 and 57 are static. Turning one form into the other
    * breaks the source of every caller.
    */
   @NonNull
   public final String getTeamSdk1() {
      return teamSdk1;
   }

   @NonNull
   public final String getTeamSdk10() {
      return teamSdk10;
   }

   @NonNull
   public final String getTeamSdk11() {
      return teamSdk11;
   }

   @NonNull
   public final String getTeamSdk12() {
      return teamSdk12;
   }

   @NonNull
   public static String getTeamSdk13() {
      return teamSdk13;
   }

   @NonNull
   public static String getTeamSdk14() {
      return teamSdk14;
   }

   @NonNull
   public final String getTeamSdk15() {
      return teamSdk15;
   }

   @NonNull
   public final String getTeamSdk16() {
      return teamSdk16;
   }

   @NonNull
   public final String getTeamSdk17() {
      return teamSdk17;
   }

   @NonNull
   public final String getTeamSdk18() {
      return teamSdk18;
   }

   @NonNull
   public static String getTeamSdk19() {
      return teamSdk19;
   }

   @NonNull
   public final String getTeamSdk2() {
      return teamSdk2;
   }

   @NonNull
   public final String getTeamSdk20() {
      return teamSdk20;
   }

   @NonNull
   public static String getTeamSdk21() {
      return teamSdk21;
   }

   @NonNull
   public static String getTeamSdk22() {
      return teamSdk22;
   }

   @NonNull
   public final String getTeamSdk23() {
      return teamSdk23;
   }

   @NonNull
   public final String getTeamSdk24() {
      return teamSdk24;
   }

   @NonNull
   public final String getTeamSdk25() {
      return teamSdk25;
   }

   @NonNull
   public final String getTeamSdk26() {
      return teamSdk26;
   }

   @NonNull
   public final String getTeamSdk27() {
      return teamSdk27;
   }

   @NonNull
   public final String getTeamSdk28() {
      return teamSdk28;
   }

   @NonNull
   public final String getTeamSdk29() {
      return teamSdk29;
   }

   @NonNull
   public final String getTeamSdk3() {
      return teamSdk3;
   }

   @NonNull
   public final String getTeamSdk30() {
      return teamSdk30;
   }

   @NonNull
   public static String getTeamSdk31() {
      return teamSdk31;
   }

   @NonNull
   public static String getTeamSdk32() {
      return teamSdk32;
   }

   @NonNull
   public final String getTeamSdk33() {
      return teamSdk33;
   }

   @NonNull
   public final String getTeamSdk34() {
      return teamSdk34;
   }

   @NonNull
   public final String getTeamSdk35() {
      return teamSdk35;
   }

   @NonNull
   public final String getTeamSdk36() {
      return teamSdk36;
   }

   @NonNull
   public final String getTeamSdk37() {
      return teamSdk37;
   }

   @NonNull
   public final String getTeamSdk38() {
      return teamSdk38;
   }

   @NonNull
   public static String getTeamSdk39() {
      return teamSdk39;
   }

   @NonNull
   public final String getTeamSdk4() {
      return teamSdk4;
   }

   @NonNull
   public final String getTeamSdk40() {
      return teamSdk40;
   }

   @NonNull
   public final String getTeamSdk41() {
      return teamSdk41;
   }

   @NonNull
   public final String getTeamSdk42() {
      return teamSdk42;
   }

   @NonNull
   public final String getTeamSdk43() {
      return teamSdk43;
   }

   @NonNull
   public final String getTeamSdk44() {
      return teamSdk44;
   }

   @NonNull
   public final String getTeamSdk45() {
      return teamSdk45;
   }

   @NonNull
   public final String getTeamSdk46() {
      return teamSdk46;
   }

   @NonNull
   public final String getTeamSdk47() {
      return teamSdk47;
   }

   @NonNull
   public final String getTeamSdk48() {
      return teamSdk48;
   }

   @NonNull
   public final String getTeamSdk49() {
      return teamSdk49;
   }

   @NonNull
   public final String getTeamSdk5() {
      return teamSdk5;
   }

   @NonNull
   public final String getTeamSdk50() {
      return teamSdk50;
   }

   @NonNull
   public final String getTeamSdk51() {
      return teamSdk51;
   }

   @NonNull
   public final String getTeamSdk52() {
      return teamSdk52;
   }

   @NonNull
   public final String getTeamSdk53() {
      return teamSdk53;
   }

   @NonNull
   public final String getTeamSdk54() {
      return teamSdk54;
   }

   @NonNull
   public final String getTeamSdk55() {
      return teamSdk55;
   }

   @NonNull
   public final String getTeamSdk56() {
      return teamSdk56;
   }

   @NonNull
   public static String getTeamSdk57() {
      return teamSdk57;
   }

   @NonNull
   public final String getTeamSdk6() {
      return teamSdk6;
   }

   @NonNull
   public final String getTeamSdk7() {
      return teamSdk7;
   }

   @NonNull
   public final String getTeamSdk8() {
      return teamSdk8;
   }

   @NonNull
   public final String getTeamSdk9() {
      return teamSdk9;
   }

   /**
    * The event and ad placement names the screens read; each returns the teamSdk constant of that
    * event or placement.
    */

   @NonNull
   public final String getNativeAdId() {
      // An instance method among the static aliases that follow, so it needs instance. It gives
      // the same text as getTeamSdk12.
      return teamSdk12;
   }

   /**
    * Same text as getTeamSdk11, but callable without instance.
    */
   @NonNull
   public static String getNativeAdKey() {
      return teamSdk11;
   }

   /**
    * Gives the same text as getTeamSdk15.
    */
   @NonNull
   public static String splitResultAdId() {
      return teamSdk15;
   }

   /**
    * splitAdId, reviewBackAdId, deleteAdId, getPickerAdKey and getNightModeAdKey hand back
    * teamSdk6 through teamSdk10 in that order. These are the same texts as getTeamSdk6 to
    * getTeamSdk10.
    */
   @NonNull
   public static String splitAdId() {
      return teamSdk6;
   }

   @NonNull
   public static String reviewBackAdId() {
      return teamSdk7;
   }

   @NonNull
   public static String deleteAdId() {
      return teamSdk8;
   }

   @NonNull
   public static String getPickerAdKey() {
      return teamSdk9;
   }

   @NonNull
   public static String getNightModeAdKey() {
      return teamSdk10;
   }

   /**
    * Same text as getTeamSdk22.
    */
   @NonNull
   public static String getToolItemClickEvent() {
      return teamSdk22;
   }

   /**
    * This and eventName below both return teamSdk33, so they report under one name, and a change
    * to teamSdk33 moves both.
    */
   @NonNull
   public static String bookmarkEvent() {
      return teamSdk33;
   }

   @NonNull
   public static String eventName() {
      return teamSdk33;
   }

   /**
    * sortEvent, selectEvent and searchEvent read three consecutive constants, teamSdk43 to
    * teamSdk45, so each keeps its own name.
    */
   @NonNull
   public static String sortEvent() {
      return teamSdk43;
   }

   @NonNull
   public static String selectEvent() {
      return teamSdk44;
   }

   @NonNull
   public static String searchEvent() {
      return teamSdk45;
   }

   /**
    * Same text as getTeamSdk49.
    */
   @NonNull
   public static String getSwitchEvent() {
      return teamSdk49;
   }

   /** The event of a scan saved under its name; the same id as the reader's "made by a scan". */
   @NonNull
   public static String currentConfig() {
      // Shares teamSdk5 with getTeamSdk5, so both give the same text.
      return teamSdk5;
   }
}
