/*
 * Creates comment loaders and tasks from one shared set of dependencies. Each create method builds
 * a fresh task, hands it with the caller's callback to a TaskRunner at once, and returns it.
 * Loading a single comment goes to the background runner, while metadata, reply, delete, update
 * and save tasks go to the main runner. The feed loader is returned as LiveData instead of being
 * submitted here.
 */
package comment;

import android.content.Context;

import androidx.collection.ArrayMap;
import androidx.lifecycle.LiveData;

import account.Account;
import account.ContentMapper;

import auth.SessionProvider;

import cache.Cache;

import events.EventBus;

import java.util.Map;

import prefs.Preferences;

import provider.CommentProvider;

import push.Pusher;

import task.Loader;
import task.Task;
import task.TaskRunner;

import tracking.Tracker;

import app.data.UrlRewriter;

import util.Dispatcher;

public final class CommentLoaderFactory {
    private final Context context;
    private final CommentNotifier notifier;
    private final CommentProvider database;
    private final Map postCaches = new ArrayMap();
    private final Map replyCaches = new ArrayMap();
    private final Map commentCaches = new ArrayMap();
    private final Map sessionCaches = new ArrayMap();
    private final SessionProvider sessionProvider;
    private final UrlRewriter urlRewriter;
    private final Cache cache;
    /**
     * The two runners decide where tasks run: taskRunnerMain for the write-side and metadata
     * tasks, taskRunnerBackground for the single-comment query and the feed loader.
     */
    private final TaskRunner taskRunnerMain;
    private final Account account;
    private final TaskRunner taskRunnerBackground;
    private final mapper.CommentMapper commentMapper;
    private final ContentMapper contentMapper;
    private final Pusher pusher;
    private final EventBus eventBus;
    private final Dispatcher dispatcher;
    private final Tracker tracker;
    private final Preferences preferences;

    public CommentLoaderFactory(
            Context context,
            SessionProvider sessionProvider,
            mapper.CommentMapper commentMapper,
            ContentMapper contentMapper,
            Account account,
            UrlRewriter urlRewriter,
            Cache cache,
            CommentProvider database,
            CommentNotifier notifier,
            Pusher pusher,
            EventBus eventBus,
            Dispatcher dispatcher,
            Tracker tracker,
            TaskRunner taskRunnerMain,
            TaskRunner taskRunnerBackground,
            Preferences preferences) {
        this.context = context;
        this.sessionProvider = sessionProvider;
        this.commentMapper = commentMapper;
        this.contentMapper = contentMapper;
        this.account = account;
        this.urlRewriter = urlRewriter;
        this.cache = cache;
        this.database = database;
        this.notifier = notifier;
        this.pusher = pusher;
        this.eventBus = eventBus;
        this.dispatcher = dispatcher;
        this.tracker = tracker;
        this.taskRunnerMain = taskRunnerMain;
        this.taskRunnerBackground = taskRunnerBackground;
        this.preferences = preferences;
    }

    public LiveData createFeedLoader(String navigationUri) {
        // This loader is not passed to a runner here; it receives the background runner and the
        // navigation URI instead.
        return new FeedLoader(this.taskRunnerBackground, this.sessionProvider, this.database, this.commentMapper, this.contentMapper, this.account, this.urlRewriter, navigationUri);
    }

    /**
     * The task is submitted before it is returned, so the caller receives a task that has already
     * been handed to the runner.
     */
    public CommentLoadTask createCommentLoader(CommentLoadTask.CommentKey key, Loader.Callback callback) {
        CommentLoadTask task = new CommentLoadTask(this.commentMapper, this.contentMapper, this.account, this.urlRewriter, this.database, key);
        // The comment query runs on the background runner, unlike the other tasks built here.
        this.taskRunnerBackground.execute(task, callback);
        return task;
    }

    public MetadataLoadTask createMetadataLoader(MetadataLoadTask.Params params, Loader.Callback callback) {
        // The metadata, reply, delete and update tasks share one pattern: they are built from the
        // database and params only, then submitted to the main runner.
        MetadataLoadTask task = new MetadataLoadTask(this.database, params);
        this.taskRunnerMain.execute(task, callback);
        return task;
    }

    public ReplyLoadTask createReplyLoader(ReplyLoadTask.Params params, Loader.Callback callback) {
        ReplyLoadTask task = new ReplyLoadTask(this.database, params);
        this.taskRunnerMain.execute(task, callback);
        return task;
    }

    public DeleteLoadTask createDeleteLoader(DeleteLoadTask.Params params, Loader.Callback callback) {
        DeleteLoadTask task = new DeleteLoadTask(this.database, params);
        this.taskRunnerMain.execute(task, callback);
        return task;
    }

    public UpdateLoadTask createUpdateLoader(UpdateLoadTask.Params params, Loader.Callback callback) {
        UpdateLoadTask task = new UpdateLoadTask(this.database, params);
        this.taskRunnerMain.execute(task, callback);
        return task;
    }

    /**
     * Unlike the loaders, save takes a Task.Callback. Its task receives the most dependencies,
     * including the session provider, notifier and pusher it uses while saving.
     */
    public SaveCommentTask createSaveLoader(SaveCommentTask.SaveInput key, Task.Callback callback) {
        // Argument order must follow the SaveCommentTask constructor: the Preferences become its
        // result store.
        SaveCommentTask task = new SaveCommentTask(this.context, this.sessionProvider, this.database, this.notifier, this.pusher, this.account, this.contentMapper, this.cache, this.urlRewriter, this.preferences, key);
        this.taskRunnerMain.execute(task, callback);
        return task;
    }
}
