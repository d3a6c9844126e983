<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib uri="http://www.sun.com/webui/webuijsf" prefix="webuijsf" %>
<%-- Server settings, X protocol engine: the keyboard map is a choice of the list, "custom" taking the file named in the text field; the font path holds one directory per line. --%>
<webuijsf:propertySheet id="xSheet">
  <webuijsf:propertySheetSection id="xSection" label="#{msgs.sgdserver_protocolEnginesX_tabTitle}">
    <webuijsf:property id="xXengMonitorResolutionProp" label="#{msgs.sgdserver_xengMonitorResolution_label}">
      <webuijsf:textField id="xXengMonitorResolution" text="#{SGDServerBean.xengMonitorResolution}" columns="40"/>
    </webuijsf:property>
    <webuijsf:property id="xXengFontPathProp" label="#{msgs.sgdserver_xengFontPath_label}" helpText="#{msgs.sgdserver_xengFontPath_help}">
      <webuijsf:textArea id="xXengFontPath" text="#{SGDServerBean.xengFontPath}" rows="4" columns="40"/>
    </webuijsf:property>
    <webuijsf:property id="xXengRgbDatabaseProp" label="#{msgs.sgdserver_xengRgbDatabase_label}">
      <webuijsf:textField id="xXengRgbDatabase" text="#{SGDServerBean.xengRgbDatabase}" columns="40"/>
    </webuijsf:property>
    <webuijsf:property id="xXengKeyboardMapProp" label="#{msgs.sgdserver_xengKeyboardMap_label}">
      <webuijsf:listbox id="xXengKeyboardMap" selected="#{SGDServerBean.xengKeyboardMap}" items="#{SGDServerBean.xengKeyboardMaps}" rows="3"/>
    </webuijsf:property>
    <webuijsf:property id="xXengKeyboardMapTextProp" label="#{msgs.sgdserver_xengKeyboardMapText_label}" helpText="#{msgs.sgdserver_xengKeyboardMapText_help}">
      <webuijsf:textField id="xXengKeyboardMapText" text="#{SGDServerBean.xengKeyboardMapText}" columns="40"/>
    </webuijsf:property>
    <webuijsf:property id="xXengWindowWidthProp" label="#{msgs.sgdserver_xengWindowWidth_label}">
      <webuijsf:textField id="xXengWindowWidth" text="#{SGDServerBean.xengWindowWidth}" columns="40"/>
    </webuijsf:property>
    <webuijsf:property id="xXengWindowHeightProp" label="#{msgs.sgdserver_xengWindowHeight_label}">
      <webuijsf:textField id="xXengWindowHeight" text="#{SGDServerBean.xengWindowHeight}" columns="40"/>
    </webuijsf:property>
    <webuijsf:property id="xXengStartTimeoutProp" label="#{msgs.sgdserver_xengStartTimeout_label}">
      <webuijsf:textField id="xXengStartTimeout" text="#{SGDServerBean.xengStartTimeout}" columns="40"/>
    </webuijsf:property>
    <webuijsf:property id="xXengMaxSessionsProp" label="#{msgs.sgdserver_xengMaxSessions_label}">
      <webuijsf:textField id="xXengMaxSessions" text="#{SGDServerBean.xengMaxSessions}" columns="40"/>
    </webuijsf:property>
    <webuijsf:property id="xXengMaxUsersProp" label="#{msgs.sgdserver_xengMaxUsers_label}">
      <webuijsf:textField id="xXengMaxUsers" text="#{SGDServerBean.xengMaxUsers}" columns="40"/>
    </webuijsf:property>
    <webuijsf:property id="xXengExitTimeoutProp" label="#{msgs.sgdserver_xengExitTimeout_label}">
      <webuijsf:textField id="xXengExitTimeout" text="#{SGDServerBean.xengExitTimeout}" columns="40"/>
    </webuijsf:property>
    <webuijsf:property id="xXengCmdArgsProp" label="#{msgs.sgdserver_xengCmdArgs_label}">
      <webuijsf:textField id="xXengCmdArgs" text="#{SGDServerBean.xengCmdArgs}" columns="40"/>
    </webuijsf:property>
  </webuijsf:propertySheetSection>
</webuijsf:propertySheet>
<div style="margin: 10px 20px">
  <webuijsf:button id="xSave" primary="true" text="#{msgs.sgdserver_save_button}" toolTip="#{msgs.sgdserver_save_alt}"
      actionExpression="#{SGDServerBean.saveServer}"/>
</div>
