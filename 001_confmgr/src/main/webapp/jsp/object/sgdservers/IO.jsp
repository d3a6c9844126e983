<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib uri="http://www.sun.com/webui/webuijsf" prefix="webuijsf" %>
<%-- Server settings, serial port (IO) protocol engine. --%>
<webuijsf:propertySheet id="ioSheet">
  <webuijsf:propertySheetSection id="ioSection" label="#{msgs.sgdserver_protocolEnginesIO_tabTitle}">
    <webuijsf:property id="ioIOCompressionProp" label="#{msgs.sgdserver_IOCompression_label}">
      <webuijsf:dropDown id="ioIOCompression" selected="#{SGDServerBean.IOCompression}" items="#{SGDServerBean.IOCompressions}"/>
    </webuijsf:property>
  </webuijsf:propertySheetSection>
</webuijsf:propertySheet>
<div style="margin: 10px 20px">
  <webuijsf:button id="ioSave" primary="true" text="#{msgs.sgdserver_save_button}" toolTip="#{msgs.sgdserver_save_alt}"
      actionExpression="#{SGDServerBean.saveServer}"/>
</div>
