/*
 * Guards the console pages on each request. The login page passes straight through. Every other
 * page needs an Authentication in an existing session that still reports an active webtop session;
 * anything else is redirected to the login page.
 */
package com.sun.tta.confmgr.controller;

import com.sun.tta.confmgr.model.Authentication;

import java.io.IOException;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Per-request login check of the console pages (/faces/jsp/*): a request without an
 * Authentication in its session, or whose webtop session the array no longer knows, is sent to
 * the login page. In the second case Authentication.isSessionActive has stored the warning the
 * login page shows and has removed the login from the session.
 */
public class LoginFilter implements Filter {
    private static Log log = LogFactory.getLog(LoginFilter.class);

    /** The login page, as path within the faces servlet */
    public static final String LOGIN_PAGE = "/jsp/Login.jsp";

    public void init(FilterConfig config) {
    }

    public void destroy() {
    }

    public void doFilter(ServletRequest req, ServletResponse resp, FilterChain chain)
            throws IOException, ServletException {
        HttpServletRequest request = (HttpServletRequest)req;
        // Letting the login page through unchecked keeps the redirect below from looping.
        if (!LOGIN_PAGE.equals(request.getPathInfo())) {
            // The false argument means a request without a session gets none created here; such a
            // request counts as not logged in.
            HttpSession session = request.getSession(false);
            Authentication auth = (session == null) ? null :
                (Authentication)session.getAttribute(Authentication.class.getName());
            if (auth == null || !auth.isSessionActive(request)) {
                if (log.isDebugEnabled()) {
                    log.debug("No login for " + request.getRequestURI());
                }
                ((HttpServletResponse)resp).sendRedirect(
                        request.getContextPath() + request.getServletPath() + LOGIN_PAGE);
                // The target is context path plus servlet path plus LOGIN_PAGE, e.g. "/sgdadmin" +
                // "/faces" + "/jsp/Login.jsp". Returning without chain.doFilter keeps the
                // requested page from rendering.
                return;
            }
        }
        chain.doFilter(req, resp);
    }
}
