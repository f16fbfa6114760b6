package zallavo.IDTE.studi2012.motore.calcolo.minimiCircondariali;

/**
 * Holds the elementary fee amounts (corpo onorario) for each kind of activity of this study, one
 * double per activity, all starting at 0. The setters store any value unchecked, including
 * negative numbers or NaN, so callers must check ranges before using them.
 */
public class MinimoCircondarialeVK04U extends MinimoCircondariale
{

	/**
	 * Corpo onorario elementare maneggio civile/commerciale/tributario (primo
	 * giudice)
	 */

	private double modatt_giudiz_merito_civ_trib_tr = 0;

	/**
	 * Corpo onorario elementare maneggio amministrativo/fall./agraria/avvoc.civ
	 * Cassaz/lavoro/riparaz danni guerra (primo giudice)
	 */
	private double modatt_giudiz_merito_ammin_tr = 0;

	/**
	 * Corpo onorario elementare maneggio penale (primo giudice)
	 */
	private double modatt_giudiz_merito_penale_tr = 0;

	/**
	 * Corpo onorario elementare maneggio altro(primo giudice)
	 */
	private double modatt_giudiz_merito_altro_tr = 0;

	/**
	 * Corpo onorario elementare giurisdizione superiore (secondo giudice)
	 * civile/commerc/tributario/amministrativo (secondo giudice)
	 */
	private double modatt_giurisd_sup_ci_am_tr_tr = 0;
	/**
	 * Corpo onorario elementare giurisdizione superiore (secondo giudice)
	 * penale (secondo giudice)
	 */
	private double modatt_giurisd_sup_penale_tr = 0;

	/**
	 * Corpo onorario elementare giurisdizione superiore (secondo giudice) altro
	 * (secondo giudice)
	 */
	private double modatt_giurisd_sup_altro_tr = 0;
	/**
	 * Corpo onorario elementare stagiudizarie
	 */
	private double modatt_stagiudiziale_tr = 0;
	/**
	 * Corpo onorario elementare arbitrale
	 */
	private double modatt_arbitrale_tr = 0;
	/**
	 * Corpo onorario elementare liquidatore
	 */
	private double modatt_liqidatore_tr = 0;
	/**
	 * Coperture forfetarie per collaborazioni e incarichi professionali
	 * continuativi
	 */
	private double modatt_coll_prof_forf_tr = 0;
	/**
	 * Corpo onorario elementare - Partecipazione a set.di studio,incontri,
	 * congressi(quota giorn)
	 */
	private double modatt_partecipaz_tr = 0;
	/**
	 * Altre coperture forf.per incarichi professionali(quote mens/canone forf)
	 */
	private double modatt_altro_tr = 0;

	/**
	 * Corpo onorario elementare Domiciliazione (qualunque sia la natura)
	 */
	private double modatt_domiciliazione_tr = 0;

	/**
	 * Corpo onorario elementare Lettera diffida
	 */
	private double modatt_lettera_diffida_tr = 0;

	/**
	 * @return the modatt_domiciliazione_tr
	 */
	public double getModatt_domiciliazione_tr()
	{
		// An unset amount reads as 0, so "not provided" and "zero" cannot be told apart here.
		return modatt_domiciliazione_tr;
	}

	/**
	 * @param modatt_domiciliazione_tr
	 *            the modatt_domiciliazione_tr to set
	 */
	public void setModatt_domiciliazione_tr(double modatt_domiciliazione_tr)
	{
		// Replaces the earlier value with no accumulation; calling it twice keeps only the last
		// amount.
		this.modatt_domiciliazione_tr = modatt_domiciliazione_tr;
	}

	/**
	 * @return the modatt_lettera_diffida_tr
	 */
	public double getModatt_lettera_diffida_tr()
	{
		// An unset amount reads as 0, the same as the domiciliazione amount.
		return modatt_lettera_diffida_tr;
	}

	/**
	 * @param modatt_lettera_diffida_tr
	 *            the modatt_lettera_diffida_tr to set
	 */
	public void setModatt_lettera_diffida_tr(double modatt_lettera_diffida_tr)
	{
		this.modatt_lettera_diffida_tr = modatt_lettera_diffida_tr;
	}

