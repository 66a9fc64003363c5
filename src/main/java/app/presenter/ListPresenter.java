/*
 * Keeps a sorted list of items for one id and shows it on an attached, active view. create stores
 * the id. start subscribes a single listener to the SubscriptionManager unless the account state
 * is Inactive, and stop unsubscribes and drops the cache. Each snapshot is sorted with a
 * session-based comparator and is pushed only when it differs from the cached list. A cleared
 * signal resets only the cache.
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
import app.session.NullSafeCharSequenceComparator;
import app.session.Session;
import app.subscription.SubscriptionManager;
import app.view.ActiveView;

public final class ListPresenter implements ListContract {
    private ListView view;
    private String id;
    private List items;
    private boolean started;
    private final ResultListener listener;
    private final AccountStateHolder stateHolder;
    private final SubscriptionManager subscriptions;
    private final NullSafeCharSequenceComparator comparator;

    {
        // The same listener instance must reach both subscribe and unsubscribe; onResult casts its
        // payload to SubscriptionManager.Update.
        this.listener = new ResultListener() {
            @Override
            public void onResult(Object object) {
                this.onResponse((SubscriptionManager.Update) object);
            }

            @Override
            public void onCleared() {
                ListPresenter.this.clearList();
            }

            public void onResponse(SubscriptionManager.Update update) {
                ListPresenter.this.applyResponse(update.getSnapshot());
            }
        };
    }

    public ListPresenter(AccountStateHolder stateHolder, Session session, SubscriptionManager subscriptions) {
        this.stateHolder = stateHolder;
        this.subscriptions = subscriptions;
        this.comparator = new NullSafeCharSequenceComparator(session);
    }

    private void applyResponse(Snapshot snapshot) {
        // No empty check comes first, so an empty snapshot sorts to an empty list and is shown
        // unless the cache already equals it.
        List sourceList = (List) ItemSequence.of(snapshot.getListItems())
                .sorted(this.comparator)
                .collect(SequenceCollectors.toList());
        if (Objects.deepEquals(sourceList, this.items)) {
            return;
        }
        this.items = sourceList;
        ListView view = this.view;
        if (view != null && view.isActive()) {
            this.view.showItems(sourceList);
        }
    }

    /**
     * Only the cache is reset, and the view keeps what it shows; the next update then counts as
     * changed and is pushed even if it matches the old list.
     */
    private void clearList() {
        this.items = null;
    }

    @Override
    public void attachView(ActiveView activeView) {
        this.setView((ListView) activeView);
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

    public void setView(ListView view) {
        this.view = view;
    }

    public void start() {
        if (this.stateHolder.getState() instanceof AccountState.Inactive) {
            return;
        }
        // create must run first to set the subscription key; started is not checked, so repeated
        // starts subscribe again.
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
