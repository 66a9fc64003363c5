package app

/** The community a comment store or feed belongs to (app.common.Attachments). */
interface ParentRef
