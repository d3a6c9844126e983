<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsf/core" prefix="f" %>
<%@ taglib uri="http://www.sun.com/webui/webuijsf" prefix="webuijsf" %>
<%--
  Navigation view: masthead, alert, the main tabs and the body page of the selected tab.
  The body page (NavigationBean.bodyPage) is included inside form "NavForm", subview "navBody":
  body pages are fragments (no page, html, head, body or form tags of their own), their
  component ids prefixed with the page's name so they do not clash with another tab's page.
--%>
<f:view>
<f:loadBundle basename="com.sun.tta.confmgr.resource.cm" var="msgs"/>
<webuijsf:page id="page">
<webuijsf:html id="html">
<webuijsf:head id="head" title="#{msgs.console_title}">
  <webuijsf:script id="consoleJs" url="/js/console.js"/>
</webuijsf:head>
<webuijsf:body id="body">
<webuijsf:form id="NavForm">
  <webuijsf:masthead id="masthead" utilities="#{ConfigManagerBean.utilities}"
      userInfo="#{ConfigManagerBean.user}" userInfoLabel="#{msgs.masthead_user_label}"
      serverInfo="#{ConfigManagerBean.server}" serverInfoLabel="#{msgs.masthead_server_label}">
    <f:facet name="productInfo">
      <webuijsf:staticText id="product" text="#{msgs.console_title}" styleClass="MstTxtBld"/>
    </f:facet>
    <f:facet name="helpLink">
      <webuijsf:hyperlink id="help" text="#{msgs.masthead_help_label}" toolTip="#{msgs.masthead_help_alt}"
          url="#{ConfigManagerBean.helpFile}" target="TtaManagerHelp"/>
    </f:facet>
    <f:facet name="logoutLink">
      <webuijsf:button id="logout" text="#{ConfigManagerBean.logoutLabel}" toolTip="#{ConfigManagerBean.logoutAlt}"
          onClick="#{ConfigManagerBean.logoutOnClickJS}" actionExpression="#{ConfigManagerBean.logout}" immediate="true"/>
    </f:facet>
  </webuijsf:masthead>
  <webuijsf:alert id="alert" binding="#{ConfigManagerBean.alertBinding}"
      rendered="#{ConfigManagerBean.alert and not ConfigManagerBean.alertEmpty}"/>
  <webuijsf:tabSet id="MainTabs" binding="#{MainTabBean.tabs}"/>
  <f:subview id="navBody">
    <jsp:include page="${NavigationBean.bodyPage}"/>
  </f:subview>
</webuijsf:form>
</webuijsf:body>
</webuijsf:html>
</webuijsf:page>
</f:view>
