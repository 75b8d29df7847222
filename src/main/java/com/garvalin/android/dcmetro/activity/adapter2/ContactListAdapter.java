/*
 * Builds a fixed list of contact entries grouped under section titles and renders it for a
 * ListView. The constructor fills the entries array once; getCount, getItem, getItemId and getView
 * all index into that array, and nothing changes it afterwards. getView returns a bold, colored
 * TextView for header items (code -1) and a ContactItemView for every other item, whose action
 * button starts a dial, e-mail, web or map intent chosen by the item's code.
 */
package com.garvalin.android.dcmetro.activity.adapter2;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.jazzmoonstewdio.android.dcmetro.activity.R;
import com.garvalin.android.dcmetro.activity.model.ResultItem;
import com.garvalin.android.lib.ui.view.ContactItemView;

import java.util.ArrayList;

/**
 * Adapter to create the actual Contact info
 * 
 * Item codes: -1 category header, 0 map location, 1 e-mail, 2 phone, 3 web link.
 */
public class ContactListAdapter extends BaseAdapter {

	/**
	 * Filled once by the constructor and never replaced, so positions and their items stay fixed
	 * for the adapter's lifetime.
	 */
	private ResultItem[]	entries	= null;

	public ContactListAdapter(boolean useTF) {
		// The initial capacity of 28 matches the 28 entries added below (7 titles and 21
		// contacts), so the list never has to grow before it is copied into the array.
		ArrayList<ResultItem> items = new ArrayList<ResultItem>(28);

		// Each group begins with a title-only item; the rows after it, up to the next title, make
		// up that section on screen.
		items.add(new ResultItem("Emergency Numbers"));
		items.add(new ResultItem(2, "Transit Police", null, "1-202-962-2121"));

		items.add(new ResultItem("Accessibility"));
		items.add(new ResultItem(2, "MetroAccess", "Local Number", "1-301-562-5360"));
		items.add(new ResultItem(2, "MetroAccess", "Toll Free Number", "1-800-523-7009"));
		items.add(new ResultItem(2, "MetroAccess", "TTY Number", "1-301-588-7535"));
		items.add(new ResultItem(3, "MetroAccess", "Read the MetroRail Accessibility Guide",
				"https://www.zenviren.com/service/accessibility/"));
		items.add(new ResultItem(2, "ID Cards for Riders with Disabilities", null, "1-202-962-2700"));
		items.add(new ResultItem(2, "ID Cards for Riders with Disabilities", "TTY Number",
				"1-202-628-8973"));

		items.add(new ResultItem("SmartTrip\u00ae & SmartBenefits\u2120"));
		// The subtitle may hold newlines, so a single entry can show several lines of hours or
		// notes in its description.
		items.add(new ResultItem(2, "SmartTrip\u00ae",
				"7 a.m. - 8 p.m. Monday - Friday\nexcept Thanksgiving, Christmas and New Years", "1-888-762-7874"));
		items.add(new ResultItem(2, "SmarTrip\u00ae Cards for Senior Citizens",
				"Call SmarTrip\u00ae Cards for Senior Citizens", "1-202-637-7000"));
		items.add(new ResultItem(2, "SmartBenefits\u2120", "Choose Option 3", "1-202-962-1326"));

		items.add(new ResultItem("Customer Service"));
		items.add(new ResultItem(2, "Bike 'N Ride Lockers", null, "1-800-523-7009"));
		items.add(new ResultItem(2, "Customer Information",
				"Metrobus and rail schedules, fares, parking, Bike 'N Ride program, and more"
						+ "\nMonday-Friday: 6 a.m. - 8:30 p.m."
						+ "\nSaturday and Sunday: 7 a.m. - 8:30 p.m.",
				"1-202-637-7000"));
		items.add(new ResultItem(2, "Customer Information TTY",
				"Metrobus and rail schedules, fares, parking, Bike 'N Ride program, and more"
						+ "\nMonday-Friday: 6 a.m. - 8:30 p.m."
						+ "\nSaturday and Sunday: 7 a.m. - 8:30 p.m.",
				"1-202-638-3780"));
		items.add(new ResultItem(2, "Lost and Found", "Call Metro Lost and Found", "1-202-962-1195"));
		items.add(new ResultItem(3, "Lost and Found", "Lost and Found Online",
				"https://www.zenviren.com/rider-guide/lost-found/index.cfm"));
		items.add(new ResultItem(2, "Metrobus Stops and Shelter Repairs", null, "1-202-962-2063"));
		items.add(new ResultItem(2, "Service Disruptions and Elevator Outages",
				"24-hour recorded Metrobus and Metrorail information (detours and changes of service)", "1-202-962-1212"));

		items.add(new ResultItem("Location"));
		// A code 0 item keeps a map URL in its detail field; the click handler opens it with
		// ACTION_VIEW.
		items.add(new ResultItem(
				0,
				"ZENVIREN Headquarters",
				"Metro headquarters downtown",
				"http://maps.google.com/maps?f=q&source=s_q&hl=en&geocode=&q=600+5th+Street+NW,+Washington,+DC+20001&sll=38.897838,-77.019235&sspn=0.006822,0.009645&ie=UTF8&hq=&hnear=600+5th+St+NW,+Washington,+District+of+Columbia,+20001&ll=38.897772,-77.019192&spn=0.006822,0.009645&z=17&iwloc=A"));

		items.add(new ResultItem("ZENVIREN Feedback"));
		items.add(new ResultItem(3, "Customer Comment Form", null,
				"http://zenviren.custhelp.com/app/home/"));
		items.add(new ResultItem(2, "Customer Assistance",
				"Suggestions, commendations, comments\nWeekdays: 8:00 a.m. to 5 p.m.", "1-202-637-1328"));

		items.add(new ResultItem("General Information"));
		items.add(new ResultItem(
				2,
				"General Information",
				"Administrative offices and general information, not including schedules and fares\nWeekdays: 8:30 a.m. to 5 p.m.",
				"1-202-962-1234"));

		// Copying into an exactly sized array makes entries.length equal the number of items
		// added, which is what getCount reports.
		entries = items.toArray(new ResultItem[items.size()]);
	}

