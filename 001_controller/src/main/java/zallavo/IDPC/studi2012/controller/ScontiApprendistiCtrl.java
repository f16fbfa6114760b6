package zallavo.IDPC.studi2012.controller;

import zallavo.IDPC.studi2012.modelSession.ModelTabellaSconti;
import zallavo.IDPC.studi2012.modelSession.Riduzioni;
import zallavo.IDPC.studi2012.viewWin.FrmScontiApprendisti;
import zallavo.IDTE.studi2012.libreria.common.MetodiUtili;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JTable;

public final class ScontiApprendistiCtrl implements ActionListener{
	
	private Riduzioni riduzioni;
	private FrmScontiApprendisti pannello;
	
	private ModelTabellaSconti modelloTabella = null;

	// nomi colonne della tabella
	String nomiColonne[]={"Durata contratto","Inizio contratto","Spese sostenute","Spese calcolate"};

	String datiTabella[][];
	int numeroRigheTabella=0;
	
	public static boolean aggiornamentoAvvenutoAppr=false;
	
	private RiduzioniCtrl riduzioniCtrl = null;
	
	/**
	 * par_datiTabella is kept as the same array, so inserts and deletes change the caller's array.
	 * Inserts need a free slot after the last filled row.
	 */
	public ScontiApprendistiCtrl(Riduzioni model, FrmScontiApprendisti view, RiduzioniCtrl controller, String[][] par_datiTabella) throws Exception {
		this.riduzioni = model;
		this.pannello = view;
		this.riduzioniCtrl = controller;
		
		initialize(par_datiTabella);
	}

	public void actionPerformed(ActionEvent e) {
		// se clic bottone inserisci
		if (e.getSource() == this.pannello.getInserisci())
		{
			try 
			{
				inserisciRiga();
			} 
			catch (Exception e1) 
			{
				MetodiUtili.logEccezioni(e1);
				riduzioniCtrl.lanciaMessaggio("E", "Si e' verificata un'eccezione, si prega di contattare l'assistenza");
			}			
		}
		// se clic bottone elimina
		else if (e.getSource() == this.pannello.getElimina())
		{
			try  
			{
				eliminaRiga();
			} 
			catch (Exception e1) 
			{
				MetodiUtili.logEccezioni(e1);
				riduzioniCtrl.lanciaMessaggio("E", "Si e' verificata un'eccezione, si prega di contattare l'assistenza");
			}
		}
	}

	private void eliminaRiga() throws Exception{
		
	   double X01 = riduzioni.getDoubleValueSconti("X01");
	   double X02 = riduzioni.getDoubleValueSconti("X02");
	   
	   // crea un riferimento alla tabella
	   JTable tabella = pannello.getTabelView().getTabella();
	   tabella.getAccessibleContext().setAccessibleName("Tabella");
	   tabella.getAccessibleContext().setAccessibleDescription("Tabella");
		
	   // riga selezionata (viene restituito -1 se non ha selezionato)
	    int rigaSelezionata = tabella.getSelectedRow();
	    // se nessuna riga da eliminare ritorna
	    if (rigaSelezionata < 0 || rigaSelezionata > numeroRigheTabella-1) return;

		// crea una matrice di appoggio
	    String[][] appoDatiTabella = new String[1000][4];
		
		// da 0 sino alla riga da eliminare
		for (int j=0;j<rigaSelezionata;j++)
		{
			// j-esima riga
			appoDatiTabella[j] = datiTabella[j];
		}
		
	    // dalla riga da eliminare alla penultima 
	    for (int i=rigaSelezionata;i<numeroRigheTabella-1;i++)
	    {
	    	// Shifts every later row up by one. The old last slot is left null in the buffer, so
	    	// counting by a null column 0 still finds the new end.
	    	appoDatiTabella[i] = datiTabella[i+1];
	    }
	    
	    // The counter is lowered only after both copy loops, because they need the old row count.
	    if (numeroRigheTabella != 0)
	    	numeroRigheTabella--;
	    
	    // scrive il numero delle righe compilate
		this.pannello.getLabelApprendisti().setText(String.valueOf(numeroRigheTabella));
	    
		// riaggiorna tutto X01
		double X01Appoggio = X01 - Double.valueOf(datiTabella[rigaSelezionata][2]).doubleValue();
	    riduzioni.setStringValueSconti("X01",new Double(X01Appoggio).longValue());
		
		// riaggiorna tutto X02
		double X02Appoggio = X02 - Double.valueOf(datiTabella[rigaSelezionata][3]).doubleValue();
	    // Both subtractions read the removed row from datiTabella, so they must stay before the
	    // arraycopy that overwrites it. The arraycopy copies 1000 rows, so datiTabella must have
	    // at least 1000 rows.
	    riduzioni.setStringValueSconti("X02",new Double(X02Appoggio).longValue());
	    
	    // ricopia nella matrice i dati aggiornati
		System.arraycopy(appoDatiTabella,0, datiTabella,0,1000);
		
    	// ricrea il modello assegnando alla tabella i dati aggiornati
	    modelloTabella = new ModelTabellaSconti(datiTabella, nomiColonne);
	    tabella.setModel(modelloTabella);
		
		// la rende attiva
	    if (numeroRigheTabella != 0)
	    	tabella.setRowSelectionInterval(0,0);
	    
		// riaggiorna S01..5
		riduzioni.setDefaultValueSconti("S01"); 
		riduzioni.setDefaultValueSconti("S02"); 
		riduzioni.setDefaultValueSconti("S03"); 
		riduzioni.setDefaultValueSconti("S04"); 
		riduzioni.setDefaultValueSconti("S05"); 
	    // The flag stays set unless both totals have dropped back to zero.
	    aggiornamentoAvvenutoAppr= true;
	    // se la tabella e' vuota metti a false X'aggiornato' 
	    if (riduzioni.getDoubleValueSconti("X01")==0 && riduzioni.getDoubleValueSconti("X02")==0)
	    	aggiornamentoAvvenutoAppr= false;	    
	}

