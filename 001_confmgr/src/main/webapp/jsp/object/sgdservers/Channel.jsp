<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib uri="http://www.sun.com/webui/webuijsf" prefix="webuijsf" %>
<%-- Server settings, channel protocol engine. --%>
<webuijsf:propertySheet id="channelSheet">
  <webuijsf:propertySheetSection id="channelSection" label="#{msgs.sgdserver_protocolEnginesChannel_tabTitle}">
    <webuijsf:property id="channelChannelCompressionProp" label="#{msgs.sgdserver_channelCompression_label}">
      <webuijsf:dropDown id="channelChannelCompression" selected="#{SGDServerBean.channelCompression}" items="#{SGDServerBean.channelCompressions}"/>
    </webuijsf:property>
    <webuijsf:property id="channelChannelThresholdProp" label="#{msgs.sgdserver_channelThreshold_label}">
      <webuijsf:textField id="channelChannelThreshold" text="#{SGDServerBean.channelThreshold}" columns="40"/>
    </webuijsf:property>
    <webuijsf:property id="channelChannelExitTimeoutProp" label="#{msgs.sgdserver_channelExitTimeout_label}">
      <webuijsf:textField id="channelChannelExitTimeout" text="#{SGDServerBean.channelExitTimeout}" columns="40"/>
    </webuijsf:property>
  </webuijsf:propertySheetSection>
</webuijsf:propertySheet>
<div style="margin: 10px 20px">
  <webuijsf:button id="channelSave" primary="true" text="#{msgs.sgdserver_save_button}" toolTip="#{msgs.sgdserver_save_alt}"
      actionExpression="#{SGDServerBean.saveServer}"/>
</div>
