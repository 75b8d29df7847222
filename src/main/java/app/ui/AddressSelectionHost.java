/*
 * Callback interface through which a host receives a single android.location.Address.
 */
package app.ui;

import android.location.Address;

public interface AddressSelectionHost {
	void onAddressReceived(Address mAddress);
}
