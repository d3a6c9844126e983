<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsf/core" prefix="f" %>
<%@ taglib uri="http://www.sun.com/webui/webuijsf" prefix="webuijsf" %>
<%-- Body of the User Sessions tab: the array's webtop sessions; search, reload, end selected.
     The sessions are loaded while the view is built, so that the alerts of the load (list cut,
     server busy) reach the navigation page's alert, which renders before this body. --%>
<!-- ${IdentitiesBean.loadIdentities} -->
<div style="margin: 10px 20px">
  <webuijsf:label id="identitiesSearchLabel" for="identitiesSearchText" text="#{msgs.search_text_label}"/>
  <webuijsf:textField id="identitiesSearchText" text="#{IdentitiesBean.searchText}" toolTip="#{msgs.search_text_alt}"/>
  <webuijsf:button id="identitiesSearch" text="#{msgs.search_button}" actionExpression="#{IdentitiesBean.search}"/>
</div>
<div style="margin: 10px 20px">
<webuijsf:table id="identitiesTable" title="#{msgs.identities_table_title}">
  <f:facet name="actionsTop">
    <webuijsf:panelGroup id="identitiesActions">
      <webuijsf:button id="identitiesReload" text="#{msgs.identities_reload_button}"
          actionExpression="#{IdentitiesBean.reload}"/>
      <webuijsf:button id="identitiesEnd" text="#{msgs.identities_end_button}" toolTip="#{msgs.identities_end_alt}"
          actionExpression="#{IdentitiesBean.endSession}"/>
    </webuijsf:panelGroup>
  </f:facet>
  <webuijsf:tableRowGroup id="identitiesRows" sourceData="#{IdentitiesBean.identities}" sourceVar="identities"
      binding="#{IdentitiesBean.tableRowGroup}" selected="#{IdentitiesBean.select.selectedState}"
      emptyDataMsg="#{IdentitiesBean.emptyTableMsg}">
    <webuijsf:tableColumn id="identitiesSelectCol" selectId="identitiesSelect">
      <webuijsf:checkbox id="identitiesSelect" selected="#{IdentitiesBean.select.selected}"
          selectedValue="#{IdentitiesBean.select.selectedValue}"/>
    </webuijsf:tableColumn>
    <webuijsf:tableColumn id="identitiesIdentity" headerText="#{msgs.identities_identity_colHeader}" rowHeader="true">
      <webuijsf:hyperlink id="identitiesOpen" text="#{identities.value.identityName}" toolTip="#{msgs.identities_open_alt}"
          actionExpression="#{ConfigManagerBean.showObject}">
        <f:param name="ID" value="#{identities.value.identityId}"/>
      </webuijsf:hyperlink>
    </webuijsf:tableColumn>
    <webuijsf:tableColumn id="identitiesUser" headerText="#{msgs.identities_user_colHeader}">
      <webuijsf:staticText id="identitiesUserText" text="#{identities.value.user}"/>
    </webuijsf:tableColumn>
    <webuijsf:tableColumn id="identitiesClient" headerText="#{msgs.identities_client_colHeader}">
      <webuijsf:staticText id="identitiesClientText" text="#{identities.value.client}"/>
    </webuijsf:tableColumn>
    <webuijsf:tableColumn id="identitiesServer" headerText="#{msgs.identities_server_colHeader}">
      <webuijsf:staticText id="identitiesServerText" text="#{identities.value.server}"/>
    </webuijsf:tableColumn>
    <webuijsf:tableColumn id="identitiesStart" headerText="#{msgs.identities_startTime_colHeader}">
      <webuijsf:staticText id="identitiesStartText" text="#{identities.value.startTime}"/>
    </webuijsf:tableColumn>
  </webuijsf:tableRowGroup>
</webuijsf:table>
</div>
