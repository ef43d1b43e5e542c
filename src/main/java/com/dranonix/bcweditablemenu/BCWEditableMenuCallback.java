package com.dranonix.bcweditablemenu;

import java.util.List;

/**
 * What the editable menu tells its screen.
 */
public interface BCWEditableMenuCallback {
    /** An item was tapped. */
    void onItemSelected(String moduleId);

    /** The user put the items in a new order. */
    void onItemsSorted(List<BCWEditableMenuBean> sourceData);

    /** The more (or sort) button was tapped; true when the screen handled it. */
    boolean onClickMoreOrSort();
}
