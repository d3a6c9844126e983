<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsf/core" prefix="f" %>
<%@ taglib uri="http://www.sun.com/webui/webuijsf" prefix="webuijsf" %>
<%-- Password cache entries: of the selected object on its Passwords tab, of the whole cache on
     Caches > Passwords (navigation/Passwords.jsp includes this page); search by the chosen field. --%>
<div style="margin: 10px 20px">
  <webuijsf:label id="passwordsSearchLabel" for="passwordsSearchText" text="#{msgs.search_text_label}"/>
  <webuijsf:textField id="passwordsSearchText" text="#{PasswordsBean.searchString}" toolTip="#{msgs.search_text_alt}"/>
  <webuijsf:dropDown id="passwordsSearchModifier" selected="#{PasswordsBean.searchModifier}"
      items="#{PasswordsBean.searchModifiers}" toolTip="#{msgs.passwords_searchModifier_alt}"/>
  <webuijsf:button id="passwordsSearch" text="#{msgs.search_button}" actionExpression="#{PasswordsBean.search}"/>
</div>
<div style="margin: 10px 20px">
<webuijsf:table id="passwordsTable" title="#{msgs.passwords_table_title}">
  <webuijsf:tableRowGroup id="passwordsRows" sourceData="#{PasswordsBean.passwords}" sourceVar="passwords"
      emptyDataMsg="#{msgs.emptySearchTable_msg}">
    <webuijsf:tableColumn id="passwordsIdentity" headerText="#{msgs.passwords_identity_colHeader}" rowHeader="true">
      <webuijsf:hyperlink id="passwordsOpen" text="#{passwords.value.identityName}" toolTip="#{msgs.passwords_open_alt}"
          actionExpression="#{ConfigManagerBean.showObject}">
        <f:param name="ID" value="#{passwords.value.identityId}"/>
      </webuijsf:hyperlink>
    </webuijsf:tableColumn>
    <webuijsf:tableColumn id="passwordsResource" headerText="#{msgs.passwords_resource_colHeader}">
      <webuijsf:staticText id="passwordsResourceText" text="#{passwords.value.resourceName}"/>
    </webuijsf:tableColumn>
    <webuijsf:tableColumn id="passwordsUserId" headerText="#{msgs.passwords_userId_colHeader}">
      <webuijsf:staticText id="passwordsUserIdText" text="#{passwords.value.userId}"/>
    </webuijsf:tableColumn>
  </webuijsf:tableRowGroup>
</webuijsf:table>
<%-- after the table: the table loads the list --%>
<webuijsf:staticText id="passwordsLimitInfo" text="#{PasswordsBean.limitInfo}" rendered="#{PasswordsBean.listCut}"/>
</div>
