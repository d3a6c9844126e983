<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib uri="http://www.sun.com/webui/webuijsf" prefix="webuijsf" %>
<%-- Body of a main tab whose page is not part of the console. --%>
<div style="margin: 20px">
  <webuijsf:staticText id="noBody" text="#{msgs.navigation_noBody_msg}"/>
</div>
