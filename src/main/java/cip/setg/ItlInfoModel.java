package cip.setg;

import cip.app.Feature;
import cip.comp.SLMenuModel;
import cip.go4.Features;
import cip.l10n.PhraseTags;
import cip.logger.Level;
import cip.props.IPropertyListener;
import cip.props.Property;
import cip.sec.CtlInfoProperty;
import cip.util.DoublyLinkedList;
import cip.util.List;

/**
 * This class models the ITL Info Page
 */
public class ItlInfoModel extends SLMenuModel implements IPropertyListener
{
    /** the local pageId */
    static final String pageId = "Itl";

    private CtlInfoProperty ctlProperty;
    /** The constructor */
    public ItlInfoModel()
    {
        super(pageId);
        setShowIndex(false);
    }

    /*
     * Do additional initialisation here.
     */
    protected void initialize()
    {
        super.initialize();
        setTitle(PhraseTags.getPhraseText(1164));

        ctlProperty = (CtlInfoProperty)getProperty("device.settings.security.ctlinfo");

        ctlProperty.addListener(this);
        propertyChanged(ctlProperty);
        setDynamicFeatures(getFeatures());
    }

    protected Feature[] getFeatures()
    {
        Feature[] ftrs = new Feature[1];
        ftrs[0] = Features.createApplicationFeature(Features.EXIT, 0);
        ftrs[0].setEnabled(true);
        return ftrs;
    }

    public void propertyAdded(Property propVal) { }
    public void propertyRemoved(Property propval)  { }

    /** Called when a property of the model has been changed.
     * Value is obtained by using normal Property get calls.
     */
    public void propertyChanged(Property changedProp)
    {
        List col = new DoublyLinkedList();
        col.add(new TrustListItemModel(
                "itlHash", 0,
                PhraseTags.getPhraseText(1500),
                getItlHash(), false));

        if (ctlProperty.isItlInstalled() == false)
        {
            if (TraceDefaults.checkLevel(Level.NOTICE))
            {
                TraceDefaults.traceInterface.notice(getClass().getName(),
                    "setg.itlPropNotInstalled",
                    "ITL Property IS NOT INSTALLED");
            }
            setList(col);
            return;
        }
        if (TraceDefaults.checkLevel(Level.NOTICE))
        {
            TraceDefaults.traceInterface.notice(getClass().getName(),
                "setg.itlPropCount",
                "ITL Property item count = " + ctlProperty.getItlCount());
        }
        for (int i = 0; i < ctlProperty.getItlCount(); i++)
        {
            if ((ctlProperty.getItlItemRole(i) != 0) &&
                (ctlProperty.getItlItemRole(i) != -1) &&
                ctlProperty.getItlItemCert(i))
            {
                col.add(new TrustListItemModel(
                    "itl" + i, i + 1,
                    ctlProperty.getLocalizedItlItemRole(i),
                    ctlProperty.getFirstTLSubjectName(false, i),
                    true));
            }
        }

        setList(col);
    }

    /** Dispose if the model is no longer needed */
    protected void dispose()
    {
        ctlProperty.removeListener(this);
        super.dispose();
    }

    /**
     * Gets the ITL hash string if the Property is installed.  If
     * it is not installed then it returns the not-present text.
     * @return String the ITL Hash
     */
    public String getItlHash()
    {
        String hash;

        if (ctlProperty.isItlInstalled())
        {
             hash = ctlProperty.getItlHash();
         }
         else
         {
             hash = PhraseTags.getPhraseText(758);
         }

        return hash;
    }
}
