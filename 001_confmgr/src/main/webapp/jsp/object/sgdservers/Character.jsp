<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib uri="http://www.sun.com/webui/webuijsf" prefix="webuijsf" %>
<%-- Server settings, character protocol engine. --%>
<webuijsf:propertySheet id="charSheet">
  <webuijsf:propertySheetSection id="charSection" label="#{msgs.sgdserver_protocolEnginesCharacter_tabTitle}">
    <webuijsf:property id="charCharMaxSessionsProp" label="#{msgs.sgdserver_charMaxSessions_label}">
      <webuijsf:textField id="charCharMaxSessions" text="#{SGDServerBean.charMaxSessions}" columns="40"/>
    </webuijsf:property>
    <webuijsf:property id="charCharMaxUsersProp" label="#{msgs.sgdserver_charMaxUsers_label}">
      <webuijsf:textField id="charCharMaxUsers" text="#{SGDServerBean.charMaxUsers}" columns="40"/>
    </webuijsf:property>
    <webuijsf:property id="charCharExitTimeoutProp" label="#{msgs.sgdserver_charExitTimeout_label}">
      <webuijsf:textField id="charCharExitTimeout" text="#{SGDServerBean.charExitTimeout}" columns="40"/>
    </webuijsf:property>
    <webuijsf:property id="charCharCmdArgsProp" label="#{msgs.sgdserver_charCmdArgs_label}">
      <webuijsf:textField id="charCharCmdArgs" text="#{SGDServerBean.charCmdArgs}" columns="40"/>
    </webuijsf:property>
  </webuijsf:propertySheetSection>
</webuijsf:propertySheet>
<div style="margin: 10px 20px">
  <webuijsf:button id="charSave" primary="true" text="#{msgs.sgdserver_save_button}" toolTip="#{msgs.sgdserver_save_alt}"
      actionExpression="#{SGDServerBean.saveServer}"/>
</div>
