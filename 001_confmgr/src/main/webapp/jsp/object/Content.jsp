<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsf/core" prefix="f" %>
<%@ taglib uri="http://java.sun.com/jsf/html" prefix="h" %>
<%@ taglib uri="http://www.sun.com/webui/webuijsf" prefix="webuijsf" %>
<%--
  Object view: masthead, breadcrumbs (back link and history drop-down), the selected object's
  tabs and the page of the selected tab (ContentPageBean.tabPage), included inside form
  "ContentForm", subview "tab": tab pages are fragments, their component ids prefixed with the
  page's name. The alert comes last, so that messages the tab page raises while it renders
  (for instance a cut list) are shown too.
--%>
<f:view>
<f:loadBundle basename="com.sun.tta.confmgr.resource.cm" var="msgs"/>
<webuijsf:page id="page">
<webuijsf:html id="html">
<webuijsf:head id="head" title="#{ContentBean.pageTitle}">
  <webuijsf:script id="consoleJs" url="/js/console.js"/>
  <%-- a JSP expression: loads the selected object while the page builds the view, before the
       tab set below is made from it (component attributes are only read when rendering) --%>
  <!-- ${ContentBean.initEntity} -->
</webuijsf:head>
<webuijsf:body id="body">
<webuijsf:form id="ContentForm">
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
  <%-- the subview makes the history drop-down's name "ContentForm:group1:bcDropDown", which
       ConfigManagerBean.showBreadcrumbObject reads (a panel group is no naming container) --%>
  <div style="margin: 6px 10px">
    <f:subview id="group1">
      <h:panelGroup id="group1" binding="#{ConfigManagerBean.breadcrumbs}"/>
    </f:subview>
  </div>
  <webuijsf:contentPageTitle id="title" title="#{ContentBean.objectName}" helpText="#{ContentBean.objectType}"/>
  <webuijsf:tabSet id="ContentTabs" binding="#{ContentBean.tabs}"/>
  <f:subview id="tab">
    <jsp:include page="${ContentPageBean.tabPage}"/>
  </f:subview>
  <webuijsf:alert id="alert" binding="#{ConfigManagerBean.alertBinding}"
      rendered="#{ConfigManagerBean.alert and not ConfigManagerBean.alertEmpty}"/>
</webuijsf:form>
</webuijsf:body>
</webuijsf:html>
</webuijsf:page>
</f:view>
