<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsf/core" prefix="f" %>
<%@ taglib uri="http://www.sun.com/webui/webuijsf" prefix="webuijsf" %>
<%-- Body of the Servers tab: the array's servers; a server's name opens its object view. --%>
<div style="margin: 10px 20px">
<webuijsf:table id="sgdServersTable" title="#{msgs.sgdServers_table_title}" width="60%">
  <webuijsf:tableRowGroup id="sgdServersRows" sourceData="#{SgdServersBean.servers}" sourceVar="servers"
      emptyDataMsg="#{msgs.emptySearchTable_msg}">
    <webuijsf:tableColumn id="sgdServersName" headerText="#{msgs.sgdServers_name_colHeader}" rowHeader="true">
      <webuijsf:hyperlink id="sgdServersOpen" text="#{servers.value.name}" toolTip="#{msgs.sgdServers_open_alt}"
          actionExpression="#{ConfigManagerBean.showObject}">
        <f:param name="ID" value="#{servers.value.interId}"/>
      </webuijsf:hyperlink>
    </webuijsf:tableColumn>
    <webuijsf:tableColumn id="sgdServersRole" headerText="#{msgs.sgdServers_role_colHeader}">
      <webuijsf:staticText id="sgdServersRoleText" text="#{servers.value.role}"/>
    </webuijsf:tableColumn>
  </webuijsf:tableRowGroup>
</webuijsf:table>
</div>
