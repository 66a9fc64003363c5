/*
 * Shows one space's details from intent extras. The extras give an optional organization id, a
 * space identifier (an id, or a space slug paired with a site slug) and an optional tab. onCreate
 * dispatches Init to the activity-scoped SpaceViewModel and then renders the Compose content with
 * a SpaceDetailsViewModel factory keyed by that view model's space id. onNewIntent swaps in the
 * new intent and dispatches Reload, or finishes when no identifier can be built. An OK result from
 * the launched screen that carries a filter query opens the PostList tab with that query. The
 * companion's newIntent writes the same extra keys that the getters read.
 */
package com.calvinor.android.features.space

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import dagger.hilt.android.AndroidEntryPoint
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.consumeWindowInsets
import androidx.compose.foundation.layout.ime
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.navigation.compose.rememberNavController
import blockfeed.BlockFeedViewModel
import com.calvinor.android.features.connector.ConnectorActivity
import connectors.ConnectorInput
import connectors.ConnectorResult
import containers.SpaceDetailsContainer
import contracts.ConnectorContract
import documents.DocumentsViewModel
import experiments.ImageRatio
import identifiers.SiteSlug
import identifiers.SpaceId
import identifiers.SpaceIdentifier
import identifiers.SpaceSlug
import intentcompat.IntentExtras
import intents.CalviNorIntents
import javax.inject.Inject
import links.LinkResolver
import microapps.MicroAppRenderer
import pixelperfect.PixelPerfectViewModel
import searchfilters.SearchQueryMapper
import spaceactions.SpaceDetailsAction
import spacedetails.SpaceDetailsViewModel
import spaceevents.SpaceEvent
import spacemodel.SearchQuery
import spacemodel.SpaceTab
import spaceviewmodel.SpaceViewModel

/**
 * Spaces details activity. Manage different tabs.
 */
@AndroidEntryPoint(ComponentActivity::class)
class SpaceDetailsActivity : Hilt_SpaceDetailsActivity() {

    @Inject
    lateinit var spaceDetailsViewModelAssistedFactory: SpaceDetailsViewModel.AssistedFactory

    @Inject
    lateinit var blockFeedViewModelAssistedFactory: BlockFeedViewModel.AssistedFactory

    @Inject
    lateinit var documentsViewModelFactory: DocumentsViewModel.Factory

    @Inject
    lateinit var pixelPerfectViewModelAssistedFactory: PixelPerfectViewModel.AssistedFactory

    @Inject
    lateinit var calviNorIntents: CalviNorIntents

    @Inject
    lateinit var linkResolver: LinkResolver

    @Inject
    lateinit var microAppRenderer: MicroAppRenderer

    /**
     * Pairs createConnectorIntent, which builds the launch intent from the input's connector and
     * provider ids, with mapConnectorResult, which turns the returned result code into a
     * ConnectorResult.
     */
    internal val connectorContract =
        ConnectorContract(
            activity = this,
            createIntent = ::createConnectorIntent,
            mapResult = ::mapConnectorResult,
        )

    /**
     * Activity-scoped, so onCreate, onNewIntent and the result callback all work on the same
     * instance, and its spaceId() keys every SpaceDetailsViewModel factory here.
     */
    private val spaceViewModel: SpaceViewModel by viewModels<SpaceViewModel>()

