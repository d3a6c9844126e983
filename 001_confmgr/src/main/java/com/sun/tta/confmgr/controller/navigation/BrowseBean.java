package com.sun.tta.confmgr.controller.navigation;

/**
 * Browse state of a navigation tree. The browse tree is not part of this console; only the
 * session key of a tab's browse state, BrowseBean.class.getName() + "." + tree, is used: it is
 * removed when the tree must be built again (WebtopAuthentication.save drops the "user" tree
 * after the directory settings changed).
 */
public class BrowseBean {
}
