<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsf/core" prefix="f" %>
<%@ taglib uri="http://www.sun.com/webui/webuijsf" prefix="webuijsf" %>
<%--
  Body of the Users, Applications and Application Servers tabs in search mode: the results of
  the selected tab's search, each opening its object view, and the way back to the search box.
  A list cut at the display limit raises the searchResults_info alert of the navigation page.
--%>
<div style="margin: 10px 20px">
  <webuijsf:hyperlink id="searchResultsBack" text="#{msgs.searchResults_back_label}"
      toolTip="#{msgs.searchResults_back_alt}" actionExpression="#{SearchBean.current.browse}"/>
</div>
<webuijsf:table id="searchResultsTable" title="#{msgs.searchResults_table_title}" width="100%">
  <webuijsf:tableRowGroup id="searchResultsRows" sourceData="#{SearchBean.current.results}" sourceVar="results"
      emptyDataMsg="#{msgs.emptySearchTable_msg}">
    <webuijsf:tableColumn id="searchResultsName" headerText="#{msgs.searchResults_name_header}" rowHeader="true">
      <webuijsf:hyperlink id="open" text="#{results.value.name}" actionExpression="#{ConfigManagerBean.showObject}">
        <f:param name="ID" value="#{results.value.id}"/>
      </webuijsf:hyperlink>
    </webuijsf:tableColumn>
    <webuijsf:tableColumn id="searchResultsPath" headerText="#{msgs.searchResults_location_header}">
      <webuijsf:staticText id="path" text="#{results.value.path}"/>
    </webuijsf:tableColumn>
    <webuijsf:tableColumn id="searchResultsType" headerText="#{msgs.searchResults_type_header}">
      <webuijsf:staticText id="type" text="#{results.value.type}"/>
    </webuijsf:tableColumn>
    <webuijsf:tableColumn id="searchResultsBackend" headerText="#{msgs.searchResults_backend_header}">
      <webuijsf:staticText id="backend" text="#{results.value.backend}"/>
    </webuijsf:tableColumn>
    <webuijsf:tableColumn id="searchResultsMatches" headerText="#{msgs.searchResults_matches_header}">
      <webuijsf:staticText id="matches" text="#{results.value.matches}"/>
    </webuijsf:tableColumn>
  </webuijsf:tableRowGroup>
</webuijsf:table>
