/*
 * Turns the parent viewer's state into the format tab's rows and publishes them through list.
 * updateUI takes the print out of the viewer state. createRows then picks the empty, unminted or
 * minted layout, and its result replaces the whole list each time.
 */
package com.obtania.obtania.classes.viewcontrollers.viewer.tabs.format

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.obtania.obtania.R
import com.obtania.obtania.classes.viewcontrollers.viewer.PrintViewerUI
import com.obtania.obtania.models.realm.ObtaniaPrint

/**
 * Builds the format tab's rows from the viewed print. A minted print shows its chain data: the
 * blockchain, the contract, the token id (the print id), the minting transaction and the
 * marketplace links. Any other print is shown as unminted; with no print the list is empty.
 */
class PrintFormatViewModel : ViewModel() {

	val list = MutableLiveData<List<PrintFormatUI>>()

	/**
	 * Called whenever the viewer state changes. An Obtania viewer or no state gives no print,
	 * which createRows turns into an empty list.
	 */
	fun updateUI(printViewerUI: PrintViewerUI?) {
		val print = when (printViewerUI) {
			is PrintViewerUI.ListingViewer -> printViewerUI.print
			is PrintViewerUI.PrintViewer -> printViewerUI.print
			is PrintViewerUI.ObtaniaViewer, null -> null
		}
		// Assigning value dispatches at once, so this must run on the main thread.
		list.value = createRows(print)
	}

	private fun createRows(print: ObtaniaPrint?): List<PrintFormatUI> {
		print ?: return emptyList()
		val mintedPrint = print.mintedPrint
		val deployment = mintedPrint?.smartContractDeployment
		// All three are needed for the minted rows. A print flagged as minted but lacking its
		// minted record or its deployment still shows as unminted.
		if (!print.isMinted || mintedPrint == null || deployment == null) {
			return listOf(PrintFormatUI.FormatResRow(R.string.format, R.string.print_status_unminted))
		}
		// The print's identifier doubles as the token id, shared by the Token ID row and the
		// interoperability row.
		val tokenId = print.identifier.toString()
		val rows = ArrayList<PrintFormatUI>()
		rows.add(PrintFormatUI.FormatResRow(R.string.format, R.string.NFT))
		// This row is skipped when the deployment has no blockchain, so a minted print gets five
		// or six rows.
		deployment.blockchain?.let { rows.add(PrintFormatUI.FormatData(R.string.Blockchain, it.title)) }
		rows.add(PrintFormatUI.FormatContract(R.string.Contract_address, deployment.smartContract?.title, deployment.address))
		rows.add(PrintFormatUI.FormatData(R.string.Token_ID, tokenId))
		rows.add(PrintFormatUI.FormatTransaction(R.string.Blockchain_Transaction, mintedPrint.transactionId))
		rows.add(PrintFormatUI.FormatInteroperability(R.string.Interoperability, deployment.address, tokenId))
		return rows
	}
}
