package app.resources.strings2;

/**
 * Ten int values assigned once when the class initializes; the fields are not final, so any later
 * write replaces them for every reader.
 */
public abstract class StringIds {
    public static int stringId0;
    public static int stringId1;
    public static int stringId2;
    public static int stringId3;
    public static int stringId4;
    public static int stringId5;
    public static int stringId6;
    public static int stringId7;
    public static int stringId8;
    public static int stringId9;

    static {
        StringIds.stringId0 = 2131952259;
        StringIds.stringId1 = 2131952265;
        StringIds.stringId2 = 2131952266;
        StringIds.stringId3 = 2131952267;
        StringIds.stringId4 = 2131952284;
        StringIds.stringId5 = 2131952286;
        StringIds.stringId6 = 2131952289;
        StringIds.stringId7 = 2131952291;
        StringIds.stringId8 = 2131952292;
        StringIds.stringId9 = 2131952294;
    }
}