	/**
	 * @return the modatt_giudiz_merito_civ_trib_tr
	 */
	public double getModatt_giudiz_merito_civ_trib_tr()
	{
		// This is the first-judge civil, commercial or tax amount, kept apart from the
		// administrative one below.
		return modatt_giudiz_merito_civ_trib_tr;
	}

	/**
	 * @param modatt_giudiz_merito_civ_trib_tr
	 *            the modatt_giudiz_merito_civ_trib_tr to set
	 */
	public void setModatt_giudiz_merito_civ_trib_tr(double modatt_giudiz_merito_civ_trib_tr)
	{
		this.modatt_giudiz_merito_civ_trib_tr = modatt_giudiz_merito_civ_trib_tr;
	}

	/**
	 * @return the modatt_giudiz_merito_ammin_tr
	 */
	public double getModatt_giudiz_merito_ammin_tr()
	{
		// This is the first-judge administrative, bankruptcy, agrarian and labour amount, named
		// "ammin" only.
		return modatt_giudiz_merito_ammin_tr;
	}

	/**
	 * @param modatt_giudiz_merito_ammin_tr
	 *            the modatt_giudiz_merito_ammin_tr to set
	 */
	public void setModatt_giudiz_merito_ammin_tr(double modatt_giudiz_merito_ammin_tr)
	{
		this.modatt_giudiz_merito_ammin_tr = modatt_giudiz_merito_ammin_tr;
	}

	/**
	 * @return the modatt_giudiz_merito_penale_tr
	 */
	public double getModatt_giudiz_merito_penale_tr()
	{
		// This is the first-judge criminal amount, which has its own second-judge field.
		return modatt_giudiz_merito_penale_tr;
	}

	/**
	 * @param modatt_giudiz_merito_penale_tr
	 *            the modatt_giudiz_merito_penale_tr to set
	 */
	public void setModatt_giudiz_merito_penale_tr(double modatt_giudiz_merito_penale_tr)
	{
		this.modatt_giudiz_merito_penale_tr = modatt_giudiz_merito_penale_tr;
	}

	/**
	 * @return the modatt_giudiz_merito_altro_tr
	 */
	public double getModatt_giudiz_merito_altro_tr()
	{
		// This is the first-judge residual amount for kinds not covered by the three fields above.
		return modatt_giudiz_merito_altro_tr;
	}

	/**
	 * @param modatt_giudiz_merito_altro_tr
	 *            the modatt_giudiz_merito_altro_tr to set
	 */
	public void setModatt_giudiz_merito_altro_tr(double modatt_giudiz_merito_altro_tr)
	{
		this.modatt_giudiz_merito_altro_tr = modatt_giudiz_merito_altro_tr;
	}

	/**
	 * @return the modatt_giurisd_sup_ci_am_tr_tr
	 */
	public double getModatt_giurisd_sup_ci_am_tr_tr()
	{
		// The "ci_am_tr_tr" amount is for a higher court covering civil, commercial, tax and
		// administrative cases together, unlike the first-judge split.
		return modatt_giurisd_sup_ci_am_tr_tr;
	}

	/**
	 * @param modatt_giurisd_sup_ci_am_tr_tr
	 *            the modatt_giurisd_sup_ci_am_tr_tr to set
	 */
	public void setModatt_giurisd_sup_ci_am_tr_tr(double modatt_giurisd_sup_ci_am_tr_tr)
	{
		this.modatt_giurisd_sup_ci_am_tr_tr = modatt_giurisd_sup_ci_am_tr_tr;
	}

	/**
	 * @return the modatt_giurisd_sup_penale_tr
	 */
	public double getModatt_giurisd_sup_penale_tr()
	{
		// This is the higher-court criminal amount, kept apart from the first-judge criminal one.
		return modatt_giurisd_sup_penale_tr;
	}

