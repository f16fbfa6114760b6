package zallavo.IDTE.studi2012.motore.crisi;

import zallavo.IDTE.studi2012.libreria.io.SettaggiSviluppo;
import zallavo.IDTE.studi2012.libreria.io.SystemPath;
import zallavo.IDTE.studi2012.motore.common.CalcoliUtili;
import zallavo.IDTE.studi2012.motore.crisi.modelEntity.CorrettiviSet;

import java.util.Hashtable;
import java.util.Vector;

/**
 * Classe contenente la procedura per il calcolo della fuzione di crisi da attribuire a quelle imprese commerciali la cui maggiore
 * ricarico dichiarato nei periodi passati non trova corrispondenza nell'ultimo anno, in relazione ad una rimanenza maggiore di una certa misura.
 */
public class CorrettivoCrisi5 extends CorrettivoCrisi
{

    private double rfCrisi;
    private double RIC_CONG_ANNO_PRECEDENTE;

    /**
     * Read once per instance; when false, rfCrisi stays 0 and the threshold is returned unchanged.
     */
    boolean richiestaApplicazioneCrisi = SettaggiSviluppo.getEsito("vc");

    /**
     * Costruttore.
     *
     * @param hashCampi - hashtable dei campi di input della posizione, prima che venga iniettato il correttivo anticrisi 5.
     * @param soglia_max - valore massimo per il parametro della soglia ventile
     * @param appendTrace - se false reinizializza la traccia
     * @throws Exception
     */
    public CorrettivoCrisi5(Hashtable hashCampi, double soglia_max, boolean appendTrace) throws Exception
    {
        super(hashCampi, "CORR5");

        if(SettaggiSviluppo.getEsito("lc"))  logCorrettivoAnticrisi = true;

        // Discards the previous trace and, with logging on, rewrites the trace file from scratch.
        if(!appendTrace)
        {
            //reinizializza il file;
            traceCorrettivo = new Vector();
            if(logCorrettivoAnticrisi) writeTrace(false);
        }

        // Without "RIC_CONG_2010" the historical revenue stays 0 and isCrisiApplicabile returns
        // false.
        if (hashCampi.containsKey("RIC_CONG_2010"))
        {
            RIC_CONG_ANNO_PRECEDENTE = CalcoliUtili.getDoubleValue("RIC_CONG_2010", hashCampi);  //get Ric.dich.storici
        }

        // Runs only after RIC_CONG_ANNO_PRECEDENTE is loaded, since applicability compares it with
        // the current-year revenue.
        if(isCrisiApplicabile())
        {
            calcolaRfCrisi(soglia_max);
        }
    }

    /**
     *
     * @return il valore RF_CRISI calcolato
     */
    public double getRfCrisi()
    {
        return rfCrisi;
    }

    public void writeTrace(boolean append) throws Exception
    {
        CorrettiviSet.scriviTrace(traceCorrettivo, SystemPath.FILE_TRACE_CORRETTIVO5, append);
    }

