package runtime

/** The runtime a component runs in. */
interface Environment

/** Steps through a component's work items. */
interface IterationHandler
