/*
 * A list presenter's hooks to take a view and later release it.
 */
package app.presenter;

import app.view.ActiveView;

public interface ListContract {

    void attachView(ActiveView view);

    void detachView();
}
