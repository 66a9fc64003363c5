/*
 * A view that is handed a raw list of items to show.
 */
package app.presenter;

import java.util.List;

import app.view.ActiveView;

public interface ListView extends ActiveView {

    void showItems(List items);
}
