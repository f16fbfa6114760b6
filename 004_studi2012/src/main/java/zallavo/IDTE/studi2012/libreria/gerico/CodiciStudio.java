package zallavo.IDTE.studi2012.libreria.gerico;

/**
 * Questa interfaccia contiene le costanti relative ai codici degli studi 
 * distribuiti raggruppati in modo funzionale: un gruppo accoglie tutti quegli
 * studi nei quali i contribuenti siano lavoratori autonomi, un altro tutti quelli
 * nei quali i contribuenti possano redigere una dichiarazione con un doppio
 * quadro contabile e così via
 * 
 *
 */
public interface CodiciStudio {
	
	
	/**
	 * Studi contenenti studi di sistema contabile ordinario o semplificato 
	 * (vale dire entrambe le tipologie)
	 */
	public static final String[] CODICI_STUDIO_DOPPIO_CONTABILE
    ={
		"tg99u", "tk30u", "ug41u", "ug53u", "ug73b", "ug82u",
		"ug87u", "ug91u", "ug93u", "ug94u" , "uk19u", "uk23u",
		"uk26u", "uk28u", "vg74u", "vk08u", "vk16u", "vk21u"
		   
    };
	
	
	/**
	 * Codici studio relativi a quelli riguardanti redditi per lavoro 
	 * autonomo (professioni, arti, etc.)
	 */
	public static final String[] CODICI_STUDIO_LAVORO_AUTONOMO
	={
		"uk10u", "uk22u", "uk24u", "uk25u",
		"uk27u", "uk29u", "vk01u", "vk02u",
		"vk03u", "vk04u", "vk05u", "vk06u",
		"vk17u", "vk18u", "vk20u", "vk56u"    };
	
	
	/**
	 * Codici studio evoluti per l'anno 2008
	 */
	public static final String[] CODICI_STUDIO_2008
    = {
        "TD39U", "TD40U", "TD41U", "TD42U", "TD43U", "TD44U", "TD45U",
        "TD46U", "TD49U", "TG41U", "TG90U", "TG91U", "TG92U", "TG93U",
        "TG94U", "TG95U", "TK26U", "TK27U", "TK28U", "TM41U", "TM80U",
        "TM82U", "TM83U", "TM84U", "TM85U", "TM86U", "UD01U", "UD02U",
        "UD06U", "UD07A", "UD07B", "UD08U", "UD10B", "UD12U", "UD13U",
        "UD14U", "UD18U", "UD34U", "UG39U", "UG44U", "UG61A", "UG61B",
        "UG61C", "UG61D", "UG61E", "UG61F", "UG61G", "UG61H", "UG66U",
        "UG67U", "UG74U", "UK02U", "UK06U", "UK17U", "UM01U", "UM02U",
        "UM03A", "UM03B", "UM03C", "UM03D", "UM04U", "UM05U", "UM07U",
        "UM15A", "UM27A", "UM27B", "UM28U", "UM40A"
    };
	
	
	
	/**
	 * Codici studio evoluti per l'anno 2009
	 * 
	 */
	public static final String[] CODICI_STUDIO_2009
	= {
		"TG57U", "TG96U", "TK29U", "TM47U", "TM81U", "UD03U", "UD04A",
        "UD04B", "UD09A", "UD09B", "UD16U", "UD19U", "UD20U", "UD21U",
        "UD24U", "UD26U", "UD27U", "UD28U", "UD32U", "UD33U", "UD35U",
        "UD38U", "UD47U", "UG31U", "UG33U", "UG34U", "UG36U", "UG37U",
        "UG50U", "UG51U", "UG55U", "UG58U", "UG60U", "UG68U", "UG70U",
        "UG72A", "UG72B", "UG75U", "UK01U", "UK08U", "UK16U", "UK20U",
        "UK56U", "UM06A", "UM06B", "UM08U", "UM09A", "UM09B", "UM10U",
        "UM15B", "UM16U", "UM18A", "UM18B", "UM19U", "UM20U", "UM21A",
        "UM21B", "UM21C", "UM21D", "UM21E", "UM22A", "UM22B", "UM22C",
        "UM25A", "UM25B", "UM29U", "UM30U", "UM32U", "UM35U"
    };
	
	
	
