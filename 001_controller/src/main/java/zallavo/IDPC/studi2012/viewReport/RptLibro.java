/*
 * Builds a PDF in memory as an ordered list of section titles and description/value rows, then
 * writes it in one pass. Callers add items in any order and then call stampa. Each run of
 * consecutive rows between two titles becomes one two-column table.
 */
package zallavo.IDPC.studi2012.viewReport;

import zallavo.IDTE.studi2012.libreria.common.MetodiUtili;

import java.awt.Component;
import java.awt.Cursor;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.Vector;

import com.lowagie.text.Document;
import com.lowagie.text.DocumentException;
import com.lowagie.text.Font;
import com.lowagie.text.PageSize;
import com.lowagie.text.Paragraph;
import com.lowagie.text.Phrase;
import com.lowagie.text.pdf.PdfPCell;
import com.lowagie.text.pdf.PdfPTable;
import com.lowagie.text.pdf.PdfWriter;

/**
 * Libro di stampa in formato pdf: raccoglie titoli di sezione e righe "descrizione, valore"
 * nell'ordine in cui vengono aggiunti e, con stampa(), li scrive nel file.
 */
public class RptLibro {

	private static final Font FONT_TITOLO = new Font(Font.HELVETICA, 12, Font.BOLD);

	private static final Font FONT_RIGA = new Font(Font.HELVETICA, 9, Font.NORMAL);

	private final File file;

	private final Component finestra;

	// {titolo} oppure {descrizione, valore}
	private final Vector<String[]> elementi = new Vector<String[]>();

	public RptLibro(File file, Component finestra) {
		this.file = file;
		this.finestra = finestra;
	}

	public void aggiungiTitolo(String titolo) {
		elementi.addElement(new String[] { titolo });
	}

	public void aggiungiRiga(String descrizione, String valore) {
		// A null value is stored as an empty string, so every row cell gets some text.
		elementi.addElement(new String[] { descrizione, valore == null ? "" : valore });
	}

	/**
	 * Aggiunge le righe date: {titolo} oppure {descrizione, valore}.
	 */
	public void aggiungiRighe(List<String[]> righe) {
		for (int i = 0; i < righe.size(); i++) {
			// A one-element array is a title. Any other array is read as a row from its first two
			// elements.
			if (righe.get(i).length == 1)
				aggiungiTitolo(righe.get(i)[0]);
			else
				aggiungiRiga(righe.get(i)[0], righe.get(i)[1]);
		}
	}

	/**
	 * Scrive il libro nel file.
	 */
	public void stampa() throws IOException, DocumentException {
		MetodiUtili.cambiaCursore(Cursor.WAIT_CURSOR, finestra);
		Document documento = new Document(PageSize.A4, 36, 36, 36, 36);
		try {
			PdfWriter.getInstance(documento, new FileOutputStream(file));
			documento.open();
			// Holds the table for the current run of rows; null means no run is open.
			PdfPTable tabella = null;
			for (int i = 0; i < elementi.size(); i++) {
				String[] elemento = elementi.elementAt(i);
				if (elemento.length == 1) {
					// A title closes the open run: its table is added before the title, so the
					// rows stay under their own section.
					if (tabella != null)
						documento.add(tabella);
					tabella = null;
					Paragraph titolo = new Paragraph(elemento[0], FONT_TITOLO);
					titolo.setSpacingBefore(8);
					titolo.setSpacingAfter(4);
					documento.add(titolo);
				} else {
					if (tabella == null) {
						// The relative widths 3 and 1 give the description three quarters of the
						// width and the value one quarter, that is 75% and 25% of the full page
						// width.
						tabella = new PdfPTable(new float[] { 3, 1 });
						tabella.setWidthPercentage(100);
					}
					tabella.addCell(new PdfPCell(new Phrase(elemento[0], FONT_RIGA)));
					PdfPCell valore = new PdfPCell(new Phrase(elemento[1], FONT_RIGA));
					valore.setHorizontalAlignment(PdfPCell.ALIGN_RIGHT);
					tabella.addCell(valore);
				}
			}
			if (tabella != null)
				documento.add(tabella);
			// With no elements the document would have no pages, so a blank paragraph gives it one
			// before it is closed.
			if (elementi.isEmpty())
				documento.add(new Paragraph(" "));
		} finally {
			// The document is closed only if it was opened, so a failure before open still reaches
			// the cursor reset below.
			if (documento.isOpen())
				documento.close();
			MetodiUtili.cambiaCursore(Cursor.DEFAULT_CURSOR, finestra);
		}
	}

}
