/*
 * A list display whose setData simply replaces the whole list.
 */
package cip.comp;

public class ContactsDetailsFullDisplay extends SLListFullDisplay {

	public ContactsDetailsFullDisplay(String label){
		super(label);
	}

	protected void setData()
	{
		replaceList ();
	}
}
