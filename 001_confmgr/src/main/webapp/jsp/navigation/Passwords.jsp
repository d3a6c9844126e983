<%-- Body of Caches > Passwords: the whole password cache, same page as an object's Passwords tab. --%>
<%@ include file="/jsp/object/runtime/Passwords.jsp" %>
