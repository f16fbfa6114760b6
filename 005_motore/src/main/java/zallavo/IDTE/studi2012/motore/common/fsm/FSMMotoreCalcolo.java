/*
 * Keeps one shared calculation state for the engine: getIstance lazily creates the single
 * instance, which starts in INIZIALIZZAZIONE_MOTORE, and callers read or replace the state through
 * it.
 */
package zallavo.IDTE.studi2012.motore.common.fsm;

/**
 * Questa FSM ha il compito di mantenere lo stato attuale del Motore
 * Automa Singleton
 */
public class FSMMotoreCalcolo
{
	/*-----------------------------------------------------------
	------------------------ MEMBRI STATICI ---------------------
	-----------------------------------------------------------*/

	private StatoMotoreCalcolo m_eStatoCalcolo;
	/**
	 * Holds the lone instance; it stays null until the first getIstance call.
	 */
	private static FSMMotoreCalcolo m_kFSMMotoreCalcolo;

	/*-----------------------------------------------------------
	------------------------- COSTRUTTORI -----------------------
	-----------------------------------------------------------*/

	private FSMMotoreCalcolo(StatoMotoreCalcolo p_eStatoCalcolo)
	{
		//inizializza lo stato
		m_eStatoCalcolo = p_eStatoCalcolo;
	}

	/*-----------------------------------------------------------
	-------------------------- ALTRI METODI ---------------------
	-----------------------------------------------------------*/

	public static FSMMotoreCalcolo getIstance()
	{
		if(m_kFSMMotoreCalcolo == null)
		{
			// Only the first call reaches this, so every later call returns the same object and
			// shares its state.
			m_kFSMMotoreCalcolo = new FSMMotoreCalcolo(StatoMotoreCalcolo.INIZIALIZZAZIONE_MOTORE);
		}
		return m_kFSMMotoreCalcolo;
	}

	public StatoMotoreCalcolo getStatoCalcolo()
	{
		return m_eStatoCalcolo;
	}

	/**
	 * No transition is checked, so any state may follow any other and the last value set is the
	 * one read.
	 */
	public void cambiaStatoCalcolo(StatoMotoreCalcolo p_statoCalcolo)
	{
		m_eStatoCalcolo = p_statoCalcolo;
	}
}