	/**
	 * Resets the input fields and totals, then rebuilds X01/X02 from the rows passed in. Earlier
	 * totals are never carried over.
	 */
	private void initialize(String[][] par_datiTabella) throws Exception 
	{
		// valori di default ai campi S01..5, X01, X02
		riduzioni.setDefaultValueSconti("S01"); 
		riduzioni.setDefaultValueSconti("S02"); 
		riduzioni.setDefaultValueSconti("S03"); 
		riduzioni.setDefaultValueSconti("S04"); 
		riduzioni.setDefaultValueSconti("S05"); 
		riduzioni.setDefaultValueSconti("X01"); 
		riduzioni.setDefaultValueSconti("X02"); 
		
		this.pannello.getInserisci().addActionListener(this); 
		this.pannello.getElimina().addActionListener(this);
		
		// copia i dati della tabella
		this.datiTabella = par_datiTabella;
				
		// leggi il numero delle righe compilate
		this.numeroRigheTabella=aggiornaNumeroRigheCompilate(datiTabella);
		// scrive il numero delle righe compilate
		this.pannello.getLabelApprendisti().setText(String.valueOf(numeroRigheTabella));
		
		// aggiorna spese calcolate 
		aggiornaSpese(datiTabella);
		
		modelloTabella = new ModelTabellaSconti(datiTabella, nomiColonne);
	    this.pannello.getTabelView().getTabella().setModel(modelloTabella);
	}

	/**
	 * Counts rows up to the first null in column 0. Any filled rows after a gap are ignored, here
	 * and in aggiornaSpese.
	 */
	private int aggiornaNumeroRigheCompilate(String[][] par_datiTabella)
	{
		int indice=0;
		// la 1 colonna deve essere diversa da null
		while (indice<par_datiTabella.length && par_datiTabella[indice][0]!=null){indice++;}
		return indice;
	}
	
	private void aggiornaSpese(String[][] par_datiTabella) throws Exception
	{
		long x01=0;
		long x02=0;
		int indice=0;
		while (indice<par_datiTabella.length && par_datiTabella[indice][0]!=null)
		{
			// se presente durante la costruzione popola
			x01 = x01 + Long.parseLong(par_datiTabella[indice][2]);
			// Columns 2 and 3 must hold whole numbers. Otherwise parseLong throws, and the
			// exception propagates out of the constructor.
			x02 = x02 + Long.parseLong(par_datiTabella[indice][3]);
			indice++;		
		}

		riduzioni.setStringValueSconti("X01",new Double(x01).longValue());
		riduzioni.setStringValueSconti("X02",new Double(x02).longValue());				
	}
	
