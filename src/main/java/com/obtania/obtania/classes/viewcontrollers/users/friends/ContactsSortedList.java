/*
 * Loads the device address book on a background thread into ContactInfo records and shows them in
 * a sorted list grouped under letter headers, narrowed by a name query. fetchData starts an
 * AsyncTask that reads every contact and, for each one, its phone numbers and emails. Its
 * onPostExecute stores the result in allContacts and replays the last query through filter. filter
 * puts the shared BaseLoadingAdapter into a fetching state, then swaps the list contents and marks
 * loading done once contacts are available. A query given to filter before a load finishes is kept
 * in queryname and applied when the load completes.
 */
package com.obtania.obtania.classes.viewcontrollers.users.friends;

import android.content.ContentResolver;
import android.database.Cursor;
import android.os.AsyncTask;
import android.provider.ContactsContract;
import android.text.TextUtils;

import com.obtania.obtania.core.ObtaniaApplication;
import com.obtania.obtania.models.realm.ContactInfo;
import com.obtania.obtania.quiddcore.sources.ui.recyclerviews.BaseHeaderSortListCallback;
import com.obtania.obtania.quiddcore.sources.ui.recyclerviews.BaseHeaderSortedList;
import com.obtania.obtania.quiddcore.sources.ui.recyclerviews.BaseLoadingAdapter;
import com.obtania.obtania.quiddcore.sources.ui.recyclerviews.HeaderDecoration;
import com.obtania.obtania.quiddcore.sources.utils.ObtaniaStringUtils;

import java.util.ArrayList;

class ContactsSortedList extends BaseHeaderSortedList<String, ContactInfo>
{
	/**
	 * Last query after trimming. It is null until filter first runs; fetchData's completion passes
	 * it back into filter, which turns null into the empty query.
	 */
	private String queryname;
	
	/**
	 * Full unfiltered result of the last finished load. Null means no load has finished yet; an
	 * empty list means the address book gave nothing.
	 */
	private ArrayList<ContactInfo> allContacts;
	// Typed: a raw AsyncTask's execute() hands doInBackground an Object[], which its Void[] bridge can't take.
	private AsyncTask<Void, Void, ArrayList<ContactInfo>> task;
	/**
	 * Adapter whose loading flags this list drives; it is also the adapter handed to the sort
	 * callback.
	 */
	private BaseLoadingAdapter adapter;
	
	ContactsSortedList(BaseLoadingAdapter baseLoadingAdapter)
	{
		// The callback groups contacts under the uppercased first letter of their name and orders
		// both headers and contacts ignoring case.
		super(String.class, ContactInfo.class, new BaseHeaderSortListCallback<String, ContactInfo>(String.class, ContactInfo.class, baseLoadingAdapter)
		{
			@Override
			public int compareElements(ContactInfo contact1, ContactInfo contact2)
			{
				// Collapses the signed distance from compareToIgnoreCase to -1, 0 or 1; "bob"
				// against "Carl" gives a negative value, returned as -1.
				int comparison = contact1.getName().compareToIgnoreCase(contact2.getName());
				if (comparison < 0)
				{
					return -1;
				}
				else if (comparison > 0)
				{
					return 1;
				}
				return 0;
			}
			
			@Override
			public int compareHeaders(String header1, String header2)
			{
				int comparison = header1.compareToIgnoreCase(header2);
				if (comparison < 0)
				{
					return -1;
				}
				else if (comparison > 0)
				{
					return 1;
				}
				return 0;
			}
			
			@Override
			public String getElementHeader(ContactInfo model)
			{
				String name = model.getName();
				// The header is the first character uppercased, so "anna" goes under "A"; a null
				// or empty name goes under the empty header, which compares before any letter.
				return  (name == null || name.length() < 1) ? "" : name.substring(0, 1).toUpperCase();
			}
			
			@Override
			public boolean areElementsTheSame(ContactInfo contact1, ContactInfo contact2)
			{
				// Identity is the contact id, so two records with the same id count as the same
				// entry.
				return contact1.getId().equals(contact2.getId());
			}
			
			@Override
			public boolean areHeaderTheSame(String header1, String header2)
			{
				return header1.equalsIgnoreCase(header2);
			}
			
			
			@Override
			public boolean areElementsContentTheSame(ContactInfo contact1, ContactInfo contact2)
			{
				// Only the name is compared for content, so a change in a contact's numbers or
				// emails alone is not reported as a content change.
				return contact1.getName().equalsIgnoreCase(contact2.getName());
			}
			@Override
			public boolean areHeaderContentTheSame(String oldItem, String newItem)
			{
				// A header has no content beyond its letter, so a matching header is always
				// reported as unchanged.
				return true;
			}
		});
		
		adapter = baseLoadingAdapter;
	}
	
	private ArrayList<String> fetchEmails(String contactID, final ContentResolver contentResolver)
	{
		// Reads the email rows of one contact, bound through a selection argument;
		// try-with-resources closes the cursor even if a read throws. A null cursor gives an empty
		// list, blank addresses are skipped and duplicates are kept in row order.
		try(final Cursor emails = contentResolver.query(ContactsContract.CommonDataKinds.Email.CONTENT_URI, null, ContactsContract.CommonDataKinds.Email.CONTACT_ID + " = ?", new String[] { contactID }, null))
		{
			ArrayList<String> cleanEmails = new ArrayList<>();
			if (emails != null)
			{
				while (emails.moveToNext())
				{
					int columnIndex = emails.getColumnIndex(ContactsContract.CommonDataKinds.Email.DATA);
					if (columnIndex > 0)
					{
						String email = emails.getString(columnIndex);
						if (TextUtils.isEmpty(email) == false)
						{
							cleanEmails.add(email);
						}
					}
				}
			}
			
			return cleanEmails;
		}
	}
	
