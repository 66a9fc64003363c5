/*
 * Holds a table of int ids as public static fields of an abstract class, which other code reads by
 * name.
 */
package app.resources.layouts;

/**
 * The fields are not final, so they are not compile-time constants. Callers read the current value
 * at run time, and any code can assign a new one, which every later reader then sees.
 */
public abstract class LayoutResourceIds {
  /**
   * The eight uppercase fields rise from 2131951955 to 2131952027, and all sit above the lowercase
   * run.
   */
  public static int resourceIdA = 2131951955;
  public static int resourceIdB = 2131951962;
  public static int resourceIdC = 2131951963;
  public static int resourceIdD = 2131951964;
  public static int resourceIdE = 2131951965;
  public static int resourceIdF = 2131951966;
  public static int resourceIdG = 2131951980;
  public static int resourceIdH = 2131952027;
  /**
   * The lowercase fields rise in declaration order from 2131951653 to 2131951947, so no value in
   * this class repeats.
   */
  public static int resourceIdLowerA = 2131951653;
  public static int resourceIdLowerB = 2131951654;
  public static int resourceIdLowerC = 2131951655;
  public static int resourceIdLowerD = 2131951656;
  public static int resourceIdLowerE = 2131951671;
  public static int resourceIdLowerF = 2131951672;
  public static int resourceIdLowerG = 2131951673;
  public static int resourceIdLowerH = 2131951674;
  public static int resourceIdLowerI = 2131951710;
  public static int resourceIdLowerJ = 2131951780;
  public static int resourceIdLowerK = 2131951809;
  public static int resourceIdLowerL = 2131951814;
  public static int resourceIdLowerM = 2131951899;
  public static int resourceIdLowerN = 2131951900;
  public static int resourceIdLowerO = 2131951901;
  public static int resourceIdLowerP = 2131951915;
  public static int resourceIdLowerQ = 2131951924;
  public static int resourceIdLowerR = 2131951925;
  public static int resourceIdLowerS = 2131951926;
  public static int resourceIdLowerT = 2131951927;
  public static int resourceIdLowerU = 2131951928;
  public static int resourceIdLowerV = 2131951929;
  public static int resourceIdLowerW = 2131951940;
  public static int resourceIdLowerX = 2131951941;
  public static int resourceIdLowerY = 2131951946;
  public static int resourceIdLowerZ = 2131951947;
}
