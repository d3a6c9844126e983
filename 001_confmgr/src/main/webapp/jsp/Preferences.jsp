<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsf/core" prefix="f" %>
<%@ taglib uri="http://www.sun.com/webui/webuijsf" prefix="webuijsf" %>
<%-- Preferences popup (masthead link): saved per user when Save is pressed. --%>
<f:view>
<f:loadBundle basename="com.sun.tta.confmgr.resource.cm" var="msgs"/>
<webuijsf:page id="page">
<webuijsf:html id="html">
<webuijsf:head id="head" title="#{msgs.preferences_preferences_label}">
</webuijsf:head>
<webuijsf:body id="body">
<webuijsf:form id="PrefsForm">
  <webuijsf:contentPageTitle id="title" title="#{msgs.preferences_preferences_label}"/>
  <div style="margin: 10px 20px">
    <p><webuijsf:checkbox id="introNotShown" label="#{msgs.preferences_introNotShown_label}"
        selected="#{ConfigManagerBean.isIntroNotShown}"/></p>
    <p><webuijsf:button id="save" primary="true" text="#{msgs.preferences_save_button}"/>
       <webuijsf:button id="close" text="#{msgs.close_button}" onClick="window.close(); return false;"/></p>
  </div>
</webuijsf:form>
</webuijsf:body>
</webuijsf:html>
</webuijsf:page>
</f:view>