	/**
	 * Codici studio evoluti per l'anno 2010
	 */
	public static final String[] CODICI_STUDIO_2010
	= {
		"TG98U", "TG99U", "TK30U", "TM87U", "TM88U", "UD05U", "UD11U",
        "UD15U", "UD17U", "UD22U", "UD23U", "UD25U", "UD29U", "UD30U",
        "UD31U", "UD36U", "UD37U", "UG38U", "UG40U", "UG42U", "UG46U",
        "UG48U", "UG52U", "UG53U", "UG54U", "UG69U", "UG73A", "UG73B",
        "UG76U", "UG77U", "UG78U", "UG79U", "UG81U", "UG82U", "UG83U",
        "UG85U", "UG87U", "UG88U", "UG89U", "UK10U", "UK19U", "UK22U",
        "UK23U", "UK24U", "UK25U", "UM11U", "UM12U", "UM13U", "UM17U",
        "UM23U", "UM24U", "UM31U", "UM33U", "UM34U", "UM36U", "UM37U",
        "UM39U", "UM40B", "UM42U", "UM43U", "UM44U", "UM45U", "UM46U",
        "UM48U", "VK03U", "VK04U", "VK05U", "VK18U", "VK21U"
    };
	
	
	
	/**
	 * Codici studio evoluti per l'anno 2011
	 */
	public static final String[] CODICI_STUDIO_2011
	= {
		"UD39U", "UD40U", "UD41U", "UD42U", "UD43U",
        "UD44U", "UD45U", "UD46U", "UD49U", "UG41U", "UG90U", "UG91U",
        "UG92U", "UG93U", "UG94U", "UG95U", "UK26U", "UK27U", "UK28U",
        "UM41U", "UM80U", "UM82U", "UM83U", "UM84U", "UM85U", "UM86U",
        "VD01U", "VD02U", "VD06U", "VD07A", "VD07B", "VD08U", "VD10U",
        "VD12U", "VD13U", "VD14U", "VD18U", "VD34U", "VG39U", "VG44U",
        "VG61A", "VG61B", "VG61C", "VG61D", "VG61E", "VG61F", "VG61G",
        "VG61H", "VG66U", "VG67U", "VG74U", "VK02U", "VK06U", "VK17U",
        "VM01U", "VM02U", "VM03A", "VM03B", "VM03C", "VM03D", "VM04U",
        "VM05U", "VM07U", "VM15A", "VM27A", "VM27B", "VM28U", "VM40A"
    };
	
	
	
	
	/**
	 * Codici studio evoluti per l'anno 2012
	 */
	public static final String[] CODICI_STUDIO_2012
	= {
			
		"VD03U", "VD04A", "VD04B","VD09A", "VD09B", "VD16U", "VD19U", "VD20U", "VD21U",
		"VD24U", "VD26U", "VD27U", "VD28U", "VD32U", "VD33U", "VD35U", "VD38U", "VD47U",
		"UG57U", "UG96U", "VG31U", "VG33U", "VG34U", "VG36U", "VG37U", "VG50U", "VG51U",
		"VG55U", "VG58U", "VG60U", "VG68U", "VG70U", "VG72A", "VG72B", "VG75U", "UK29U",
		"VK01U", "VK08U", "VK16U", "VK20U", "VK56U", "UM47U", "UM81U", "VM06A", "VM06B",
		"VM08U", "VM09A", "VM09B", "VM10U", "VM15B", "VM16U", "VM18A", "VM18B", "VM19U",
		"VM20U", "VM21A", "VM21B", "VM21C", "VM21D", "VM21E", "VM22A", "VM22B", "VM22C",
		"VM25A", "VM25B", "VM29U", "VM30U", "VM32U", "VM35U"
		
	};
	
	
	/**
	 * Codici studio con risorse formattate
	 */
	public static final String[] CODICI_STUDIO_RISORSE_FORMATTATE
	= {
		"UD05U","UD11U","UD15U","UD17U","UD22U","UD23U","UD25U","UD29U","UD30U","UD31U","UD36U","UD37U",
		"UD39U","UD40U","UD41U","UD42U","UD43U","UD44U","UD45U","UD46U","UD49U","VD01U","VD02U","VD06U",
		"VD07A","VD07B","VD08U","VD10U","VD12U","VD13U","VD14U","VD18U","VD34U","TG98U","TG99U","UG38U",
		"UG40U","UG41U","UG42U","UG46U","UG48U","UG52U","UG53U","UG54U","UG69U","UG73A","UG73B","UG76U",
		"UG77U","UG78U","UG79U","UG81U","UG82U","UG83U","UG85U","UG87U","UG88U","UG89U","UG90U","UG91U",
		"UG92U","UG93U","UG94U","UG95U","VG39U","VG44U","VG61A","VG61B","VG61C","VG61D","VG61E","VG61F",
		"VG61G","VG61H","VG66U","VG67U","VG74U","TK30U","UK10U","UK19U","UK22U","UK23U","UK24U","UK25U",
		"UK26U","UK27U","UK28U","VK02U","VK03U","VK04U","VK05U","VK06U","VK17U","VK18U","VK21U","TM87U",
		"TM88U","UM11U","UM12U","UM13U","UM17U","UM23U","UM24U","UM31U","UM33U","UM34U","UM36U","UM37U",
		"UM39U","UM40B","UM41U","UM42U","UM43U","UM44U","UM45U","UM46U","UM48U","UM80U","UM82U","UM83U",
		"UM84U","UM85U","UM86U","VM01U","VM02U","VM03A","VM03B","VM03C","VM03D","VM04U","VM05U","VM07U",
		"VM15A","VM27A","VM27B","VM28U","VM40A"
	};
	
	
	/**
	 * Codici studio con rigo relativo al fattore correttivo (2010)
	 */
	public static final String[] CODICI_STUDIO_FATTORE_CORRETTIVO_2010
	= {
		
		"UK23U", "UG40U", "UG69U"
		
	};
	
	
	/**
	 * Studi per i quali non e' contemplata la causa di esclusione relativa
	 * alla normalita' economica
	 */
	public static final String[] CODICI_STUDIO_NO_NORMALITA
    = {
        "UK24U", "UK25U", "VK03U", "VK04U", "VK05U", "VK18U"
    };
	
	
	/**
	 * Studi con normalita' soggetta a controllo
	 * sul solo reddito d'impresa
	 */
	public static final String[] CODICI_STUDIO_NORMALITA_SOLO_IMPRESA = 
	{
		"UK23U"
	};
	
	
	/**
	 * Studi con condizione RF sulla normalita' (duScorte)
	 */
	public static final String[] CODICI_STUDIO_DUSCORTE_NORMALITA_CONDIZIONE_RF
    = {
        "TG98U", "UD05U", "UD11U", "UD17U", "UD25U", "UD29U", "UD30U", 
        "UD36U", "UD37U", "UD40U", "UD41U", "UD42U", "UD43U", "UD46U", 
        "UD49U", "VD06U", "VD07B", "VD08U", "VD10U", "VD13U", "VD14U", 
        "VD18U", "VD34U", "VD04B", "VD09A", "VD09B", "VD16U", "VD19U", 
        "VD20U", "VD21U", "VD24U", "VD26U", "VD27U", "VD28U", "VD32U", 
        "VD33U", "VD35U", "VD47U"
    };
	
