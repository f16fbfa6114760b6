package zallavo.IDTE.studi2012.controlli;

import zallavo.IDTE.studi2012.beansModel.NonCoerenzaException;

import java.util.Hashtable;

/**
 * CF: ciascun campo compilato e' un codice fiscale valido, di persona fisica (16 caratteri) o
 * numerico (11 cifre), con il suo carattere di controllo.
 */
public class ControlloCF extends GericoControllo {

	// Valori dei caratteri in posizione dispari (1a, 3a, ...) per cifre e lettere: 0/A, 1/B, ...
	private static final int[] DISPARI = { 1, 0, 5, 7, 9, 13, 15, 17, 19, 21, 2, 4, 18, 20, 11, 3, 6, 8, 12, 14, 16,
			10, 22, 25, 24, 23 };

	protected String[] campi;

	public ControlloCF(String[] spec_ctrl, Hashtable hashComponentiModel) throws NonCoerenzaException {
		super(spec_ctrl, hashComponentiModel);
		campi = getCampi(1);
	}

	protected void controlla() {
		for (int i = 0; i < campi.length; i++) {
			// Upper-casing first means lower-case codes are accepted. Empty or zero values count
			// as not compiled and skip the check.
			if (isCompilato(campi[i]) && !isValido(getValore(campi[i]).toUpperCase()))
				errato(campi[i]);
		}
	}

	protected boolean isValido(String codice) {
		return isCodiceNumerico(codice) || isCodicePersonaFisica(codice);
	}

	/**
	 * 16 caratteri (cifre dell'anno, del giorno e del comune eventualmente sostituite da lettere
	 * per omocodia); l'ultimo e' la somma dei valori dei primi 15, modulo 26, come lettera.
	 */
	protected static boolean isCodicePersonaFisica(String codice) {
		if (!codice.matches("[A-Z]{6}[0-9LMNPQRSTUV]{2}[A-Z][0-9LMNPQRSTUV]{2}[A-Z][0-9LMNPQRSTUV]{3}[A-Z]"))
			return false;
		int somma = 0;
		for (int i = 0; i < 15; i++) {
			char c = codice.charAt(i);
			// Digits map to 0-9 and letters to 0-25, so a digit and a letter in the same position
			// can share a value.
			int indice = Character.isDigit(c) ? c - '0' : c - 'A';
			// i is 0-based, so an even i is an odd position.
			somma += (i % 2 == 0) ? DISPARI[indice] : indice;
		}
		return codice.charAt(15) == (char) ('A' + somma % 26);
	}

	/**
	 * 11 cifre; l'ultima completa a un multiplo di 10 la somma delle cifre dispari e dei doppi
	 * (meno 9 se superano 9) delle cifre pari.
	 */
	protected static boolean isCodiceNumerico(String codice) {
		if (!codice.matches("[0-9]{11}"))
			return false;
		int somma = 0;
		for (int i = 0; i < 10; i++) {
			int cifra = codice.charAt(i) - '0';
			if (i % 2 == 1)
				cifra = cifra * 2 > 9 ? cifra * 2 - 9 : cifra * 2;
			somma += cifra;
		}
		// The final %10 turns a sum that is already a multiple of 10 into check digit 0. Example:
		// 12345678903 sums to 47 over its first ten digits, so the check digit is 3.
		return (10 - somma % 10) % 10 == codice.charAt(10) - '0';
	}
}
