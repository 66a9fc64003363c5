/*
 * Hosts a Compose editor in the fragment's view. The text and attachment list start from the
 * SharedData argument when present, else from the posts row that the post id names, else empty.
 * Camera capture and the file picker append attachment uri strings. Save checks the text, writes
 * the row through the content resolver (an update first, then an insert when no row changed) and
 * then calls the listener. Every step reads the arguments that newInstance sets, so the fragment
 * must be created through it.
 */
package com.calvinor.android.features.post.ui.save

import android.content.ContentValues
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.ComposeView
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import app.widget.intent.FileType
import app.widget.intent.ShowFilePicker
import app.widget.intent.ShowMediaCaptureWithPermission
import content.Post
import java.util.UUID
import provider.PostContentUris
import sharing.SharedData

/**
 * Writes a post in a community, or edits one: its text and attachments (photos and videos taken
 * with the camera, files picked), saved in the app's posts storage; tells its listener once it is
 * saved.
 */
class SavePostFragment : Fragment() {

    /**
     * Called on the main thread from the Save click, right after the row is written, with a Post
     * built from the saved id and community and a null category.
     */
    interface SavePostFragmentListener {
        fun onSaved(post: Post?)
    }

    /**
     * Null until setListener runs; a save with no listener still writes the row.
     */
    var listener: SavePostFragmentListener? = null
        private set

    /**
     * The property's setter is private, so this is the only way in. The listener is not kept in
     * the arguments, so a recreated fragment has none until it is set again.
     */
    fun setListener(listener: SavePostFragmentListener) {
        this.listener = listener
    }

    /**
     * The whole UI is the Editor composable; no layout is inflated.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ComposeView(requireContext()).apply { setContent { Editor() } }

    @Composable
    private fun Editor() {
        @Suppress("DEPRECATION")
        val shared = requireArguments().getParcelable<SharedData>(ARG_SHARED_DATA)
        // The editor starts from the shared data, else from the edited post as stored; what the user does survives a recreation.
        val start = rememberSaveable { shared?.let { it.text.orEmpty() to it.uris } ?: storedPost() ?: ("" to emptyList()) }
        // Each piece of editor state is saveable, so the text, attachments, pending capture,
        // picker flag and message survive a configuration change.
        var text by rememberSaveable { mutableStateOf(start.first) }
        var attachments by rememberSaveable { mutableStateOf(start.second) }
        // Non-null while a capture is pending; the capture composable below is shown only then,
        // and its callback clears it.
        var capture by rememberSaveable { mutableStateOf<FileType?>(null) }
        var picking by rememberSaveable { mutableStateOf(false) }
        // Null until a failed save; a later successful save sets it back to null, because save
        // returns null.
        var message by rememberSaveable { mutableStateOf<String?>(null) }
        Column {
            TextField(value = text, onValueChange = { text = it }, label = { Text("Post") })
            message?.let { Text(it) }
            Row {
                TextButton(onClick = { capture = FileType.IMAGE }) { Text("Take photo") }
                TextButton(onClick = { capture = FileType.VIDEO }) { Text("Take video") }
                TextButton(onClick = { picking = true }) { Text("Pick files") }
            }
            // Each attachment is shown as its raw uri string.
            attachments.forEach { Text(it) }
            Button(onClick = { message = save(text, attachments) }) { Text("Save") }
        }
        capture?.let { fileType ->
            ShowMediaCaptureWithPermission(fileType) { uris ->
                capture = null
                // A null uri list adds nothing. New uris go after the existing ones, and
                // duplicates are kept.
                attachments = attachments + uris.orEmpty().map { it.toString() }
            }
        }
        if (picking) {
            ShowFilePicker(null) { uris ->
                picking = false
                // Null entries from the picker are dropped before the uris are turned into
                // strings.
                attachments = attachments + uris.filterNotNull().map { it.toString() }
            }
        }
    }

    /** The edited post's stored text and attachments, or null for a new post or one not stored. */
    private fun storedPost(): Pair<String, List<String>>? {
        // A new post has no id, so there is nothing to load.
        val postId = requireArguments().getString(ARG_POST_ID) ?: return null
        // A null cursor or an empty result gives null, and use closes the cursor. The stored
        // attachments are split on newlines with empty parts dropped, which undoes save's join.
        return requireContext().contentResolver.query(PostContentUris.postUri(postId), arrayOf("post_text", "post_attachments"), null, null, null)?.use { cursor ->
            if (cursor.moveToFirst()) cursor.getString(0).orEmpty() to cursor.getString(1).orEmpty().split("\n").filter(String::isNotEmpty) else null
        }
    }

    /** Saves the post and tells the listener; blank text saves nothing and gives the reason. */
    private fun save(text: String, attachments: List<String>): String? {
        // Whitespace-only text also counts as blank. The returned text becomes the shown message,
        // and nothing is written.
        if (text.isBlank()) return "Write something to post."
        val args = requireArguments()
        // The !! throws when the community argument is missing; newInstance always sets it.
        val communityId = args.getString(ARG_COMMUNITY_ID)!!
        val postId = args.getString(ARG_POST_ID) ?: UUID.randomUUID().toString()
        val values = ContentValues().apply {
            put("post_community_id", communityId)
            put("post_text", text)
            // The uris are joined one per line, so [a, b] is stored as "a\nb"; an empty list
            // stores an empty string.
            put("post_attachments", attachments.joinToString("\n"))
        }
        val resolver = requireContext().contentResolver
        // Updates the row that the post's uri names. Zero changed rows means no row exists, so
        // post_id is added only then and the row is inserted.
        if (resolver.update(PostContentUris.postUri(postId), values, null, null) == 0) {
            values.put("post_id", postId)
            resolver.insert(PostContentUris.POSTS_URI, values)
        }
        listener?.onSaved(Post(postId, communityId, null))
        return null
    }

    companion object {
        const val ARG_COMMUNITY_ID = "communityId"
        const val ARG_POST_ID = "postId"
        const val ARG_FROM_COMMUNITY_LIST = "fromCommunityList"
        const val ARG_SHARED_DATA = "sharedData"

        /**
         * A null postId makes a new post. A non-null sharedData becomes the editor's starting
         * content in place of any stored post.
         */
        fun newInstance(communityId: String, postId: String?, fromCommunityList: Boolean, sharedData: SharedData?) =
            SavePostFragment().apply {
                arguments = bundleOf(
                    ARG_COMMUNITY_ID to communityId, ARG_POST_ID to postId,
                    ARG_FROM_COMMUNITY_LIST to fromCommunityList, ARG_SHARED_DATA to sharedData
                )
            }
    }
}
