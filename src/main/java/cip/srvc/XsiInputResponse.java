package cip.srvc;

import cip.app.Feature;
import cip.cfg.DeviceInputCapabilities;
import cip.comp.CHSInputItemModel;
import cip.comp.DigitPasswordModel;
import cip.comp.InputItemModel;
import cip.comp.ListItemModel;
import cip.comp.StringPasswordModel;
import cip.go4.Features;
import cip.http.HttpClientResponse;
import cip.l10n.KateProperty;
import cip.props.BooleanProperty;
import cip.sys.SystemManager;
import cip.util.DoublyLinkedList;
import cip.util.List;
import cip.util.StringUtil;
import cip.xsi.XmlDisplayableObject;
import cip.xsi.XmlInputItemElement;
import cip.xsi.XmlInputObject;

final class XsiInputResponse extends XsiResponseAdapter implements MenuIF
{
    private String inputUrl;
    private Url theUrl;
    private String reqUrl;
    private BooleanProperty lockProperty = (BooleanProperty)SystemManager
            .getPropertyManager().getProperty("device.settings.https.httpslock");
    private MenuIF menuResponse;

    XsiInputResponse(XsiRequestor xsiRequestor, HttpClientResponse response, XmlDisplayableObject xsiObject)
    {
        super(xsiRequestor, response, xsiObject);
        menuResponse = MenuResponse.NULL_MENU_RESPONSE;
    }

    // ============================================================>>
    //
    //      protected interface
    // ============================================================>>

    public int getResponseType()
    {
        return 7;
    }

    void processResponse()
    {
        // ----> valid XsiInputObject
        XmlInputObject xsiObject = (XmlInputObject)xsiDispObject;
        this.inputUrl = xsiObject.getUrl();
        this.reqUrl = httpResponse.getUrl();
        // if current response is https, lock the https properties.
        if (inputUrl.startsWith("https:") || reqUrl.startsWith("https:"))
        {
            // set the lock flag to true
            this.lockProperty.setValue(true);
            this.lockProperty.commit();
        }
        List inputModels = new DoublyLinkedList();

        // ----> get the list of input items
        XmlInputItemElement[] inputItems = xsiObject.getInputItems();
        InputItemModel tmpModel;


        for (int i = 0; i < inputItems.length; ++i)
        {
            // ----> check if input item has the attribute as password
            //
            if (inputItems[i].getPassword() == true)
            {
                // ----> if password is true, check if its input mode is restricted
                //          to alphanumeric, uppercase, lowercase or equation.
                // ----> if the above is true, produce a string model, a digitmodel
                //          otherwise.
                if( ! (inputItems[i].getInputMode().equals(KateProperty.KATE_ALPHA) ||
                inputItems[i].getInputMode().equals(KateProperty.KATE_UPPER) ||
                inputItems[i].getInputMode().equals(KateProperty.KATE_LOWER) ||
                inputItems[i].getInputMode().equals(KateProperty.KATE_EQUATION)))
                {
                    if (inputItems[i].getInputMode().equals(KateProperty.KATE_TELEPHONE))
                    {
                        tmpModel = new DigitPasswordModel("inputId"+i,
                            i,
                            KateProperty.KATE_TELEPHONE,
                            null);

                        // ----> set the query string
                        tmpModel.setQueryStringParam(inputItems[i].getQueryStringParam());
                    }
                    else
                    {
                        // cannot determine inputmode
                        // use the model construct without specifying the inputmode
                        tmpModel = new DigitPasswordModel("inputId"+i,
                            i,
                            null);

                        // ----> set the query string
                        tmpModel.setQueryStringParam(inputItems[i].getQueryStringParam());
                    }
                }
                else
                {
                    // ----> produce a string password model
                    tmpModel = new StringPasswordModel("inputId"+i,
                             i,
                             null);

                    // ----> set the query string param
                    tmpModel.setQueryStringParam(inputItems[i].getQueryStringParam());

                    // ----> set the input mode
                    tmpModel.setInputMode(inputItems[i].getInputMode());
                }
            }
            else {
                // ----> produce a new kate input item model
                tmpModel = new CHSInputItemModel(   "inputId"+i,
                                            i,
                                            inputItems[i].getInputMode(),
                                            null);


                // ----> set the query string param
                tmpModel.setQueryStringParam(inputItems[i].getQueryStringParam());
            }


            // ----> set the display name
            tmpModel.setLabel(inputItems[i].getDisplayName());

            // ----> set the default value
            tmpModel.setDefaultText(inputItems[i].getDefaultValue());

            // the maximum input length is fixed at 128 characters
            tmpModel.setAllowedMaxChars(128);

            // ----> append to list
            inputModels.add(tmpModel);
        }// for


        menuResponse = new MenuResponse(inputModels, this);
        menuResponse.initialize();

        setDefaultFeatures(getDefaultFeatureSet());

        setPrompt(xsiObject.getPrompt());

        // ----> populate current menu's feature set
        super.processResponse();

        // ----> hurray we have a good response
        setData(this);
    }

    private Feature[] getDefaultFeatureSet()
    {
        boolean swCtrl = ! DeviceInputCapabilities.hasNavLeftRightButtons();

        Feature[] features = new Feature[ swCtrl ? 5 /* quantity*/ : 3 /* quantity*/];

        features[0 /*index*/] = Features.createApplicationFeature(
            Features.EXIT);
        features[1 /*index*/] = Features.createApplicationFeature(
            Features.SUBMIT);
        features[2 /*index*/] = Features.createBackspaceFeature();
        // by default, set the backspace button to disabled
        features[2 /*index*/].setEnabled(false);

        // get the nav buttons features
        if(swCtrl)
        {
            features[3] = Features.createApplicationFeature(Features.BACKWARD);
            features[4] = Features.createApplicationFeature(Features.FORWARD);

            features[3].setEnabled(false);
            features[4].setEnabled(false);
        }
        return features;
    }

