/*
 * Describes every target the app can navigate to as one case of a sealed hierarchy, so a `when`
 * over an OpenAction can cover all cases without an else branch. Each case other than OpenNone
 * carries the data needed to reach its target. Several cases expose a FLAGS constant that is the
 * bitwise or of the FLAGS constants of the types they hold.
 */
package app.navigation

import android.net.Uri
import app.deeplink.DeepLinkRoute
import app.events.EventIdentifier
import app.files.RemoteFileInfo
import app.model.Ids.ContentId
import app.model.Ids.PostId
import app.model.Ids.SpaceRef
import app.model.Ids.VideoPlaylistId
import app.model.ParentId
import app.model.ParentRef
import app.model.RegisterState
import app.model.SpaceId
import app.model.SpaceSubscription
import app.model.VideoId
import app.user.User

sealed class OpenAction {
    data class OpenContent(val contentId: ContentId, val parent: ParentRef) : OpenAction() {
        companion object {
            /**
             * Because FLAGS is const, ParentRef.FLAGS and ContentId.FLAGS must also be
             * compile-time constants for this or to compile.
             */
            const val FLAGS = ParentRef.FLAGS or ContentId.FLAGS
        }
    }

    /**
     * forceExpandedTags defaults to false, so callers pass it only when they want it true.
     */
    data class OpenPost(
        val postId: PostId,
        val parent: ParentRef,
        val forceExpandedTags: Boolean = false
    ) : OpenAction() {
        companion object {
            const val FLAGS = ParentRef.FLAGS or PostId.FLAGS
        }
    }

    /**
     * downloadUri may be null, while remoteFileInfo is always required.
     */
    data class OpenFile(
        val downloadUri: Uri?,
        val remoteFileInfo: RemoteFileInfo
    ) : OpenAction()

    /**
     * index is not checked against gallery here, so callers keep it in 0 until gallery.size.
     */
    data class OpenImageGallery(val gallery: List<Uri>, val index: Int) : OpenAction()

    data class OpenStore(val uri: Uri) : OpenAction()

    data class OpenUser(val user: User) : OpenAction() {
        companion object {
            const val FLAGS = User.FLAGS
        }
    }

    /**
     * parentId defaults to null, so a video can be opened with no parent.
     */
    data class OpenPlayVideo(val videoId: VideoId, val parentId: ParentId? = null) : OpenAction()
    data class OpenPlayVideoPlaylist(val videoPlaylistId: VideoPlaylistId, val parentId: ParentId? = null) : OpenAction()

    /**
     * FLAGS combines the subscription and space identifier flags for this case.
     */
    data class OpenMenuSpaceFollow(val spaceId: SpaceId, val previousSpaceSubscription: SpaceSubscription) : OpenAction() {
        companion object {
            const val FLAGS = SpaceSubscription.FLAGS or SpaceId.FLAGS
        }
    }

    data class OpenParent(val parent: ParentRef) : OpenAction() {
        companion object {
            const val FLAGS = ParentRef.FLAGS
        }
    }

    /**
     * spotsLeft is nullable, so a null count is distinct from zero spots.
     */
    data class OpenRegistrationEvent(
        val previousRegisterState: RegisterState,
        val eventIdentifier: EventIdentifier,
        val spotsLeft: Int?,
    ) : OpenAction()

    data class OpenSpace(val spaceId: SpaceRef) : OpenAction() {
        companion object {
            const val FLAGS = SpaceRef.FLAGS
        }
    }

    /**
     * Action that opens nothing.
     */
    object OpenNone : OpenAction()

    /**
     * Open the start training course
     */
    data class OpenStartTrainingCourse(val firstTrainingCourseActivityUrl: String) : OpenAction()

    /**
     * Open the specific training course with url
     */
    data class OpenTrainingCourse(val trainingCourseUrl: String) : OpenAction()

    /**
     * Open a tag
     */
    data class OpenTag(val tagName: String) : OpenAction()

    /**
     * Open an Url that may carry an in-app web link
     */
    data class OpenWebLink(
        val portalWebLink: DeepLinkRoute?,
        val url: String,
        val organizationId: String
    ) : OpenAction()
}
