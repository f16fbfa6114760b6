/*
 * Lists the applications as constants that each carry a lowercase name, and converts a NomeType
 * value into the constant whose case label matches it.
 */
package zallavo.IDTE.studi2012.libreria.gerico;

import zallavo.IDTE.studi2012.libreria.xml.controlli.NomeType;

public enum Applicazioni {
	
	GERICO("gerico"),
	GERICOINVISIBILE("gericoinvisibile"),
	GERICOW("gericow"),
	TELEMATICOGERICO("telematicogerico"),
	PARAMETRI("parametri");
	
	private String nome;
	
	private Applicazioni(String nomeApplicazione)
	{
		nome=nomeApplicazione;
	};
	
	public String getNome()
	{
		return nome;
	}
	
	public static Applicazioni impostaNome(NomeType nt) throws IllegalArgumentException
	{
		
		switch (nt) {
		case GERICO:
			
			return GERICO;
			
		
		case GERICOINVISIBILE:
			
			return GERICOINVISIBILE;

		case GERICOW:
			
			return GERICOW;
			
		case TELEMATICOGERICO:
			
			return TELEMATICOGERICO;
			
		case PARAMETRI:
			
			return PARAMETRI;

		// Reached by any NomeType constant without a case here; a null argument fails before this,
		// with a NullPointerException from the switch.
		default:
			
			throw new IllegalArgumentException();
			
		} 
			
	}	
	

}
