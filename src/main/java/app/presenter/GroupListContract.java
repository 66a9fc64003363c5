/*
 * Lets a group list presenter take a view to drive and later release it.
 */
package app.presenter;

import app.view.ActiveView;

public interface GroupListContract {

    void attachView(ActiveView view);

    void detachView();
}
