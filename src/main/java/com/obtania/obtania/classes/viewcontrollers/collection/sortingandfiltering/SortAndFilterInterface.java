/*
 * Contract for the screen that owns the list: the users' print counts and ids, the search text,
 * the current sort and filter options, and callbacks for a picked item and header refresh.
 */
package com.obtania.obtania.classes.viewcontrollers.collection.sortingandfiltering;

import com.obtania.obtania.classes.viewcontrollers.trades.trading.UserObtaniaPrintCounts;

interface SortAndFilterInterface
{
	UserObtaniaPrintCounts remoteUserObtaniaPrintCounts();
	UserObtaniaPrintCounts localUserObtaniaPrintCounts();

	boolean isLocalUserBeingViewed();

	int userIdA();
	int userIdB();

	int userIdForData();

	String getSearchText();

	void onObtaniaSelected(int obtaniaId);

	SortAndFilterDialogAdapter.CollectionSortAndFilterOptions getCollectionSortAndFilterOptions();

	void updateHeader();
}
