<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsf/core" prefix="f" %>
<%@ taglib uri="http://www.sun.com/webui/webuijsf" prefix="webuijsf" %>
<%--
  Icon page of the application open in the object view (SelectIconBean): its name, location and
  type, and the icons under /images/webtopicons/ with their images, its current icon selected.
--%>
<f:view>
<f:loadBundle basename="com.sun.tta.confmgr.resource.cm" var="msgs"/>
<webuijsf:page id="page">
<webuijsf:html id="html">
<webuijsf:head id="head" title="#{msgs.selectIcon_title}"/>
<webuijsf:body id="body">
<webuijsf:form id="SelectIconForm">
  <webuijsf:contentPageTitle id="title" title="#{msgs.selectIcon_title}"/>
  <div style="margin: 10px 20px">
    <p><webuijsf:label id="nameLabel" text="#{msgs.selectIcon_name_label}"/>
       <webuijsf:staticText id="appName" text="#{SelectIconBean.appName}"/></p>
    <p><webuijsf:label id="locationLabel" text="#{msgs.selectIcon_location_label}"/>
       <webuijsf:staticText id="appLocation" text="#{SelectIconBean.appLocation}"/></p>
    <p><webuijsf:label id="typeLabel" text="#{msgs.selectIcon_type_label}"/>
       <webuijsf:staticText id="appType" text="#{SelectIconBean.appType}"/></p>
    <webuijsf:radioButtonGroup id="icons" label="#{msgs.selectIcon_icons_label}" columns="4"
        items="#{SelectIconBean.icons}" selected="#{SelectIconBean.selectedIcon}"/>
    <p><webuijsf:button id="select" primary="true" text="#{msgs.selectIcon_select_button}"
        actionListenerExpression="#{SelectIconBean.select}"/></p>
  </div>
</webuijsf:form>
</webuijsf:body>
</webuijsf:html>
</webuijsf:page>
</f:view>
