package app.ui;

import android.location.Address;

/**
 * Callback for an address being selected.
 */
public interface AddressSelectionListener {
	/**
	 * Called with the Address the user picked; nothing is returned.
	 */
	public void onAddressSelected(Address address);

}
