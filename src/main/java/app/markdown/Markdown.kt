package app.markdown

/** Renders a post's markdown. */
interface Markdown
