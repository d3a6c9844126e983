/*
 * Builds method bindings and method expressions from EL strings through the current FacesContext's
 * Application. Both methods therefore need a faces request in progress. The private constructor
 * keeps the class a static helper.
 */
package com.sun.tta.confmgr.faces;

import javax.el.MethodExpression;
import javax.faces.context.FacesContext;
import javax.faces.el.MethodBinding;

/**
 * Creates method bindings and method expressions for components built in Java, through the
 * application of the current FacesContext.
 */
public class Binding {

    private Binding() {
    }

    /**
     * Returns the method binding of el ("#{bean.method}") taking the given parameter types; null
     * params means a method without parameters.
     */
    public static MethodBinding createBinding(String el, Class[] params) {
        // createMethodBinding is the older javax.faces.el API; createExpression below gives the
        // javax.el form of the same binding.
        return FacesContext.getCurrentInstance().getApplication().createMethodBinding(el, params);
    }

    /**
     * Returns the method expression of el taking the given parameter types, for components that take a MethodExpression, such as a TabSet's action listener. Any
     * return type is accepted.
     */
    public static MethodExpression createExpression(String el, Class[] params) {
        FacesContext context = FacesContext.getCurrentInstance();
        // The null third argument is the expected return type. The EL context of the current
        // request is used to parse el.
        return context.getApplication().getExpressionFactory().createMethodExpression(
                context.getELContext(), el, null, params);
    }
}
