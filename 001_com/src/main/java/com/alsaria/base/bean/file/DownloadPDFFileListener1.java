/*
 * Holds the DownloadPDFFile passed to its constructor in a final field and serves as a
 * ConfirmDialog listener for the confirm and cancel callbacks.
 */
package com.alsaria.base.bean.file;

import com.alsaria.base.dialog.ConfirmDialog;
import com.alsaria.mine.utils.pdf.DownloadPDFFile;

class DownloadPDFFileListener1 implements ConfirmDialog.OnConfirmListener {
	final DownloadPDFFile downloadPDFFile;

	DownloadPDFFileListener1(DownloadPDFFile downloadPDFFile) {
		this.downloadPDFFile = downloadPDFFile;
	}

	@Override
	public void onCancel() {

	}

	@Override
	public void onConfirm() {

	}
}
