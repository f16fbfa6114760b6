package zallavo.IDPC.studi2012.controller;

import zallavo.IDPC.studi2012.modelSession.SceltaFile;
import zallavo.IDTE.studi2012.libreria.io.SystemPath;
import zallavo.IDTE.studi2012.libreria.os.RegUtil;

import java.io.File;

public class StartUpCtrl {
	
	/**
	 * Both constants hold the same name, so the value written with chiave_installAnywhere is the
	 * one read back with chiave_path.
	 */
	private final String chiave_path 	= "REGISTRY_KEY";
	private final String chiave_installAnywhere 	= "REGISTRY_KEY";
		
	/**
	 * Operazioni sul registro: lettura della chiave richiesta
	 * @param chiaveDaCercare chiave da cercare
	 * @return installationPath, stringa vuota se la chiave non e' presente
	 */
	private String letturaChiaveRegistroGerico(String chiaveDaCercare){
		// percorso d'installazione dell'applicazione Gerico2012
		String installationPath;

		int []indTmp;

		// -2147483646 = HKEY_LOCAL_MACHINE, 983103 = KEY_ALL_ACCESS
		indTmp = RegUtil.RegOpenKey(-2147483646,"SOFTWARE\\Gerico2012",983103);
		
		installationPath="";
		try{
			
			// A missing key or value shows up as a NullPointerException and ends up as an empty
			// string. isChiavePresente relies on that.
			installationPath = new String(RegUtil.RegQueryValueEx(indTmp[0],chiaveDaCercare)).toString().trim().replace("/", File.separator);
			
		}catch(NullPointerException e) {
			installationPath="";
		}
		return installationPath;
	}
	
	/**
	 * Scrittura della chiave sul registro, creando prima il nodo.
	 * @param path
	 */
	private void setChiaveRegistroGerico(String path){
		int []indTmp;

		// The key is created first, so the open below finds it even on the first run.
		indTmp = RegUtil.RegCreateKeyEx(-2147483646,"SOFTWARE\\Gerico2012");
		RegUtil.RegCloseKey(indTmp[0]);
		
		indTmp = RegUtil.RegOpenKey(-2147483646,"SOFTWARE\\Gerico2012",983103);
		RegUtil.RegSetValueEx(indTmp[0],chiave_installAnywhere,path);
	}
	
	/**
	 * accede al registro per vedere chiavi
	 * @param chiaveDaCercare
	 * @return
	 */
	private boolean isChiavePresente(String chiaveDaCercare)
	{
		return (letturaChiaveRegistroGerico(chiaveDaCercare).length()!=0);
	}
	
	/**
	 * Determina dove deve avvenire la scrittura o lettura dei file di cui Gerico ha necessità
	 * controlla chiavi nel registro (metodo letturaChiaveRegistroGerico), 
	 * carica ultima scelta, se presenti
	 */
	public void controlliDiStartUpIndividuazionePath() {
		String os = System.getProperty("os.name");
		String installationPath="";
		if(os.startsWith("Win")){
			if (isChiavePresente(chiave_path)){
				// legge dal registro il path impostato
				installationPath= letturaChiaveRegistroGerico(chiave_path);
			}else{

				if (isChiavePresente(chiave_path)){
					// legge dal registro il path impostato
					installationPath= letturaChiaveRegistroGerico(chiave_path);
					// se non finisce per slash allora lo aggiunge
					installationPath = (installationPath.endsWith(File.separator)?installationPath:installationPath.concat(System.getProperty("file.separator")));
		
				}else{
					// The default only seeds the chooser. Whatever the user picks is stored in the
					// registry and used from then on.
					String defaultPath= isUfficioAgenziaEntrate() ? "E:\\Gerico2012" : "C:\\Gerico2012";
					SceltaFile sf = new SceltaFile(defaultPath);
					installationPath = sf.getFileSelezionato();

				}
				// crea chiave path
				setChiaveRegistroGerico(installationPath);
			}
		}
		else if(os.startsWith("Linux")){
			// Linux and Mac use a folder in the home directory ending with a separator, created if
			// missing. Any other system leaves the path empty.
			installationPath= System.getProperty("user.home")+File.separator+"Gerico2012"+File.separator;
			
			// Verifica l'esistenza del percorso
		    File f = new File(installationPath);
		    // Verifica la presenza della directory
		    if ( !f.exists() || !f.isDirectory() )
		      f.mkdirs();
		}
		else if(os.startsWith("Mac")){
			installationPath= System.getProperty("user.home")+File.separator+"Gerico2012"+File.separator;
			
			// Verifica l'esistenza del percorso
		    File f = new File(installationPath);
		    // Verifica la presenza della directory
		    if ( !f.exists() || !f.isDirectory() )
		      f.mkdirs();
		}
	    
	    // rende disponibile globalmente il path
	    new SystemPath(installationPath);
	}

	private boolean isUfficioAgenziaEntrate() {
		int []indTmp;
		boolean isUffAgenziaEntrate=false;

		indTmp=RegUtil.RegOpenKey(-2147483646,"SOFTWARE\\Microsoft\\Windows NT\\CurrentVersion\\Winlogon",983103);
		String welcome="";
		try{
		  welcome= new String(RegUtil.RegQueryValueEx(indTmp[0],"Welcome")).toString().trim().toUpperCase();
		  }catch(Exception e){;}
		RegUtil.RegCloseKey(indTmp[0]);		
		
		// The match is on the upper-cased prefix, including the trailing space. A failed read
		// leaves welcome empty, which gives false.
		isUffAgenziaEntrate = welcome.startsWith("KIT UFFICI DELLE ENTRATE ");
		
		return isUffAgenziaEntrate;
	}	
}
