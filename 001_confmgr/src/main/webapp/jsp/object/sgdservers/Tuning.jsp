<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib uri="http://www.sun.com/webui/webuijsf" prefix="webuijsf" %>
<%-- Server settings, Performance tab: requests, connections, file descriptors, memory, synchronization. --%>
<webuijsf:propertySheet id="tuningSheet">
  <webuijsf:propertySheetSection id="tuningSection" label="#{msgs.sgdserver_tuning_tabTitle}">
    <webuijsf:property id="tuningMaxRequestsProp" label="#{msgs.sgdserver_maxRequests_label}">
      <webuijsf:textField id="tuningMaxRequests" text="#{SGDServerBean.maxRequests}" columns="40"/>
    </webuijsf:property>
    <webuijsf:property id="tuningMaxConnectionsProp" label="#{msgs.sgdserver_maxConnections_label}">
      <webuijsf:textField id="tuningMaxConnections" text="#{SGDServerBean.maxConnections}" columns="40"/>
    </webuijsf:property>
    <webuijsf:property id="tuningMaxFileDescProp" label="#{msgs.sgdserver_maxFileDesc_label}">
      <webuijsf:textField id="tuningMaxFileDesc" text="#{SGDServerBean.maxFileDesc}" columns="40"/>
    </webuijsf:property>
    <webuijsf:property id="tuningJvmInitialProp" label="#{msgs.sgdserver_jvmInitial_label}">
      <webuijsf:textField id="tuningJvmInitial" text="#{SGDServerBean.jvmInitial}" columns="40"/>
    </webuijsf:property>
    <webuijsf:property id="tuningJvmScaleProp" label="#{msgs.sgdserver_jvmScale_label}">
      <webuijsf:textField id="tuningJvmScale" text="#{SGDServerBean.jvmScale}" columns="40"/>
    </webuijsf:property>
    <webuijsf:property id="tuningJvmMaxProp" label="#{msgs.sgdserver_jvmMax_label}">
      <webuijsf:textField id="tuningJvmMax" text="#{SGDServerBean.jvmMax}" columns="40"/>
    </webuijsf:property>
    <webuijsf:property id="tuningSyncTimeProp" label="#{msgs.sgdserver_syncTime_label}">
      <webuijsf:textField id="tuningSyncTime" text="#{SGDServerBean.syncTime}" columns="40"/>
    </webuijsf:property>
  </webuijsf:propertySheetSection>
</webuijsf:propertySheet>
<div style="margin: 10px 20px">
  <webuijsf:button id="tuningSave" primary="true" text="#{msgs.sgdserver_save_button}" toolTip="#{msgs.sgdserver_save_alt}"
      actionExpression="#{SGDServerBean.saveServer}"/>
</div>
