<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib uri="http://www.sun.com/webui/webuijsf" prefix="webuijsf" %>
<%-- Application sessions tab showing one session (ContentBean.session) in detail, with the way back to the list. --%>
<webuijsf:propertySheet id="emuDetailsSheet" rendered="#{EmulatorSessionDetailsBean.session != null}">
  <webuijsf:propertySheetSection id="emuDetailsSection" label="#{msgs.emulatorSessions_details_title}">
    <webuijsf:property id="emuDetailsAppProp" label="#{msgs.emulatorSessions_app_colHeader}">
      <webuijsf:staticText id="emuDetailsApp" text="#{EmulatorSessionDetailsBean.session.appName}"/>
    </webuijsf:property>
    <webuijsf:property id="emuDetailsIdentityProp" label="#{msgs.emulatorSessions_identity_colHeader}">
      <webuijsf:staticText id="emuDetailsIdentity" text="#{EmulatorSessionDetailsBean.session.identityName}"/>
    </webuijsf:property>
    <webuijsf:property id="emuDetailsServerProp" label="#{msgs.emulatorSessions_server_colHeader}">
      <webuijsf:staticText id="emuDetailsServer" text="#{EmulatorSessionDetailsBean.session.server}"/>
    </webuijsf:property>
    <webuijsf:property id="emuDetailsAppServerProp" label="#{msgs.emulatorSessions_appServer_colHeader}">
      <webuijsf:staticText id="emuDetailsAppServer" text="#{EmulatorSessionDetailsBean.session.appServerName}"/>
    </webuijsf:property>
    <webuijsf:property id="emuDetailsStartProp" label="#{EmulatorSessionsBean.timeHeader}">
      <webuijsf:staticText id="emuDetailsStart" text="#{EmulatorSessionDetailsBean.session.startTime}"/>
    </webuijsf:property>
    <webuijsf:property id="emuDetailsStatusProp" label="#{msgs.emulatorSessions_status_colHeader}">
      <webuijsf:staticText id="emuDetailsStatus" text="#{EmulatorSessionDetailsBean.session.suspended == 'true'
          ? msgs.emulatorSessions_suspended_value : msgs.emulatorSessions_running_value}"/>
    </webuijsf:property>
    <webuijsf:property id="emuDetailsIdProp" label="#{msgs.emulatorSessions_id_label}">
      <webuijsf:staticText id="emuDetailsId" text="#{EmulatorSessionDetailsBean.session.id0}"/>
    </webuijsf:property>
  </webuijsf:propertySheetSection>
</webuijsf:propertySheet>
<div style="margin: 10px 20px">
  <webuijsf:staticText id="emuDetailsGone" text="#{msgs.emulatorSessions_ended_msg}"
      rendered="#{EmulatorSessionDetailsBean.session == null}"/>
  <p><webuijsf:button id="emuDetailsBack" text="#{msgs.emulatorSessions_back_button}" toolTip="#{msgs.emulatorSessions_back_alt}"
      actionExpression="#{EmulatorSessionDetailsBean.back}"/></p>
</div>