    /**
     * Registered in a property initializer, so registration happens at construction, before
     * onCreate; registerForActivityResult must not be called after the activity has started.
     */
    internal val activityResultLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            onConnectorResult(it)
        }

    /**
     * Only RESULT_OK with a SearchQuery under EXTRA_FILTER_QUERY leads to an event; a cancelled
     * result, null data or a missing extra does nothing.
     */
    private fun onConnectorResult(result: ActivityResult) {
        if (result.resultCode == Activity.RESULT_OK) {
            val query = result.data?.let { data ->
                IntentExtras.getSerializableExtra(data, EXTRA_FILTER_QUERY, SearchQuery::class.java)
            }
            // The delegate is lazy, so the view model is resolved only when send runs, and only if
            // a query was found.
            val spaceDetailsViewModel: SpaceDetailsViewModel by viewModels {
                SpaceDetailsViewModel.factory(assistedFactory = spaceDetailsViewModelAssistedFactory, spaceId = spaceViewModel.spaceId())
            }
            if (query != null) {
                val action = SpaceEvent.Open(spaceTab = SpaceTab.PostList, searchQuery = SearchQueryMapper.map(query))
                spaceDetailsViewModel.send(action)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // A null organization id is passed to Init unchanged.
        val organizationId: String? = organizationId
        // Unlike onNewIntent, a null identifier does not finish the activity here; it goes into
        // Init as is.
        val spaceIdentifier = this.spaceIdentifier
        // A missing tab extra, or one that is not a SpaceTab, falls back to Homepage.
        val spaceTab = spaceTab ?: SpaceTab.Homepage

        // Init is dispatched before the factory below reads spaceViewModel.spaceId().
        spaceViewModel.dispatch(
            SpaceDetailsAction.Init(
                organizationId = organizationId,
                spaceIdentifier = spaceIdentifier,
                spaceTab = spaceTab,
                ratio = ImageRatio.IMAGE_RATIO_EXPERIMENTAL.toRatio(),
            ),
        )

        // Built once, outside setContent, so recompositions reuse the same factory; spaceId() is
        // read at this point, not on each recomposition.
        val spaceDetailsViewModelFactory =
            SpaceDetailsViewModel.factory(assistedFactory = spaceDetailsViewModelAssistedFactory, spaceId = spaceViewModel.spaceId())

        setContent {
            rememberNavController()
            val spaceState by spaceViewModel.state().collectAsState()
            // Pads for the navigation bar and keyboard, then consumes those insets so nested
            // content does not apply the same padding again.
            Box(
                modifier = Modifier
                    .navigationBarsPadding()
                    .imePadding()
                    .consumeWindowInsets(WindowInsets.navigationBars)
                    .consumeWindowInsets(WindowInsets.ime),
            ) {
                SpaceDetailsContainer {
                    SpaceDetailsContent(spaceState, this@SpaceDetailsActivity, spaceDetailsViewModelFactory)
                }
            }
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // The getters below read the activity's intent, so the new one replaces it first.
        setIntent(intent)

        // A null organization id is passed to Reload unchanged.
        val orgId = organizationId
        // With no usable identifier the activity finishes and no Reload is sent.
        val spaceIdentifier =
            this@SpaceDetailsActivity.spaceIdentifier
                ?: return finish()

        spaceViewModel.dispatch(SpaceDetailsAction.Reload(organizationId = orgId, spaceIdentifier = spaceIdentifier))
    }

    private val organizationId: String?
        get() = intent.getStringExtra(EXTRA_ORGANIZATION_ID)

    /**
     * The id extra wins when present. A slug counts only with its site slug: a SPACE_SLUG of "a"
     * without SITE_SLUG yields null.
     */
    private val spaceIdentifier: SpaceIdentifier?
        get() = intent.getStringExtra(EXTRA_SPACE_ID)?.let { spaceId -> SpaceIdentifier.Id(SpaceId(spaceId)) }
            ?: intent.getStringExtra(EXTRA_SPACE_SLUG)?.let { spaceSlug ->
                val siteSlug = intent.getStringExtra(EXTRA_SITE_SLUG)
                if (siteSlug != null) SpaceIdentifier.Slug(SpaceSlug(spaceSlug), SiteSlug(siteSlug)) else null
            }

    /**
     * The as? cast gives null for a missing extra or a value of another type.
     */
    private val spaceTab: SpaceTab?
        get() = intent.getSerializableExtra(EXTRA_SPACE_TAB) as? SpaceTab

    companion object {

        private const val EXTRA_ORGANIZATION_ID = "com.wexinc.wexchange.extra.ORGANIZATION_ID"
        private const val EXTRA_SPACE_ID = "com.wexinc.wexchange.extra.SPACE_ID"
        private const val EXTRA_SPACE_SLUG = "com.wexinc.wexchange.extra.SPACE_SLUG"
        private const val EXTRA_SITE_SLUG = "com.wexinc.wexchange.extra.SITE_SLUG"
        private const val EXTRA_SPACE_TAB = "com.wexinc.wexchange.extra.SPACE_TAB"
        private const val EXTRA_IS_COMING_FROM_SEARCH = "com.wexinc.wexchange.extra.IS_COMING_FROM_SEARCH"
        private const val EXTRA_IS_BACK_FROM_STACK = "com.wexinc.wexchange.extra.IS_BACK_FROM_STACK"
        /**
         * Read by onConnectorResult from the returned result intent; internal, so it is visible
         * across the module.
         */
        internal const val EXTRA_FILTER_QUERY = "com.wexinc.wexchange.extra.filterQuery"

        /**
         * A null organizationId or spaceTab is still written as an extra and reads back as null.
         * The when writes either the id or both slugs, which matches what the spaceIdentifier
         * getter expects.
         */
        fun newIntent(
            context: Context,
            spaceIdentifier: SpaceIdentifier,
            spaceTab: SpaceTab? = null,
            organizationId: String? = null,
            isComingFromSearch: Boolean = false,
            isBackFromStack: Boolean = false,
        ): Intent = Intent(context, SpaceDetailsActivity::class.java)
            .putExtra(EXTRA_ORGANIZATION_ID, organizationId)
            .putExtra(EXTRA_SPACE_TAB, spaceTab)
            .putExtra(EXTRA_IS_COMING_FROM_SEARCH, isComingFromSearch)
            .putExtra(EXTRA_IS_BACK_FROM_STACK, isBackFromStack).also { intent ->
                when (spaceIdentifier) {
                    is SpaceIdentifier.Id -> intent.putExtra(EXTRA_SPACE_ID, spaceIdentifier.spaceId.id)
                    is SpaceIdentifier.Slug -> {
                        intent.putExtra(EXTRA_SPACE_SLUG, spaceIdentifier.spaceSlug.value)
                        intent.putExtra(EXTRA_SITE_SLUG, spaceIdentifier.siteSlug.value)
                    }
                }
            }

        /**
         * Opens ConnectorActivity for the input's connector and provider.
         */
        private fun createConnectorIntent(context: Context, input: ConnectorInput): Intent =
            ConnectorActivity.newIntent(context, input.connectorId, input.providerId)

        /**
         * Any code other than RESULT_OK, including RESULT_CANCELED, maps to NotConnected; the data
         * intent is ignored.
         */
        private fun mapConnectorResult(resultCode: Int, data: Intent?): ConnectorResult =
            if (resultCode == Activity.RESULT_OK) {
                ConnectorResult.Connected
            } else {
                ConnectorResult.NotConnected
            }
    }
}
