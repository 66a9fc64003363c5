package translation

/** Translates a feed's posts. */
interface Translations
