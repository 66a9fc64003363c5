/*
 * Hosts the comment editor for a post. The static factories pack the post, community, share count,
 * parent comment, reply author and optional comment id into extras, and onCreate reads them back
 * to add a SavePostCommentFragment in create or edit mode. Up navigation returns to the post's
 * details screen.
 */
package com.calvinor.android.features.post.ui.save;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.FragmentManager;

import com.calvinor.android.features.comment.screen.savecomment.SaveCommentFragment;
import com.calvinor.android.features.post.ui.details.PostDetailsActivity;

import featureflags.FeatureFlag;

import model.CommunityScope;

import reply.ReplyAuthor;

import app.config2.ViewIds;

public final class SavePostCommentActivity extends BaseSaveCommentActivity {
    /**
     * Passes a null comment id, which onCreate treats as creating a new comment.
     */
    public static Intent createIntent(Context context, String communityId, Integer sharedNumber, String postId, String instanceId, String parentCommentId, ReplyAuthor replyCommentAuthor) {
        return buildIntent(context, communityId, sharedNumber, postId, instanceId, parentCommentId, replyCommentAuthor, null);
    }

    /**
     * A non-empty commentId makes onCreate open the fragment in edit mode for that comment.
     */
    public static Intent createIntentForComment(Context context, String communityId, Integer sharedNumber, String postId, String instanceId, String parentCommentId, ReplyAuthor replyCommentAuthor, String commentId) {
        return buildIntent(context, communityId, sharedNumber, postId, instanceId, parentCommentId, replyCommentAuthor, commentId);
    }

    /**
     * The extra keys here must match those read in onCreate and getSupportParentActivityIntent; a
     * changed key silently yields null or the default value there.
     */
    private static Intent buildIntent(Context context, String communityId, Integer sharedNumber, String postId, String instanceId, String parentCommentId, ReplyAuthor replyCommentAuthor, String commentId) {
        return new Intent(context, SavePostCommentActivity.class).putExtra("com.wexinc.wexchange.extra.COMMUNITY_ID", communityId).putExtra("com.wexinc.wexchange.extra.COMMUNITIES_SHARE_NUMBER", sharedNumber).putExtra("com.wexinc.wexchange.extra.COMMENT_ID", commentId).putExtra("com.wexinc.wexchange.extra.INSTANCE_ID", instanceId).putExtra("com.wexinc.wexchange.extra.PARENT_COMMENT_ID", parentCommentId).putExtra("com.wexinc.wexchange.extra.REPLY_COMMENT_AUTHOR", replyCommentAuthor).putExtra("com.wexinc.wexchange.extra.POST_ID", postId);
    }

    @Override
    public Intent getSupportParentActivityIntent() {
        String postId = getIntent().getStringExtra("com.wexinc.wexchange.extra.POST_ID");
        // FLAG_ACTIVITY_CLEAR_TOP means that if a PostDetailsActivity is already in the task, the
        // activities above it, this one included, are finished instead of a new copy being stacked
        // on top.
        return PostDetailsActivity.newIntent(this, postId).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FragmentManager fm = getSupportFragmentManager();
        // After a configuration change the fragment manager restores the fragment under this tag,
        // so a new one is only created when none exists.
        SaveCommentFragment fragment = (SaveCommentFragment) fm.findFragmentByTag("frag:saveComment");
        if (fragment == null) {
            Intent intent = getIntent();
            String commentId = intent.getStringExtra("com.wexinc.wexchange.extra.COMMENT_ID");
            // An absent or null share number reads as 0.
            int sharedNumber = intent.getIntExtra("com.wexinc.wexchange.extra.COMMUNITIES_SHARE_NUMBER", 0);
            String instanceId = intent.getStringExtra("com.wexinc.wexchange.extra.INSTANCE_ID");
            String parentCommentId = intent.getStringExtra("com.wexinc.wexchange.extra.PARENT_COMMENT_ID");
            ReplyAuthor replyCommentAuthor = (ReplyAuthor) intent.getParcelableExtra("com.wexinc.wexchange.extra.REPLY_COMMENT_AUTHOR");
            String postId = intent.getStringExtra("com.wexinc.wexchange.extra.POST_ID");
            String communityId = intent.getStringExtra("com.wexinc.wexchange.extra.COMMUNITY_ID");
            CommunityScope.Community communityScope = null;
            // The community scope is only passed when the community-level security flag is on;
            // otherwise the fragment gets null.
            if (FeatureFlag.SECURITY_AT_COMMUNITY_LEVEL.isEnabled()) {
                communityScope = new CommunityScope.Community(communityId);
            }
            // An empty or null comment id picks create mode, which also receives the reply author;
            // edit mode takes the comment id instead and gets no reply author.
            if (TextUtils.isEmpty(commentId)) {
                fragment = SavePostCommentFragment.newCreateInstance(postId, sharedNumber, parentCommentId, replyCommentAuthor, instanceId, communityScope);
            } else {
                fragment = SavePostCommentFragment.newEditInstance(postId, sharedNumber, parentCommentId, commentId, instanceId, communityScope);
            }
            fm.beginTransaction().add(ViewIds.fragment_container, fragment, "frag:saveComment").commit();
        }
        // This runs on every onCreate, whether the fragment is restored or new, so the current
        // activity instance is the one finished when the fragment reports it is done.
        fragment.setOnDoneListener(this::finish);
    }
}
