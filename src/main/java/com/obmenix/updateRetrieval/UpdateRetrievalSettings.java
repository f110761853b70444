package com.obmenix.updateRetrieval;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Represents the settings required for retrieving updates from the update server.
 * <p>
 * The information is communicated using a URL, where the endpoint contains the catalog file name.
 * The object's attributes, i.e., an update's metadata, are sent as a part of the GET request
 * initiated by the client. 
 */
public class UpdateRetrievalSettings
{

    /** The update's metadata, which are communicated as query parameters in the URL. */
    protected Map<String, String> updateParams;
    
    /** The file name of the catalog file to be retrieved. */
    protected static final String URL_FILE_NAME = "update-firmware-catalog.cfm";
    
    /** The delimiter for joining values with their corresponding key. */
    protected static final String KEY_VAL_DELIM = "=";
    
    /** The delimiter between or before key/value pairs. */
    protected static final String PARAM_DELIM = "&";
    
    /** The delimiter before the first query parameter in the URL. */
    protected static final String URL_DELIM = "?";
    
    /** The delimiter between the base URL (protocol and domain) and the rest of the URL. */
    protected static final String PATH_DELIM = "/";
    
    // protected definitions of relevant keys for update parameters
    protected static final String DEV_BUILD_KEY = "DevBuild";
    protected static final String PROD_ID_KEY = "ProductID";
    protected static final String PROD_TYPE_KEY = "ProductType";
    protected static final String MAJOR_VERS_KEY = "MajorVer";
    protected static final String MINOR_VERS_KEY = "MinorVer";
    protected static final String BUGFIX_VERS_KEY = "BugVer";
    protected static final String BLD_VERS_KEY = "BuildVer";
    
    /** The base URL of the remote update server. */
    protected String updateUrl;
    
    /** FLag indicating which catalog file is desired: TRUE for the upgrade catalog; otherwise, FALSE */
    protected boolean isUpgrade;
    
    // protected definition of relevant values for update parameters
    protected static final String DEV_BUILD_VALUE = "1";
    protected static final String PROD_BUILD_VALUE = "0";
    protected static final String PROD_ID_VALUE = "isxc";
    protected static final String PROD_TYPE_VALUE = "3";
    protected static final String DEFAULT_VERS = "0";
    
    /**
     * Initializes a new instance with all defaults.
     */
    public UpdateRetrievalSettings()
    {
        // initialize settings
        this.updateParams = new LinkedHashMap<String, String>();
        // The default base URL already ends with PATH_DELIM, matching what setUpdateUrl enforces,
        // so toString can append the file name directly.
        this.updateUrl = "https://updates.example:443/isxc/";
        this.isUpgrade = true;
        
        // set default updateParams
        this.updateParams.put(DEV_BUILD_KEY, PROD_BUILD_VALUE);
        // LinkedHashMap keeps insertion order, so this sequence of puts fixes the order of query
        // parameters. A later put on an existing key replaces the value without moving the key.
        this.updateParams.put(PROD_ID_KEY, PROD_ID_VALUE);
        this.updateParams.put(PROD_TYPE_KEY, PROD_TYPE_VALUE);
        this.updateParams.put(MAJOR_VERS_KEY, DEFAULT_VERS);
        this.updateParams.put(MINOR_VERS_KEY, DEFAULT_VERS);
        this.updateParams.put(BUGFIX_VERS_KEY, DEFAULT_VERS);
        this.updateParams.put(BLD_VERS_KEY, DEFAULT_VERS);
    }
    
    /**
     * Initializes a new instance using the given arguments.
     * 
     * @param   url the URL for the update server
     * @param   isDevFlag true for a development build; otherwise, false
     * @param   isUpgrade true for the upgrade catalog; otherwise, false
     */
    public UpdateRetrievalSettings(String url, boolean isDevFlag, boolean isUpgrade)
    {
        // this() runs first so the map holds all seven defaults before the setters overwrite
        // individual entries.
        this();
        this.setUpdateUrl(url);
        this.setIsUpgrade(isUpgrade);
        this.setIsDevFlag(isDevFlag);
    }

    /**
     * Sets the URL for the update server.
     * 
     * @param url the update server URL
     */
    public void setUpdateUrl(String url)
    {
        // A null url throws NullPointerException here. The delimiter is appended only when
        // missing, so "…/isxc" and "…/isxc/" give the same result, and an empty string becomes
        // "/".
        if (!url.endsWith(PATH_DELIM))
        {
            this.updateUrl = url.concat(PATH_DELIM);
        }
        else
        {
            this.updateUrl = url;
        }
    }

    /**
     * Retrieves the URL for the update server.
     * 
     * @return the update server URL
     */
    public String getUpdateUrl()
    {
        return this.updateUrl;
    }
    
    /**
     * Sets whether the UUT is a development build.
     * 
     * @param   isDevFlag valid values:
     *          <ul>
     *              <li><b>true</b>: development build</li>
     *              <li><b>false</b>: production build</li>
     *          </ul>
     */
    public void setIsDevFlag(boolean isDevFlag)
    {
        // Stored as the string "1" or "0", because every parameter becomes query text.
        this.updateParams.put(DEV_BUILD_KEY, isDevFlag ? DEV_BUILD_VALUE : PROD_BUILD_VALUE);
    }
    
