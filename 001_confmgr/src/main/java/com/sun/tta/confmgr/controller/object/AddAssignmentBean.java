/*
 * Holds one flag of the add-assignment page, read through isUserTree; it starts false and no
 * method here changes it.
 */
package com.sun.tta.confmgr.controller.object;

/**
 * State of the add-assignment page, kept in the session under
 * AddAssignmentBean.class.getName() + ".addassignment" by whoever opens that page.
 */
public class AddAssignmentBean {

    /** True when the page picks from the user tree (which depends on the directory settings). */
    private boolean mbUserTree = false;

    public boolean isUserTree() {
        return mbUserTree;
    }
}
