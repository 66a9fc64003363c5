/*
 * Holds a larger table of int ids as non-final public static fields, grouped by name into six runs
 * whose value ranges do not overlap, so each field has its own value. As in the layout table,
 * values are read at run time and any code can reassign them. Every value here is above the
 * largest layout id, 2131952027, so the two tables never share a number.
 */
package app.resources.strings;

/**
 * Being abstract, the class cannot be instantiated directly. It carries only static data and no
 * methods, so changing a value here affects nothing else inside this class.
 */
public abstract class StringResourceIds {
  /**
   * The A to Z run rises from 2131952115 to 2131952150, with gaps: C jumps to 2131952120 after B
   * at 2131952116. The run starts one above LowerZ at 2131952114.
   */
  public static int resourceIdA = 2131952115;
  public static int resourceIdB = 2131952116;
  public static int resourceIdC = 2131952120;
  public static int resourceIdD = 2131952121;
  public static int resourceIdE = 2131952122;
  public static int resourceIdF = 2131952124;
  public static int resourceIdG = 2131952127;
  public static int resourceIdH = 2131952129;
  public static int resourceIdI = 2131952130;
  public static int resourceIdJ = 2131952131;
  public static int resourceIdK = 2131952132;
  public static int resourceIdL = 2131952133;
  public static int resourceIdM = 2131952136;
  public static int resourceIdN = 2131952137;
  public static int resourceIdO = 2131952138;
  public static int resourceIdP = 2131952140;
  public static int resourceIdQ = 2131952141;
  public static int resourceIdR = 2131952142;
  public static int resourceIdS = 2131952143;
  public static int resourceIdT = 2131952144;
  public static int resourceIdU = 2131952145;
  public static int resourceIdV = 2131952146;
  public static int resourceIdW = 2131952147;
  public static int resourceIdX = 2131952148;
  public static int resourceIdY = 2131952149;
  public static int resourceIdZ = 2131952150;
  /**
   * From here the 0 and 1 fields are declared in interleaved pairs, so declaration order does not
   * follow value: A0 is 2131952188 and A1 is 2131952277, then B0 drops back to 2131952189.
   */
  public static int resourceIdA0 = 2131952188;
  /**
   * The uppercase 1 run holds only A1 to H1, rising from 2131952277 to 2131952293, and begins one
   * above LowerZ1 at 2131952276.
   */
  public static int resourceIdA1 = 2131952277;
  public static int resourceIdB0 = 2131952189;
  public static int resourceIdB1 = 2131952278;
  public static int resourceIdC0 = 2131952190;
  public static int resourceIdC1 = 2131952279;
  public static int resourceIdD0 = 2131952191;
  public static int resourceIdD1 = 2131952281;
  public static int resourceIdE0 = 2131952192;
  public static int resourceIdE1 = 2131952287;
  public static int resourceIdF0 = 2131952193;
  public static int resourceIdF1 = 2131952288;
  public static int resourceIdG0 = 2131952194;
  public static int resourceIdG1 = 2131952290;
  public static int resourceIdH0 = 2131952195;
  public static int resourceIdH1 = 2131952293;
  /**
   * After H0 the 0 run continues alone up to Z0 at 2131952218. It begins at 2131952188, one above
   * LowerZ0 at 2131952187.
   */
  public static int resourceIdI0 = 2131952196;
  public static int resourceIdJ0 = 2131952197;
  public static int resourceIdK0 = 2131952199;
  public static int resourceIdL0 = 2131952200;
  public static int resourceIdM0 = 2131952202;
  public static int resourceIdN0 = 2131952203;
  public static int resourceIdO0 = 2131952204;
  public static int resourceIdP0 = 2131952205;
  public static int resourceIdQ0 = 2131952207;
  public static int resourceIdR0 = 2131952208;
  public static int resourceIdS0 = 2131952209;
  public static int resourceIdT0 = 2131952210;
  public static int resourceIdU0 = 2131952211;
  public static int resourceIdV0 = 2131952213;
  public static int resourceIdW0 = 2131952215;
  public static int resourceIdX0 = 2131952216;
  public static int resourceIdY0 = 2131952217;
  public static int resourceIdZ0 = 2131952218;
  /**
   * The LowerA to LowerZ run holds the smallest values in this class, 2131952086 to 2131952114. It
   * is contiguous except for gaps before LowerR and before LowerV.
   */
  public static int resourceIdLowerA = 2131952086;
  public static int resourceIdLowerB = 2131952087;
  public static int resourceIdLowerC = 2131952088;
  public static int resourceIdLowerD = 2131952089;
  public static int resourceIdLowerE = 2131952090;
  public static int resourceIdLowerF = 2131952091;
  public static int resourceIdLowerG = 2131952092;
  public static int resourceIdLowerH = 2131952093;
  public static int resourceIdLowerI = 2131952094;
  public static int resourceIdLowerJ = 2131952095;
  public static int resourceIdLowerK = 2131952096;
  public static int resourceIdLowerL = 2131952097;
  public static int resourceIdLowerM = 2131952098;
  public static int resourceIdLowerN = 2131952099;
  public static int resourceIdLowerO = 2131952100;
  public static int resourceIdLowerP = 2131952101;
  public static int resourceIdLowerQ = 2131952102;
  public static int resourceIdLowerR = 2131952104;
  public static int resourceIdLowerS = 2131952105;
  public static int resourceIdLowerT = 2131952106;
  public static int resourceIdLowerU = 2131952107;
  public static int resourceIdLowerV = 2131952110;
  public static int resourceIdLowerW = 2131952111;
  public static int resourceIdLowerX = 2131952112;
  public static int resourceIdLowerY = 2131952113;
  public static int resourceIdLowerZ = 2131952114;
  /**
   * Lowercase 0 and 1 fields are also paired in declaration order. The 0 run covers 2131952151 to
   * 2131952187, filling the space between Z and A0.
   */
  public static int resourceIdLowerA0 = 2131952151;
  public static int resourceIdLowerA1 = 2131952236;
  public static int resourceIdLowerB0 = 2131952152;
  public static int resourceIdLowerB1 = 2131952237;
  public static int resourceIdLowerC0 = 2131952153;
  public static int resourceIdLowerC1 = 2131952239;
  public static int resourceIdLowerD0 = 2131952154;
  public static int resourceIdLowerD1 = 2131952241;
  public static int resourceIdLowerE0 = 2131952155;
  public static int resourceIdLowerE1 = 2131952243;
  public static int resourceIdLowerF0 = 2131952157;
  public static int resourceIdLowerF1 = 2131952244;
  public static int resourceIdLowerG0 = 2131952158;
  public static int resourceIdLowerG1 = 2131952245;
  public static int resourceIdLowerH0 = 2131952159;
  public static int resourceIdLowerH1 = 2131952246;
  public static int resourceIdLowerI0 = 2131952160;
  public static int resourceIdLowerI1 = 2131952248;
  public static int resourceIdLowerJ0 = 2131952161;
  public static int resourceIdLowerJ1 = 2131952250;
  public static int resourceIdLowerK0 = 2131952162;
  public static int resourceIdLowerK1 = 2131952251;
  public static int resourceIdLowerL0 = 2131952165;
  public static int resourceIdLowerL1 = 2131952252;
  public static int resourceIdLowerM0 = 2131952166;
  public static int resourceIdLowerM1 = 2131952253;
  public static int resourceIdLowerN0 = 2131952167;
  public static int resourceIdLowerN1 = 2131952254;
  public static int resourceIdLowerO0 = 2131952168;
  public static int resourceIdLowerO1 = 2131952255;
  public static int resourceIdLowerP0 = 2131952169;
  public static int resourceIdLowerP1 = 2131952256;
  public static int resourceIdLowerQ0 = 2131952173;
  public static int resourceIdLowerQ1 = 2131952266;
  public static int resourceIdLowerR0 = 2131952174;
  public static int resourceIdLowerR1 = 2131952268;
  public static int resourceIdLowerS0 = 2131952176;
  public static int resourceIdLowerS1 = 2131952269;
  public static int resourceIdLowerT0 = 2131952180;
  public static int resourceIdLowerT1 = 2131952270;
  public static int resourceIdLowerU0 = 2131952182;
  public static int resourceIdLowerU1 = 2131952271;
  public static int resourceIdLowerV0 = 2131952183;
  public static int resourceIdLowerV1 = 2131952272;
  public static int resourceIdLowerW0 = 2131952184;
  public static int resourceIdLowerW1 = 2131952273;
  public static int resourceIdLowerX0 = 2131952185;
  public static int resourceIdLowerX1 = 2131952274;
  public static int resourceIdLowerY0 = 2131952186;
  public static int resourceIdLowerY1 = 2131952275;
  public static int resourceIdLowerZ0 = 2131952187;
  /**
   * LowerZ1 closes the lowercase 1 run, which rises from 2131952236 with gaps such as 2131952256
   * to 2131952266 between LowerP1 and LowerQ1. No field here uses 2131952219 through 2131952235.
   */
  public static int resourceIdLowerZ1 = 2131952276;
}
