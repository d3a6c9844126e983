<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib uri="http://www.sun.com/webui/webuijsf" prefix="webuijsf" %>
<%-- Server settings, audio protocol engine. --%>
<webuijsf:propertySheet id="audioSheet">
  <webuijsf:propertySheetSection id="audioSection" label="#{msgs.sgdserver_protocolEnginesAudio_tabTitle}">
    <webuijsf:property id="audioAudioCompressionProp" label="#{msgs.sgdserver_audioCompression_label}">
      <webuijsf:dropDown id="audioAudioCompression" selected="#{SGDServerBean.audioCompression}" items="#{SGDServerBean.audioCompressions}"/>
    </webuijsf:property>
  </webuijsf:propertySheetSection>
</webuijsf:propertySheet>
<div style="margin: 10px 20px">
  <webuijsf:button id="audioSave" primary="true" text="#{msgs.sgdserver_save_button}" toolTip="#{msgs.sgdserver_save_alt}"
      actionExpression="#{SGDServerBean.saveServer}"/>
</div>
