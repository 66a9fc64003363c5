package chooser

/** Lets the user pick other users. */
interface UserChooser
