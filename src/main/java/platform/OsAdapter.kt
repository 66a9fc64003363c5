package platform

/** The operating system's services, as components see them. */
interface OsAdapter
