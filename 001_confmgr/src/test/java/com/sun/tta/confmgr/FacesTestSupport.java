/*
 * Builds a FacesContext over JDK dynamic proxies of the servlet interfaces. Their calls are
 * dispatched by method name to the static handlers request, session and servletContext. All state
 * lives in static fields, so there is one request, one session and one application at a time, and
 * tests in one JVM must not use this concurrently. install() must run before code that needs the
 * current FacesContext. remove() releases the context and factories, and install() calls it first
 * so nothing carries over. A call that no handler knows throws UnsupportedOperationException
 * naming the method.
 */
package com.sun.tta.confmgr;

import com.sun.faces.context.ExternalContextImpl;
import com.sun.faces.context.FacesContextImpl;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

import javax.faces.FactoryFinder;
import javax.faces.component.UIViewRoot;
import javax.faces.context.FacesContext;
import javax.faces.lifecycle.LifecycleFactory;
import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import javax.servlet.http.HttpSessionBindingEvent;
import javax.servlet.http.HttpSessionBindingListener;

/**
 * A faces request outside a container, for tests. install() makes a FacesContext of the JSF
 * reference implementation current, over servlet objects played by this class (request from
 * 127.0.0.1 over http, response, session, servlet context), with a view root in English; the
 * application is the reference implementation's (no expression language: method bindings need
 * the container). remove() releases it. The request has no parameters, headers or cookies; the
 * servlet context's init parameters are the map below, filled by the test before the call.
 * The session fires HttpSessionBindingListener events like a container's.
 */
public final class FacesTestSupport {

    /**
     * install clears these maps but keeps the same objects, so init parameters must be put after
     * install, or they are wiped.
     */
    private static Map<String, String> mInitParameters = new HashMap<String, String>();
    private static Map<String, Object> mRequestAttributes = new HashMap<String, Object>();
    private static Map<String, Object> mApplicationAttributes = new HashMap<String, Object>();
    /** Attributes of the current session, null while there is none. */
    private static Map<String, Object> mSessionAttributes = null;
    /**
     * The proxy handed out for the current session, compared by identity so that calls on an
     * older, invalidated one are rejected.
     */
    private static HttpSession mSession = null;
    private static ServletContext mServletContext = null;

    private FacesTestSupport() {
    }

    /** Starts a new request in a new session (everything from before is dropped). */
    public static FacesContext install() {
        // Releases any earlier context and factories first; the factories are then registered
        // again below, before getFactory is asked for the lifecycle factory.
        remove();
        mInitParameters.clear();
        mRequestAttributes.clear();
        mApplicationAttributes.clear();
        mSessionAttributes = null;
        // Registers the reference implementation classes by name, so the getFactory call below
        // returns them.
        FactoryFinder.setFactory(FactoryFinder.APPLICATION_FACTORY,
                "com.sun.faces.application.ApplicationFactoryImpl");
        FactoryFinder.setFactory(FactoryFinder.LIFECYCLE_FACTORY,
                "com.sun.faces.lifecycle.LifecycleFactoryImpl");
        FactoryFinder.setFactory(FactoryFinder.RENDER_KIT_FACTORY,
                "com.sun.faces.renderkit.RenderKitFactoryImpl");
        mServletContext = proxy(ServletContext.class, new InvocationHandler() {
            public Object invoke(Object p, Method m, Object[] a) {
                return servletContext(m.getName(), a);
            }
        });
        HttpServletRequest request = proxy(HttpServletRequest.class, new InvocationHandler() {
            public Object invoke(Object p, Method m, Object[] a) {
                return request(m.getName(), a);
            }
        });
        HttpServletResponse response = proxy(HttpServletResponse.class, new InvocationHandler() {
            public Object invoke(Object p, Method m, Object[] a) {
                // Void methods such as addCookie or setHeader become no-ops. Anything that returns
                // a value, such as getWriter, throws, so nothing can be rendered.
                if (m.getReturnType() == void.class) {
                    return null;    // cookies, headers and the like are not kept
                }
                throw new UnsupportedOperationException(m.getName());
            }
        });
        LifecycleFactory lifecycles =
            (LifecycleFactory) FactoryFinder.getFactory(FactoryFinder.LIFECYCLE_FACTORY);
        FacesContext context = new FacesContextImpl(
                new ExternalContextImpl(mServletContext, request, response),
                lifecycles.getLifecycle(LifecycleFactory.DEFAULT_LIFECYCLE));
        // A fixed view id and English locale, so code reading the view root or its locale gets set
        // values.
        UIViewRoot root = new UIViewRoot();
        root.setViewId("/test.jsp");
        root.setLocale(Locale.ENGLISH);
        context.setViewRoot(root);
        return context;
    }

