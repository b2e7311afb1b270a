package cip.sec;

import cip.l10n.PhraseTags;
import cip.props.Property;
import cip.sys.MessageQueueManager;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

//
// CertificateProperty (CertificateProperty.java)
//

// Whether the phone's certificate (device.settings.security.lscinstalled: the locally significant
// one that CAPF installs; ...micinstalled: the manufacturing one) is installed, asked of the native
// security layer; an install through CAPF can be requested and canceled.
public class CertificateProperty 
	extends Property 
{
	public static final int NOT_INSTALLED = 0;
	public static final int INSTALLED = 1;
	public static final int PENDING = 2;

	private static final int PROPERTY_VERSION = 1;

	private int authMode;
	private boolean pending;
	private String startHash;

	public void setMessageQueueManager(MessageQueueManager queueManager) 
	{
		setQueueManager(queueManager);
	}

	public int getCertificateValue() 
	{
		if (pending && NativeSecurity.isCertInstalled(isMic()) && !NativeSecurity.getCertHash(isMic() ? 0 : 1).equals(startHash))
		{
			pending = false;
		}
		if (pending)
		{
			return PENDING;
		}
		return NativeSecurity.isCertInstalled(isMic()) ? INSTALLED : NOT_INSTALLED;
	}

	// An install with the authentication string the user entered
	public void setCertificate(String authString) 
	{
		setCertificate(authMode, authString, CapfProperty.CAPF_REASON_MANUAL);
	}

	public void setCertificate(int authMode, String authString, int installMode) 
	{
		this.authMode = authMode;
		startHash = NativeSecurity.getCertHash(isMic() ? 0 : 1);
		pending = NativeSecurity.startCapf(authMode, authString == null ? "" : authString, installMode) == 0;
		setPropertyChanged();
	}

	public void cancelCertificate() 
	{
		NativeSecurity.cancelCapf();
		pending = false;
		setPropertyChanged();
	}

	public String toString() 
	{
		switch (getCertificateValue())
		{
			case INSTALLED:
				return PhraseTags.getPhraseText(isMic() ? 3735 : 3736);
			case PENDING:
				return "Pending";
			default:
				return PhraseTags.getPhraseText(758);
		}
	}

	public int getClassVersion() 
	{
		return PROPERTY_VERSION;
	}

	public void readAttributes(DataInput in) throws IOException 
	{
		authMode = in.readInt();
	}

	public void writeAttributes(DataOutput out) throws IOException 
	{
		out.writeInt(authMode);
	}

	private boolean isMic() 
	{
		return getName() != null && getName().endsWith("micinstalled");
	}
}
