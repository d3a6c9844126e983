<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsf/core" prefix="f" %>
<%@ taglib uri="http://www.sun.com/webui/webuijsf" prefix="webuijsf" %>
<%-- Body of Global Settings > Service Objects: the array's directory services, in their order. --%>
<div style="margin: 10px 20px">
<webuijsf:table id="serviceObjectsTable" title="#{msgs.serviceObjects_table_title}">
  <webuijsf:tableRowGroup id="serviceObjectsRows" sourceData="#{ServiceObjectsBean.serviceObjects}" sourceVar="so"
      emptyDataMsg="#{msgs.emptySearchTable_msg}">
    <webuijsf:tableColumn id="serviceObjectsName" headerText="#{msgs.serviceObjects_name_colHeader}" rowHeader="true">
      <webuijsf:staticText id="serviceObjectsNameText" text="#{so.value.name}"/>
    </webuijsf:tableColumn>
    <webuijsf:tableColumn id="serviceObjectsType" headerText="#{msgs.serviceObjects_type_colHeader}">
      <webuijsf:staticText id="serviceObjectsTypeText"
          text="#{so.value.typeString == 'ad' ? msgs.serviceObjects_type_ad : msgs.serviceObjects_type_ldap}"/>
    </webuijsf:tableColumn>
    <webuijsf:tableColumn id="serviceObjectsUrl" headerText="#{msgs.serviceObjects_url_colHeader}">
      <webuijsf:staticText id="serviceObjectsUrlText" text="#{so.value.url}"/>
    </webuijsf:tableColumn>
    <webuijsf:tableColumn id="serviceObjectsEnabled" headerText="#{msgs.serviceObjects_enabled_colHeader}">
      <webuijsf:staticText id="serviceObjectsEnabledText"
          text="#{so.value.enabled ? msgs.serviceObjects_enabled_value : msgs.serviceObjects_disabled_value}"/>
    </webuijsf:tableColumn>
  </webuijsf:tableRowGroup>
</webuijsf:table>
</div>
