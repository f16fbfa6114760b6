/*
 * Chooses and builds the concrete GericoControllo for one control specification by dispatching on
 * the type code at the start of the spec array's first element. Each branch passes the whole spec
 * array and the component table, unchanged, to the chosen class's constructor, so parsing of the
 * remaining fields and any NonCoerenzaException come from that constructor. An unrecognised code
 * yields null rather than an exception.
 */
package zallavo.IDTE.studi2012.controlli.building.controlli;

import zallavo.IDTE.studi2012.beansModel.NonCoerenzaException;
import zallavo.IDTE.studi2012.controlli.ControlloCF;
import zallavo.IDTE.studi2012.controlli.ControlloCFF;
import zallavo.IDTE.studi2012.controlli.ControlloComuneRegione;
import zallavo.IDTE.studi2012.controlli.ControlloCondizionato;
import zallavo.IDTE.studi2012.controlli.ControlloCondizionatoSingoloQM;
import zallavo.IDTE.studi2012.controlli.ControlloEsistenza;
import zallavo.IDTE.studi2012.controlli.ControlloEsistenzaBlocco;
import zallavo.IDTE.studi2012.controlli.ControlloEsistenzaSingoloQM;
import zallavo.IDTE.studi2012.controlli.ControlloNQuadriMultipliQMInAND;
import zallavo.IDTE.studi2012.controlli.ControlloNQuadriMultipliQMInOR;
import zallavo.IDTE.studi2012.controlli.ControlloPercentuale;
import zallavo.IDTE.studi2012.controlli.ControlloPercentuale2;
import zallavo.IDTE.studi2012.controlli.ControlloPercentualeCampoSingolo;
import zallavo.IDTE.studi2012.controlli.ControlloPersonalePercentuale;
import zallavo.IDTE.studi2012.controlli.ControlloRange;
import zallavo.IDTE.studi2012.controlli.ControlloRicaviProventi;
import zallavo.IDTE.studi2012.controlli.ControlloTemplate;
import zallavo.IDTE.studi2012.controlli.ControlloTemplate2;
import zallavo.IDTE.studi2012.controlli.ControlloTemplateCampiCondizionati;
import zallavo.IDTE.studi2012.controlli.ControlloTemplateQM;
import zallavo.IDTE.studi2012.controlli.ControlloUguaglianza;
import zallavo.IDTE.studi2012.controlli.ControlloUguaglianzaInsieme;
import zallavo.IDTE.studi2012.controlli.GericoControllo;
import zallavo.IDTE.studi2012.controlli.WarningCV;
import zallavo.IDTE.studi2012.controlli.WarningIVA;
import zallavo.IDTE.studi2012.controlli.WarningMD;
import zallavo.IDTE.studi2012.controlli.WarningModificaCampoDichiaratoConRicalcolo;
import zallavo.IDTE.studi2012.controlli.WarningPopUpRiduzioniApprendisti;

import java.util.Hashtable;
import java.util.StringTokenizer;

public class CostruttoreControlloStandard implements CostruttoreControllo {

