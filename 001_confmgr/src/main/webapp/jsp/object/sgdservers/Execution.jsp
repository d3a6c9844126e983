<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib uri="http://www.sun.com/webui/webuijsf" prefix="webuijsf" %>
<%-- Server settings, execution protocol engine. --%>
<webuijsf:propertySheet id="execSheet">
  <webuijsf:propertySheetSection id="execSection" label="#{msgs.sgdserver_protocolEnginesExecution_tabTitle}">
    <webuijsf:property id="execExecMaxSessionsProp" label="#{msgs.sgdserver_execMaxSessions_label}">
      <webuijsf:textField id="execExecMaxSessions" text="#{SGDServerBean.execMaxSessions}" columns="40"/>
    </webuijsf:property>
    <webuijsf:property id="execExecMaxUsersProp" label="#{msgs.sgdserver_execMaxUsers_label}">
      <webuijsf:textField id="execExecMaxUsers" text="#{SGDServerBean.execMaxUsers}" columns="40"/>
    </webuijsf:property>
    <webuijsf:property id="execExecExitTimeoutProp" label="#{msgs.sgdserver_execExitTimeout_label}">
      <webuijsf:textField id="execExecExitTimeout" text="#{SGDServerBean.execExitTimeout}" columns="40"/>
    </webuijsf:property>
    <webuijsf:property id="execExecLoginScriptProp" label="#{msgs.sgdserver_execLoginScript_label}">
      <webuijsf:textField id="execExecLoginScript" text="#{SGDServerBean.execLoginScript}" columns="40"/>
    </webuijsf:property>
    <webuijsf:property id="execExecCmdArgsProp" label="#{msgs.sgdserver_execCmdArgs_label}">
      <webuijsf:textField id="execExecCmdArgs" text="#{SGDServerBean.execCmdArgs}" columns="40"/>
    </webuijsf:property>
  </webuijsf:propertySheetSection>
</webuijsf:propertySheet>
<div style="margin: 10px 20px">
  <webuijsf:button id="execSave" primary="true" text="#{msgs.sgdserver_save_button}" toolTip="#{msgs.sgdserver_save_alt}"
      actionExpression="#{SGDServerBean.saveServer}"/>
</div>
