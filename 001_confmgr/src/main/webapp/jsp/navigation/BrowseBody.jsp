<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsf/core" prefix="f" %>
<%@ taglib uri="http://java.sun.com/jsf/html" prefix="h" %>
<%@ taglib uri="http://www.sun.com/webui/webuijsf" prefix="webuijsf" %>
<%--
  Body of the Users, Applications and Application Servers tabs: the search box of the tab's
  tree (SearchBean of the selected tab); in the Users tab, where LDAP is configured, the
  repository to search. Enter in the text field presses the search button.
--%>
<div style="margin: 10px 20px">
  <p><webuijsf:textField id="browseSearchText" label="#{msgs.search_text_label}" toolTip="#{msgs.search_text_alt}"
      text="#{SearchBean.current.searchText}" columns="30"
      onKeyPress="if (event.keyCode == 13) { document.getElementById('NavForm:navBody:browseSearch').click(); return false; }"/>
  <webuijsf:button id="browseSearch" primary="true" text="#{msgs.search_button}"
      actionExpression="#{SearchBean.current.search}"/></p>
  <h:panelGroup id="browseBackend" rendered="#{ConfigManagerBean.userTab and ConfigManagerBean.ldapConfigured}">
    <webuijsf:label id="browseBackendLabel" for="browseBackendChoice" text="#{msgs.search_backend_label}"/>
    <h:selectOneRadio id="browseBackendChoice" value="#{ConfigManagerBean.backendSelected}" style="display: inline">
      <f:selectItem itemValue="local" itemLabel="#{msgs.search_backend_local}"/>
      <f:selectItem itemValue="LDAP" itemLabel="#{msgs.search_backend_ldap}"/>
    </h:selectOneRadio>
  </h:panelGroup>
</div>
