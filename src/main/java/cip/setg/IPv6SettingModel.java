/*
 * Builds and runs the IPv6 network settings page on top of the IPv4 settings model, reusing its
 * item fields and listener plumbing. initializeMenuItems creates ten items in fixed index order,
 * each bound to a device property. It then applies editability, installs the features and
 * registers the property listener. While the user edits, inputTextChanged decides whether an item
 * counts as modified, and the anonymous validator turns accepted input into a provisional property
 * value. When device properties change later, propertyChanged refreshes the matching row or
 * rebuilds the menu, and passes any other name up to the IPv4 model.
 */
package cip.setg;

import cip.app.Feature;
import cip.comp.IPv6ItemModel;
import cip.comp.InputItemModel;
import cip.comp.InputValidator;
import cip.comp.ListItemModel;
import cip.io.IpAddress;
import cip.l10n.KateProperty;
import cip.l10n.PhraseTags;
import cip.props.IPropertyListener;
import cip.props.Property;
import cip.util.DoublyLinkedList;
import cip.util.List;

public class IPv6SettingModel extends IPv4SettingModel
{
    private static final String pageId = "IPv6Setting";

    /**
     * Validator returned by getInputValidator. It works on the selected entry, which must be an
     * InputItemModel because the cast is unchecked, and it stores the outcome in the
     * validationSucess flag before returning it.
     */
    private InputValidator validator = new InputValidator()
    {
        public boolean validate(String input)
        {
            InputItemModel inputMod = (InputItemModel) getSelectedEntry();
            Property prop = inputMod.getProperty();
            // Starts as success, so an entry with no property, or with input equal to the stored
            // value, passes without touching the property.
            validationSucess = true;

            if ( (prop != null)
                  && (!inputMod.getPropertyValue().equals(input)) )
            {
                SettingsMediatorFactory.getMediator().dontIgnoreUIUpdateFromInfra();
                // The prefix length is stored as an Integer, so its text is parsed first. For
                // example, "64" becomes 64 and is offered as the provisional value, while "6a"
                // throws, sets phrase 988 as the validate error and skips setProvisionalValue.
                if ("subprefix".equals(inputMod.getId()))
                {
                    int subnet = 0;
                    try
                    {
                        /* no max subnet size defined for v6, check just isNumeric.
                         */
                        subnet = Integer.parseInt(input);
                    }
                    catch (NumberFormatException nfe)
                    {
                        prop.setValidateError(
                                PhraseTags.getPhraseText(988));
                        validationSucess = false;
                    }
                    if (validationSucess)
                    {
                        validationSucess = prop.getProvisionalIF().setProvisionalValue(new Integer(subnet));
                    }
                }
                else
                {
                    // Address items pass the raw text, and the boolean returned by the provisional
                    // interface becomes the validation result.
                    validationSucess = prop.getProvisionalIF().setProvisionalValue(input);
                }

                TraceDefaults.debug("IPv6SettingModel", "validate", "value:" + input
                        + ", validate-result:" +validationSucess);

                // Runs whether or not the value was accepted, so the item's shown data is read
                // back from the property instead of keeping the typed text.
                inputMod.setData(inputMod.getPropertyValue());
                if (validationSucess)
                {
                    setModified(true);
                }
            }

            if (!validationSucess)
            {
                // prop is non-null here, because a null property leaves the flag at true and never
                // reaches this branch.
                displayValidateError(prop.getValidateError());
            }

            return validationSucess;
        }
    };

    public void propertyChanged(Property property)
    {
        String pname = property.getName();
        debug ("propertyChagned", "ipv6 property changed for \"" + pname
                +"\", new-value:"+ property.toString());

        // Any exception during the refresh is caught and printed, so a failing update leaves the
        // rows as they were instead of propagating to the caller.
        try
        {
            if ("device.settings.network.ipv6dhcpenabled".equals(pname)
                || "device.settings.network.ipv6alternatetftp".equals(pname)
                || "device.vpn.state".equals(pname))
            {
                // these properties change which items are shown, so the whole menu is rebuilt
                updateWholeMenu();
            }
            else if ("device.settings.network.ipv6hostipaddress".equals(pname))
            {
                // Address items rebuild their display from getDataString, while the prefix item
                // below uses the raw property value; updateListItem then redraws only that row,
                // found by its index.
                ipAddrItem.setData(
                        ((IPv6ItemModel)ipAddrItem).getDataString());
                updateListItem(ipAddrItem.getIndex());
            }
            else if ("device.settings.network.ipv6prefixlength".equals(pname))
            {
                subnetItem.setData(
                        ((InputItemModel)subnetItem).getPropertyValue());
                updateListItem(subnetItem.getIndex());
            }
            else if ("device.settings.network.ipv6defaultgateway1".equals(pname))
            {
                defaultGWItem.setData(
                        ((IPv6ItemModel)defaultGWItem).getDataString());
                updateListItem(defaultGWItem.getIndex());
            }
            else if ("device.settings.network.ipv6dnsserver1".equals(pname))
            {
                dns1Item.setData(
                        ((IPv6ItemModel)dns1Item).getDataString());
                updateListItem(dns1Item.getIndex());
            }
            else if ("device.settings.network.ipv6dnsserver2".equals(pname))
            {
                dns2Item.setData(
                        ((IPv6ItemModel)dns2Item).getDataString());
                updateListItem(dns2Item.getIndex());
            }
            else if ("device.settings.network.ipv6tftpaddress1".equals(pname))
            {
                tftp1Item.setData(
                        ((IPv6ItemModel)tftp1Item).getDataString());
                updateListItem(tftp1Item.getIndex());
            }
            else if ("device.settings.network.ipv6tftpaddress2".equals(pname))
            {
                tftp2Item.setData(
                        ((IPv6ItemModel)tftp2Item).getDataString());
                updateListItem(tftp2Item.getIndex());
            }
            else
            {
                super.propertyChanged(property);
            }
        }
        catch (Exception e)
        {
            System.out.println("property changed update error."
                    + e.getMessage());
        }
    }