    /**
     * Calcola RF_CRISI in base alla soglia massima del ventile.
     */
    private void calcolaRfCrisi(double massimoSogliaVentile) throws Exception
    {
      double rimanenze = CalcoliUtili.getRimanenzeFinaliTotali(hashCampi);
      double esistenze = CalcoliUtili.getEsistenzeInizialiTotali(hashCampi);
      double Ricarico_ANNO_CORRENTE = 0;

      boolean checkEsistenze;
      boolean applicabile = false;

      if(richiestaApplicazioneCrisi) applicabile = isCrisiApplicabile();

      //scrivi ricavi/prodotti
      trace("Ric. dich. Anno Corrente   : "+RIC_CONG_ANNO_CORRENTE);
      trace("Ric. dich. storici: " + RIC_CONG_ANNO_PRECEDENTE);
      trace("Correttivo 5 applicabile = "+applicabile);
      trace("(Correttivo 5 applicabile è true se Ric. dich. storici > Ric. dich. Anno Corrente)");


      if( richiestaApplicazioneCrisi && applicabile) //fisso e ricalcolo
      {
            double CVPROD = CalcoliUtili.getCvProdCondDeltaArt93(hashCampi); //Costo dei Venduti
            // With CVPROD 0 this divides by zero, giving Infinity or NaN, so the check is false;
            // the CVPROD > 0 guard below also excludes it.
            checkEsistenze =  (((double) esistenze * (double) 365 / (double) CVPROD) < massimoSogliaVentile);

            if (CVPROD > 0)
            {
                // The markup is kept at least 1: revenue 80000 over cost 100000 gives 1.0, not
                // 0.8.
                Ricarico_ANNO_CORRENTE = Math.max(RIC_CONG_ANNO_CORRENTE / CVPROD, 1.0);
            }
            else
            {
                Ricarico_ANNO_CORRENTE = 1E16;
            }


            if ((CVPROD > 0) && checkEsistenze)
            {
                //MAX (0 ; MIN (Differenza rimanenze-esistenze ; 
                //((Ricavi dichiarati storici - Ricavi dichiarati anno corrente)/Ricarico anno corrente)))
                rfCrisi = Math.max(0.0d, Math.min(rimanenze - esistenze, (RIC_CONG_ANNO_PRECEDENTE - RIC_CONG_ANNO_CORRENTE) / Ricarico_ANNO_CORRENTE));
            }
            else
            {
                rfCrisi = 0;
            }

            trace("Rimanenze: "+rimanenze);
            trace("Esistenze: "+esistenze);
            trace("CVPROD: "+CVPROD);
            trace("Ricarico_ANNO_CORRENTE -> MAX(1, Ric. dich. ANNO_CORRENTE / CVPROD): "+Ricarico_ANNO_CORRENTE);
            trace("RF_CRISI -> MAX(0; MIN(Rimanenze-Esistenze; (Ric. dich. storici - Ric. dich. ANNO_CORRENTE) / Ricarico_ANNO_CORRENTE)): "+rfCrisi);
        }

        // Rounded to whole units even when the correction is not applied.
        rfCrisi = CalcoliUtili.roundSas8(rfCrisi,0);

        if(logCorrettivoAnticrisi) writeTrace(true);
    }

    public double getMaxSogliaVentileCrisi(double maxSogliaVentile) throws Exception {

        trace("soglia: "+maxSogliaVentile);
        if( (!richiestaApplicazioneCrisi) || (! isCrisiApplicabile()) )
        {
           trace("soglia corretta (correttivo non applicato): "+maxSogliaVentile);
           if(logCorrettivoAnticrisi) writeTrace(true);

           return maxSogliaVentile;
        }

        double CVPROD = CalcoliUtili.getCvProdCondDeltaArt93(hashCampi);

        // Uses rfCrisi, so calcolaRfCrisi must have run; applicability guarantees
        // RIC_CONG_ANNO_CORRENTE is below the historical value, but it may still be 0 or negative.
        double Mag_medio = ((maxSogliaVentile/365) *  ( (CVPROD * RIC_CONG_ANNO_PRECEDENTE)/RIC_CONG_ANNO_CORRENTE) + getRfCrisi()/2d);
        Mag_medio = CalcoliUtili.roundSas8(Mag_medio,0);

        // The corrected threshold never drops below the original one.
        double maxSogliaVentileCorretta = Math.max( maxSogliaVentile,  (CVPROD > 0)? 365 * Mag_medio / CVPROD : 0);
        maxSogliaVentileCorretta = CalcoliUtili.roundSas8(maxSogliaVentileCorretta,2);

        trace("Mag_medio -> ((soglia/365)*(CVPROD*Ric. dich. storici/ Ric. dich. Anno Corrente)+ RF_CRISI/2): "+Mag_medio);
        trace("soglia corretta -> MAX(soglia; SE(CVPROD>0, 365*Mag_medio/CVPROD, 0)): "+maxSogliaVentileCorretta);

        if(logCorrettivoAnticrisi) writeTrace(true);

	    return maxSogliaVentileCorretta;
	}

    @Override
    public boolean isCrisiApplicabile()
    {
       //accede a entrambi i ricavi: storico e anno corrente
       if (!hashCampi.containsKey("RIC_CONG_2010"))
       {
            return false;
       }

       // Applicable only when historical revenue strictly exceeds current-year revenue.
       if (RIC_CONG_ANNO_PRECEDENTE - RIC_CONG_ANNO_CORRENTE >0)
       {
           trace("Correttivo applicabile");
           return true;
       }

       trace("Correttivo non applicabile");
       return false;
    }
}
