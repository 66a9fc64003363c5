package app.storage

import account.Account
import account.ContentMapper
import javax.inject.Inject
import services.ActivityTools
import services.AttachmentOpener
import services.FeedPresenter
import services.ImageUrlHelper
import services.SettingsRepository

// The comment classes' collaborators under the names the comment modules give them.

/** The content mapper the loaders take, and the store's activity tools. */
class StorageConfig @Inject constructor() : ContentMapper(), ActivityTools

/** The account the loaders take, and the store's feed presenter. */
class StorageClient @Inject constructor() : Account(), FeedPresenter

/** The store's settings repository. */
class FetchQueue @Inject constructor() : SettingsRepository

/** The store's attachment opener. */
class StorageBackupPolicy @Inject constructor() : AttachmentOpener

/** The store's image url helper. */
class StorageCleaner @Inject constructor() : ImageUrlHelper

/** What the sync manager is given; the sync adds its calls here. */
class StorageSyncController @Inject constructor()

class StorageTracker @Inject constructor()

class StorageMonitor @Inject constructor()
