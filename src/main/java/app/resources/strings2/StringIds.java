/*
 * Holds ten integer identifiers as public static fields; they are not final, so code can reassign
 * them at run time.
 */
package app.resources.strings2;

public abstract class StringIds {
    public static int stringId0 = 2131952259;
    public static int stringId1 = 2131952265;
    public static int stringId2 = 2131952266;
    public static int stringId3 = 2131952267;
    public static int stringId4 = 2131952284;
    public static int stringId5 = 2131952286;
    public static int stringId6 = 2131952289;
    public static int stringId7 = 2131952291;
    public static int stringId8 = 2131952292;
    public static int stringId9 = 2131952294;
}
