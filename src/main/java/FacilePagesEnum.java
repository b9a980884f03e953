/**
 * Definizione enumerativa delle pagine del programma
 *
 */
public enum FacilePagesEnum {
	/**
	 * Declaration order fixes ordinal() and values() order, so reordering constants changes both
	 * for any code relying on them.
	 */
	FacilePageIntro				/*pagina di apertura*/ ,
	FacilePageFWupdCfg    		/*pagina visualizzazione Firmware e impostazioni */ ,
	FacilePageConnectionType  	/* selezione tipo di connessione con il dispositivo */ ,
	FacilePageFWupdate    		/* pagina di aggiornamento Firmware */ ,
	FacilePageConnectionMode  	/*scelta connessione con dispositivo Manual o Automatico*/ ,
	FacilePageConnectionRicMan  /*Notifica in caso non sia stato trovato il dispositivo */ ,
	FacilePageConnectionRicAut  /*Connessione al dispositivo avvenuta */ ,
	FacilePageMenuLoadTest      /*Pagina del menu di configurazione*/ ,
	FacilePageTest        		/*Pagina di test del sistema*/ ,
	FacilePageMenuSaveSend      /*Pagina del menu di configurazione - Scrittura su file e su dispositivo */ ,
	FacilePageCfg1				/*configurazione: pagina 1*/ ,
	FacilePageCfg2				/*configurazione: pagina 2*/ ,
	FacilePageCfg3				/*configurazione: pagina 3*/ ,
	/**
	 * New pages appended after this one keep existing ordinals unchanged.
	 */
	FacilePageCfg4				/*configurazione: pagina 4*/ ;
}
