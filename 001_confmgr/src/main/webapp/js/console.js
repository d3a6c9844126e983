/*
 * Script functions of the console. Every page includes this file; the scripts of components
 * built in Java (ConfigManagerBean, MainTabBean, ContentBean) call them.
 */

/** Browser facts the generated scripts test: is_ie is true for Internet Explorer only. */
var public_browserVersion = {
    is_ie: navigator.userAgent.indexOf("MSIE ") != -1 || navigator.userAgent.indexOf("Trident/") != -1
};

/**
 * Opens url in the popup window called name (reusing it when it is open) from window win, and
 * brings it to the front. height and width are in pixels; resizable and scrollbars are booleans.
 */
function openWindow(win, url, name, height, width, resizable, scrollbars) {
    var features = "height=" + height + ",width=" + width
        + ",resizable=" + (resizable ? "yes" : "no")
        + ",scrollbars=" + (scrollbars ? "yes" : "no");
    var popup = win.open(url, name, features);
    if (popup) {
        popup.focus();
    }
    return popup;
}

/** Values of the content form's fields as the page was loaded; null without a content form. */
var public_contentFormLoaded = null;

/** The values of the ContentForm fields a user can edit (not the history drop-down), as one string. */
function contentFormValues() {
    var form = document.getElementById("ContentForm");
    if (form == null) {
        return null;
    }
    var values = "";
    for (var i = 0; i < form.elements.length; i++) {
        var e = form.elements[i];
        if (e.type == "hidden" || e.type == "submit" || e.type == "button" || e.type == "image"
                || e.name == "ContentForm:group1:bcDropDown") {
            continue;
        }
        var value = (e.type == "checkbox" || e.type == "radio") ? e.checked : e.value;
        values += e.name + "=" + value + "&";
    }
    return values;
}

/**
 * Returns true when the content form holds no unsaved edits; else asks confirm(msg), so the
 * user decides whether to leave the page and lose them.
 */
function alertSaveContentForm(msg) {
    var values = contentFormValues();
    if (values == null || values == public_contentFormLoaded) {
        return true;
    }
    return confirm(msg);
}

/**
 * Submits the form of the drop-down with client id id, marking the drop-down as the submitter
 * so its action runs.
 */
function jumpDropDown_changed(id) {
    var list = document.getElementById(id);
    if (list == null || list.tagName != "SELECT") {
        list = document.getElementById(id + "_list");
    }
    var submitter = document.getElementById(id + "_submitter");
    if (submitter != null) {
        submitter.value = "true";
    }
    list.form.submit();
    return true;
}

if (window.addEventListener) {
    window.addEventListener("load", function() { public_contentFormLoaded = contentFormValues(); }, false);
} else if (window.attachEvent) {
    window.attachEvent("onload", function() { public_contentFormLoaded = contentFormValues(); });
}
