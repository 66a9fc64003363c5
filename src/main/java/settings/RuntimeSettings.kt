package settings

/** Settings of the component runtime. */
interface RuntimeSettings
