<%-- The console starts at its login page. --%>
<% response.sendRedirect(request.getContextPath() + "/faces/jsp/Login.jsp"); %>
