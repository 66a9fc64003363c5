/*
 * Hosts the post editing fragment and returns to the caller once the post is saved. onCreate reads
 * the community id, optional post id, community-list flag and shared data from the extras that
 * createIntent writes. It then observes the view model's global state and applies only values that
 * differ from the last one applied. An Edit state attaches the fragment or reuses it, then wires
 * the save listener. An Exit state finishes the activity. Up navigation is sent to the view model,
 * and the parent intent depends on whether a post id was passed.
 */
package com.calvinor.android.features.post.ui.save

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.viewModels
import com.calvinor.android.features.base.BaseActivity
import com.calvinor.android.features.post.ui.details.PostDetailsActivity
import com.calvinor.android.features.space.SpaceDetailsActivity
import content.Post
import content.PostCategory
import spacemodel.SpaceTab
import dagger.hilt.android.AndroidEntryPoint
import observe.ObserveHelper
import app.config2.ViewIds
import savepost.SavePostViewModel
import savepostaction.SavePostAction
import savepoststate.SavePostGlobalState
import sharing.SharedData
import identifiers.SpaceId
import identifiers.SpaceIdentifier

@AndroidEntryPoint(BaseActivity::class)
class SavePostActivity : Hilt_SavePostActivity() {

    companion object {

        fun createIntent(
            context: Context,
            communityId: String,
            postId: String? = null,
            fromCommunityList: Boolean = false,
            sharedData: SharedData? = null,
        ): Intent {
            // These extra keys must match the ones read in onCreate and
            // getSupportParentActivityIntent. A null postId or sharedData is stored as a null
            // extra, which reads back as null.
            return Intent(context, SavePostActivity::class.java)
                .putExtra("com.wexinc.wexchange.extra.COMMUNITY_ID", communityId)
                .putExtra("com.wexinc.wexchange.extra.POST_ID", postId)
                .putExtra("com.wexinc.wexchange.extra.FROM_COMMUNITY_LIST", fromCommunityList)
                .putExtra("com.wexinc.wexchange.extra.SHARED_DATA", sharedData)
        }
    }

    private val viewModel: SavePostViewModel by viewModels()

    /**
     * Assigned in onCreate before the state observer is registered, so applyState can always read
     * it.
     */
    private lateinit var communityId: String
    private var postId: String? = null
    private var sharedData: SharedData? = null
    private var fromCommunityList: Boolean = false
    /**
     * Computed on each read, so it reflects the current sharedData rather than a value captured at
     * creation.
     */
    private val hasSharedData: Boolean
        get() = sharedData != null

    /**
     * The same listener instance is reattached every time an Edit state is applied, including to a
     * fragment restored after recreation.
     */
    private val fragmentListener = object : SavePostFragment.SavePostFragmentListener {

        override fun onSaved(post: Post?) {
            if (fromCommunityList) {
                // Open the space unless the post is in a sub community without shared data
                val category: PostCategory? = post!!.category
                // Redirect is skipped only for a sub-community post without shared data. A
                // sub-community post with shared data redirects, and so does a post with a null
                // category, because null == true is false.
                val shouldRedirect = !(category?.isSubCommunity == true && !hasSharedData)
                if (shouldRedirect) {
                    startActivity(
                        SpaceDetailsActivity.newIntent(
                            this@SavePostActivity,
                            SpaceIdentifier.Id(SpaceId(post.communityId)),
                            SpaceTab.PostList,
                        ),
                    )
                }
            }
            // The OK result is set whether or not the space was opened.
            setResult(Activity.RESULT_OK)
            finish()
        }
    }

    /**
     * This field is not saved, so after recreation it starts null and the first emitted state is
     * applied again.
     */
    private var lastGlobalState: SavePostGlobalState? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // requireNotNull throws IllegalArgumentException when the community id extra is missing,
        // so every caller must supply it.
        communityId = requireNotNull(intent.getStringExtra("com.wexinc.wexchange.extra.COMMUNITY_ID"))
        postId = intent.getStringExtra("com.wexinc.wexchange.extra.POST_ID")
        sharedData = intent.getParcelableExtra("com.wexinc.wexchange.extra.SHARED_DATA")
        fromCommunityList = intent.getBooleanExtra("com.wexinc.wexchange.extra.FROM_COMMUNITY_LIST", false)

        // The equality check stops the same state from re-running applyState, for example
        // re-adding listeners on repeated emissions.
        ObserveHelper.observe(viewModel.globalState, this) { globalState: SavePostGlobalState ->
            if (globalState != lastGlobalState) {
                lastGlobalState = globalState
                applyState(globalState)
            }
        }
    }

    private fun applyState(globalState: SavePostGlobalState) {
        when (globalState) {
            is SavePostGlobalState.Exit -> {
                finish()
            }

            is SavePostGlobalState.Edit -> {
                // Looking the fragment up by tag first reuses the one the FragmentManager restored
                // after a configuration change, so a second copy is not added to the container.
                val fragment =
                    supportFragmentManager
                        .findFragmentByTag("frag:savePost")
                        ?: run {
                            SavePostFragment
                                .newInstance(communityId, postId, fromCommunityList, sharedData)
                                .also { fragment ->
                                    supportFragmentManager
                                        .beginTransaction()
                                        .add(ViewIds.savePostContainer, fragment, "frag:savePost")
                                        .commit()
                                }
                        }
                (fragment as SavePostFragment).setListener(fragmentListener)
            }
        }
    }

    /**
     * Returning true marks the up action as handled here, so nothing else responds to it.
     */
    override fun onSupportNavigateUp(): Boolean {
        // User selected up from options menu in toolbar.
        // The parent activity is dynamically determined by supportParentActivityIntent
        viewModel.dispatch(SavePostAction.NavigateUp)
        return true
    }

    override fun getSupportParentActivityIntent(): Intent? {
        // This reads the extras again instead of the fields, so the result depends only on the
        // launching intent.
        val requiredCommunityId = requireNotNull(intent.getStringExtra("com.wexinc.wexchange.extra.COMMUNITY_ID"))
        val requiredPostId = intent.getStringExtra("com.wexinc.wexchange.extra.POST_ID")
        // With a post id, up goes to that post's details. Without one, it goes to the community's
        // post list. In both cases CLEAR_TOP reuses an existing instance of the target in the back
        // stack.
        return if (requiredPostId != null) {
            PostDetailsActivity
                .newIntent(this, requiredPostId)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        } else {
            SpaceDetailsActivity
                .newIntent(
                    this,
                    SpaceIdentifier.Id(SpaceId(requiredCommunityId)),
                    SpaceTab.PostList,
                )
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        }
    }
}