    public IPv6SettingModel()
    {
        // The default constructor uses the IPv6Setting page id, and the other constructor lets the
        // caller supply its own.
        super(pageId);
    }

    public IPv6SettingModel(String id)
    {
        super(id);
    }

    protected void initializeOthers()
    {
    	// Uses the static form of this call during initialization, while the validator goes
    	// through the mediator from SettingsMediatorFactory.
    	SettingsMediator.dontIgnoreUIUpdateFromInfra();
    }

    protected void initializeTitleAndPrompt()
    {
        setTitle(PhraseTags.getPhraseText(972));
        setPrompt(PhraseTags.getPhraseText(972));
    }

    protected void initializeMenuItems()
    {
        // Items are appended in index order 0 to 9, so each item's position in the list matches
        // the index passed when it is created.
        List col = new DoublyLinkedList();

        //build dhcp list items
        dhcpItem = (ListItemModel)createListItem(
                3, "dhcp",
                0, PhraseTags.getPhraseText(973),
                "", "device.settings.network.ipv6dhcpenabled", true, false);

        col.add(dhcpItem);

        //build ip address item
        ipAddrItem = new IPv6ItemModel("ip", 1,
                PhraseTags.getPhraseText(974),
                getProperty("device.settings.network.ipv6hostipaddress"));

        col.add(ipAddrItem);

        //build prefix item
        subnetItem = (InputItemModel) createInputItem("subprefix", 2,
                PhraseTags.getPhraseText(975),
                "", KateProperty.KATE_NUMERIC, "device.settings.network.ipv6prefixlength",
                true, false, true);
        // A missing prefix property leaves the item without the mediator as its validator.
        if (subnetItem.getProperty()!=null)
        {
            subnetItem.getProperty().setValidator(SettingsMediatorFactory.getMediator());
        }

        col.add(subnetItem);

        //build defaultRouter item, not required field.
        defaultGWItem = new IPv6ItemModel("drouter",
                3,
                PhraseTags.getPhraseText(976),
                getProperty("device.settings.network.ipv6defaultgateway1"));

        col.add(defaultGWItem);

        //build primary dns item, not required field.
        dns1Item = new IPv6ItemModel("dns1",
                4,
                PhraseTags.getPhraseText(978),
                getProperty("device.settings.network.ipv6dnsserver1"));
     
        col.add(dns1Item);

        //build secondary dns item, not required field.
        dns2Item = new IPv6ItemModel("dns2",
                5,
                PhraseTags.getPhraseText(979),
                getProperty("device.settings.network.ipv6dnsserver2"));
     
        col.add(dns2Item);
        
        //build altertftp item
        altTftpItem = (ListItemModel)createListItem(
                3, "altertftp",
                6, PhraseTags.getPhraseText(983),
                "", "device.settings.network.ipv6alternatetftp", false, false);

        col.add(altTftpItem);

        //build primary tftp item
        tftp1Item = new IPv6ItemModel("tftp1",
                7,
                PhraseTags.getPhraseText(981),
                getProperty("device.settings.network.ipv6tftpaddress1"));

        col.add(tftp1Item);

        //build secondary tftp item
        tftp2Item = new IPv6ItemModel("tftp2",
                8,
                PhraseTags.getPhraseText(982),
                getProperty("device.settings.network.ipv6tftpaddress2"));

        col.add(tftp2Item);

        //build dhcp released item
        dhcpReleasedItem = (ListItemModel)createListItem(
            3, "dhcpreleased",
            9,
            PhraseTags.getPhraseText(980),
            "", "device.settings.network.ipv6dhcpaddressreleased", true, false);

        col.add(dhcpReleasedItem);

        //disable/enable the list items
        updateListEditable(col);
        // Editability is applied before the items become the menu. The feature set is then taken
        // from getFeatures, and the property listener is installed last, after every item field
        // that propertyChanged touches has been assigned.
        setMenuItems(col.toArray());
        setDynamicFeatures(getFeatures());
        installPropertyListener();
    }


