/*
 * Keeps a sorted list of group items for one id and pushes it to an attached view. create stores
 * the id. start subscribes a single listener to the SubscriptionManager under that id unless the
 * account state is Inactive, and stop unsubscribes and drops the cached list. Each update's
 * snapshot is sorted with a session-based comparator and shown only when it differs from the cache
 * and the view is attached and active. A cleared signal empties both the cache and the view.
 */
package app.presenter;

import java.util.List;
import java.util.Objects;

import app.account.AccountStateHolder;
import app.account.state.AccountState;
import app.async.ResultListener;
import app.model.Snapshot;
import app.sequence.ItemSequence;
import app.sequence.SequenceCollectors;
import app.session.NullSafeStringComparator;
import app.session.Session;
import app.subscription.SubscriptionManager;
import app.view.ActiveView;

public final class GroupListPresenter implements GroupListContract {
    private GroupListView view;
    private String id;
    private List items;
    private boolean started;
    private final ResultListener listener;
    private final AccountStateHolder stateHolder;
    private final SubscriptionManager subscriptions;
    private final NullSafeStringComparator comparator;

    {
        // One listener object is kept so the same instance reaches subscribe and unsubscribe;
        // onResult casts its payload to SubscriptionManager.Update, so a payload of any other type
        // throws ClassCastException.
        this.listener = new ResultListener() {
            @Override
            public void onResult(Object object) {
                this.onResponse((SubscriptionManager.Update) object);
            }

            @Override
            public void onCleared() {
                GroupListPresenter.this.clearList();
            }

            public void onResponse(SubscriptionManager.Update update) {
                GroupListPresenter.this.applyResponse(update.getSnapshot());
            }
        };
    }

    public GroupListPresenter(AccountStateHolder stateHolder, Session session, SubscriptionManager subscriptions) {
        this.stateHolder = stateHolder;
        this.subscriptions = subscriptions;
        this.comparator = new NullSafeStringComparator(session);
    }

    private void applyResponse(Snapshot snapshot) {
        List sourceList = snapshot.getGroupItems();
        // An empty snapshot is ignored, so the cache and the view keep the previous groups instead
        // of being emptied.
        if (sourceList.isEmpty()) {
            return;
        }
        List newItems = (List) ItemSequence.of(sourceList)
                .sorted(this.comparator)
                .collect(SequenceCollectors.toList());
        // This check skips redraws when an update sorts to the same list; while items is null
        // after stop or a clear, a non-empty list always counts as changed.
        if (Objects.deepEquals(newItems, this.items)) {
            return;
        }
        this.items = newItems;
        GroupListView view = this.view;
        // With no view or an inactive one, the list is still cached but not shown, and it is not
        // pushed again when a view attaches later.
        if (view != null && view.isActive()) {
            this.view.showGroups(newItems);
        }
    }

    private void clearList() {
        this.items = null;
        GroupListView view = this.view;
        if (view != null && view.isActive()) {
            this.view.clearGroups();
        }
    }

    @Override
    public void attachView(ActiveView activeView) {
        this.setView((GroupListView) activeView);
    }

    @Override
    public void detachView() {
        this.view = null;
    }

    public void create(String id) {
        this.id = id;
    }

    public void destroy() {
    }

    public void setView(GroupListView view) {
        this.view = view;
    }

    public void start() {
        if (this.stateHolder.getState() instanceof AccountState.Inactive) {
            return;
        }
        // create must run first, because the id it stores is the subscription key; started is not
        // checked here, so a second start subscribes again.
        this.subscriptions.subscribe(this.id, this.listener);
        this.started = true;
    }

    public void stop() {
        if (this.started) {
            this.subscriptions.unsubscribe(this.id, this.listener);
            this.items = null;
            this.started = false;
        }
    }
}
