<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib uri="http://www.sun.com/webui/webuijsf" prefix="webuijsf" %>
<%-- Server settings, Security tab: the connection security mechanisms (std, ssl), the secure accelerator, the SSL failure action, the firewall address. --%>
<webuijsf:propertySheet id="securitySheet">
  <webuijsf:propertySheetSection id="securitySection" label="#{msgs.sgdserver_securityServer_tabTitle}">
    <webuijsf:property id="securityIsStdEnabledProp" label="#{msgs.sgdserver_isStdEnabled_label}">
      <webuijsf:checkbox id="securityIsStdEnabled" selected="#{SGDServerBean.isStdEnabled}"/>
    </webuijsf:property>
    <webuijsf:property id="securityIsSslEnabledProp" label="#{msgs.sgdserver_isSslEnabled_label}">
      <webuijsf:checkbox id="securityIsSslEnabled" selected="#{SGDServerBean.isSslEnabled}"/>
    </webuijsf:property>
    <webuijsf:property id="securityIsSslAcceleratorEnabledProp" label="#{msgs.sgdserver_isSslAcceleratorEnabled_label}">
      <webuijsf:checkbox id="securityIsSslAcceleratorEnabled" selected="#{SGDServerBean.isSslAcceleratorEnabled}"/>
    </webuijsf:property>
    <webuijsf:property id="securitySslFailureActionProp" label="#{msgs.sgdserver_sslFailureAction_label}">
      <webuijsf:dropDown id="securitySslFailureAction" selected="#{SGDServerBean.sslFailureAction}" items="#{SGDServerBean.sslFailureActions}"/>
    </webuijsf:property>
    <webuijsf:property id="securityFirewallUrlProp" label="#{msgs.sgdserver_firewallUrl_label}">
      <webuijsf:textField id="securityFirewallUrl" text="#{SGDServerBean.firewallUrl}" columns="40"/>
    </webuijsf:property>
  </webuijsf:propertySheetSection>
</webuijsf:propertySheet>
<div style="margin: 10px 20px">
  <webuijsf:button id="securitySave" primary="true" text="#{msgs.sgdserver_save_button}" toolTip="#{msgs.sgdserver_save_alt}"
      actionExpression="#{SGDServerBean.saveServer}"/>
</div>
