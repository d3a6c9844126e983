<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsf/core" prefix="f" %>
<%@ taglib uri="http://www.sun.com/webui/webuijsf" prefix="webuijsf" %>
<%--
  Application sessions tab of an object: its emulator sessions, searched in the field the
  modifier names; the selected sessions can be ended, one shown in detail or shadowed. The
  panel's rendered property loads the list (and raises the cut-list alert) before the table.
  The launch code of a client connector that shadowing starts is written into the page as it is.
--%>
<webuijsf:panelGroup id="emuPage" block="true" rendered="#{EmulatorSessionsBean.loadSessions}">
  <div style="margin: 10px 20px">
    <webuijsf:label id="emuSearchLabel" for="emuSearchString" text="#{msgs.emulatorSessions_search_label}"/>
    <webuijsf:textField id="emuSearchString" text="#{EmulatorSessionsBean.searchString}" columns="25"
        toolTip="#{msgs.emulatorSessions_search_alt}"/>
    <webuijsf:dropDown id="emuSearchModifier" selected="#{EmulatorSessionsBean.searchModifier}"
        items="#{EmulatorSessionsBean.searchModifiers}" toolTip="#{msgs.emulatorSessions_searchModifier_alt}"/>
    <webuijsf:button id="emuSearch" text="#{msgs.emulatorSessions_search_button}"
        actionExpression="#{EmulatorSessionsBean.search}"/>
  </div>
  <webuijsf:table id="emuTable" title="#{msgs.emulatorSessions_table_title}" width="95%">
    <f:facet name="actionsTop">
      <webuijsf:panelGroup id="emuActions">
        <webuijsf:button id="emuEnd" text="#{msgs.emulatorSessions_end_button}" toolTip="#{msgs.emulatorSessions_end_alt}"
            actionExpression="#{EmulatorSessionsBean.endSession}"/>
        <webuijsf:button id="emuDetails" text="#{msgs.emulatorSessions_details_button}" toolTip="#{msgs.emulatorSessions_details_alt}"
            actionExpression="#{EmulatorSessionsBean.showDetails}"/>
        <webuijsf:button id="emuShadow" text="#{msgs.emulatorSessions_shadow_button}" toolTip="#{msgs.emulatorSessions_shadow_alt}"
            actionExpression="#{EmulatorSessionsBean.shadowSession}"/>
        <webuijsf:button id="emuReload" text="#{msgs.emulatorSessions_reload_button}" toolTip="#{msgs.emulatorSessions_reload_alt}"
            actionExpression="#{EmulatorSessionsBean.reload}"/>
      </webuijsf:panelGroup>
    </f:facet>
    <webuijsf:tableRowGroup id="emuRows" binding="#{EmulatorSessionsBean.tableRowGroup}"
        sourceData="#{EmulatorSessionsBean.sessions}" sourceVar="sessions"
        selected="#{EmulatorSessionsBean.select.selectedState}" emptyDataMsg="#{msgs.emptySearchTable_msg}">
      <webuijsf:tableColumn id="emuSelectCol" selectId="emuSelect">
        <webuijsf:checkbox id="emuSelect" selected="#{EmulatorSessionsBean.select.selected}"
            selectedValue="#{EmulatorSessionsBean.select.selectedValue}"/>
      </webuijsf:tableColumn>
      <webuijsf:tableColumn id="emuAppCol" headerText="#{msgs.emulatorSessions_app_colHeader}" rowHeader="true">
        <webuijsf:staticText id="emuApp" text="#{sessions.value.appName}"/>
      </webuijsf:tableColumn>
      <webuijsf:tableColumn id="emuIdentityCol" headerText="#{msgs.emulatorSessions_identity_colHeader}">
        <webuijsf:staticText id="emuIdentity" text="#{sessions.value.identityName}"/>
      </webuijsf:tableColumn>
      <webuijsf:tableColumn id="emuServerCol" headerText="#{msgs.emulatorSessions_server_colHeader}">
        <webuijsf:staticText id="emuServer" text="#{sessions.value.server}"/>
      </webuijsf:tableColumn>
      <webuijsf:tableColumn id="emuAppServerCol" headerText="#{msgs.emulatorSessions_appServer_colHeader}">
        <webuijsf:staticText id="emuAppServer" text="#{sessions.value.appServerName}"/>
      </webuijsf:tableColumn>
      <webuijsf:tableColumn id="emuStartCol" headerText="#{EmulatorSessionsBean.timeHeader}">
        <webuijsf:staticText id="emuStart" text="#{sessions.value.startTime}"/>
      </webuijsf:tableColumn>
      <webuijsf:tableColumn id="emuStatusCol" headerText="#{msgs.emulatorSessions_status_colHeader}">
        <webuijsf:staticText id="emuStatus" text="#{sessions.value.suspended == 'true'
            ? msgs.emulatorSessions_suspended_value : msgs.emulatorSessions_running_value}"/>
      </webuijsf:tableColumn>
    </webuijsf:tableRowGroup>
  </webuijsf:table>
  <div style="display: none">
    <webuijsf:staticText id="emuShadowLaunch" escape="false" text="#{EmulatorSessionsBean.shadowLaunchCode}"/>
  </div>
</webuijsf:panelGroup>
