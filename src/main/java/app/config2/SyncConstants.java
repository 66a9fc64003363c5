/*
 * Holds one configured host name and the default sync mode as shared static constants.
 */
package app.config2;

import app.modes.SyncMode;

public abstract class SyncConstants {
   public static final String[] hosts = new String[] { "intranet.example" };
   public static final SyncMode syncMode = SyncMode.DEFAULT;
}