	/**
	 * Exact codes are matched case-insensitively, but the QM prefix branches use startsWith, which
	 * is case-sensitive, so "ceqm1" falls through to null while "ce" still matches CE.
	 */
	public GericoControllo costruisci(String[] spec_ctrl, Hashtable hashComponentiModel) throws NonCoerenzaException {
		
		assert spec_ctrl.length != 4 : "Numero elementi dell'array di specifica del controllo non corretto.";
		
		// Only the text before the first '*' is read as the type code, e.g. "CT2*A*B" gives "CT2";
		// the rest of spec_ctrl[0] is left to the built control. If spec_ctrl[0] is empty or
		// consists only of '*' characters, nextToken throws NoSuchElementException.
		StringTokenizer strTok = new StringTokenizer(spec_ctrl[0], "*");
		String type = strTok.nextToken();
		
		// Paired C and W codes (CE/WE, C2/W2, CT/WT, CT2/WT2) map to the same class, and the
		// branch itself makes no distinction between the two.
		if (type.equalsIgnoreCase("CE")||type.equalsIgnoreCase("WE")) {
			
			return new ControlloEsistenza(spec_ctrl, hashComponentiModel);
		} else if (type.equalsIgnoreCase("CEB")) {
			
			return new ControlloEsistenzaBlocco(spec_ctrl, hashComponentiModel);
		} else if (type.equalsIgnoreCase("CTQM")) {
			
			return new ControlloTemplateQM(spec_ctrl, hashComponentiModel);
		} else if (type.equalsIgnoreCase("CNQMA")) {
			
			return new ControlloNQuadriMultipliQMInAND(spec_ctrl, hashComponentiModel);
		} else if (type.equalsIgnoreCase("CNQMO")) {
			
			return new ControlloNQuadriMultipliQMInOR(spec_ctrl, hashComponentiModel);
		} else if(type.startsWith("CEQM")||type.startsWith("WEQM")) {
			
			// This is a prefix match: any code starting with CEQM or WEQM lands here. Exact codes
			// such as CE are tested earlier and never reach this branch, and no exact code tested
			// later begins with CEQM or WEQM.
			return new ControlloEsistenzaSingoloQM(spec_ctrl, hashComponentiModel);
		} else if(type.startsWith("C2QM")) {
			
			// Any code beginning with C2QM goes here, before the exact C2 test further down; "C2"
			// itself does not start with "C2QM", so the order of the two tests changes nothing.
			return new ControlloCondizionatoSingoloQM(spec_ctrl, hashComponentiModel);
		} else if (type.equalsIgnoreCase("CP")) {
			
			// CP, CP2, CPP and CPCS are distinct exact codes, so "CP2" selects
			// ControlloPercentuale2 and never the plain CP branch.
			return new ControlloPercentuale(spec_ctrl, hashComponentiModel);
		} else if (type.equalsIgnoreCase("CP2")) {
			
			return new ControlloPercentuale2(spec_ctrl, hashComponentiModel);
		} else if (type.equalsIgnoreCase("CPP")) {
			
			return new ControlloPersonalePercentuale(spec_ctrl, hashComponentiModel);
		} else if (type.equalsIgnoreCase("CR")) {
			
			return new ControlloRange(spec_ctrl, hashComponentiModel);
		} else if (type.equalsIgnoreCase("CRP")) {
			
			return new ControlloRicaviProventi(spec_ctrl, hashComponentiModel);
		} else if (type.equalsIgnoreCase("CU")) {
			
			return new ControlloUguaglianza(spec_ctrl, hashComponentiModel);
		} else if (type.equalsIgnoreCase("CUI")) {
			
			return new ControlloUguaglianzaInsieme(spec_ctrl, hashComponentiModel);
		} else if (type.equalsIgnoreCase("C2")||type.equalsIgnoreCase("W2")) {
			
			return new ControlloCondizionato(spec_ctrl, hashComponentiModel);
		} else if (type.equalsIgnoreCase("CT")||type.equalsIgnoreCase("WT")) {
			
			return new ControlloTemplate(spec_ctrl, hashComponentiModel);
		} else if (type.equalsIgnoreCase("CT2")||type.equalsIgnoreCase("WT2")) {
			
			return new ControlloTemplate2(spec_ctrl, hashComponentiModel);
		} else if (type.equalsIgnoreCase("CF")) {
			
			return new ControlloCF(spec_ctrl, hashComponentiModel);
		} else if (type.equalsIgnoreCase("CFF")) {
			
			return new ControlloCFF(spec_ctrl, hashComponentiModel);
		} else if (type.equalsIgnoreCase("CPCS")) {
			
			return new ControlloPercentualeCampoSingolo(spec_ctrl, hashComponentiModel);
		} else if (type.equalsIgnoreCase("CCR")) {
			return new ControlloComuneRegione(spec_ctrl, hashComponentiModel);
		} else if (type.equalsIgnoreCase("CTCC")) {
			return new ControlloTemplateCampiCondizionati(spec_ctrl, hashComponentiModel);
		} else if (type.equalsIgnoreCase("WCV")) {
			return new WarningCV(spec_ctrl, hashComponentiModel);
		} else if (type.equalsIgnoreCase("WIVA")) {
			return new WarningIVA(spec_ctrl, hashComponentiModel);
		} else if (type.equalsIgnoreCase("WMD")) {
			return new WarningMD(spec_ctrl, hashComponentiModel);
		} else if (type.equalsIgnoreCase("WRID")){
			return new WarningPopUpRiduzioniApprendisti(spec_ctrl, hashComponentiModel);
		} else if(type.equalsIgnoreCase("WRICALC")){
			return new WarningModificaCampoDichiaratoConRicalcolo(spec_ctrl, hashComponentiModel);
		} else {
			// Unknown codes return null, so callers must check the result before using the
			// control.
			return null;
		}		
	}
	
}