	private ArrayList<String> fetchPhoneNumbers(String contactID, final ContentResolver contentResolver)
	{
		// Same pattern as fetchEmails, over the contact's phone rows: a null cursor gives an empty
		// list and blank numbers are dropped.
		try(final Cursor phones = contentResolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?", new String[] { contactID }, null))
		{
			ArrayList<String> cleanNumbers = new ArrayList<>();
			if (phones != null)
			{
				while (phones.moveToNext())
				{
					int columnIndex = phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
					if (columnIndex > 0)
					{
						String phoneNumber = phones.getString(columnIndex);
						if (TextUtils.isEmpty(phoneNumber) == false)
						{
							cleanNumbers.add(phoneNumber);
						}
					}
				}
			}
			return cleanNumbers;
		}
	}
	
	void fetchData()
	{
		// Shows the loading state at once; filter lowers it again when the new results are
		// applied.
		adapter.setFetchingPage(true);
		adapter.setHasDoneInitialLoad(false);
		adapter.setPagingEnable(false);
		
		// An unfinished earlier load is cancelled so that its onPostExecute does not run and
		// overwrite allContacts with older data; once cancelled, AsyncTask calls onCancelled
		// instead.
		if (task != null && task.getStatus() != AsyncTask.Status.FINISHED)
		{
			task.cancel(true);
		}
		
		task = new AsyncTask<Void, Void, ArrayList<ContactInfo>>()
		{
			@Override
			protected ArrayList<ContactInfo> doInBackground(Void... params)
			{
				ArrayList<ContactInfo> contacts = new ArrayList<>();
				final ContentResolver contentResolver = ObtaniaApplication.getStaticContext().getContentResolver();
				// Asks only for id, display name and photo URI, ordered by name ignoring case.
				// Each row then triggers two more queries for phones and emails, so a load costs
				// one query plus two per contact.
				try (Cursor peopleCursor = contentResolver.query(ContactsContract.Contacts.CONTENT_URI, new String[]{ ContactsContract.Contacts._ID, ContactsContract.Contacts.DISPLAY_NAME, ContactsContract.CommonDataKinds.StructuredPostal.PHOTO_URI }, null, null, ContactsContract.Contacts.DISPLAY_NAME + " COLLATE NOCASE ASC"))
				{
					if (peopleCursor != null)
					{
						while (peopleCursor.moveToNext())
						{
							String contactID = peopleCursor.getString(peopleCursor.getColumnIndex(ContactsContract.Contacts._ID));
							String name = peopleCursor.getString(peopleCursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
							String photoUri = peopleCursor.getString(peopleCursor.getColumnIndex(ContactsContract.CommonDataKinds.StructuredPostal.PHOTO_URI));
							
							ArrayList<String> phonenumbers = fetchPhoneNumbers(contactID, contentResolver);
							ArrayList<String> emails = fetchEmails(contactID, contentResolver);
							ContactInfo contactInfo = new ContactInfo(contactID);
							contactInfo.setImage(photoUri);
							contactInfo.setName(name);
							contactInfo.setPhonenumbers(phonenumbers);
							contactInfo.setEmails(emails);
							contacts.add(contactInfo);
						}
					}
				}
				
				return contacts;
			}
			
			@Override
			protected void onPostExecute(ArrayList<ContactInfo> contactInfos)
			{
				super.onPostExecute(contactInfos);
				// Runs on the main thread. A null cursor leaves an empty list here, which filter
				// treats as a finished load with no contacts.
				allContacts = contactInfos;
				// Replays the latest query so that text entered while loading applies to the new
				// data.
				ContactsSortedList.this.filter(queryname);
			}
		};
		task.execute();
	}
	
	public void filter(String query)
	{
		// Null is treated as no query, which shows every contact.
		if (query == null)
		{
			query = "";
		}
		// Loading flags are raised before branching; each branch that has data lowers them again.
		adapter.setFetchingPage(true);
		adapter.setHasDoneInitialLoad(false);
		adapter.setPagingEnable(false);
		
		queryname = query.trim();
		if(allContacts == null || allContacts.size() == 0)
		{
			// A load that has not finished yet leaves the adapter in its fetching state.
			this.clear();
			// A finished but empty load still leaves the fetching state, with no rows shown.
			if (allContacts != null)
			{
				adapter.setFetchingPage(false);
				adapter.setHasDoneInitialLoad(true);
				adapter.setPagingEnable(false);
			}
		}
		else if(TextUtils.isEmpty(queryname))
		{
			this.replaceAll(allContacts);
			adapter.setFetchingPage(false);
			adapter.setHasDoneInitialLoad(true);
			adapter.setPagingEnable(false);
		}
		else
		{
			// Keeps the contacts whose name passes ObtaniaStringUtils.containsIgnoreCase against
			// the trimmed query; for "  an " the query used is "an".
			ArrayList<ContactInfo> filteredContacts = new ArrayList<>();
			for (ContactInfo contact : allContacts)
			{
				if (ObtaniaStringUtils.containsIgnoreCase(contact.getName(), queryname))
				{
					filteredContacts.add(contact);
				}
			}
			this.replaceAll(filteredContacts);
			adapter.setFetchingPage(false);
			adapter.setHasDoneInitialLoad(true);
			adapter.setPagingEnable(false);
			// Only a ContactsAdapter exposes a header decoration. It is invalidated after a
			// filtered replace, while the unfiltered branch leaves it alone.
			if (adapter instanceof ContactsAdapter)
			{
				HeaderDecoration headerDecoration = ((ContactsAdapter)adapter).headerDecoration;
				if (headerDecoration != null)
				{
					headerDecoration.invalidate();
				}
			}
		}
	}
}