    /** Releases the current FacesContext, if any, and the faces factories. */
    public static void remove() {
        FacesContext context = FacesContext.getCurrentInstance();
        if (context != null) {
            // Release clears the current instance; releaseFactories then drops the factories set
            // in install.
            context.release();
        }
        FactoryFinder.releaseFactories();
    }

    /** Init parameters of the servlet context. */
    public static Map<String, String> initParameters() {
        // The live map, not a copy: entries put after install are what getInitParameter answers.
        return mInitParameters;
    }

    private static Object request(String name, Object[] a) {
        // getHeaders and similar lookups answer empty whatever name is asked for.
        if (name.equals("getParameter") || name.equals("getParameterValues") || name.equals("getHeader")
                || name.equals("getCookies")) {
            return null;
        } else if (name.equals("getParameterMap")) {
            return Collections.emptyMap();
        } else if (name.equals("getParameterNames") || name.equals("getHeaderNames") || name.equals("getHeaders")) {
            return Collections.enumeration(Collections.emptyList());
        } else if (name.equals("getAttribute")) {
            return mRequestAttributes.get(a[0]);
        } else if (name.equals("getAttributeNames")) {
            return Collections.enumeration(mRequestAttributes.keySet());
        } else if (name.equals("setAttribute")) {
            return mRequestAttributes.put((String) a[0], a[1]);
        } else if (name.equals("removeAttribute")) {
            return mRequestAttributes.remove(a[0]);
        } else if (name.equals("getSession")) {
            // getSession() has no arguments, so a is null and it counts as getSession(true);
            // getSession(false) passes false.
            return session(a == null || (Boolean) a[0]);
        } else if (name.equals("isSecure")) {
            return Boolean.FALSE;
        } else if (name.equals("getScheme")) {
            return "http";
        } else if (name.equals("getServerName") || name.equals("getRemoteAddr")) {
            return "127.0.0.1";
        } else if (name.equals("getServerPort")) {
            // Returned boxed and unboxed by the proxy for the int return type; a value of any
            // other type here would fail with ClassCastException.
            return 8080;
        } else if (name.equals("getContextPath")) {
            return "/sgdadmin";
        } else if (name.equals("getServletPath")) {
            return "/faces";
        } else if (name.equals("getPathInfo")) {
            return "/test.jsp";
        } else if (name.equals("getLocale")) {
            return Locale.ENGLISH;
        } else if (name.equals("getLocales")) {
            return Collections.enumeration(Collections.singletonList(Locale.ENGLISH));
        }
        throw new UnsupportedOperationException(name);
    }

    private static HttpSession session(boolean create) {
        // Creates a session only when asked and none exists. After invalidate this makes a new
        // attribute map and a new proxy, so the old proxy's calls fail.
        if (mSessionAttributes == null && create) {
            mSessionAttributes = new LinkedHashMap<String, Object>();
            mSession = proxy(HttpSession.class, new InvocationHandler() {
                public Object invoke(Object p, Method m, Object[] a) {
                    return session((HttpSession) p, m.getName(), a);
                }
            });
        }
        return (mSessionAttributes == null) ? null : mSession;
    }

