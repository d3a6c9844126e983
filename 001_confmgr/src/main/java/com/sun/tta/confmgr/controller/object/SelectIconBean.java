/*
 * Backs the icon selection page: it lists the .gif files in the web application's icon directory
 * as drop-down options sorted by locale-aware label, shows the current entity's name, location and
 * type, and holds the chosen icon, which defaults on first read to the entity's "scottaicon"
 * attribute.
 */
package com.sun.tta.confmgr.controller.object;

import com.sun.tta.confmgr.faces.Context;
import com.sun.tta.confmgr.model.Entity;
import com.sun.webui.jsf.model.Option;

import java.io.File;
import java.io.FilenameFilter;
import java.io.Serializable;
import java.text.Collator;
import java.util.Collection;
import java.util.Comparator;
import java.util.TreeSet;

import javax.faces.event.ActionEvent;

/**
 * Backing bean for the select icon page.
 */
public class SelectIconBean
    implements Serializable
{
    /**
     * Constructor
     */
    public SelectIconBean()
    {
        initIcons();
    }

    public boolean isInit() // dummy method, always true
    {
        return true;
    }

    /**
     * Gets the application name.
     *
     * @return The application name
     */
    public String getAppName()
    {
        return Entity.currentEntity().getId().getUiName();
    }

    /**
     * Gets the location of the application in terms of its parent folder.
     *
     * @return The location of the application
     */
    public String getAppLocation()
    {
        return Entity.currentEntity().getId().getUiLocation();
    }

    public String getAppType()
    {
        return Entity.currentEntity().getId().getUiType();
    }


    //
    // Private
    //

    /**
     * Initialise the icon files data.
     */
    private void initIcons()
    {
        FilenameFilter filter = new FilenameFilter()
        {
            public boolean accept(File dir, String name)
            {
                // Case-sensitive test, so a name ending in ".GIF" is skipped.
                return name.endsWith(".gif");
            }
        };
        Comparator comparator = new Comparator<Option>()
        {
            public int compare(Option option1, Option option2)
            {
                String s1 = option1.getLabel();
                String s2 = option2.getLabel();
                // Collator.getInstance uses the default locale. The TreeSet keeps only one of any
                // options whose labels compare equal.
                return Collator.getInstance().compare(s1, s2);
            }
        };
        String realPathStr = Context.getServletContext().getRealPath(ICON_PATH);
        // File.list returns null when the path is not a readable directory, so the icon set is
        // left empty.
        String[] icons = new File(realPathStr).list(filter);
        this.icons = new TreeSet<Option>(comparator);

        if ( icons != null )
        {
            // Create options from the icon names
            for ( int i = 0; i < icons.length; i ++ )
            {
                String iconName = icons[i];
                Option option = new Option(iconName, iconName);
                // The image path is the web path, not the real file path, so the page can load the
                // icon by URL.
                option.setImage(ICON_PATH + iconName);
                this.icons.add(option);
            }
        }
    }


    //
    // Data members
    //

    /** Icon directory. */
    public static final String ICON_PATH = "/images/webtopicons/";

    private Collection<Option> icons;
    private String selectedIcon = null;

    //
    // Getter / Setter
    //

    public String getSelectedIcon()
    {
        // Reads the entity once and caches the result; if the attribute is null, the entity is
        // read again on the next call.
        if (this.selectedIcon == null)
        {
            this.selectedIcon = Entity.currentEntity().getAttribute("scottaicon");
        }

        return this.selectedIcon;
    }
    
    public void setSelectedIcon(String selectedIcon)
    {
        this.selectedIcon = selectedIcon;
    }
    
    public Collection<Option> getIcons()
    {
        return this.icons;
    }

    public void select(ActionEvent evt)
    {
    }


}
