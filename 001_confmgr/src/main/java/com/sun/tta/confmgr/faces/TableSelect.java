package com.sun.tta.confmgr.faces;

import com.sun.data.provider.RowKey;
import com.sun.webui.jsf.event.TableSelectPhaseListener;

import javax.el.ValueExpression;
import javax.faces.context.FacesContext;

/**
 * Row selection of a table: the selection checkbox of each row binds its selected property to
 * getSelected/setSelected and its selectedValue to getSelectedValue, and the table row group's
 * selected property to getSelectedState. The current row is the RowKey that the row expression
 * (for instance "#{identities.tableRow}", with "identities" the row group's sourceVar) gives
 * while the table iterates its rows. The selections are kept by a TableSelectPhaseListener,
 * which forgets them after the response is rendered.
 */
public class TableSelect {

    private TableSelectPhaseListener mListener = new TableSelectPhaseListener();
    private String msRowExpression;

    /**
     * @param rowExpression value expression giving the RowKey of the current row
     */
    public TableSelect(String rowExpression) {
        msRowExpression = rowExpression;
    }

    /** Forgets all selections. */
    public void clear() {
        mListener.clear();
    }

    /** The selected value of the current row's checkbox, null when it is not selected. */
    public Object getSelected() {
        return mListener.getSelected(getTableRow());
    }

    public void setSelected(Object selected) {
        RowKey row = getTableRow();
        if (row != null) {
            mListener.setSelected(row, selected);
        }
    }

    /** The value the current row's checkbox stands for when it is selected: the row id. */
    public Object getSelectedValue() {
        RowKey row = getTableRow();
        return (row == null) ? null : row.getRowId();
    }

    /** Whether the current row is selected (the table row group highlights it). */
    public boolean getSelectedState() {
        return mListener.isSelected(getTableRow());
    }

    private RowKey getTableRow() {
        FacesContext context = FacesContext.getCurrentInstance();
        ValueExpression ve = context.getApplication().getExpressionFactory()
            .createValueExpression(context.getELContext(), msRowExpression, RowKey.class);
        return (RowKey) ve.getValue(context.getELContext());
    }
}