    /*re-define this function for the ipv6 alttftp radio behavior.
     */
    protected String getTftp1PropNameOnChange()
    {
        // The property must exist, because getProvisionalIF is called on the lookup result
        // directly. Returns the tftp1 property name only while that property holds a pending
        // provisional value, and an empty string otherwise.
        boolean hasProvisionalValue =
            Property.getProperty("device.settings.network.ipv6tftpaddress1")
            .getProvisionalIF().hasProvisionalValue();
        return (hasProvisionalValue?
                "device.settings.network.ipv6tftpaddress1" :"");
    }

    /*re-define this function for the ipv6 alttftp radio behavior.
     */
    protected String getTftp2PropNameOnChange()
    {
        // Same rule as getTftp1PropNameOnChange, applied to the secondary TFTP address.
        boolean hasProvisionalValue =
            Property.getProperty("device.settings.network.ipv6tftpaddress2")
            .getProvisionalIF().hasProvisionalValue();
        return (hasProvisionalValue?
                "device.settings.network.ipv6tftpaddress2" :"");
    }

    /**
     * Called when input data is changed
     * @param inputData String
     */
    public void inputTextChanged(String inputData)
    {
        Feature[] features = getFeatures();

        // Backspace follows only whether the text is empty, independent of the modified checks
        // below.
        if (inputData.length() > 0)
        {
            bkspFeature.setEnabled(true);
        }
        else
        {
            bkspFeature.setEnabled(false);
        }

        boolean modified = false;
        ListItemModel entry = (ListItemModel)getSelectedEntry();

        // For IPv6 items the check uses the item's own data string, not inputData.
        if (entry instanceof IPv6ItemModel)
        {
            IPv6ItemModel ipItem = (IPv6ItemModel)entry;
            String iptext = ipItem.getDataString();
            boolean isValid = IpAddress.isIpv6Address(iptext);
            String baseStr = entry.getPropertyValue();

            /*if data changed to a different one, set modified flag.*/
            if (isValid && (! baseStr.equals(iptext)))
            {
                // A valid address that differs from the stored value marks the page modified, for
                // example stored "2001:db8::1" and typed "2001:db8::2".
                setModified(true);
                modified = true;
            }
            /* if the input got cleared, treat it as modified for the
             * tftp items, and for the other items when they had a value before.
             */
            else
            {
                // Clearing either TFTP address always counts as a change, even when it was already
                // empty.
                if (ipItem.getId().equals("tftp2")
                        && iptext.equals(""))
                {
                    setModified(true);
                    modified = true;
                }
                
                if (ipItem.getId().equals("tftp1")
                        && iptext.equals(""))
                {
                    setModified(true);
                    modified = true;
                }
               
                        
                // The other address items count a cleared field as a change only if the stored
                // value is neither "::" nor empty. For example, dns1 stored as "2001:db8::53" and
                // then cleared is modified, while dns1 stored as "::" and cleared is not.
                if ((ipItem.getId().equals("ip")
                    || ipItem.getId().equals("drouter")
                    || ipItem.getId().equals("dns1")
                    || ipItem.getId().equals("dns2")) 
                       && (!baseStr.equals("::"))
                       && (!baseStr.equals("")))
                {
                    if (iptext.equals(""))
                    {
                        setModified(true);
                        modified = true;
                    }
                }


            }
        }
        else if (entry instanceof InputItemModel)
        {
            /* only the prefix length items are checked here.
             */
            String propName = "";
            // An entry without a property keeps an empty name, so it never matches the prefix
            // check below.
            if (entry.getProperty() != null)
            {
                propName = entry.getProperty().getName();
            }
            /* both the wired and the wlan prefix length are accepted.
             */
            if ((propName.equals("device.settings.network.ipv6prefixlength")
                    || propName.equals("device.settings.wlan.network.ipv6prefixlength"))
                && (!entry.getPropertyValue().equals(inputData)))
            {
                // Any prefix text that differs from the stored value counts as modified, with no
                // numeric check here; parsing happens in the validator.
                setModified(true);
                modified = true;
            }
        }

        // The features read at the start are applied again only when no change was flagged.
        if (!modified)
        {
            setDynamicFeatures(features);
        }
    }

    protected InputValidator getInputValidator()
    {
        // Supplies the validator defined above for this page's inputs.
        return validator;
    }

    protected IPropertyListener getPropertyListenerOfModel()
    {
        return localListener;
    }
}
