package in.gov.fenletec.pdfgenerator;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.DefaultTableModel;

import util.KeyStoreEntry;

/**
 * A table of signing certificates (soft tokens or the Windows store) in the signer window.
 */
public class CertificateTable extends JTable {

	private static final long serialVersionUID = 1L;

	private final List<KeyStoreEntry> entries = new ArrayList<KeyStoreEntry>();

	public CertificateTable() {
		super(new DefaultTableModel(new Object[] { "Certificate", "Alias" }, 0) {
			private static final long serialVersionUID = 1L;

			@Override
			public boolean isCellEditable(int row, int column) {
				return false;
			}
		});
		setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
	}

	void addEntry(KeyStoreEntry entry) {
		entries.add(entry);
		((DefaultTableModel) getModel()).addRow(new Object[] { entry.getSubjectCN(), entry.getAlias() });
		getSelectionModel().setSelectionInterval(entries.size() - 1, entries.size() - 1);
	}

	void clearEntries() {
		entries.clear();
		((DefaultTableModel) getModel()).setRowCount(0);
	}

	/** The selected row's entry; the only row's entry when there is one; else null. */
	public KeyStoreEntry getSelectedEntry() {
		int row = getSelectedRow();
		if (row < 0 && entries.size() == 1) {
			row = 0;
		}
		return row < 0 ? null : entries.get(convertRowIndexToModel(row));
	}
}