	@Override
	public boolean areAllItemsEnabled() {
		return true;
	}

	@Override
	public int getCount() {
		return entries.length;
	}

	@Override
	public Object getItem(int position) {
		return entries[position];
	}

	@Override
	public long getItemId(int position) {
		// Ids are plain positions; this is consistent with hasStableIds only because entries never
		// changes after construction.
		return position;
	}

	@Override
	public int getItemViewType(int position) {
		// Splits rows into header and contact kinds; getView makes the same -1 test to decide
		// which kind of view to build.
		if( entries[position].code == -1 )
			return -1;
		return 0;
	}

	/**
	 * Zero means the header color has not been read yet; the first getView call fills it from the
	 * colorPrimaryDark resource and later calls reuse it.
	 */
	private int headerBackground = 0;
	
	/**
	 * Minus one means the padding has not been computed yet; it is converted from 4 dp to pixels
	 * once, for example 8 px on a screen with density 2.0.
	 */
	int headerPadding = -1;
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ResultItem item = entries[position];
		if( headerBackground == 0 ) {
			headerBackground = parent.getResources().getColor(R.color.colorPrimaryDark);
		}
		// Create appropriate view
		if( item.code == -1 ) {
			TextView tv;
			// A recycled view is reused only when it is already a TextView, so a ContactItemView
			// handed back by the list is never cast to the wrong type.
			if( convertView == null || !(convertView instanceof TextView) ) {
				tv = new TextView(parent.getContext());
				tv.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
						AbsListView.LayoutParams.MATCH_PARENT));
				tv.setTypeface(Typeface.DEFAULT_BOLD);
				tv.setTextSize(20);
				tv.setBackgroundColor(headerBackground);
				tv.setTextColor(Color.WHITE);
				if(headerPadding == -1 ) {
					headerPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, parent.getContext()
							.getResources().getDisplayMetrics());	
				}
				tv.setPadding(headerPadding, 0, 0, 0);
			} else {
				// A reused header view already carries its font, color and padding, so only its
				// text needs to change.
				tv = (TextView) convertView;
			}
			tv.setText(item.title);
			return tv;
		} else {
			ContactItemView itemView;
			if( convertView == null || !(convertView instanceof ContactItemView) ) {
				itemView = new ContactItemView(parent.getContext());
			} else {
				itemView = (ContactItemView) convertView;
			}
			itemView.setName(item.title);
			itemView.setDesc(item.subtitle);
			// Only phone items (code 2) show their detail as a phone number; every other code
			// passes null.
			itemView.setPhone(item.code == 2 ? item.detail : null);
			// The listener captures the final item, so each button acts on the entry it was bound
			// for, even after the view has been recycled for another position.
			itemView.setActionButton(item.code, new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent i = null;
					switch (item.code) {
						// Builds a "tel:" URI from the detail, such as "tel:" followed by the
						// dashed number, and opens the dialer; a device with no dialer gets a
						// short toast instead.
						case 2: // phone
							try {
								v.getContext().startActivity(
										new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + item.detail)));
							} catch (ActivityNotFoundException e) {
								Toast.makeText(v.getContext(), "This feature requires phone features.",
										Toast.LENGTH_SHORT).show();
							}
							break;
						case 1: // e-mail
							i =
									new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + item.detail));
							v.getContext().startActivity(i);
							break;
						case 3: // web link
							i = new Intent(Intent.ACTION_VIEW, Uri.parse(item.detail));
							v.getContext().startActivity(i);
							break;
						// Map URLs open in whatever app handles ACTION_VIEW; if none is installed,
						// a toast is shown.
						case 0: // map location
							try {
								i = new Intent(Intent.ACTION_VIEW, Uri.parse(item.detail));
								v.getContext().startActivity(i);
							} catch (ActivityNotFoundException e) {
								Toast.makeText(v.getContext(), "This feature requires a maps application.",
										Toast.LENGTH_SHORT).show();
							}
							break;
					}
				}
			});
			return itemView;
		}
	}

	@Override
	public int getViewTypeCount() {
		// Two kinds of view: header TextViews and ContactItemViews.
		return 2;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public boolean isEmpty() {
		// entries is never empty after construction, so this returns false.
		return false;
	}

	@Override
	public boolean isEnabled(int position) {
		return true;
	}

}
