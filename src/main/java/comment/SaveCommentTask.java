/*
 * Saves a comment draft. After checking for a session, it asks the comment provider to prepare the
 * draft with its community scope. On success it records a resolved parent, builds a SavedComment,
 * pushes to the reply author if there is one, and notifies. A failure becomes a StatusResult
 * passed to deliverError with the message and retry flag, while success delivers
 * ReplyResult(true).
 */
package comment;

import android.content.Context;

import account.Account;
import account.ContentMapper;

import auth.SessionProvider;

import cache.Cache;

import com.calvinor.android.http.model.ApiComment;

import commentdata.CommentDraft;
import commentdata.SavedComment;

import domain.Result;

import factory.CommentFactory;

import model.CommunityScope;

import prefs.Preferences;

import provider.CommentProvider;

import push.Pusher;

import reply.ReplyAuthor;

import app.config2.StringIds;

import session.Session;

import task.Loader;
import task.Task;

import app.data.UrlRewriter;

public final class SaveCommentTask extends Task {
    private final Context context;
    private final CommentProvider commentProvider;
    private final CommentNotifier notifier;
    private final Pusher pusher;
    private final ResultStore resultStore;
    private final Account account;
    private final ContentMapper contentMapper;
    private final Cache cache;
    private final UrlRewriter urlRewriter;
    private final SessionProvider sessionProvider;

    public SaveCommentTask(Context context, SessionProvider sessionProvider, CommentProvider commentProvider, CommentNotifier notifier, Pusher pusher, Account account, ContentMapper contentMapper, Cache cache, UrlRewriter urlRewriter, Preferences resultPreferences, SaveInput key) {
        super(key);
        this.context = context;
        this.sessionProvider = sessionProvider;
        this.commentProvider = commentProvider;
        this.notifier = notifier;
        this.pusher = pusher;
        this.account = account;
        this.contentMapper = contentMapper;
        this.cache = cache;
        this.urlRewriter = urlRewriter;
        // Parent ids are recorded through this store, which is built on the given Preferences.
        this.resultStore = new ResultStore(resultPreferences);
    }

    /**
     * Carries the parent reference, the draft and its community scope; the parent has no getter
     * and is read directly by the enclosing task.
     */
    public static final class SaveInput implements Loader.Key {
        private final ParentRef parent;
        private final CommentDraft request;
        private final CommunityScope options;

        public SaveInput(ParentRef parent, CommentDraft request, CommunityScope options) {
            this.parent = parent;
            this.request = request;
            this.options = options;
        }

        public CommentDraft getRequest() {
            return this.request;
        }

        public CommunityScope getOptions() {
            return this.options;
        }
    }

    @Override
    protected void run(Task.Input input) {
        // The input must be a SaveInput; any other type throws ClassCastException.
        processInput((SaveInput) input);
    }

    protected void processInput(SaveInput input) {
        Session session = this.sessionProvider.getSession();
        // Without a session nothing is prepared. An error with the no-session string, not
        // retryable, is delivered.
        if (session == null) {
            deliverError(new StatusResult(this.context.getString(StringIds.error_no_session), false));
            return;
        }
        CommentDraft request = input.getRequest();
        CommunityScope options = input.getOptions();
        Result result = this.commentProvider.prepareComment(request, options);
        // A result that is neither a Failure nor a Success delivers nothing, neither an error nor
        // a result.
        if (result instanceof Result.Failure) {
            Result.Failure error = (Result.Failure) result;
            // The provider's message and retry flag are passed on unchanged.
            deliverError(new StatusResult(error.getMessage(), error.isRetryable()));
        } else if (result instanceof Result.Success) {
            // Only a Resolved parent is recorded; other ParentRef kinds skip the store but are
            // still passed to CommentFactory.
            if (input.parent instanceof ParentRef.Resolved) {
                this.resultStore.recordParent(input.parent.getId());
            }
            // The instance id comes from the session's user and is read only after a successful
            // prepare.
            String instanceId = session.getUser().getInstanceId();
            submitComment(instanceId, input.parent, ((Result.Success) result).getValue());
            // This is delivered only after submitComment returns, so the push and notification are
            // issued before the caller sees success. An exception from either one skips this
            // delivery.
            deliverResult(new ReplyResult(true));
        }
    }

    private void submitComment(String instanceId, ParentRef parent, ApiComment comment) {
        SavedComment savedComment = CommentFactory.create(comment, this.account, this.contentMapper, this.cache, this.urlRewriter, instanceId, parent);
        ReplyAuthor replyAuthor = savedComment.getReplyAuthor();
        // A comment with no reply author triggers no push, only the notification.
        if (replyAuthor != null) {
            this.pusher.push(replyAuthor);
        }
        this.notifier.notifyComment(savedComment);
    }

    public static final class ReplyResult implements Task.Output {
        private final boolean replaced;

        public ReplyResult(boolean replaced) {
            this.replaced = replaced;
        }
    }

    /**
     * Error output: retryable is false for the no-session case and is otherwise copied from the
     * provider's failure.
     */
    public static final class StatusResult implements Task.Output {
        private final String message;
        private final boolean retryable;

        public StatusResult(String message, boolean retryable) {
            this.message = message;
            this.retryable = retryable;
        }

        public String getMessage() {
            return this.message;
        }

        public boolean isRetryable() {
            return this.retryable;
        }
    }
}
