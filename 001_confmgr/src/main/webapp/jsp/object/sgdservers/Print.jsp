<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib uri="http://www.sun.com/webui/webuijsf" prefix="webuijsf" %>
<%-- Server settings, print protocol engine. --%>
<webuijsf:propertySheet id="printSheet">
  <webuijsf:propertySheetSection id="printSection" label="#{msgs.sgdserver_protocolEnginesPrint_tabTitle}">
    <webuijsf:property id="printPrintCompressionProp" label="#{msgs.sgdserver_printCompression_label}">
      <webuijsf:dropDown id="printPrintCompression" selected="#{SGDServerBean.printCompression}" items="#{SGDServerBean.printCompressions}"/>
    </webuijsf:property>
    <webuijsf:property id="printPrintThresholdProp" label="#{msgs.sgdserver_printThreshold_label}">
      <webuijsf:textField id="printPrintThreshold" text="#{SGDServerBean.printThreshold}" columns="40"/>
    </webuijsf:property>
    <webuijsf:property id="printPrintExitTimeoutProp" label="#{msgs.sgdserver_printExitTimeout_label}">
      <webuijsf:textField id="printPrintExitTimeout" text="#{SGDServerBean.printExitTimeout}" columns="40"/>
    </webuijsf:property>
  </webuijsf:propertySheetSection>
</webuijsf:propertySheet>
<div style="margin: 10px 20px">
  <webuijsf:button id="printSave" primary="true" text="#{msgs.sgdserver_save_button}" toolTip="#{msgs.sgdserver_save_alt}"
      actionExpression="#{SGDServerBean.saveServer}"/>
</div>
