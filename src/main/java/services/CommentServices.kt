package services

/** Opens the app's other screens from a comment. */
interface ActivityTools

/** Opens a comment's attachments. */
interface AttachmentOpener

/** Builds the urls of a comment's images. */
interface ImageUrlHelper

/** The user's settings that comments read. */
interface SettingsRepository