	/**
	 * Builds the new row before validating. Only the last branch changes the table, the counter
	 * and X01/X02, so a row that fails a check leaves the data untouched.
	 */
	private void inserisciRiga() throws Exception{
		
		double speseCalcolate = 0;
		
		int S00 = new Double(riduzioni.getDoubleValueSconti("S00")).intValue();
		int S01 = new Double(riduzioni.getDoubleValueSconti("S01")).intValue();
		int S02 = new Double(riduzioni.getDoubleValueSconti("S02")).intValue();
		int S03 = new Double(riduzioni.getDoubleValueSconti("S03")).intValue();
		int S04 = new Double(riduzioni.getDoubleValueSconti("S04")).intValue();
		double S05 = riduzioni.getDoubleValueSconti("S05");
		double X01 = riduzioni.getDoubleValueSconti("X01");
		double X02 = riduzioni.getDoubleValueSconti("X02");

		// nuova riga della tabella
		String[] rigaAppoggio = new String[4];
		
		// colonna 0 (durata contratto)
		rigaAppoggio[0]= String.valueOf(S01);
		// colonna 1
		rigaAppoggio[1]= String.valueOf(String.valueOf(S02))+"/"+String.valueOf(S03)+"/"+String.valueOf(S04);
		// colonna 2
		rigaAppoggio[2]= String.valueOf(new Double(S05).longValue());
		
			// S00 equal to 0 selects the five-argument calculation. Any other value is passed on
			// as an extra sixth argument.
			if (S00==0)
			{
				speseCalcolate= riduzioni.calcolaApprendisti(S01,S02,S03,S04,S05);
			}
			else
			{
				speseCalcolate= riduzioni.calcolaApprendisti(S01,S02,S03,S04,S05,S00);
			}

			// Math.rint rounds halves to the even neighbour before truncating. For example 1234.5
			// becomes 1234 and 1235.5 becomes 1236.
			rigaAppoggio[3] = String.valueOf(new Double(Math.rint(speseCalcolate)).longValue());
		
		// S05 is added unrounded here, but column 2 and the stored total both drop the fraction
		// through longValue.
		double X01Appoggio = S05 + X01;
		
		//controlli dei dati prima di inserire la riga
		if (!riduzioni.eseguiControlloApprCampiS())
		{
    		riduzioniCtrl.lanciaMessaggio("E", riduzioni.getVecMsgErrori());
    		riduzioniCtrl.arrossaCampi();
    		// Assumes that a failed check has recorded at least one wrong field. If none was
    		// recorded, elementAt(0) throws.
    		riduzioniCtrl.trasferisciFuocoCampoErrato((String)riduzioni.getVecCampiErrati().elementAt(0));
		}
		else if (!riduzioni.eseguiControlloX01F12())
		{
    		riduzioniCtrl.lanciaMessaggio("E", riduzioni.getVecMsgErrori());
    		riduzioniCtrl.arrossaCampi();
    		riduzioniCtrl.trasferisciFuocoCampoErrato("S05");
		}
		else 
		{
			riduzioniCtrl.annerisceCampi();
			// aumenta il numero totale delle righe
			numeroRigheTabella++;
			// aggiungi alla lista tabella la nuova riga
			datiTabella[numeroRigheTabella-1] = rigaAppoggio; 
			riduzioni.setStringValueSconti("X01", new Double(X01Appoggio).longValue());
			
			// The total is built from the rounded text in column 3, so X02 keeps matching the sum
			// that aggiornaSpese rebuilds from the column.
			double X02Appoggio = Double.valueOf(rigaAppoggio[3]) + X02;
			riduzioni.setStringValueSconti("X02", new Double(X02Appoggio).longValue());
			// aggiorna il numero visualizzato delle righe compilate
			pannello.getLabelApprendisti().setText(String.valueOf(numeroRigheTabella));
			// rende selezionata la riga aggiunta
		    pannello.getTabelView().getTabella().setRowSelectionInterval(numeroRigheTabella-1,numeroRigheTabella-1);
			aggiornamentoAvvenutoAppr= true;
		}			
	}
}
