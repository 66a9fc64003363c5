// Stand-in for Firebase Dynamic Links (com.google.firebase:firebase-dynamic-links is not served
// here, and its link service is not reachable): no short link is ever pending, so every launch
// goes on with the intent's own data.
package com.google.firebase.dynamiclinks

import android.content.Intent
import android.net.Uri
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.Firebase

/** The link a dynamic link stands for. */
class PendingDynamicLinkData(val link: Uri?)

class FirebaseDynamicLinks internal constructor() {
    fun getDynamicLink(intent: Intent): Task<PendingDynamicLinkData?> = Tasks.forResult(null)
}

val Firebase.dynamicLinks: FirebaseDynamicLinks
    get() = FirebaseDynamicLinks()
