package com.sun.tta.confmgr.model;

import com.sun.tta.confmgr.controller.RepositoryChangeController;
import com.sun.tta.confmgr.controller.RepositoryChangeListener;
import com.sun.tta.confmgr.faces.Context;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;

/**
 * The Object History list contains a list of objects which have
 * been visited by the User.
 */
public class ObjectHistory implements RepositoryChangeListener {

	public static final String STATE_TAB = "TAB";
	public static final String STATE_WEBTOP_MODIFIER = "WEBTOP_MODIFIER";
	public static final String STATE_WEBTOP_STRING = "WEBTOP_STRING";
	public static final String STATE_EMULATOR_MODIFIER = "EMULATOR_MODIFIER";
	public static final String STATE_EMULATOR_STRING = "EMULATOR_STRING";
	public static final String STATE_PASSWORD_MODIFIER = "PASSWORD_MODIFIER";
	public static final String STATE_PASSWORD_STRING = "PASSWORD_STRING";

	/**
	 * Both lists are capped at this size.
	 */
	private static final int MAX_OBJECTS = 50;

	/**
	 * Parallel to mStateHistory: index i of each list describes the same object. Every insert and
	 * removal must touch both lists at the same index.
	 */
	private LinkedList<InterId> mObjectHistory = new LinkedList<InterId>();
	private LinkedList<HashMap<String, String>> mStateHistory = new LinkedList<HashMap<String, String>>();

	/**
	 * Create a new ObjectHistory list, registering a listener.
	 */
	private ObjectHistory() {
		// Registration lets deletes and renames in the repository update this history.
		RepositoryChangeController.getController().addListeningModel(this);
	}

	/**
	 * Return the history maintained in the current session. Create a new 
	 * history if there is none present.
	 *  
	 * @return the current ObjectHistory 
	 */
	public static ObjectHistory getHistory() {
		// One history per session, created on first use and stored under the class name.
		ObjectHistory history =
					(ObjectHistory) Context.getSessionAttribute(ObjectHistory.class.getName());
		if (history == null) {
			history = new ObjectHistory();
			Context.setSessionAttribute(ObjectHistory.class.getName(), history);
		}			
		return history;
	}

	/**
	 * Add the Object identifier.<br/> 
	 * If the same object already exists in the history then
	 * delete it from the current position. <br/> 
	 * Limit the size of the history to MAX_OBJECTS, removing the first element.
	 *	 
	 * @param id the InterId of the object to be added.
	 */
	public void addObject(final InterId id) {

		// A revisited object carries over its previous state, such as the selected tab. A new
		// object starts empty.
		HashMap<String, String> currentState = new HashMap<String, String>();
		// are we already in the history ? If so, remove the duplicate entry
		// and it's state.
		int i = 0;
		while (i < mObjectHistory.size()) {
			if (id.equalsPathAndType(mObjectHistory.get(i))) {
				mObjectHistory.remove(i);
				currentState = mStateHistory.remove(i);
				// No increment after removal, because the next element has shifted into index i.
				continue ;
			}
			i++;
		}

		// The newest object is always last. getObject and the state methods read from the end.
		mObjectHistory.add(id);
		// Limit the size of the history to MAX_OBJECTS
		if (mObjectHistory.size() > MAX_OBJECTS) {
			// Both lists grow by one and are trimmed from the front together, so they stay
			// aligned.
			mObjectHistory.removeFirst();
		}
		// update state history
		mStateHistory.add(currentState);
		// Limit the size of the history to MAX_OBJECTS
		if (mStateHistory.size() > MAX_OBJECTS) {
			mStateHistory.removeFirst();
		}
	}

	/**
	 * Return the last InterId in the history.
	 *
	 * @return The last InterId added to the history.
	 */
	public InterId getObject() {
		// Throws NoSuchElementException on an empty history. The same applies to setObjectState
		// and getObjectState.
		return mObjectHistory.getLast();
	}

	/**
	 * Return the Nth InterId from the start of the history.
	 *
	 * @param n the index of the InterId in the history.
	 * @return The InterId at the given index.
	 */
	public InterId getObjectAt(final int n) {
		return mObjectHistory.get(n);
	}

	/**
	 * Return an iterator for the list of InterId in the history.
	 *
	 * @return An iterator for the list of InterIds in the history.
	 */
	public Iterator<InterId> getObjectIterator() {
		return mObjectHistory.iterator();
	}

	/**
	 * Return whether the history is empty.
	 *
	 * @return Boolean value of whether the history is empty.
	 */
	public boolean isEmpty() {
		return mObjectHistory.isEmpty();
	}

	/**
	 * Returns the size of the history.
	 *
	 * @return Size of the history.
	 */
	public int size() {
		return mObjectHistory.size();
	}

	/**
	 * Set the state for the object at the top of the stack. The state is stored
	 * as the key/value pair described by <code>name</code> and <code>value</code>.
	 * The use of State comes from the need for tabs on objects to remember their
	 * selected state.
	 *
	 * @param name  The identifier of the value - perhaps tab
	 * @param value The value at given name 
	 * 
	 */
	public void setObjectState(final String name, final String value) {
		mStateHistory.getLast().put(name, value);
	}

	/**
	 * Return the state for the object at the top of the stack in the
	 * given state - if any.
	 *
	 * @param name  The identifier of the value - perhaps tab
	 * @return the state value stored with the given identifier.
	 */
	public String getObjectState(final String name) {
		String value = mStateHistory.getLast().get(name);
		// A missing key reads as "" rather than null.
		if (value == null) {
			value = "";
		}
		return value;
	}

	/**
	 * Not required here.
	 *
	 * @param id the InterId.
	 * 
	 */
	public void nodeAdded(final InterId id) {
	}

	/**
	 * Remove the node from the stack.
	 *
	 * @param id the InterId.
	 *
	 */
	public void nodeDeleted(final InterId id) {
		// Stopping at the first match suffices, because addObject keeps at most one entry per path
		// and type.
		for (int i = 0; i < mObjectHistory.size(); i++) {
			if (id.equalsPathAndType(mObjectHistory.get(i))) {
				mObjectHistory.remove(i);
				mStateHistory.remove(i);
				break;
			}
		}
	}

	/**
	 * Replace the node in the stack with the the new node.
	 *
	 * @param oldId the InterId of the old node.
	 * @param newId the InterId of the new node.
	 * 
	 */
	public void nodeRenamed(final InterId oldId, final InterId newId) {
		for (int i = 0; i < mObjectHistory.size(); i++) {
			if (oldId.equalsPathAndType(mObjectHistory.get(i))) {
				// Replaced at the same index, so the state stored at i now belongs to the renamed
				// object.
				mObjectHistory.remove(i);
				mObjectHistory.add(i, newId);
				break;
			}
		}
	}
}
