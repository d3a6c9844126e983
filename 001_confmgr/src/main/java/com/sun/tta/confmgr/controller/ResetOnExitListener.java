package com.sun.tta.confmgr.controller;

/**
 * A bean that drops its page state when the user leaves its page (tab switch, navigation);
 * registered with ConfigManagerBean.addResetOnExitListener.
 */
public interface ResetOnExitListener {

    /** Called when the page of this bean loses the focus. */
    void resetOnExit();
}
