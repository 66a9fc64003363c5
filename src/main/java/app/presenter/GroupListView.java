/*
 * A view that shows a raw list of groups or empties it.
 */
package app.presenter;

import java.util.List;

import app.view.ActiveView;

public interface GroupListView extends ActiveView {

    void showGroups(List groups);

    void clearGroups();
}
