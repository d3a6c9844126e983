/*
 * Keeps the checkbox selections of a table in a map keyed by RowKey. The current row is found by
 * evaluating the row expression on every call, while the table iterates its rows. setSelected adds
 * or removes the row's entry. getSelected and getSelectedState read that entry, and
 * getSelectedValue gives the row id that a ticked checkbox submits.
 */
package com.sun.tta.confmgr.faces;

import com.sun.data.provider.RowKey;

import java.util.HashMap;
import java.util.Map;

import javax.el.ValueExpression;
import javax.faces.context.FacesContext;

/**
 * Row selection of a table: the selection checkbox of each row binds its selected property to
 * getSelected/setSelected and its selectedValue to getSelectedValue, and the table row group's
 * selected property to getSelectedState. The current row is the RowKey that the row expression
 * (for instance "#{identities.tableRow}", with "identities" the row group's sourceVar) gives
 * while the table iterates its rows. The selections are kept here, per row, until clear() or a
 * new TableSelect (the beans make one on every reload of their table).
 */
public class TableSelect {

    /** selected value by row */
    private Map<RowKey, Object> mSelections = new HashMap<RowKey, Object>();
    private String msRowExpression;

    /**
     * @param rowExpression value expression giving the RowKey of the current row
     */
    public TableSelect(String rowExpression) {
        msRowExpression = rowExpression;
    }

    /** Forgets all selections. */
    public void clear() {
        mSelections.clear();
    }

    /** The selected value of the current row's checkbox, null when it is not selected. */
    public Object getSelected() {
        // With a null row this gives null, because setSelected never stores anything under a null
        // key.
        return mSelections.get(getTableRow());
    }

    public void setSelected(Object selected) {
        RowKey row = getTableRow();
        // A null row is ignored, so no entry is ever kept under a null key.
        if (row == null) {
            return;
        }
        // an unticked checkbox submits no value (or false): its row is no longer selected
        if (selected == null || Boolean.FALSE.equals(selected)) {
            mSelections.remove(row);
        } else {
            // Any other value, such as the row id from getSelectedValue or Boolean.TRUE, marks the
            // row selected and is what getSelected then returns for it.
            mSelections.put(row, selected);
        }
    }

    /** The value the current row's checkbox stands for when it is selected: the row id. */
    public Object getSelectedValue() {
        RowKey row = getTableRow();
        return (row == null) ? null : row.getRowId();
    }

    /** Whether the current row is selected (the table row group highlights it). */
    public boolean getSelectedState() {
        // Uses containsKey, so a row is highlighted exactly when setSelected has stored a value
        // for it that is neither null nor false.
        return mSelections.containsKey(getTableRow());
    }

    private RowKey getTableRow() {
        FacesContext context = FacesContext.getCurrentInstance();
        // The expression is rebuilt on each call because its value changes as the table moves from
        // row to row. The result is coerced to RowKey.
        ValueExpression ve = context.getApplication().getExpressionFactory()
            .createValueExpression(context.getELContext(), msRowExpression, RowKey.class);
        return (RowKey) ve.getValue(context.getELContext());
    }
}