	/**
	 * Studi con condizione RF sulla coerenza (duScorte)
	 */
	public static final String[] CODICI_STUDIO_DUSCORTE_COERENZA_CONDIZIONE_RF
    = {
        "UD05U", "UD11U", "UD17U", "UD25U", "UD29U", "UD30U", 
        "UD36U", "UD37U", "UD40U", "UD41U", "UD42U", "UD43U", "UD46U", 
        "UD49U", "VD06U", "VD07B", "VD08U", "VD10U", "VD13U", "VD14U", 
        "VD18U", "VD34U", "VD04B", "VD09A", "VD09B", "VD16U", "VD19U", 
        "VD20U", "VD21U", "VD24U", "VD26U", "VD27U", "VD28U", "VD32U", 
        "VD33U", "VD35U", "VD47U"
    };
	
	
	/**
	 * Lookup helpers over the arrays above; all comparisons ignore case, so lists may mix "ug41u"
	 * and "UG41U".
	 */
	final static class CodiciStudioService
	{
		
	
		/**
		 * Il metodo verifica se un fissato codice studio, per l'anno 
		 * di imposta specificato, sia da registrare come di "studio evoluto".
		 * 
		 * @param codiceStudio
		 * @param anno
		 * @return true o false
		 */
		public static boolean isStudioEvolutoAnno(String codiceStudio, int anno)
		{			
			// Caso anno 2008
			if(anno == 2008)			
				return ricercaCodStudio(codiceStudio, CODICI_STUDIO_2008);
			
			// Caso anno 2009
			if(anno == 2009)
				return ricercaCodStudio(codiceStudio, CODICI_STUDIO_2009);
			
			// Caso anno 2010
			if(anno == 2010)
				return ricercaCodStudio(codiceStudio, CODICI_STUDIO_2010);
			
			// Caso anno 2011
			if(anno == 2011)
				return ricercaCodStudio(codiceStudio, CODICI_STUDIO_2011);
			
			// Caso anno 2012
			if(anno == 2012)
				return ricercaCodStudio(codiceStudio, CODICI_STUDIO_2012);
			
			return false;
		}
	
	
		/**
		 * Verifica che lo studio da trattare sia tra quelli con doppio
		 * quadro contabile (ordinario+semplificato)
		 * 
		 * @param codiceStudio
		 * @return ricorre(true) oppure no(false)
		 */
		public static boolean hasDoppioQuadroContabile(String codiceStudio)
		{
			// A null codiceStudio throws NullPointerException here and in every other lookup.
			for(int i = 0; i < CODICI_STUDIO_DOPPIO_CONTABILE.length; i++)			
				if (codiceStudio.equalsIgnoreCase(CODICI_STUDIO_DOPPIO_CONTABILE[i]))									
					return true;		
			
			return false;
		}
		
		
		/**
		 * Verifica che lo studio da trattare sia di contribuente in
		 * regime di lavoro autonomo
		 * 
		 * @param codiceStudio
		 * @return ricorre(true) oppure no(false)
		 */
		public static boolean isLavoroAutonomo(String codiceStudio)
		{
			for(int i = 0; i < CODICI_STUDIO_LAVORO_AUTONOMO.length; i++)			
				if(codiceStudio.equalsIgnoreCase(CODICI_STUDIO_LAVORO_AUTONOMO[i]))
					return true;
			
			return false;
		}
		
		
		