    /**
     * Gets the httpmethod from the url element
     * @return 0 for a GET request, any other value otherwise
     */
    private int getHttpMethod()
    {
        return ((XmlInputObject)xsiDispObject).getUrlElement().getMethod();
    }

    void featureInvoked(Feature feature, int slot)
    {
        Object data = feature.getData();

        // based on the data of the feature, handle the task
        if(data == Features.SUBMIT)
        {
            int httpMethod = getHttpMethod();

            Url.QueryStringArgument[] listOfArgs = getQueryStringArguments();

            // reset the url
            this.theUrl = new Url(this.inputUrl);

            TraceDefaults.debug(this.getClass().getName(), "featureInvoked", "http-request:\"" +
                                                                      theUrl.toString() + "\"");
            // append url with query arguments if GET request method
            if(0 == httpMethod)
                appendUrlWithArguments(theUrl, listOfArgs);

            // pass the body string
            String body = ""; // not the null string
            // if httpmethod is not GET,
            if(0 != httpMethod)
                // handle differently with the request body
                body = buildRequestBody(listOfArgs);

            if (!this.inputUrl.startsWith("https:")
                    && this.reqUrl.startsWith("https:")) {
                // set the lock flag to false
                this.lockProperty.setValue(false);
                this.lockProperty.commit();
                processWarnMsg();
                return;
            }

            makeHttpRequest(theUrl, httpMethod, body);

        }
        else if(data == Features.BKSP)
        {
            backspace();
        }
        else if (data == Features.CANCEL)
        {
            sendRemoveMeEvent();
        }
        else if (Features.SELECT.equals(data))
        {
            requestEditForSelectedListItem();
        }
        else
            super.featureInvoked(feature, slot);
    }



    private Url.QueryStringArgument[] getQueryStringArguments()
    {
        // get the size of the list that holds all the list items
        int size = getList().size();

        Url.QueryStringArgument[] queryStringArgs = new Url.QueryStringArgument[size];
        String queryStringParam;
        String dataString;
        for(int i=0; i < size; ++i)
        {
            queryStringParam = ((InputItemModel)getList().get(i)).getQueryStringParam();
            dataString = ((InputItemModel)getList().get(i)).getDataString();

            queryStringArgs[i] = new Url.QueryStringArgument(queryStringParam, dataString, true);
        }
        return queryStringArgs;
    }

    /**
     * Builds the request body by concatenating the query arguments
     * and formatting them according to xxx=xxx&yyy=yyy&zzz=zzz
     * @param qryStringArgs
     * @return The buffer converted to a String. Empty string if
     * qryStringArgs is null.
     */
    private String buildRequestBody(Url.QueryStringArgument[] qryStringArgs)
    {
        StringBuffer tmpBuffer = new StringBuffer("");

        // if there is no arguments to append, just return empty string
        if(null == qryStringArgs)
            return tmpBuffer.toString();

        // iterate, and append
        boolean addAmpersand;
        for(int i=0; i < qryStringArgs.length; ++i)
        {
            tmpBuffer.append(qryStringArgs[i].toString());

            // determine if ampersand should be added
            addAmpersand = (! (i == qryStringArgs.length -1 /* last */));
            if (addAmpersand)
                tmpBuffer.append('&');
        }

        return tmpBuffer.toString();
    }

    /**
     * Appends the url with query string arguments.
     * @param url
     * @param qryStringArgs
     */
    private void appendUrlWithArguments(Url url, Url.QueryStringArgument[] qryStringArgs)
    {
        if((qryStringArgs == null) || (url == null))
        {
            return;
        }
        // loop through the arguments
        Url.QueryStringArgument tmp;
        String value;
        for(int i=0; i < qryStringArgs.length; ++i)
        {
            tmp = qryStringArgs[i];

            // get the value
            value = tmp.getValue();

            // add the query string argument to the url
            // if the user hasn't entered any values
            // the query string should not be included.
            if (StringUtil
                .isNotEmpty(value))
              {
                url.setQueryStringArgument(tmp.getName(), tmp.getValue(), false);
              }
        }
    }

    private void processWarnMsg() {
        XsiRequestor xsiRequestor = XsiRequestor.getInstance(getApplicationProxy().getModuleName());

        XsiResponse xsiResponse = new XsiWarnResponse(xsiRequestor, null /* no http response */
                ,null /* no xml object */);

        // set the authentication url for the warning message
        xsiResponse.setAuthUrl(this.theUrl.getUrl());

        processResponse(xsiResponse);
    }

    void deactivated()
    {
        // set the lock flag to false
        this.lockProperty.setValue(false);

        this.lockProperty.commit();

    }

    public void initialize()
    {
      menuResponse.initialize();
      super.initialize();
    }

    public void dispose()
    {
      notifyResponseDispose();

      // dispose the iappresponse implimentation
      menuResponse.dispose();

      super.dispose();
    }

    public ListItemModel getActivatedItem()
    {
      return menuResponse.getActivatedItem();
    }

    public void childRemoved(String childId)
    {
      menuResponse.childRemoved(childId);
    }

    public void activate(int mode)
    {
      menuResponse.activate(mode);
    }

    public boolean menuFeatureInvoked(Feature feature, int slot)
    {
      return menuResponse.menuFeatureInvoked(feature, slot);
    }

    final void pauseMe()
    {
    }

    final void resumeMe()
    {
    }

    public void onItemSelected(java.lang.Object data)
    {
      menuResponse.onItemSelected(data);
    }

    public void setMenuReference(MenuResponse menuR)
    {
      this.menuResponse = menuR;
    }

}