    private static Object session(HttpSession session, String name, Object[] a) {
        // Rejects every call after invalidate, and calls on a proxy from an earlier session even
        // when a new one exists, like a container's IllegalStateException.
        if (mSessionAttributes == null || session != mSession) {
            throw new IllegalStateException("session invalidated");
        }
        if (name.equals("getAttribute")) {
            return mSessionAttributes.get(a[0]);
        } else if (name.equals("getAttributeNames")) {
            // Copies the keys, so a caller may set or remove attributes while walking the
            // enumeration.
            return Collections.enumeration(new ArrayList<String>(mSessionAttributes.keySet()));
        } else if (name.equals("setAttribute") || name.equals("removeAttribute")) {
            String key = (String) a[0];
            // removeAttribute and setAttribute with a null value both remove the key, as the
            // servlet API specifies.
            Object value = (name.equals("setAttribute")) ? a[1] : null;
            Object old = (value == null) ? mSessionAttributes.remove(key)
                                         : mSessionAttributes.put(key, value);
            // Events fire only when the value changes, so setting the same object again sends
            // neither event. Replacing A by B unbinds A before binding B.
            if (old != value && old instanceof HttpSessionBindingListener) {
                ((HttpSessionBindingListener) old).valueUnbound(
                        new HttpSessionBindingEvent(session, key, old));
            }
            if (old != value && value instanceof HttpSessionBindingListener) {
                ((HttpSessionBindingListener) value).valueBound(
                        new HttpSessionBindingEvent(session, key, value));
            }
            return null;
        } else if (name.equals("invalidate")) {
            Map<String, Object> attributes = mSessionAttributes;
            // Cleared before the listeners run, so a listener that touches the session gets
            // IllegalStateException. The LinkedHashMap makes them run in insertion order.
            mSessionAttributes = null;
            for (Map.Entry<String, Object> e : attributes.entrySet()) {
                if (e.getValue() instanceof HttpSessionBindingListener) {
                    ((HttpSessionBindingListener) e.getValue()).valueUnbound(
                            new HttpSessionBindingEvent(session, e.getKey(), e.getValue()));
                }
            }
            return null;
        } else if (name.equals("getId")) {
            // The proxy's identity hash in hex: stable for one session and new for the next,
            // though not guaranteed unique.
            return Integer.toHexString(System.identityHashCode(session));
        } else if (name.equals("getServletContext")) {
            return mServletContext;
        } else if (name.equals("isNew")) {
            // Always false, so the session never reads as newly created.
            return Boolean.FALSE;
        }
        throw new UnsupportedOperationException(name);
    }

    private static Object servletContext(String name, Object[] a) {
        if (name.equals("getInitParameter")) {
            return mInitParameters.get(a[0]);
        } else if (name.equals("getInitParameterNames")) {
            return Collections.enumeration(mInitParameters.keySet());
        } else if (name.equals("getAttribute")) {
            return mApplicationAttributes.get(a[0]);
        } else if (name.equals("getAttributeNames")) {
            return Collections.enumeration(mApplicationAttributes.keySet());
        } else if (name.equals("setAttribute")) {
            return mApplicationAttributes.put((String) a[0], a[1]);
        } else if (name.equals("removeAttribute")) {
            return mApplicationAttributes.remove(a[0]);
        } else if (name.equals("getRealPath")) {
            return new java.io.File("src/main/webapp" + a[0]).getAbsolutePath();
        } else if (name.equals("getContextPath")) {
            return "/sgdadmin";
        } else if (name.equals("getServletContextName")) {
            return "sgdadmin";
        } else if (name.equals("getMajorVersion")) {
            // Reports servlet API version 2.5.
            return 2;
        } else if (name.equals("getMinorVersion")) {
            return 5;
        } else if (name.equals("getResource") || name.equals("getResourceAsStream")
                   || name.equals("getResourcePaths")) {
            // No resources are served, so lookups of files in the web application answer null.
            return null;
        } else if (name.equals("log")) {
            return null;
        }
        throw new UnsupportedOperationException(name);
    }

    /** A proxy of the servlet interface; equals, hashCode and toString are the object's own. */
    private static <T> T proxy(final Class<T> type, final InvocationHandler handler) {
        return type.cast(Proxy.newProxyInstance(FacesTestSupport.class.getClassLoader(),
                new Class[] { type }, new InvocationHandler() {
                    public Object invoke(Object p, Method m, Object[] a) throws Throwable {
                        if (m.getName().equals("equals")) {
                            // equals, hashCode and toString are answered here because the handlers
                            // would throw for them, and maps, identity checks and logging call
                            // them.
                            return p == a[0];
                        } else if (m.getName().equals("hashCode")) {
                            return System.identityHashCode(p);
                        } else if (m.getName().equals("toString")) {
                            return type.getSimpleName() + "@" + System.identityHashCode(p);
                        }
                        return handler.invoke(p, m, a);
                    }
                }));
    }
}