    /**
     * Retrieves whether the UUT is a development build.
     * 
     * @return true for a development build; otherwise, false.
     */
    public boolean getIsDevFlag()
    {
        // Any stored value other than exactly "1" reads as false.
        return DEV_BUILD_VALUE.equals(this.updateParams.get(DEV_BUILD_KEY));
    }
    
    /**
     * Sets whether the update catalog file that is desired is for an upgrade or downgrade.
     * 
     * @param   isUpgrade flag indicating which catalog file is desired;
     *          <b>true</b> for the upgrade catalog; otherwise <b>false</b>
     */
    public void setIsUpgrade(boolean isUpgrade)
    {
        this.isUpgrade = isUpgrade;
    }
    
    /**
     * Retrieves whether the update catalog file that is desired is for an upgrade or downgrade.
     * 
     * @return  flag indicating which catalog file is desired;
     *          <b>true</b> for the upgrade catalog; otherwise <b>false</b>
     */
    public boolean getIsUpgrade()
    {
        return this.isUpgrade;
    }
    
    /**
     * Sets the product version settings used for checking updates.
     * <p>
     * Specifically, exactly four settings must be given:
     * <ul>
     *  <li>Major version</li>
     *  <li>Minor version</li>
     *  <li>Bugfix version</li>
     *  <li>Build version</li>
     * </ul>
     * 
     * @param   settingVals the version settings to set
     * @throws  NullPointerException if settingVals is null
     * @throws  IllegalArgumentException if not exactly four settings are given
     */
    public void setVersion(int[] settingVals)
            throws NullPointerException, IllegalArgumentException
    {
        if (null == settingVals)
        {
            throw new NullPointerException("unexpected null argument");
        }
        // The length check runs before any put, so a rejected array leaves all four version
        // entries unchanged.
        if (settingVals.length != 4)
        {
            throw new IllegalArgumentException("expected a version length of 4, received "
                    + Arrays.toString(settingVals));
        }
        
        // Values are stored as decimal strings; for example {2, 1, 0, 57} becomes MajorVer=2,
        // MinorVer=1, BugVer=0, BuildVer=57. Negative numbers keep their sign, such as "-1".
        this.updateParams.put(MAJOR_VERS_KEY, String.valueOf(settingVals[0]));
        this.updateParams.put(MINOR_VERS_KEY, String.valueOf(settingVals[1]));
        this.updateParams.put(BUGFIX_VERS_KEY, String.valueOf(settingVals[2]));
        this.updateParams.put(BLD_VERS_KEY, String.valueOf(settingVals[3]));
    }
    
    /**
     * Retrieves the product version settings used for checking updates.
     * <p>
     * Specifically, the following settings will be returned:
     * <ul>
     *  <li>Major version</li>
     *  <li>Minor version</li>
     *  <li>Bugfix version</li>
     *  <li>Build version</li>
     * </ul>
     * 
     * @return the version settings used to check for updates
     */
    public int[] getVersion()
    {
        final int[] settingVals = new int[4];
        
        // This round-trips because the constructor and setVersion only ever write int strings. An
        // entry that was not a decimal integer would throw NumberFormatException here.
        settingVals[0] = Integer.parseInt(this.updateParams.get(MAJOR_VERS_KEY));
        settingVals[1] = Integer.parseInt(this.updateParams.get(MINOR_VERS_KEY));
        settingVals[2] = Integer.parseInt(this.updateParams.get(BUGFIX_VERS_KEY));
        settingVals[3] = Integer.parseInt(this.updateParams.get(BLD_VERS_KEY));
        
        return settingVals;
    }
    
    /**
     * Retrieves the URL consisting of the update details used to retrieve the desired catalog file.
     * 
     * @return  the URL to be sent as a GET request to the update server
     * @throws  MalformedURLException if the URL is malformed
     */
    public URL getURL()
            throws MalformedURLException
    {
        // Fails with MalformedURLException when updateUrl has no protocol that java.net.URL
        // recognises.
        return new URL(this.toString());
    }
    
    /**
     * Retrieves the URL that will be sent to the remote update server as a GET request.
     * 
     * @return  the URL to be sent as a GET request to the update server
     */
    public String toString()
    {
        final StringBuilder urlBuilder = new StringBuilder();
        
        // updateUrl always ends with "/", so no separator is added here. With the defaults the
        // result is updateUrl +
        // "update-firmware-catalog.cfm?DevBuild=0&ProductID=isxc&ProductType=3&MajorVer=0&MinorVer=0&BugVer=0&BuildVer=0".
        urlBuilder.append(this.updateUrl).append(URL_FILE_NAME);
        
        final Iterator<Map.Entry<String, String>> paramsIter = updateParams.entrySet().iterator();
        
        // An empty map yields the bare file URL with no "?". The first pair is prefixed with "?"
        // and every later pair with "&".
        if (paramsIter.hasNext())
        {
            Map.Entry<String, String> param = paramsIter.next();          
            // Keys and values are appended without URL encoding, so they must not contain "&",
            // "=", "?", "#" or spaces.
            urlBuilder.append(URL_DELIM).append(param.getKey()).append(KEY_VAL_DELIM).append(param.getValue());
            
            while (paramsIter.hasNext())
            {
                param = paramsIter.next();
                urlBuilder.append(PARAM_DELIM).append(param.getKey()).append(KEY_VAL_DELIM).append(param.getValue());
            }
        }
        
        return urlBuilder.toString();
    }
    
}
