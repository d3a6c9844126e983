<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsf/core" prefix="f" %>
<%@ taglib uri="http://www.sun.com/webui/webuijsf" prefix="webuijsf" %>
<%-- Body of Global Settings > Webtop Authentication: how users log in to their webtops.
     The directory fields come in this order on purpose: a new type clears the AD options and
     certificates clear the credentials, before the fields after them are taken. --%>
<webuijsf:propertySheet id="webtopAuthSheet">
  <webuijsf:propertySheetSection id="webtopAuthExternal" label="#{msgs.webtopAuth_external_section}">
    <webuijsf:property id="webtopAuthExternalProp">
      <webuijsf:checkbox id="webtopAuthExternalAuth" label="#{msgs.webtopAuth_externalAuthentication_label}"
          selected="#{WebtopAuthenticationBean.auth.externalAuthentication}"/>
    </webuijsf:property>
    <webuijsf:property id="webtopAuthLocalSearchProp">
      <webuijsf:checkbox id="webtopAuthLocalSearch" label="#{msgs.webtopAuth_localSearch_label}"
          selected="#{WebtopAuthenticationBean.auth.localSearch}"/>
    </webuijsf:property>
    <webuijsf:property id="webtopAuthLdapSearchProp">
      <webuijsf:checkbox id="webtopAuthLdapSearch" label="#{msgs.webtopAuth_ldapSearch_label}"
          selected="#{WebtopAuthenticationBean.auth.ldapSearch}"/>
      <webuijsf:radioButtonGroup id="webtopAuthLdapSearchProfile" selected="#{WebtopAuthenticationBean.auth.ldapSearchProfile}"
          items="#{WebtopAuthenticationBean.searchProfiles}"/>
    </webuijsf:property>
    <webuijsf:property id="webtopAuthNoSearchProp">
      <webuijsf:checkbox id="webtopAuthNoSearch" label="#{msgs.webtopAuth_noSearch_label}"
          selected="#{WebtopAuthenticationBean.auth.noSearch}"/>
    </webuijsf:property>
  </webuijsf:propertySheetSection>
  <webuijsf:propertySheetSection id="webtopAuthArray" label="#{msgs.webtopAuth_array_section}">
    <webuijsf:property id="webtopAuthArrayProp">
      <webuijsf:checkbox id="webtopAuthArrayAuth" label="#{msgs.webtopAuth_arrayAuthentication_label}"
          selected="#{WebtopAuthenticationBean.auth.SGDAuthentication}"/>
    </webuijsf:property>
    <webuijsf:property id="webtopAuthLdapProp">
      <webuijsf:checkbox id="webtopAuthLdap" label="#{msgs.webtopAuth_ldap_label}"
          selected="#{WebtopAuthenticationBean.auth.ldap}"/>
      <webuijsf:radioButtonGroup id="webtopAuthLdapType" selected="#{WebtopAuthenticationBean.ldapType}"
          items="#{WebtopAuthenticationBean.ldapTypes}"/>
    </webuijsf:property>
    <webuijsf:property id="webtopAuthLdapUrlsProp" label="#{msgs.webtopAuth_ldapUrls_label}" helpText="#{msgs.webtopAuth_ldapUrls_help}">
      <webuijsf:textField id="webtopAuthLdapUrls" columns="60" text="#{WebtopAuthenticationBean.auth.ldapUrls}"/>
    </webuijsf:property>
    <webuijsf:property id="webtopAuthLdapUsernameProp" label="#{msgs.webtopAuth_ldapUsername_label}">
      <webuijsf:textField id="webtopAuthLdapUsername" columns="40" text="#{WebtopAuthenticationBean.auth.ldapUsername}"/>
    </webuijsf:property>
    <webuijsf:property id="webtopAuthLdapPasswordProp" label="#{msgs.webtopAuth_ldapPassword_label}">
      <webuijsf:passwordField id="webtopAuthLdapPassword" columns="20" password="#{WebtopAuthenticationBean.ldapPassword}"/>
    </webuijsf:property>
    <webuijsf:property id="webtopAuthAdSecurityModeProp" label="#{msgs.webtopAuth_adSecurityMode_label}">
      <webuijsf:radioButtonGroup id="webtopAuthAdSecurityMode" selected="#{WebtopAuthenticationBean.adSecurityMode}"
          items="#{WebtopAuthenticationBean.adSecurityModes}"/>
    </webuijsf:property>
    <webuijsf:property id="webtopAuthAdCertificateProp">
      <webuijsf:checkbox id="webtopAuthAdCertificate" label="#{msgs.webtopAuth_adCertificate_label}"
          selected="#{WebtopAuthenticationBean.adCertificateEnabled}"/>
    </webuijsf:property>
    <webuijsf:property id="webtopAuthAdBaseDomainProp" label="#{msgs.webtopAuth_adBaseDomain_label}">
      <webuijsf:textField id="webtopAuthAdBaseDomain" columns="40" text="#{WebtopAuthenticationBean.auth.adBaseDomain}"/>
    </webuijsf:property>
    <webuijsf:property id="webtopAuthAdDefaultDomainProp" label="#{msgs.webtopAuth_adDefaultDomain_label}">
      <webuijsf:textField id="webtopAuthAdDefaultDomain" columns="40" text="#{WebtopAuthenticationBean.auth.adDefaultDomain}"/>
    </webuijsf:property>
    <webuijsf:property id="webtopAuthUnixProp">
      <webuijsf:checkbox id="webtopAuthUnix" label="#{msgs.webtopAuth_unix_label}"
          selected="#{WebtopAuthenticationBean.auth.unix}"/>
      <webuijsf:checkbox id="webtopAuthUnixUser" label="#{msgs.webtopAuth_unixUser_label}"
          selected="#{WebtopAuthenticationBean.auth.unixUser}"/>
      <webuijsf:checkbox id="webtopAuthUnixGroup" label="#{msgs.webtopAuth_unixGroup_label}"
          selected="#{WebtopAuthenticationBean.auth.unixGroup}"/>
      <webuijsf:checkbox id="webtopAuthUnixDefault" label="#{msgs.webtopAuth_unixDefault_label}"
          selected="#{WebtopAuthenticationBean.auth.unixDefault}"/>
    </webuijsf:property>
    <webuijsf:property id="webtopAuthNtProp">
      <webuijsf:checkbox id="webtopAuthNt" label="#{msgs.webtopAuth_nt_label}"
          selected="#{WebtopAuthenticationBean.auth.nt}"/>
    </webuijsf:property>
    <webuijsf:property id="webtopAuthNtDomainProp" label="#{msgs.webtopAuth_ntDomain_label}">
      <webuijsf:textField id="webtopAuthNtDomain" columns="40" text="#{WebtopAuthenticationBean.auth.ntDomain}"/>
    </webuijsf:property>
    <webuijsf:property id="webtopAuthOthersProp">
      <webuijsf:checkbox id="webtopAuthSecurid" label="#{msgs.webtopAuth_securid_label}"
          selected="#{WebtopAuthenticationBean.auth.securid}"/>
      <webuijsf:checkbox id="webtopAuthToken" label="#{msgs.webtopAuth_token_label}"
          selected="#{WebtopAuthenticationBean.auth.token}"/>
      <webuijsf:checkbox id="webtopAuthAnonymous" label="#{msgs.webtopAuth_anonymous_label}"
          selected="#{WebtopAuthenticationBean.auth.anonymous}"/>
    </webuijsf:property>
  </webuijsf:propertySheetSection>
</webuijsf:propertySheet>
<div style="margin: 10px 20px">
  <webuijsf:button id="webtopAuthSave" primary="true" text="#{msgs.webtopAuth_save_button}" toolTip="#{msgs.webtopAuth_save_alt}"
      actionExpression="#{WebtopAuthenticationBean.save}"/>
</div>