		/**
		 * Verifica che per lo studio da trattare non sia contemplata la normalita'
		 * 
		 * @param codiceStudio
		 * @return ricorre (true) oppure no(false)
		 */
		public static boolean isNoNormalita(String codiceStudio, int tipoReddito)
		{
			// UK23U counts as having no normality only when tipoReddito is 2; studies in
			// CODICI_STUDIO_NO_NORMALITA always do.
			if(ricercaCodStudio(codiceStudio, CODICI_STUDIO_NO_NORMALITA) || (tipoReddito == 2 && ricercaCodStudio(codiceStudio, CODICI_STUDIO_NORMALITA_SOLO_IMPRESA)))
					return true;
				
			return false;
		}
		
		
		/**
		 * Indica se lo studio e' tra quelli con correttivo carburante
		 * 
		 * @param codStudio
		 * @return
		 */
		public static boolean isStudioConCorrettivoCarburante(String codStudio)
		{						
			// Prefixes are checked in upper and lower case only, so mixed case such as "Ug61A" is
			// not matched, unlike the equalsIgnoreCase tests.
			return (codStudio.equalsIgnoreCase("TG90U") || codStudio.startsWith("UG61") || codStudio.startsWith("ug61") || codStudio.equalsIgnoreCase("UG68U") || 
				  codStudio.startsWith("UG72") || codStudio.startsWith("ug72"));
		}
		
		
		/**
		 * Indica se lo studio da trattare e' tra quelli con il rigo
		 * relativo al fattore correttivo
		 * 
		 * @param codStudio
		 * @return
		 */
		public static boolean isStudioFattoreCorrettivo2010(String codStudio)
		{	
			return ricercaCodStudio(codStudio, CODICI_STUDIO_FATTORE_CORRETTIVO_2010);			
		}
		
		
		/**
		 * Cerca se un fissato codice e' presente o meno in un fissato array
		 * 
		 * @param codiceStudio
		 * @param arrayCodiciStudio
		 * @return
		 */
		public static boolean ricercaCodStudio(String codiceStudio, String[] arrayCodiciStudio)
		{
			// Linear scan returning on the first match; an empty array always gives false.
			for(int i = 0; i < arrayCodiciStudio.length; i++)			
				if (codiceStudio.equalsIgnoreCase(arrayCodiciStudio[i]))									
					return true;		
			
			return false;
		}

}

}
