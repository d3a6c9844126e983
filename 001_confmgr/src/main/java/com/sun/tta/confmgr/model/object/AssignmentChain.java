package com.sun.tta.confmgr.model.object;

/**
 * The chain of objects through which an application is assigned to a user (the user, the groups,
 * organizations or profiles on the way, the application). The assignment details page that works
 * on it is a part of the larger program not written here: the console only holds the chain the
 * user selected (ConfigManagerBean.get/setAssignmentChain).
 */
public class AssignmentChain {
}
