<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib uri="http://www.sun.com/webui/webuijsf" prefix="webuijsf" %>
<%-- Server settings, General tab: external DNS names (one per line), location, new connections, redirection URL. --%>
<webuijsf:propertySheet id="generalSheet">
  <webuijsf:propertySheetSection id="generalSection" label="#{msgs.sgdserver_generalServer_tabTitle}">
    <webuijsf:property id="generalExternalDnsNamesProp" label="#{msgs.sgdserver_externalDnsNames_label}" helpText="#{msgs.sgdserver_externalDnsNames_help}">
      <webuijsf:textArea id="generalExternalDnsNames" text="#{SGDServerBean.externalDnsNames}" rows="4" columns="40"/>
    </webuijsf:property>
    <webuijsf:property id="generalLocationProp" label="#{msgs.sgdserver_location_label}">
      <webuijsf:textField id="generalLocation" text="#{SGDServerBean.location}" columns="40"/>
    </webuijsf:property>
    <webuijsf:property id="generalIsAccessEnabledProp" label="#{msgs.sgdserver_isAccessEnabled_label}">
      <webuijsf:checkbox id="generalIsAccessEnabled" selected="#{SGDServerBean.isAccessEnabled}"/>
    </webuijsf:property>
    <webuijsf:property id="generalRedirectionUrlProp" label="#{msgs.sgdserver_redirectionUrl_label}">
      <webuijsf:textField id="generalRedirectionUrl" text="#{SGDServerBean.redirectionUrl}" columns="40"/>
    </webuijsf:property>
  </webuijsf:propertySheetSection>
</webuijsf:propertySheet>
<div style="margin: 10px 20px">
  <webuijsf:button id="generalSave" primary="true" text="#{msgs.sgdserver_save_button}" toolTip="#{msgs.sgdserver_save_alt}"
      actionExpression="#{SGDServerBean.saveServer}"/>
</div>