	/**
	 * @param modatt_giurisd_sup_penale_tr
	 *            the modatt_giurisd_sup_penale_tr to set
	 */
	public void setModatt_giurisd_sup_penale_tr(double modatt_giurisd_sup_penale_tr)
	{
		this.modatt_giurisd_sup_penale_tr = modatt_giurisd_sup_penale_tr;
	}

	/**
	 * @return the modatt_giurisd_sup_altro_tr
	 */
	public double getModatt_giurisd_sup_altro_tr()
	{
		// This is the higher-court residual amount.
		return modatt_giurisd_sup_altro_tr;
	}

	/**
	 * @param modatt_giurisd_sup_altro_tr
	 *            the modatt_giurisd_sup_altro_tr to set
	 */
	public void setModatt_giurisd_sup_altro_tr(double modatt_giurisd_sup_altro_tr)
	{
		this.modatt_giurisd_sup_altro_tr = modatt_giurisd_sup_altro_tr;
	}

	/**
	 * @return the modatt_stagiudiziale_tr
	 */
	public double getModatt_stagiudiziale_tr()
	{
		// This is the out-of-court activity amount.
		return modatt_stagiudiziale_tr;
	}

	/**
	 * @param modatt_stagiudiziale_tr
	 *            the modatt_stagiudiziale_tr to set
	 */
	public void setModatt_stagiudiziale_tr(double modatt_stagiudiziale_tr)
	{
		this.modatt_stagiudiziale_tr = modatt_stagiudiziale_tr;
	}

	/**
	 * @return the modatt_arbitrale_tr
	 */
	public double getModatt_arbitrale_tr()
	{
		// This is the arbitration amount.
		return modatt_arbitrale_tr;
	}

	/**
	 * @param modatt_arbitrale_tr
	 *            the modatt_arbitrale_tr to set
	 */
	public void setModatt_arbitrale_tr(double modatt_arbitrale_tr)
	{
		this.modatt_arbitrale_tr = modatt_arbitrale_tr;
	}

	/**
	 * @return the modatt_liqidatore_tr
	 */
	public double getModatt_liqidatore_tr()
	{
		// The name is spelled "liqidatore"; the getter and setter must keep that spelling to
		// match.
		return modatt_liqidatore_tr;
	}

	/**
	 * @param modatt_liqidatore_tr
	 *            the modatt_liqidatore_tr to set
	 */
	public void setModatt_liqidatore_tr(double modatt_liqidatore_tr)
	{
		this.modatt_liqidatore_tr = modatt_liqidatore_tr;
	}

	/**
	 * @return the modatt_coll_prof_forf_tr
	 */
	public double getModatt_coll_prof_forf_tr()
	{
		// This holds flat coverage for ongoing professional work, not a per-case fee.
		return modatt_coll_prof_forf_tr;
	}

	/**
	 * @param modatt_coll_prof_forf_tr
	 *            the modatt_coll_prof_forf_tr to set
	 */
	public void setModatt_coll_prof_forf_tr(double modatt_coll_prof_forf_tr)
	{
		this.modatt_coll_prof_forf_tr = modatt_coll_prof_forf_tr;
	}

	/**
	 * @return the modatt_partecipaz_tr
	 */
	public double getModatt_partecipaz_tr()
	{
		// This holds the daily share for attending studies, meetings and congresses.
		return modatt_partecipaz_tr;
	}

	/**
	 * @param modatt_partecipaz_tr
	 *            the modatt_partecipaz_tr to set
	 */
	public void setModatt_partecipaz_tr(double modatt_partecipaz_tr)
	{
		this.modatt_partecipaz_tr = modatt_partecipaz_tr;
	}

	/**
	 * @return the modatt_altro_tr
	 */
	public double getModatt_altro_tr()
	{
		// This holds other flat coverage such as monthly shares or a flat fee, not the "altro"
		// amounts of the court fields.
		return modatt_altro_tr;
	}

	/**
	 * @param modatt_altro_tr
	 *            the modatt_altro_tr to set
	 */
	public void setModatt_altro_tr(double modatt_altro_tr)
	{
		this.modatt_altro_tr = modatt_altro_tr;
	}

}
