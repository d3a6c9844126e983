<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsf/core" prefix="f" %>
<%@ taglib uri="http://www.sun.com/webui/webuijsf" prefix="webuijsf" %>
<%-- Login page: user name and password; shows the alert stored for it (logout, refusal, ended session). --%>
<f:view>
<f:loadBundle basename="com.sun.tta.confmgr.resource.cm" var="msgs"/>
<webuijsf:page id="page">
<webuijsf:html id="html">
<webuijsf:head id="head" title="#{msgs.login_title}">
</webuijsf:head>
<webuijsf:body id="body" focus="LoginForm:userName">
<webuijsf:form id="LoginForm">
  <webuijsf:masthead id="masthead" secondary="true">
    <f:facet name="productInfo">
      <webuijsf:staticText id="product" text="#{msgs.console_title}" styleClass="MstTxtBld"/>
    </f:facet>
  </webuijsf:masthead>
  <webuijsf:alert id="loginAlert" rendered="#{LoginBean.alertShown}" type="#{LoginBean.alert.type}"
      summary="#{LoginBean.alert.summary}" detail="#{LoginBean.alert.detail}"/>
  <webuijsf:contentPageTitle id="title" title="#{msgs.login_title}" helpText="#{msgs.login_help}"/>
  <div style="margin: 10px 20px">
    <p><webuijsf:textField id="userName" label="#{msgs.login_user_label}" text="#{LoginBean.userName}" columns="30"/></p>
    <p><webuijsf:passwordField id="password" label="#{msgs.login_password_label}" password="#{LoginBean.password}" columns="30"/></p>
    <p><webuijsf:button id="login" primary="true" text="#{msgs.login_button}" actionExpression="#{LoginBean.login}"/></p>
  </div>
</webuijsf:form>
</webuijsf:body>
</webuijsf:html>
</webuijsf:page>
</f:view>
